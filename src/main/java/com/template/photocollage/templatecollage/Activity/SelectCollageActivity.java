/*
 * Shows five grids of collage template thumbnails, one grid per photo count from one to five, and
 * requests a native banner ad. onCreate fills the grids and then requests the banner. Tapping a
 * thumbnail records the chosen template in static fields and starts an interstitial ad behind a
 * loading dialog. When that ad is dismissed or fails to load, the screen opens Gallery and
 * finishes itself, so the static fields are what carry the choice forward. The grid setup methods
 * share the collageGridView, thumbnailIds and thumbAdapter fields, and each one overwrites what
 * the previous call left there.
 */
package com.template.photocollage.templatecollage.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TemplateThumbAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.BaseActivity;
import com.template.photocollage.templatecollage.R;
import com.template.photocollage.templatecollage.View.ExpandableGridView;
import com.template.photocollage.templatecollage.gallery.Gallery;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class SelectCollageActivity extends BaseActivity {

    /**
     * Reassigned by every setupGridN, so after onCreate it refers to the fifth grid only; the
     * click listeners do not read it.
     */
    private ExpandableGridView collageGridView;
    /**
     * Raw list of drawable resource ids. Each loadThumbsN points it at a new list, which the
     * matching setupGridN hands to its adapter right after.
     */
    private ArrayList thumbnailIds;
    private TemplateThumbAdapter thumbAdapter;
    /**
     * Photo count of the chosen template, 1 to 5, set on each thumbnail tap. It is static, so it
     * stays readable after this activity finishes.
     */
    public static int selectedCollageType;
    /**
     * Template key made of a count word plus the 1-based grid position; for example, the third
     * thumbnail in grid 3 gives "three_3".
     */
    public static String selectedCollage;
    /**
     * Sent to Gallery as the "image_uris" extra, and only when the interstitial is dismissed; this
     * class never adds to it.
     */
    public static ArrayList selectedImageUris = new ArrayList();
    /**
     * Holds at most one interstitial. It is replaced on each tap and destroyed in onDestroy.
     */
    InterstitialAd interstitialAd;

    /**
     * Builds the banner view by hand once its ad has loaded. It inflates the native_ad layout into
     * the container, fills the text fields from the ad, and registers the view so the library can
     * track impressions and clicks.
     */
    private void populateNativeBannerAd(NativeBannerAd nativeBannerAd) {
        // Detaches the ad from any view it was registered with before, so it can be bound to the
        // newly inflated one.
        nativeBannerAd.unregisterView();
        NativeAdLayout adLayout = (NativeAdLayout) this.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad, adLayout, false);
        adLayout.addView(adView);
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, adLayout);
        // Emptying the container first keeps it to a single options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);
        TextView titleView = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView socialContextView = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabelView = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView iconView = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        Button callToActionButton = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        callToActionButton.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        callToActionButton.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        titleView.setText(nativeBannerAd.getAdvertiserName());
        socialContextView.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabelView.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the button take clicks; the icon view goes to the library as its own
        // argument.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(callToActionButton);
        nativeBannerAd.registerViewForInteraction(adView, iconView, clickableViews);
    }
    /**
     * Each call looks up its own grid id and rewrites the shared fields before using them, so no
     * call depends on another having run.
     */
    private void setupAllGrids() {
         setupGrid1();
        setupGrid2();
        setupGrid3();
        setupGrid4();
        setupGrid5();
    }

    /**
     * Shows a loading dialog, requests a new interstitial, and leaves the next step to its
     * listener. On load, the dialog closes and the ad shows; on dismissal or error, the screen
     * opens Gallery and finishes. A second tap while an ad is still loading replaces the pending
     * ad.
     */
    private void showInterstitialAd() {
        // Destroys any ad left from an earlier tap, so only the newest request is live.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        final Dialog dialog = new Dialog(SelectCollageActivity.this, R.style.Custom_Dialog);
        // Only the dialog layout itself is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_layout);

        TextView titleText = (TextView) dialog.findViewById(R.id.title);
        titleText.setText("Loading Ad..");

        dialog.show();

        // The ad unit id comes from the fb_Interstitial string resource, and the VIDEO cache flag
        // asks the library to preload video media.
        interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fb_Interstitial));
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reached after the ad shown in onAdLoaded is closed, so the loading dialog is
                // already gone.
                Intent i = new Intent(SelectCollageActivity.this, Gallery.class);

                // The selected URIs go along as a parcelable list extra under "image_uris".
                if (selectedImageUris != null) {
                    i.putParcelableArrayListExtra("image_uris", selectedImageUris);
                }
                startActivityForResult(i, 2);
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                dialog.dismiss();
                // A failed load still lets the user continue: the dialog closes and Gallery opens
                // without the image_uris extra.
                Intent i = new Intent(SelectCollageActivity.this, Gallery.class);
                startActivity(i);
                finish();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                dialog.dismiss();
                // The ad is shown only once it has loaded; the dialog is closed first so it does
                // not sit over the ad.
                interstitialAd.show();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Binds grid 1 to the twelve one-photo thumbnails. A tap at position p sets type 1, sets
     * Gallery's maxSelection to 1 and selects "one_" + (p + 1), then starts the interstitial; for
     * example, position 0 gives "one_1".
     */
    private void setupGrid1() {
        collageGridView = (ExpandableGridView) findViewById(R.id.grid_collage_1);
        collageGridView.setExpanded(true);

        // Must run before the adapter is built, because the adapter takes whatever list the field
        // holds at that moment.
        loadThumbs1();

        thumbAdapter = new TemplateThumbAdapter(this, thumbnailIds);
        collageGridView.setAdapter(thumbAdapter);
        collageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCollageType = 1;
                // Sets Gallery's static maxSelection to this grid's photo count.
                Gallery.maxSelection = 1;
                selectedCollage = "one_" + (position + 1);
                showInterstitialAd();
            }
        });
    }

    /**
     * Ids are added in thumbnail order, so list index p matches the key number p + 1 set on tap.
     */
    private void loadThumbs1() {
        thumbnailIds = new ArrayList<>();
        thumbnailIds.add(R.drawable.templatesthume_1_1);
        thumbnailIds.add(R.drawable.templatesthume_1_2);
        thumbnailIds.add(R.drawable.templatesthume_1_3);
        thumbnailIds.add(R.drawable.templatesthume_1_4);
        thumbnailIds.add(R.drawable.templatesthume_1_5);
        thumbnailIds.add(R.drawable.templatesthume_1_6);
        thumbnailIds.add(R.drawable.templatesthume_1_7);
        thumbnailIds.add(R.drawable.templatesthume_1_8);
        thumbnailIds.add(R.drawable.templatesthume_1_9);
        thumbnailIds.add(R.drawable.templatesthume_1_10);
        thumbnailIds.add(R.drawable.templatesthume_1_11);
        thumbnailIds.add(R.drawable.templatesthume_1_12);

    }

    /**
     * Same pattern as setupGrid1 for two-photo templates: type 2, maxSelection 2, and keys "two_1"
     * to "two_12".
     */
    private void setupGrid2() {
        collageGridView = (ExpandableGridView) findViewById(R.id.grid_collage_2);
        collageGridView.setExpanded(true);

        loadThumbs2();

        thumbAdapter = new TemplateThumbAdapter(this, thumbnailIds);
        collageGridView.setAdapter(thumbAdapter);
        collageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCollageType = 2;
                Gallery.maxSelection = 2;
                selectedCollage = "two_" + (position + 1);
                showInterstitialAd();
            }
        });
    }

    private void loadThumbs2() {
        thumbnailIds = new ArrayList<>();
        thumbnailIds.add(R.drawable.templatesthume_2_1);
        thumbnailIds.add(R.drawable.templatesthume_2_2);
        thumbnailIds.add(R.drawable.templatesthume_2_3);
        thumbnailIds.add(R.drawable.templatesthume_2_4);
        thumbnailIds.add(R.drawable.templatesthume_2_5);
        thumbnailIds.add(R.drawable.templatesthume_2_6);
        thumbnailIds.add(R.drawable.templatesthume_2_7);
        thumbnailIds.add(R.drawable.templatesthume_2_8);
        thumbnailIds.add(R.drawable.templatesthume_2_9);
        thumbnailIds.add(R.drawable.templatesthume_2_10);
        thumbnailIds.add(R.drawable.templatesthume_2_11);
        thumbnailIds.add(R.drawable.templatesthume_2_12);


    }

    /**
     * Same pattern for three-photo templates: type 3, maxSelection 3, and keys "three_1" to
     * "three_12".
     */
    private void setupGrid3() {
        collageGridView = (ExpandableGridView) findViewById(R.id.grid_collage_3);
        collageGridView.setExpanded(true);

        loadThumbs3();

        thumbAdapter = new TemplateThumbAdapter(this, thumbnailIds);
        collageGridView.setAdapter(thumbAdapter);
        collageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCollageType = 3;
                Gallery.maxSelection = 3;
                selectedCollage = "three_" + (position + 1);
                showInterstitialAd();
            }
        });
    }

    private void loadThumbs3() {
        thumbnailIds = new ArrayList<>();
        thumbnailIds.add(R.drawable.templatesthume_3_1);
        thumbnailIds.add(R.drawable.templatesthume_3_2);
        thumbnailIds.add(R.drawable.templatesthume_3_3);
        thumbnailIds.add(R.drawable.templatesthume_3_4);
        thumbnailIds.add(R.drawable.templatesthume_3_5);
        thumbnailIds.add(R.drawable.templatesthume_3_6);
        thumbnailIds.add(R.drawable.templatesthume_3_7);
        thumbnailIds.add(R.drawable.templatesthume_3_8);
        thumbnailIds.add(R.drawable.templatesthume_3_9);
        thumbnailIds.add(R.drawable.templatesthume_3_10);
        thumbnailIds.add(R.drawable.templatesthume_3_11);
        thumbnailIds.add(R.drawable.templatesthume_3_12);


    }

    /**
     * Same pattern for four-photo templates: type 4, maxSelection 4, and keys "four_1" to
     * "four_12".
     */
    private void setupGrid4() {
        collageGridView = (ExpandableGridView) findViewById(R.id.grid_collage_4);
        collageGridView.setExpanded(true);

        loadThumbs4();

        thumbAdapter = new TemplateThumbAdapter(this, thumbnailIds);
        collageGridView.setAdapter(thumbAdapter);
        collageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCollageType = 4;
                Gallery.maxSelection = 4;
                selectedCollage = "four_" + (position + 1);
                showInterstitialAd();
            }
        });
    }

    private void loadThumbs4() {
        thumbnailIds = new ArrayList<>();
        thumbnailIds.add(R.drawable.templatesthume_4_1);
        thumbnailIds.add(R.drawable.templatesthume_4_2);
        thumbnailIds.add(R.drawable.templatesthume_4_3);
        thumbnailIds.add(R.drawable.templatesthume_4_4);
        thumbnailIds.add(R.drawable.templatesthume_4_5);
        thumbnailIds.add(R.drawable.templatesthume_4_6);
        thumbnailIds.add(R.drawable.templatesthume_4_7);
        thumbnailIds.add(R.drawable.templatesthume_4_8);
        thumbnailIds.add(R.drawable.templatesthume_4_9);
        thumbnailIds.add(R.drawable.templatesthume_4_10);
        thumbnailIds.add(R.drawable.templatesthume_4_11);
        thumbnailIds.add(R.drawable.templatesthume_4_12);


    }

    /**
     * Grid 5 holds only five thumbnails, so its keys run from "five_1" to "five_5".
     */
    private void setupGrid5() {
        collageGridView = (ExpandableGridView) findViewById(R.id.grid_collage_5);
        collageGridView.setExpanded(true);

        loadThumbs5();

        thumbAdapter = new TemplateThumbAdapter(this, thumbnailIds);
        collageGridView.setAdapter(thumbAdapter);
        collageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCollageType = 5;
                Gallery.maxSelection = 5;
                selectedCollage = "five_" + (position + 1);
                showInterstitialAd();
            }
        });
    }

    /**
     * Five entries here against twelve in the other grids, covering positions 0 to 4.
     */
    private void loadThumbs5() {
        thumbnailIds = new ArrayList<>();
        thumbnailIds.add(R.drawable.templatesthume_5_1);
        thumbnailIds.add(R.drawable.templatesthume_5_2);
        thumbnailIds.add(R.drawable.templatesthume_5_3);
        thumbnailIds.add(R.drawable.templatesthume_5_4);
        thumbnailIds.add(R.drawable.templatesthume_5_5);

    }

    /**
     * Requests the banner asynchronously. The view is built only in onAdLoaded; on error nothing
     * happens and the container stays empty.
     */
    private void loadNativeBannerAd() {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, this.getResources().getString(R.string.fb_native_banner_2));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
                // Acts only when the callback is for this request's own ad object.
                if (nativeBannerAd != null && nativeBannerAd == ad) {
                    SelectCollageActivity.this.populateNativeBannerAd(nativeBannerAd);
                }

            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Takes a View to fit a click-handler signature and forwards to the back action.
     */
    public void imageback(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }


    /**
     * The layout must be set first, because both following steps look up views in it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_collage);
        setupAllGrids();
        loadNativeBannerAd();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A late callback of the interstitial must not show it or open Gallery from a closed
        // screen.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
