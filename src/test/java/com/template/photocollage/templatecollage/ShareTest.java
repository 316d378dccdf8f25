/*
 * Robolectric tests of the share screen reached by saving a two-photo collage in the editor. Setup
 * clears FileProvider's static root cache, opens the editor, grants storage write permission, taps
 * save and follows into ShareActivity. Tests check that the screen shows the same bitmap and file
 * path the editor keeps in static fields. They also check that the generic share goes through a
 * chooser with a readable content URI, and that each app button either toasts when its package is
 * missing or sends an ACTION_SEND aimed at that package.
 */
package com.template.photocollage.templatecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.template.photocollage.templatecollage.Activity.CollageEditingActivity;
import com.template.photocollage.templatecollage.Activity.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private ShareActivity share;

    /**
     * A two-photo collage saved from the editor opens the share screen.
     */
    @Before
    public void saveACollage() throws Exception {
        // FileProvider keeps its roots for the process; each test has new external storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        CollageEditingActivity editor = AppHost.openEditor(2, 0);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.iv_save).performClick();
        share = AppHost.follow(editor, ShareActivity.class);
    }

    /**
     * Robolectric hands out each started intent once, so successive calls see successive intents
     * and null when nothing more was started.
     */
    private Intent sent() {
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void showsTheCollageAndSharesItsFile() throws Exception {
        ImageView shown = share.findViewById(R.id.ivFinalImage);
        // Checked by identity: the screen shows the very bitmap the editor keeps in its static
        // field.
        assertSame(CollageEditingActivity.collageBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertEquals(CollageEditingActivity.savedFilePath, ((TextView) share.findViewById(R.id.path)).getText().toString());

        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = sent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(ShareActivity.appName));
        // This grant is what lets the receiving app open the content URI below.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The URI goes through the app's own FileProvider, whose authority is the package name
        // followed by ".provider".
        assertEquals(share.getPackageName() + ".provider", stream.getAuthority());
        // The receiving app reads the saved JPEG through the provider.
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            // Bytes 0xFF 0xD8 open every JPEG (the start-of-image marker), which shows the
            // provider serves the saved image file.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        share.findViewById(R.id.imageBack).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void appButtonsSendToInstalledAppsAndSayWhenOneIsMissing() {
        share.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("Whatsapp not Installed", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.iv_facebook).performClick();
        assertEquals("Facebook not Installed", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.iv_instagram).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
        // With checking on, Robolectric throws ActivityNotFoundException for intents no installed
        // app resolves, which is what brings up the Hike toast; it is turned off again right
        // after.
        shadowOf(share.getApplication()).checkActivities(true);
        share.findViewById(R.id.iv_Hike).performClick();
        assertEquals("Hike doesn't installed", ShadowToast.getTextOfLatestToast());
        shadowOf(share.getApplication()).checkActivities(false);
        // None of the four clicks started an activity while their apps were absent.
        assertEquals(null, sent());

        // Hike stays uninstalled, yet with activity checking off its send intent is still recorded
        // like the other three.
        for (String app : new String[]{"com.whatsapp", "com.facebook.katana", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(share.getPackageManager()).installPackage(info);
        }
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instagram, R.id.iv_Hike};
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.bsb.hike"};
        // Index i pairs a button with its expected target, e.g. i = 1 is iv_facebook sending to
        // com.facebook.katana.
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent send = sent();
            assertEquals(apps[i], send.getPackage());
            assertEquals(Intent.ACTION_SEND, send.getAction());
        }
    }
}
