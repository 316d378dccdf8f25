/*
 * Fills one three-photo collage layout with images from the gallery's selected paths and supports
 * per-slot editing and drag-to-swap. onCreateView inflates fragment_collage_3_6, then registers
 * click, drop and long-press handling on each ImageView. It then takes Gallery.selectedPaths as
 * imagePaths and loads entries 0 to 2 through Picasso. A click opens ImageEditActivity after
 * storing the slot name and tag in static fields of CollageEditingActivity, and onActivityResult
 * applies the saved imageUri to that slot. A drop swaps two slots' drawables, tags and list
 * positions, so slot i+1 keeps matching list index i.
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

/* 36 - three images */
public class CollageFragment36 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Static and shared by all instances. onCreateView makes it point at Gallery.selectedPaths, so
     * changes made here land in that list.
     */
    public static ArrayList imagePaths = new ArrayList();
    private View rootView;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;

    /**
     * Requires rootView to be inflated. The fragment handles clicks and drops for all three slots,
     * and every slot gets a separate DragStarter.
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
     * Fewer than three entries makes get throw IndexOutOfBoundsException. Each entry's toString is
     * read as a file path, scaled to 700 by 700 pixels, with no_image as placeholder and error
     * image. Picasso fills the views later, while the tags are set immediately.
     */
    private void loadImages() {
        Picasso.with(getActivity()).load(new File(imagePaths.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView1);
        Picasso.with(getActivity()).load(new File(imagePaths.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView2);
        Picasso.with(getActivity()).load(new File(imagePaths.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.imageView3);
        // The tag and the list entry are the same object, so onDrag can find the entry by indexOf
        // and onClick can pass it to the editor.
        this.imageView1.setTag(imagePaths.get(0));
        this.imageView2.setTag(imagePaths.get(1));
        this.imageView3.setTag(imagePaths.get(2));
    }

    /**
     * Only request code 20 is acted on. "img1", "img2" and "img3" select indices 0, 1 and 2, and
     * that slot's entry, picture and tag all become imageUri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results leave the collage untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // editSaved is set outside this class and reset below, so one saved edit is
                    // applied once.
                    if (CollageEditingActivity.editSaved) {
                        // selectedSlot holds the name stored by onClick when the editor was
                        // opened.
                        if (CollageEditingActivity.selectedSlot.equals("img1")) {
                            imagePaths.set(0, CollageEditingActivity.imageUri);
                            // Loads the edited URI directly, without Picasso's 700 by 700 scaling.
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
                        // Runs even if no name matched, in which case that edit is lost.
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
     * The name and tag are stored first because onActivityResult chooses the slot from
     * selectedSlot. Views other than the three slots do nothing.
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
        // Request code 20 pairs with the check in onActivityResult.
        startActivityForResult(intent, 20);
    }

    /**
     * initViews needs rootView, and loadImages needs the views and imagePaths. The layout must
     * provide ImageViews iv_Image1 to iv_Image3.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_collage_3_6, container, false);
        initViews();
        // Assigns a reference, not a copy, so reorders and edits change the list
        // Gallery.selectedPaths referred to here.
        imagePaths = Gallery.selectedPaths;
        loadImages();
        return this.rootView;
    }

    /* On drop, swaps image and tag between the dragged view and the target */
    @Override
    public boolean onDrag(View target, DragEvent e) {
        // Returning true for all events, including ACTION_DRAG_STARTED, keeps the slots receiving
        // the drag. Only the drop modifies state, and dropping a slot on itself leaves it as it
        // was.
        if (e.getAction() == DragEvent.ACTION_DROP) {
            ImageView targetView = (ImageView) target;
            // Assumes the local state is the DragData set by DragStarter.
            ImageView sourceView = (ImageView) ((DragData) e.getLocalState()).view;
            // The source drawable is saved first so the two pictures can trade places without
            // decoding files again.
            Drawable sourceDrawable = sourceView.getDrawable();
            sourceView.setImageDrawable(targetView.getDrawable());
            targetView.setImageDrawable(sourceDrawable);
            Object targetObject = target.getTag();
            target.setTag(sourceView.getTag());
            sourceView.setTag(targetObject);
            // The tags are already swapped. Example: slots 1 and 3 hold a at index 0 and c at
            // index 2. Dropping slot 3 on slot 1 gives indexOf(c)=2 and indexOf(a)=0, and the list
            // becomes [c, .., a]. Each tag has to be present, because a -1 from indexOf makes swap
            // throw.
            Collections.swap(imagePaths, imagePaths.indexOf(target.getTag()), imagePaths.indexOf(sourceView.getTag()));
        }
        return true;
    }

    /**
     * Starts a drag when its slot is long-pressed.
     */
    class DragStarter implements View.OnLongClickListener {
        final CollageFragment36 owner;

    	private DragStarter(CollageFragment36 owner) {
            this.owner = owner;
    	}

        @Override
        public boolean onLongClick(View v) {
            // The clip text is empty because onDrag reads only the DragData. Returning true
            // consumes the press, so no click follows.
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new DragData(owner, v), 0);
            return true;
        }
    }
    
    /**
     * Carries the slot the drag began on, which onDrag reads as the swap source.
     */
    class DragData {
        final CollageFragment36 owner;
        View view;

        DragData(CollageFragment36 owner, View v) {
            this.owner = owner;
            this.view = v;
        }
    }
}
