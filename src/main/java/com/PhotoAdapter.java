/*
 * Feeds a RecyclerView with a square thumbnail for each image path and marks the chosen ones.
 * onCreateViewHolder inflates image_item into an ImageViewHolder. onBindViewHolder sizes the frame
 * and check mark from the screen width, loads the path with Glide and shows the selection overlay
 * when Gallery.selectedPaths contains that path.
 */
package com;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.template.photocollage.templatecollage.R;
import com.template.photocollage.templatecollage.gallery.Gallery;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<String> paths;
    int screenWidth, screenHeight;

    public PhotoAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new ImageViewHolder(layoutInflater.inflate(R.layout.image_item, parent, false));
    }

    public void bindImageViewHolder(ImageViewHolder holder, int position) {
        // The tile is square at screenWidth*315/1080, which is 210 px on a 720 px wide screen; the
        // centred check mark there is 720*102/1080 = 68 px.
        holder.frame.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 315 / 1080, screenWidth * 315 / 1080));
        RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(screenWidth * 102 / 1080, screenWidth * 102 / 1080);
        doneParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.doneCheck.setLayoutParams(doneParams);
        String path = paths.get(position);
        Glide.with(context).load(path).into(holder.image);
        // Selection is matched by path string, not by position. Both branches are needed because a
        // recycled holder may still show the overlay from another path.
        if (Gallery.selectedPaths.contains(path)) {
            holder.selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.selectedOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ImageViewHolder instances.
        bindImageViewHolder((ImageViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    /**
     * Looks up the item's views once per inflated item; each cast requires image_item to use these
     * view types for these ids.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;
        CardView card;
        ImageView image, doneCheck;
        RelativeLayout selectedOverlay;

        public ImageViewHolder(View itemView) {
            super(itemView);
            frame = (FrameLayout) itemView.findViewById(R.id.frame_pitem);
            card = (CardView) itemView.findViewById(R.id.card_pitem);
            image = (ImageView) itemView.findViewById(R.id.ivpic);
            doneCheck = (ImageView) itemView.findViewById(R.id.ivseldone);
            selectedOverlay = (RelativeLayout) itemView.findViewById(R.id.relselected);
        }
    }
}
