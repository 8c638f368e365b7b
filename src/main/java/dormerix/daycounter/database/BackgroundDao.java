/*
 * Stores and reads background settings in backgroundtable, which holds one row for each _time key
 * 1, 2 and 3, each with _type, _value and _value2 integers. insertDefaults seeds any missing rows
 * when the database is created or upgraded. updateBackground rewrites a row's values by its _time
 * key, and loadAll returns the rows as BackgroundRecord objects in ascending _time order.
 */
package dormerix.daycounter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dormerix.daycounter.R;

public class BackgroundDao {
    /**
     * Reads the row under the cursor. A column read that throws keeps its default (time 1, type 1,
     * value R.drawable.background_pink, value2 0), so a row read without the _value2 column still
     * loads.
     */
    private static BackgroundRecord readBackground(Cursor cursor) {
        int time = 1;
        try {
            time = cursor.getInt(cursor.getColumnIndex("_time"));
        }
        catch (Exception e) {}
        int type = 1;
        int value = R.drawable.background_pink;
        int value2 = 0;
        try {
            type = cursor.getInt(cursor.getColumnIndex("_type"));
        }
        catch (Exception e) {}
        try {
            value = cursor.getInt(cursor.getColumnIndex("_value"));
        }
        catch (Exception e) {}
        try {
            value2 = cursor.getInt(cursor.getColumnIndex("_value2"));
        }
        catch (Exception e) {}
        return new BackgroundRecord(time, type, value, value2);
    }
    public synchronized static void updateBackground(Context ctx, int time, int type, int value, int value2) {
        DatabaseHelper dbh = new DatabaseHelper(ctx);
        SQLiteDatabase db = dbh.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_type", type);
        values.put("_value", value);
        values.put("_value2", value2);
        // This only updates: if no row has this _time, nothing is written, so insertDefaults must
        // have created the row first.
        String where = "_time=" + time;
        db.update("backgroundtable", values, where, null);
        db.close();
    }
    public synchronized static void insertDefaults(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("_time", 1);
        values.put("_type", 1);
        values.put("_value", 4);
        values.put("_value2", 0);
        BackgroundDao.insertIfMissing(db, values, 1);

        values = new ContentValues();
        values.put("_time", 2);
        values.put("_type", 1);
        values.put("_value", 4);
        values.put("_value2", 0);
        BackgroundDao.insertIfMissing(db, values, 2);

        values = new ContentValues();
        values.put("_time", 3);
        values.put("_type", 1);
        values.put("_value", 4);
        values.put("_value2", 0);
        BackgroundDao.insertIfMissing(db, values, 3);
    }
    /**
     * A row is inserted only when none has this _time, so calls from both onCreate and the upgrade
     * path add no duplicates.
     */
    public synchronized static void insertIfMissing(SQLiteDatabase db, ContentValues values, int time) {
        Cursor cursor = db.rawQuery("select * from backgroundtable where _time="+time+";", null);
        if (cursor.getCount() == 0) {
            db.insert("backgroundtable", null, values);
        }
        cursor.close();
    }
    public synchronized static BackgroundRecord[] loadAll(Context ctx) {
        // Sized for the three _time rows that insertDefaults creates; rows fill the array in _time
        // order, so when all three exist index 0 holds _time 1.
        BackgroundRecord[] back = new BackgroundRecord[3];
        DatabaseHelper dbh = new DatabaseHelper(ctx);
        SQLiteDatabase db = dbh.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from backgroundtable order by _time asc;", null);
        cursor.moveToFirst();
        for (int i=0; i<cursor.getCount(); ++i) {
            back[i] = BackgroundDao.readBackground(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return back;
    }
}
