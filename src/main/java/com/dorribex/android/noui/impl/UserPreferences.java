package com.dorribex.android.noui.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.utils.StringCipher;

/**
 * Wraps the "user" shared preferences file. Token, secret and quick-login password are stored
 * encrypted; the other values are plain strings.
 */
public final class UserPreferences
{
  static final String lastUsernameKey = "last_uname";
  static final String lastUidKey = "last_uid";
  static final String PLAYER_PHONE = "player_phone";
  private static final String tokenCipherKey = "TOKEN_CIPHER_KEY_PLACEHOLDER";
  private static final String secretCipherKey = "SECRET_CIPHER_KEY_PLACEHOLDER";
  static final String lastLoginTypeKey = "last_login_type";
  private static final String TAG = "UserHelper";
  static final String tokenKey = "tk";
  static final String secretKey = "se";
  static final String isQuickKey = "is_quick";
  static final String quickPasswordKey = "quick_p";
  static final String gameUidKey = "game_uid";
  static final String quicklyLoginNameKey = "quickly_login_name";
  static final String upgradeAccountKey = "upgrade_account";
  private SharedPreferences preferences;

  public UserPreferences(Context ctx)
  {
    this.preferences = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
  }

  public final String getToken()
  {
    String result = null;
    // "tk" matches tokenKey; the reader and saveToken must use the same key name.
    String str = this.preferences.getString("tk", null);
    if (str != null)
    {
      try
      {
        // A value that fails to decrypt is treated the same as a missing token, so callers see
        // null instead of an exception.
        result = new StringCipher(tokenCipherKey).decrypt(str);
      }
      catch (Exception localException)
      {
        result = null;
      }
    }
    return result;
  }

  public final String getSecret()
  {
    String str = this.preferences.getString("se", null);
    // Unlike getToken, a decrypt failure here is not caught and goes to the caller.
    return str != null ? new StringCipher(secretCipherKey).decrypt(str) : null;
  }

  private String getLastUsername()
  {
    return this.preferences.getString("last_uname", null);
  }

  public final String getLastUid()
  {
    return this.preferences.getString("last_uid", null);
  }

  /**
   * Token and secret are written in one commit, so both are updated together.
   */
  public final void saveToken(String token, String secret)
  {
    StringCipher localA = new StringCipher(tokenCipherKey);
    StringCipher localB = new StringCipher(secretCipherKey);
    token = localA.encrypt(token);
    secret = localB.encrypt(secret);
    SharedPreferences.Editor localEditor = this.preferences.edit();
    localEditor.putString("tk", token);
    localEditor.putString("se", secret);
    localEditor.commit();
  }

  /**
   * All four values are written in one commit; a null argument is stored as null for that key.
   */
  public final void saveUser(String username, String phone, String userId, String gameUid)
  {
    if (SdkConfig.DEBUG)
    {
      String str = "saveUser userId:" + userId + ",gameUid:" + gameUid;
      if (str != null)
        Log.d("UserHelper", str.toString());
    }
      SharedPreferences.Editor localEditor = this.preferences.edit();
      localEditor.putString("last_uname", username);
      localEditor.putString(PLAYER_PHONE, phone);
      localEditor.putString("last_uid", userId);
      localEditor.putString("game_uid", gameUid);
      localEditor.commit();
  }

  private void saveLoginType(int type)
  {
    if (SdkConfig.DEBUG)
    {
      String str = "当前登录类型为" + type;
      if (str != null)
        Log.d("UserHelp", str.toString());
    }
    SharedPreferences.Editor localEditor = this.preferences.edit();
    localEditor.putInt("last_login_type", type);
    localEditor.commit();
  }

  private int getLastLoginType()
  {
    // With no saved login type this returns 1.
    return this.preferences.getInt("last_login_type", 1);
  }

  private String getQuickPassword()
  {
    String str;
    // The quick password is returned only while "is_quick" is true, even if "quick_p" is still
    // stored.
    if (!this.preferences.getBoolean("is_quick", false))
      str = null;
    else
      str = new StringCipher(secretCipherKey).decrypt(this.preferences.getString("quick_p", null));
    return str;
  }

  private String getQuicklyLoginName()
  {
    String str;
    if (this.preferences.getBoolean("is_quick", false))
      str = this.preferences.getString("quickly_login_name", null);
    else
      str = null;
    return str;
  }

  private void saveQuickLogin(String loginName, boolean isQuick, String password)
  {
    SharedPreferences.Editor localEditor = this.preferences.edit();
    // Turning quick login off removes all three keys, so the getters go back to null.
    if (isQuick)
    {
      localEditor.putString("quickly_login_name", loginName);
      localEditor.putBoolean("is_quick", isQuick);
      localEditor.putString("quick_p", new StringCipher(secretCipherKey).encrypt(password));
    }
    else
    {
      localEditor.remove("quickly_login_name");
      localEditor.remove("is_quick");
      localEditor.remove("quick_p");
    }
    localEditor.commit();
  }

  private void saveQuicklyLoginName(String loginName)
  {
    SharedPreferences.Editor localEditor = this.preferences.edit();
    localEditor.putString("quickly_login_name", loginName);
    localEditor.commit();
  }

  private void saveUpgradeAccount(boolean isUpgrade)
  {
    SharedPreferences.Editor localEditor = this.preferences.edit();
    localEditor.putBoolean("upgrade_account", isUpgrade);
    localEditor.commit();
  }

  private boolean isUpgradeAccount()
  {
    // With no saved value this returns true.
    return this.preferences.getBoolean("upgrade_account", true);
  }

  private String getPlayerPhone()
  {
    return this.preferences.getString(PLAYER_PHONE, null);
  }

  private void clear2()
  {
    // Removes every key in the file, including the token and the saved user.
    this.preferences.edit().clear().commit();
  }
}
