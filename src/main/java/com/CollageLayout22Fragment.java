/*
 * Fills a two-slot collage with the first two gallery picks and lets the user tap a slot to edit
 * it, or long-press one slot and drop it on the other to swap them. onCreateView inflates the
 * layout, wires both views, points imagePaths at Gallery.selectedPaths and loads entries 0 and 1.
 * A tap passes the slot name and the view's tag to ImageEditActivity through static fields of
 * CollageEditingActivity, and onActivityResult reads the edited Uri back from them. Each view's
 * tag mirrors its list entry, and a drop keeps list, tags and pictures in step.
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

public class CollageLayout22Fragment extends Fragment implements View.OnClickListener,
		View.OnDragListener {
	private View	rootView;
	/**
	 * Static, so every instance of this class shares it; onCreateView assigns the
	 * Gallery.selectedPaths list itself, so writes here change that list too.
	 */
	public static ArrayList imagePaths = new ArrayList<>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed edits leave the slot as it is; only request code 20 with a saved
		// edit is applied.
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case 20:
				if(CollageEditingActivity.editSaved){
					// Both slots use request code 20, so selectedSlot set in onClick tells which
					// slot the result belongs to.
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
					CollageEditingActivity.editSaved = false;
				}
		}

	}

	}

	/**
	 * Needs at least two entries, otherwise get(1) throws IndexOutOfBoundsException; each entry is
	 * turned into a file path with toString().
	 */
	private void loadImages() {
		// Decoded at 700 by 700, with no_image shown while loading and when the file cannot be
		// read.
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

		// Tags hold the same objects as the list so that onDrag can find each view's entry with
		// indexOf.
		imageView1.setTag(imagePaths.get(0));
		imageView2.setTag(imagePaths.get(1));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_collage_2_2, container,
				false);
		bindViews();
		imagePaths = Gallery.selectedPaths;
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

		if (event.getAction() == DragEvent.ACTION_DROP) {
			ImageView target = (ImageView) v;
			ImageView source = (ImageView) ((DragState) event.getLocalState()).dragView;

			// The source drawable is kept first because the next line overwrites it with the
			// target's.
			Drawable sourceDrawable = source.getDrawable();
			source.setImageDrawable(target.getDrawable());
			target.setImageDrawable( sourceDrawable);

			// set tag of both imageview

				Object sourceTag = source.getTag();
				Object targetTag = target.getTag();
				target.setTag(sourceTag);
				source.setTag(targetTag);
				// Example: list [a, b], drag imageView1 (tag a) onto imageView2 (tag b); tags
				// become b and a, indexOf gives 0 and 1, and the list becomes [b, a], matching the
				// views.
				Collections.swap(imagePaths, imagePaths.indexOf(target.getTag()), imagePaths.indexOf(source.getTag()));
		}
		// Returning true for every event, including ACTION_DRAG_STARTED, keeps this view receiving
		// later events such as the drop.
		return true;
	}

	class DragStarter implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {

			// The clip carries nothing; the dragged view travels as the local state, which onDrag
			// reads back.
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
		switch(v.getId()){
		case R.id.iv_Image1:
			CollageEditingActivity.selectedSlot = "img1";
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
}
