/*
 * Base for DAOs whose subclass supplies the helper, the table name, the key and column
 * definitions, and the row conversions. It assembles the CREATE and DROP statements from those
 * pieces and the Dao constants, and inserts a model with replace-on-conflict.
 */
package com.valratia.core.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's DAOs: a subclass names its table, key and columns and converts rows; this
 * class builds the table's SQL and inserts rows.
 */
public abstract class AbstractDingAppDao implements Dao {

    protected abstract SQLiteOpenHelper getDbHelper();

    protected abstract String getTableName();

    /** Key column with its SQL type, e.g. "memberId INTEGER PRIMARY KEY". */
    protected abstract String getPrimaryKey();

    public abstract String getPrimaryKeyName();

    public abstract String getPrimaryKeyValue(OrmObject model);

    /** The other columns, each a name with its SQL type. */
    protected abstract String[] getColumns();

    protected abstract OrmObject convertToOrmObj(Cursor cursor);

    protected abstract ContentValues convertToConstantValues(OrmObject model);

    public String getCreateTableSql() {
        StringBuilder sql = new StringBuilder(CREATE_TABLE).append(getTableName()).append(" (")
                .append(getPrimaryKey());
        // The key comes first, then each column after a separator; with no other columns, the
        // table has only the key column.
        for (String column : getColumns()) {
            sql.append(COMMA_SEP).append(column);
        }
        return sql.append(CREATE_TABLE_TAILER).toString();
    }

    public String getDropTableSql() {
        return DROP_TABLE + getTableName();
    }

    /**
     * Inserts the row, replacing one with the same key; returns its row id, or -1 on failure.
     */
    public Long add(OrmObject model) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        try {
            // A row with the same primary key is deleted and replaced, not merged.
            // insertWithOnConflict also returns -1 on error.
            return db.insertWithOnConflict(getTableName(), null, convertToConstantValues(model),
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        } finally {
            // Closes the database after every call, on success or failure, so each add opens it
            // again.
            db.close();
        }
    }
}
