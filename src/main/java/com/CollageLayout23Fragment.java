/*
 * Shows two images from the gallery selection in a two-slot collage and handles tap-to-edit and
 * drag-to-swap for them. onCreateView inflates the layout, binds both views, shares
 * Gallery.selectedPaths as imagePaths and loads its first two entries. Taps pass the slot and its
 * tag to ImageEditActivity through static fields of CollageEditingActivity. onActivityResult then
 * writes the edited Uri into that slot's list entry, view and tag.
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

public class CollageLayout23Fragment extends Fragment implements View.OnClickListener,
		View.OnDragListener {
	private View	rootView;

	/**
	 * Entries 0 and 1 must exist; each is read as a file path through toString() and decoded by
	 * Picasso at 700 by 700, with no_image as placeholder and error image.
	 */
	private void loadImages() {
		Picasso.with(getActivity())
				.load(new File(imagePaths.get(0).toString()))
				.resize(700, 700)
				.placeholder(R.drawable.no_image)
				.error(R.drawable.no_image)
				.into(imageView1);
		Picasso.with(getActivity())
				.load(new File(imagePaths.get(1).toString()))
				.resize(700, 700)
				.placeholder(R.drawable.no_image)
				.error(R.drawable.no_image)
				.into(imageView2);

		imageView1.setTag(imagePaths.get(0));
		imageView2.setTag(imagePaths.get(1));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case 20:
				if(CollageEditingActivity.editSaved){
					// Request code 20 is shared by both slots, so selectedSlot chooses the slot
					// to update.
					if(CollageEditingActivity.selectedSlot.equals("img1")){
						imagePaths.set(0, CollageEditingActivity.imageUri);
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
					// Reset whether or not a slot matched, so one saved edit is applied at most
					// once.
					CollageEditingActivity.editSaved = false;
				}
		}

	}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_collage_2_3, container,
				false);
		bindViews();
		imagePaths = Gallery.selectedPaths;
		// Runs after bindViews and the reassignment above, because it reads imagePaths and writes
		// into both views.
		loadImages();
		return rootView;
	}

	// bind the views
	private void bindViews() {
		imageView1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
		imageView1.setOnClickListener(this);
		imageView1.setOnDragListener(this);
		imageView1.setOnLongClickListener(new DragStarter());

		imageView2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
		imageView2.setOnClickListener(this);
		imageView2.setOnDragListener(this);
		imageView2.setOnLongClickListener(new DragStarter());

	}

	public ImageView	imageView1, imageView2;

	@Override
	public boolean onDrag(View v, DragEvent event) {

		// Only the drop does work; every other event falls through to return true, so the view
		// keeps receiving the drag.
		if (event.getAction() == DragEvent.ACTION_DROP) {
			ImageView target = (ImageView) v;
			ImageView source = (ImageView) ((DragState) event.getLocalState()).dragView;

			Drawable sourceDrawable = source.getDrawable();
			// The target's drawable moves to the source only after the source's own was saved
			// above.
			source.setImageDrawable(target.getDrawable());
			target.setImageDrawable( sourceDrawable);

			// set tag of both imageview

				Object sourceTag = source.getTag();
				Object targetTag = target.getTag();
				target.setTag(sourceTag);
				source.setTag(targetTag);
				// The swap is symmetric, so reading tags after the exchange picks the same two
				// indexes; list [a, b] with view 2 dropped on view 1 gives swap(1, 0) and [b, a].
				Collections.swap(imagePaths, imagePaths.indexOf(target.getTag()), imagePaths.indexOf(source.getTag()));
		}
		return true;
	}

	class DragStarter implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {

			// An empty clip is enough because the source view reaches onDrag as the local state.
			ClipData data = ClipData.newPlainText("", "");
			v.startDrag(data, new View.DragShadowBuilder(v),
					new DragState(v), 0);
			return true;
		}
	}

	class DragState {

		View dragView;

		DragState(View v) {
			this.dragView = v;
		}
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_Image1:
                	CollageEditingActivity.selectedSlot = "img1";
        			// After swaps or edits the tag is whatever path or Uri this slot now shows,
        			// and that is what cachedObject receives.
        			CollageEditingActivity.cachedObject = imageView1.getTag();
        			Intent intent = new Intent(getActivity(), ImageEditActivity.class);
        			startActivityForResult(intent, 20);


        break;

        case R.id.iv_Image2:
        		CollageEditingActivity.selectedSlot = "img2";
        		CollageEditingActivity.cachedObject = imageView2.getTag();
        		Intent intent2 = new Intent(getActivity(), ImageEditActivity.class);
        		startActivityForResult(intent2, 20);

        break;
}
		
	}
	/**
	 * Static and shared by all instances; onCreateView replaces it with the Gallery.selectedPaths
	 * list itself.
	 */
	public static ArrayList imagePaths = new ArrayList<>();
}
