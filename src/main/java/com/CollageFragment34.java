/*
 * Shows three photos from a shared path list in the three slots of one collage layout and lets the
 * user edit or rearrange them. onCreateView inflates the layout, wires each slot for clicks, long
 * presses and drops, points imagePaths at Gallery.selectedPaths and loads its first three entries.
 * A click records the slot in static fields of CollageEditingActivity and opens ImageEditActivity
 * with request code 20, and onActivityResult writes the saved result back into that slot. A long
 * press starts a drag, and a drop swaps pictures, tags and list entries between two slots, relying
 * on each slot's tag matching its list entry.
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

/* 34 - three images */
public class CollageFragment34 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private View rootView;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    /**
     * Static, so all instances share it. onCreateView replaces this empty list with a reference to
     * Gallery.selectedPaths, so later set and swap calls change that same list object. Indices 0
     * to 2 belong to slots 1 to 3.
     */
    public static ArrayList imagePaths = new ArrayList();

    /**
     * Must run after rootView is inflated. Every slot uses the fragment as its click and drag
     * listener, and each gets its own DragStarter so a long press drags that slot.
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
     * Needs at least three entries in imagePaths, otherwise get throws IndexOutOfBoundsException.
     * Each entry's toString is used as a file path and scaled to 700 by 700 pixels. The no_image
     * drawable shows while loading and when the file cannot be decoded. Picasso loads
     * asynchronously, so the tags below are already set before the pictures appear.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(imagePaths.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView1);
        Picasso.with(getActivity()).load(new File(imagePaths.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView2);
        Picasso.with(getActivity()).load(new File(imagePaths.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView3);
        // Each tag is the same object as its list entry, so onClick can pass it on and onDrag can
        // find the entry with indexOf.
        this.imageView1.setTag(imagePaths.get(0));
        this.imageView2.setTag(imagePaths.get(1));
        this.imageView3.setTag(imagePaths.get(2));
    }

    /**
     * A result is applied only for request code 20 and only while editSaved is true. The slot name
     * picks the index: "img1" is 0, "img2" is 1 and "img3" is 2. The list entry, the picture and
     * the tag all receive imageUri, so tag and entry stay equal for later drops.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); 
        // Cancelled edits leave the slot unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // editSaved is set elsewhere when an edit was saved; it is cleared below so
                    // the same result is not applied twice.
                    if (CollageEditingActivity.editSaved) {
                        // selectedSlot was set in onClick to name the slot that opened the
                        // editor.
                        if (CollageEditingActivity.selectedSlot.equals("img1")) {
                            imagePaths.set(0, CollageEditingActivity.imageUri);
                            // The edited image is shown directly, without the 700 by 700 Picasso
                            // scaling used at load.
                            this.imageView1.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView1.setTag(CollageEditingActivity.imageUri);
                            // With the name cleared, a later result that arrives without a new
                            // click matches no branch.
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
                        // This also runs when no slot name matched, in which case the saved edit
                        // is discarded.
                        CollageEditingActivity.editSaved = false;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The slot name and the slot's current tag are stored before the editor starts, because
     * onActivityResult reads selectedSlot to decide where the result goes. Views other than the
     * three slots return without starting anything.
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
        // Request code 20 is the only one onActivityResult acts on.
        startActivityForResult(intent, 20);
    }

    /**
     * The order matters: initViews needs rootView, and loadImages needs both the slot views and
     * imagePaths. Layout fragment_collage_3_4 must hold ImageViews iv_Image1 to iv_Image3, or
     * initViews fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_collage_3_4, container, false);
        initViews();
        // The gallery selection is aliased, not copied, so edits and reorders here change the list
        // Gallery.selectedPaths referred to at this point.
        imagePaths = Gallery.selectedPaths;
        loadImages();
        return this.rootView;
    }

    /* On drop, swaps image and tag between the dragged view and the target */
    @Override
    public boolean onDrag(View target, DragEvent e) {
        // Returning true for every event, ACTION_DRAG_STARTED included, keeps each slot receiving
        // drag events up to the drop. Only ACTION_DROP changes anything, and a slot dropped on
        // itself ends up unchanged.
        if (e.getAction() == DragEvent.ACTION_DROP) {
            ImageView targetView = (ImageView) target;
            // The cast assumes the drag came from a slot's long press, whose local state is a
            // DragData.
            ImageView sourceView = (ImageView) ((DragData) e.getLocalState()).view;
            // The source drawable is held before it is overwritten, so the two pictures trade
            // places without reloading files.
            Drawable sourceDrawable = sourceView.getDrawable();
            sourceView.setImageDrawable(targetView.getDrawable());
            targetView.setImageDrawable(sourceDrawable);
            Object targetObject = target.getTag();
            target.setTag(sourceView.getTag());
            sourceView.setTag(targetObject);
            // This runs after the tag swap. Example: slot 1 has path a at index 0 and slot 2 has
            // path b at index 1. Dropping slot 1 on slot 2 gives the target tag a and the source
            // tag b. indexOf then returns 0 and 1, and the list becomes [b, a, ...], which matches
            // the slots again. Every tag must be in the list, because indexOf returns -1 otherwise
            // and swap throws.
            Collections.swap(imagePaths, imagePaths.indexOf(target.getTag()), imagePaths.indexOf(sourceView.getTag()));
        }
        return true;
    }

    /**
     * Long-press listener that starts a drag of its own slot.
     */
    class DragStarter implements View.OnLongClickListener {
        final CollageFragment34 owner;

    	private DragStarter(CollageFragment34 owner) {
            this.owner = owner;
    	}

        @Override
        public boolean onLongClick(View v) {
            // The clip text is empty because onDrag reads only the local state, a DragData naming
            // the source slot. The shadow is a copy of the slot centred on the touch point.
            // Returning true consumes the long press, so it does not also fire a click.
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new DragData(owner, v), 0);
            return true;
        }
    }
    
    /**
     * Drag local state: view is the slot the drag started from, which onDrag reads back as the
     * swap source.
     */
    class DragData {
        final CollageFragment34 owner;
        View view;

        DragData(CollageFragment34 owner, View v) {
            this.owner = owner;
            this.view = v;
        }
    }
}
