/*
 * Shows four chosen photos in the fragment_collage_4_4 layout; a tap sends one to the editor, and
 * a long-press drag swaps two. onCreateView binds the four image views, points the static images
 * list at Gallery.selectedPaths, and has Picasso load the first four entries, tagging each view
 * with its entry. A tap writes the slot name and tag into static fields of CollageEditingActivity
 * before starting ImageEditActivity with request code 20. onActivityResult then reads those fields
 * to replace that slot. Drops swap drawables, tags and list entries together, so every view's tag
 * equals the list entry at its slot index.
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

public class Collage44Fragment extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Shared by all instances. onCreateView swaps in the Gallery.selectedPaths list itself, so set
     * and swap here change that list as well. Indexes 0 to 3 belong to imageView1 to imageView4.
     */
    public static ArrayList images = new ArrayList<>();
    public ImageView imageView1;

    public ImageView imageView2;

    public ImageView imageView3;

    public ImageView imageView4;
    private View rootView;

    /**
     * Needs rootView to be inflated first. Every slot both starts drags and accepts drops, so any
     * photo can be moved into any of the four slots.
     */
    private void bindViews() {
        this.imageView1 = (ImageView) this.rootView.findViewById(R.id.iv_Image1);
        this.imageView1.setOnClickListener(this);
        this.imageView1.setOnDragListener(this);
        this.imageView1.setOnLongClickListener(new PhotoLongClickListener());

        this.imageView2 = (ImageView) this.rootView.findViewById(R.id.iv_Image2);
        this.imageView2.setOnClickListener(this);
        this.imageView2.setOnDragListener(this);
        this.imageView2.setOnLongClickListener(new PhotoLongClickListener());

        this.imageView3 = (ImageView) this.rootView.findViewById(R.id.iv_Image3);
        this.imageView3.setOnClickListener(this);
        this.imageView3.setOnDragListener(this);
        this.imageView3.setOnLongClickListener(new PhotoLongClickListener());

        this.imageView4 = (ImageView) this.rootView.findViewById(R.id.iv_Image4);
        this.imageView4.setOnClickListener(this);
        this.imageView4.setOnDragListener(this);
        this.imageView4.setOnLongClickListener(new PhotoLongClickListener());
    }

    /**
     * get throws unless images has at least four entries; entries after the fourth are unused.
     * Each entry's toString is used as a file path and decoded at 700 by 700, with no_image shown
     * during loading or on failure. Each view is tagged with the entry object so that onDrag can
     * locate it with indexOf.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(images.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView1);
        Picasso.with(getActivity()).load(new File(images.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView2);
        Picasso.with(getActivity()).load(new File(images.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView3);
        Picasso.with(getActivity()).load(new File(images.get(3).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView4);

        this.imageView1.setTag(images.get(0));
        this.imageView2.setTag(images.get(1));
        this.imageView3.setTag(images.get(2));
        this.imageView4.setTag(images.get(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to request 20 with editSaved set changes anything; every other
        // combination returns with all four slots untouched.
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled edits change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // editSaved is cleared below even if no slot matched, so one result applies at
                    // most once.
                    if (CollageEditingActivity.editSaved) {
                        // Clearing selectedSlot after use stops a later result from landing in
                        // the same slot.
                        if (CollageEditingActivity.selectedSlot.equals("img1")) {
                            // Slot "img1" is index 0. Setting the list entry, image and tag to the
                            // same imageUri keeps the tag-to-index match that onDrag needs.
                            images.set(0, CollageEditingActivity.imageUri);
                            this.imageView1.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView1.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        } else if (CollageEditingActivity.selectedSlot.equals("img2")) {
                            images.set(1, CollageEditingActivity.imageUri);
                            this.imageView2.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView2.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        } else if (CollageEditingActivity.selectedSlot.equals("img3")) {
                            images.set(2, CollageEditingActivity.imageUri);
                            this.imageView3.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView3.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        } else if (CollageEditingActivity.selectedSlot.equals("img4")) {
                            images.set(3, CollageEditingActivity.imageUri);
                            this.imageView4.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView4.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        }
                        CollageEditingActivity.editSaved = false;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.selectedSlot = "img1";
                CollageEditingActivity.cachedObject = this.imageView1.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.selectedSlot = "img2";
                CollageEditingActivity.cachedObject = this.imageView2.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.selectedSlot = "img3";
                CollageEditingActivity.cachedObject = this.imageView3.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.selectedSlot = "img4";
                CollageEditingActivity.cachedObject = this.imageView4.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;
            default:
                return;
        }
        // Code 20 pairs with the case in onActivityResult, and starting from the fragment routes
        // the result back here.
        startActivityForResult(intent, 20);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_collage_4_4, container, false);
        bindViews();
        // Has to run before loadImages reads images. The reference is shared, not copied.
        images = Gallery.selectedPaths;
        loadImages();
        return this.rootView;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // On drop, swap image and tag between the dragged view and the drop target
        if (event.getAction() == DragEvent.ACTION_DROP) {
            ImageView target = (ImageView) v;
            // DragState from onLongClick supplies the dragged view.
            ImageView source = (ImageView) ((DragState) event.getLocalState()).view;
            // Kept aside because the next line replaces the source's drawable.
            Drawable dragged = source.getDrawable();
            source.setImageDrawable(target.getDrawable());
            target.setImageDrawable(dragged);
            Object targetTag = v.getTag();
            v.setTag(source.getTag());
            source.setTag(targetTag);
            // Because tags are already swapped, the first indexOf returns the source's old index
            // and the second returns the target's old index.
            Collections.swap(images, images.indexOf(v.getTag()), images.indexOf(source.getTag()));
        }
        return true;
    }

    class PhotoLongClickListener implements View.OnLongClickListener {
        private PhotoLongClickListener() {
        }

        @Override
        public boolean onLongClick(View v) {
            // The empty clip is never read, only the local DragState. Returning true consumes the
            // long press, so no click follows.
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new DragState(v), 0);
            return true;
        }
    }

    /**
     * Lets onDrag find the view that started the drag.
     */
    class DragState {
        View view;

        DragState(View v) {
            this.view = v;
        }
    }
}
