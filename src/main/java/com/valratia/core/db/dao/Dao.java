/*
 * SQL fragments shared by the DAO schema code. Type and keyword constants start with a space so
 * they can be appended to a column name, e.g. "score" + INTEGER_TYPE gives "score INTEGER".
 */
package com.valratia.core.db.dao;

public interface Dao {

    public static final String TEXT_TYPE = " TEXT";
    public static final String INTEGER_TYPE = " INTEGER";
    public static final String REAL_TYPE = " REAL";
    public static final String COMMA_SEP = ",";
    public static final String CREATE_TABLE = "CREATE TABLE ";
    public static final String PRIMARY_KEY = " PRIMARY KEY";
    public static final String AUTOINCREMENT = " AUTOINCREMENT";
    public static final String NULL = " NULL";
    public static final String CREATE_TABLE_TAILER = ");";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS ";
}
