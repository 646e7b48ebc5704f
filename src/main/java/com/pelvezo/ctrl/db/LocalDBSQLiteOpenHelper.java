/*
 * Sets the schema version to 1 and passes the database name and table descriptions on to
 * GaoSQLiteBase.
 */
package com.pelvezo.ctrl.db;

import android.content.Context;

import com.pelvezo.ctrl.gaoSqlite.ChildTable;
import com.pelvezo.ctrl.gaoSqlite.GaoSQLiteBase;

public class LocalDBSQLiteOpenHelper extends GaoSQLiteBase {

    private static final int DATABASE_VERSION = 1;

    public LocalDBSQLiteOpenHelper(Context context, String db_name
            , ChildTable[] table_array) {
        super(context, db_name, table_array, DATABASE_VERSION);
    }
}
