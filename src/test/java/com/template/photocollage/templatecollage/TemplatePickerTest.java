/*
 * Robolectric tests of the launcher's template screen. They check the five template grids and
 * their sizes, and that tapping a template stores the chosen template and photo count in static
 * fields. A loading dialog then shows while the ad loads; once the ad load fails the dialog
 * closes, Gallery starts and the launcher finishes. The header's back view also finishes the
 * screen.
 */
package com.template.photocollage.templatecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.template.photocollage.templatecollage.Activity.SelectCollageActivity;
import com.template.photocollage.templatecollage.gallery.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemplatePickerTest {

    /**
     * The start: the launcher's first screen, five grids of templates.
     */
    @Test
    public void launcherShowsFiveTemplateGrids() throws Exception {
        AppHost.registerMediaStore();
        AppHost.writePhoto("DCIM/Camera", "first.jpg");
        AppHost.writePhoto("Pictures", "second.jpg");
        Activity picker = AppHost.launch();
        int[] grids = {R.id.grid_collage_1, R.id.grid_collage_2, R.id.grid_collage_3, R.id.grid_collage_4, R.id.grid_collage_5};
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grids.length; i++) {
            GridView grid = picker.findViewById(grids[i]);
            shown.append(i == 0 ? "" : ", ").append(grid.getAdapter().getCount());
            // Expanded: every row of the grid is laid out, none hidden behind a scroll.
            assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
        }
        System.out.println(picker.getClass().getSimpleName() + " shows templates for 1 to 5 photos: " + shown);
        // Twelve templates each for one to four photos and five for five photos.
        assertEquals("12, 12, 12, 12, 5", shown.toString());
    }

    @Test
    public void tappingATemplateOpensThePhotoPickerAfterTheAd() throws Exception {
        Activity picker = AppHost.launch();
        GridView grid = picker.findViewById(R.id.grid_collage_3);
        // Item 4 of the three-photo grid is its fifth template, stored as "three_5" with type 3,
        // and it caps the picker at 3 photos.
        grid.performItemClick(grid.getChildAt(4), 4, 4);

        assertEquals("three_5", SelectCollageActivity.selectedCollage);
        assertEquals(3, SelectCollageActivity.selectedCollageType);
        assertEquals(3, Gallery.maxSelection);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Loading Ad..", ((TextView) loading.findViewById(R.id.title)).getText().toString());

        // The ad stand-in fails to load: the dialog closes and the photo picker opens.
        AppHost.idle();
        // Running the main looper delivers the posted ad failure, after which the dialog is gone
        // and Gallery has been started.
        assertTrue(!loading.isShowing());
        assertEquals(Gallery.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void backViewClosesThePicker() throws Exception {
        Activity picker = AppHost.launch();
        // The header's first view is wired to imageback in the layout.
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
    }
}
