/*
 * Wraps a cursor that the caller has already positioned on a row, and turns each lookup by name
 * into a column index. Callers can then read a row without handling missing or NULL columns
 * themselves.
 */
package com.garrotor.advert.adattribution;

import android.database.Cursor;

/**
 * Reads the current row of a cursor by column name; a missing or NULL column gives the default.
 */
class DbCursorValues {
    private final Cursor cursor;

    DbCursorValues(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Returns -1 both when the column is absent and when its value is NULL, so every getter falls
     * back to its default in either case.
     */
    private int index(String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? index : -1;
    }

    String getString(String column, String def) {
        int index = index(column);
        return index >= 0 ? cursor.getString(index) : def;
    }

    double getDouble(String column, double def) {
        int index = index(column);
        return index >= 0 ? cursor.getDouble(index) : def;
    }

    float getFloat(String column, float def) {
        int index = index(column);
        return index >= 0 ? cursor.getFloat(index) : def;
    }

    /**
     * The return type is boxed so a caller can pass null as the default and tell a missing value
     * apart from 0.
     */
    Integer getInteger(String column, Integer def) {
        int index = index(column);
        return index >= 0 ? Integer.valueOf(cursor.getInt(index)) : def;
    }
}
