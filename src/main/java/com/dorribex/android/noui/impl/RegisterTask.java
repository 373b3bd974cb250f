/*
 * Runs one registration request synchronously inside run(). It builds the POST parameters and
 * attaches an Authorization header computed from the method and URL. The response is parsed into
 * RegisterInfo, and the outcome reaches the callback only through plugin.post, wrapped in
 * RegisterErrorCallback or RegisterSuccessCallback. When the callback is null, nothing is posted.
 */
package com.dorribex.android.noui.impl;

import android.text.TextUtils;
import android.util.Log;

import com.dorribex.android.noui.bean.RegisterInfo;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.http.HttpResponse;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.AuthHelper;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.internal.ServerError;
import com.s1.lib.util.DeviceUtil;

import java.util.HashMap;

final class RegisterTask implements Runnable
{
    final RequestCallback callback;
    final String password;
    final UserLoginPlugin plugin;
    final String type;
    final String username;
    /**
     * Sent as "verify_code" only when type is "3"; this is separate from plugin.verifyCode, which
     * goes under "verifycode".
     */
    final String verifyCode;

    @Override
    public final void run()
    {
        // The register event is tracked before the request is sent, so it fires whether or not
        // registration succeeds.
        plugin.dlogCustomTrack("register");
        HashMap defaultParams = new HashMap();
        if(!TextUtils.isEmpty(type))
        {
            defaultParams.put("type", type);
        }
        // Type "3" sends username as "mobile" along with "verify_code". Any other type, or an
        // empty one, sends username as "nickname"; for example, type "1" with username "bob" gives
        // nickname=bob.
        if(!TextUtils.isEmpty(type) && type.equals("3"))
        {
            defaultParams.put("mobile", username);
            defaultParams.put("verify_code", verifyCode);
        } else
        {
            defaultParams.put("nickname", username);
        }
        defaultParams.put("password", password);
        defaultParams.put("channel_id", SdkContext.getInstance().getChannelId());
        defaultParams.put("device_identifier", DeviceUtil.getDeviceId(plugin.context));
        defaultParams.put("nudid", SdkContext.getInstance().getNudid());
        defaultParams.put("sign_version", "0");
        // The plugin-wide verifyCode is added whenever it is non-empty, independent of type.
        if(plugin.verifyCode != null && !TextUtils.isEmpty(plugin.verifyCode))
        {
            defaultParams.put("verifycode", plugin.verifyCode);
        }
        // The same 4352 flags value is given to buildUrl and setFlags, and the Authorization
        // header below is computed from this same path.
        String path = ApiClient.RequestBuilder.buildUrl("account/register", 4352);
        ApiClient.RequestBuilder request = new ApiClient.RequestBuilder();
        request.setMethod("POST");
        request.setUrl(path);
        request.setFlags(4352);
        request.setParams(defaultParams);
        request.addHeader("Authorization", AuthHelper.buildAuthorizationHeader("POST", path));
        // The request executes on the thread that calls run(); callbacks are only reached later
        // through plugin.post.
        HttpResponse response = request.build().execute(ApiClient.getContext());
        Object result = (new ResponseParser(response)).parse(RegisterInfo.class);
        // parse must return non-null, since toString is called on it unconditionally.
        String msg = (new StringBuilder()).append("account/register response msg:").append(result.toString()).toString();
        if(SdkConfig.DEBUG && msg != null)
        {
            Log.d("LD_UserLoginPlugin", msg.toString());
        }
        // Any ServerError goes to RegisterErrorCallback; every other result, including a
        // RegisterInfo, goes to RegisterSuccessCallback.
        if(result instanceof ServerError)
        {
            if(callback != null)
            {
                plugin.post(new RegisterErrorCallback(this, result));
            }
        } else
        if(callback != null)
        {
            plugin.post(new RegisterSuccessCallback(this, result));
            return;
        }
    }

    RegisterTask(UserLoginPlugin plugin1, String type1, String username1, String verifyCode1, String password1, RequestCallback callback1)
    {
        this.plugin = plugin1;
        this.type = type1;
        this.username = username1;
        this.verifyCode = verifyCode1;
        this.password = password1;
        this.callback = callback1;
    }
}
