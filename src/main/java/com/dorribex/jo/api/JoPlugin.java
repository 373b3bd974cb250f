/*
 * Loads the channel plugin named by the class_name setting when this plugin initializes, then
 * forwards both JoApi calls to it. The Callback overloads wrap a Notifier around the channel's
 * reply. One converts the reply into a bean for its function type; the other passes the reply text
 * on as it is. onInitialize must have run first, since getChannelPlugin returns null until then.
 */
package com.dorribex.jo.api;

import android.app.Activity;
import android.content.Context;

import com.dorribex.jo.config.JoConfig;
import com.ixlavik.join.bean.JoChannelInfo;
import com.ixlavik.join.bean.JoGoodsInfo;
import com.ixlavik.join.bean.JoGoodsListInfo;
import com.ixlavik.single.pack.FuncType;
import com.ixlavik.single.pack.notifier.Notifier;
import com.s1.lib.plugin.Plugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "jo" plugin: the channel layer over the channel plugin named by JoConfig's class_name.
 */
public class JoPlugin extends Plugin implements JoApi {

    /**
     * public_data is the converted value and private_data the raw reply text, null from the
     * overload that takes obj. onFailed gets the channel's error code, or -1 when the product list
     * cannot be parsed.
     */
    public interface Callback {
        void onSuccess(Object public_data, Object private_data);

        void onFailed(int result);
    }

    private ChannelApiPlugin channel;

    @Override
    protected void onInitialize(Context appContext) {
        String className = (String) JoConfig.get("class_name");
        try {
            // The named class needs a reachable no-argument constructor and must extend
            // ChannelApiPlugin. A missing class_name (null), an unknown class, or a failed cast
            // all end as IllegalStateException.
            channel = (ChannelApiPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("channel plugin not found: " + className, e);
        }
    }

    public ChannelApiPlugin getChannelPlugin() {
        return channel;
    }

    @Override
    public boolean isFunctionSupported(int type) {
        return getChannelPlugin().isFunctionSupported(type);
    }

    /**
     * The channel's reply becomes the bean of its function (product list, channel info); other
     * functions hand on the reply as it is.
     */
    public void callFunction(Activity activity, final int type, final Callback callback) {
        getChannelPlugin().callFunction(activity, type, new Notifier() {
            @Override
            public void onNotify(String message) {
                Object data = message;
                // The product list reply is a JSON array; on a parse failure onFailed(-1) runs and
                // the return keeps onSuccess from also being called.
                if (type == FuncType.Get_Product_List) {
                    try {
                        data = toGoodsList(message);
                    } catch (JSONException e) {
                        callback.onFailed(-1);
                        return;
                    }
                } else if (type == FuncType.Change_URL) {
                    // For Change_URL the raw reply text becomes the extension of a new
                    // JoChannelInfo.
                    JoChannelInfo info = new JoChannelInfo();
                    info.extension = message;
                    data = info;
                }
                callback.onSuccess(data, message);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onFailed(errorCode);
            }
        });
    }

    public void callFunction(Activity activity, int type, Object obj, final Callback callback) {
        // The reply text goes out as public_data with null private_data, with no conversion by
        // function type.
        callFunction(activity, type, obj, new Notifier() {
            @Override
            public void onNotify(String message) {
                callback.onSuccess(message, null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onFailed(errorCode);
            }
        });
    }

    @Override
    public void callFunction(Activity activity, int type, Object obj, Notifier notifier) {
        getChannelPlugin().callFunction(activity, type, notifier);
    }

    /**
     * Each goods keeps the channel's own product entry in extension.
     */
    private static JoGoodsListInfo toGoodsList(String json) throws JSONException {
        JSONArray products = new JSONArray(json);
        JoGoodsListInfo list = new JoGoodsListInfo();
        list.goodslist = new ArrayList<JoGoodsInfo>();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            JoGoodsInfo goods = new JoGoodsInfo();
            // A missing id or name gives "", and a missing price gives NaN; for example,
            // {"id":"p1","name":"Gem","price":6} yields goods_id "p1", name "Gem", goods_price 6.0
            // and that object's JSON text as extension.
            goods.goods_id = product.optString("id");
            goods.name = product.optString("name");
            goods.goods_price = (float) product.optDouble("price");
            goods.extension = product.toString();
            list.goodslist.add(goods);
        }
        return list;
    }
}
