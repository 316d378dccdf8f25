/*
 * Runs one check against every collage template. For each photo count from one to five and each
 * template number, it fills Gallery.selectedPaths and SelectCollageActivity.selectedCollage as the
 * pickers would, builds a fresh editing activity, and finds the template's fragment and its photo
 * slots. With this, the tests confirm that each slot shows its photo and that an image-editor
 * result replaces only the tapped slot. They also confirm that a drop swaps two slots together
 * with the shared list. The drag's local state and the drop event are built by reflection, so the
 * drop can be dispatched straight to the target slot.
 */
package com.template.photocollage.templatecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.DragEvent;
import android.view.SurfaceControl;
import android.view.View;
import android.widget.ImageView;

import com.template.photocollage.templatecollage.Activity.CollageEditingActivity;
import com.template.photocollage.templatecollage.Activity.ImageEditActivity;
import com.template.photocollage.templatecollage.Activity.SelectCollageActivity;
import com.template.photocollage.templatecollage.gallery.Gallery;

import java.lang.reflect.Constructor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Every template, as the template picker and the photo picker leave the choice: its name in
 * SelectCollageActivity.selectedCollage, its photos in Gallery.selectedPaths.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageTemplatesTest {
    /**
     * Index count - 1 gives the word that starts a template name, so count 3 and template 7 make
     * three_7.
     */
    private static final String[] COUNT_WORDS = {"one", "two", "three", "four", "five"};
    /**
     * Five photo paths, enough for the largest templates; a template with n slots gets the first
     * n.
     */
    private final String[] photos = new String[5];
    /**
     * Path of a JPEG written in the folder where the image editor saves its edits; the tests hand
     * it back as an edit result.
     */
    private String edited;

    @Before
    public void writePhotos() throws Exception {
        for (int i = 0; i < photos.length; i++) {
            photos[i] = AppHost.writePhoto("DCIM/Camera", "photo" + i + ".jpg");
        }
        // The file name follows the pattern the image editor uses, 3DCollageEdit_ then digits then
        // .jpeg, as ImageEditorTest checks.
        edited = AppHost.writePhoto("Image/Template Photo Frame", "3DCollageEdit_1.jpeg");
    }

    /**
     * Callback for forEachTemplate; it gets the template name for assertion messages, the editor,
     * the template's fragment and its slots in order.
     */
    private interface TemplateCheck {
        void check(String name, CollageEditingActivity editor, Fragment fragment, ImageView[] slots) throws Exception;
    }

    /**
     * A check that fails stops the walk at that template, and the template's name heads the
     * failure message.
     */
    private void forEachTemplate(TemplateCheck check) throws Exception {
        for (int count = 1; count <= 5; count++) {
            // Five-photo templates stop at five_5; every other count has twelve.
            for (int k = 1; k <= (count == 5 ? 5 : 12); k++) {
                // The list is static and shared, so it is cleared and refilled for each template,
                // which undoes anything a previous check changed.
                Gallery.selectedPaths.clear();
                for (int i = 0; i < count; i++) {
                    Gallery.selectedPaths.add(photos[i]);
                }
                String name = COUNT_WORDS[count - 1] + "_" + k;
                SelectCollageActivity.selectedCollage = name;
                // A new editor is built for each template, after the statics are set, so each
                // template starts on its own screen.
                CollageEditingActivity editor = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
                // Fragment tags use the digit count, not the word.
                Fragment fragment = editor.getFragmentManager().findFragmentByTag("Collage_" + count + "_" + k);
                assertNotNull(name, fragment);
                ImageView[] slots = new ImageView[count];
                for (int i = 0; i < count; i++) {
                    // One-photo templates name their only slot iv_Image, and the others number
                    // theirs from iv_Image1; the ids are looked up by name because they differ
                    // from template to template.
                    String id = count == 1 ? "iv_Image" : "iv_Image" + (i + 1);
                    slots[i] = fragment.getView().findViewById(editor.getResources().getIdentifier(id, "id", editor.getPackageName()));
                    assertNotNull(name + " " + id, slots[i]);
                }
                check.check(name, editor, fragment, slots);
            }
        }
    }

    @Test
    public void everyTemplateShowsItsPhotos() throws Exception {
        // A one-element array lets the lambda count; 53 is 4 × 12 + 5.
        final int[] templates = {0};
        forEachTemplate((name, editor, fragment, slots) -> {
            templates[0]++;
            for (int i = 0; i < slots.length; i++) {
                // Slot i shows photo i.
                assertEquals(name, photos[i], slots[i].getTag());
            }
        });
        assertEquals(53, templates[0]);
    }

    /**
     * A tapped slot opens the image editor with its photo; the editor's result replaces that slot
     * and no other.
     */
    @Test
    public void anEditReplacesTheTappedSlot() throws Exception {
        forEachTemplate((name, editor, fragment, slots) -> {
            for (int i = 0; i < slots.length; i++) {
                Object before = slots[i].getTag();
                // The click records the slot's tag in cachedObject and asks for the image editor
                // with a result.
                slots[i].performClick();
                ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
                assertEquals(name, ImageEditActivity.class.getName(), started.intent.getComponent().getClassName());
                assertEquals(name, before, CollageEditingActivity.cachedObject);

                // What ImageEditActivity leaves behind when Done is pressed.
                CollageEditingActivity.imageUri = Uri.parse(edited);
                CollageEditingActivity.editSaved = true;
                // The result goes back through the same intent, so the editor's onActivityResult
                // sees it.
                shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
                for (int j = 0; j < slots.length; j++) {
                    // Only the tapped slot's tag becomes the edited URI; the rest keep their
                    // photos.
                    Object expected = j == i ? CollageEditingActivity.imageUri : photos[j];
                    assertEquals(name + " slot " + (j + 1) + " after editing slot " + (i + 1), expected, slots[j].getTag());
                }
                assertNotNull(name, slots[i].getDrawable());
                // Puts back the slot's tag and list entry, because the next slot's check expects
                // the original photo in every untapped slot.
                slots[i].setTag(before);
                Gallery.selectedPaths.set(i, photos[i]);
            }
        });
    }

    /**
     * A slot long-pressed and dropped on another trades places with it, picture and photo, in the
     * slots and in the shared list.
     */
    @Test
    public void aDropSwapsTwoSlots() throws Exception {
        forEachTemplate((name, editor, fragment, slots) -> {
            // One-photo templates have nothing to swap with.
            if (slots.length < 2) {
                return;
            }
            ImageView source = slots[0];
            // The first and last slots differ whenever there are two or more.
            ImageView target = slots[slots.length - 1];
            Drawable sourcePicture = source.getDrawable();
            Drawable targetPicture = target.getDrawable();
            // The long-press must be handled, since the fragment's long-press listener is what
            // prepares the drag.
            assertTrue(name, source.performLongClick());
            // The drop reaches the target as if the long-pressed source had been dragged onto it.
            target.dispatchDragEvent(dropEvent(dragState(fragment, source)));
            assertEquals(name, photos[slots.length - 1], source.getTag());
            assertEquals(name, photos[0], target.getTag());
            assertSame(name, targetPicture, source.getDrawable());
            assertSame(name, sourcePicture, target.getDrawable());
            // The shared list follows the slots, so an edit of a swapped slot replaces the photo
            // it shows and loses no other.
            assertEquals(name, photos[slots.length - 1], Gallery.selectedPaths.get(0));
            assertEquals(name, photos[0], Gallery.selectedPaths.get(slots.length - 1));
            // Editing slot 0 after the swap replaces list entry 0, which now holds the last photo,
            // and leaves the first photo at the end of the list.
            source.performClick();
            CollageEditingActivity.imageUri = Uri.parse(edited);
            CollageEditingActivity.editSaved = true;
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            assertEquals(name, CollageEditingActivity.imageUri, Gallery.selectedPaths.get(0));
            assertEquals(name, photos[0], Gallery.selectedPaths.get(slots.length - 1));
        });
    }

    /**
     * The local state the fragment's long-press listener gives the drag (the host cannot draw a
     * drag shadow, so the drag itself does not start here).
     */
    private static Object dragState(Fragment fragment, View source) throws Exception {
        // Looks for the first nested class of the fragment whose constructor ends with a View
        // parameter. Every View parameter gets the source slot and every other gets the fragment,
        // which also fills the outer-instance parameter an inner class's constructor takes.
        for (Class<?> inner : fragment.getClass().getDeclaredClasses()) {
            for (Constructor<?> constructor : inner.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length > 0 && types[types.length - 1] == View.class) {
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        args[i] = types[i] == View.class ? source : fragment;
                    }
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
        }
        // Fails the test when no such class exists.
        throw new AssertionError("no drag state in " + fragment);
    }

    /**
     * Calls DragEvent's hidden static obtain by reflection, giving an ACTION_DROP with zero
     * coordinates, the given local state and no clip data, surface or permissions. The permissions
     * type is internal, so its class is loaded by name, which is why ClassNotFoundException can
     * escape.
     */
    private static DragEvent dropEvent(Object localState) throws ClassNotFoundException {
        return ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain",
                ClassParameter.from(int.class, DragEvent.ACTION_DROP),
                ClassParameter.from(float.class, 0f), ClassParameter.from(float.class, 0f),
                ClassParameter.from(float.class, 0f), ClassParameter.from(float.class, 0f),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(Object.class, localState),
                ClassParameter.from(ClipDescription.class, null),
                ClassParameter.from(ClipData.class, null),
                ClassParameter.from(SurfaceControl.class, null),
                ClassParameter.from(Class.forName("com.android.internal.view.IDragAndDropPermissions"), null),
                ClassParameter.from(boolean.class, false));
    }
}
