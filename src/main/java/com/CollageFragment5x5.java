/*
 * Shows the five gallery photos in a five-slot collage and lets the user rearrange or edit them.
 * onCreateView wires the click, long-click and drop handlers, points imagePaths at
 * Gallery.selectedPaths, and loads entries 0 to 4 into slots 1 to 5, keeping each path as that
 * slot's tag. A drag from one slot dropped onto another swaps their pictures, tags and list
 * entries. A tap stores the slot key and tag in static fields of CollageEditingActivity and opens
 * ImageEditActivity with request code 20. An OK result with editSaved set writes the edited Uri
 * back into that slot and its list entry.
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

public class CollageFragment5x5 extends Fragment implements
		View.OnClickListener, View.OnDragListener {

	private View rootView;

	public ImageView imageView1, imageView2, imageView3, imageView4, imageView5;

	/**
	 * Static and shared across instances. Once onCreateView runs, it is the same list object as
	 * Gallery.selectedPaths, so changes made here appear in that list.
	 */
	public static ArrayList imagePaths = new ArrayList();

	/**
	 * Runs after rootView is inflated and before loadImages, which fills these views. The fragment
	 * handles clicks and drops for all five slots, and each slot gets a separate DragStarter for
	 * long presses.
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

		imageView4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
		imageView4.setOnClickListener(this);
		imageView4.setOnDragListener(this);
		imageView4.setOnLongClickListener(new DragStarter());

		imageView5 = (ImageView) rootView.findViewById(R.id.iv_Image5);
		imageView5.setOnClickListener(this);
		imageView5.setOnDragListener(this);
		imageView5.setOnLongClickListener(new DragStarter());
	}

	class DragState {
		View view;

		DragState(View view) {
			this.view = view;
		}
	}

	/**
	 * A long press starts the drag with a DragState naming the source slot. The clip is an empty
	 * plain-text clip because the drop reads only this local state. Returning true consumes the
	 * press, so no click follows.
	 */
	class DragStarter implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			v.startDrag(ClipData.newPlainText("", ""),
					new View.DragShadowBuilder(v), new DragState(v), 0);
			return true;
		}
	}

	/**
	 * Expects imagePaths to contain at least five entries. Picasso decodes each file at 700 by 700
	 * and uses no_image as placeholder and as error image.
	 */
	private void loadImages() {

		Picasso.with(getActivity()).load(new File(imagePaths.get(0).toString()))
				.resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image)
				.into(imageView1);

		Picasso.with(getActivity()).load(new File(imagePaths.get(1).toString()))
				.resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image)
				.into(imageView2);

		Picasso.with(getActivity()).load(new File(imagePaths.get(2).toString()))
				.resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image)
				.into(imageView3);

		Picasso.with(getActivity()).load(new File(imagePaths.get(3).toString()))
				.resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image)
				.into(imageView4);

		Picasso.with(getActivity()).load(new File(imagePaths.get(4).toString()))
				.resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image)
				.into(imageView5);

		// The tags are the list elements themselves, which lets later drops and edits find a
		// slot's entry with indexOf.
		imageView1.setTag(imagePaths.get(0));
		imageView2.setTag(imagePaths.get(1));
		imageView3.setTag(imagePaths.get(2));
		imageView4.setTag(imagePaths.get(3));
		imageView5.setTag(imagePaths.get(4));

	}

	/**
	 * The tapped slot's key and tag are stored statically before the editor starts, because
	 * onActivityResult uses selectedSlot to route the edit back. Only request code 20 is acted on
	 * there.
	 */
	@Override
	public void onClick(View v) {

		Intent editIntent = null;

		switch (v.getId()) {

		case R.id.iv_Image1:
			CollageEditingActivity.selectedSlot = "img1";
			CollageEditingActivity.cachedObject = imageView1.getTag();
			editIntent = new Intent(getActivity(), ImageEditActivity.class);
			break;

		case R.id.iv_Image2:
			CollageEditingActivity.selectedSlot = "img2";
			CollageEditingActivity.cachedObject = imageView2.getTag();
			editIntent = new Intent(getActivity(), ImageEditActivity.class);
			break;

		case R.id.iv_Image3:
			CollageEditingActivity.selectedSlot = "img3";
			CollageEditingActivity.cachedObject = imageView3.getTag();
			editIntent = new Intent(getActivity(), ImageEditActivity.class);
			break;

		case R.id.iv_Image4:
			CollageEditingActivity.selectedSlot = "img4";
			CollageEditingActivity.cachedObject = imageView4.getTag();
			editIntent = new Intent(getActivity(), ImageEditActivity.class);
			break;

		case R.id.iv_Image5:
			CollageEditingActivity.selectedSlot = "img5";
			CollageEditingActivity.cachedObject = imageView5.getTag();
			editIntent = new Intent(getActivity(), ImageEditActivity.class);
			break;

		default:
			editIntent = null;
			break;

		}

		if (editIntent != null) {
			startActivityForResult(editIntent, 20);
		}

	}

	/**
	 * Returning true for each event keeps every slot subscribed to the rest of the drag, including
	 * ACTION_DROP.
	 */
	@Override
	public boolean onDrag(View receiver, DragEvent e) {

		// handle Drop event: swap image and tag with the dragged view
		if (e.getAction() == DragEvent.ACTION_DROP) {
			ImageView receiverImage = (ImageView) receiver;

			DragState dragState = (DragState) e.getLocalState();

			ImageView draggedImage = (ImageView) dragState.view;
			// get dragged image drawable
			Drawable draggedDrawable = draggedImage.getDrawable();
			// reset dragged drawable
			draggedImage.setImageDrawable(receiverImage.getDrawable());

			receiverImage.setImageDrawable(draggedDrawable);
			Object receiverTag = receiver.getTag();
			Object draggedTag = draggedImage.getTag();
			receiver.setTag(draggedTag);
			draggedImage.setTag(receiverTag);
			// Example: dropping slot 4 (path D) on slot 1 (path A) swaps drawables and tags, so
			// slot 1 now holds D. indexOf gives 3 and 0, and the swap puts D at index 0 and A at
			// index 3, matching the slots. Dropping a slot on itself gives the same index twice, a
			// no-op.
			Collections.swap(imagePaths, imagePaths.indexOf(receiver.getTag()), imagePaths.indexOf(draggedImage.getTag()));
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_collage_5_5, container,
				false);

		initViews();

		// Needed before loadImages, which reads entries 0 to 4 of this list.
		imagePaths = Gallery.selectedPaths;

		loadImages();

		return rootView;
	}

	/**
	 * Applies an edit only when the result is OK and the editor has set editSaved. The slot key is
	 * cleared after use, and editSaved is reset, so a stale result cannot be applied twice.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 20:
				if (CollageEditingActivity.editSaved) {

					// An empty or unknown key matches no branch, but editSaved is still cleared.
					if (CollageEditingActivity.selectedSlot.equals("img1")) {
						// Slot N maps to list index N-1. The Uri replaces the tag as well, so
						// later drops still find it with indexOf. setImageURI shows the image
						// without Picasso's resize.
						imagePaths.set(0, CollageEditingActivity.imageUri);
						imageView1.setImageURI(CollageEditingActivity.imageUri);
						imageView1.setTag(CollageEditingActivity.imageUri);
						CollageEditingActivity.selectedSlot = "";

					} else if (CollageEditingActivity.selectedSlot
							.equals("img2")) {
						imagePaths.set(1, CollageEditingActivity.imageUri);
						imageView2.setImageURI(CollageEditingActivity.imageUri);
						imageView2.setTag(CollageEditingActivity.imageUri);
						CollageEditingActivity.selectedSlot = "";

					} else if (CollageEditingActivity.selectedSlot
							.equals("img3")) {
						imagePaths.set(2, CollageEditingActivity.imageUri);
						imageView3.setImageURI(CollageEditingActivity.imageUri);
						imageView3.setTag(CollageEditingActivity.imageUri);
						CollageEditingActivity.selectedSlot = "";

					} else if (CollageEditingActivity.selectedSlot
							.equals("img4")) {
						imagePaths.set(3, CollageEditingActivity.imageUri);
						imageView4.setImageURI(CollageEditingActivity.imageUri);
						imageView4.setTag(CollageEditingActivity.imageUri);
						CollageEditingActivity.selectedSlot = "";

					} else if (CollageEditingActivity.selectedSlot
							.equals("img5")) {
						imagePaths.set(4, CollageEditingActivity.imageUri);
						imageView5.setImageURI(CollageEditingActivity.imageUri);
						imageView5.setTag(CollageEditingActivity.imageUri);
						CollageEditingActivity.selectedSlot = "";

					}

					CollageEditingActivity.editSaved = false;

				}

				break;

			default:
				break;
			}
		}
	}

}
