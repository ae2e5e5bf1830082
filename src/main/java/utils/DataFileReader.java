/*
 * Reads a whole file from the app's assets into a string, decoding it as UTF-8.
 */
package utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataFileReader {
    /** Returns the text of the named asset, or null when it can't be read. */
    public static String readFile(Context context, String name) {
        // try-with-resources closes the asset stream on success and on failure alike.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies 4 KB at a time until read returns -1; bytes are decoded only after all are
            // collected, so a multi-byte character split across chunks stays whole.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset or a read failure gives null rather than an exception.
            return null;
        }
    }
}
