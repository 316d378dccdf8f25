/*
 * Drives the collage editing screen under Robolectric, starting each test from an editor that
 * AppHost.openEditor opens on the two-photo template two_3. Tests click the editor's toolbar views
 * and tap the template and sticker strips. Results from the text screen and from permission
 * prompts go back through the shadow activity. The tests then check the frame, its stickers, the
 * saved JPEG and the back dialog. Choices and results pass between screens through static fields
 * such as SelectCollageActivity.selectedCollage, Gallery.selectedPaths, AddTextActiity.textBitmap
 * and CollageEditingActivity.savedFilePath. A text result can only be delivered after
 * openTextScreen has recorded the request it answers.
 */
package com.template.photocollage.templatecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.StickerView;
import com.template.photocollage.templatecollage.Activity.AddTextActiity;
import com.template.photocollage.templatecollage.Activity.CollageEditingActivity;
import com.template.photocollage.templatecollage.Activity.SelectCollageActivity;
import com.template.photocollage.templatecollage.Activity.ShareActivity;
import com.template.photocollage.templatecollage.View.HorizontalListView;
import com.template.photocollage.templatecollage.gallery.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollageEditorTest {
    /**
     * The editor is rebuilt before every test; aRecreatedEditorShowsOneTemplate builds a further
     * editor after this one without setting any selection itself.
     */
    private CollageEditingActivity editor;
    private FrameLayout mainFrame;

    @Before
    public void openTwoPhotoTemplateThree() throws Exception {
        // The assertions below show that openEditor(2, 2) leaves template two_3 selected, with its
        // two photos in Gallery.selectedPaths.
        editor = AppHost.openEditor(2, 2);
        // FlMainFrame holds the collage and the stickers, and stickers() scans its children.
        mainFrame = editor.findViewById(R.id.FlMainFrame);
    }

    /**
     * Collects the StickerView children of the main frame in child order and skips any other
     * child, so index 0 is the earliest sticker still present; the tests rely on this order, with
     * the text sticker at index 1.
     */
    private List<StickerView> stickers() {
        List<StickerView> stickers = new ArrayList<>();
        for (int i = 0; i < mainFrame.getChildCount(); i++) {
            if (mainFrame.getChildAt(i) instanceof StickerView) {
                stickers.add((StickerView) mainFrame.getChildAt(i));
            }
        }
        return stickers;
    }

    /**
     * The delete control, the sticker's second child, shows while the controls do.
     */
    private static boolean controlsShown(StickerView sticker) {
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /**
     * Presses Text, checks that the editor asked for AddTextActiity with a result, and keeps that
     * request in textRequest, since receiveResult needs the same intent to reach the editor's
     * onActivityResult. The returned screen is built from that intent and fully set up.
     */
    private AddTextActiity openTextScreen() {
        editor.findViewById(R.id.iv_Text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AddTextActiity.class.getName(), started.intent.getComponent().getClassName());
        textRequest = started.intent;
        return Robolectric.buildActivity(AddTextActiity.class, started.intent).setup().get();
    }

    /**
     * Set by openTextScreen and read when a text result is handed back.
     */
    private Intent textRequest;

    @Test
    public void editsTheCollageAndSavesIt() throws Exception {
        // Before any change the editor shows two_3, whose fragment is tagged Collage_2_3 and whose
        // two slots carry the selected paths, in order, as tags.
        assertEquals("two_3", SelectCollageActivity.selectedCollage);
        View slots = editor.getFragmentManager().findFragmentByTag("Collage_2_3").getView();
        assertEquals(Gallery.selectedPaths.get(0), slots.findViewById(R.id.iv_Image1).getTag());
        assertEquals(Gallery.selectedPaths.get(1), slots.findViewById(R.id.iv_Image2).getTag());

        // The collage strip shows when the editor opens and each press of Collage toggles it; it
        // offers the two-photo templates, and its first one replaces the collage.
        HorizontalListView collages = editor.findViewById(R.id.hlv_Collage_1);
        assertEquals(View.VISIBLE, collages.getVisibility());
        editor.findViewById(R.id.iv_collage).performClick();
        assertEquals(View.GONE, collages.getVisibility());
        editor.findViewById(R.id.iv_collage).performClick();
        assertEquals(View.VISIBLE, collages.getVisibility());
        // Lets the strip lay out its children so that getChildAt(0) exists.
        AppHost.idle();
        // There are twelve two-photo templates, the same count CollageTemplatesTest walks through.
        assertEquals(12, collages.getAdapter().getCount());
        AppHost.tap(collages, collages.getChildAt(0));
        assertEquals("two_1", SelectCollageActivity.selectedCollage);
        ViewGroup frame = editor.findViewById(R.id.iv_frm);
        // The frame has only one child, so the old template's view left the frame when two_1
        // replaced it.
        assertEquals(1, frame.getChildCount());
        assertSame(editor.getFragmentManager().findFragmentByTag("Collage_2_1").getView(), frame.getChildAt(0));

        editor.findViewById(R.id.iv_Flip).performClick();
        // Flip mirrors the whole frame around its vertical axis.
        assertEquals(180f, frame.getRotationY(), 0f);

        // A sticker from the strip; a touch on the bare frame hides its controls.
        editor.findViewById(R.id.iv_Sticker).performClick();
        HorizontalListView stickerStrip = editor.findViewById(R.id.stickergallary);
        AppHost.idle();
        // There are forty-nine stickers; tapping child 1 adds a sticker and closes the strip.
        assertEquals(49, stickerStrip.getAdapter().getCount());
        AppHost.tap(stickerStrip, stickerStrip.getChildAt(1));
        assertEquals(View.GONE, stickerStrip.getVisibility());
        StickerView sticker = stickers().get(0);
        // A newly added sticker starts with its controls shown.
        assertTrue(controlsShown(sticker));
        long now = SystemClock.uptimeMillis();
        // The down event lands on the frame's bottom-right pixel, which counts as a touch on the
        // bare frame.
        mainFrame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, mainFrame.getWidth() - 1, mainFrame.getHeight() - 1, 0));
        assertFalse(controlsShown(sticker));

        // Text typed on the text screen comes back as a sticker.
        AddTextActiity textScreen = openTextScreen();
        ((EditText) textScreen.findViewById(R.id.et_text)).setText("Hello");
        // Done with text typed hands back RESULT_OK.
        textScreen.findViewById(R.id.iv_text_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(textScreen).getResultCode());
        // The result carries no data: the text bitmap comes back through the static
        // AddTextActiity.textBitmap, and the new second sticker shows that very object.
        shadowOf(editor).receiveResult(textRequest, Activity.RESULT_OK, null);
        assertEquals(2, stickers().size());
        assertSame(AddTextActiity.textBitmap, stickers().get(1).getImageBitmap());

        // With one more sticker added last, a tap on an earlier one, from the strip or from text,
        // shows that sticker's own controls and no other's.
        editor.findViewById(R.id.iv_Sticker).performClick();
        AppHost.idle();
        // Child 2 adds a third sticker, which is the last one added.
        AppHost.tap(stickerStrip, stickerStrip.getChildAt(2));
        for (int tapped = 0; tapped < 2; tapped++) {
            // Both x positions are 5, so the drag does not move and acts as a tap, first on
            // sticker 0 (from the strip) and then on sticker 1 (from text).
            AppHost.drag(stickers().get(tapped), 5, 5, 5);
            for (int i = 0; i < 3; i++) {
                // All three stickers are checked each time, the untapped third included.
                assertEquals("tapped " + tapped + ", sticker " + i, i == tapped, controlsShown(stickers().get(i)));
            }
        }

        // Save: the ad fails, the frame is written as a JPEG and the share screen opens.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Save needs WRITE_EXTERNAL_STORAGE, which was granted above, so the save goes ahead
        // without a prompt.
        editor.findViewById(R.id.iv_save).performClick();
        // Expects the editor to have gone on to ShareActivity.
        AppHost.follow(editor, ShareActivity.class);
        File saved = new File(CollageEditingActivity.savedFilePath);
        assertTrue(saved.exists());
        // The JPEG lands in a folder named Template Photo Collage, and its path is kept in the
        // static savedFilePath.
        assertEquals("Template Photo Collage", saved.getParentFile().getName());
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // The saved bitmap is as wide as the main frame it was drawn from.
        assertEquals(mainFrame.getWidth(), CollageEditingActivity.collageBitmap.getWidth());

        // Back asks first; YES closes the editor.
        editor.findViewById(R.id.iv_Back).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The Back button asks for confirmation and does not finish at once.
        assertEquals("Are you sure you want Back ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // YES finishes the editor.
        assertTrue(editor.isFinishing());
    }

    /**
     * A sticker follows a drag, grows when its resize control is pulled out and goes when its
     * delete control is tapped.
     */
    @Test
    public void aStickerMovesResizesAndGoes() {
        editor.findViewById(R.id.iv_Sticker).performClick();
        HorizontalListView stickerStrip = editor.findViewById(R.id.stickergallary);
        AppHost.idle();
        AppHost.tap(stickerStrip, stickerStrip.getChildAt(0));
        // The second idle lets the new sticker lay out, so that its height is known.
        AppHost.idle();
        StickerView sticker = stickers().get(0);
        float centerY = sticker.getHeight() / 2f;
        // The drag runs through the sticker's vertical centre, and the 40 expected is 100 minus
        // 60, the two x arguments; a pixel of slack is allowed.
        AppHost.drag(sticker, 60, 100, centerY);
        assertEquals(40f, sticker.getTranslationX(), 1f);

        // Pulled from 30 to 60 pixels off the centre (screen coordinates), the sticker doubles.
        View resize = sticker.getChildAt(2);
        // The resize control is the sticker's third child.
        int[] at = new int[2];
        sticker.getLocationOnScreen(at);
        // The events are given in screen coordinates, so the centre is found from the sticker's
        // screen location.
        float centerX = at[0] + sticker.getWidth() / 2f;
        float centerOnScreenY = at[1] + sticker.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        resize.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, centerX + 30, centerOnScreenY, 0));
        resize.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, centerX + 60, centerOnScreenY, 0));
        // Going from 30 to 60 pixels off the centre doubles the distance, so the scale goes from 1
        // to 2, within 0.05.
        assertEquals(2f, sticker.getScaleX(), 0.05f);

        // A click on the delete control, the second child, removes the sticker from the frame.
        sticker.getChildAt(1).performClick();
        assertEquals(0, stickers().size());
    }

    @Test
    public void emptyTextAddsNoSticker() {
        AddTextActiity textScreen = openTextScreen();
        // Done with the text field left empty cancels.
        textScreen.findViewById(R.id.iv_text_done).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(textScreen).getResultCode());
        // A cancelled result must not add anything.
        shadowOf(editor).receiveResult(textRequest, Activity.RESULT_CANCELED, null);
        assertEquals(0, stickers().size());
    }

    @Test
    public void savingWithoutStoragePermissionAsksForIt() {
        shadowOf(editor.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.iv_save).performClick();
        // Save asks for the permission instead of saving.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        AppHost.idle();
        // Only the system's permission screen opens, not the share screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(editor).getNextStartedActivity().getAction());
        // The queue is empty after the permission screen, so the share screen did not open.
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Denied with "don't ask again", or cancelled with no answer: nothing is asked again.
        editor.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Both answers use request code 1, and the second has empty arrays, as a cancelled prompt
        // gives.
        editor.onRequestPermissionsResult(1, new String[0], new int[0]);
        AppHost.idle();
        // Neither answer started an activity, so no second prompt opened.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /**
     * After several templates were shown, a recreated editor shows only the last one.
     */
    @Test
    public void aRecreatedEditorShowsOneTemplate() {
        // This editor is built with no intent or selection of its own; the Collage_2_2 expected
        // below shows that its strip offers the two-photo templates.
        ActivityController<CollageEditingActivity> controller = Robolectric.buildActivity(CollageEditingActivity.class).setup();
        HorizontalListView collages = controller.get().findViewById(R.id.hlv_Collage_1);
        AppHost.idle();
        AppHost.tap(collages, collages.getChildAt(0));
        // Picks two_1 and then two_2, so several templates have been shown before the recreate.
        AppHost.tap(collages, collages.getChildAt(1));
        controller.recreate();
        AppHost.idle();
        ViewGroup frame = controller.get().findViewById(R.id.iv_frm);
        // After recreate the frame has exactly one child, the view of the last chosen template.
        assertEquals(1, frame.getChildCount());
        assertSame(controller.get().getFragmentManager().findFragmentByTag("Collage_2_2").getView(), frame.getChildAt(0));
    }

    @Test
    public void noAnswerKeepsTheEditorOpen() {
        // The system back key raises a dialog too.
        editor.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        // NO only dismisses the dialog.
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
    }
}
