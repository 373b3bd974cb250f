/*
 * Static entry points that forward extension calls to the plugin registered as "jo" through
 * PluginManager. They turn its callbacks into Common.CommonResult objects delivered to a
 * Whale.WhaleCallBack. When Whale.isDebug is set, most calls first show a debug dialog or tip on
 * the given Activity. The callFunction without an extra object converts known plugin beans (goods
 * lists, order info and channel info) into the package's Pay and Account types, while the variant
 * that takes an object passes the plugin data through unchanged. The channel id and channel-class
 * checks read from SdkContext and JoConfig.
 */
package com.ixlavik.single.pack;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dorribex.jo.api.JoPlugin;
import com.dorribex.jo.config.JoConfig;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.plugin.PluginManager;

import java.util.ArrayList;

public final class Extend {

    private static final String TAG = "Extend";

    /**
     * 此接口判断当前渠道是否支持扩展功能{@link com.ixlavik.single.pack.FuncType}
     *
     * @param funcType
     * @return
     */
    public static boolean isFunctionSupported(int funcType) {

        // The plugin is looked up on every call and cast to JoPlugin, so the "jo" plugin must be
        // registered before this is used.
        return ((JoPlugin) PluginManager.getInstance(null).getPlugin("jo")).isFunctionSupported(funcType);
    }

    /**
     * 该方法为扩展接口，可以被渠道拓展的接口，扩展接口可以正常被调用的话，Object 是 返回包装类，不可以正常被调用的话，Object 返回 null
     *
     * @param activity
     * @param type     具体参照: {@link com.ixlavik.single.pack.FuncType} 来传入
     * @param callBack
     */
    public static void callFunction(Activity activity, final int type, final Whale.WhaleCallBack callBack) {
        // The debug dialog is shown before the plugin call, and the plugin call runs whether or
        // not debug is set.
        if (Whale.isDebug)
            Whale.showDialog(activity, "callFunction", callBack);

        ((JoPlugin) PluginManager.getInstance(null).getPlugin("jo")).callFunction(activity, type, new JoPlugin.Callback() {
            @Override
            public void onSuccess(Object public_data, Object private_data) {

                // The runtime type of public_data decides the branch, not the requested type. When
                // public_data matches none of the three bean types, no result reaches the
                // callback.
                if (public_data instanceof com.ixlavik.join.bean.JoGoodsListInfo) {
                    //商品返回值
                    Pay.PayResult result = new Pay.PayResult();

                    com.ixlavik.join.bean.JoGoodsListInfo goodsListInfo = (com.ixlavik.join.bean.JoGoodsListInfo) public_data;
                    ArrayList<Pay.PayGood> result_list = new ArrayList<Pay.PayGood>();
                    // A missing goods list still yields an empty list with flag ok, not a failure.
                    if (goodsListInfo != null && goodsListInfo.goodslist != null) {
                        for (com.ixlavik.join.bean.JoGoodsInfo goodsinfo : goodsListInfo.goodslist) {

                            Pay.PayGood payGood = new Pay.PayGood();
                            payGood.desp = goodsinfo.desp;
                            payGood.extension = goodsinfo.extension;
                            payGood.good_icon_url = goodsinfo.goods_icon_url;
                            payGood.good_id = goodsinfo.goods_id;
                            payGood.good_price = goodsinfo.goods_price;
                            payGood.good_status = goodsinfo.goods_status;
                            payGood.name = goodsinfo.name;
                            payGood.quantifier = goodsinfo.quantifier;
                            result_list.add(payGood);
                        }
                    }
                    result.goods_list = result_list;

                    // data and public_data both refer to the same converted object.
                    Common.CommonResult com = new Common.CommonResult();
                    com.data = result;
                    com.public_data = result;
                    com.flag = Const.ok;
                    callBack.onResult(com);
                } else if (public_data instanceof com.ixlavik.join.bean.JoPaymentOrderInfo) {
                    //查单返回值
                    Pay.PaymentOrderInfo info = new Pay.PaymentOrderInfo();
                    com.ixlavik.join.bean.JoPaymentOrderInfo result = (com.ixlavik.join.bean.JoPaymentOrderInfo) public_data;
                    info.coins_cost = result.coins_cost;
                    info.order_status = result.order_status;
                    info.paid_or_free_coins = result.paid_or_free_coins;
                    info.sub_no = result.sub_no;

                    Common.CommonResult com = new Common.CommonResult();
                    com.data = info;
                    com.public_data = info;
                    com.flag = Const.ok;
                    callBack.onResult(com);

                } else if (public_data instanceof com.ixlavik.join.bean.JoChannelInfo) {
                    //切转地址返回值
                    Account.ChannelInfo info = new Account.ChannelInfo();
                    com.ixlavik.join.bean.JoChannelInfo result = (com.ixlavik.join.bean.JoChannelInfo) public_data;
                    info.extension = result.extension;
                    info.huawei_app_id = result.huawei_app_id;
                    info.wechat_app_id = result.wechat_app_id;
                    info.channel_id = result.channel_id;
                    info.desp = result.desp;

                    Common.CommonResult com = new Common.CommonResult();
                    com.data = info;
                    com.public_data = info;
                    com.flag = Const.ok;
                    callBack.onResult(com);
                }
            }

            @Override
            public void onFailed(int result) {
                Common.CommonResult comm = new Common.CommonResult();
                comm.flag = Const.failed;
                comm.error_message = "error";
                callBack.onResult(comm);
            }
        });
    }

    /**
     * 该方法为扩展接口，可以被渠道拓展的接口，扩展接口可以正常被调用的话，Object 是 返回包装类，不可以正常被调用的话，Object 返回 null
     *
     * @param activity
     * @param type
     * @param object
     * @param callBack
     */
    public static void callFunction(Activity activity, final int type, Object object, final Whale.WhaleCallBack callBack) {
        if (Whale.isDebug)
            Whale.showDialog(activity, "callFunction", callBack);
        ((JoPlugin) PluginManager.getInstance(null).getPlugin("jo")).callFunction(activity, type, object, new JoPlugin.Callback() {
            @Override
            public void onSuccess(Object public_data, Object private_data) {
                // The plugin's public_data is handed over as is, so callers must cast it according
                // to the FuncType they requested. private_data is dropped.
                Common.CommonResult com = new Common.CommonResult();
                com.data = public_data;
                com.public_data = public_data;
                com.flag = Const.ok;
                callBack.onResult(com);
            }

            @Override
            public void onFailed(int result) {
                Common.CommonResult comm = new Common.CommonResult();
                comm.flag = Const.failed;
                comm.error_message = "error";
                callBack.onResult(comm);
            }
        });
    }

    /**
     * 用于获取渠道包分配的渠道号
     *
     * @param context
     */
    public static String getChannelId(Context context) {
        // The context must be an Activity because it is cast before use. The returned id always
        // comes from SdkContext, whatever the debug tip shows.
        Activity act = (Activity) context;
        if (Whale.isDebug) {
            Whale.showTip(act, "getChannelId:TEST0000000");
        }

        return SdkContext.getInstance().getChannelId();
    }


    /**
     * Like showTip and showTips, this does nothing unless Whale.isDebug is set.
     */
    public static void showDialog(Activity activity, String txt, Whale.WhaleCallBack cb) {
        if (Whale.isDebug)
            Whale.showDialog(activity, txt, cb);
    }

    public static void showTip(Activity activity, String txt) {
        if (Whale.isDebug)
            Whale.showTip(activity, txt);
    }

    /**
     * 同 {@link Extend#showTip(Activity, String)}
     *
     * @param activity
     * @param txt
     */
    public static void showTips(Activity activity, String txt) {
        if (Whale.isDebug)
            Whale.showTip(activity, txt);
    }

    /**
     * 判断是否支持该渠道SDK
     *
     * @param class_name
     * @return
     */
    public static boolean isSupportChannel(String class_name) {
        // Returns true only when the given name exactly equals the JoConfig value stored under
        // "class_name". A null argument returns false without reading the config.
        boolean isSupport = false;

        if (class_name != null) {
            String channel_name = (String) JoConfig.get("class_name");
            if (class_name.equals(channel_name))
                isSupport = true;

            // The debug message is logged only when both Whale.isDebug and SdkConfig.LOG_ENABLED
            // are true.
            if (Whale.isDebug) {
                String message = "channelClassname: " + class_name + "  " + "class_name" + channel_name;
                if (SdkConfig.LOG_ENABLED)
                    Log.d(TAG, message);
            }
        }

        return isSupport;
    }


}
