/*
 * Keeps media rows in an in-memory list where the position plus one is the row id, so the first
 * insert returns a URI ending in 1 and the second one ending in 2. query finds rows by their exact
 * _data path, and update and getType look a row up by id; ShareTest installs it under the media
 * authority.
 */
package just.caller.voicecallchanger;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store as an app with legacy storage sees it: a row keeps the _data path that the app
 * gives. Robolectric's own media provider refuses _data, as newer Android does for other apps.
 */
public class LegacyMediaStore extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private ContentValues row(String id) {
        // Ids are strings holding the 1-based position, so id "2" reads list index 1.
        return rows.get(Integer.parseInt(id) - 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Only the _id column is returned, one row for each stored entry whose _data equals the
        // first selection argument; the selection text itself is ignored, and every stored row is
        // expected to carry _data.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAsString("_data").equals(args[0])) {
                cursor.addRow(new Object[]{i + 1});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores a copy, so later changes to the caller's values do not reach the row.
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // args[0] is taken as the row id, and the count returned is always 1.
        row(args[0]).putAll(values);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return row(uri.getLastPathSegment()).getAsString("mime_type");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
