/*
 * Lets a plugin keep its own SQLite database: SQLiteOpenHelper's create and upgrade hooks are
 * final and forward straight to two abstract methods a subclass must supply.
 */
package com.s1.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A plugin's own SQLite database.
 */
public abstract class PluginDatabaseHelper extends SQLiteOpenHelper {

    public PluginDatabaseHelper(Context context, String name, int version) {
        // A null cursor factory means default cursors.
        super(context, name, null, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        onPluginDbCreate(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onPluginDbUpgrade(db, oldVersion, newVersion);
    }

    protected abstract void onPluginDbCreate(SQLiteDatabase db);

    protected abstract void onPluginDbUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
