/*
 * Keeps the 24-slot palette in colortable, with one row per slot holding _index and _color.
 * insertDefaults seeds the rows when the table is created, and updateColor rewrites one slot's
 * color. loadColors returns all slots as an int array indexed by slot, which is the form
 * ColorPanel uses.
 */
package dormerix.daycounter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

public class ColorDao {
    /**
     * A _color read that throws yields 0.
     */
    private static int readColor(Cursor cursor) {
        int color = 0;
        try {
            color = cursor.getInt(cursor.getColumnIndex("_color"));
        }
        catch (Exception e) {}
        return color;
    }

    public synchronized static void updateColor(Context ctx, int index, int color) {
        DatabaseHelper dbh = new DatabaseHelper(ctx);
        SQLiteDatabase db = dbh.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_index", index);
        values.put("_color", color);
        // This only updates: the row for this index must already exist from insertDefaults, or
        // nothing is stored.
        String where = "_index=" + index;
        db.update("colortable", values, where, null);
        db.close();
    }

    public synchronized static void insertDefaults(SQLiteDatabase db) {
        String colors[] = new String[] {
                "#000080", "#2523D7", "#1E90FF", "#00FFFF", "#8B0000", "#FF0000",
                "#D7237B", "#FFB5C5", "#CDAD00", "#FFFF00", "#FFB90F", "#FFD700",
                "#006400", "#00FF00", "#2E8B57", "#3CB371", "#8B4500", "#FF7F00",
                "#FFA500", "#BD701F", "#9932CC", "#A020F0", "#EB87EA", "#EE82EE"
        };
        for (int i=0; i<colors.length; ++i) {
            ContentValues colortable = new ContentValues();
            colortable.put("_index", i);
            // Stored as the packed ARGB int from Color.parseColor, the same form the buttons take
            // in setBackgroundColor.
            colortable.put("_color", Color.parseColor(colors[i]));
            db.insert("colortable", null, colortable);
        }
    }
    
    public synchronized static int[] loadColors(Context ctx) {
        // Slots with no matching row stay 0. Rows are read in _index order, so the nth row fills
        // slot n whatever its _index value.
        int[] colors = new int[24];
        for (int i=0; i<colors.length; ++i) {
            colors[i] = 0;
        }
        DatabaseHelper dbh = new DatabaseHelper(ctx);
        SQLiteDatabase db = dbh.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from colortable order by _index asc;", null);
        cursor.moveToFirst();
        for (int i=0; i<cursor.getCount(); ++i) {
            colors[i] = ColorDao.readColor(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return colors;
    }
}
