/*
 * A stand-in for the app's server, which can't be had here: a small working replacement written
 * from the app's own requests. It serves on the address that ConstantsUrl's setting names, keeps
 * its state in memory, seeded from stubs/data.json, and answers every call from that state.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    private static final Path DIR = Paths.get("stubs");
    private static HttpServer server;
    /** The server's state: the data file's contents as the calls have changed them. */
    public static JSONObject data;
    /** How many calls each path has had since the last reset. */
    public static final Map<String, Integer> HITS = new ConcurrentHashMap<>();

    /** Starts the server once, on the port of ConstantsUrl's setting, and seeds its state. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            URI base = new URI(System.getProperty("deliveryintimakan.server", "http://localhost:8089/"));
            server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
        reset();
    }

    public static synchronized void reset() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
        HITS.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        HITS.merge(path, 1, Integer::sum);
        if (path.startsWith("/images/app/")) {
            Path file = DIR.resolve(path.substring("/images/app/".length()).replace("/", ""));
            send(exchange, Files.exists(file) ? 200 : 404, "image/png", Files.exists(file) ? Files.readAllBytes(file) : new byte[0]);
            return;
        }
        int status = 200;
        JSONObject answer;
        synchronized (StubServer.class) {
            try {
                if (path.equals("/api/dashboard")) {
                    answer = dashboard(exchange.getRequestHeaders().getFirst("Authorization"));
                    if (answer == null) {
                        status = 401;
                        answer = new JSONObject().put("success", false).put("message", "Unauthenticated.");
                    }
                } else {
                    answer = post(path, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                }
            } catch (JSONException | RuntimeException e) {
                status = 500;
                answer = new JSONObject(Map.of("error", true, "error_message", String.valueOf(e.getMessage())));
            }
        }
        send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", true).put("error_message", message);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("error", false);
    }

    /** The first user whose field holds the value, or null. */
    public static JSONObject user(String field, String value) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(field).equals(value)) return users.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject post(String path, Map<String, String> p) throws JSONException {
        JSONObject setting = data.getJSONObject("setting");
        if (path.equals("/account/login")) {
            JSONObject u = user("username", String.valueOf(p.get("username")));
            if (u == null || !u.getString("password").equals(p.get("password"))) return error("Wrong username or password");
            return ok().put("token", u.getString("token")).put("bearer_token", u.getString("bearer_token")).put("setting", setting);
        }
        JSONObject u = user("token", String.valueOf(p.get("token")));
        if (u == null) return error("Your session has ended, please log in again");
        String name = u.getString("username");
        JSONObject partner = u.optJSONObject("partner");
        switch (path) {
            case "/account/balance/view":
                JSONObject profile = new JSONObject().put("app_name", setting.getString("app_name")).put("app_icon", setting.getString("app_icon"))
                        .put("currency", setting.getString("currency")).put("balance_total", u.getLong("balance"));
                return ok().put("balance", u.getJSONArray("history")).put("profile", profile);
            case "/order/checkout/topup":
            case "/order/checkout/withdraw": {
                boolean topup = path.endsWith("topup");
                long value = Long.parseLong(p.get("value"));
                if (value <= 0) return error("The amount must be above zero");
                if (!topup && value > u.getLong("balance")) return error("Your balance is not enough for this withdrawal");
                JSONArray orders = data.getJSONArray("orders");
                String number = String.format("JJ%07d", orders.length() + 1);
                orders.put(new JSONObject().put("order_unique_id", number).put("type", topup ? "topup" : "withdraw")
                        .put("status", topup ? "unpaid" : "waiting").put("username", name).put("partner", "")
                        .put("total", value + setting.getLong(topup ? "order_fee_topup" : "order_fee_withdraw")).put("value", value)
                        .put("note", topup ? "" : p.get("note")));
                return ok().put("order_unique_id", number);
            }
            case "/account/discussion/view": {
                JSONArray mine = new JSONArray();
                JSONArray discussions = data.getJSONArray("discussions");
                for (int i = 0; i < discussions.length(); i++) {
                    JSONObject order = order(discussions.getJSONObject(i).getString("order_unique_id"));
                    if (order != null && (order.getString("username").equals(name) || order.getString("partner").equals(name))) mine.put(discussions.getJSONObject(i));
                }
                return ok().put("discussion", mine);
            }
            case "/order/check_qr_code": {
                JSONObject order = order(String.valueOf(p.get("code")));
                if (order == null || !order.getString("partner").equals(name)) return error("No order of yours has the number " + p.get("code"));
                return ok().put("order_unique_id", order.getString("order_unique_id"));
            }
            case "/partner/sales/view":
            case "/account/partner/update_order":
            case "/partner/component/view":
                if (partner == null) return error("This account is not a partner");
                if (path.equals("/partner/sales/view")) {
                    return ok().put("order", ofPartner("orders", name, setting.getString("currency"))).put("allow_qr", partner.getInt("allow_qr"));
                } else if (path.equals("/partner/component/view")) {
                    return ok().put("component", ofPartner("components", name, null));
                }
                if (!"1".equals(p.get("partner_order")) && !"0".equals(p.get("partner_order"))) return error("partner_order must be 1 or 0");
                partner.put("partner_order", Integer.parseInt(p.get("partner_order")));
                return ok().put("message", partner.getInt("partner_order") == 1 ? "Orders are open" : "Orders are closed");
            default:
                if (!u.getBoolean("admin")) return error("Only an admin may do this");
                return admin(path, p, u, setting);
        }
    }

    private static JSONObject admin(String path, Map<String, String> p, JSONObject admin, JSONObject setting) throws JSONException {
        if (path.equals("/admin/product/view")) return ok().put("product", data.getJSONArray("products"));
        JSONArray users = data.getJSONArray("users");
        if (path.equals("/admin/balance/view")) {
            JSONArray accounts = new JSONArray();
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                accounts.put(new JSONObject().put("view_uid", u.getString("view_uid")).put("username", u.getString("username"))
                        .put("currency", setting.getString("currency")).put("balance", u.getLong("balance")));
            }
            return ok().put("account", accounts);
        }
        if (!path.equals("/admin/balance/adjust")) return error("Unknown call " + path);
        JSONObject target = user("view_uid", String.valueOf(p.get("account_view_uid")));
        if (target == null) return error("No such account");
        long value = Long.parseLong(p.get("value"));
        long change = "0".equals(p.get("type")) ? value : -value;
        boolean withAdmin = "1".equals(p.get("adjust_balance_admin"));
        if (value <= 0) return error("The amount must be above zero");
        if (target.getLong("balance") + change < 0) return error("The balance can't go below zero");
        if (withAdmin && admin.getLong("balance") - change < 0) return error("The admin's balance can't go below zero");
        move(target, change, p.get("note"));
        if (withAdmin) move(admin, -change, p.get("note"));
        return ok().put("balance", target.getLong("balance"));
    }

    private static void move(JSONObject u, long change, String note) throws JSONException {
        u.put("balance", u.getLong("balance") + change);
        u.getJSONArray("history").put(new JSONObject().put("value", change).put("note", note == null ? "" : note)
                .put("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
    }

    private static JSONObject order(String number) throws JSONException {
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("order_unique_id").equals(number)) return orders.getJSONObject(i);
        }
        return null;
    }

    /** The rows of a list that belong to the partner, each with the currency when one is given. */
    private static JSONArray ofPartner(String list, String partner, String currency) throws JSONException {
        JSONArray rows = data.getJSONArray(list), mine = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("partner").equals(partner)) {
                mine.put(currency == null ? rows.getJSONObject(i) : new JSONObject(rows.getJSONObject(i).toString()).put("currency", currency));
            }
        }
        return mine;
    }

    /** The partner's dashboard, or null for a Bearer token that no user holds. */
    private static JSONObject dashboard(String authorization) throws JSONException {
        JSONObject u = authorization == null || !authorization.startsWith("Bearer ") ? null : user("bearer_token", authorization.substring(7));
        if (u == null) return null;
        JSONObject partner = u.optJSONObject("partner");
        if (partner == null) return new JSONObject().put("success", false).put("message", "This account is not a partner");
        JSONObject dashboard = new JSONObject()
                .put("total_transaction", ofPartner("orders", u.getString("username"), null).length())
                .put("total_product", ofPartner("products", u.getString("username"), null).length())
                .put("partner_order", partner.getInt("partner_order")).put("partner_name", partner.getString("name"))
                .put("currency", data.getJSONObject("setting").getString("currency")).put("total_balance", String.valueOf(u.getLong("balance")));
        return new JSONObject().put("success", true).put("data", dashboard);
    }
}
