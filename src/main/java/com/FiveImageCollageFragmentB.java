/*
 * Shows five photos in a second five-tile collage layout, with the same drag-to-swap and
 * tap-to-edit behaviour. onCreateView inflates fragment_collage_5_2, gives every tile click, drop
 * and long-press handlers, then binds imagePaths to the gallery's selection and loads its first
 * five entries. A long press starts a drag that carries the source tile; the drop on another tile
 * swaps their drawables, tags and list positions. Tapping a tile records it in static fields of
 * CollageEditingActivity and launches ImageEditActivity, whose result onActivityResult writes back
 * into that tile.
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

public class FiveImageCollageFragmentB extends Fragment implements View.OnClickListener, View.OnDragListener{
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    public ImageView imageView5;
    private View rootView;
    /**
     * One list per class, held statically. It is replaced by Gallery.selectedPaths in
     * onCreateView, and from then on both names refer to one object, so the changes made here also
     * appear through Gallery.selectedPaths.
     */
    public static ArrayList imagePaths = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_5_2, container, false);
        initViews();
        // Comes after initViews so the tiles exist, and before loadImages, which needs at least
        // five entries or get throws IndexOutOfBoundsException.
        imagePaths = Gallery.selectedPaths;

        loadImages();
        return rootView;
    }

    /**
     * Every tile is wired the same way: this fragment takes its clicks and drops, and a new
     * LongClickDragStarter begins drags. Any tile can therefore act as both drag source and drop
     * target.
     */
    private void initViews() {
        imageView1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);
        imageView1.setOnLongClickListener(new LongClickDragStarter());

        imageView2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);
        imageView2.setOnLongClickListener(new LongClickDragStarter());

        imageView3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);
        imageView3.setOnLongClickListener(new LongClickDragStarter());

        imageView4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);
        imageView4.setOnLongClickListener(new LongClickDragStarter());

        imageView5 = (ImageView) rootView.findViewById(R.id.iv_Image5);
        imageView5.setOnClickListener(this);
        imageView5.setOnDragListener(this);
        imageView5.setOnLongClickListener(new LongClickDragStarter());
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP changes anything; all other drag actions fall through to return true.
        if(event.getAction() == DragEvent.ACTION_DROP) {
            // swap image and tag between the drop target and the dragged view
            ImageView targetImage = (ImageView) v;
            // The payload is the DragPayload made in LongClickDragStarter, which holds the tile
            // the drag started from.
            ImageView draggedImage = (ImageView) ((DragPayload) event.getLocalState()).view;
            Drawable draggedDrawable = draggedImage.getDrawable();
            draggedImage.setImageDrawable(targetImage.getDrawable());
            targetImage.setImageDrawable(draggedDrawable);

            // The tag is swapped with the drawable so clicks follow the visible image, and so is
            // the imagePaths entry, so list index and tile keep matching.
            Object targetTag = v.getTag();
            v.setTag(draggedImage.getTag());
            draggedImage.setTag(targetTag);
            // Example: list [a, b, c, d, e] with tile 2 dragged onto tile 5. After the tag swap
            // tile 5 holds b and tile 2 holds e, so indexOf returns 1 and 4 and the list becomes
            // [a, e, c, d, b]. A tile dropped on itself yields one index twice and nothing moves.
            Collections.swap(imagePaths, imagePaths.indexOf(v.getTag()), imagePaths.indexOf(draggedImage.getTag()));
        }
        // True is returned for every action; answering true to ACTION_DRAG_STARTED is what lets
        // this view get the later ACTION_DROP.
        return true;
    }

    /**
     * Starts a drag with an empty plain-text clip, a shadow drawn from the tile, and the tile
     * wrapped in a DragPayload as local state. Returning true consumes the long press, so no click
     * follows it.
     */
    class LongClickDragStarter implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new FiveImageCollageFragmentB.DragPayload(v), 0);
            return true;
        }
    }

    /**
     * Wraps the source tile so onDrag can get it back from getLocalState.
     */
    class DragPayload {
        View view;
        DragPayload(View view) {
            this.view = view;
        }
    }

    /**
     * Entry i of the list goes to tile i+1. Picasso loads each file in the background at 700 by
     * 700, with no_image as both placeholder and error image. Each tag is set to the list entry
     * object itself, which the indexOf lookups in onDrag depend on.
     */
    private void loadImages() {

        Picasso.with(this.getActivity()).load(new File(imagePaths.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView1);
        Picasso.with(this.getActivity()).load(new File(imagePaths.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView2);
        Picasso.with(this.getActivity()).load(new File(imagePaths.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView3);
        Picasso.with(this.getActivity()).load(new File(imagePaths.get(3).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView4);
        Picasso.with(this.getActivity()).load(new File(imagePaths.get(4).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView5);

        imageView1.setTag(imagePaths.get(0));
        imageView2.setTag(imagePaths.get(1));
        imageView3.setTag(imagePaths.get(2));
        imageView4.setTag(imagePaths.get(3));
        imageView5.setTag(imagePaths.get(4));

    }

    @Override
    public void onClick(View view) {
        // The tile's label is put in the static selectedSlot and its current tag in cachedObject
        // before the editor opens. These shared fields, rather than intent extras, identify the
        // tile being edited.
        Intent intent=null;
        switch (view.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.selectedSlot = "img1";
                CollageEditingActivity.cachedObject = imageView1.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.selectedSlot = "img2";
                CollageEditingActivity.cachedObject = imageView2.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.selectedSlot = "img3";
                CollageEditingActivity.cachedObject = imageView3.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.selectedSlot = "img4";
                CollageEditingActivity.cachedObject = imageView4.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.selectedSlot = "img5";
                CollageEditingActivity.cachedObject = imageView5.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                break;

            default:
                // Any view other than the five tiles leaves here, so the intent passed to
                // startActivityForResult is always non-null.
                return;
        }
        // The request code 20 is the one onActivityResult checks; the two values must stay equal.
        startActivityForResult(intent, 20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or a request code other than 20, changes nothing.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 20:
                    // The result is applied only when editSaved is set, and the flag is cleared
                    // afterwards so it applies once.
                    if(CollageEditingActivity.editSaved)
                    {
                        // The branch matching selectedSlot updates that tile's list slot, image
                        // and tag, then clears the marker. The slot is chosen by tile number.
                        if(CollageEditingActivity.selectedSlot.equals("img1")){
                            imagePaths.set(0, CollageEditingActivity.imageUri);
                            // The edited image is set straight from the Uri, without the 700 by
                            // 700 resize of loadImages. The list entry and the tag become the same
                            // Uri, so drops on this tile keep working through indexOf.
                            imageView1.setImageURI(CollageEditingActivity.imageUri);
                            imageView1.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        }
                        else if(CollageEditingActivity.selectedSlot.equals("img2")){
                            imagePaths.set(1, CollageEditingActivity.imageUri);
                            imageView2.setImageURI(CollageEditingActivity.imageUri);
                            imageView2.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        }
                        else if(CollageEditingActivity.selectedSlot.equals("img3")){
                            imagePaths.set(2, CollageEditingActivity.imageUri);
                            imageView3.setImageURI(CollageEditingActivity.imageUri);
                            imageView3.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        }
                        else if(CollageEditingActivity.selectedSlot.equals("img4")){
                            imagePaths.set(3, CollageEditingActivity.imageUri);
                            imageView4.setImageURI(CollageEditingActivity.imageUri);
                            imageView4.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        }

                        else if(CollageEditingActivity.selectedSlot.equals("img5")){
                            imagePaths.set(4, CollageEditingActivity.imageUri);
                            imageView5.setImageURI(CollageEditingActivity.imageUri);
                            imageView5.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        }

                        // Reset even when selectedSlot matched no tile, so the flag cannot be
                        // picked up by a later result.
                        CollageEditingActivity.editSaved = false;
                    }
                    break;
            }
        }
    }
}
