/*
 * Shows four photos in a collage layout; the user can drag one tile onto another to swap them, or
 * tap a tile to edit it. onCreateView inflates fragment_collage_4_9, wires each of the four tiles
 * for clicks, drops and long presses, then binds imagePaths to the gallery's selection and loads
 * entries 0 to 3. A drop exchanges drawables, tags and list positions of two tiles. A tap stores
 * the tile in static fields of CollageEditingActivity and opens ImageEditActivity, and the result
 * is written back to the tile named by those fields.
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

public class FourImageCollageFragment extends Fragment implements View.OnClickListener, View.OnDragListener{

    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    private View rootView;
    /**
     * Static and shared across instances of this class. onCreateView replaces it with
     * Gallery.selectedPaths, after which both names refer to one list object, so swaps and edits
     * here change the gallery's list too.
     */
    public static ArrayList imagePaths = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_4_9, container, false);
        initViews();
        // Must precede loadImages, which reads indexes 0 to 3; fewer than four entries make get
        // throw IndexOutOfBoundsException.
        imagePaths = Gallery.selectedPaths;

        loadImages();
        return rootView;
    }

    /**
     * All four tiles get identical wiring: this fragment handles clicks and drops, and a new
     * LongClickDragStarter starts drags on long press, so every tile is both a drag source and a
     * drop target.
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
    }

    /**
     * Begins a drag with an empty plain-text clip and a shadow of the tile, passing the tile as
     * local state in a DragPayload. Returning true consumes the long press, so the click listener
     * does not open the editor as well.
     */
    class LongClickDragStarter implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new DragPayload(v), 0);
            return true;
        }
    }

    /**
     * Carries the source tile from LongClickDragStarter to onDrag.
     */
    class DragPayload {
        View view;
        DragPayload(View view) {
            this.view = view;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only the drop is handled; other drag actions fall through to return true.
        if(event.getAction() == DragEvent.ACTION_DROP) {
            // swap image and tag between the drop target and the dragged view
            ImageView targetImage = (ImageView) v;
            ImageView draggedImage = (ImageView) ((DragPayload) event.getLocalState()).view;
            Drawable draggedDrawable = draggedImage.getDrawable();
            draggedImage.setImageDrawable(targetImage.getDrawable());
            targetImage.setImageDrawable(draggedDrawable);

            // The tag follows the drawable so onClick opens the editor with the path of the image
            // now shown. imagePaths is swapped too, so the list order follows the tile order.
            Object targetTag = v.getTag();
            v.setTag(draggedImage.getTag());
            draggedImage.setTag(targetTag);
            // Example: list [a, b, c, d] with tile 4 dropped onto tile 1. After the tag swap tile
            // 1 holds d and tile 4 holds a, so indexOf gives 3 and 0 and the list becomes [d, b,
            // c, a]. Dropping a tile on itself finds the same index twice and leaves the list
            // unchanged.
            Collections.swap(imagePaths, imagePaths.indexOf(v.getTag()), imagePaths.indexOf(draggedImage.getTag()));
        }
        // Answering true to every event, ACTION_DRAG_STARTED included, keeps the view receiving
        // events for the drag until the drop.
        return true;
    }

    /**
     * Picasso loads each file in the background, scaled to 700 by 700, with no_image shown while
     * loading and on error. Entry i goes to tile i+1, and each tag is set to the list entry object
     * itself so that indexOf in onDrag finds it.
     */
    private void loadImages() {

        Picasso.with(this.getActivity()).load(new File(imagePaths.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView1);
        Picasso.with(this.getActivity()).load(new File(imagePaths.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView2);
        Picasso.with(this.getActivity()).load(new File(imagePaths.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView3);
        Picasso.with(this.getActivity()).load(new File(imagePaths.get(3).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView4);

        imageView1.setTag(imagePaths.get(0));
        imageView2.setTag(imagePaths.get(1));
        imageView3.setTag(imagePaths.get(2));
        imageView4.setTag(imagePaths.get(3));

    }

    @Override
    public void onClick(View view) {
        Intent intent=null;
        switch (view.getId()){
            case R.id.iv_Image1:
                // selectedSlot records which tile is being edited, for onActivityResult to read
                // back. cachedObject passes the tile's current path or Uri to the editor through a
                // static field instead of the intent.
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

            default:
                // Views other than the four tiles return here, so the intent is never null when
                // startActivityForResult runs.
                return;
        }
        // Request code 20 must match the case label in onActivityResult.
        startActivityForResult(intent, 20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or a request code other than 20, leaves every tile unchanged.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 20:
                   // editSaved is read from CollageEditingActivity and cleared here after one use,
                   // so a stale result is not applied twice. Results with editSaved false are
                   // ignored.
                   if(CollageEditingActivity.editSaved)
                   {
                       // Each branch writes the edited Uri into the list slot, the tile image and
                       // the tag, then clears selectedSlot, so a later result cannot hit the same
                       // tile. The list slot is chosen by tile number, which a drag swap keeps in
                       // step with the list.
                       if(CollageEditingActivity.selectedSlot.equals("img1")){
                           imagePaths.set(0, CollageEditingActivity.imageUri);
                           // setImageURI loads the edited image directly, without the 700 by 700
                           // resize that loadImages applies. The list entry and the tag hold the
                           // same Uri, so indexOf still matches this tile on later drops.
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

                       // Cleared even if selectedSlot matched none of the four labels, so the flag
                       // is consumed by this result in every case.
                       CollageEditingActivity.editSaved = false;
                   }
                    break;
            }
        }
    }
}
