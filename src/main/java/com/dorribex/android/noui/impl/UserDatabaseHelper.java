/*
 * Creates the token, highscores and achievements tables when the "user" plugin database is first
 * created, and drops all three on a version upgrade.
 */
package com.dorribex.android.noui.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.database.PluginDatabaseHelper;

/**
 * Helper for the plugin database named "user" at schema version 1.
 */
public final class UserDatabaseHelper extends PluginDatabaseHelper
{
  private static final String  TAG = "UserDatabaseHelper";

  public UserDatabaseHelper(Context context)
  {
    super(context, "user", 1);
  }

  @Override
  protected final void onPluginDbCreate(SQLiteDatabase db)
  {
    // The creation message is logged only in debug builds.
    if (SdkConfig.DEBUG)
    {
      String msg = "onPluginDbCreate";
      if (msg != null)
        Log.i("UserDatabaseHelper", msg.toString());
    }
    // Each token row holds one token and secret pair, keyed by the integer _id.
    db.execSQL("CREATE TABLE token(_id INTEGER PRIMARY KEY, _token TEXT, _secret TEXT)");
    db.execSQL("CREATE TABLE highscores(_id INTEGER PRIMARY KEY, _user_id TEXT, _nickname TEXT, _idf TEXT, _score TEXT, _posted TEXT, _date TEXT)");
    // Unlike the other two tables, achievements declares no primary key, so duplicate rows are
    // accepted.
    db.execSQL("CREATE TABLE achievements(user_id TEXT, identifier TEXT, percentage TEXT, isposted TEXT)");
  }

  @Override
  protected final void onPluginDbUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    if (SdkConfig.DEBUG)
    {
      String msg = "onPluginDbUpgrade" + " from " + oldVersion + " to " + newVersion;
      if (msg != null)
        Log.i("UserDatabaseHelper", msg.toString());
    }
    // IF EXISTS lets each drop succeed even when a table was never created.
    db.execSQL("DROP TABLE IF EXISTS token");
    db.execSQL("DROP TABLE IF EXISTS highscores");
    db.execSQL("DROP TABLE IF EXISTS achievements");
  }
}
