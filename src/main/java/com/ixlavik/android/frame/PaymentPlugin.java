/*
 * Implements the payment framework on top of a payment server and payment methods supplied by the
 * game. Item lookups only succeed after initialize has loaded the item list, and pay, charge and
 * the charge page draw on the methods added through registerPaymentPlugin. Every purchase runs the
 * same chain in order: create the order on the server, let the chosen method pay it, then report
 * it paid. A failure at any step ends the chain as an ERROR result. The orders list is guarded by
 * its own lock; methods and methodInfos are guarded by this instance.
 */
package com.ixlavik.android.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixlavik.android.Ixlavik;
import com.ixlavik.android.frame.bean.Item;
import com.ixlavik.android.frame.bean.Payment;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.ixlavik.lib.plugin.interfaces.OnAppInitListener;
import com.ixlavik.lib.plugin.interfaces.PaymentFrameworkInterface;
import com.ixlavik.lib.plugin.interfaces.PaymentInterface;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The "payment" plugin: items come from the payment server at initialize, orders are created there
 * (OrderClient) and paid through the payment methods the game registers; the user's orders answer
 * the purchase queries.
 */
public class PaymentPlugin extends Plugin implements PaymentFrameworkInterface, OnLoginListener, OnAppInitListener,
        PaymentInterface {

    private static PaymentPlugin instance;

    private static final Gson gson = new Gson();

    /**
     * Only ever replaced as a whole, never changed in place, so readers that copy it to a local
     * see a complete list. It stays null until a load succeeds, which is what isEnabled reports.
     */
    private volatile List<Item> items;
    /**
     * This user's orders: replaced by the server list at login and extended when an order is
     * reported paid. Every access locks the list itself.
     */
    private final List<Payment> orders = new ArrayList<Payment>();
    /**
     * Payment method implementations keyed by PaymentMethod id. Insertion order matters, because a
     * negative method id picks the first key. Guarded by this.
     */
    private final Map<Integer, DynamicPaymentPlugin> methods = new LinkedHashMap<Integer, DynamicPaymentPlugin>();
    /**
     * Same keys as methods; holds the descriptions shown on the charge page and returned by
     * getPayPreInfo.
     */
    private final Map<Integer, PaymentMethod> methodInfos = new LinkedHashMap<Integer, PaymentMethod>();
    /**
     * Copied into every charge's params as charge_once; pay orders never carry it.
     */
    private boolean chargeOnce;

    public static synchronized PaymentPlugin getInstance() {
        if (instance == null)
            instance = new PaymentPlugin();
        return instance;
    }

    /**
     * Called by reflection from Ixlavik.onApplicationCreate: loads the SDK settings and plugins.
     */
    public static void onApplicationCreate(Context context) {
        PluginManager.getInstance(context);
    }

    /**
     * Linear scan by product identifier. The first match wins, and null comes back when nothing
     * matches or no list is loaded yet.
     */
    public Item findItemByIdentifier(String identifier) {
        // Read once into a local, so an initialize that swaps the list cannot change it mid-loop.
        List<Item> list = items;
        if (list != null)
            for (Item item : list)
                if (item.product.identifier.equals(identifier))
                    return item;
        return null;
    }

    /**
     * A request on the calling thread: the reply text, or the ServerError.
     */
    private static Object call(String method, String path, Map<String, ?> params) {
        ApiClient.RequestBuilder request = new ApiClient.RequestBuilder();
        request.setMethod(method);
        request.setFlags(OrderClient.FLAGS);
        request.setUrl(ApiClient.RequestBuilder.buildUrl(path, OrderClient.FLAGS));
        // The caller's params are merged with the apk meta and user id, the same way as
        // OrderClient's requests.
        request.setParams(OrderClient.withCommonParams(params));
        return new ResponseParser(request.build().execute(ApiClient.getContext())).parse(null);
    }

    /**
     * Turns a call reply into a PluginResult: a ServerError becomes ERROR with its err_detail,
     * anything else becomes OK with the reply text.
     */
    private static PluginResult result(Object reply) {
        if (reply instanceof ServerError)
            return new PluginResult(PluginResult.Status.ERROR, ((ServerError) reply).err_detail);
        return new PluginResult(PluginResult.Status.OK, (String) reply);
    }

    @Override
    public boolean initialize(Activity activity) {
        // Blocks the thread running initialize until the item list arrives.
        Object reply = call("GET", "payment/items", null);
        // On failure items keeps its old value, null on a first load, so isEnabled stays false.
        if (reply instanceof ServerError)
            return false;
        // Gson maps the JSON array onto Item objects, and the result is published through the
        // volatile field in one write.
        items = new ArrayList<Item>(Arrays.asList(gson.fromJson((String) reply, Item[].class)));
        return true;
    }

    @Override
    public boolean isEnabled() {
        return items != null;
    }

    @Override
    public void onAppInit(Activity activity) {
        // The stored activity is the one that charge and showChargePage use later.
        SdkContext.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onUserLogin() {
        // Asynchronous: isProductPurchased reflects the server's orders only after this reply has
        // arrived.
        HttpHelper.request("GET", "payment/orders", OrderClient.withCommonParams(null), OrderClient.FLAGS, Payment[].class, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                synchronized (orders) {
                    // Cleared and refilled under one lock, so readers never see a half-filled
                    // list.
                    orders.clear();
                    orders.addAll(Arrays.asList((Payment[]) result));
                }
            }

            @Override
            public void onError(ServerError error) {
            }
        });
    }

    @Override
    public synchronized void registerPaymentPlugin(DynamicPaymentPlugin plugin, PaymentMethod pm) {
        // Registering an id that is already present replaces both entries but keeps the id's
        // original position, so the default first method does not move.
        methods.put(pm.id, plugin);
        methodInfos.put(pm.id, pm);
    }

    @Override
    public void setChargeOnce(boolean once) {
        chargeOnce = once;
    }

    @Override
    public String getPredictPayment() {
        return getPredictPayment(null);
    }

    /**
     * The payment server's prediction from this user's orders (the json's fields narrow it); null
     * when it has none.
     */
    @Override
    public String getPredictPayment(String json) {
        // Gson parses the query into a generic map, so numbers become doubles: method_id 3 is sent
        // as 3.0.
        Map<String, Object> params = json == null ? null : gson.fromJson(json, Map.class);
        Object reply = call("POST", "payment/predict", params);
        // A ServerError reply becomes null, which the predict tasks report as their 404 reply.
        return reply instanceof String ? (String) reply : null;
    }

    @Override
    public boolean isSupportSms(String identifier) {
        Item item = findItemByIdentifier(identifier);
        // Only the presence of an sms key in the item's pay config counts; its value is not read.
        return item != null && item.payConfig != null && item.payConfig.containsKey("sms");
    }

    @Override
    public synchronized boolean isAvailablePayment(Context context, int methodId) {
        // The context is not consulted; the answer is only whether a method was registered under
        // this id.
        return methods.containsKey(methodId);
    }

    @Override
    public synchronized String getPayPreInfo(Context context) {
        // Registration order is kept, and the answer is null rather than an empty array when
        // nothing is registered.
        return methodInfos.isEmpty() ? null : gson.toJson(methodInfos.values());
    }

    @Override
    public void pay(Activity activity, String identifier, int methodId, float exchangeRate, int doPayBefore,
                    PluginResultHandler handler) {
        // An unknown item fails at once on the calling thread, before any request is sent.
        Item item = findItemByIdentifier(identifier);
        if (item == null) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "product no found"));
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("product_id", item.product.id);
        params.put("exchange_rate", exchangeRate);
        // charge is false, so no CREATED_ORDER result is sent, only the final OK or ERROR.
        order(activity, methodId, doPayBefore, params, false, handler);
    }

    @Override
    public void charge(HashMap<String, Object> params, PluginResultHandler handler) {
        // Charge-page orders carry no identifier and are priced by params' price alone; when an
        // identifier is given, the item must exist.
        String identifier = (String) params.get("identifier");
        if (identifier != null) {
            Item item = findItemByIdentifier(identifier);
            if (item == null) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "product no found"));
                return;
            }
            params.put("product_id", item.product.id);
        }
        // The caller's map is changed in place: product_id and charge_once are added, and
        // method_id and pay_type are taken out.
        params.put("charge_once", chargeOnce);
        // Both values must be Integer if present. A missing method_id becomes -1 (the
        // earliest-registered method); a missing pay_type becomes PAY_AFTER_CREATED.
        Integer methodId = (Integer) params.remove("method_id");
        Integer payType = (Integer) params.remove("pay_type");
        order(SdkContext.getInstance().getCurrentActivity(), methodId == null ? -1 : methodId,
                payType == null ? Ixlavik.PAY_AFTER_CREATED : payType, params, true, handler);
    }

    /**
     * Creates the order, pays it through the method (methodId < 0: the first registered one) and
     * reports it paid: a charge answers CREATED_ORDER first, every order OK or ERROR at the end.
     */
    private void order(final Activity activity, int methodId, int payType, HashMap<String, Object> params,
                       final boolean charge, final PluginResultHandler handler) {
        final DynamicPaymentPlugin method;
        // Values and keys are read under the same lock as registerPaymentPlugin, so the method and
        // its id always match. Example: with ids 7 then 3 registered, methodId -1 gives the plugin
        // for 7 and methodId becomes 7. methodId 3 gives the plugin for 3, and methodId 5 gives
        // null.
        synchronized (this) {
            method = methodId < 0 && !methods.isEmpty() ? methods.values().iterator().next() : methods.get(methodId);
            if (methodId < 0 && method != null)
                methodId = methods.keySet().iterator().next();
        }
        // With no method, the result is ERROR before any order exists on the server.
        if (method == null) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "payment not found"));
            return;
        }
        // Shared end of the chain: it handles reportPaid's reply and also a failed createOrder, so
        // both server errors surface the same way.
        final RequestCallback paid = new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                Payment payment = (Payment) result;
                synchronized (orders) {
                    // The Payment returned by reportPaid joins the list; isProductPurchased counts
                    // it only if its status is paid.
                    orders.add(payment);
                }
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, payment.id));
            }

            @Override
            public void onError(ServerError error) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
            }
        };
        // The discount sent is always 1.0 here; params go in as given, plus method, pay type and
        // charge flag.
        OrderClient.getInstance().createOrder(methodId, payType, 1.0F, params, charge, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                final Payment payment = (Payment) result;
                // Charges report the order id before paying, so one charge call yields two
                // results: CREATED_ORDER, then OK or ERROR.
                if (charge)
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CREATED_ORDER, payment.id));
                // The method receives the server's order as a map and must answer through this
                // handler; only OK goes on to reportPaid.
                method.pay(activity, payment.asMap(), new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(PluginResult result) {
                        if (result.getStatus() == PluginResult.Status.OK)
                            OrderClient.getInstance().reportPaid(payment.id, paid);
                        else
                            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, result.getMessage()));
                    }
                });
            }

            @Override
            public void onError(ServerError error) {
                paid.onError(error);
            }
        });
    }

    /**
     * The charge page: the amount (fixed when params hold a price) and the payment method to pick.
     */
    @Override
    public void showChargePage(final HashMap<String, Object> params, final PluginResultHandler handler) {
        final Activity activity = SdkContext.getInstance().getCurrentActivity();
        final List<PaymentMethod> list;
        synchronized (this) {
            // A snapshot, so dialog positions keep matching list entries even if a method
            // registers while the dialog is open.
            list = new ArrayList<PaymentMethod>(methodInfos.values());
        }
        if (list.isEmpty()) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "payment not found"));
            return;
        }
        // Views and dialogs must be built on the UI thread, so the rest runs there and this call
        // returns at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText amount = new EditText(activity);
                amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                amount.setHint(getString("payment_amount"));
                // A given price is shown and locked; without one, the player types the amount.
                if (params.get("price") != null) {
                    amount.setText(String.valueOf(params.get("price")));
                    amount.setEnabled(false);
                }
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++)
                    names[i] = list.get(i).name;
                // A one-element array because the click listeners need a value they can change. It
                // starts at 0 to match the preselected first entry.
                final int[] chosen = {0};
                // Not cancelable, so back or outside taps cannot close the dialog; every way out
                // is a button.
                new AlertDialog.Builder(activity).setTitle(getString("payment_charge_title")).setView(amount)
                        .setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                chosen[0] = which;
                            }
                        })
                        .setPositiveButton(getString("payment_pay"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The amount is read back from the field even when locked.
                                    // Empty or non-numeric text throws NumberFormatException and
                                    // ends in ERROR.
                                    params.put("price", Float.parseFloat(amount.getText().toString()));
                                } catch (NumberFormatException e) {
                                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "invalid amount"));
                                    return;
                                }
                                // charge takes this out as method_id, so the order goes to exactly
                                // the chosen method.
                                params.put("method_id", list.get(chosen[0]).id);
                                charge(params, handler);
                            }
                        })
                        .setNegativeButton(getString("payment_cancel"), cancel(handler))
                        .setCancelable(false).show();
            }
        });
    }

    /**
     * Shared negative-button listener for the charge, exit and redeem dialogs: it reports ERROR
     * with the message cancel.
     */
    private static DialogInterface.OnClickListener cancel(final PluginResultHandler handler) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "cancel"));
            }
        };
    }

    @Override
    public void showExit(final Activity activity, final PluginResultHandler handler) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setMessage(getString("payment_exit_message"))
                        .setPositiveButton(getString("payment_exit"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK with no message means the player chose to exit.
                                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
                            }
                        })
                        .setNegativeButton(getString("payment_cancel"), cancel(handler))
                        .setCancelable(false).show();
            }
        });
    }

    @Override
    public void showRedeemView(Activity activity, PluginResultHandler handler) {
        showRedeemView(activity, null, null, handler);
    }

    /**
     * The redeem view: an input for the code, sent with the role and server.
     */
    @Override
    public void showRedeemView(final Activity activity, final String role, final String server,
                               final PluginResultHandler handler) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText code = new EditText(activity);
                code.setHint(getString("payment_redeem_hint"));
                new AlertDialog.Builder(activity).setTitle(getString("payment_redeem_title")).setView(code)
                        .setPositiveButton(getString("payment_redeem"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Whatever was typed, even an empty text, is sent to the server.
                                redeem(code.getText().toString(), role, server, handler);
                            }
                        })
                        .setNegativeButton(getString("payment_cancel"), cancel(handler))
                        .setCancelable(false).show();
            }
        });
    }

    @Override
    public void getRedeemResult(Activity activity, PluginResultHandler handler, String code) {
        // No dialog here: the activity is unused, and the code goes straight to the server with
        // null role and server.
        redeem(code, null, null, handler);
    }

    private void redeem(String code, String role, String server, final PluginResultHandler handler) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("code", code);
        params.put("role", role);
        params.put("server", server);
        // Asynchronous. The reply is parsed as a Payment and OK carries its id; a server error
        // gives ERROR with err_detail.
        HttpHelper.request("POST", "payment/redeem", OrderClient.withCommonParams(params), OrderClient.FLAGS, Payment.class, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, ((Payment) result).id));
            }

            @Override
            public void onError(ServerError error) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
            }
        });
    }

    /**
     * The custom version goes with the apk meta on every payment request.
     */
    @Override
    public void setCustomVersion(String version) {
        // The existing meta map is updated in place. withCommonParams copies it into every request
        // before the call's own params, so a params entry named cv would override it.
        Map<String, Object> meta = (Map<String, Object>) SdkContext.getInstance().get("a_meta");
        if (meta == null)
            meta = new HashMap<String, Object>();
        meta.put("cv", version);
        SdkContext.getInstance().put("a_meta", meta);
    }

    @Override
    public void getProductInfoByIdentifier(String identifier, PluginResultHandler handler) {
        Item item = findItemByIdentifier(identifier);
        // Answers on the calling thread: the product as JSON, or ERROR for an unknown identifier.
        if (item == null)
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "product no found"));
        else
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, gson.toJson(item.product)));
    }

    @Override
    public ArrayList<String> getProductsDetails(Activity activity, ArrayList<String> identifiers) {
        ArrayList<String> details = new ArrayList<String>();
        for (String identifier : identifiers) {
            Item item = findItemByIdentifier(identifier);
            if (item != null)
                details.add(gson.toJson(item.product));
        }
        // Unknown identifiers are skipped, and null comes back instead of an empty list. Example:
        // two identifiers, one of them unknown, give a list of one.
        return details.isEmpty() ? null : details;
    }

    @Override
    public String getGivensForProduct(String identifier) {
        Item item = findItemByIdentifier(identifier);
        // The JSON text [] stands for an unknown item or an item without givens.
        return item == null || item.givens == null ? "[]" : gson.toJson(item.givens);
    }

    @Override
    public String getGivensListForProduct() {
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        // Keyed by product identifier in item order. A later item with the same identifier
        // overwrites an earlier one's givens, and null comes back when no item has givens.
        for (Item item : items)
            if (item.givens != null)
                all.put(item.product.identifier, item.givens);
        return all.isEmpty() ? null : gson.toJson(all);
    }

    @Override
    public boolean isProductPurchased(String identifier) {
        // True only for an order whose identifier matches and whose status is exactly paid.
        synchronized (orders) {
            for (Payment order : orders)
                if (identifier.equals(order.identifier) && "paid".equals(order.status))
                    return true;
        }
        return false;
    }

    /**
     * Every agreement request starts from the method id alone, plus the common fields.
     */
    private static HashMap<String, Object> agreement(int methodId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("method_id", methodId);
        return params;
    }

    @Override
    public void thirdPayAgreementQuery(int methodId, PluginResultHandler handler) {
        // The agreement calls block on the calling thread and call the handler before they return.
        handler.onHandlePluginResult(result(call("POST", "payment/agreement/query", agreement(methodId))));
    }

    @Override
    public void thirdPayAgreementSign(int methodId, String phone, String loginId, PluginResultHandler handler) {
        HashMap<String, Object> params = agreement(methodId);
        params.put("phone", phone);
        params.put("login_id", loginId);
        handler.onHandlePluginResult(result(call("POST", "payment/agreement/sign", params)));
    }

    @Override
    public void thirdPaySignAckVerify(int methodId, String ackNo, PluginResultHandler handler) {
        HashMap<String, Object> params = agreement(methodId);
        params.put("ack_no", ackNo);
        handler.onHandlePluginResult(result(call("POST", "payment/agreement/ack", params)));
    }

    @Override
    public void thirdPayAgreementUnsign(int methodId, PluginResultHandler handler) {
        handler.onHandlePluginResult(result(call("POST", "payment/agreement/unsign", agreement(methodId))));
    }
}
