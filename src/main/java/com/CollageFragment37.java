/*
 * Loads three images from the shared gallery selection into the slots of one collage layout, then
 * lets each be edited or swapped by dragging. onCreateView inflates fragment_collage_3_7, then
 * wires each ImageView for clicks, drops and long presses. It then points imagePaths at
 * Gallery.selectedPaths and loads indices 0 to 2 with Picasso. A click stores the slot's name and
 * tag in CollageEditingActivity's static fields and opens ImageEditActivity, and onActivityResult
 * writes the returned imageUri into that slot. A drop swaps drawables, tags and list positions
 * between the two slots involved.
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

/* 37 - three images */
public class CollageFragment37 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Static, so every instance sees the same field. It becomes Gallery.selectedPaths in
     * onCreateView, with index i shown in slot i+1.
     */
    public static ArrayList imagePaths = new ArrayList();
    private View rootView;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;

    /**
     * Only valid once rootView exists. The fragment listens for clicks and drops on all three
     * slots, and each slot has its own DragStarter.
     */
    private void initViews() {
        this.imageView1 = (ImageView) this.rootView.findViewById(R.id.iv_Image1);
        this.imageView1.setOnClickListener(this);
        this.imageView1.setOnDragListener(this);
        this.imageView1.setOnLongClickListener(new DragStarter(this));
        this.imageView2 = (ImageView) this.rootView.findViewById(R.id.iv_Image2);
        this.imageView2.setOnClickListener(this);
        this.imageView2.setOnDragListener(this);
        this.imageView2.setOnLongClickListener(new DragStarter(this));
        this.imageView3 = (ImageView) this.rootView.findViewById(R.id.iv_Image3);
        this.imageView3.setOnClickListener(this);
        this.imageView3.setOnDragListener(this);
        this.imageView3.setOnLongClickListener(new DragStarter(this));
    }

    /**
     * Requires three or more entries, otherwise get throws IndexOutOfBoundsException. Each entry's
     * toString is used as a file path and scaled to 700 by 700 pixels, with no_image shown while
     * loading or on error. Picasso delivers the images later, while the tags are set at once.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(imagePaths.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView1);
        Picasso.with(getActivity()).load(new File(imagePaths.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView2);
        Picasso.with(getActivity()).load(new File(imagePaths.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView3);
        // Tags mirror the list entries, which lets onDrag find positions with indexOf and lets
        // onClick hand the current image to the editor.
        this.imageView1.setTag(imagePaths.get(0));
        this.imageView2.setTag(imagePaths.get(1));
        this.imageView3.setTag(imagePaths.get(2));
    }

    /**
     * Handles only request code 20 and only when editSaved is set. "img1", "img2" and "img3" map
     * to indices 0, 1 and 2, and imageUri replaces that slot's entry, picture and tag together.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); 
        // Cancelled edits are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // editSaved is set outside this class and cleared below, so a saved edit is
                    // used once.
                    if (CollageEditingActivity.editSaved) {
                        // The slot name was stored by onClick before the editor opened.
                        if (CollageEditingActivity.selectedSlot.equals("img1")) {
                            imagePaths.set(0, CollageEditingActivity.imageUri);
                            // Shows the edited URI directly, bypassing Picasso's 700 by 700
                            // scaling.
                            this.imageView1.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView1.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        } else if (CollageEditingActivity.selectedSlot.equals("img2")) {
                            imagePaths.set(1, CollageEditingActivity.imageUri);
                            this.imageView2.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView2.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        } else if (CollageEditingActivity.selectedSlot.equals("img3")) {
                            imagePaths.set(2, CollageEditingActivity.imageUri);
                            this.imageView3.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView3.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        }
                        // Also cleared when no name matched, which discards that edit.
                        CollageEditingActivity.editSaved = false;
                        return;
                    }
                    return;
                default: return;
            }
        }
    }

    /**
     * The name and tag are stored before launching, because onActivityResult routes the result by
     * selectedSlot. Clicks on any other view return early.
     */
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
            default:
                return;
        }
        // Request code 20 is what onActivityResult checks for.
        startActivityForResult(intent, 20);
    }

    /**
     * The order is fixed: initViews needs rootView, and loadImages needs the views and imagePaths.
     * The layout must contain ImageViews iv_Image1 to iv_Image3.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_collage_3_7, container, false);
        initViews();
        // The list is shared by reference, so edits and swaps here change the list
        // Gallery.selectedPaths referred to at this point.
        imagePaths = Gallery.selectedPaths;
        loadImages();
        return this.rootView;
    }

    /* On drop, swaps image and tag between the dragged view and the target */
    @Override
    public boolean onDrag(View target, DragEvent e) {
        // True is returned for every event, so the slots keep getting the drag up to the drop.
        // Only ACTION_DROP is acted on, and a self-drop leaves the slot unchanged.
        if (e.getAction() == DragEvent.ACTION_DROP) {
            ImageView targetView = (ImageView) target;
            // Relies on the drag having been started by a DragStarter, whose local state is a
            // DragData.
            ImageView sourceView = (ImageView) ((DragData) e.getLocalState()).view;
            // Keeping the source drawable first lets the pictures swap without reloading.
            Drawable sourceDrawable = sourceView.getDrawable();
            sourceView.setImageDrawable(targetView.getDrawable());
            targetView.setImageDrawable(sourceDrawable);
            Object targetObject = target.getTag();
            target.setTag(sourceView.getTag());
            sourceView.setTag(targetObject);
            // The tags are swapped already. Example: slot 1 holds a at index 0 and slot 2 holds b
            // at index 1. Dragging slot 2 onto slot 1 gives indexOf(b)=1 and indexOf(a)=0, and the
            // list becomes [b, a, ...]. A tag absent from the list would give -1 and make swap
            // throw.
            Collections.swap(imagePaths, imagePaths.indexOf(target.getTag()), imagePaths.indexOf(sourceView.getTag()));
        }
        return true;
    }
     
    /**
     * Drag local state whose view is the source slot that onDrag swaps with the target.
     */
    class DragData {
    	final CollageFragment37 owner;
        View view;
        DragData(CollageFragment37 a, View v) {
        	owner = a;
            this.view = v;
        }
    }
    
    /**
     * Long-press listener that drags the slot it is attached to.
     */
    class DragStarter implements View.OnLongClickListener {
    	private DragStarter(CollageFragment37 a) {
        	owner = a;
    	}
        @Override
        public boolean onLongClick(View v) {
            // The empty clip text is never read, since onDrag uses only the DragData. Returning
            // true consumes the long press, so it is not also taken as a click.
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new CollageFragment37.DragData(owner, v), 0);
            return true;
        }
        final CollageFragment37 owner;
    }

}
