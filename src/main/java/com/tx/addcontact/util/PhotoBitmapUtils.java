/*
 * Reads a picture's EXIF orientation. When it asks for a 90, 180 or 270 degree turn, the code
 * writes a rotated JPEG copy into the app's cache folder and returns its path. Every other case
 * returns the original path unchanged.
 */
package com.tx.addcontact.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns a camera picture upright by its EXIF orientation.
 */
public class PhotoBitmapUtils {

    /**
     * Answers the path of an upright copy of the picture, or the path itself when it needs no
     * turn or can't be read.
     */
    public static String amendRotatePhoto(String originpath, Context context) {
        int degree;
        try {
            // A missing tag counts as normal. Only the three pure rotations are handled; normal,
            // flips and transposes take the default branch.
            switch (new ExifInterface(originpath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    return originpath;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return originpath;
        }
        // Decodes the whole picture at full size; decodeFile returns null when the file cannot be
        // decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(originpath);
        if (bitmap == null) {
            return originpath;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // true turns on filtering while the pixels are rotated.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Drops the last extension and adds ".jpg", so "IMG_1.png" becomes "rotated-IMG_1.jpg". A
        // later picture with the same base name overwrites that copy.
        File file = new File(context.getCacheDir(), "rotated-" + new File(originpath).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes JPEG at quality 90 whatever the source format was.
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, the caller gets the unrotated original path back.
            return originpath;
        }
    }
}
