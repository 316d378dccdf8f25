/*
 * Reads the device's images through MediaStore and groups them by bucket. getFolders walks every
 * image row and builds one ImageFolder per bucket, calling getImagePaths to keep only buckets that
 * yield files. getImagePaths lists a bucket's files newest first. Both methods skip rows whose
 * file no longer exists on disk, and both return an empty list when the query gives no cursor.
 */
package com;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class PhotoUtils
{
    public static ArrayList <ImageFolder> getFolders (Context context)
    {
        ArrayList <ImageFolder> folders = new ArrayList <> ();
        ArrayList <String> buckets = new ArrayList <> ();

        // No sort order is given, so which image becomes a folder's cover depends on the
        // provider's default row order.
        Cursor cursor = context.getContentResolver ().query (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String [] {MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA}, null, null, null);

        if (cursor != null)
        {
            while (cursor.moveToNext ())
            {
                String name = cursor.getString (cursor.getColumnIndex (MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                String cover = cursor.getString (cursor.getColumnIndex (MediaStore.Images.ImageColumns.DATA));
                String bucket = cursor.getString (cursor.getColumnIndex (MediaStore.Images.ImageColumns.BUCKET_ID));

                File file = new File (cover);

                if (file.exists ())
                {
                    // buckets holds the ids already turned into folders, so the first existing
                    // image of a bucket becomes its cover. A bucket whose getImagePaths result is
                    // empty is not recorded, and it is queried again on its next row.
                    if (!buckets.contains (bucket))
                    {
                        if (getImagePaths (context, bucket).size () != 0)
                        {
                            folders.add (new ImageFolder (bucket, name, cover));

                            buckets.add (bucket);
                        }
                    }
                }
            }

            cursor.close ();
        }

        return folders;
    }

    public static ArrayList <String> getImagePaths (Context context, String bucket)
    {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String [] projection = new String [] {MediaStore.Images.ImageColumns.DATA};
        ArrayList <String> photos = new ArrayList <> ();

        // The bucket id is bound as a selection argument, and rows come back with the newest
        // DATE_ADDED first, which is the order callers receive.
        Cursor cursor = context.getContentResolver ().query (uri, projection, MediaStore.Images.ImageColumns.BUCKET_ID + " =?", new String [] {bucket}, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");

        if (cursor != null)
        {
            while (cursor.moveToNext ())
            {
                String path = cursor.getString (cursor.getColumnIndex (projection [0]));
                File file = new File (path);

                if (file.exists ())
                {
                    // Drops a path that is already listed and keeps its first, newest position.
                    if (!photos.contains (path))
                    {
                        photos.add (path);
                    }
                }
            }

            cursor.close ();
        }

        return photos;
    }

    public static void showToast (Context context, String message)
    {
        Toast.makeText (context, message, Toast.LENGTH_SHORT).show ();
    }
}
