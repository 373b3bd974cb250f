package com.ixlavik.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The "payment" plugin behind com.ixlavik.android.Ixlavik. Calls come from Ixlavik's worker
 * thread; results go to the given handler.
 */
public interface PaymentFrameworkInterface {

    /**
     * Loads the items from the payment server; true when they came.
     */
    boolean initialize(Activity activity);

    void onUserLogin();

    /**
     * pm.id is the methodId by which pay can pick this plugin.
     */
    void registerPaymentPlugin(DynamicPaymentPlugin plugin, com.ixlavik.lib.bean.PaymentMethod pm);

    void setChargeOnce(boolean once);

    String getPredictPayment();

    String getPredictPayment(String json);

    boolean isSupportSms(String identifier);

    /**
     * methodId is a PaymentMethod.id as registered.
     */
    boolean isAvailablePayment(Context context, int methodId);

    String getPayPreInfo(Context context);

    /**
     * Orders the item and pays it through the method (methodId < 0: the first registered one).
     */
    void pay(Activity activity, String identifier, int methodId, float exchangeRate, int doPayBefore, PluginResultHandler handler);

    /**
     * Creates a charge order from params (price, identifier, method_id ...): CREATED_ORDER, then
     * OK or ERROR once it is paid.
     */
    void charge(HashMap<String, Object> params, PluginResultHandler handler);

    void showChargePage(HashMap<String, Object> params, PluginResultHandler handler);

    void showExit(Activity activity, PluginResultHandler handler);

    void showRedeemView(Activity activity, PluginResultHandler handler);

    void showRedeemView(Activity activity, String role, String server, PluginResultHandler handler);

    void getRedeemResult(Activity activity, PluginResultHandler handler, String code);

    void setCustomVersion(String version);

    /**
     * Whale.onResume forwards here before the login plugin gets the same call.
     */
    void onResume(Activity activity);

    /**
     * Whale.onPause forwards here before the login plugin gets the same call.
     */
    void onPause(Activity activity);

    /**
     * The answer comes through handler, while getProductsDetails returns its result directly.
     */
    void getProductInfoByIdentifier(String identifier, PluginResultHandler handler);

    ArrayList<String> getProductsDetails(Activity activity, ArrayList<String> identifiers);

    String getGivensForProduct(String identifier);

    String getGivensListForProduct();

    boolean isProductPurchased(String identifier);

    void thirdPayAgreementQuery(int methodId, PluginResultHandler handler);

    void thirdPayAgreementSign(int methodId, String phone, String loginId, PluginResultHandler handler);

    void thirdPaySignAckVerify(int methodId, String ackNo, PluginResultHandler handler);

    void thirdPayAgreementUnsign(int methodId, PluginResultHandler handler);
}
