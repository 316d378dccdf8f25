/*
 * Robolectric tests of the photo picker (Gallery) opened from the launcher's two-photo template
 * grid. Setup writes three photos into DCIM/Camera and one into Pictures, launches the app, taps a
 * template and follows the started activity into Gallery. It then waits until thumbnails are laid
 * out, because every test taps children of the photo grid by index. Tests drive selection by
 * tapping thumbnails, the selected strip and buttons. Their assertions read the static
 * Gallery.selectedPaths, the count text, toasts and the next started activity, so they check state
 * kept outside the activity instance.
 */
package com.template.photocollage.templatecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.template.photocollage.templatecollage.Activity.CollageEditingActivity;
import com.template.photocollage.templatecollage.Activity.ImageEditActivity;
import com.template.photocollage.templatecollage.gallery.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private Gallery gallery;
    private RecyclerView folders;
    private RecyclerView photos;
    private RecyclerView selected;
    /**
     * Paths of the three photos in DCIM/Camera; together with the single photo in Pictures there
     * are four, which is the total the folder test splits as first and 4 - first.
     */
    private String[] camera = new String[3];
    private String[] pictures = new String[1];

    /**
     * Photos in two folders; the template "two_3" picked on the launcher's screen opens the
     * picker once the ad has failed.
     */
    @Before
    public void openPickerForTwoPhotos() throws Exception {
        AppHost.registerMediaStore();
        for (int i = 0; i < camera.length; i++) {
            camera[i] = AppHost.writePhoto("DCIM/Camera", "camera" + i + ".jpg");
        }
        // Written before launch, so the picker's first media query already sees all four files.
        pictures[0] = AppHost.writePhoto("Pictures", "picture.jpg");
        Activity picker = AppHost.launch();
        GridView grid = picker.findViewById(R.id.grid_collage_2);
        // Position 2 is the third template of the two-photo grid, the one the editor test later
        // finds under the fragment tag "Collage_2_3".
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        gallery = AppHost.follow(picker, Gallery.class);
        folders = gallery.findViewById(R.id.rcvfolder);
        photos = gallery.findViewById(R.id.rcvphotos);
        selected = gallery.findViewById(R.id.rcvselected);
        // Thumbnails appear after an asynchronous load; without this wait, getChildAt in the tests
        // would return null.
        AppHost.waitFor(() -> photos.getVisibility() == View.VISIBLE && photos.getChildCount() > 0);
    }

    /**
     * The position is an index among the laid-out children of the photo grid, not an adapter
     * position.
     */
    private void tapPhoto(int position) {
        AppHost.tap(photos, photos.getChildAt(position));
    }

    /**
     * The tests expect this text to be the size of Gallery.selectedPaths written as a number, e.g.
     * "2" after two picks.
     */
    private String count() {
        return ((TextView) gallery.findViewById(R.id.tvImageCount)).getText().toString();
    }

    @Test
    public void picksPhotosFromFoldersAndGoesOnToTheEditor() throws Exception {
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.relpbar).getVisibility());
        // The folder shown first may be either one, so its size is kept; if Camera comes first,
        // first is 3 and the other folder must hold 4 - 3 = 1.
        int first = photos.getAdapter().getItemCount();
        AppHost.tap(folders, folders.getChildAt(1));
        AppHost.waitFor(() -> photos.getChildCount() == 4 - first);
        assertEquals(4 - first, photos.getAdapter().getItemCount());

        tapPhoto(0);
        // Switching folders keeps the selection, so one pick from each folder gives two selected
        // paths.
        AppHost.tap(folders, folders.getChildAt(0));
        AppHost.waitFor(() -> photos.getChildCount() == first);
        tapPhoto(0);
        assertEquals(2, Gallery.selectedPaths.size());
        assertEquals("2", count());
        assertEquals(2, selected.getAdapter().getItemCount());
        // One of the two taps was at index 0 of the Pictures folder, which holds only that photo,
        // so it must be selected whichever folder was shown first.
        assertTrue(Gallery.selectedPaths.contains(pictures[0]));

        // Two picks reach the template's maximum, so Next is accepted and starts the editor.
        gallery.findViewById(R.id.tv_next).performClick();
        assertEquals(CollageEditingActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Back from a collage whose first slot was edited, the picker goes on with the selection that
     * now holds the edited photo.
     */
    @Test
    public void backFromAnEditedCollageThePickerGoesOn() throws Exception {
        tapPhoto(0);
        tapPhoto(1);
        gallery.findViewById(R.id.tv_next).performClick();
        CollageEditingActivity editor = AppHost.follow(gallery, CollageEditingActivity.class);
        // The first image slot of the collage fragment opens ImageEditActivity for a result; the
        // test builds that activity from the sent intent and presses done before handing RESULT_OK
        // back to the editor.
        editor.getFragmentManager().findFragmentByTag("Collage_2_3").getView().findViewById(R.id.iv_Image1).performClick();
        Intent edit = shadowOf(editor).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get().findViewById(R.id.ic_done).performClick();
        shadowOf(editor).receiveResult(edit, Activity.RESULT_OK, null);
        // Finishing the editor returns to the same Gallery instance that setup followed.
        editor.finish();

        // Photo 1 was still selected, so this tap deselects it and leaves only the first slot,
        // which now holds CollageEditingActivity.imageUri rather than the original path.
        tapPhoto(1);
        assertEquals(1, selected.getAdapter().getItemCount());
        assertEquals(CollageEditingActivity.imageUri, ((List<?>) Gallery.selectedPaths).get(0));
        gallery.findViewById(R.id.img_delete_all_selected).performClick();
        assertEquals(0, Gallery.selectedPaths.size());
    }

    /**
     * With no photo on the device the picker opens with empty lists.
     */
    @Test
    public void noPhotosGiveEmptyLists() throws Exception {
        // The files are removed before a second launch, whose picker queries media afresh and
        // finds none.
        for (String photo : camera) {
            new File(photo).delete();
        }
        new File(pictures[0]).delete();
        Activity picker = AppHost.launch();
        GridView grid = picker.findViewById(R.id.grid_collage_1);
        // A one-photo template; its first item is enough to reach the picker.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Gallery empty = AppHost.follow(picker, Gallery.class);
        // The wait is on the progress bar because no thumbnail will ever be laid out.
        AppHost.waitFor(() -> empty.findViewById(R.id.relpbar).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rcvfolder)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rcvphotos)).getAdapter().getItemCount());
    }

    @Test
    public void pastTheMaximumNothingIsAdded() throws Exception {
        tapPhoto(0);
        tapPhoto(1);
        // The third tap would exceed the two-photo maximum: the selection stays at two, a toast
        // names the limit, and the thumbnail gets no selected overlay.
        tapPhoto(2);
        assertEquals(2, Gallery.selectedPaths.size());
        assertEquals("Maximum 2 Selected", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, photos.getChildAt(2).findViewById(R.id.relselected).getVisibility());
    }

    @Test
    public void tappingASelectedPhotoAgainOrItsCloseButtonDeselectsIt() throws Exception {
        tapPhoto(0);
        tapPhoto(1);
        // A second tap on an already selected thumbnail toggles it off.
        tapPhoto(0);
        assertEquals(1, Gallery.selectedPaths.size());
        assertEquals("1", count());

        // The selected strip lays out its item after the adapter changes, so the close button can
        // be found only after this wait.
        AppHost.waitFor(() -> selected.getChildCount() == 1);
        View close = selected.getChildAt(0).findViewById(R.id.ivclose);
        close.performClick();
        assertEquals(0, Gallery.selectedPaths.size());
        // With the selection empty the strip itself is hidden.
        assertEquals(View.GONE, selected.getVisibility());
        assertEquals("0", count());
    }

    @Test
    public void deleteAllEmptiesTheSelection() throws Exception {
        tapPhoto(0);
        tapPhoto(1);
        gallery.findViewById(R.id.img_delete_all_selected).performClick();
        assertEquals(0, Gallery.selectedPaths.size());
        assertEquals("0", count());
    }

    @Test
    public void nextWithTooFewPhotosStays() throws Exception {
        tapPhoto(0);
        gallery.findViewById(R.id.tv_next).performClick();
        // The message carries the template's photo count, 2, and no activity is started.
        assertEquals("You must have to select 2 pic", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
