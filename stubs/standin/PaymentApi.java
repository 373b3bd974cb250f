package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the payment server (not the real one): in memory, answering from what it is sent.
 * Items are added by POST payment/items; orders are priced from their item (or the charge's
 * price) and marked paid when reported; a redeem code is accepted once; the predicted payment is
 * the method of the user's latest order; third-party agreements are signed by query, sign, ack.
 */
final class PaymentApi {

    private static final Gson gson = new Gson();
    private static final List<JsonObject> items = new ArrayList<JsonObject>();
    private static final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    private static final Set<String> usedCodes = new HashSet<String>();
    private static final Map<String, String> agreements = new LinkedHashMap<String, String>();
    private static final Random random = new Random();

    static void register(HttpServer server) {
        server.createContext("/payment/", ex -> {
            synchronized (PaymentApi.class) {
                try {
                    answer(ex, ex.getRequestURI().getPath().substring("/payment/".length()), StandInServer.params(ex));
                } catch (Exception e) {
                    StandInServer.reply(ex, 500, StandInServer.error(500, e.toString()));
                }
            }
        });
    }

    private static void answer(HttpExchange ex, String path, Map<String, String> p) throws Exception {
        String user = p.get("user_id");
        String agreement = user + ":" + p.get("method_id");
        switch (path) {
            case "items":
                if ("GET".equals(ex.getRequestMethod())) {
                    StandInServer.reply(ex, 200, gson.toJson(items));
                    return;
                }
                JsonObject product = new JsonObject();
                product.addProperty("id", "p" + (items.size() + 1));
                for (String key : new String[]{"identifier", "name", "description", "icon", "price", "type"})
                    product.addProperty(key, p.get(key));
                JsonObject item = new JsonObject();
                item.add("product", product);
                item.add("payConfig", json(p.get("pay_config")));
                item.add("givens", json(p.get("givens")));
                items.add(item);
                StandInServer.reply(ex, 200, item.toString());
                return;
            case "orders":
                if ("GET".equals(ex.getRequestMethod())) {
                    List<JsonObject> own = new ArrayList<JsonObject>();
                    for (JsonObject order : orders.values())
                        if (str(order, "user_id").equals(String.valueOf(user)))
                            own.add(order);
                    StandInServer.reply(ex, 200, gson.toJson(own));
                    return;
                }
                createOrder(ex, p);
                return;
            case "orders/paid":
                JsonObject order = orders.get(p.get("order_id"));
                order.addProperty("status", "paid");
                StandInServer.reply(ex, 200, order.toString());
                return;
            case "redeem":
                String code = p.get("code");
                if (code == null || code.isEmpty() || !usedCodes.add(code)) {
                    StandInServer.reply(ex, 400, StandInServer.error(400, "invalid or used code"));
                    return;
                }
                StandInServer.reply(ex, 200, newOrder(p, 0f, null, "paid").toString());
                return;
            case "predict":
                JsonObject latest = null;
                for (JsonObject o : orders.values())
                    if (str(o, "user_id").equals(String.valueOf(user)) && o.has("method_id")
                            && (p.get("identifier") == null || p.get("identifier").equals(str(o, "identifier"))))
                        latest = o;
                if (latest == null) {
                    StandInServer.reply(ex, 404, StandInServer.error(404, "payment not found"));
                    return;
                }
                StandInServer.reply(ex, 200, "{\"method_id\":" + str(latest, "method_id") + ",\"order_id\":\""
                        + str(latest, "id") + "\"}");
                return;
            case "agreement/query":
                StandInServer.reply(ex, 200, signed(p, "signed".equals(agreements.get(agreement))));
                return;
            case "agreement/sign":
                String ack = String.valueOf(100000 + random.nextInt(900000));
                agreements.put(agreement, ack);
                StandInServer.reply(ex, 200, "{\"ack_no\":\"" + ack + "\"}");
                return;
            case "agreement/ack":
                if (p.get("ack_no") == null || !p.get("ack_no").equals(agreements.get(agreement))) {
                    StandInServer.reply(ex, 400, StandInServer.error(400, "wrong ack_no"));
                    return;
                }
                agreements.put(agreement, "signed");
                StandInServer.reply(ex, 200, signed(p, true));
                return;
            case "agreement/unsign":
                if (!"signed".equals(agreements.remove(agreement))) {
                    StandInServer.reply(ex, 404, StandInServer.error(404, "no agreement"));
                    return;
                }
                StandInServer.reply(ex, 200, signed(p, false));
                return;
            default:
                StandInServer.reply(ex, 404, StandInServer.error(404, "no such path " + path));
        }
    }

    /**
     * An item order costs the item's price times the discount; a charge costs its price, and with
     * charge_once a user who paid a charge is charged no more.
     */
    private static void createOrder(HttpExchange ex, Map<String, String> p) throws Exception {
        JsonObject item = null;
        for (JsonObject i : items)
            if (str(i.getAsJsonObject("product"), "id").equals(p.get("product_id")))
                item = i;
        boolean charge = "true".equals(p.get("charge"));
        float price = charge ? Float.parseFloat(p.get("price"))
                : item.getAsJsonObject("product").get("price").getAsFloat()
                * Float.parseFloat(p.containsKey("discount") ? p.get("discount") : "1");
        if (charge && "true".equals(p.get("charge_once")))
            for (JsonObject o : orders.values())
                if (String.valueOf(p.get("user_id")).equals(str(o, "user_id")) && "true".equals(str(o, "charge"))
                        && "paid".equals(str(o, "status"))) {
                    StandInServer.reply(ex, 403, StandInServer.error(403, "charged once already"));
                    return;
                }
        String identifier = item == null ? null : str(item.getAsJsonObject("product"), "identifier");
        StandInServer.reply(ex, 200, newOrder(p, price, identifier, "created").toString());
    }

    private static JsonObject newOrder(Map<String, String> p, float price, String identifier, String status) {
        JsonObject order = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet())
            order.addProperty(e.getKey(), e.getValue());
        order.addProperty("user_id", String.valueOf(p.get("user_id")));
        order.addProperty("id", "o" + (orders.size() + 1));
        order.addProperty("price", price);
        order.addProperty("identifier", identifier);
        order.addProperty("status", status);
        orders.put(str(order, "id"), order);
        return order;
    }

    private static String signed(Map<String, String> p, boolean signed) {
        return "{\"method_id\":" + p.get("method_id") + ",\"signed\":" + signed + "}";
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonElement json(String text) {
        return text == null ? null : JsonParser.parseString(text);
    }
}
