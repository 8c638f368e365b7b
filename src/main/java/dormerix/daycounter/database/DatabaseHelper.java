/*
 * Opens daycounter.db at schema version 7 through SQLiteOpenHelper and creates or migrates its
 * four tables: eventtable, suppletable, colortable and backgroundtable. onCreate builds the
 * current schema and seeds a default event, two supplement rows tied to it, the palette and the
 * background rows. onUpgrade runs, in ascending order, each step whose version is above the stored
 * one, so a database from any older version gets the same columns. The DAO methods that take a
 * Context create a new helper on each call, so a migration runs on the first such call after the
 * version changes.
 */
package dormerix.daycounter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import dormerix.daycounter.R;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new numbers, so each
     * schema change needs a matching oldVersion step.
     */
    private static final int DB_VERSION = 7;
    Context context;
    
    public DatabaseHelper(Context context) {
        super(context, "daycounter.db", null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are declared without types, so SQLite keeps whatever values the DAOs put.
        db.execSQL(
                "create table eventtable(" +
                    "_eventid, _name, _date, _enddate, " +
                    "_owner, _privacy, _notifydate" +
                ");"
                );
        ContentValues v = new ContentValues();
        v.put("_date", 20130826);
        v.put("_name", context.getString(R.string.defaultevent));
        v.put("_eventid", 1);
        db.insert("eventtable", null, v);
        
        db.execSQL("create table suppletable(_suppleid, _eventid, _type, _content);");
        v = new ContentValues();
        v.put("_suppleid", 1);
        v.put("_type", 2);
        v.put("_eventid", 1);
        v.put("_content", "R.drawable.icon");
        db.insert("suppletable", null, v);
        
        v = new ContentValues();
        v.put("_suppleid", 2);
        v.put("_type", 1);
        v.put("_eventid", 1);
        v.put("_content", "https://play.google.com/store/apps/details?id=dormerix.daycounter");
        db.insert("suppletable", null, v);
        
        db.execSQL("create table colortable(_index, _color);");
        ColorDao.insertDefaults(db);
        db.execSQL("create table backgroundtable(_time, _type, _value, _value2);");
        BackgroundDao.insertDefaults(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            try {
                db.execSQL("alter table eventtable add column _enddate;");
                db.execSQL("alter table eventtable add column _owner;");
                db.execSQL("alter table eventtable add column _privacy;");
            }
            catch (Exception e) {
                Toast.makeText(this.context, R.string.dberror, Toast.LENGTH_SHORT).show();
            }
        }
        // Creates backgroundtable without _value2 and without rows. The version 5 step adds the
        // column and the version 6 step seeds the rows; seeding must come after the column exists
        // because insertDefaults writes _value2.
        if (oldVersion < 3) {
            try {
                db.execSQL("create table colortable(_index, _color);");
                ColorDao.insertDefaults(db);
                db.execSQL("create table backgroundtable(_time, _type, _value, _value2);");
            }
            catch (Exception e) {
                Toast.makeText(this.context, R.string.dberror, Toast.LENGTH_SHORT).show();
            }
        }
        if (oldVersion < 5) {
            try {
                db.execSQL("alter table backgroundtable add column _value2;");
            }
            catch (Exception e) {
            }
        }
        if (oldVersion < 6) {
            try {
                BackgroundDao.insertDefaults(db);
            }
            catch (Exception e) {
            }
        }
        if (oldVersion < 7) {
            try {
                db.execSQL("alter table eventtable add column _notifydate  default(0);");
            }
            catch (Exception e) {
                Toast.makeText(this.context, R.string.dberror, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
