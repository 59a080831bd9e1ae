/*
 * Wraps a SQLite table holding one auto-increment Id column. The helper builds the table on first
 * open and rebuilds it on a version change. The adapter lists all Ids, deletes by Id and closes
 * the helper.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Local store of registered-user rows, wiped at log-out.
public class myDbAdapter {
    private final myDbHelper myhelper;

    public myDbAdapter(Context context) {
        myhelper = new myDbHelper(context);
    }

    public Cursor getData2() {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // Returns a cursor over the Id of every row, in no set order. The caller owns the cursor
        // and must close it.
        return db.query(myDbHelper.TABLE_NAME, new String[]{myDbHelper.UID}, null, null, null, null, null);
    }

    public int delete(String id) {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // Returns how many rows were removed, which is 0 when the Id does not match. The Id is
        // bound as an argument, not pasted into the SQL.
        return db.delete(myDbHelper.TABLE_NAME, myDbHelper.UID + " = ?", new String[]{id});
    }

    public void close() {
        myhelper.close();
    }

    static class myDbHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "myDatabase";
        /**
         * Raising this number triggers onUpgrade on the next open.
         */
        private static final int DATABASE_VERSION = 1;
        private static final String TABLE_NAME = "RegisterUser";
        private static final String UID = "Id";

        myDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + UID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table and every stored row, then recreates it empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
