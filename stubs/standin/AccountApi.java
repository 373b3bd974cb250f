package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the account service: players, the token pairs it issued and the verify codes it
 * gave out, in memory. Requests must carry the core's signed Authorization header; a token it did
 * not issue is refused with 401.
 */
public final class AccountApi {

    static final class Player {
        String id, nickname, nick_name, phone, avatar_url;
        boolean has_password;
        transient String password, openid, device;
        transient int logins;
    }

    private static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();
    static final Map<String, Player> players = new HashMap<String, Player>();
    /** token -> {secret, player id} */
    static final Map<String, String[]> tokens = new HashMap<String, String[]>();
    static final Set<String> codes = new HashSet<String>();

    static synchronized void reset() {
        players.clear();
        tokens.clear();
        codes.clear();
    }

    static void register(HttpServer server) {
        on(server, "/account/access_token", false, AccountApi::accessToken);
        on(server, "/account/register", false, AccountApi::register);
        on(server, "/account/verify_code", false, (ex, p, me) -> {
            String code = String.valueOf(1000 + random.nextInt(9000));
            codes.add(code);
            return "{\"verifycode\":\"" + code + "\"}";
        });
        on(server, "/account/verify_credentials", true, (ex, p, me) -> account(me, null));
        on(server, "/account/openid_sessionid", true, (ex, p, me) -> me.id.equals(p.get("player_id"))
                ? "{\"openid\":\"" + me.openid + "\",\"sessionid\":\"" + newKey() + "\"}" : null);
        on(server, "/accounts/getPrivacy", true, (ex, p, me) ->
                "{\"has_password\":" + me.has_password + ",\"phone\":" + gson.toJson(me.phone) + "}");
        on(server, "/game/v2/get_player_grade", true, (ex, p, me) ->
                "{\"grade\":" + me.logins + ",\"gradeName\":\"Lv" + me.logins + "\"}");
        on(server, "/get_player_payment_group", true, (ex, p, me) ->
                "{\"player_id\":\"" + me.id + "\",\"group\":\"" + (me.has_password ? "registered" : "guest") + "\"}");
        on(server, "/accounts/accountBind", true, (ex, p, me) -> p.get("open_id") == null || p.get("platform") == null
                ? null : "{\"player_id\":\"" + me.id + "\",\"platform\":" + gson.toJson(p.get("platform")) + "}");
        on(server, "/account/logout", true, (ex, p, me) -> {
            tokens.remove(header(ex).get("token"));
            return "{\"player_id\":\"" + me.id + "\"}";
        });
    }

    interface Answer {
        /** The JSON reply, or null for a refused request (400). */
        String answer(HttpExchange ex, Map<String, String> params, Player me) throws Exception;
    }

    private static void on(HttpServer server, String path, boolean withToken, Answer answer) {
        server.createContext(path, ex -> {
            try {
                synchronized (AccountApi.class) {
                    Map<String, String> params = StandInServer.params(ex);
                    Player me = signer(ex);
                    if (me == null && (withToken || !signed(ex, ""))) {
                        StandInServer.reply(ex, 401, StandInServer.error(401, "unauthorized"));
                        return;
                    }
                    String json = answer.answer(ex, params, me);
                    StandInServer.reply(ex, json == null ? 400 : 200,
                            json == null ? StandInServer.error(400, "refused") : json);
                }
            } catch (Exception e) {
                StandInServer.reply(ex, 500, StandInServer.error(500, String.valueOf(e)));
            }
        });
    }

    /** The player whose issued token signed the request, or null. */
    static synchronized Player signer(HttpExchange ex) {
        String[] issued = tokens.get(header(ex).get("token"));
        return issued != null && signed(ex, issued[0]) ? players.get(issued[1]) : null;
    }

    private static boolean signed(HttpExchange ex, String secret) {
        Map<String, String> h = header(ex);
        String appKey = StandInServer.settings.getProperty("app_key");
        if (!appKey.equals(h.get("app_key")) || h.get("signature") == null)
            return false;
        String token = h.get("token") == null || secret.isEmpty() ? "" : h.get("token");
        String base = ex.getRequestMethod() + "&" + ex.getRequestURI().getPath() + "&" + h.get("timestamp") + "&"
                + h.get("nonce") + "&" + token;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((appKey + "&" + secret).getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(base.getBytes("UTF-8")))
                hex.append(String.format("%02x", b));
            return hex.toString().equals(h.get("signature"));
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> header(HttpExchange ex) {
        Map<String, String> fields = new HashMap<String, String>();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth == null ? "" : auth);
        while (m.find())
            fields.put(m.group(1), m.group(2));
        return fields;
    }

    private static String accessToken(HttpExchange ex, Map<String, String> p, Player me) {
        if (p.get("verifycode") != null && !codes.remove(p.get("verifycode")))
            return null;
        Player player = null;
        switch (String.valueOf(p.get("type"))) {
            case "0":
                player = byName(p.get("login_name"));
                if (player == null || player.password == null || !player.password.equals(p.get("login_password")))
                    return null;
                break;
            case "4":
                for (Player each : players.values())
                    if (each.password == null && each.device.equals(p.get("device_identifier")))
                        player = each;
                if (player == null)
                    player = create(null, null, null, p.get("device_identifier"));
                break;
            case "15":
                String[] issued = tokens.get(p.get("access_token"));
                player = issued == null ? null : players.get(issued[1]);
                if (player == null || !player.openid.equals(p.get("open_id")))
                    return null;
                break;
            default:
                return null;
        }
        return gson.toJson(grant(player));
    }

    private static String register(HttpExchange ex, Map<String, String> p, Player me) {
        boolean mobile = "3".equals(p.get("type"));
        String name = mobile ? p.get("mobile") : p.get("nickname");
        if (name == null || p.get("password") == null || byName(name) != null
                || mobile && !codes.remove(p.get("verify_code")))
            return null;
        Player player = create(mobile ? null : name, mobile ? name : null, p.get("password"), p.get("device_identifier"));
        return account(player, grant(player));
    }

    private static Player byName(String name) {
        for (Player each : players.values())
            if (name != null && (name.equals(each.nickname) || name.equals(each.phone)))
                return each;
        return null;
    }

    private static Player create(String nickname, String phone, String password, String device) {
        Player player = new Player();
        player.id = String.valueOf(10000 + players.size());
        player.nickname = player.nick_name = nickname != null ? nickname : "player" + player.id;
        player.phone = phone;
        player.password = password;
        player.has_password = password != null;
        player.openid = newKey();
        player.device = String.valueOf(device);
        players.put(player.id, player);
        return player;
    }

    private static Map<String, String> grant(Player player) {
        player.logins++;
        Map<String, String> pair = new HashMap<String, String>();
        pair.put("access_token", newKey());
        pair.put("token_secret", newKey());
        tokens.put(pair.get("access_token"), new String[]{pair.get("token_secret"), player.id});
        return pair;
    }

    /** Account JSON: player, game (the app key is the game's id), and a granted token pair if any. */
    private static String account(Player player, Map<String, String> pair) {
        Map<String, Object> account = new HashMap<String, Object>();
        if (pair != null)
            account.putAll(pair);
        Map<String, String> game = new HashMap<String, String>();
        game.put("id", StandInServer.settings.getProperty("app_key"));
        account.put("player", player);
        account.put("game", game);
        return gson.toJson(account);
    }

    private static String newKey() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }
}
