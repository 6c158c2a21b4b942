// Stand-in for the phone's media store: the images or videos under external storage.
package com.eltavo.cutehand.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MediaProvider extends ContentProvider {
    private static final List<String> COLUMNS = List.of("_display_name", "_data", "_size", "bucket_display_name", "title");

    /**
     * Ignores projection and selection, which MediaStore honours.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = new ArrayList<>();
        add(rows, Environment.getExternalStorageDirectory(), uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                ? List.of("mp4", "3gp", "mkv", "webm") : List.of("jpg", "jpeg", "png", "gif", "webp", "bmp"));
        // sortOrder must be exactly one column name, with no ASC or DESC, or the lookup throws;
        // MediaStore accepts any ORDER BY.
        rows.sort(Comparator.comparing(row -> (String) row[COLUMNS.indexOf(sortOrder)]));
        MatrixCursor cursor = new MatrixCursor(COLUMNS.toArray(new String[0]));
        rows.forEach(cursor::addRow);
        return cursor;
    }

    private static void add(List<Object[]> rows, File folder, List<String> extensions) {
        for (File file : folder.listFiles()) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (file.isDirectory()) {
                add(rows, file, extensions);
            } else if (dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase())) {
                rows.add(new Object[]{name, file.getPath(), file.length(), folder.getName(), name.substring(0, dot)});
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
