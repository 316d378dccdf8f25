/*
 * Loads two images picked in the gallery into a two-slot collage layout and supports editing a
 * slot by tap and swapping slots by drag. The list imagePaths, the two views' tags and their
 * pictures are kept aligned: index 0 belongs to imageView1, index 1 to imageView2. Taps hand the
 * slot and tag to ImageEditActivity through static CollageEditingActivity fields, and results come
 * back through the same fields. onCreateView must run first, since it binds the views and sets
 * imagePaths.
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

public class CollageLayout24Fragment extends Fragment implements View.OnClickListener,
		View.OnDragListener {
	/**
	 * Holds the inflated layout so bindViews can look up both image views.
	 */
	private View	rootView;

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

		// These tags are what onClick hands to the editor and what onDrag looks up in the list.
		imageView1.setTag(imagePaths.get(0));
		imageView2.setTag(imagePaths.get(1));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case 20:
				// Both slots use request code 20; selectedSlot set in onClick tells which slot to
				// update.
				if(CollageEditingActivity.editSaved){
					if(CollageEditingActivity.selectedSlot.equals("img1")){
						// Keeps index 0 in step with imageView1 after an edit, so later drags
						// still find it with indexOf.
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
					// Cleared after every saved result so a later result without a new save
					// changes nothing.
					CollageEditingActivity.editSaved = false;
				}
		}

	}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_collage_2_4, container,
				false);
		bindViews();
		// Plain assignment, so this class and Gallery share one list object.
		imagePaths = Gallery.selectedPaths;
		loadImages();
		return rootView;
	}

	// bind the views
	private void bindViews() {
		imageView1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
		imageView1.setOnClickListener(this);
		imageView1.setOnDragListener(this);
		// Each view gets its own DragStarter, which starts a drag on long press.
		imageView1.setOnLongClickListener(new DragStarter());

		imageView2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
		imageView2.setOnClickListener(this);
		imageView2.setOnDragListener(this);
		imageView2.setOnLongClickListener(new DragStarter());

	}

	/**
	 * Null until bindViews runs from onCreateView.
	 */
	public ImageView	imageView1, imageView2;

	@Override
	public boolean onDrag(View v, DragEvent event) {

		if (event.getAction() == DragEvent.ACTION_DROP) {
			ImageView target = (ImageView) v;
			ImageView source = (ImageView) ((DragState) event.getLocalState()).dragView;

			// Swapping drawables moves the already decoded pictures without reloading the files.
			Drawable sourceDrawable = source.getDrawable();
			source.setImageDrawable(target.getDrawable());
			target.setImageDrawable( sourceDrawable);

			// set tag of both imageview

				Object sourceTag = source.getTag();
				Object targetTag = target.getTag();
				target.setTag(sourceTag);
				source.setTag(targetTag);
				// Example: list [a, b], drop view 1 (tag a) on view 2 (tag b); after the tag
				// exchange indexOf gives 1 and 0, and swapping them yields [b, a].
				Collections.swap(imagePaths, imagePaths.indexOf(target.getTag()), imagePaths.indexOf(source.getTag()));
		}
		// True for all events, so the view stays registered for the drag from its start to the
		// drop.
		return true;
	}

	class DragStarter implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {

			ClipData data = ClipData.newPlainText("", "");
			v.startDrag(data, new View.DragShadowBuilder(v),
					new DragState(v), 0);
			// Consuming the long press keeps onClick from also firing and opening the editor.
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
        			CollageEditingActivity.cachedObject = imageView1.getTag();
        			Intent intent = new Intent(getActivity(), ImageEditActivity.class);
        			// Both slots share request code 20; the slot name stored above tells
        			// onActivityResult which one to update.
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
	 * Static, so it outlives each fragment instance and is shared between them.
	 */
	public static ArrayList imagePaths = new ArrayList<String>();
}
