/*
 * Two helpers that turn a picture into a file path. One writes a bitmap to external storage. The
 * other resolves a picked Uri to a readable path. Both print any error and answer null, so callers
 * must check for null.
 */
package com.tx.addcontact.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures on the external storage.
 */
public class SDCardUtil {

    /**
     * Writes the bitmap as a JPEG under addcontact/ on the external storage; answers its path, or
     * null when it can't be written.
     */
    public static String savePhotoToSD(Bitmap bitmap, Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "addcontact");
        // Named by the current time in milliseconds, so each call normally writes a new file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            // The result of mkdirs is ignored; if the folder can't be made, opening the stream
            // throws and null is answered.
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the highest JPEG quality; the try-with-resources closes the
                // stream on the null return too.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    return null;
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A file path for a picked picture: a file Uri's own path, else a copy of its content in the
     * cache; null when it can't be read.
     */
    public static String getphonepath(Context context, Uri uri) {
        // A file Uri is answered as it is, with no copy; any other scheme, such as content, is
        // copied.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Each call makes a new file in the cache directory, and nothing here deletes it.
        File file = new File(context.getCacheDir(), "picked-" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Ends when read answers -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
