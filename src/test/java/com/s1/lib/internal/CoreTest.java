/*
 * Robolectric tests of the library core against StandInServer: URL building, guest token requests,
 * signed API requests parsed into beans, retry decisions on a 401, ResponseParser's result types,
 * and plugin lookup and reflective calls. setUp starts and resets the server and creates the
 * PluginManager with the application context before each test. Asynchronous results pass through
 * the single got slot, which await polls.
 */
package com.s1.lib.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.s1.lib.http.HttpResponse;
import com.s1.lib.http.RetryHandler;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.AdAnalysisPluginInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdAnalysisStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Minimal beans whose field names match the JSON keys in the replies the parser fills them
     * from.
     */
    static class Player { String id, nickname; }
    static class Account { Player player; }

    /**
     * Single result slot shared by the callbacks and await; it must be set back to null before the
     * next request.
     */
    final Object[] got = new Object[1];

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        PluginManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls up to 250 times at 20 ms each, about five seconds, idling the main looper; it returns
     * quietly on timeout, leaving got null for the next cast to fail on.
     */
    void await() throws InterruptedException {
        for (int i = 0; i < 250 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void guestTokenSignsApiRequestsAndReplyParsesIntoBean() throws Exception {
        // A relative path becomes a URL on the local server, while an absolute https URL is
        // returned unchanged.
        assertEquals("http://127.0.0.1:28765/a/b", ApiClient.RequestBuilder.buildUrl("a/b", 257));
        assertEquals("https://x.example/y", ApiClient.RequestBuilder.buildUrl("https://x.example/y", 4353));
        ApiRequest guest = RequestFactory.create(ApiClient.getContext(), 4);
        guest.setCallback(new ApiRequest.Callback() {
            public void onSuccess(String token, String secret) { got[0] = new String[]{token, secret}; }
            public void onFail(ServerError error) { got[0] = error; }
        });
        // The callback receives the guest token and secret, which are stored in SdkContext below
        // so HttpHelper can sign the next request.
        guest.send();
        await();
        String[] pair = (String[]) got[0];
        SdkContext.getInstance().put("access_token", pair[0]);
        SdkContext.getInstance().put("token_secret", pair[1]);
        // Cleared so that await waits for the second request's answer.
        got[0] = null;
        HttpHelper.request("GET", "account/verify_credentials", null, 257, Account.class, new RequestCallback() {
            public void onSuccess(Object result) { got[0] = result; }
            public void onError(ServerError error) { got[0] = error; }
        });
        await();
        assertTrue(((Account) got[0]).player.nickname.startsWith("player"));
    }

    @Test
    public void tokenNotIssuedIs401AndRetryHandlerDecides() {
        // Tokens the server never issued make the signed request fail with 401.
        SdkContext.getInstance().put("access_token", "forged");
        SdkContext.getInstance().put("token_secret", "forged");
        final int[] asked = new int[1];
        ApiClient.RequestBuilder request = new ApiClient.RequestBuilder();
        request.setFlags(257);
        request.setUrl(ApiClient.RequestBuilder.buildUrl("account/verify_credentials", 257));
        // shouldRetry would keep agreeing until its ninth call, but asked ends at 2, so
        // getMaxRetries caps the consultations.
        request.setRetryHandler(new RetryHandler() {
            public int getMaxRetries() { return 2; }
            public boolean shouldRetry(HttpResponse response) { return ++asked[0] < 9; }
        });
        HttpResponse response = request.build().execute(ApiClient.getContext());
        assertEquals(401, response.statusCode);
        assertEquals(2, asked[0]);
        // The parser turns the 401 body into a ServerError with err_code 401.
        assertEquals(401, ((ServerError) new ResponseParser(response).parse(Account.class)).err_code);
    }

    @Test
    public void parserGivesBeanTextOrServerError() {
        // Parser cases: JSON with 200 becomes the bean, a null class returns the raw text, an
        // error JSON keeps its err_code 12, and a non-JSON body gives the HTTP status as err_code,
        // even 200.
        assertEquals("7", ((Player) new ResponseParser(new HttpResponse(200, "{\"id\":\"7\"}")).parse(Player.class)).id);
        assertEquals("raw", new ResponseParser(new HttpResponse(200, "raw")).parse(null));
        assertEquals(12, ((ServerError) new ResponseParser(new HttpResponse(400, "{\"err_code\":12,\"err_detail\":\"no\"}")).parse(Player.class)).err_code);
        assertEquals(502, ((ServerError) new ResponseParser(new HttpResponse(502, "<html>")).parse(Player.class)).err_code);
        assertEquals(200, ((ServerError) new ResponseParser(new HttpResponse(200, "<html>")).parse(Player.class)).err_code);
    }

    @Test
    public void pluginsFoundByNameAndInterfaceAndInvokedByName() {
        PluginManager plugins = PluginManager.getInstance(null);
        assertTrue(plugins.getPlugin("analysis") instanceof AdAnalysisStandIn);
        assertEquals(1, plugins.getPlugins(AdAnalysisPluginInterface.class).size());
        AdAnalysisStandIn.starts.clear();
        plugins.getPlugin("analysis").invoke("analysisStartApp", new Class[]{android.content.Context.class, String.class},
                new Object[]{ApiClient.getContext(), "1.0"});
        assertEquals("com.teltator.buddyman.ucgame 1.0", AdAnalysisStandIn.starts.get(0));
    }
}
