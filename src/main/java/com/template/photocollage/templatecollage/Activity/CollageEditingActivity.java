/*
 * Runs the collage editing screen. It shows the layout fragment named by the static key
 * SelectCollageActivity.selectedCollage, offers a thumbnail strip for switching layouts within the
 * family fixed by the number of picked images, and stacks image and text stickers as StickerView
 * children of the main frame. onCreate must bind the views before the first fragment load, and
 * that load must run before the strip setup because it sets collageCount. The id of every added
 * sticker goes into itemIds, which hideAllStickerControls walks on touches and most buttons.
 * Saving waits on an interstitial ad, then draws the main frame into a JPEG under external storage
 * and opens ShareActivity when the write succeeds.
 */
package com.template.photocollage.templatecollage.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CollageAdapter;
import com.StickerAdapter;
import com.ItemControlView;
import com.Collage1_1Fragment;
import com.Collage1_10Fragment;
import com.Collage1_11Fragment;
import com.Collage1_12Fragment;
import com.Collage1_2Fragment;
import com.Collage1_3Fragment;
import com.Collage1_4Fragment;
import com.Collage1_5Fragment;
import com.Collage1_6Fragment;
import com.Collage1_7Fragment;
import com.SingleCollageFragment18;
import com.Collage1_9Fragment;
import com.Collage2_1Fragment;
import com.Collage2_10Fragment;
import com.Collage2_11Fragment;
import com.Collage2_12Fragment;
import com.CollageLayout22Fragment;
import com.CollageLayout23Fragment;
import com.CollageLayout24Fragment;
import com.CollageLayout25Fragment;
import com.CollageLayout26Fragment;
import com.TwoImageCollage27Fragment;
import com.TwoImageCollage28Fragment;
import com.TwoImageCollage29Fragment;
import com.ThreeImageCollage31Fragment;
import com.ThreeImageCollage310Fragment;
import com.Collage3Fragment11;
import com.Collage3Fragment12;
import com.Collage3Fragment2;
import com.Collage3Fragment3;
import com.CollageFragment34;
import com.CollageFragment35;
import com.CollageFragment36;
import com.CollageFragment37;
import com.ThreeImageCollageFragment8;
import com.ThreeImageCollageFragment9;
import com.FourImageCollageFragment1;
import com.FourImageCollageFragment10;
import com.Collage4Fragment11;
import com.Collage4Fragment12;
import com.Collage4Fragment2;
import com.Collage43Fragment;
import com.Collage44Fragment;
import com.Collage45Fragment;
import com.Collage46Fragment;
import com.Collage47Fragment;
import com.Collage48Fragment;
import com.FourImageCollageFragment;
import com.FiveImageCollageFragmentA;
import com.FiveImageCollageFragmentB;
import com.CollageFragment5x3;
import com.CollageFragment5x4;
import com.CollageFragment5x5;
import com.StickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.BaseActivity;
import com.template.photocollage.templatecollage.R;
import com.template.photocollage.templatecollage.View.HorizontalListView;
import com.template.photocollage.templatecollage.gallery.Gallery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.Random;

public class CollageEditingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Name of the directory that saveBitmap creates under the external storage root. The same name
     * is part of savedFilePath and of the logged file URL, so changing it moves every later save.
     */
    public static String folderName = "Template Photo Collage";
    /**
     * Read only by the collage button handler. It starts false, so the first press of that button
     * takes the hide branch.
     */
    public boolean isCollageListHidden = false;
    /**
     * Set to true next to each change of the strip's visibility in onClick. This class never sets
     * it back to false.
     */
    public boolean isPanelChanged = false;
    /**
     * Raw list that loadCollageFragment points at Gallery.selectedPaths, so both names refer to
     * the same list object. Its size at that moment becomes collageCount, which picks the template
     * family. The empty list created here is replaced before onCreate reads it.
     */
    public static ArrayList galleryItems=new ArrayList();
    public static int counter;
    public static boolean editSaved = true;
    public static Object cachedObject;
    /**
     * Request code for the text screen. onActivityResult adds the returned text bitmap only when
     * both this code and RESULT_OK match. Permission requests use their own code, 1, which arrives
     * through a different callback.
     */
    public static int requestCodeAddText = 100;
    public static String selectedSlot;
    /**
     * Last capture of the main frame, assigned just before each save attempt. Because the field is
     * static, the reference outlives this activity instance.
     */
    public static Bitmap collageBitmap;
    public static Uri imageUri;
    /**
     * Absolute path of the most recent JPEG. It is assigned before the output stream opens.
     */
    public static String savedFilePath;

    /**
     * Number of picked images, taken from galleryItems in loadCollageFragment. Only the values 1
     * to 5 lead setupCollageList to give the strip an adapter.
     */
    private int collageCount;
    private HorizontalListView collageList;
    private LinearLayout collageButton;
    /**
     * Thumbnail drawables for the current family. A strip position i maps to the layout key suffix
     * i + 1, so the order of this list must match the numbering of the fragment keys.
     */
    private ArrayList<Integer> collageThumbIds;
    private CollageAdapter collageAdapter;

    private HorizontalListView stickerList;
    StickerAdapter stickerAdapter;
    /**
     * Rebuilt from scratch by loadStickerIds each time the sticker button is pressed. Strip
     * position i uses the drawable at index i.
     */
    ArrayList<Integer> stickerResIds;
    /**
     * Ids of every sticker and text bitmap added to the main frame. Ids are only appended, never
     * removed, and hideAllStickerControls looks each one up to hide its controls.
     */
    ArrayList<Integer> itemIds = new ArrayList<>();
    private Integer selectedStickerRes;
    /**
     * Refers only to the most recently added sticker. Earlier stickers stay reachable through
     * their ids in itemIds.
     */
    private StickerView currentSticker;

    private FrameLayout mainFrame;
    private LinearLayout flipButton;
    private FrameLayout frameContainer;
    private ImageView saveButton;
    private ImageView backButton;
    private LinearLayout stickerButton;
    private LinearLayout textButton;
    private LinearLayout headerLayout;

    /**
     * At most one interstitial is kept. showAdThenSave destroys the previous one before creating
     * the next.
     */
    InterstitialAd interstitialAd;

    /**
     * True while frameContainer shows its front side, that is, rotation 0 or 360 around the
     * vertical axis. The flip button toggles it together with the rotation.
     */
    private boolean isFrontSide = true;
    /**
     * Id given to the sticker being added. It is always made non-negative before use.
     */
    private int randomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call. bindViews then has to run before
        // loadCollageFragment, which clears frameContainer. loadCollageFragment has to run before
        // setupCollageList, which reads the collageCount it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);
        // The banner loads asynchronously. Its listener looks up its container only when the ad
        // arrives, so it doesn't depend on bindViews having run.
        loadNativeBannerAd();
        bindViews();
        loadCollageFragment();
        setupCollageList();
    }


    /**
     * Looks up the header, containers, strips and buttons, and routes every button click to
     * onClick.
     */
    private void bindViews() {
        headerLayout = findViewById(R.id.ll_Header);
        frameContainer = findViewById(R.id.iv_frm);

        collageButton = findViewById(R.id.iv_collage);
        collageButton.setOnClickListener(this);
        collageList = (HorizontalListView) findViewById(R.id.hlv_Collage_1);

        // No adapter is set here. The sticker strip gets its items only when the sticker button
        // calls setupStickerList.
        stickerList = findViewById(R.id.stickergallary);

        flipButton = findViewById(R.id.iv_Flip);
        flipButton.setOnClickListener(this);

        saveButton = findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);

        backButton = findViewById(R.id.iv_Back);
        backButton.setOnClickListener(this);

        mainFrame = findViewById(R.id.FlMainFrame);
        mainFrame.setOnClickListener(this);
        // The touch listener returns false, so the touch is not consumed and the frame's click
        // listener still receives the gesture. Controls are hidden on every touch event delivered
        // to the frame, not just on the final click.
        mainFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAllStickerControls();
                return false;
            }
        });

        textButton = findViewById(R.id.iv_Text);
        textButton.setOnClickListener(this);

        stickerButton = findViewById(R.id.iv_Sticker);
        stickerButton.setOnClickListener(this);
    }

    /**
     * Each call builds a new adapter and a new item listener, replacing the ones set before.
     * Repeated presses of the sticker button therefore leave one active listener, not several.
     */
    private void setupStickerList(){
        loadStickerIds();
        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickerList.setAdapter(stickerAdapter);

        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Every sticker gets the shared itemListener, so touching any sticker runs
                // hideAllStickerControls over all stickers.
                currentSticker = new StickerView(CollageEditingActivity.this,itemListener);
                selectedStickerRes = stickerResIds.get(i);
                currentSticker.setImageResource(selectedStickerRes);
                // Random.nextInt() spans the whole int range, negatives included. The id lets
                // hideAllStickerControls find the view again through findViewById.
                randomId = new Random().nextInt();
                // turn a negative id into its positive counterpart
                if(randomId < 0)
                {
                    // Subtracting twice the value negates it. For example, -7 - (-14) = 7.
                    randomId = randomId - (randomId*2);
                }

                currentSticker.setId(randomId);
                // The id is recorded before the view is attached. The next hideAllStickerControls
                // call then covers this sticker as well.
                itemIds.add(randomId);
                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // v is the tapped sticker, so its own controls show even after another
                        // sticker was added.
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                // The sticker is added as the last child of the main frame, so it draws above the
                // children already there. captureFrame draws it into the saved image too.
                mainFrame.addView(currentSticker);
                // The strip closes after a pick, so one tap adds exactly one sticker. The sticker
                // button must be pressed again to add another.
                stickerList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the list with 49 sticker drawables in display order. Adding or removing an entry
     * changes which drawable each strip position adds.
     */
    private void loadStickerIds(){
        stickerResIds = new ArrayList<>();
        stickerResIds.add(R.drawable.templatessticker_1);
        stickerResIds.add(R.drawable.templatessticker_2);
        stickerResIds.add(R.drawable.templatessticker_3);
        stickerResIds.add(R.drawable.templatessticker_4);
        stickerResIds.add(R.drawable.templatessticker_5);
        stickerResIds.add(R.drawable.templatessticker_6);
        stickerResIds.add(R.drawable.templatessticker_7);
        stickerResIds.add(R.drawable.templatessticker_8);
        stickerResIds.add(R.drawable.templatessticker_9);
        stickerResIds.add(R.drawable.templatessticker_10);
        stickerResIds.add(R.drawable.templatessticker_11);
        stickerResIds.add(R.drawable.templatessticker_12);
        stickerResIds.add(R.drawable.templatessticker_13);
        stickerResIds.add(R.drawable.templatessticker_14);
        stickerResIds.add(R.drawable.templatessticker_15);
        stickerResIds.add(R.drawable.templatessticker_16);
        stickerResIds.add(R.drawable.templatessticker_17);
        stickerResIds.add(R.drawable.templatessticker_18);
        stickerResIds.add(R.drawable.templatessticker_19);
        stickerResIds.add(R.drawable.templatessticker_20);
        stickerResIds.add(R.drawable.templatessticker_21);
        stickerResIds.add(R.drawable.templatessticker_22);
        stickerResIds.add(R.drawable.templatessticker_23);
        stickerResIds.add(R.drawable.templatessticker_24);
        stickerResIds.add(R.drawable.templatessticker_25);
        stickerResIds.add(R.drawable.templatessticker_26);
        stickerResIds.add(R.drawable.templatessticker_27);
        stickerResIds.add(R.drawable.templatessticker_28);
        stickerResIds.add(R.drawable.templatessticker_29);
        stickerResIds.add(R.drawable.templatessticker_30);
        stickerResIds.add(R.drawable.templatessticker_31);
        stickerResIds.add(R.drawable.templatessticker_32);
        stickerResIds.add(R.drawable.templatessticker_33);
        stickerResIds.add(R.drawable.templatessticker_34);
        stickerResIds.add(R.drawable.templatessticker_35);
        stickerResIds.add(R.drawable.templatessticker_36);
        stickerResIds.add(R.drawable.templatessticker_37);
        stickerResIds.add(R.drawable.templatessticker_38);
        stickerResIds.add(R.drawable.templatessticker_39);
        stickerResIds.add(R.drawable.templatessticker_40);
        stickerResIds.add(R.drawable.templatessticker_41);
        stickerResIds.add(R.drawable.templatessticker_42);
        stickerResIds.add(R.drawable.templatessticker_43);
        stickerResIds.add(R.drawable.templatessticker_44);
        stickerResIds.add(R.drawable.templatessticker_45);
        stickerResIds.add(R.drawable.templatessticker_46);
        stickerResIds.add(R.drawable.templatessticker_47);
        stickerResIds.add(R.drawable.templatessticker_48);
        stickerResIds.add(R.drawable.templatessticker_49);
    }

    private void loadCollageFragment() {

        // Clearing the container drops the views of the layout shown so far, and the fragment
        // shown so far is removed, so only the new one below stays registered and is restored
        // when the activity is recreated.
        frameContainer.removeAllViews();
        Fragment shownFragment = getFragmentManager().findFragmentById(R.id.iv_frm);
        if (shownFragment != null) {
            getFragmentManager().beginTransaction().remove(shownFragment).commit();
        }

            // The assignment copies only the reference, so galleryItems sees later changes made
            // through Gallery.selectedPaths. collageCount, however, keeps the size taken here.
            galleryItems=Gallery.selectedPaths;
            collageCount = galleryItems.size();
            FragmentTransaction mFragmentTransaction;
            // Keys have the form family_number, and each branch adds one fragment with tag
            // Collage_f_n. For example, picking the third thumbnail with three images sets
            // "three_3", which adds Collage3Fragment3 tagged Collage_3_3. Some class names don't
            // follow the key pattern ("one_8" maps to SingleCollageFragment18), so trace by key
            // and not by class name. commit() schedules the removal above and this add, and the
            // fragment manager runs them in commit order.
            if (SelectCollageActivity.selectedCollage.equals("one_1")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage1_1Fragment mCollageFragment_1_1 = new Collage1_1Fragment();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_1_1, "Collage_1_1").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("one_2")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage1_2Fragment mCollageFragment_1_2 = new Collage1_2Fragment();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_1_2, "Collage_1_2").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("one_3")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage1_3Fragment m1_3 = new Collage1_3Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m1_3, "Collage_1_3").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("one_4")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage1_4Fragment m1_4 = new Collage1_4Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m1_4, "Collage_1_4").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("one_5")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage1_5Fragment m1_5 = new Collage1_5Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m1_5, "Collage_1_5").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("one_6")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage1_6Fragment m1_6 = new Collage1_6Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m1_6, "Collage_1_6").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("one_7")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage1_7Fragment m1_7 = new Collage1_7Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m1_7, "Collage_1_7").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("one_8")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                SingleCollageFragment18 m1_8 = new SingleCollageFragment18();
                mFragmentTransaction.add(R.id.iv_frm, m1_8, "Collage_1_8").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("one_9")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage1_9Fragment m1_9 = new Collage1_9Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m1_9, "Collage_1_9").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("one_10")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage1_10Fragment m1_10 = new Collage1_10Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m1_10, "Collage_1_10").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("one_11")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage1_11Fragment m1_11 = new Collage1_11Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m1_11, "Collage_1_11").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("one_12")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage1_12Fragment m1_12 = new Collage1_12Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m1_12, "Collage_1_12").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("two_1")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage2_1Fragment mCollageFragment_2_1 = new Collage2_1Fragment();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_2_1, "Collage_2_1").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("two_2")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                CollageLayout22Fragment mCollageFragment_2_2 = new CollageLayout22Fragment();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_2_2, "Collage_2_2").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("two_3")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                CollageLayout23Fragment mCollageFragment_2_3 = new CollageLayout23Fragment();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_2_3, "Collage_2_3").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("two_4")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                CollageLayout24Fragment mCollageFragment_2_4 = new CollageLayout24Fragment();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_2_4, "Collage_2_4").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("two_5")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                CollageLayout25Fragment mCollageFragment_2_5 = new CollageLayout25Fragment();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_2_5, "Collage_2_5").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("two_6")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                CollageLayout26Fragment mCollageFragment_2_6 = new CollageLayout26Fragment();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_2_6, "Collage_2_6").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("two_7")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                TwoImageCollage27Fragment mCollageFragment_2_7 = new TwoImageCollage27Fragment();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_2_7, "Collage_2_7").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("two_8")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                TwoImageCollage28Fragment m2_8 = new TwoImageCollage28Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m2_8, "Collage_2_8").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("two_9")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                TwoImageCollage29Fragment m2_9 = new TwoImageCollage29Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m2_9, "Collage_2_9").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("two_10")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage2_10Fragment m2_10 = new Collage2_10Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m2_10, "Collage_2_10").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("two_11")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage2_11Fragment m2_11 = new Collage2_11Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m2_11, "Collage_2_11").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("two_12")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage2_12Fragment m2_12 = new Collage2_12Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m2_12, "Collage_2_12").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("three_1")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                ThreeImageCollage31Fragment mCollageFragment_3_1 = new ThreeImageCollage31Fragment();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_3_1, "Collage_3_1").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("three_2")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage3Fragment2 mCollageFragment_3_2 = new Collage3Fragment2();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_3_2, "Collage_3_2").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("three_3")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage3Fragment3 mCollageFragment_3_3 = new Collage3Fragment3();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_3_3, "Collage_3_3").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("three_4")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                CollageFragment34 mCollageFragment_3_4 = new CollageFragment34();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_3_4, "Collage_3_4").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("three_5")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                CollageFragment35 mCollageFragment_3_5 = new CollageFragment35();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_3_5, "Collage_3_5").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("three_6")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                CollageFragment36 mCollageFragment_3_6 = new CollageFragment36();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_3_6, "Collage_3_6").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("three_7")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                CollageFragment37 mCollageFragment_3_7 = new CollageFragment37();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_3_7, "Collage_3_7").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("three_8")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                ThreeImageCollageFragment8 mCollageFragment_3_8 = new ThreeImageCollageFragment8();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_3_8, "Collage_3_8").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("three_9")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                ThreeImageCollageFragment9 m3_9 = new ThreeImageCollageFragment9();
                mFragmentTransaction.add(R.id.iv_frm, m3_9, "Collage_3_9").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("three_10")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                ThreeImageCollage310Fragment m3_10 = new ThreeImageCollage310Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m3_10, "Collage_3_10").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("three_11")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage3Fragment11 m3_11 = new Collage3Fragment11();
                mFragmentTransaction.add(R.id.iv_frm, m3_11, "Collage_3_11").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("three_12")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage3Fragment12 m3_12 = new Collage3Fragment12();
                mFragmentTransaction.add(R.id.iv_frm, m3_12, "Collage_3_12").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("four_1")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                FourImageCollageFragment1 mCollageFragment_4_1 = new FourImageCollageFragment1();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_4_1, "Collage_4_1").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("four_2")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage4Fragment2 mCollageFragment_4_2 = new Collage4Fragment2();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_4_2, "Collage_4_2").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("four_3")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage43Fragment mCollageFragment_4_3 = new Collage43Fragment();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_4_3, "Collage_4_3").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("four_4")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage44Fragment m4_4 = new Collage44Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m4_4, "Collage_4_4").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("four_5")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage45Fragment m4_5 = new Collage45Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m4_5, "Collage_4_5").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("four_6")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage46Fragment m4_6 = new Collage46Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m4_6, "Collage_4_6").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("four_7")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage47Fragment m4_7 = new Collage47Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m4_7, "Collage_4_7").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("four_8")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage48Fragment m4_8 = new Collage48Fragment();
                mFragmentTransaction.add(R.id.iv_frm, m4_8, "Collage_4_8").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("four_9")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                FourImageCollageFragment m4_9 = new FourImageCollageFragment();
                mFragmentTransaction.add(R.id.iv_frm, m4_9, "Collage_4_9").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("four_10")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                FourImageCollageFragment10 m4_10 = new FourImageCollageFragment10();
                mFragmentTransaction.add(R.id.iv_frm, m4_10, "Collage_4_10").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("four_11")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage4Fragment11 m4_11 = new Collage4Fragment11();
                mFragmentTransaction.add(R.id.iv_frm, m4_11, "Collage_4_11").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("four_12")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                Collage4Fragment12 mCollageFragment_4_12 = new Collage4Fragment12();
                mFragmentTransaction.add(R.id.iv_frm, mCollageFragment_4_12, "Collage_4_12").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("five_1")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                FiveImageCollageFragmentA m5_1 = new FiveImageCollageFragmentA();
                mFragmentTransaction.add(R.id.iv_frm, m5_1, "Collage_5_1").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("five_2")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                FiveImageCollageFragmentB m5_2 = new FiveImageCollageFragmentB();
                mFragmentTransaction.add(R.id.iv_frm, m5_2, "Collage_5_2").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("five_3")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                CollageFragment5x3 m5_3 = new CollageFragment5x3();
                mFragmentTransaction.add(R.id.iv_frm, m5_3, "Collage_5_3").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("five_4")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                CollageFragment5x4 m5_4 = new CollageFragment5x4();
                mFragmentTransaction.add(R.id.iv_frm, m5_4, "Collage_5_4").commit();
            } else if (SelectCollageActivity.selectedCollage.equals("five_5")) {
                mFragmentTransaction = getFragmentManager().beginTransaction();
                CollageFragment5x5 m5_5 = new CollageFragment5x5();
                mFragmentTransaction.add(R.id.iv_frm, m5_5, "Collage_5_5").commit();
            } else {
                // An unknown key adds nothing. Since the container was cleared above, the frame
                // area then stays empty.
                return;
            }
    }

    /**
     * Runs once, from onCreate. Switching layouts later keeps the same family, because
     * collageCount is not reread here. A count outside 1 to 5 leaves the strip with no adapter and
     * no click listener.
     */
    private void setupCollageList() {
        if (collageCount == 1) {
            setupOneImageCollages();
        } else if (collageCount == 2) {
            setupTwoImageCollages();
        } else if (collageCount == 3) {
            setupThreeImageCollages();
        } else if (collageCount == 4) {
            setupFourImageCollages();
        } else if (collageCount == 5) {
            setupFiveImageCollages();
        }
    }

    /**
     * Fills the strip with the 12 one-image thumbnails. A tap marks the row, stores the matching
     * key and reloads the fragment.
     */
    private void setupOneImageCollages() {
        loadOneImageThumbs();
        collageAdapter = new CollageAdapter(this, collageThumbIds);
        collageList.setAdapter(collageAdapter);
        collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The selection is stored before notifyDataSetChanged, so the redraw the notify
                // call triggers shows the new row as selected.
                collageAdapter.setSelectedPosition(i);
                collageAdapter.notifyDataSetChanged();
                // Position 0 becomes "one_1" and position 11 becomes "one_12", covering all 12
                // one-image branches in loadCollageFragment.
                SelectCollageActivity.selectedCollage = "one_" + (i + 1);
                loadCollageFragment();
            }
        });
    }

    /**
     * Order matters: the thumbnail at index i has to picture layout one_(i + 1).
     */
    private void loadOneImageThumbs() {
        collageThumbIds = new ArrayList<>();
        collageThumbIds.add(R.drawable.templatesthume_1_1);
        collageThumbIds.add(R.drawable.templatesthume_1_2);
        collageThumbIds.add(R.drawable.templatesthume_1_3);
        collageThumbIds.add(R.drawable.templatesthume_1_4);
        collageThumbIds.add(R.drawable.templatesthume_1_5);
        collageThumbIds.add(R.drawable.templatesthume_1_6);
        collageThumbIds.add(R.drawable.templatesthume_1_7);
        collageThumbIds.add(R.drawable.templatesthume_1_8);
        collageThumbIds.add(R.drawable.templatesthume_1_9);
        collageThumbIds.add(R.drawable.templatesthume_1_10);
        collageThumbIds.add(R.drawable.templatesthume_1_11);
        collageThumbIds.add(R.drawable.templatesthume_1_12);
    }

    /**
     * Same flow as the one-image setup, with the 12 two-image thumbnails and keys "two_1" to
     * "two_12".
     */
    private void setupTwoImageCollages() {
        loadTwoImageThumbs();
        collageAdapter = new CollageAdapter(this, collageThumbIds);
        collageList.setAdapter(collageAdapter);
        collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                collageAdapter.setSelectedPosition(i);
                collageAdapter.notifyDataSetChanged();
                // The static key is written before the reload because loadCollageFragment reads it
                // rather than taking a parameter.
                SelectCollageActivity.selectedCollage = "two_" + (i + 1);
                loadCollageFragment();
            }
        });
    }

    private void loadTwoImageThumbs() {
        collageThumbIds = new ArrayList<>();
        collageThumbIds.add(R.drawable.templatesthume_2_1);
        collageThumbIds.add(R.drawable.templatesthume_2_2);
        collageThumbIds.add(R.drawable.templatesthume_2_3);
        collageThumbIds.add(R.drawable.templatesthume_2_4);
        collageThumbIds.add(R.drawable.templatesthume_2_5);
        collageThumbIds.add(R.drawable.templatesthume_2_6);
        collageThumbIds.add(R.drawable.templatesthume_2_7);
        collageThumbIds.add(R.drawable.templatesthume_2_8);
        collageThumbIds.add(R.drawable.templatesthume_2_9);
        collageThumbIds.add(R.drawable.templatesthume_2_10);
        collageThumbIds.add(R.drawable.templatesthume_2_11);
        collageThumbIds.add(R.drawable.templatesthume_2_12);
    }

    /**
     * Same flow for three images. Position i stores "three_(i + 1)", for example position 9 gives
     * "three_10" and ThreeImageCollage310Fragment.
     */
    private void setupThreeImageCollages() {
        loadThreeImageThumbs();
        collageAdapter = new CollageAdapter(this, collageThumbIds);
        collageList.setAdapter(collageAdapter);
        collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                collageAdapter.setSelectedPosition(i);
                collageAdapter.notifyDataSetChanged();
                SelectCollageActivity.selectedCollage = "three_" + (i + 1);
                loadCollageFragment();
            }
        });
    }

    private void loadThreeImageThumbs() {
        collageThumbIds = new ArrayList<>();
        collageThumbIds.add(R.drawable.templatesthume_3_1);
        collageThumbIds.add(R.drawable.templatesthume_3_2);
        collageThumbIds.add(R.drawable.templatesthume_3_3);
        collageThumbIds.add(R.drawable.templatesthume_3_4);
        collageThumbIds.add(R.drawable.templatesthume_3_5);
        collageThumbIds.add(R.drawable.templatesthume_3_6);
        collageThumbIds.add(R.drawable.templatesthume_3_7);
        collageThumbIds.add(R.drawable.templatesthume_3_8);
        collageThumbIds.add(R.drawable.templatesthume_3_9);
        collageThumbIds.add(R.drawable.templatesthume_3_10);
        collageThumbIds.add(R.drawable.templatesthume_3_11);
        collageThumbIds.add(R.drawable.templatesthume_3_12);
    }

    /**
     * Same flow for four images, with 12 thumbnails and keys "four_1" to "four_12".
     */
    private void setupFourImageCollages() {
        loadFourImageThumbs();
        collageAdapter = new CollageAdapter(this, collageThumbIds);
        collageList.setAdapter(collageAdapter);
        collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                collageAdapter.setSelectedPosition(i);
                collageAdapter.notifyDataSetChanged();
                SelectCollageActivity.selectedCollage = "four_" + (i + 1);
                loadCollageFragment();
            }
        });
    }

    private void loadFourImageThumbs() {
        collageThumbIds = new ArrayList<>();
        collageThumbIds.add(R.drawable.templatesthume_4_1);
        collageThumbIds.add(R.drawable.templatesthume_4_2);
        collageThumbIds.add(R.drawable.templatesthume_4_3);
        collageThumbIds.add(R.drawable.templatesthume_4_4);
        collageThumbIds.add(R.drawable.templatesthume_4_5);
        collageThumbIds.add(R.drawable.templatesthume_4_6);
        collageThumbIds.add(R.drawable.templatesthume_4_7);
        collageThumbIds.add(R.drawable.templatesthume_4_8);
        collageThumbIds.add(R.drawable.templatesthume_4_9);
        collageThumbIds.add(R.drawable.templatesthume_4_10);
        collageThumbIds.add(R.drawable.templatesthume_4_11);
        collageThumbIds.add(R.drawable.templatesthume_4_12);
    }

    /**
     * Same flow for five images. The list holds only five thumbnails, so keys stop at "five_5",
     * matching the five five-image branches.
     */
    private void setupFiveImageCollages() {
        loadFiveImageThumbs();
        collageAdapter = new CollageAdapter(this, collageThumbIds);
        collageList.setAdapter(collageAdapter);
        collageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                collageAdapter.setSelectedPosition(i);
                collageAdapter.notifyDataSetChanged();
                SelectCollageActivity.selectedCollage = "five_" + (i + 1);
                loadCollageFragment();
            }
        });
    }

    private void loadFiveImageThumbs() {
        collageThumbIds = new ArrayList<>();
        collageThumbIds.add(R.drawable.templatesthume_5_1);
        collageThumbIds.add(R.drawable.templatesthume_5_2);
        collageThumbIds.add(R.drawable.templatesthume_5_3);
        collageThumbIds.add(R.drawable.templatesthume_5_4);
        collageThumbIds.add(R.drawable.templatesthume_5_5);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view. Every button registered in bindViews, plus the
        // main frame, has its own case.
        switch (view.getId()) {
            case R.id.iv_collage:
                // The sticker strip is hidden in both branches below, so opening the layout strip
                // never leaves both strips visible.
                stickerList.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                hideAllStickerControls();

                // A true value means the next press shows the strip, and a false value means it
                // hides it. Other buttons set the flag to true whenever they hide the strip, so
                // the next press here always opens it.
                if (isCollageListHidden) {
                    isCollageListHidden = false;
                    isPanelChanged = true;
                    collageList.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(View.GONE);
                } else {
                    collageList.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);
                    isCollageListHidden = true;
                    isPanelChanged = true;
                }
                break;
            case R.id.iv_Back:
                showExitDialog();
                break;
            case R.id.iv_Flip:
                headerLayout.setVisibility(View.VISIBLE);
                hideAllStickerControls();

                // The two branches alternate between 180 and 360 degrees. 360 looks the same as
                // the starting 0, so every second press restores the front view. Both branches
                // also close both strips and set the collage flag to true.
                if (isFrontSide) {
                    frameContainer.setRotationY(180);
                    isFrontSide = false;
                    isCollageListHidden = true;
                    isPanelChanged = true;
                    collageList.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);
                } else {
                    frameContainer.setRotationY(360);
                    isFrontSide = true;
                    isCollageListHidden = true;
                    isPanelChanged = true;
                    collageList.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);
                }
                break;

            case R.id.iv_save:
                // Sticker controls are hidden before saving starts, so they are already hidden
                // when the main frame is later drawn into the bitmap.
                hideAllStickerControls();
                isCollageListHidden = true;
                isPanelChanged = true;
                collageList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                // Below API 23 the storage permission is granted at install, so saving starts at
                // once. From 23 on it is checked at runtime. A missing grant starts a request with
                // code 1, and onRequestPermissionsResult resumes the save.
                if (Build.VERSION.SDK_INT < 23) {
                    showAdThenSave();
                } else {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        showAdThenSave();
                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
                break;

            case R.id.iv_Text:
                headerLayout.setVisibility(View.VISIBLE);
                hideAllStickerControls();
                isCollageListHidden = true;
                isPanelChanged = true;
                collageList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);

                // The text screen reports back through onActivityResult with requestCodeAddText.
                // The text bitmap itself is read from the static AddTextActiity.textBitmap.
                Intent intent = new Intent(this, AddTextActiity.class);
                startActivityForResult(intent, requestCodeAddText);
                break;

            case R.id.iv_Sticker:
                hideAllStickerControls();
                // Unlike the other cases, this one does not set isPanelChanged or touch the
                // header. It does set the collage flag, so the next collage press opens that
                // strip.
                isCollageListHidden = true;
                collageList.setVisibility(View.GONE);
                setupStickerList();
                // Looks the strip up again by id. This is the same view held in stickerList.
                findViewById(R.id.stickergallary).setVisibility(View.VISIBLE);
                break;

            case R.id.FlMainFrame:
                hideAllStickerControls();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation dialog as the on-screen back button. super is
        // not called, so the screen closes only when YES calls finish().
        showExitDialog();
    }

    /**
     * YES finishes the activity. NO only cancels the dialog and leaves the editing state as it
     * was.
     */
    private void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want Back ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    private void hideAllStickerControls() {
        // Walks every recorded id. findViewById searches the main frame and all its descendants. A
        // missing view gives null, and the instanceof check skips it, along with any matching view
        // of another type.
        for (int i = 0; i < itemIds.size(); i++) {
            View view = mainFrame.findViewById(itemIds.get(i));
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                stickerView.setControlItemsHidden(true);
            }
        }
    }

    /**
     * Shared by every sticker created here. Each call hides the controls of all stickers at once.
     */
    private ItemControlView.ItemListener itemListener = new ItemControlView.ItemListener() {
        @Override
        public void onItemTouched() {
            hideAllStickerControls();
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled text screen, or any other request code, adds nothing.
        if (resultCode == RESULT_OK && requestCode == requestCodeAddText) {
            addBitmapSticker();
        }
    }

    private void addBitmapSticker() {
        // Existing controls are hidden before the new sticker is added. This path leaves the
        // sticker strip's visibility unchanged.
        hideAllStickerControls();

        currentSticker = new StickerView(this, itemListener);
        currentSticker.setImageBitmap(AddTextActiity.textBitmap);
        // Same id scheme as for image stickers: a random int, made non-negative and recorded in
        // itemIds.
        randomId = new Random().nextInt();
        if(randomId < 0)
        {
            randomId = randomId - (randomId*2);
        }

        currentSticker.setId(randomId);
        itemIds.add(randomId);
        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the sticker list handler, the tapped sticker shows its own controls.
                ((StickerView) v).setControlItemsHidden(false);
            }
        });

        // Added above the current children, like image stickers, so the text is drawn on top and
        // saved with the frame.
        mainFrame.addView(currentSticker);
    }

    private void showAdThenSave() {

        // The previous interstitial is destroyed first, so a repeated save press never keeps two
        // ads alive.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        final Dialog dialog = new Dialog(CollageEditingActivity.this, R.style.Custom_Dialog);
        // A transparent window background leaves only the drawn parts of dialog_layout visible
        // around the title.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_layout);

        TextView title = dialog.findViewById(R.id.title);
        // The dialog stays up until onAdLoaded or onError dismisses it.
        title.setText("Loading Ad..");

        dialog.show();

        interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fb_Interstitial));
        // Asks the ads library to cache video assets as part of loading. The loaded ad is shown
        // from onAdLoaded.
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.v("TAG", "saveImageInCache is called");
                // The frame is drawn only now, after the ad closes, so later edits made before
                // this point are included.
                collageBitmap = captureFrame();
                if (saveBitmap(collageBitmap)) {
                    Intent intent = new Intent(CollageEditingActivity.this, ShareActivity.class);
                    // ShareActivity opens only when saveBitmap returned true.
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed ad load still saves, so the user gets the image even without an ad.
                dialog.dismiss();
                Log.v("TAG", "saveImageInCache is called");
                collageBitmap = captureFrame();
                if (saveBitmap(collageBitmap)) {
                    Intent intent = new Intent(CollageEditingActivity.this, ShareActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Dismissing the dialog first keeps it from covering the ad. Saving then happens
                // in onInterstitialDismissed.
                dialog.dismiss();
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
    }

    private Bitmap captureFrame() {
        // The bitmap matches the frame's current size at 4 bytes per pixel. For example, a 1080 by
        // 1080 frame needs about 4.7 MB. Bitmap.createBitmap throws if the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the frame with all its children, stickers included, onto the canvas backed
        // by the new bitmap.
        mainFrame.draw(canvas);
        return bitmap;
    }

    /**
     * Returns whether the file was written; only then may the share screen open.
     */
    private boolean saveBitmap(Bitmap bmp) {
        Log.v("TAG", "saveImageInCache is called");
        // The folder sits directly under the external storage root. mkdirs creates any missing
        // parents, and its result is ignored because an existing folder also returns false.
        File path = Environment.getExternalStorageDirectory();
        File dir = new File(path.getAbsolutePath() + "/" + folderName);
        dir.mkdirs();
        // The name is a 15-character second-resolution stamp plus ".jpeg". Two saves within the
        // same second give the same name, and the second save overwrites the first, since
        // FileOutputStream truncates an existing file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String mImageName = timeStamp + ".jpeg";
        File file = new File(dir, mImageName);
        file.renameTo(file);


        // Used only in the log line below.
        String url = "file://" + path.getAbsolutePath() + "/" + folderName + "/" + mImageName;
        savedFilePath = path.getAbsolutePath() + "/" + folderName + "/" + mImageName;
        Log.d("cache uri=", url);

        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. JPEG stores no alpha channel, so
            // transparent areas of the capture are not kept as transparency.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The scan broadcast asks the media scanner to index the new file so it appears in
            // gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the only request code this activity uses for permissions.
            case 1:
                // A cancelled request delivers an empty result array, and asks nothing again. A
                // denial asks again only while the system still shows its dialog, not once the
                // user chose not to be asked again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showAdThenSave();

                } else if (grantResults.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The request is re-issued with the same code, so its result comes back to
                    // this method.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                break;
        }
    }

    /**
     * Called once from onCreate. Each successful load adds one more banner view to the container.
     */
    void loadNativeBannerAd(){
        // The attributes object is created here but coloured only inside onAdLoaded, just before
        // rendering.
        final NativeAdViewAttributes attributes = new NativeAdViewAttributes();
        final NativeBannerAd bannerAd = new NativeBannerAd(this,getResources().getString(R.string.fb_native_banner_2) );
        bannerAd.setAdListener(new NativeAdListener() {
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

                // Renders the loaded ad as a 50-high native banner, using the colours set just
                // above.
                View nativeBanner = NativeBannerAdView.render(CollageEditingActivity.this, bannerAd, NativeBannerAdView.Type.HEIGHT_50, attributes);
                LinearLayout bannerContainer = findViewById(R.id.native_banner_ad_container);
                bannerContainer.addView(nativeBanner);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Loading starts after the listener is set, and the listener receives the result later.
        bannerAd.loadAd();
    }

}
