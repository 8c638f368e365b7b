/*
 * Reads and writes events in eventtable. saveEvent inserts when given id 0, choosing the next
 * _eventid, and otherwise updates the row with that id; each save also sets the PREF_AUTOBACKUP
 * flag. Loads turn each cursor row into an EventInfo through readEvent, and deleteEvent removes an
 * event together with its supplement rows. Each public method opens and closes its own database
 * and is synchronized on the class.
 */
package dormerix.daycounter.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class EventDao {
    public synchronized static int countEvents(Context ctx) {
        DatabaseHelper dbh = new DatabaseHelper(ctx);
        SQLiteDatabase db = dbh.getWritableDatabase();
        Cursor cursor = db.rawQuery("select count(_eventid) from eventtable;", null);
        cursor.moveToFirst();
        // count returns exactly one row even for an empty table, so moveToFirst always lands on a
        // result.
        int count = cursor.getInt(0);
        db.close();
        cursor.close();
        return count;
    }

    public synchronized static long saveEvent(Context ctx, long id, String name, int date, int endDate, String owner, int privacy, int notifyDate) {
        SharedPreferences prefs = ctx.getSharedPreferences("PREF_FILE", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // The flag is committed before the database is opened, so it is set whatever the write's
        // outcome.
        prefsEditor.putBoolean("PREF_AUTOBACKUP", true);
        prefsEditor.commit();

        DatabaseHelper dbh = new DatabaseHelper(ctx);
        SQLiteDatabase db = dbh.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_date", date);
        values.put("_name", name);
        values.put("_enddate", endDate);
        values.put("_owner", owner);
        values.put("_privacy", privacy);
        values.put("_notifydate", notifyDate);
        // An id of 0 means a new event, and the assigned id is returned so the caller can use it
        // for later updates.
        if (id == 0) {
            id = EventDao.nextEventId(db);
            values.put("_eventid", id);
            db.insert("eventtable", null, values);
        }
        else {
            String where = "_eventid=" + id;
            // An id with no matching row updates nothing and creates no row, yet the id is still
            // returned.
            db.update("eventtable", values, where, null);
        }
        db.close();
        
        return id;
    }

    private static long nextEventId(SQLiteDatabase db) {
        // The new id is one above the current maximum: with the highest _eventid at 5, the next
        // event gets 6. A deleted id comes back only if it was the highest.
        Cursor cursor = db.rawQuery("select MAX(_eventid) from eventtable;", null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        return id+1;
    }

    /**
     * Each column is read on its own; a read that throws, such as for a missing column, leaves its
     * default, and null text becomes an empty string, so every row still yields a complete
     * EventInfo.
     */
    private static EventInfo readEvent(Cursor cursor) {
        int date = 0;
        try {
            date = cursor.getInt(cursor.getColumnIndex("_date"));
        }
        catch (Exception e) {}
        String name = "";
        try {
            name = cursor.getString(cursor.getColumnIndex("_name"));
        }
        catch (Exception e) {}
        if (name == null)
            name = "";
        long id = 0;
        try {
            id = cursor.getLong(cursor.getColumnIndex("_eventid"));
        }
        catch (Exception e) {}
        int endDate = 0;
        try {
            endDate = cursor.getInt(cursor.getColumnIndex("_enddate"));
        }
        catch (Exception e) {}
        String owner = "";
        try {
            owner = cursor.getString(cursor.getColumnIndex("_owner"));
        }
        catch (Exception e) {}
        if (owner == null)
            owner = "";
        int privacy = 0;
        try {
            privacy = cursor.getInt(cursor.getColumnIndex("_privacy"));
        }
        catch (Exception e) {}
        int notifyDate = 0;
        try {
            notifyDate = cursor.getInt(cursor.getColumnIndex("_notifydate"));
        }
        catch (Exception e) {}
        return new EventInfo(id, name, date, endDate, owner, privacy, notifyDate);
    }
    
    public synchronized static void deleteEvent(Context ctx, long id) {
        DatabaseHelper dbh = new DatabaseHelper(ctx);
        SQLiteDatabase db = dbh.getWritableDatabase();
        String where = "_eventid=" + id;
        db.delete("eventtable", where, null);
        // Supplement rows carry the same _eventid column, so one where clause removes the event's
        // supplements as well.
        db.delete("suppletable", where, null);
        db.close();
    }
    
    private static void readEvents(Cursor cursor, ArrayList events) {
        cursor.moveToFirst();
        for (int i=0; i<cursor.getCount(); ++i) {
            EventInfo e = readEvent(cursor);
            events.add(e);
            cursor.moveToNext();
        }
    }
    
    public synchronized static ArrayList loadAllEvents(Context ctx) {
        ArrayList events = new ArrayList();
        DatabaseHelper dbh = new DatabaseHelper(ctx);
        SQLiteDatabase db = dbh.getWritableDatabase();
        // Sorted by the stored integer _date, earliest first.
        Cursor cursor = db.rawQuery("select * from eventtable order by _date asc;", null);
        EventDao.readEvents(cursor, events);
        cursor.close();
        db.close();
        return events;
    }
    
    public synchronized static EventInfo loadEvent(Context ctx, long id) {
        EventInfo e = null;
        DatabaseHelper dbh = new DatabaseHelper(ctx);
        SQLiteDatabase db = dbh.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from eventtable where _eventid="+id+";", null);
        // Returns null when no row has this id.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            e = EventDao.readEvent(cursor);
        }
        cursor.close();
        db.close();
        return e;
    }
}
