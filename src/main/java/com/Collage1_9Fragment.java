/*
 * Shows one gallery photo in a single slot and lets a tap open the image editor on it.
 * onCreateView inflates the layout from getLayoutId and wires the click listener. It then points
 * the static imagePaths at Gallery.selectedPaths and loads entry 0 with Picasso. onClick records
 * the slot and its current image in CollageEditingActivity's static fields and starts
 * ImageEditActivity with request code 20, and onActivityResult reads those fields back to show the
 * edited Uri.
 */
package com;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.template.photocollage.templatecollage.Activity.CollageEditingActivity;
import com.template.photocollage.templatecollage.Activity.ImageEditActivity;
import com.template.photocollage.templatecollage.R;
import com.template.photocollage.templatecollage.gallery.Gallery;

import java.io.File;
import java.util.ArrayList;

public class Collage1_9Fragment extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Static, so every instance shares one list. onCreateView replaces it with the
     * Gallery.selectedPaths reference, so set calls here change that same list.
     */
    public static ArrayList imagePaths = new ArrayList();
    public ImageView imageView;

    private void bindViews() {
        ImageView imageView = (ImageView) this.rootView.findViewById(R.id.iv_Image);
        this.imageView = imageView;
        imageView.setOnClickListener(this);
    }

    private void loadImages() {
        Picasso.with(getActivity()).load(new File(imagePaths.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView);
        // The tag keeps the entry behind the shown image, and onClick hands it to the editor as
        // cachedObject.
        this.imageView.setTag(imagePaths.get(0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 matches the request code sent from onClick. The
        // editSaved flag is shared with CollageEditingActivity, and this handler always clears it.
        if (resultCode == Activity.RESULT_OK && requestCode == 20 && CollageEditingActivity.editSaved) {
            if (CollageEditingActivity.selectedSlot.equals("img1")) {
                // Index 0 and the tag now hold the Uri instead of the original entry, so a second
                // edit starts from the edited image.
                imagePaths.set(0, CollageEditingActivity.imageUri);
                this.imageView.setImageURI(CollageEditingActivity.imageUri);
                this.imageView.setTag(CollageEditingActivity.imageUri);
                CollageEditingActivity.selectedSlot = "";
            }
            CollageEditingActivity.editSaved = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_Image) {
            CollageEditingActivity.selectedSlot = "img1";
            CollageEditingActivity.cachedObject = this.imageView.getTag();
            startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
        }
    }

    /**
     * The single-photo templates differ only in this layout.
     */
    protected int getLayoutId() {
        return R.layout.fragment_collage_1_9;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        bindViews();
        // This has to run before loadImages, which reads index 0 and throws
        // IndexOutOfBoundsException on an empty selection. bindViews runs first because loadImages
        // targets this.imageView.
        imagePaths = Gallery.selectedPaths;
        loadImages();
        return this.rootView;
    }
}
