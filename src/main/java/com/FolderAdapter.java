/*
 * Feeds a RecyclerView with one tile per image folder, showing the folder's cover image and name.
 * onCreateViewHolder inflates folder_item into a FolderViewHolder. onBindViewHolder sizes the tile
 * in pixels scaled from the screen size read in the constructor, loads the cover with Glide and
 * highlights the tile whose position equals Gallery.selectedIndex.
 */
package com;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.template.photocollage.templatecollage.R;
import com.template.photocollage.templatecollage.gallery.Gallery;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<ImageFolder> folders;
    int screenWidth, screenHeight;

    public FolderAdapter(Context context, ArrayList<ImageFolder> folders) {
        this.context = context;
        this.folders = folders;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new FolderViewHolder(layoutInflater.inflate(R.layout.folder_item, parent, false));
    }

    public void bindFolderViewHolder(FolderViewHolder holder, int position) {
        // Holders are reused across positions, so the transparent branch is needed to clear a
        // highlight left over from an earlier binding.
        if (Gallery.selectedIndex == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.folder_selected);
        } else {
            holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // Sizes scale from the screen width by integer division; on a 720 px wide screen the tile
        // is 720*278/1080 = 185 by 720*304/1080 = 202 px, with margins of 13, 12, 4 and 3 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 278 / 1080, screenWidth * 304 / 1080);
        layoutParams.setMargins(screenWidth * 20 / 1080, screenWidth * 18 / 1080, screenWidth * 6 / 1080, screenWidth * 5 / 1080);
        holder.itemLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams textContainerParams = new RelativeLayout.LayoutParams((screenWidth * 256 | 6) / 1080, (screenWidth * 256 | 6) / 1080);
        textContainerParams.setMargins(0, screenHeight * 8 / 1920, 0, 0);
        textContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.textContainer.setLayoutParams(textContainerParams);
        // Padding scales from the screen height instead: on a 1280 px tall screen each side gets
        // 1280*16/1920 = 10 px.
        holder.textContainer.setPadding(screenHeight * 16 / 1920, screenHeight * 16 / 1920, screenHeight * 16 / 1920, screenHeight * 16 / 1920);
        Glide.with(context).load(folders.get(position).getCoverPath()).into(holder.folderImage);
        holder.folderName.setText(folders.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FolderViewHolder instances.
        bindFolderViewHolder((FolderViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderViewHolder(parent, viewType);
    }

    /**
     * Looks up the tile's views once per inflated item; each cast requires folder_item to use
     * these view types for these ids.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        LinearLayout textContainer;
        ImageView folderImage;
        TextView folderName;

        public FolderViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.relfitem);
            textContainer = (LinearLayout) itemView.findViewById(R.id.linear_fitem);
            folderImage = (ImageView) itemView.findViewById(R.id.ivfolder);
            folderName = (TextView) itemView.findViewById(R.id.tvfname);
        }
    }
}
