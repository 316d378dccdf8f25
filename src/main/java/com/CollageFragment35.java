/*
 * Places three images from the shared gallery selection into the slots of one three-photo layout
 * and keeps those slots editable and swappable. onCreateView inflates the layout and then connects
 * each ImageView to the fragment's click and drop handlers and to a DragStarter. It then aliases
 * imagePaths to Gallery.selectedPaths and loads indices 0 to 2. Clicking a slot hands its name and
 * tag to CollageEditingActivity's static fields and opens ImageEditActivity, and onActivityResult
 * writes the returned imageUri into that slot. Dragging one slot onto another exchanges their
 * pictures, tags and list positions.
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

/* 35 - three images */
public class CollageFragment35 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private View rootView;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    /**
     * Shared by all instances because it is static. After onCreateView it refers to the same
     * object as Gallery.selectedPaths, with index i feeding slot i+1.
     */
    public static ArrayList imagePaths = new ArrayList();

    /**
     * Depends on rootView being set first. A single click and drag listener, the fragment, serves
     * all three slots, while each slot gets its own DragStarter.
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
     * At least three entries are required, or get throws IndexOutOfBoundsException. Each entry's
     * toString names a file that is scaled to 700 by 700 pixels, with no_image shown while loading
     * and on failure. Loading is asynchronous, while the tags are set at once.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(imagePaths.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView1);
        Picasso.with(getActivity()).load(new File(imagePaths.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView2);
        Picasso.with(getActivity()).load(new File(imagePaths.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView3);
        // A tag stays equal to its list entry, which is how onDrag locates entries and what
        // onClick hands to the editor.
        this.imageView1.setTag(imagePaths.get(0));
        this.imageView2.setTag(imagePaths.get(1));
        this.imageView3.setTag(imagePaths.get(2));
    }

    /**
     * Only request code 20 is handled. The slot name maps to an index: "img1" to 0, "img2" to 1,
     * "img3" to 2. imageUri then replaces the list entry, the picture and the tag together, which
     * keeps them aligned for drops.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // editSaved is cleared after use so one saved edit is applied at most once.
                    if (CollageEditingActivity.editSaved) {
                        if (CollageEditingActivity.selectedSlot.equals("img1")) {
                            imagePaths.set(0, CollageEditingActivity.imageUri);
                            // Sets the edited image straight from the URI, without Picasso's 700
                            // by 700 scaling.
                            this.imageView1.setImageURI(CollageEditingActivity.imageUri);
                            this.imageView1.setTag(CollageEditingActivity.imageUri);
                            // Clearing the name means a further result without a fresh click
                            // updates no slot.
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
                        // Also reached when no name matched, in which case the edit is dropped.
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
     * Stores the slot name and its current tag before the editor starts, since onActivityResult
     * depends on selectedSlot to route the result. Any other view id returns early.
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
        // Must match the 20 checked in onActivityResult.
        startActivityForResult(intent, 20);
    }

    /**
     * initViews needs rootView, and loadImages needs both the views and imagePaths, hence this
     * order. fragment_collage_3_5 must contain ImageViews iv_Image1 to iv_Image3.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_collage_3_5, container, false);
        initViews();
        // This holds a reference, not a copy, so later edits and swaps change the list
        // Gallery.selectedPaths referred to here.
        imagePaths = Gallery.selectedPaths;
        loadImages();
        return this.rootView;
    }

    /* On drop, swaps image and tag between the dragged view and the target */
    @Override
    public boolean onDrag(View target, DragEvent e) {
        // Every event returns true so the slots keep receiving the drag through to ACTION_DROP,
        // the only action handled. Dropping a slot on itself changes nothing overall.
        if (e.getAction() == DragEvent.ACTION_DROP) {
            ImageView targetView = (ImageView) target;
            // Only drags started by a DragStarter carry a DragData, and this cast depends on that.
            ImageView sourceView = (ImageView) ((DragData) e.getLocalState()).view;
            // The source drawable is kept before being replaced, so the pictures swap without
            // reloading.
            Drawable sourceDrawable = sourceView.getDrawable();
            sourceView.setImageDrawable(targetView.getDrawable());
            targetView.setImageDrawable(sourceDrawable);
            Object targetObject = target.getTag();
            target.setTag(sourceView.getTag());
            sourceView.setTag(targetObject);
            // The tags are already swapped here. Example: slot 2 holds b at index 1 and slot 3
            // holds c at index 2. Dragging slot 3 onto slot 2 makes indexOf(c)=2 and indexOf(b)=1,
            // and swapping gives [.., c, b], aligned with the slots. A tag missing from the list
            // makes indexOf return -1, and swap then throws.
            Collections.swap(imagePaths, imagePaths.indexOf(target.getTag()), imagePaths.indexOf(sourceView.getTag()));
        }
        return true;
    }
    
    /**
     * Local state of a drag, whose view field is the slot being dragged and becomes the source in
     * onDrag.
     */
    class DragData {
        final CollageFragment35 owner;
        View view;

        DragData(CollageFragment35 owner, View v) {
            this.owner = owner;
            this.view = v;
        }
    }

    /**
     * Begins a drag of the slot that was long-pressed.
     */
    class DragStarter implements View.OnLongClickListener {
        final CollageFragment35 owner;

        private DragStarter(CollageFragment35 owner) {
            this.owner = owner;
        }

        @Override
        public boolean onLongClick(View v) {
            // The empty clip text works because only the local state is read on drop. Returning
            // true consumes the long press, so onClick is not also triggered.
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new DragData(owner, v), 0);
            return true;
        }
    }

}
