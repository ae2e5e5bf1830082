/*
 * Two helpers: hiding the soft keyboard from a view's window, and checking that external storage
 * is mounted and writable.
 */
package utils;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class StorageUtils {
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case nothing is hidden.
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** External storage is mounted and writable. */
    public static boolean isStorageReady() {
        // Only MEDIA_MOUNTED passes; a read-only mount reports a different state and fails this
        // check.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
