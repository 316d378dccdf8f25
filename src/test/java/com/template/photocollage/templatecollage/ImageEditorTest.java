/*
 * Exercises the image editor opened from a one-photo collage slot: filters, rotation, blur, the
 * system photo picker, and leaving by Done or back. Every test starts from the same setup, which
 * keeps the collage editor's request intent so the editor's results can be handed back to the
 * collage screen and checked on the slot. shown() reads the preview's current bitmap. assertColor
 * compares colours loosely because the pictures pass through lossy JPEG and blurring. The saved
 * URI and the saved flag pass between the two screens through static fields on
 * CollageEditingActivity.
 */
package com.template.photocollage.templatecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.template.photocollage.templatecollage.Activity.CollageEditingActivity;
import com.template.photocollage.templatecollage.Activity.ImageEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {
    private CollageEditingActivity collageEditor;
    private ImageView slot;
    /**
     * The request the collage editor sent, kept so that receiveResult reaches its
     * onActivityResult.
     */
    private Intent editRequest;
    private ImageEditActivity imageEditor;
    private ImageView preview;

    /**
     * The slot of the one-photo collage "one_9", its photo red above blue, opens the image editor.
     */
    @Before
    public void openFromACollageSlot() throws Exception {
        // openEditor(1, 8) leaves template one_9 shown, which is found below by its Collage_1_9
        // tag.
        collageEditor = AppHost.openEditor(1, 8);
        slot = collageEditor.getFragmentManager().findFragmentByTag("Collage_1_9").getView().findViewById(R.id.iv_Image);
        slot.performClick();
        ShadowActivity.IntentForResult started = shadowOf(collageEditor).getNextStartedActivityForResult();
        editRequest = started.intent;
        imageEditor = Robolectric.buildActivity(ImageEditActivity.class, editRequest).setup().get();
        // iv_showimage is the preview whose bitmap shown() returns.
        preview = imageEditor.findViewById(R.id.iv_showimage);
    }

    private Bitmap shown() {
        // Expects the preview to hold a BitmapDrawable.
        return ((BitmapDrawable) preview.getDrawable()).getBitmap();
    }

    /**
     * Shifts 0, 8 and 16 pick out blue, green and red, and alpha is not compared. Each channel
     * must be within 59 of the expected value, so ff0000 matches e01010 but red never matches
     * blue.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            int difference = Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff));
            assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), difference < 60);
        }
    }

    @Test
    public void filtersRotatesAndHandsTheResultToTheSlot() throws Exception {
        imageEditor.findViewById(R.id.iv_effact).performClick();
        assertEquals(View.VISIBLE, imageEditor.findViewById(R.id.HL_Effact).getVisibility());
        // ef3 is the filter that the colour checks below show to be a negative.
        imageEditor.findViewById(R.id.ef3).performClick();
        imageEditor.findViewById(R.id.iv_Rotate).performClick();
        imageEditor.findViewById(R.id.ic_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(imageEditor).getResultCode());
        assertTrue(imageEditor.isFinishing());
        // imageUri holds a plain file path rather than a file URI, so its string builds the File.
        File saved = new File(CollageEditingActivity.imageUri.toString());
        assertEquals("Template Photo Frame", saved.getParentFile().getName());
        assertTrue(saved.getName().matches("3DCollageEdit_\\d+\\.jpeg"));
        // Turned a quarter clockwise, red comes to the right; the negative filter is recorded.
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The negative turns the red now on the right into cyan and the blue on the left into
        // yellow; pixels a quarter in from each side are sampled.
        assertColor(Color.CYAN, jpeg.getPixel(jpeg.getWidth() * 3 / 4, jpeg.getHeight() / 2));
        assertColor(Color.YELLOW, jpeg.getPixel(jpeg.getWidth() / 4, jpeg.getHeight() / 2));

        shadowOf(collageEditor).receiveResult(editRequest, Activity.RESULT_OK, null);
        // The slot's tag becomes the saved URI and its picture shows the edited result.
        assertEquals(CollageEditingActivity.imageUri, slot.getTag());
        Bitmap inSlot = ((BitmapDrawable) slot.getDrawable()).getBitmap();
        assertColor(Color.CYAN, inSlot.getPixel(inSlot.getWidth() * 3 / 4, inSlot.getHeight() / 2));
    }

    /**
     * With no blur chosen, four quarter turns give back the picture as it was.
     */
    @Test
    public void rotatingWithoutBlurKeepsThePicture() {
        Bitmap before = shown();
        for (int i = 0; i < 4; i++) {
            imageEditor.findViewById(R.id.iv_Rotate).performClick();
        }
        // sameAs compares size and every pixel.
        assertTrue(before.sameAs(shown()));
    }

    /**
     * Where the JPEG cannot be written, Done hands no result back.
     */
    @Test
    public void aFailedSaveGivesNoResult() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Image/Template Photo Frame");
        // A plain file created where the save folder should be stops the folder from being made,
        // so writing the JPEG fails.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        // Cleared first, so the check below shows the failed save did not set it.
        CollageEditingActivity.editSaved = false;
        imageEditor.findViewById(R.id.ic_done).performClick();
        assertTrue(imageEditor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(imageEditor).getResultCode());
        assertFalse(CollageEditingActivity.editSaved);
    }

    @Test
    public void originalClearsTheFilter() {
        imageEditor.findViewById(R.id.ef1).performClick();
        // ef1 sets a colour filter on the preview, and ef_original removes it.
        assertNotNull(preview.getColorFilter());
        imageEditor.findViewById(R.id.ef_original).performClick();
        assertNull(preview.getColorFilter());
    }

    @Test
    public void movingTheBlurSliderBlursThePreview() throws Exception {
        imageEditor.findViewById(R.id.iv_Blur).performClick();
        final SeekBar slider = imageEditor.findViewById(R.id.blurseekBar);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // Waits for the slider to be laid out, because a drag on a zero-width bar could not move
        // it.
        AppHost.waitFor(() -> slider.getWidth() > 0);
        // At y 590 the preview is still plain red before any blur.
        assertColor(Color.RED, shown().getPixel(600, 590));
        // The drag runs from x 1 to the middle of the bar, and the progress must pass 5.
        AppHost.drag(slider, 1, slider.getWidth() / 2f, slider.getHeight() / 2f);
        assertTrue(slider.getProgress() > 5);
        // Near the edge between red and blue the colours now run into each other.
        int edge = shown().getPixel(600, 596);
        // Once blurred, the pixel at y 596 must carry more than 50 of both blue and red.
        assertTrue(Integer.toHexString(edge), Color.blue(edge) > 50 && Color.red(edge) > 50);
    }

    @Test
    public void aPhotoFromTheSystemPickerReplacesThePreview() throws Exception {
        // The new photo is green above yellow.
        String other = AppHost.writePhoto("Pictures", "other.jpg", Color.GREEN, Color.YELLOW);
        shadowOf(imageEditor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        imageEditor.findViewById(R.id.iv_Gallary).performClick();
        // The picker is asked for images from external media.
        Intent pick = shadowOf(imageEditor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Bitmap before = shown();
        // The picked photo comes back as a file URI in the result data.
        shadowOf(imageEditor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(other))));
        assertNotSame(before, shown());
        // The preview is 1200 by 1200, with green sampled at y 300 in the top half and yellow at y
        // 900 in the bottom half.
        assertEquals(1200, shown().getWidth());
        assertEquals(1200, shown().getHeight());
        assertColor(Color.GREEN, shown().getPixel(600, 300));
        assertColor(Color.YELLOW, shown().getPixel(600, 900));
    }

    @Test
    public void theSystemPickerNeedsTheStoragePermission() {
        shadowOf(imageEditor.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        imageEditor.findViewById(R.id.iv_Gallary).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(imageEditor).getLastRequestedPermission().requestedPermissions[0]);
        // The activity that starts is the permission screen, so the picker does not open.
        assertNotEquals(Intent.ACTION_PICK, shadowOf(imageEditor).getNextStartedActivity().getAction());
    }

    @Test
    public void backClosesWithoutAResult() {
        Object before = slot.getTag();
        // fback finishes the editor without setting RESULT_OK.
        imageEditor.findViewById(R.id.fback).performClick();
        assertTrue(imageEditor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(imageEditor).getResultCode());
        shadowOf(collageEditor).receiveResult(editRequest, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves the slot's tag as it was.
        assertEquals(before, slot.getTag());
    }
}
