/*
 * An Android photo editor screen. It loads the image whose path is in
 * CollageEditingActivity.cachedObject, or one picked from the gallery, and shows it scaled to
 * 1200x1200 in a preview. The user can rotate the bitmap itself. Blur, colour effects and
 * mirroring change only what the preview shows. When the user taps done, the frame around the
 * preview is drawn into a bitmap and cropped to its visible pixels. That bitmap is written as a
 * JPEG under external storage, and its path is handed back through static fields of
 * CollageEditingActivity. Whatever the frame draws at that moment is what gets saved.
 */
package com.template.photocollage.templatecollage.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.EffectFilters;
import com.BaseActivity;
import com.template.photocollage.templatecollage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ImageEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so other classes can read the last trimmed capture from takeScreenshot without an
     * instance. It is null if the captured frame had no visible pixel.
     */
    public static Bitmap resultBitmap;
    /**
     * Joined as ".../Image/<folderName>/" both to create the folder and to build savedPath, so
     * changing it moves where edits are written.
     */
    public static String folderName = "Template Photo Frame";
    public Uri imageUri;
    /**
     * True means the blur slider is gone and the next Blur tap shows it. Every other tool sets it
     * back to true.
     */
    public boolean sliderHidden = true;
    public boolean editsPending = false;
    /**
     * Mirrors the visibility of effectScroll: true while the effect strip is gone.
     */
    public boolean effectPanelHidden = true;
    private ImageView backButton;
    private ImageView previewView;
    private String savedPath;
    private HorizontalScrollView effectScroll;
    private DiscreteSeekBar blurSeekBar;
    private LinearLayout effectButton;
    private LinearLayout galleryButton;
    private FrameLayout mainFrame;
    /**
     * Holds the last loaded image at 1200x1200. workingBitmap starts as the same object and is
     * replaced on each rotation, so sourceBitmap keeps the unrotated image.
     */
    private Bitmap sourceBitmap;
    private Bitmap workingBitmap;
    private int angle = 0;
    private LinearLayout blurButton;
    private LinearLayout rotateButton;
    private LinearLayout flipButton;
    /**
     * False while the preview is mirrored, that is while its rotationY is 180.
     */
    private boolean isFrontSide = true;
    /**
     * Last slider progress. It stays set after the slider is hidden, so rotateImage reapplies it
     * to the new bitmap. blurBitmap clamps it into the range RenderScript accepts.
     */
    private float blurRadius = 0;
    private ImageView originalThumb;
    private ImageView effect1Thumb;
    private ImageView effect2Thumb;
    private ImageView effect3Thumb;
    private ImageView effect4Thumb;
    private ImageView effect5Thumb;
    private ImageView effect6Thumb;
    private ImageView effect7Thumb;
    private ImageView effect8Thumb;
    private ImageView effect9Thumb;
    private ImageView effect10Thumb;
    private ImageView effect11Thumb;
    private ImageView effect12Thumb;
    private ImageView effect13Thumb;
    private ImageView effect14Thumb;
    private ImageView effect15Thumb;
    private ImageView effect16Thumb;
    private ImageView effect17Thumb;
    private ImageView effect18Thumb;
    private ImageView effect19Thumb;
    private ImageView effect20Thumb;
    private ImageView effect21Thumb;
    private ImageView effect22Thumb;
    private ImageView doneButton;


    /**
     * Draws mainFrame and everything its children currently display into an ARGB_8888 bitmap of
     * the frame's size. The frame must already be laid out, because a zero width or height makes
     * createBitmap throw.
     */
    private void takeScreenshot() {
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mainFrame.draw(canvas);
        // Trimming runs before saving, so the JPEG holds only the bounding box of visible pixels
        // and not the frame's empty margins.
        resultBitmap = trimTransparentBorders(bitmap);
        saveImageInCache(resultBitmap);
    }

    private void saveImageInCache(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File imageFolder, extStorage;
        extStorage = Environment.getExternalStorageDirectory();
        imageFolder = new File(extStorage.getAbsolutePath() + "/Image/" + folderName);
        imageFolder.mkdirs();

        // The shared counter makes each save name unique within a run: if counter is 3, it becomes
        // 4 and the file is 3DCollageEdit_4.jpeg.
        CollageEditingActivity.counter = CollageEditingActivity.counter + 1;
        String fileName = "3DCollageEdit" + "_" + CollageEditingActivity.counter + ".jpeg";
        File file = new File(imageFolder, fileName);
        file.renameTo(file);
        String cacheuri = "file://" + extStorage.getAbsolutePath() + "/Image/" + folderName + "/" + fileName;
        // savedPath is set before the write is tried, and cleared again if writing fails.
        savedPath = extStorage.getAbsolutePath() + "/Image/" + folderName + "/" + fileName;
        Log.d("cache uri=", cacheuri);

        // Any exception from opening or writing the file lands in the catch below and clears
        // savedPath. That includes a null bitmap from an all-transparent frame. The broadcast asks
        // the media scanner to index the new file so gallery apps can list it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        } catch (Exception e) {
            e.printStackTrace();
            savedPath = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap blurBitmap(Bitmap bitmap, float radius) {
        // RenderScript blur accepts radii in (0, 25]
        if (radius <= 0) {
            radius = 0.1f;
        } else if (radius > 25) {
            radius = 25;
        }

        // The input bitmap is only read, so callers can blur the same workingBitmap again at a new
        // radius without blur piling up.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // A fresh RenderScript context is created and destroyed on every call, so each slider
        // change pays the setup cost once.
        RenderScript rs = RenderScript.create(this);

        Allocation inputAllocation = Allocation.createFromBitmap(rs, bitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(rs, output);

        // U8_4 is four unsigned 8-bit channels, matching the ARGB_8888 layout of the output
        // bitmap.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(inputAllocation);
        script.setRadius(radius);
        script.forEach(outputAllocation);

        // forEach writes blurred pixels into the allocation only. copyTo moves them into the
        // returned bitmap.
        outputAllocation.copyTo(output);

        rs.destroy();
        return output;
    }

    /**
     * Must run after initViews, because the last step hides effectScroll, which initViews looks
     * up. Each thumbnail gets its own filter as a preview, and a tap on it goes to onClick, which
     * applies the same EffectFilters method to previewView.
     */
    private void bindEffectViews() {
        //effects
        originalThumb = (ImageView) findViewById(R.id.ef_original);
        originalThumb.setOnClickListener(this);
        effect1Thumb = (ImageView) findViewById(R.id.ef1);
        effect1Thumb.setOnClickListener(this);
        effect2Thumb = (ImageView) findViewById(R.id.ef2);
        effect2Thumb.setOnClickListener(this);
        effect3Thumb = (ImageView) findViewById(R.id.ef3);
        effect3Thumb.setOnClickListener(this);
        effect4Thumb = (ImageView) findViewById(R.id.ef4);
        effect4Thumb.setOnClickListener(this);
        effect5Thumb = (ImageView) findViewById(R.id.ef5);
        effect5Thumb.setOnClickListener(this);
        effect6Thumb = (ImageView) findViewById(R.id.ef6);
        effect6Thumb.setOnClickListener(this);
        effect7Thumb = (ImageView) findViewById(R.id.ef7);
        effect7Thumb.setOnClickListener(this);
        effect8Thumb = (ImageView) findViewById(R.id.ef8);
        effect8Thumb.setOnClickListener(this);
        effect9Thumb = (ImageView) findViewById(R.id.ef9);
        effect9Thumb.setOnClickListener(this);
        effect10Thumb = (ImageView) findViewById(R.id.ef10);
        effect10Thumb.setOnClickListener(this);
        effect11Thumb = (ImageView) findViewById(R.id.ef11);
        effect11Thumb.setOnClickListener(this);
        effect12Thumb = (ImageView) findViewById(R.id.ef12);
        effect12Thumb.setOnClickListener(this);
        effect13Thumb = (ImageView) findViewById(R.id.ef13);
        effect13Thumb.setOnClickListener(this);
        effect14Thumb = (ImageView) findViewById(R.id.ef14);
        effect14Thumb.setOnClickListener(this);
        effect15Thumb = (ImageView) findViewById(R.id.ef15);
        effect15Thumb.setOnClickListener(this);
        effect16Thumb = (ImageView) findViewById(R.id.ef16);
        effect16Thumb.setOnClickListener(this);
        effect17Thumb = (ImageView) findViewById(R.id.ef17);
        effect17Thumb.setOnClickListener(this);
        effect18Thumb = (ImageView) findViewById(R.id.ef18);
        effect18Thumb.setOnClickListener(this);
        effect19Thumb = (ImageView) findViewById(R.id.ef19);
        effect19Thumb.setOnClickListener(this);
        effect20Thumb = (ImageView) findViewById(R.id.ef20);
        effect20Thumb.setOnClickListener(this);
        effect21Thumb = (ImageView) findViewById(R.id.ef21);
        effect21Thumb.setOnClickListener(this);
        effect22Thumb = (ImageView) findViewById(R.id.ef22);
        effect22Thumb.setOnClickListener(this);
        //effects
        EffectFilters.applyOriginal(originalThumb);
        EffectFilters.applyEffect1(effect1Thumb);
        EffectFilters.applyEffect2(effect2Thumb);
        EffectFilters.applyEffect3(effect3Thumb);
        EffectFilters.applyEffect4(effect4Thumb);
        EffectFilters.applyEffect5(effect5Thumb);
        EffectFilters.applyEffect6(effect6Thumb);
        EffectFilters.applyEffect7(effect7Thumb);
        EffectFilters.applyEffect8(effect8Thumb);
        EffectFilters.applyEffect9(effect9Thumb);
        EffectFilters.applyEffect10(effect10Thumb);
        EffectFilters.applyEffect11(effect11Thumb);
        EffectFilters.applyEffect12(effect12Thumb);
        EffectFilters.applyEffect13(effect13Thumb);
        EffectFilters.applyEffect14(effect14Thumb);
        EffectFilters.applyEffect15(effect15Thumb);
        EffectFilters.applyEffect16(effect16Thumb);
        EffectFilters.applyEffect17(effect17Thumb);
        EffectFilters.applyEffect18(effect18Thumb);
        EffectFilters.applyEffect19(effect19Thumb);
        EffectFilters.applyEffect20(effect20Thumb);
        EffectFilters.applyEffect21(effect21Thumb);
        EffectFilters.applyEffect22(effect22Thumb);
        // Starting hidden matches effectPanelHidden being true, so the first Effect tap opens the
        // strip.
        effectScroll.setVisibility(View.GONE);
    }

    private void initViews() {

        previewView = (ImageView) findViewById(R.id.iv_showimage);
        // The path comes from CollageEditingActivity.cachedObject as text through String.valueOf.
        sourceBitmap = BitmapFactory.decodeFile(String.valueOf(CollageEditingActivity.cachedObject));
        // The scale ignores aspect ratio: an 800x600 image is stretched 1.5 times across and 2
        // times down to reach 1200x1200.
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, 1200, 1200, false);
        workingBitmap = sourceBitmap;
        previewView.setImageBitmap(workingBitmap);

        effectButton = (LinearLayout) findViewById(R.id.iv_effact);
        effectButton.setOnClickListener(this);
        effectScroll = (HorizontalScrollView) findViewById(R.id.HL_Effact);

        backButton = (ImageView) findViewById(R.id.fback);
        backButton.setOnClickListener(this);
        doneButton = (ImageView) findViewById(R.id.ic_done);
        doneButton.setOnClickListener(this);

        galleryButton = (LinearLayout) findViewById(R.id.iv_Gallary);
        galleryButton.setOnClickListener(this);
        mainFrame = (FrameLayout) findViewById(R.id.MainFrame);
        blurButton = (LinearLayout) findViewById(R.id.iv_Blur);
        blurButton.setOnClickListener(this);
        rotateButton = (LinearLayout) findViewById(R.id.iv_Rotate);
        rotateButton.setOnClickListener(this);
        flipButton = (LinearLayout) findViewById(R.id.iv_Flip);
        flipButton.setOnClickListener(this);
        blurSeekBar = (DiscreteSeekBar) findViewById(R.id.blurseekBar);
        // re-blurs the preview whenever the seek bar value is transformed
        blurSeekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                // It blurs workingBitmap, not the image on screen. Moving the slider down
                // therefore really lowers the blur instead of blurring an already blurred picture.
                blurRadius = blurSeekBar.getProgress();
                previewView.setImageBitmap(blurBitmap(workingBitmap, blurRadius));
                return value;
            }
        });
    }

    /**
     * angle is always 90, so each tap turns the current image a further quarter turn. As with the
     * slider, a chosen blur is shown on the preview only, so rotating never blurs workingBitmap.
     */
    private void rotateImage() {
        angle = 90;
        workingBitmap = rotateBitmap(workingBitmap, angle);
        previewView.setImageBitmap(blurRadius > 0 ? blurBitmap(workingBitmap, blurRadius) : workingBitmap);

    }

    /**
     * Request code 2 is the one onActivityResult matches to load the picked image.
     */
    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 2);
    }

    private void saveAndNavigate() {
        takeScreenshot();
    }

    // Crops the bitmap to the bounding box of its non-transparent pixels; null if all are transparent
    Bitmap trimTransparentBorders(Bitmap bmp) {
        // The minimums start past the last index and the maximums at -1, so the first visible
        // pixel sets all four bounds.
        int minY = bmp.getHeight();
        int minX = bmp.getWidth();
        int maxX = -1;
        int maxY = -1;

        for (int i = 0; i < bmp.getHeight(); i++) {
            for (int j = 0; j < bmp.getWidth(); j++) {
                int pixel = bmp.getPixel(j, i);
                // Android colour ints are ARGB, so the top byte is alpha. Any alpha above zero,
                // even faint, counts as visible.
                int alpha = ((pixel >> 24) & 0xff);
                if (alpha > 0) {
                    if (j < minX) {
                        minX = j;
                    }
                    if (j > maxX) {
                        maxX = j;
                    }
                    if (i < minY) {
                        minY = i;
                    }
                    if (i > maxY) {
                        maxY = i;
                    }
                }
            }
        }
        // If no pixel was visible, maxX is still -1, which is below minX, so the method returns
        // null.
        if (maxX < minX || maxY < minY) {
            return null;
        }
        // The bounds are inclusive, hence the +1. For a 4x3 bitmap whose only visible pixels are
        // (1,1) and (2,1), this crops a 2x1 region at (1,1).
        return Bitmap.createBitmap(bmp, minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    public Bitmap rotateBitmap(Bitmap cropped, float rotate) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // With a Matrix, createBitmap sizes the result to the rotated bounds. A quarter turn of a
        // 1200x1200 bitmap stays 1200x1200, and filtering is on for the transformed pixels.
        return Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), matrix, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current image and its edits unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    imageUri = data.getData();
                    try {
                        // If loading throws, sourceBitmap keeps its previous value. The lines
                        // after it then rescale and show that image instead.
                        sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, 1200, 1200, false);
                    // Setting workingBitmap back to the new source drops earlier rotations.
                    // blurRadius and the preview's mirroring and effect stay as they were.
                    workingBitmap = sourceBitmap;
                    previewView.setImageBitmap(workingBitmap);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // No setResult call is made here, so the caller gets the default cancelled result and no
        // saved path.
        if (id == R.id.fback) {
            sliderHidden = true;
            blurSeekBar.setVisibility(View.GONE);
            effectScroll.setVisibility(View.GONE);
            effectPanelHidden = true;
            editsPending = true;
            finish();
        } else if (id == R.id.ic_done) {
            sliderHidden = true;
            blurSeekBar.setVisibility(View.GONE);
            effectScroll.setVisibility(View.GONE);
            effectPanelHidden = true;
            editsPending = true;
            // saveAndNavigate must run before savedPath is read, because saveImageInCache sets it.
            // A failed save leaves it null and the editor closes with no result.
            saveAndNavigate();
            if (savedPath != null) {
                // These static fields are how the saved image reaches CollageEditingActivity,
                // alongside the OK result.
                CollageEditingActivity.editSaved = true;
                CollageEditingActivity.imageUri = Uri.parse(savedPath);
                setResult(RESULT_OK);
            }
            finish();

        } else if (id == R.id.iv_Rotate) {
            rotateImage();
            blurSeekBar.setVisibility(View.GONE);
            effectScroll.setVisibility(View.GONE);
            sliderHidden = true;
            editsPending = true;
            effectPanelHidden = true;
        } else if (id == R.id.iv_Gallary) {
            sliderHidden = true;
            blurSeekBar.setVisibility(View.GONE);
            effectScroll.setVisibility(View.GONE);
            effectPanelHidden = true;
            editsPending = true;
            // Below API 23 the permission is granted at install, so the gallery opens directly.
            if (Build.VERSION.SDK_INT < 23) {
                openGallery();
            } else {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When the permission is not yet granted, this tap only asks for it, with
                    // request code 1. The gallery opens on a tap made once the permission is held.
                    requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
            }
        } else if (id == R.id.iv_Blur) {
            // Blur toggles the slider. Showing it also closes the effect strip so only one tool
            // panel is open at a time.
            if (sliderHidden) {
                blurSeekBar.setVisibility(View.VISIBLE);
                effectScroll.setVisibility(View.GONE);
                effectPanelHidden = true;
                editsPending = true;
                sliderHidden = false;
            } else {
                sliderHidden = true;
                blurSeekBar.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                effectPanelHidden = true;
                editsPending = true;
            }

        } else if (id == R.id.iv_Flip) {
            blurSeekBar.setVisibility(View.GONE);
            effectScroll.setVisibility(View.GONE);
            sliderHidden = true;
            effectPanelHidden = true;
            editsPending = true;
            // Flipping turns only the view about its vertical axis and leaves workingBitmap
            // untouched. A rotationY of 360 looks the same as 0, so taps alternate between
            // mirrored and normal.
            if (isFrontSide) {
                previewView.setRotationY(180);
                isFrontSide = false;
            } else {
                previewView.setRotationY(360);
                isFrontSide = true;
            }

        } else if (id == R.id.iv_effact) {
            // effectPanelHidden true means the next tap opens the panel. Every other tool sets it
            // back to true, so after using another tool one tap always opens it.
            if (effectPanelHidden) {
                effectPanelHidden = false;
                sliderHidden = true;
                editsPending = true;
                blurSeekBar.setVisibility(View.GONE);
                effectScroll.setVisibility(View.VISIBLE);
            } else {
                blurSeekBar.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                sliderHidden = true;
                effectPanelHidden = true;
                editsPending = true;
            }

        } else if (id == R.id.ef_original) {
            // Effects change previewView, not workingBitmap, so they reach the saved JPEG only
            // through the frame capture in takeScreenshot.
            EffectFilters.applyOriginal(previewView);
        } else if (id == R.id.ef1) {
            EffectFilters.applyEffect1(previewView);
        } else if (id == R.id.ef2) {
            EffectFilters.applyEffect2(previewView);
        } else if (id == R.id.ef3) {
            EffectFilters.applyEffect3(previewView);
        } else if (id == R.id.ef4) {
            EffectFilters.applyEffect4(previewView);
        } else if (id == R.id.ef5) {
            EffectFilters.applyEffect5(previewView);
        } else if (id == R.id.ef6) {
            EffectFilters.applyEffect6(previewView);
        } else if (id == R.id.ef7) {
            EffectFilters.applyEffect7(previewView);
        } else if (id == R.id.ef8) {
            EffectFilters.applyEffect8(previewView);
        } else if (id == R.id.ef9) {
            EffectFilters.applyEffect9(previewView);
        } else if (id == R.id.ef10) {
            EffectFilters.applyEffect10(previewView);
        } else if (id == R.id.ef11) {
            EffectFilters.applyEffect11(previewView);
        } else if (id == R.id.ef12) {
            EffectFilters.applyEffect12(previewView);
        } else if (id == R.id.ef13) {
            EffectFilters.applyEffect13(previewView);
        } else if (id == R.id.ef14) {
            EffectFilters.applyEffect14(previewView);
        } else if (id == R.id.ef15) {
            EffectFilters.applyEffect15(previewView);
        } else if (id == R.id.ef16) {
            EffectFilters.applyEffect16(previewView);
        } else if (id == R.id.ef17) {
            EffectFilters.applyEffect17(previewView);
        } else if (id == R.id.ef18) {
            EffectFilters.applyEffect18(previewView);
        } else if (id == R.id.ef19) {
            EffectFilters.applyEffect19(previewView);
        } else if (id == R.id.ef20) {
            EffectFilters.applyEffect20(previewView);
        } else if (id == R.id.ef21) {
            EffectFilters.applyEffect21(previewView);
        } else if (id == R.id.ef22) {
            EffectFilters.applyEffect22(previewView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and initViews before
        // bindEffectViews, which uses effectScroll.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        initViews();
        bindEffectViews();
    }
}
