/*
 * Shows the finished collage and the path it was saved to, both read from static fields of
 * CollageEditingActivity, along with a native banner ad rendered from a library template. Every
 * click on the screen goes to onClick, which builds one send intent carrying the saved file as a
 * FileProvider content URI. The intent is then aimed at one app package or offered through a
 * system chooser, or the screen closes instead. Package checks decide whether to launch the target
 * app or show a toast.
 */
package com.template.photocollage.templatecollage.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.BaseActivity;
import com.template.photocollage.templatecollage.R;

import java.io.File;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private String logTag = "Shareactiity";
    private LinearLayout whatsappButton, instagramButton, facebookButton, hikeButton, shareMoreButton;
    private TextView pathText;
    private ImageView backButton;
    private ImageView finalImageView;
    /**
     * Combined with appName to form the share text "<appName> Created By : <shareUrl>".
     */
    public static String shareUrl = "https://play.google.com/store/apps/details?id=com.template.photocollage.templatecollage";
    public static String appName = "Template Collage Maker";
    /**
     * Holds the result of the latest install check and is read only within the same click case.
     */
    private boolean isAppInstalled;

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
     * final return means it is installed.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Binds every button to this activity's onClick and loads the banner last, after the image and
     * path are shown.
     */
    private void initViews() {
        finalImageView = findViewById(R.id.ivFinalImage);
        finalImageView.setImageBitmap(CollageEditingActivity.collageBitmap);
        // The image also goes to onClick, which builds the send intent but matches no case for it.
        finalImageView.setOnClickListener(this);

        whatsappButton = findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);
        facebookButton = findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);
        instagramButton = findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);
        hikeButton = findViewById(R.id.iv_Hike);
        hikeButton.setOnClickListener(this);
        shareMoreButton = findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);
        backButton = findViewById(R.id.imageBack);
        backButton.setOnClickListener(this);
        pathText = findViewById(R.id.path);
        pathText.setText(CollageEditingActivity.savedFilePath);
        loadNativeBannerAd();

    }
    /**
     * Uses the library's render helper instead of a hand-built layout. On load, it colours the
     * template, renders it at the 120 height type and appends it to the container. Errors are
     * ignored, which leaves the container empty.
     */
    void loadNativeBannerAd() {
        final NativeAdViewAttributes attributes = new NativeAdViewAttributes();

        final NativeBannerAd banner = new NativeBannerAd(ShareActivity.this,ShareActivity.this.getResources().getString(R.string.fb_native_banner_2));
        banner.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                attributes.setBackgroundColor(Color.WHITE);
                attributes.setTitleTextColor(Color.BLACK);
                attributes.setDescriptionTextColor(Color.BLACK);
                attributes.setButtonBorderColor(Color.RED);
                attributes.setButtonTextColor(Color.RED);
                View adView = NativeBannerAdView.render(ShareActivity.this, banner, NativeBannerAdView.Type.HEIGHT_120, attributes);
                LinearLayout nativeBannerAdContainer = ShareActivity.this.findViewById(R.id.native_banner_ad_container);
                nativeBannerAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        banner.loadAd();
    }

    @Override
    public void onClick(View view) {
        // The intent is built for every click, including back, before the switch picks a target.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareActivity.appName + " Created By : " + ShareActivity.shareUrl);
        // The authority is the package name plus ".provider" and has to match a provider declared
        // for this app. A content URI is sent instead of a file path so the receiving app can read
        // the file through the granted read flag.
        Uri screenshotUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(CollageEditingActivity.savedFilePath));
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Grants the receiving app read access to the content URI.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        switch (view.getId()) {
            //whatsapp
            case R.id.iv_whatsapp:
                // Checking the install first means a missing app shows a toast instead of a failed
                // launch.
                isAppInstalled = isPackageInstalled("com.whatsapp");
                if (isAppInstalled) {
                    Log.e("TAG", "iv_whatsup_share");
                    sharingIntent.setPackage("com.whatsapp");
                    startActivity(sharingIntent);

                } else {
                    Toast.makeText(this, "Whatsapp not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            //facebook
            case R.id.iv_facebook:
                isAppInstalled = isPackageInstalled("com.facebook.katana");
                if (isAppInstalled) {
                    sharingIntent.setPackage("com.facebook.katana");
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(sharingIntent);
                } else {
                    Toast.makeText(this, "Facebook not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_instagram:
                isAppInstalled = isPackageInstalled("com.instagram.android");
                if (isAppInstalled) {
                    sharingIntent.setPackage("com.instagram.android");
                    // If the package is installed but nothing in it takes the send intent, the
                    // exception is swallowed and the click does nothing.
                    try {
                        startActivity(sharingIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Hike:
                // There is no install check here; any failure to launch is caught and reported
                // with a toast.
                try {
                    sharingIntent.setPackage("com.bsb.hike");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Share_More:
                // The chooser lists each app that accepts an image send, under the given title.
                startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
                break;
            case R.id.imageBack:
                // This is the last case, so it needs no break.
                this.finish();


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        initViews();
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
