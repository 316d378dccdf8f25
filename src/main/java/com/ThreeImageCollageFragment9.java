/*
 * Arranges three chosen pictures in another collage layout: tapping a picture sends it to the
 * editor, and dragging it onto another picture swaps them. onCreateView inflates
 * fragment_collage_3_9, wires the views, makes images the Gallery.selectedPaths list and loads the
 * first three entries, tagging each view with its entry. Slot name and tag travel to
 * ImageEditActivity through CollageEditingActivity statics, and onActivityResult reads the edited
 * picture back from them instead of from the Intent.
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

public class ThreeImageCollageFragment9 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Replaced in onCreateView by Gallery.selectedPaths itself rather than a copy, so changes here
     * reach that list too. Being static, it is shared across instances.
     */
    public static ArrayList images = new ArrayList();
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    private View rootView;


    /**
     * Has to precede loadImages. Each view gets this fragment as click and drag listener and its
     * own DragStarter, so any view can be dragged or dropped on.
     */
    private void initViews() {
        imageView1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
        imageView1.setOnClickListener(this);
        imageView1.setOnDragListener(this);
        imageView1.setOnLongClickListener(new DragStarter());

        imageView2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
        imageView2.setOnClickListener(this);
        imageView2.setOnDragListener(this);
        imageView2.setOnLongClickListener(new DragStarter());

        imageView3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
        imageView3.setOnClickListener(this);
        imageView3.setOnDragListener(this);
        imageView3.setOnLongClickListener(new DragStarter());
    }

    private void loadImages() {

        // Requires three or more entries, else get throws IndexOutOfBoundsException. Picasso loads
        // each entry's toString as a file at 700 by 700, with no_image during loading and on
        // error.
        Picasso.with(getActivity()).load(new File(images.get(0).toString())).resize(700, 700).error(R.drawable.no_image).placeholder(R.drawable.no_image).into(imageView1);
        Picasso.with(getActivity()).load(new File(images.get(1).toString())).resize(700, 700).error(R.drawable.no_image).placeholder(R.drawable.no_image).into(imageView2);
        Picasso.with(getActivity()).load(new File(images.get(2).toString())).resize(700, 700).error(R.drawable.no_image).placeholder(R.drawable.no_image).into(imageView3);


        // Tagging does not wait for Picasso, so a view still loading already carries its entry.
        imageView1.setTag(images.get(0));
        imageView2.setTag(images.get(1));
        imageView3.setTag(images.get(2));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The data Intent goes unused because the edited picture is in
        // CollageEditingActivity.imageUri; 20 is onClick's request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // editSaved gates the update, so a plain back press with RESULT_OK changes
                    // nothing. It is reset below in every case.
                    if (CollageEditingActivity.editSaved) {

                        // selectedSlot names the slot that onClick recorded, so "img1" goes to
                        // index 0. It is cleared after use so the same result cannot be applied
                        // twice.
                        if (CollageEditingActivity.selectedSlot.equals("img1")) {
                            // The entry, the on-screen picture and the tag switch to imageUri
                            // together, keeping later taps and drags consistent.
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

    @Override
    public void onClick(View view) {
        // Example: a tap on iv_Image3 stores "img3" and that view's present tag, which may have
        // come from another slot by dragging.
        int viewId = view.getId();
        switch (viewId) {

            case R.id.iv_Image1:
                CollageEditingActivity.selectedSlot = "img1";
                CollageEditingActivity.cachedObject = imageView1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.selectedSlot = "img2";
                CollageEditingActivity.cachedObject = imageView2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.selectedSlot = "img3";
                CollageEditingActivity.cachedObject = imageView3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), 20);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collage_3_9, container, false);
        initViews();
        images = Gallery.selectedPaths;
        // Uses the view fields and images, so it must come after initViews and the assignment
        // above.
        loadImages();
        return rootView;
    }

    @Override
    public boolean onDrag(View targetView, DragEvent event) {
        // Returning true for every action, the drag start included, keeps the view in the drag;
        // only the drop changes state.
        if (event.getAction() == DragEvent.ACTION_DROP) {
            ImageView target = (ImageView) targetView;
            ImageView source = (ImageView) ((DragPayload) event.getLocalState()).view;
            Drawable sourceDrawable = source.getDrawable();
            source.setImageDrawable(target.getDrawable());
            target.setImageDrawable(sourceDrawable);

            Object tempTag = targetView.getTag();
            // The tags and the images list follow the pictures.
            targetView.setTag(source.getTag());
            source.setTag(tempTag);
            // Example: images is [A, B, C] and view 2 (tag B) is dropped on view 1 (tag A). The
            // tags become B on view 1 and A on view 2, indexOf gives 1 and 0, and the list turns
            // into [B, A, C].
            Collections.swap(images, images.indexOf(targetView.getTag()), images.indexOf(source.getTag()));
        }
        return true;
    }

    class DragStarter implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The plain-text clip is empty; onDrag learns the source from the DragPayload local
            // state. Returning true consumes the long press so no tap fires.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new DragPayload(view), 0);
            return true;
        }
    }

    /**
     * Passes the dragged view to onDrag through getLocalState, where it is cast back to ImageView.
     */
    class DragPayload {
        View view;

        DragPayload(View view) {
            this.view = view;
        }
    }

}
