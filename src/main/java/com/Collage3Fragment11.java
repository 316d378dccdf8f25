/*
 * Shows the first three entries of the shared image list in three slots of a collage layout, opens
 * the image editor for a tapped slot, and swaps two slots when one is dragged onto another.
 * onCreateView binds the views and listeners, points images at Gallery.selectedPaths and loads it.
 * A tap stores the slot name and its tag in static fields of CollageEditingActivity, and
 * onActivityResult reads them back to write the edited Uri into the list, the view and the tag.
 * Each slot's tag is kept equal to its list entry, so a drop can find both entries by indexOf.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class Collage3Fragment11 extends Fragment implements View.OnClickListener , View.OnDragListener {
    // Request code used when opening the image editor for one of the slots
    private static final int EDIT_IMAGE_REQUEST_CODE = 20;

    private View rootView;

    /**
     * Shared by every instance of this fragment. onCreateView points it at Gallery.selectedPaths,
     * so images.set writes into that same list object.
     */
    public static ArrayList images = new ArrayList();
    public ImageView  imageView1, imageView2, imageView3;

    /**
     * Gives every slot this fragment as its click and drag handler, plus its own long-press
     * listener that starts a drag; rootView must already be inflated, or the lookups fail.
     */
    private void bindViews(){
        imageView1 = rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);
        imageView1.setOnLongClickListener(new DragStartListener(this));
        imageView2 = rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);
        imageView2.setOnLongClickListener(new DragStartListener(this));
        imageView3 = rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);
        imageView3.setOnLongClickListener(new DragStartListener(this));
    }

    private void loadImages(){
        // Picasso loads each path asynchronously, scaled to 700 by 700, and shows no_image while
        // loading or if the file can't be decoded; the list needs at least three entries or get
        // fails.
        Picasso.with(getActivity()).load(new File(images.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView1);
        Picasso.with(getActivity()).load(new File(images.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView2);
        Picasso.with(getActivity()).load(new File(images.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView3);
        // The tag is the list entry object itself, so images.indexOf(tag) in onDrag finds this
        // slot's entry.
        imageView1.setTag(images.get(0));
        imageView2.setTag(images.get(1));
        imageView3.setTag(images.get(2));
    }

    /**
     * Applies an edited image only when the editor set editSaved and selectedSlot names a slot.
     * Any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                case EDIT_IMAGE_REQUEST_CODE:
                    // Clearing editSaved at the end means a repeated or unrelated RESULT_OK cannot
                    // apply the same imageUri twice.
                    if(CollageEditingActivity.editSaved) {
                        if (CollageEditingActivity.selectedSlot.equals("img1")) {
                            // List, view and tag get the same Uri object together, which keeps the
                            // tag equal to the list entry; for example slot "img2" writes index 1
                            // and imageView2.
                            images.set(0, CollageEditingActivity.imageUri);
                            imageView1.setImageURI(CollageEditingActivity.imageUri);
                            imageView1.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        } else if (CollageEditingActivity.selectedSlot.equals("img2")) {
                            images.set(1, CollageEditingActivity.imageUri);
                            imageView2.setImageURI(CollageEditingActivity.imageUri);
                            imageView2.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        } else if (CollageEditingActivity.selectedSlot.equals("img3")) {
                            images.set(2, CollageEditingActivity.imageUri);
                            imageView3.setImageURI(CollageEditingActivity.imageUri);
                            imageView3.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        }
                        CollageEditingActivity.editSaved = false;
                    }
                    break;
            }
        }
    }

    /**
     * Handles only the three slot ids. The slot and its current tag travel through static fields
     * rather than the intent, so onActivityResult relies on them still holding these values when
     * the editor returns.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch(v.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.selectedSlot = "img1";
                CollageEditingActivity.cachedObject = imageView1.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, EDIT_IMAGE_REQUEST_CODE);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.selectedSlot = "img2";
                CollageEditingActivity.cachedObject = imageView2.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, EDIT_IMAGE_REQUEST_CODE);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.selectedSlot = "img3";
                CollageEditingActivity.cachedObject = imageView3.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, EDIT_IMAGE_REQUEST_CODE);
                break;
        }
    }

    /**
     * Views are bound before loadImages fills them, and the list is re-pointed just before
     * loading, so a recreated view shows the current gallery selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_collage_3_11, container, false);
        bindViews();
        images = Gallery.selectedPaths;
        loadImages();
        return rootView;
    }

    /**
     * Local state handed to startDrag; onDrag reads its view field to find the slot the drag began
     * from.
     */
    class DragState {
        View view;
        final Collage3Fragment11 fragment;
        DragState(Collage3Fragment11 fragment, View view) {
            this.fragment = fragment;
            this.view = view;
        }
    }

    class DragStartListener implements View.OnLongClickListener {
        final Collage3Fragment11 fragment;
        private DragStartListener(Collage3Fragment11 fragment) {
            this.fragment = fragment;
        }
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(data, shadowBuilder,new DragState(fragment, v),0);
            // Returning true consumes the long press, so the click that would open the editor is
            // not also delivered.
            return true;
        }
    }

    /**
     * Every event returns true, including ACTION_DRAG_STARTED, which keeps this slot receiving the
     * later drop; only ACTION_DROP does any work.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                ImageView container = (ImageView) v;
                // v is the slot dropped on and view is the slot the drag began from; dropping a
                // slot on itself makes them the same view, so every swap below changes nothing.
                ImageView view = (ImageView) ((DragState) event.getLocalState()).view;

                Drawable temp =  view.getDrawable();
                view.setImageDrawable(container.getDrawable());
                container.setImageDrawable(temp);

                Object tempTag = v.getTag();
                v.setTag(view.getTag());
                view.setTag(tempTag);
                // Runs after the tag swap, so each index is found by the tag that view now holds.
                // With [A, B, C], dragging slot 1 (A) onto slot 3 (C) gives indexOf(A)=0 and
                // indexOf(C)=2, and the swap yields [C, B, A], matching the slots. Since the list
                // is Gallery.selectedPaths, the gallery order changes too.
                Collections.swap(images, images.indexOf(v.getTag()), images.indexOf(view.getTag()));
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            default:
                break;
        }
        return true;
    }
}
