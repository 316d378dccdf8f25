/*
 * Shows four gallery images in the 4_8 collage layout and lets the user edit or rearrange them.
 * onCreateView binds four ImageViews, sets the static images list to Gallery.selectedPaths, and
 * loads its first four entries into the views, tagging each view with its entry. A tap keeps the
 * slot name and its tag in CollageEditingActivity statics and opens ImageEditActivity with request
 * code 20; onActivityResult uses those statics to put the edited image into the same slot. A long
 * press drags a slot, and dropping it on another swaps their drawables, tags and list positions,
 * so entry i stays with ivImage(i+1).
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

public class Collage48Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {
    private View rootView;

    /**
     * Shared by every instance of this class. Positions 0 to 3 belong to ivImage1 to ivImage4, and
     * each view's tag holds the very object at its position.
     */
    public static ArrayList images = new ArrayList<>();
    public ImageView ivImage1;
    public ImageView ivImage2;
    public ImageView ivImage3;
    public ImageView ivImage4;

    class DragSource {
        View view;

        DragSource(View view) {
            this.view = view;
        }
    }

    class LongClickDragStarter implements View.OnLongClickListener {
        private LongClickDragStarter() {
        }

        public boolean onLongClick(View v){
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new DragSource(v), 0);
            // Consuming the long press stops the release from also running onClick, so a drag
            // doesn't open the editor.
            return true;
        }
    }

    /**
     * Changes a slot only when request code 20 returns RESULT_OK and editSaved is set; the image
     * used is CollageEditingActivity.imageUri, not anything in the intent. Example: after tapping
     * ivImage4 and saving, selectedSlot is img4, so images index 3, ivImage4's picture and its tag
     * become imageUri.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // Cancelled or failed edits leave every slot as it was, and selectedSlot keeps its value.
        if (responseCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 20:
                // The slot comes from the static selectedSlot set in onClick, not from the
                // request code or intent; editSaved is cleared afterwards so one result is applied
                // only once.
                if (CollageEditingActivity.editSaved) {
                    if (CollageEditingActivity.selectedSlot.equals("img1")) {
                        images.set(0, CollageEditingActivity.imageUri);
                        // Loaded straight from the URI rather than through Picasso, so this
                        // picture gets no 700x700 resize and no no_image fallback.
                        ivImage1.setImageURI(CollageEditingActivity.imageUri);
                        ivImage1.setTag(CollageEditingActivity.imageUri);
                        CollageEditingActivity.selectedSlot = "";
                    } else if (CollageEditingActivity.selectedSlot.equals("img2")) {
                        images.set(1, CollageEditingActivity.imageUri);
                        ivImage2.setImageURI(CollageEditingActivity.imageUri);
                        ivImage2.setTag(CollageEditingActivity.imageUri);
                        CollageEditingActivity.selectedSlot = "";
                    } else if (CollageEditingActivity.selectedSlot.equals("img3")) {
                        images.set(2, CollageEditingActivity.imageUri);
                        ivImage3.setImageURI(CollageEditingActivity.imageUri);
                        ivImage3.setTag(CollageEditingActivity.imageUri);
                        CollageEditingActivity.selectedSlot = "";
                    } else if (CollageEditingActivity.selectedSlot.equals("img4")) {
                        images.set(3, CollageEditingActivity.imageUri);
                        ivImage4.setImageURI(CollageEditingActivity.imageUri);
                        ivImage4.setTag(CollageEditingActivity.imageUri);
                        CollageEditingActivity.selectedSlot = "";
                    }
                    // With a selectedSlot other than img1 to img4, no slot is touched, but the
                    // flag is still cleared.
                    CollageEditingActivity.editSaved = false;
                }
        }
    }

    /**
     * Relies on rootView from onCreateView and must run before loadImages uses these fields. This
     * fragment is the click and drag listener for all four slots.
     */
    private void bindViews() {
        ivImage1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
        ivImage1.setOnClickListener(this);
        ivImage1.setOnDragListener(this);
        ivImage1.setOnLongClickListener(new LongClickDragStarter());

        ivImage2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
        ivImage2.setOnClickListener(this);
        ivImage2.setOnDragListener(this);
        ivImage2.setOnLongClickListener(new LongClickDragStarter());

        ivImage3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
        ivImage3.setOnClickListener(this);
        ivImage3.setOnDragListener(this);
        ivImage3.setOnLongClickListener(new LongClickDragStarter());

        ivImage4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
        ivImage4.setOnClickListener(this);
        ivImage4.setOnDragListener(this);
        ivImage4.setOnLongClickListener(new LongClickDragStarter());
    }

    /**
     * The slot name is recorded before the editor starts because onActivityResult can find the
     * tapped slot only through selectedSlot. Other view ids start nothing.
     */
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.selectedSlot = "img1";
                CollageEditingActivity.cachedObject = ivImage1.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.selectedSlot = "img2";
                CollageEditingActivity.cachedObject = ivImage2.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.selectedSlot = "img3";
                CollageEditingActivity.cachedObject = ivImage3.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.selectedSlot = "img4";
                CollageEditingActivity.cachedObject = ivImage4.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_4_8, container, false);
        bindViews();
        // Same list object as the gallery's, not a copy, so set and swap calls here also change
        // Gallery.selectedPaths.
        images = Gallery.selectedPaths;
        loadImages();
        return rootView;
    }

    /**
     * Needs four or more entries, or get throws IndexOutOfBoundsException inside onCreateView.
     * Each entry's toString is read as a file path; Picasso shows no_image while loading or if
     * decoding fails.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(images.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(ivImage1);
        Picasso.with(getActivity()).load(new File(images.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(ivImage2);
        Picasso.with(getActivity()).load(new File(images.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(ivImage3);
        Picasso.with(getActivity()).load(new File(images.get(3).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(ivImage4);
        ivImage1.setTag(images.get(0));
        ivImage2.setTag(images.get(1));
        ivImage3.setTag(images.get(2));
        ivImage4.setTag(images.get(3));
    }

    /**
     * Answering true to all events, ACTION_DRAG_STARTED among them, keeps every slot receiving the
     * drop; only ACTION_DROP changes state. Example: with images [a, b, c, d], dropping ivImage2
     * onto ivImage3 swaps their pictures, tags ivImage3 with b and ivImage2 with c, then swaps
     * indexes 1 and 2 to give [a, c, b, d].
     */
    public boolean onDrag(View v, DragEvent event) {
        if (event.getAction() != DragEvent.ACTION_DROP) {
            return true;
        }
        // On drop, swap the images and tags of the dragged view and the target view
        ImageView draggedImage = (ImageView) ((DragSource) event.getLocalState()).view;


        // When a slot is dropped on itself, both references are the same view, so every swap below
        // leaves it unchanged.
        ImageView droppedImage = (ImageView) v;

        Drawable dragImage = draggedImage.getDrawable();
        draggedImage.setImageDrawable(droppedImage.getDrawable());
        droppedImage.setImageDrawable(dragImage);

        // Tags are swapped with the drawables so a later tap edits the image now shown; the images
        // list is swapped too.
        Object temp = v.getTag();
        v.setTag(draggedImage.getTag());
        draggedImage.setTag(temp);
        // The tags are already exchanged, so each is found at the other view's former index;
        // swapping those indexes realigns the list with the views.
        Collections.swap(images, images.indexOf(v.getTag()), images.indexOf(draggedImage.getTag()));
        return true;
    }
}
