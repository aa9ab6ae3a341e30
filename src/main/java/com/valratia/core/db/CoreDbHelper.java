/*
 * Opens core.db and creates each listed DAO's table from that DAO's own SQL when the database is
 * first created. Raising DB_VERSION drops and recreates every listed table, which discards their
 * rows.
 */
package com.valratia.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valratia.core.db.dao.AbstractDingAppDao;
import com.valratia.core.db.dao.MemberDao;

/**
 * The app's one database; its tables are those of the DAOs that {@link #daos()} lists.
 */
public class CoreDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "core.db";
    private static final int DB_VERSION = 1;

    public CoreDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private static AbstractDingAppDao[] daos() {
        return new AbstractDingAppDao[]{new MemberDao()};
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (AbstractDingAppDao dao : daos()) {
            db.execSQL(dao.getCreateTableSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (AbstractDingAppDao dao : daos()) {
            // Drops tables from the same list, so the table of a DAO taken out of daos() is left
            // in place.
            db.execSQL(dao.getDropTableSql());
        }
        onCreate(db);
    }
}
