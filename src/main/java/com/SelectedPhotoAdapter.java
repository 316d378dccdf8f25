/*
 * Feeds a RecyclerView with thumbnails of the chosen images, each with a close button.
 * onCreateViewHolder inflates selimage_item into a SelectedViewHolder. onBindViewHolder sizes the
 * outer tile, the inner image area and the close button from the screen width and loads the entry
 * with Glide. It also wires the close button to remove that entry from Gallery.selectedPaths and
 * call Gallery.refreshSelectedView.
 */
package com;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.template.photocollage.templatecollage.R;
import com.template.photocollage.templatecollage.gallery.Gallery;

import java.util.ArrayList;

public class SelectedPhotoAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<String> paths;
    int screenWidth, screenHeight;

    public SelectedPhotoAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public SelectedViewHolder createSelectedViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new SelectedViewHolder(layoutInflater.inflate(R.layout.selimage_item, parent, false));
    }

    public void bindSelectedViewHolder(SelectedViewHolder holder, final int position) {
        // On a 720 px wide screen the tile is 720*235/1080 = 156 by 720*245/1080 = 163 px, the
        // inner area is 142 by 147 px and the close button is 36 px square.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 235 / 1080, screenWidth * 245 / 1080);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(screenWidth * 20 / 1080, screenWidth * 23 / 1080, 0, screenWidth * 17 / 1080);
        holder.itemLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(screenWidth * 213 / 1080, screenWidth * 221 / 1080);
        innerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.innerLayout.setLayoutParams(innerParams);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(screenWidth * 55 / 1080, screenWidth * 55 / 1080);
        // With only this rule inside the RelativeLayout, the close button sits at the tile's
        // top-right corner.
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.closeButton.setLayoutParams(deleteParams);
        // An edited collage slot leaves its Uri in the list; its text is the saved file's path.
        Glide.with(context).load(String.valueOf((Object) paths.get(position))).into(holder.selectedImage);
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by index, because an int argument selects List.remove(int). The index is
                // the position captured when this holder was bound, and
                // Gallery.refreshSelectedView then updates the display.
                Gallery.selectedPaths.remove(position);
                Gallery.refreshSelectedView(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SelectedViewHolder
        // instances.
        bindSelectedViewHolder((SelectedViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectedViewHolder(parent, viewType);
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout innerLayout, itemLayout;
        ImageView selectedImage, closeButton;

        /**
         * Looks up the item's views once per inflated item; each cast requires selimage_item to
         * use these view types for these ids.
         */
        public SelectedViewHolder(View itemView) {
            super(itemView);
            selectedImage = (ImageView) itemView.findViewById(R.id.ivsel);
            closeButton = (ImageView) itemView.findViewById(R.id.ivclose);
            innerLayout = (RelativeLayout) itemView.findViewById(R.id.relsin);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.relsitem);
        }
    }
}
