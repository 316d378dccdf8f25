/*
 * Presents the first two gallery selections in a two-slot collage, opening ImageEditActivity on
 * tap and swapping slots on long-press drag and drop. onCreateView inflates the layout, binds the
 * views, shares Gallery.selectedPaths as imagePaths and loads entries 0 and 1. Edits travel both
 * ways through static fields of CollageEditingActivity: onClick writes the slot and tag,
 * onActivityResult reads editSaved and imageUri. Drops exchange pictures, tags and list entries
 * together.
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

public class CollageLayout25Fragment extends Fragment implements View.OnClickListener,View.OnDragListener {
	/**
	 * Kept so bindViews can find both image views in the inflated layout.
	 */
	private View	rootView;

	/**
	 * Reads indexes 0 and 1 of imagePaths, so fewer than two selections throws
	 * IndexOutOfBoundsException.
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

		// The view's tag is the list entry itself; later edits and drops keep that true.
		imageView1.setTag(imagePaths.get(0));
		imageView2.setTag(imagePaths.get(1));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Anything other than RESULT_OK, request 20 and a saved edit leaves views and list
		// untouched.
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case 20:
				if(CollageEditingActivity.editSaved){
					// Request code 20 serves both slots, so selectedSlot picks the one to update.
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
					// Cleared even when selectedSlot matched neither slot, so stale saves are not
					// applied later.
					CollageEditingActivity.editSaved = false;
				}
		}

	}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_collage_2_5, container,
				false);
		bindViews();
		// Assigns the gallery list itself, so edits and swaps here also change
		// Gallery.selectedPaths.
		imagePaths = Gallery.selectedPaths;
		loadImages();
		return rootView;
	}

	// bind the views
	private void bindViews() {
		imageView1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
		imageView1.setOnClickListener(this);
		imageView1.setOnDragListener(this);
		// The long press starts the drag that onDrag later completes on the other view.
		imageView1.setOnLongClickListener(new DragStarter());

		imageView2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
		imageView2.setOnClickListener(this);
		imageView2.setOnDragListener(this);
		imageView2.setOnLongClickListener(new DragStarter());
	}

	public ImageView	imageView1, imageView2;

	@Override
	public boolean onDrag(View v, DragEvent event) {
		// Only ACTION_DROP swaps anything; other drag events just return true.
		if (event.getAction() == DragEvent.ACTION_DROP) {
			ImageView target = (ImageView) v;
			ImageView source = (ImageView) ((DragState) event.getLocalState()).dragView;
			// The source drawable is saved before the source is given the target's picture.
			Drawable sourceDrawable = source.getDrawable();
			source.setImageDrawable(target.getDrawable());
			target.setImageDrawable( sourceDrawable);
				Object sourceTag = source.getTag();
				Object targetTag = target.getTag();
				target.setTag(sourceTag);
				source.setTag(targetTag);
				// With list [a, b], dropping view 2 onto view 1 exchanges the tags to b and a;
				// indexOf gives 1 and 0, and the list becomes [b, a].
				Collections.swap(imagePaths, imagePaths.indexOf(target.getTag()), imagePaths.indexOf(source.getTag()));
		}
		return true;
	}

	class DragStarter implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			// No data is carried by the clip; the source view is passed as the local state.
			ClipData data = ClipData.newPlainText("", "");
			v.startDrag(data, new View.DragShadowBuilder(v),
					new DragState(v), 0);
			return true;
		}
	}

	/**
	 * Carries the dragged view as the drag's local state so onDrag can tell which view the drop
	 * came from.
	 */
	class DragState {
		View dragView;
		DragState(View v) {
			this.dragView = v;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_Image1:
			CollageEditingActivity.selectedSlot = "img1";
			// The tag, the path or Uri now shown, goes to the editor through a static field rather
			// than intent extras.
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
	 * Static list shared by all instances and replaced in onCreateView.
	 */
	public static ArrayList imagePaths = new ArrayList<>();
}
