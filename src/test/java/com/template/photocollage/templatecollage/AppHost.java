package com.template.photocollage.templatecollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.support.v7.widget.RecyclerView;

import com.template.photocollage.templatecollage.Activity.CollageEditingActivity;
import com.template.photocollage.templatecollage.gallery.Gallery;

import com.template.photocollage.templatecollage.host.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in its host as a device would: the media store stand-in registered, photos in the
 * emulated external storage, the launcher activity found through the package manager, and taps
 * as touch events.
 */
public final class AppHost {
    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void registerMediaStore() {
        // MediaStore queries made by the app reach MediaStoreProvider. Call this before launching.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * A JPEG photo under external storage, its top half one colour and its bottom half another.
     */
    public static String writePhoto(String folder, String name, int top, int bottom) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // The result is not checked, since the folder may already exist.
        dir.mkdirs();
        // 200×200 pixels: rows 0–99 get the top colour and rows 100–199 the bottom one.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(top);
        canvas.drawRect(0, 0, 200, 100, paint);
        paint.setColor(bottom);
        canvas.drawRect(0, 100, 200, 200, paint);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100, but JPEG is lossy, so read-back colours are only close to the ones
            // drawn.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static String writePhoto(String folder, String name) throws IOException {
        return writePhoto(folder, name, Color.RED, Color.BLUE);
    }

    /**
     * Starts the activity the manifest names as MAIN/LAUNCHER.
     */
    public static Activity launch() throws ClassNotFoundException {
        // setPackage() restricts the lookup to this app's own launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // Without a launcher activity in the manifest this is null, and the next line throws a
        // NullPointerException.
        ResolveInfo launcher = app().getPackageManager().resolveActivity(main, 0);
        Intent intent = new Intent(main).setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setup() runs the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the activity that the given one started last, as the system would.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        idle();
        // Takes the intent off the queue, so each started activity can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only the class name is compared, not extras or flags.
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * From the launcher to the collage editor: the template at the position of the grid for
     * that many photos, then that many photos picked from one folder.
     */
    public static CollageEditingActivity openEditor(int photoCount, int templatePosition) throws Exception {
        registerMediaStore();
        for (int i = 0; i < photoCount; i++) {
            // Photo i is COLORS[i] above COLORS[i + 1]. With six colours and five grids,
            // photoCount must be 1 to 5.
            writePhoto("DCIM/Camera", "photo" + i + ".jpg", COLORS[i], COLORS[i + 1]);
        }
        Activity picker = launch();
        int[] grids = {R.id.grid_collage_1, R.id.grid_collage_2, R.id.grid_collage_3, R.id.grid_collage_4, R.id.grid_collage_5};
        GridView grid = picker.findViewById(grids[photoCount - 1]);
        // The grid must already have laid out that child. templatePosition also serves as the item
        // id.
        grid.performItemClick(grid.getChildAt(templatePosition), templatePosition, templatePosition);
        Gallery gallery = follow(picker, Gallery.class);
        final RecyclerView photos = gallery.findViewById(R.id.rcvphotos);
        // The gallery loads its thumbnails in the background.
        waitFor(() -> photos.getChildCount() == photoCount);
        for (int i = 0; i < photoCount; i++) {
            tap(photos, photos.getChildAt(i));
        }
        gallery.findViewById(R.id.tv_next).performClick();
        return follow(gallery, CollageEditingActivity.class);
    }

    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA, Color.CYAN};

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets background work (AsyncTask, image loaders) finish and post back to the main thread.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, which is about 4 s of real time and 10 s of main-looper time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * A finger down and up on the child, sent to the parent that handles its touches.
     */
    public static void tap(ViewGroup parent, View child) {
        // Coordinates are in the parent's space, taken from the child's position inside it.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lifted 50 ms later, short enough to count as a tap.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * A finger put down on the view at (fromX, y) and moved to (toX, y) before it lifts.
     */
    public static void drag(View view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // The finger stops halfway, so a drag from 100 to 300 arrives as moves to 200 and then
        // 300.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, toX, y, 0));
        // The main looper runs once, after the finger lifts.
        idle();
    }
}
