/*
 * Reads and writes supplement rows in suppletable; each row is tied to an event by _eventid and
 * tagged with an integer _type. saveSupplement inserts when given id 0, choosing the next
 * _suppleid, and otherwise updates that row; like EventDao.saveEvent, it also sets the
 * PREF_AUTOBACKUP flag. loadSupplements returns the rows for one event and one type as Supplement
 * objects, and deleteSupplement removes a single row by id.
 */
package dormerix.daycounter.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SupplementDao {
    /**
     * The argument order differs from Supplement's constructor: content and type come first, then
     * eventId and id.
     */
    public synchronized static long saveSupplement(Context ctx, String content, int type, long eventId, long id) {
        SharedPreferences prefs = ctx.getSharedPreferences("PREF_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("PREF_AUTOBACKUP", true);
        prefsEditor.commit();

        DatabaseHelper dbh = new DatabaseHelper(ctx);
        SQLiteDatabase db = dbh.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_type", type);
        values.put("_content", content);
        values.put("_eventid", eventId);
        if (id == 0) {
            id = SupplementDao.nextSuppleId(db);
            values.put("_suppleid", id);
            db.insert("suppletable", null, values);
        }
        else {
            String where = "_suppleid=" + id;
            db.update("suppletable", values, where, null);
        }
        db.close();
        return id;
    }
    
    /**
     * The next id is one above the maximum across all events: after onCreate the highest _suppleid
     * is 2, so the next is 3.
     */
    private static long nextSuppleId(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select MAX(_suppleid) from suppletable;", null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        return id+1;
    }
    
    public synchronized static ArrayList loadSupplements(Context ctx, long eventId, int type) {
        ArrayList supple = new ArrayList();
        DatabaseHelper dbh = new DatabaseHelper(ctx);
        SQLiteDatabase db = dbh.getWritableDatabase();
        // Filters on both event and type, so a caller that wants every type needs one call per
        // type.
        Cursor cursor = db.rawQuery("select * from suppletable where _eventid="+eventId+" and _type="+type+";", null);
        SupplementDao.readSupplements(cursor, supple);
        cursor.close();
        db.close();
        return supple;
    }
    
    /**
     * As in EventDao.readEvent, a column read that throws keeps its default and null content
     * becomes an empty string.
     */
    private static Supplement readSupplement(Cursor cursor) {
        int type = 0;
        try {
            type = cursor.getInt(cursor.getColumnIndex("_type"));
        }
        catch (Exception e) {}
        String content = "";
        try {
            content = cursor.getString(cursor.getColumnIndex("_content"));
        }
        catch (Exception e) {}
        if (content == null)
            content = "";
        long eventId = 0;
        try {
            eventId = cursor.getLong(cursor.getColumnIndex("_eventid"));
        }
        catch (Exception e) {}
        long id = 0;
        try {
            id = cursor.getLong(cursor.getColumnIndex("_suppleid"));
        }
        catch (Exception e) {}
        return new Supplement(id, eventId, type, content);
    }
    
    /**
     * Deletes a single row by _suppleid; EventDao.deleteEvent removes all of an event's
     * supplements by _eventid instead.
     */
    public synchronized static void deleteSupplement(Context ctx, long id) {
        DatabaseHelper dbh = new DatabaseHelper(ctx);
        SQLiteDatabase db = dbh.getWritableDatabase();
        String where = "_suppleid=" + id;
        db.delete("suppletable", where, null);
        db.close();
    }
    
    private static void readSupplements(Cursor cursor, ArrayList supple) {
        cursor.moveToFirst();
        for (int i=0; i<cursor.getCount(); ++i) {
            Supplement s = readSupplement(cursor);
            supple.add(s);
            cursor.moveToNext();
        }
    }
}
