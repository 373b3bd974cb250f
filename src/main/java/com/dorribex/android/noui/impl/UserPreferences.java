/*
 * Wraps the private "user" SharedPreferences file. Token, secret and quick-login password are
 * stored encrypted with StringCipher, while usernames, ids, phone, login type and flags are stored
 * plain. Every writer uses commit, so each write is finished before the method returns. Values
 * written under a cipher key must be read back with that same key.
 */
package com.dorribex.android.noui.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.utils.StringCipher;

public final class UserPreferences
{
  /**
   * The methods use string literals equal to most of these constants rather than the constants
   * themselves, so renaming a key means changing both.
   */
  static final String lastUsernameKey = "last_uname";
  static final String lastUidKey = "last_uid";
  static final String PLAYER_PHONE = "player_phone";
  /**
   * tokenCipherKey is used only for "tk"; secretCipherKey covers both "se" and "quick_p".
   */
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

  /**
   * Returns null when no token is stored, and also when decryption throws.
   */
  public final String getToken()
  {
    String result = null;
    String encrypted = this.preferences.getString("tk", null);
    if (encrypted != null)
    {
      try
      {
        result = new StringCipher(tokenCipherKey).decrypt(encrypted);
      }
      catch (Exception e)
      {
        result = null;
      }
    }
    return result;
  }

  /**
   * Unlike getToken, this catches nothing, so any decryption exception reaches the caller.
   */
  public final String getSecret()
  {
    String encrypted = this.preferences.getString("se", null);
    return encrypted != null ? new StringCipher(secretCipherKey).decrypt(encrypted) : null;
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
   * Both values are encrypted first and then written together in a single commit.
   */
  public final void saveToken(String token, String secret)
  {
    StringCipher tokenCipher = new StringCipher(tokenCipherKey);
    StringCipher secretCipher = new StringCipher(secretCipherKey);
    token = tokenCipher.encrypt(token);
    secret = secretCipher.encrypt(secret);
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putString("tk", token);
    editor.putString("se", secret);
    editor.commit();
  }

  /**
   * All four values are written in one commit; the phone key comes from the PLAYER_PHONE constant.
   */
  public final void saveUser(String username, String phone, String userId, String gameUid)
  {
    if (SdkConfig.DEBUG)
    {
      String msg = "saveUser userId:" + userId + ",gameUid:" + gameUid;
      if (msg != null)
        Log.d("UserHelper", msg.toString());
    }
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putString("last_uname", username);
      editor.putString(PLAYER_PHONE, phone);
      editor.putString("last_uid", userId);
      editor.putString("game_uid", gameUid);
      editor.commit();
  }

  private void saveLoginType(int type)
  {
    if (SdkConfig.DEBUG)
    {
      String msg = "当前登录类型为" + type;
      if (msg != null)
        Log.d("UserHelp", msg.toString());
    }
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putInt("last_login_type", type);
    editor.commit();
  }

  private int getLastLoginType()
  {
    // When no type has been saved, 1 is returned.
    return this.preferences.getInt("last_login_type", 1);
  }

  /**
   * The password is read only when "is_quick" is true, and it is decrypted with the secret key.
   */
  private String getQuickPassword()
  {
    String password;
    if (!this.preferences.getBoolean("is_quick", false))
      password = null;
    else
      password = new StringCipher(secretCipherKey).decrypt(this.preferences.getString("quick_p", null));
    return password;
  }

  /**
   * As with the password, a stored name is returned only while "is_quick" is true.
   */
  private String getQuicklyLoginName()
  {
    String loginName;
    if (this.preferences.getBoolean("is_quick", false))
      loginName = this.preferences.getString("quickly_login_name", null);
    else
      loginName = null;
    return loginName;
  }

  /**
   * Passing isQuick false removes all three quick-login keys, so both quick getters return null
   * afterwards.
   */
  private void saveQuickLogin(String loginName, boolean isQuick, String password)
  {
    SharedPreferences.Editor editor = this.preferences.edit();
    if (isQuick)
    {
      editor.putString("quickly_login_name", loginName);
      editor.putBoolean("is_quick", isQuick);
      editor.putString("quick_p", new StringCipher(secretCipherKey).encrypt(password));
    }
    else
    {
      editor.remove("quickly_login_name");
      editor.remove("is_quick");
      editor.remove("quick_p");
    }
    editor.commit();
  }

  private void saveQuicklyLoginName(String loginName)
  {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putString("quickly_login_name", loginName);
    editor.commit();
  }

  private void saveUpgradeAccount(boolean isUpgrade)
  {
    SharedPreferences.Editor editor = this.preferences.edit();
    editor.putBoolean("upgrade_account", isUpgrade);
    editor.commit();
  }

  private boolean isUpgradeAccount()
  {
    // Returns true when nothing has been saved yet.
    return this.preferences.getBoolean("upgrade_account", true);
  }

  private String getPlayerPhone()
  {
    return this.preferences.getString(PLAYER_PHONE, null);
  }

  private void clear()
  {
    // Removes every key in the file, including the token and secret.
    this.preferences.edit().clear().commit();
  }
}
