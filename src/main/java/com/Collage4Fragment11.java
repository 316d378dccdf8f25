/*
 * Shows four chosen photos in a four-slot collage and lets the user edit or rearrange them.
 * onCreateView builds the layout, makes each ImageView a click target, drag source and drop
 * target, then points imagePaths at Gallery.selectedPaths and loads its first four entries,
 * tagging each view with its entry. A tap stores the slot name and tag in static fields of
 * CollageEditingActivity and opens ImageEditActivity; onActivityResult reads the edited image back
 * from those same fields. A long press starts a drag whose drop swaps two slots' images, tags and
 * list positions, keeping slot order, tags and imagePaths aligned.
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

public class Collage4Fragment11 extends Fragment implements View.OnClickListener,View.OnDragListener {

    private View rootView;
    /**
     * Static, so every instance of this fragment shares one list; onCreateView assigns the Gallery
     * list itself, not a copy, so set and swap here also change Gallery.selectedPaths.
     */
    public static ArrayList imagePaths = new ArrayList();
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;


    // Carries the view that started the drag to the drop target.
    class DragState
    {
        View view;

        DragState(View view)
        {
            this.view = view;
        }
    }

    class DragStarter
            implements View.OnLongClickListener
    {
        private DragStarter() {}

        @Override
        public boolean onLongClick(View view)
        {
            // The clip data is an empty placeholder; what onDrag needs is the DragState local
            // state, read back through getLocalState.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragState(view),0);
            // Returning true consumes the long press, so onClick does not also fire for it.
            return true;
        }
    }

    /**
     * Must run after rootView is inflated; all four views share this fragment as listener, so
     * onClick tells them apart by id and onDrag by the view it is given.
     */
    private void initImageViews(){

        imageView1 = (ImageView)  rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);
        imageView1.setOnLongClickListener(new DragStarter());

        imageView2 = (ImageView)  rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);
        imageView2.setOnLongClickListener(new DragStarter());

        imageView3 = (ImageView)  rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);
        imageView3.setOnLongClickListener(new DragStarter());

        imageView4 = (ImageView)  rootView.findViewById(R.id.iv_Image4);
        imageView4.setOnClickListener(this);
        imageView4.setOnDragListener(this);
        imageView4.setOnLongClickListener(new DragStarter());

    }

    /**
     * Needs at least four entries in imagePaths; entry i goes to imageView i+1, and get(3) on a
     * shorter list throws IndexOutOfBoundsException.
     */
    private void loadImages(){
        // Each entry is turned into a File via toString, decoded at 700 by 700 pixels, and shows
        // no_image while loading and if loading fails.
        Picasso.with(getActivity()).load(new File(this.imagePaths.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView1);
        Picasso.with(getActivity()).load(new File(this.imagePaths.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView2);
        Picasso.with(getActivity()).load(new File(this.imagePaths.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView3);
        Picasso.with(getActivity()).load(new File(this.imagePaths.get(3).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(imageView4);

        // The tag holds the list entry itself, not the image; onClick passes it to the editor and
        // onDrag uses it to locate the entry in imagePaths.
        imageView1.setTag(this.imagePaths.get(0));
        imageView2.setTag(this.imagePaths.get(1));
        imageView3.setTag(this.imagePaths.get(2));
        imageView4.setTag(this.imagePaths.get(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits leave the slot untouched.
        if (resultCode == Activity.RESULT_OK) {
            // 20 is the only request code onClick uses, so results for any other code are ignored.
            switch (requestCode) {
                case 20:
                    // editSaved is cleared after handling so the same edited image is not applied
                    // twice.
                    if (CollageEditingActivity.editSaved) {
                        // selectedSlot was set in onClick and names which slot was being edited;
                        // it is reset to empty after use.
                        if (CollageEditingActivity.selectedSlot.equals("img1")) {
                            // List, view and tag get the same object at the slot's index so a
                            // later drag's indexOf still finds it; the view shows it straight from
                            // the URI, without Picasso's resize.
                            this.imagePaths.set(0, CollageEditingActivity.imageUri);
                            imageView1.setImageURI(CollageEditingActivity.imageUri);
                            imageView1.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        } else if (CollageEditingActivity.selectedSlot.equals("img2")) {
                            this.imagePaths.set(1, CollageEditingActivity.imageUri);
                            imageView2.setImageURI(CollageEditingActivity.imageUri);
                            imageView2.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        } else if (CollageEditingActivity.selectedSlot.equals("img3")) {
                            this.imagePaths.set(2, CollageEditingActivity.imageUri);
                            imageView3.setImageURI(CollageEditingActivity.imageUri);
                            imageView3.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        } else if (CollageEditingActivity.selectedSlot.equals("img4")) {
                            this.imagePaths.set(3, CollageEditingActivity.imageUri);
                            imageView4.setImageURI(CollageEditingActivity.imageUri);
                            imageView4.setTag(CollageEditingActivity.imageUri);
                            CollageEditingActivity.selectedSlot = "";
                        }
                        // Runs even when selectedSlot matched no slot, so such a result is
                        // dropped.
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
        switch (v.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.selectedSlot = "img1";
                // The slot's current entry reaches the edit screen through this static field
                // rather than an intent extra.
                CollageEditingActivity.cachedObject = imageView1.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                return;
            case R.id.iv_Image2:
                CollageEditingActivity.selectedSlot = "img2";
                CollageEditingActivity.cachedObject = imageView2.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                return;
            case R.id.iv_Image3:
                CollageEditingActivity.selectedSlot = "img3";
                CollageEditingActivity.cachedObject = imageView3.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                return;
            case R.id.iv_Image4:
                CollageEditingActivity.selectedSlot = "img4";
                CollageEditingActivity.cachedObject = imageView4.getTag();
                intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, 20);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not attached here (false) because the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_collage_4_11, container, false);

        // The views must exist before loadImages sets their images and tags.
        initImageViews();

        // Must come before loadImages, which reads its four entries from this list.
        imagePaths = Gallery.selectedPaths;

        loadImages();

        return rootView;
    }

    // On drop, swaps the images and tags of the dragged view and the target view.
    @Override
    public boolean onDrag(View targetView, DragEvent event) {

        if(event.getAction() == DragEvent.ACTION_DROP){
            DragState state = (DragState)event.getLocalState();

            ImageView secondView = (ImageView)targetView;

            ImageView firstView = (ImageView)state.view;

            Drawable secondDrawable = secondView.getDrawable();
            secondView.setImageDrawable(firstView.getDrawable());
            firstView.setImageDrawable(secondDrawable);

            // Tags are swapped with the drawables so each slot's path keeps matching its image;
            // imagePaths is swapped the same way.
            Object firstTag = firstView.getTag();
            firstView.setTag(secondView.getTag());
            secondView.setTag(firstTag);
            // After the tag swap each view holds the other's old entry, so indexOf finds both
            // positions and swapping them mirrors the move. Example: list [A, B, C, D], drag slot
            // 1 onto slot 3: tags become C and A, indexOf gives 2 and 0, and the list becomes [C,
            // B, A, D]. Dropping a view on itself swaps an index with itself and changes nothing.
            Collections.swap(imagePaths, imagePaths.indexOf(firstView.getTag()), imagePaths.indexOf(secondView.getTag()));

        }

        // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view
        // subscribed to the drag so ACTION_DROP reaches it.
        return true;

    }

}
