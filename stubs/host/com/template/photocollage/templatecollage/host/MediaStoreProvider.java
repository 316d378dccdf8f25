// Stand-in for the device's MediaStore provider (the host, Robolectric, has none): answers the
// external images table from the image files present under the emulated external storage.
package com.template.photocollage.templatecollage.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Register it for the authority "media" (Robolectric.setupContentProvider). A photo's bucket is
 * its folder: the bucket id is the folder path's hash, as on a device, and its name the folder's
 * name. Selection "bucket_id =?" and sort order "date_added DESC" are understood.
 */
public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            throw new IllegalArgumentException("Unknown table " + uri);
        }
        List<File> photos = new ArrayList<>();
        collectPhotos(Environment.getExternalStorageDirectory(), photos);
        if (selection != null) {
            // Any other selection throws here, whereas the real MediaStore provider accepts
            // general SQL selections.
            if (!selection.replace(" ", "").equals(MediaStore.Images.ImageColumns.BUCKET_ID + "=?")) {
                throw new IllegalArgumentException("Unsupported selection " + selection);
            }
            List<File> inBucket = new ArrayList<>();
            for (File photo : photos) {
                if (bucketId(photo).equals(selectionArgs[0])) {
                    inBucket.add(photo);
                }
            }
            photos = inBucket;
        }
        if (sortOrder != null) {
            if (!sortOrder.equals(MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
                throw new IllegalArgumentException("Unsupported sort order " + sortOrder);
            }
            Collections.sort(photos, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Sorted by file modification time, whereas the real provider sorts on the
                    // stored date_added column.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File photo : photos) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = column(photo, projection[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object column(File photo, String column) {
        switch (column) {
            case MediaStore.Images.ImageColumns.BUCKET_ID:
                return bucketId(photo);
            case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME:
                return photo.getParentFile().getName();
            case MediaStore.Images.ImageColumns.DATA:
                return photo.getAbsolutePath();
            case MediaStore.Images.ImageColumns.DATE_ADDED:
                // Derived from the file's modification time in seconds; the real column holds when
                // the image was added to the media database.
                return photo.lastModified() / 1000;
            default:
                throw new IllegalArgumentException("Unknown column " + column);
        }
    }

    private static String bucketId(File photo) {
        return String.valueOf(photo.getParentFile().getAbsolutePath().toLowerCase().hashCode());
    }

    private static void collectPhotos(File folder, List<File> photos) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collectPhotos(file, photos);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(file);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Read-only here, unlike the real provider, which accepts inserts of new images.
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }
}
