/*
 * Shows two selected pictures in one collage layout and lets the user edit or swap them.
 * onCreateView wires both ImageViews to this fragment's listeners, adopts the gallery's path list
 * and loads its first two entries. A click stores the slot and its tag in static fields of
 * CollageEditingActivity and opens ImageEditActivity, and onActivityResult reads the edited image
 * back from those fields. A drag and drop between the two slots swaps their pictures, tags and
 * list entries.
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

public class TwoImageCollage29Fragment extends Fragment implements View.OnClickListener,View.OnDragListener {
	/**
	 * Static, so every instance shares it. After onCreateView it is the same list object as
	 * Gallery.selectedPaths, so set and swap calls here change that list too.
	 */
	public static ArrayList imagePaths = new ArrayList();
	public ImageView image1View, image2View;
	private View rootView;

	class DragState{
		View view;
		DragState(View aView){
			view = aView;
		}
	}

	/**
	 * Needs rootView inflated first. Both slots get this fragment as their click and drag
	 * listener, so either can be drag source or drop target.
	 */
	private void setupViews() {
		image1View = (ImageView) rootView.findViewById(R.id.iv_Image1);
		image1View.setOnClickListener(this);
		image1View.setOnDragListener(this);
		image1View.setOnLongClickListener(new DragStartListener());

		image2View = (ImageView) rootView.findViewById(R.id.iv_Image2);
		image2View.setOnClickListener(this);
		image2View.setOnDragListener(this);
		image2View.setOnLongClickListener(new DragStartListener());
	}
	/**
	 * Needs at least two entries, or get(1) throws IndexOutOfBoundsException. Each entry's
	 * toString() is read as a file path and scaled by Picasso to 700 by 700, with no_image shown
	 * while loading or on failure.
	 */
	private void loadImages() {
		Picasso.with(this.getActivity()).load(new File(imagePaths.get(0).toString())).resize(700, 700)
				.placeholder(R.drawable.no_image).error(R.drawable.no_image)
				.into(image1View);
		Picasso.with(this.getActivity()).load(new File(imagePaths.get(1).toString())).resize(700, 700)
				.placeholder(R.drawable.no_image).error(R.drawable.no_image)
				.into(image2View);
		// Each tag is the list entry itself, so onDrag finds list indexes with indexOf, and
		// onClick passes the tag on as cachedObject.
		image1View.setTag(imagePaths.get(0));
		image2View.setTag(imagePaths.get(1));
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit, or any request code other than 20, leaves the slots untouched.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode != 20) {
				return;
			}
			// selectedSlot names the slot chosen in onClick. It is reset to "" so a later result
			// cannot be applied to that slot again.
			if (CollageEditingActivity.editSaved) {
				if (CollageEditingActivity.selectedSlot.equals("img1")) {
					imagePaths.set(0, CollageEditingActivity.imageUri);
					image1View.setImageURI(CollageEditingActivity.imageUri);
					image1View.setTag(CollageEditingActivity.imageUri);
					CollageEditingActivity.selectedSlot = "";
				}else
				if (CollageEditingActivity.selectedSlot.equals("img2")) {
					imagePaths.set(1, CollageEditingActivity.imageUri);
					image2View.setImageURI(CollageEditingActivity.imageUri);
					image2View.setTag(CollageEditingActivity.imageUri);
					CollageEditingActivity.selectedSlot = "";
				}


				// Cleared even when no slot matched, so a later OK result applies nothing unless
				// editSaved is set true again.
				CollageEditingActivity.editSaved = false;
			}
		}
	}
	public void onClick(View view) {
			Intent gotoEditPage;
			switch (view.getId()) {
				case R.id.iv_Image1:
					CollageEditingActivity.selectedSlot = "img1";
					CollageEditingActivity.cachedObject = image1View.getTag();
					gotoEditPage = new Intent(getActivity(), ImageEditActivity.class);
					break;
				case R.id.iv_Image2:
					CollageEditingActivity.selectedSlot = "img2";
					CollageEditingActivity.cachedObject = image2View.getTag();
					gotoEditPage = new Intent(getActivity(), ImageEditActivity.class);
					break;
				default:
					return;
			}
			// Request code 20 is the one onActivityResult accepts. The slot comes back through
			// selectedSlot, not through the result Intent.
			startActivityForResult(gotoEditPage, 20);
		}
	/**
	 * Order matters: setupViews needs rootView, and loadImages needs both the views and imagePaths
	 * set.
	 */
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		rootView = layoutInflater.inflate(R.layout.fragment_collage_2_9, viewGroup, false);
		setupViews();
		imagePaths = Gallery.selectedPaths;
		loadImages();
		return rootView;
	}

	/**
	 * Returns true for every event, including ACTION_DRAG_STARTED, which Android requires before
	 * it delivers the drop to this view.
	 */
	public boolean onDrag(View view, DragEvent dragEvent) {
		// On drop, swap image and tag between the dragged view and the target view
		if(dragEvent.getAction() == DragEvent.ACTION_DROP){
			ImageView imageView = (ImageView) view;
			// view is the drop target and imageView2 is the source from onLongClick. Dropping a
			// slot on itself makes each swap below a no-op.
			ImageView imageView2 = (ImageView) ((DragState)dragEvent.getLocalState()).view;

			Drawable drawable = imageView2.getDrawable();
			imageView2.setImageDrawable(imageView.getDrawable());
			imageView.setImageDrawable(drawable);

			Object tag = view.getTag();
			view.setTag(imageView2.getTag());
			imageView2.setTag(tag);
			// Runs after the tag swap. Example: target at index 0 tagged A, source at index 1
			// tagged B. The target now holds B and the source A, so indexOf gives 1 and 0, and the
			// list becomes [B, A].
			Collections.swap(imagePaths, imagePaths.indexOf(view.getTag()), imagePaths.indexOf(imageView2.getTag()));
		}
		return true;
	}
	class DragStartListener implements View.OnLongClickListener{

		public boolean onLongClick(View v) {
			v.startDrag(ClipData.newPlainText("",""),
					new View.DragShadowBuilder(v),
					new DragState(v),
					0);
			// Returning true consumes the long press, so the click listener does not also open the
			// editor.
			return true;
		}
	}

}
