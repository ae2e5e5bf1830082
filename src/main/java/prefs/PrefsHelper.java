/*
 * Reads and writes boolean flags in one private preferences file named after the package.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's SharedPreferences.
 */
public class PrefsHelper {
    private static SharedPreferences preferences(Context context) {
        // The name is the package name plus _prefs, so every call reaches the same file.
        return context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never written reads as false.
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, while the new value is visible to reads at once.
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
