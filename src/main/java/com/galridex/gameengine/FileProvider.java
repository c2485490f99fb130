/*
 * Wraps the support FileProvider's query so the returned cursor always has a "_data" column,
 * copying every row into a MatrixCursor; an added "_data" column is given no value.
 */
package com.galridex.gameengine;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Arrays;

public class FileProvider extends android.support.v4.content.FileProvider {
    @Override
    public Cursor query(final Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final Cursor superCursor = super.query(uri, projection, selection, selectionArgs, sortOrder);

        final String[] columnNames = superCursor.getColumnNames();
        final String[] newColumnNames = addDataColumn(columnNames);

        // Rows are copied with getString, so numeric columns come back as text; only the original
        // columns are filled.
        final MatrixCursor matrixCursor = new MatrixCursor(newColumnNames, superCursor.getCount());
        superCursor.moveToPosition(-1);
        while (superCursor.moveToNext()) {
            MatrixCursor.RowBuilder rowBuilder = matrixCursor.newRow();
            for (int i = 0; i < columnNames.length; i++) {
                rowBuilder.add(superCursor.getString(i));
            }
        }
        superCursor.close();
        return matrixCursor;
    }

    /**
     * Returns the same array if "_data" is already there, otherwise a copy one longer, e.g.
     * [_display_name, _size] becomes [_display_name, _size, _data].
     */
    private String[] addDataColumn(String[] columnNames) {
        String[] newColumnNames = columnNames;
        int columnLength = newColumnNames.length;
        for (int i = 0; i < columnLength; i++) {
            final String column = newColumnNames[i];
            if ("_data".equals(column)) {
                return newColumnNames;
            }
        }
        newColumnNames = Arrays.copyOf(newColumnNames, newColumnNames.length + 1);
        newColumnNames[newColumnNames.length - 1] = "_data";
        return newColumnNames;
    }
}
