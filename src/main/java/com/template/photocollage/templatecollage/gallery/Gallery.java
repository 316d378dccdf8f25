/*
 * Lets the user pick up to maxSelection images from the device's image folders. onCreate binds the
 * views, empties the shared selection and calls setupViews, which hides the lists behind a
 * progress layout while FolderLoadTask loads the folders and the first folder's image paths in the
 * background. onPostExecute then builds the folder and photo adapters and reveals the lists.
 * Tapping a folder reloads the grid, and tapping a photo toggles it in the static selectedPaths,
 * after which refreshSelectedView rebuilds the selected strip and the count. The next button opens
 * CollageEditingActivity only when enough images are picked.
 */
package com.template.photocollage.templatecollage.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FolderAdapter;
import com.GridSpacingItemDecoration;
import com.BaseActivity;
import com.ImageFolder;
import com.PhotoAdapter;
import com.PhotoUtils;
import com.RecyclerItemClickListener;
import com.SelectedPhotoAdapter;
import com.template.photocollage.templatecollage.Activity.CollageEditingActivity;
import com.template.photocollage.templatecollage.Activity.SelectCollageActivity;
import com.template.photocollage.templatecollage.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Gallery extends BaseActivity {
    public static Activity activity;

    public static RecyclerView selectedRecycler;

    public static RecyclerView photoList;

    public static TextView imageCountText;

    public static PhotoAdapter photoAdapter;

    public static SelectedPhotoAdapter selectedAdapter;

    /**
     * Because the list is static, the selection outlives any one Gallery instance; onCreate
     * empties it on each launch.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * The photo click handler refuses picks beyond this cap, and refreshSelectedView warns when
     * the size reaches it exactly.
     */
    public static int maxSelection = 8;

    /**
     * This is reset to 0 in setupViews to match the first folder, which FolderLoadTask shows
     * initially.
     */
    public static int selectedIndex;

    Context context;

    TextView headerText;

    LinearLayout header;

    ImageView backButton;

    RecyclerView folderRecycler;
    FolderAdapter folderAdapter;
    ArrayList<ImageFolder> folders = new ArrayList<>();
    ArrayList<String> photoPaths = new ArrayList<>();

    private LinearLayout nextLayout;

    private TextView nextButton;

    ImageView deleteAllButton;

    private TextView totalCountText;
    RelativeLayout progressLayout;
    int screenWidth;
    int screenHeight;

    /**
     * Builds a new SelectedPhotoAdapter from selectedPaths instead of notifying the old one, and
     * hides the strip when the list is empty. It reads the static views and photoAdapter, so it
     * relies on onCreate and FolderLoadTask having set them.
     */
    public static void refreshSelectedView(Context mContext) {
        selectedAdapter = null;
        if (selectedPaths.size() > 0) {
            selectedAdapter = new SelectedPhotoAdapter(mContext, selectedPaths);
            selectedRecycler.setAdapter(selectedAdapter);
            selectedRecycler.setVisibility(View.VISIBLE);
        } else {
            selectedRecycler.setVisibility(View.GONE);
        }

        // This fires on the click that brings the count to exactly maxSelection, e.g. the 8th
        // image; a 9th click is refused in the photo handler instead.
        if (selectedPaths.size() == maxSelection) {
            Toast.makeText(mContext, "Maximum " + maxSelection + " Selected", Toast.LENGTH_SHORT).show();
        }

        // Notifying the grid lets each cell redraw its selected overlay from the updated list.
        photoAdapter.notifyDataSetChanged();

        imageCountText.setText("" + selectedPaths.size());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void back(View view) {
        onBackPressed();
    }

    public void nothing(View view) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galley);
        activity = this;
        context = this;
        // The static list may still hold entries from an earlier Gallery, so it is emptied before
        // the selection strip is built from it.
        selectedPaths.clear();
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedToEditing();
            }
        });
        headerText = (TextView) findViewById(R.id.my_header_text);
        header = (LinearLayout) findViewById(R.id.lheader);

        backButton = (ImageView) findViewById(R.id.ivoption);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        folderRecycler = (RecyclerView) findViewById(R.id.rcvfolder);
        photoList = (RecyclerView) findViewById(R.id.rcvphotos);
        nextLayout = (LinearLayout) findViewById(R.id.linnext);

        selectedRecycler = (RecyclerView) findViewById(R.id.rcvselected);
        imageCountText = (TextView) findViewById(R.id.tvImageCount);
        deleteAllButton = (ImageView) findViewById(R.id.img_delete_all_selected);
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
            }
        });
        totalCountText = (TextView) findViewById(R.id.tvTotalCount);
        progressLayout = (RelativeLayout) findViewById(R.id.relpbar);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // This shows the cap; the live count goes into imageCountText.
        totalCountText.setText(maxSelection + " Selected");

        setupViews();

    }

    private void setupViews() {


        // setting header text


        headerText.setText("Select Image");
        selectedIndex = 0;


        //initialize and setting up folder recycler view

        folderRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        folderRecycler.setItemAnimator(new DefaultItemAnimator());

        // The folder strip, photo grid and next bar stay hidden, with the progress layout shown,
        // until FolderLoadTask's onPostExecute reveals them.
        folderRecycler.setVisibility(View.GONE);

        //initialize and setting up photo item view
        photoList.setVisibility(View.GONE);
        nextLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        // The task runs asynchronously. Because the lists stay hidden until it ends, the listeners
        // added below only receive taps once folderAdapter and photoAdapter exist.
        new FolderLoadTask().execute();


        selectedRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        selectedAdapter = new SelectedPhotoAdapter(context, selectedPaths);
        selectedRecycler.setAdapter(selectedAdapter);

        //item listeners for folder and photo clicks
        setupItemListeners();

        imageCountText.setText(String.valueOf(getSelectedPaths().size()));
    }

    //setting item listeners
    private void setupItemListeners() {
        // Switches the grid to the tapped folder by loading its image paths on the UI thread and
        // building a fresh PhotoAdapter. selectedPaths is untouched, so picks from other folders
        // stay selected.
        folderRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, folderRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                imageCountText.setText(String.valueOf(getSelectedPaths().size()));
                selectedIndex = position;
                folderAdapter.notifyDataSetChanged();
                photoPaths = PhotoUtils.getImagePaths(context, folders.get(position).getFolderPath());
                photoAdapter = new PhotoAdapter(context, photoPaths);
                photoList.setAdapter(photoAdapter);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        photoList.addOnItemTouchListener(new RecyclerItemClickListener(context, photoList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This writes the count from before the toggle; refreshSelectedView rewrites it
                // afterwards, and a refused pick leaves the count unchanged.
                imageCountText.setText(String.valueOf(getSelectedPaths().size()));
                boolean shouldRefresh = true;

                // The overlay's visibility serves as the tapped image's current selected state.
                RelativeLayout selectedOverlay = (RelativeLayout) view.findViewById(R.id.relselected);

                if (selectedOverlay.getVisibility() == View.VISIBLE) {

                    // remove(Object) drops the first entry equal to this path.
                    selectedPaths.remove(photoPaths.get(position));

                    selectedOverlay.setVisibility(View.GONE);

                } else if (selectedPaths.size() < maxSelection) {

                    //limiting to maxSelection
                    selectedPaths.add(photoPaths.get(position));

                    selectedOverlay.setVisibility(View.VISIBLE);

                } else {
                    // At the cap nothing changes, so the refresh is skipped, e.g. a 9th pick with
                    // maxSelection 8 only shows the toast.
                    shouldRefresh = false;
                    Toast.makeText(context, "Maximum " + maxSelection + " Selected", Toast.LENGTH_SHORT).show();
                }

                //refreshing selection view

                if (shouldRefresh) {
                    refreshSelectedView(context);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    private void clearSelection() {
        // Removing from the end keeps each index valid when it is reached; counting upward would
        // skip entries as later items shift down.
        for (int i = getSelectedPaths().size() - 1; i >= 0; i--) {
            removeSelectedAt(i);
        }
        imageCountText.setText("0");
        // the adapter is cleared once the selection became empty
        if (selectedAdapter != null) {
            selectedAdapter.notifyDataSetChanged();
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void proceedToEditing() {
        // At least selectedCollageType images are required and more are accepted, e.g. a value of
        // 4 with 3 picks shows the toast.
        if (selectedPaths.size() < SelectCollageActivity.selectedCollageType) {
            Toast.makeText(this, "You must have to select " + SelectCollageActivity.selectedCollageType + " pic", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, CollageEditingActivity.class);
            startActivity(intent);
        }

    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void removeSelectedAt(int index) {
        // Only indices below the current size are removed; larger ones are ignored.
        if (index < selectedPaths.size()) {
            // An edited collage slot leaves its Uri in the list, so the entry is not read as a
            // String.
            selectedPaths.remove(index);
        }
    }

    /**
     * Only reports on the selection and starts nothing; the message depends on whether the count
     * equals maxSelection exactly.
     */
    public void option(View view) {

        if (selectedPaths.size() == maxSelection) {
            Toast.makeText(this, "Select Image is --- " + " " + getSelectedPaths().size(), Toast.LENGTH_LONG).show();
        } else {
            PhotoUtils.showToast(context, "Select total " + maxSelection + " images to make a video ");
        }
    }

    public class FolderLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread and replaces folders and photoPaths, which onPostExecute then
            // hands to the adapters.
            folders = PhotoUtils.getFolders(context);
            // The first folder is shown initially, matching selectedIndex 0. With no folder the
            // photo list stays empty.
            if (!folders.isEmpty()) {
                photoPaths = PhotoUtils.getImagePaths(context, folders.get(0).getFolderPath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            //setting up folder adapter
            folderAdapter = new FolderAdapter(context, folders);
            folderRecycler.setAdapter(folderAdapter);

            //setting up photo adapter
            photoList.setLayoutManager(new GridLayoutManager(context, 3));
            // The spacing scales with screen width relative to 1080px: a 1080px screen gives 20px,
            // and a 720px one gives 14400 / 1080 = 13 after integer division.
            photoList.addItemDecoration(new GridSpacingItemDecoration(3, (20 * getResources().getDisplayMetrics().widthPixels) / 1080, true));

            // The photo click handler indexes photoPaths by grid position, so this adapter and
            // that list must stay in step.
            photoAdapter = new PhotoAdapter(context, photoPaths);
            photoList.setAdapter(photoAdapter);
            progressLayout.setVisibility(View.GONE);
            nextLayout.setVisibility(View.VISIBLE);
            folderRecycler.setVisibility(View.VISIBLE);
            photoList.setVisibility(View.VISIBLE);
        }
    }

}
