/*
 * Base for DAOs in this package that builds a new CoreDbHelper from the application context on
 * every getDbHelper call.
 */
package com.valratia.core.db.dao;

import android.database.sqlite.SQLiteOpenHelper;

import com.valratia.core.app.AppContext;
import com.valratia.core.db.CoreDbHelper;

public abstract class CoreDao extends AbstractDingAppDao {

    @Override
    protected SQLiteOpenHelper getDbHelper() {
        CoreDbHelper sqLiteOpenHelper = new CoreDbHelper(AppContext.getAppContext());
        return sqLiteOpenHelper;
    }
}
