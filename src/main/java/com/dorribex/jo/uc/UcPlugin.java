/*
 * Channel plugin that connects the host framework's calls to the payment SDK. init reads the app
 * id from plugin config and starts SDK init with an InitCallback, and channelPay delegates to the
 * UcPay singleton. callFunction maps the two supported function codes to the names of
 * getProductDetails or changeUrl and passes each name to the inherited callMethod. Product details
 * are serialised from the SDK product list into a JSON array. changeUrl answers with a saved
 * region, or else requests one using an MD5 key and hands the reply to RegionCallback. Login,
 * logout and the lifecycle hooks do nothing, and exit only ends the SDK.
 */
package com.dorribex.jo.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.single.pack.FuncType;
import com.ixlavik.single.pack.entity.LoginInfo;
import com.ixlavik.single.pack.notifier.ExitListener;
import com.ixlavik.single.pack.notifier.InitListener;
import com.ixlavik.single.pack.notifier.LoginListener;
import com.ixlavik.single.pack.notifier.LogoutListener;
import com.ixlavik.single.pack.notifier.Notifier;
import com.ixlavik.single.pack.notifier.PayResultListener;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.SDKCore;
import com.brivovia.payment.sdk.SDKError;
import com.dorribex.jo.api.ChannelApiPlugin;
import com.s1.lib.config.RegionSettings;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.InternalPlugin;
import com.s1.lib.internal.PluginConfig;
import com.s1.lib.internal.HttpHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ucgame渠道插件实现.
 * 
 */
public class UcPlugin extends ChannelApiPlugin implements InternalPlugin {

    private static final String logTag = "UcPlugin";
    /**
     * Included in every PayResult built by PayNotifyTask.
     */
    public static final int channelId = 156;

    @Override
	public void onApplicationCreate(Context application) {
	}
	
	@Override
	public void attachBaseContext(Context base) {
	}
	
    /* (non-Javadoc)
     * 初始化操作.
     */
    @Override
    public void init(final Activity activity, final InitListener listener) {
        // In debug builds this only logs a fixed caller label.
        if(SdkConfig.DEBUG) {
            String caller = "onAppInit";
            if(caller!=null) {
                Log.i(logTag, caller.toString());
            }
        }       
           
        String appId = PluginConfig.getInstance().getValue("uc_app_id");
        // A missing or empty app id fails init with -1 before the SDK is touched.
        if (TextUtils.isEmpty(appId)) {
            listener.onFailed(-1, "appid is empty");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("app_id", appId);

        // An SDKError thrown at once is reported as -1 with "init failed". Errors delivered later
        // arrive through InitCallback.onErrorResponse.
        try {
            SDKCore.initSDK(activity, intent, new InitCallback(this, listener));
        } catch (SDKError e) {
            e.printStackTrace();
            listener.onFailed(-1, "init failed");
        }

    }

    @Override
    public void setLoginInfo(Activity activity, LoginInfo info) {
    }

    @Override
    public void login(Activity activity, LoginListener listener) {
    }

    @Override
    public void logout(Activity activity, LogoutListener listener) {
    }

    /* (non-Javadoc)
     * 渠道支付操作.
     */
    @Override
    public void channelPay(Activity activity, String productId, PayResultListener listener) {
        UcPay.getInstance().pay(activity, productId, listener);
    }

    @Override
	public void onNotifyAddPayment(Activity activity) {

	}

    /* (non-Javadoc)
     * 是否需要显示退出界面.
     */
    @Override
    public boolean isShowExitDialog() {
        return false;
    }

    /**
     * 是否支持指定功能.
     */
    @Override
    public boolean isFunctionSupported(int api) {
        // Only these two codes are reported as supported, and they are the same two that
        // callFunction maps to a method name.
        switch (api) {
        case FuncType.Get_Product_List:
        case FuncType.Change_URL:
            return true;

        default:
            break;
        }
        return false;
    }

    @Override
    public void callFunction(Activity activity, int api, Notifier notifier) {
        String method = null;
        // The name strings here match the public methods getProductDetails and changeUrl below. An
        // unknown code leaves method null, so nothing is called and the notifier is never
        // answered.
        switch (api) {
        case FuncType.Get_Product_List:
            method = "getProductDetails";
            break;
        case FuncType.Change_URL:
            method = "changeUrl";
            break;
        default:
            break;
        }

        if (!TextUtils.isEmpty(method)) {
            callMethod(activity, method, notifier);
        }
    }

    public void getProductDetails(Activity activity, final Notifier notifier) {
        List<Product> products = SDKCore.getProductList();
        // A null product list is reported to the notifier as error -1.
        if (products != null) {
            notifier.onNotify(productsToJson(products));
        } else {
            notifier.onError(-1, "productList is null");
        }
    }

    private static String productsToJson(List<Product> products) {
        // index advances only after an object is added. A product whose fields throw is skipped
        // without leaving a gap: if the second of three fails, the array uses indices 0 and 1.
        int index = 0;
        JSONArray jArr = new JSONArray();
        for (Product product : products) {
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("id", product.getId());
                jobj.put("type", product.getType());
                jobj.put("name", product.getName());
                jobj.put("currencyId", product.getCurrencyId());
                jobj.put("price", product.getPrice());
                jobj.put("rate", product.getRate());
                jobj.put("extInfo", product.getExtInfo());
                jArr.put(index++, jobj);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jArr.toString();
    }

    @Override
    public void exit(final Activity activity, ExitListener listener) {
        // The exit listener is never called.
        SDKCore.exitSDK(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * URL的动态调节.
     */
    public void changeUrl(Activity activity, final Notifier notifier) {
        // A region already saved, for example by RegionCallback after an earlier request, is
        // returned at once without a network call.
        String region = RegionSettings.getSavedRegion(activity);
        if (!TextUtils.isEmpty(region)) {
            if (notifier != null) {
                notifier.onNotify(region);
            }
            return;
        }

        // The key is the MD5 of the package name, the channel id and a fixed suffix joined in that
        // order.
        String key = Md5Utils.md5(activity.getPackageName() + PluginConfig.getInstance((Context) activity).getChannelId()
                + "SALT_PLACEHOLDER");

        // A GET request carries the package name, channel id and key as query parameters.
        // RegionCallback saves the region from the reply, so later calls take the saved-region
        // path above.
        HttpHelper.request("GET",
                "https://asia-feed.feedhost.example/region/luaip?com=" + activity.getPackageName()
                        + "&channel=" + PluginConfig.getInstance((Context) activity).getChannelId() + "&key=" + key, null,
                4353, null, new RegionCallback(this, activity, notifier));
    }
    
    /**
     * Same flow as changeUrl, but for a plain Context instead of an Activity.
     */
    private void changeUrlWithContext(Context context, final Notifier notifier) {
        String region = RegionSettings.getSavedRegion(context);
        if (!TextUtils.isEmpty(region)) {
            if (notifier != null) {
                notifier.onNotify(region);
            }
            return;
        }

        String key = Md5Utils.md5(context.getPackageName() + PluginConfig.getInstance(context).getChannelId()
                + "SALT_PLACEHOLDER");

        HttpHelper.request("GET",
                "https://asia-feed.feedhost.example/region/luaip?com=" + context.getPackageName()
                        + "&channel=" + PluginConfig.getInstance(context).getChannelId() + "&key=" + key, null,
                4353, null, new RegionCallback(this, context, notifier));
    }

    private static final String regionUrl = "https://asia-feed.feedhost.example/region/luaip";
}
