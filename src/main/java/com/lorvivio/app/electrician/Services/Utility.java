/*
 * Holds small helpers: an online check through AppStatus, a mapping from an image's EXIF
 * orientation to a rotation angle, and a writer that saves a bitmap as a JPEG in the app's
 * pictures folder. An instance holds only the Context the online check needs. The other two
 * helpers are static and take everything they need as arguments.
 */
package com.lorvivio.app.electrician.Services;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utility {

    private final Context context;

    public Utility(Context context) {
        this.context = context;
    }

    public boolean checkInternet() {
        return AppStatus.getInstance(context).isOnline();
    }

    /** Rotation in degrees that the EXIF orientation of the image at path asks for. */
    public static int getExifOrientation(String path) {
        try {
            int orientation = new ExifInterface(path)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // A normal or missing orientation, and every other tag value including the
                // mirrored ones, gives 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            Log.e("Utility", "EXIF of " + path, e);
            return 0;
        }
    }

    public static void saveimagetosdcard(Context context, Bitmap bitmap) {
        // Files go in the Common.APP_IMAGE_FOLDER subfolder of the app-specific external pictures
        // directory, which is created on first use.
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Common.APP_IMAGE_FOLDER);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e("Utility", "cannot create " + dir);
            return;
        }
        // The name comes from the millisecond clock, so a save at 5000 ms writes "IMG_5000.jpg",
        // and two saves in the same millisecond target the same file.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saves at JPEG quality 90. Try-with-resources closes the stream, and a failure is
            // only logged; the caller is not told.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("Utility", "cannot save " + file, e);
        }
    }
}
