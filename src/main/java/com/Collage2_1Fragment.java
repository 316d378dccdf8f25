/*
 * Shows two gallery photos in two slots. A tap opens the image editor for one slot, and a long
 * press drags one photo onto the other to swap them. onCreateView inflates the layout, sets click,
 * long-click and drag listeners on both slots, points the static imagePaths at
 * Gallery.selectedPaths and loads entries 0 and 1 with Picasso. Each slot's tag holds the entry it
 * shows, and indexes 0 and 1 follow slots 1 and 2, so edits and drops must keep tags, drawables
 * and list in step. Edits pass through CollageEditingActivity's static selectedSlot, cachedObject,
 * editSaved and imageUri, using request code 20.
 */
package com;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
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
import java.util.Collections;

public class Collage2_1Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {
    private View rootView;
    /**
     * Static, so every instance shares one list. onCreateView replaces it with the
     * Gallery.selectedPaths reference, so set and swap here change that list too.
     */
    public static ArrayList imagePaths = new ArrayList();
    public ImageView imageView;
    public ImageView imageView2;

    /**
     * Local state carried by a drag from its start to the drop; it names the view the drag began
     * on.
     */
    class DragData {
        View view;

        DragData(View v) {
            this.view = v;
        }
    }

    class DragStartListener implements View.OnLongClickListener {
        private DragStartListener() {
        }

        @Override
        public boolean onLongClick(View view) {
            // The ClipData is empty because onDrag reads only the DragData local state. Returning
            // true consumes the long press, so the slot's onClick does not also fire.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragData(view), 0);
            return true;
        }
    }

    private void bindViews() {
        ImageView imageView = (ImageView) this.rootView.findViewById(R.id.iv_Image1);
        this.imageView = imageView;
        imageView.setOnClickListener(this);
        this.imageView.setOnDragListener(this);
        this.imageView.setOnLongClickListener(new DragStartListener());
        ImageView imageView2 = (ImageView) this.rootView.findViewById(R.id.iv_Image2);
        this.imageView2 = imageView2;
        imageView2.setOnClickListener(this);
        this.imageView2.setOnDragListener(this);
        this.imageView2.setOnLongClickListener(new DragStartListener());
    }

    private void loadImages() {
        // Picasso decodes each entry's toString as a file at 700 by 700 and shows no_image while
        // loading or on failure.
        Picasso.with(getActivity()).load(new File(imagePaths.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView);
        Picasso.with(getActivity()).load(new File(imagePaths.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView2);
        this.imageView.setTag(imagePaths.get(0));
        this.imageView2.setTag(imagePaths.get(1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 is the request code from onClick. selectedSlot picks which slot receives the
        // edited Uri.
        if (resultCode == Activity.RESULT_OK && requestCode == 20 && CollageEditingActivity.editSaved) {
            // If selectedSlot matches neither slot, nothing is replaced, but editSaved is still
            // cleared below.
            if (CollageEditingActivity.selectedSlot.equals("img1")) {
                imagePaths.set(0, CollageEditingActivity.imageUri);
                this.imageView.setImageURI(CollageEditingActivity.imageUri);
                this.imageView.setTag(CollageEditingActivity.imageUri);
                CollageEditingActivity.selectedSlot = "";
            } else if (CollageEditingActivity.selectedSlot.equals("img2")) {
                imagePaths.set(1, CollageEditingActivity.imageUri);
                this.imageView2.setImageURI(CollageEditingActivity.imageUri);
                this.imageView2.setTag(CollageEditingActivity.imageUri);
                CollageEditingActivity.selectedSlot = "";
            }
            CollageEditingActivity.editSaved = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.selectedSlot = "img1";
                CollageEditingActivity.cachedObject = this.imageView.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            case R.id.iv_Image2:
                CollageEditingActivity.selectedSlot = "img2";
                CollageEditingActivity.cachedObject = this.imageView2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_collage_2_1, container, false);
        bindViews();
        // This has to come before loadImages, which reads indexes 0 and 1 and throws
        // IndexOutOfBoundsException if fewer than two paths were selected.
        imagePaths = Gallery.selectedPaths;
        loadImages();
        return this.rootView;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // On drop, swap images and tags between the target and the dragged view
        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            ImageView targetImage = (ImageView) view;
            ImageView draggedImage = (ImageView) ((DragData) dragEvent.getLocalState()).view;
            Drawable draggedDrawable = draggedImage.getDrawable();
            draggedImage.setImageDrawable(targetImage.getDrawable());
            targetImage.setImageDrawable(draggedDrawable);
            // Tags are swapped along with the drawables so that a later edit opens the image now
            // shown, and imagePaths is swapped too so it keeps mirroring the slots.
            Object targetTag = view.getTag();
            view.setTag(draggedImage.getTag());
            draggedImage.setTag(targetTag);
            // Example: imagePaths is [A, B] and slot 2 is dropped on slot 1. The tags become B and
            // A, indexOf gives 1 and 0, and the swap yields [B, A]. Two equal entries give the
            // same index twice, so the list stays as it was.
            Collections.swap(imagePaths, imagePaths.indexOf(view.getTag()), imagePaths.indexOf(draggedImage.getTag()));
        }
        // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view receiving
        // the later drop.
        return true;
    }
}
