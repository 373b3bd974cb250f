/*
 * After an account is set, tells the payment plugin the user has logged in, then hands the
 * account's userId to Count and logs the end of setAccountInfo.
 */
package com.ixlavik.android;


import com.s1.lib.plugin.PluginManager;
import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.ixlavik.lib.statistics.Count;
import com.calbedex.v2.utils.LogUtil;

final class AccountInfoTask
  implements Runnable
{
  final IxlavikAccount account;
  
  AccountInfoTask(IxlavikAccount account)
  {
    this.account = account;
  }
  
  public final void run()
  {
    ((PaymentFrameworkInterface)PluginManager.getInstance(null).getPlugin("payment")).onUserLogin();
    Count.setUid(this.account.userId);
    LogUtil.i("ixlavikApi", "setAccountInfo end");
  }
}
