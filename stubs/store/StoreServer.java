/*
 * Stand-in for the store's server (the shop's back end that the app calls through api.ApiClient),
 * which cannot be had here. A small working replacement: it serves the calls of the team contract
 * on 127.0.0.1 from the seed data in stubs/store/seed.json (read afresh at every start, then kept
 * in memory), and serves every image URL it hands out as a small one-colour PNG.
 * Run it with `StoreServer.main(port)` (default 8089) or start it in-process with start(port).
 */
package store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StoreServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] USER_KEYS = {"first_name", "last_name", "email", "phone", "phone_country_code", "country_id"};
    private static final String[] PROFILE_KEYS = {"first_name", "last_name", "phone_country_code", "phone", "currency_id", "language_id", "country_id"};
    private static final String[] ADDRESS_KEYS = {"first_name", "last_name", "email", "phone", "address1", "address2", "city",
            "zip_postal_code", "country_id", "state_province_id"};

    /** One call of the contract: the customer is null on calls that need no token. */
    private interface Route {
        JsonObject run(Account a, int id, Map<String, String> query, JsonObject body) throws IOException;
    }

    /** A customer: the seed entry (user fields, password) and what the app changes. */
    private static class Account {
        JsonObject user;
        String imageUrl;
        JsonObject coupon;
        JsonArray addresses = new JsonArray(), cart = new JsonArray(), wishes = new JsonArray(), orders = new JsonArray();
    }

    private final HttpServer server;
    private final String base;
    private final JsonObject seed;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, Route> open = new HashMap<>(), authed = new HashMap<>();
    private final List<String> failing = new ArrayList<>(), held = new ArrayList<>();

    public static StoreServer start(int port) {
        try {
            return new StoreServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Store stand-in cannot start: " + e, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests: the call (e.g. "GET orders") answers code 4 from now on, as a failing store does. */
    public synchronized void fail(String call) {
        failing.add(call);
    }

    /** For tests: the call waits, while the others are served, until release(call), as a slow store does. */
    public synchronized void hold(String call) {
        held.add(call);
    }

    public synchronized void release(String call) {
        held.remove(call);
        notifyAll();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StoreServer store = start(port);
        System.out.println("Store stand-in listening on " + store.base);
        Thread.currentThread().join();
    }

    private StoreServer(int port) throws IOException {
        String path = System.getProperty("store.seed", "stubs/store/seed.json");
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            Account a = new Account();
            a.user = e.getAsJsonObject();
            if (a.user.has("profile_image")) a.imageUrl = image(str(a.user, "profile_image"));
            for (JsonElement ad : arr(a.user, "addresses")) {
                a.addresses.add(ad.deepCopy());
                lastIds.merge("address", id(ad), Math::max);
            }
            for (JsonElement o : arr(a.user, "orders")) a.orders.add(seedOrder(a, o.getAsJsonObject()));
            accounts.add(a);
        }
        routes();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private void routes() {
        open.put("POST login", (a, id, q, b) -> login(b));
        open.put("POST forgot_password", (a, id, q, b) -> account(q.get("email")) == null ? reply(1, "Email not found.")
                : reply(0, "Password reset instructions were sent to " + q.get("email") + "."));
        open.put("GET home", (a, id, q, b) -> reply(0, "OK", "data", home()));
        open.put("POST products/search", (a, id, q, b) -> search(b));
        open.put("GET products/{id}", (a, id, q, b) -> product(id) == null ? reply(1, "Product not found.")
                : reply(0, "OK", "product", product(product(id), true)));
        open.put("GET products/{id}/reviews", (a, id, q, b) -> reviews(id));
        open.put("GET countries", (a, id, q, b) -> reply(0, "OK", "countries", countries(qi(q, "language_id", 1))));

        authed.put("GET cart", (a, id, q, b) -> reply(0, "OK", "cart_items", items(a.cart, q)));
        authed.put("POST cart", (a, id, q, b) -> addItem(a.cart, b, "cart"));
        authed.put("PUT cart/{id}", (a, id, q, b) -> updateCartItem(a, id, qi(q, "quantity", 0)));
        authed.put("DELETE cart/{id}", (a, id, q, b) -> remove(a.cart, id, "Cart item"));
        authed.put("GET discounts", (a, id, q, b) -> reply(0, "OK", "data", discounts(a)));
        authed.put("POST discounts", (a, id, q, b) -> applyCoupon(a, q.get("coupon_code")));
        authed.put("DELETE discounts/{id}", (a, id, q, b) -> removeCoupon(a, id));
        authed.put("GET wishlist", (a, id, q, b) -> reply(0, "OK", "wish_list_items", items(a.wishes, q)));
        authed.put("POST wishlist", (a, id, q, b) -> addItem(a.wishes, b, "wish"));
        authed.put("DELETE wishlist/{id}", (a, id, q, b) -> remove(a.wishes, id, "Wish list item"));
        authed.put("GET wishlist/info", (a, id, q, b) -> reply(0, "OK", "wish_info", items(a.wishes, q)));
        authed.put("GET addresses", (a, id, q, b) -> reply(0, "OK", "addresses", a.addresses.deepCopy()));
        authed.put("POST addresses", (a, id, q, b) -> saveAddress(a, null, b));
        authed.put("PUT addresses/{id}", (a, id, q, b) -> find(a.addresses, id) == null ? reply(1, "Address not found.")
                : saveAddress(a, find(a.addresses, id), b));
        authed.put("DELETE addresses/{id}", (a, id, q, b) -> remove(a.addresses, id, "Address"));
        authed.put("GET shipping_options", (a, id, q, b) -> find(a.addresses, qi(q, "address_id", 0)) == null
                ? reply(1, "Address not found.") : reply(0, "OK", "shipping_options", seed.get("shipping_options").deepCopy()));
        authed.put("GET payment_methods", (a, id, q, b) -> find(a.addresses, qi(q, "address_id", 0)) == null
                ? reply(1, "Address not found.") : reply(0, "OK", "payment_methods", seed.get("payment_methods").deepCopy()));
        authed.put("POST checkout", (a, id, q, b) -> checkout(a, b));
        authed.put("POST orders/confirm", (a, id, q, b) -> confirmOrder(a, b));
        authed.put("GET orders", (a, id, q, b) -> reply(0, "OK", "orders", a.orders.deepCopy()));
        authed.put("GET profile", (a, id, q, b) -> reply(0, "OK", "user", user(a)));
        authed.put("PUT profile", (a, id, q, b) -> updateProfile(a, b));
        authed.put("POST profile/image", (a, id, q, b) -> updateProfileImage(a, str(b, "image")));
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                String name = path.substring("/images/".length());
                byte[] data = uploads.containsKey(name) ? uploads.get(name) : name.endsWith(".png") ? png(name) : null;
                if (data == null) send(ex, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", data);
                return;
            }
            List<String> parts = new ArrayList<>();
            int id = 0;
            for (String p : path.replaceAll("^/+|/+$", "").split("/")) {
                if (p.matches("-?\\d+")) {
                    id = Integer.parseInt(p);
                    p = "{id}";
                }
                parts.add(p);
            }
            String key = ex.getRequestMethod() + " " + String.join("/", parts).replaceFirst("^api/", "");
            Route route = path.startsWith("/api/") ? open.getOrDefault(key, authed.get(key)) : null;
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", json(reply(1, "No such call: " + key)));
                return;
            }
            while (held.contains(key)) wait();
            Account a = tokens.get(ex.getRequestHeaders().getFirst("Authorization"));
            JsonObject reply = failing.contains(key) ? reply(4, "Server error: " + key)
                    : a == null && authed.containsKey(key) ? reply(5, "Unauthorized")
                    : route.run(a, id, query(ex.getRequestURI().getRawQuery()), body(ex.getRequestBody()));
            send(ex, 200, "application/json; charset=utf-8", json(reply));
        } catch (Exception e) {
            send(ex, 200, "application/json; charset=utf-8", json(reply(4, "Server error: " + e)));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] json(JsonObject o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return q;
    }

    private static JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static JsonObject reply(int code, String message) {
        return reply(code, message, null, null);
    }

    private static JsonObject reply(int code, String message, String key, JsonElement value) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        if (key != null) r.add(key, value);
        return r;
    }

    // ---- Calls ----

    private JsonObject login(JsonObject b) {
        Account a = account(str(b, "email"));
        String password = str(b, "password");
        if (a == null || password == null || !password.equals(str(a.user, "password"))) return reply(5, "Wrong email or password.");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        JsonObject r = reply(0, "Logged in.", "token", new JsonPrimitive(token));
        r.add("user", user(a));
        return r;
    }

    private JsonObject home() {
        JsonObject d = new JsonObject();
        JsonArray banners = new JsonArray(), deals = new JsonArray(), sellers = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) banners.add(image(e.getAsString()));
        List<JsonObject> bySold = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            bySold.add(e.getAsJsonObject());
            if (oldPrice(e.getAsJsonObject()) > 0) deals.add(homeProduct(e.getAsJsonObject(), false));
        }
        bySold.sort((x, y) -> Integer.compare(i(y, "sold", 0), i(x, "sold", 0)));
        for (JsonObject p : bySold.subList(0, Math.min(4, bySold.size()))) sellers.add(homeProduct(p, true));
        d.add("banner_images", banners);
        d.add("offer_products", deals);
        d.add("best_sellers", sellers);
        d.add("categoreis", withImages(seed.getAsJsonArray("categories")));
        d.add("manufacturers", withImages(seed.getAsJsonArray("manufacturers")));
        return d;
    }

    private JsonObject search(JsonObject b) {
        int language = i(b, "language_id", 1), category = i(b, "category_id", 0), brand = i(b, "manufacturer_id", 0);
        boolean deals = b.has("deals") && b.get("deals").getAsBoolean();
        String keyword = str(b, "keyword") == null ? "" : str(b, "keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if ((category == 0 || arr(p, "category_ids").contains(new JsonPrimitive(category)))
                    && (brand == 0 || i(p, "manufacturer_id", 0) == brand)
                    && (!deals || oldPrice(p) > 0)
                    && name(p, language).toLowerCase(Locale.ROOT).contains(keyword)) hits.add(p);
        }
        JsonArray out = new JsonArray();
        for (JsonElement p : page(hits, i(b, "page", 1), i(b, "limit", 0))) out.add(product(p.getAsJsonObject(), true));
        return reply(0, "OK", "products", out);
    }

    private JsonObject reviews(int productId) {
        if (product(productId) == null) return reply(1, "Product not found.");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("reviews")) {
            if (i(e.getAsJsonObject(), "product_id", 0) != productId) continue;
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.remove("product_id");
            out.add(r);
        }
        return reply(0, "OK", "reviews", out);
    }

    /** Countries and their states, each named in the language asked for where the seed has that name. */
    private JsonArray countries(int language) {
        JsonArray out = seed.getAsJsonArray("countries").deepCopy();
        for (JsonElement c : out) {
            localize(c.getAsJsonObject(), language);
            for (JsonElement s : arr(c.getAsJsonObject(), "states_provinces")) localize(s.getAsJsonObject(), language);
        }
        return out;
    }

    private static void localize(JsonObject o, int language) {
        for (JsonElement e : arr(o, "localized_names")) {
            if (i(e.getAsJsonObject(), "language_id", 0) == language) o.add("name", e.getAsJsonObject().get("localized_name"));
        }
        o.remove("localized_names");
    }

    /** Cart and wish-list entries (id, product_id, quantity, product_attributes) with their product. */
    private JsonArray items(JsonArray list, Map<String, String> q) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : list) all.add(e);
        JsonArray out = new JsonArray();
        for (JsonElement e : page(all, qi(q, "page", 1), qi(q, "limit", 0))) {
            JsonObject it = e.getAsJsonObject().deepCopy();
            it.add("product", product(product(i(it, "product_id", 0)), false));
            out.add(it);
        }
        return out;
    }

    private JsonObject addItem(JsonArray list, JsonObject b, String kind) {
        JsonObject p = product(i(b, "product_id", 0));
        int quantity = i(b, "quantity", 1);
        if (p == null) return reply(1, "Product not found.");
        if (quantity < 1) return reply(4, "Quantity must be at least 1.");
        JsonArray attributes = new JsonArray();
        for (JsonElement e : arr(b, "product_attributes")) {
            JsonObject chosen = new JsonObject();
            chosen.addProperty("id", i(e.getAsJsonObject(), "id", 0));
            chosen.addProperty("value", str(e.getAsJsonObject(), "value"));
            if (!hasAttributeValue(p, chosen)) return reply(1, "Attribute value not found.");
            attributes.add(chosen);
        }
        for (JsonElement e : list) {
            JsonObject it = e.getAsJsonObject();
            if (i(it, "product_id", 0) == id(p) && attributeKey(it.getAsJsonArray("product_attributes")).equals(attributeKey(attributes))) {
                if (kind.equals("cart")) it.addProperty("quantity", i(it, "quantity", 0) + quantity);
                return reply(0, "Added.");
            }
        }
        JsonObject it = new JsonObject();
        it.addProperty("id", nextId(kind));
        it.addProperty("product_id", id(p));
        it.addProperty("quantity", quantity);
        it.add("product_attributes", attributes);
        list.add(it);
        return reply(0, "Added.");
    }

    private JsonObject updateCartItem(Account a, int id, int quantity) {
        JsonObject it = find(a.cart, id);
        if (it == null) return reply(1, "Cart item not found.");
        if (quantity < 1) return reply(4, "Quantity must be at least 1.");
        it.addProperty("quantity", quantity);
        return reply(0, "Updated.");
    }

    private JsonObject remove(JsonArray list, int id, String what) {
        JsonObject it = find(list, id);
        if (it == null) return reply(1, what + " not found.");
        list.remove(it);
        return reply(0, what + " removed.");
    }

    private JsonObject discounts(Account a) {
        JsonObject d = new JsonObject();
        d.addProperty("discount_amount", discount(a.coupon, subtotal(a.cart)));
        if (a.coupon != null) {
            JsonObject c = new JsonObject();
            c.add("coupon_code", a.coupon.get("coupon_code"));
            c.add("discount_id", a.coupon.get("id"));
            JsonArray list = new JsonArray();
            list.add(c);
            d.add("discounts", list);
        }
        return d;
    }

    private JsonObject applyCoupon(Account a, String code) {
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            if (code != null && code.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "coupon_code"))) {
                a.coupon = e.getAsJsonObject();
                return reply(0, "The coupon code was applied.", "data", discounts(a));
            }
        }
        return reply(1, "The coupon code is not valid.");
    }

    private JsonObject removeCoupon(Account a, int discountId) {
        if (a.coupon == null || id(a.coupon) != discountId) return reply(1, "This discount is not applied.");
        a.coupon = null;
        return reply(0, "The coupon code was removed.", "data", discounts(a));
    }

    private JsonObject saveAddress(Account a, JsonObject address, JsonObject b) {
        JsonObject country = find(seed.getAsJsonArray("countries"), i(b, "country_id", 0));
        int state = i(b, "state_province_id", 0);
        if (country == null) return reply(1, "Country not found.");
        if (state != 0 && find(arr(country, "states_provinces"), state) == null) return reply(1, "State not found.");
        if (address == null) {
            address = new JsonObject();
            address.addProperty("id", nextId("address"));
            a.addresses.add(address);
        }
        for (String k : ADDRESS_KEYS) if (b.has(k)) address.add(k, b.get(k).deepCopy());
        return reply(0, "Address saved.", "address", address.deepCopy());
    }

    private JsonObject checkout(Account a, JsonObject b) {
        JsonObject shipping = find(a.addresses, i(b, "shipping_address_id", 0)), billing = find(a.addresses, i(b, "billing_address_id", 0));
        JsonObject option = named("shipping_options", "name", str(b, "shipping_option_name"));
        JsonObject method = named("payment_methods", "payment_method_name", str(b, "payment_method_system_name"));
        if (shipping == null || billing == null) return reply(1, "Address not found.");
        if (option == null) return reply(1, "Shipping option not found.");
        if (method == null) return reply(1, "Payment method not found.");
        if (a.cart.size() == 0) return reply(1, "The cart is empty.");
        String now = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
        JsonObject order = order(a, nextId("order"), a.cart, shipping, billing, option, method, a.coupon, now);
        a.orders.add(order);
        a.cart = new JsonArray();
        a.coupon = null;
        return reply(0, "The order was placed.", "order", order.deepCopy());
    }

    private JsonObject confirmOrder(Account a, JsonObject b) {
        JsonObject order = find(a.orders, i(b, "order_id", 0));
        if (order == null) return reply(1, "Order not found.");
        order.addProperty("payment_status", "Paid");
        return reply(0, "The payment was confirmed.");
    }

    private JsonObject updateProfile(Account a, JsonObject b) {
        if (b.has("country_id") && find(seed.getAsJsonArray("countries"), i(b, "country_id", 0)) == null) return reply(1, "Country not found.");
        if (b.has("currency_id") && find(seed.getAsJsonArray("currencies"), i(b, "currency_id", 0)) == null) return reply(1, "Currency not found.");
        for (String k : PROFILE_KEYS) if (b.has(k)) a.user.add(k, b.get(k).deepCopy());
        return reply(0, "The profile was updated.");
    }

    private JsonObject updateProfileImage(Account a, String base64) {
        byte[] data = base64 == null ? new byte[0] : Base64.getMimeDecoder().decode(base64);
        if (data.length < 2) return reply(4, "No picture was sent.");
        boolean jpeg = (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        String name = "profile_" + id(a.user) + "_" + nextId("upload") + (jpeg ? ".jpg" : ".png");
        uploads.put(name, data);
        a.imageUrl = base + "images/" + name;
        return reply(0, "The profile picture was updated.");
    }

    // ---- JSON of the app's models ----

    private JsonObject user(Account a) {
        JsonObject u = new JsonObject();
        for (String k : USER_KEYS) if (a.user.has(k)) u.add(k, a.user.get(k).deepCopy());
        if (a.imageUrl != null) u.addProperty("profile_image_url", a.imageUrl);
        return u;
    }

    /** Product model: all localized_info entries, brand names, related products (one level deep). */
    private JsonObject product(JsonObject p, boolean withRelated) {
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.add("price", p.get("price"));
        o.addProperty("old_price", oldPrice(p));
        o.addProperty("approved_rating_sum", ratings(id(p))[1]);
        o.add("delivery_date", p.get("delivery_date"));
        o.add("attributes", arr(p, "attributes").deepCopy());
        o.add("images", images(p));
        o.add("localized_info", p.get("localized_info").deepCopy());
        JsonArray brands = new JsonArray(), related = new JsonArray();
        brands.add(find(seed.getAsJsonArray("manufacturers"), i(p, "manufacturer_id", 0)).get("name"));
        if (withRelated) for (JsonElement r : arr(p, "related_products")) related.add(product(product(r.getAsInt()), false));
        o.add("manufacturers", brands);
        o.add("related_products", related);
        return o;
    }

    /** BestSellingProduct (seller) or BestDealsProduct JSON. */
    private JsonObject homeProduct(JsonObject p, boolean seller) {
        JsonObject o = new JsonObject(), english = localized(p, 1);
        int[] ratings = ratings(id(p));
        o.add("id", p.get("id"));
        o.add("name", english.get("product_name"));
        o.add("sku", p.get("sku"));
        o.add("price", p.get("price"));
        o.addProperty("old_price", oldPrice(p));
        o.addProperty("approved_total_reviews", ratings[0]);
        o.addProperty("approved_rating_sum", ratings[1]);
        o.add("images", images(p));
        JsonArray info = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("localized_info")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            if (!seller) {
                l.remove("short_description");
                l.remove("full_description");
            }
            info.add(l);
        }
        o.add("localized_info", info);
        if (seller) {
            o.add("short_description", english.get("short_description"));
            o.add("full_description", english.get("full_description"));
        } else {
            JsonArray brand = new JsonArray();
            brand.add(i(p, "manufacturer_id", 0));
            o.add("manufacturer_ids", brand);
        }
        return o;
    }

    /** Categories and manufacturers: the seed's image name becomes {"src": url}. */
    private JsonArray withImages(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy(), img = new JsonObject();
            img.addProperty("src", image(o.remove("image").getAsString()));
            o.add("image", img);
            out.add(o);
        }
        return out;
    }

    private JsonObject seedOrder(Account a, JsonObject s) {
        JsonObject coupon = null;
        for (JsonElement c : seed.getAsJsonArray("coupons")) {
            if (str(c.getAsJsonObject(), "coupon_code").equals(str(s, "coupon_code"))) coupon = c.getAsJsonObject();
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject().deepCopy();
            if (!it.has("product_attributes")) it.add("product_attributes", new JsonArray());
            items.add(it);
        }
        JsonObject order = order(a, id(s), items, find(a.addresses, i(s, "shipping_address_id", 0)), find(a.addresses, i(s, "billing_address_id", 0)),
                named("shipping_options", "name", str(s, "shipping_option_name")),
                named("payment_methods", "payment_method_name", str(s, "payment_method_system_name")), coupon, str(s, "created_on_utc"));
        for (String k : new String[]{"order_status", "payment_status", "shipping_status"}) if (s.has(k)) order.add(k, s.get(k));
        lastIds.merge("order", id(s), Math::max);
        return order;
    }

    /** A new order with its totals computed from the items, option, method and coupon. */
    private JsonObject order(Account a, int id, JsonArray items, JsonObject shipping, JsonObject billing,
                             JsonObject option, JsonObject method, JsonObject coupon, String createdOn) {
        double subtotal = subtotal(items), shippingCost = option.get("rate").getAsDouble(), fee = method.get("fee").getAsDouble();
        int discount = discount(coupon, subtotal);
        JsonObject currency = find(seed.getAsJsonArray("currencies"), i(a.user, "currency_id", 12));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("customer_id", id(a.user));
        o.addProperty("order_guid", UUID.randomUUID().toString());
        o.addProperty("created_on_utc", createdOn);
        o.addProperty("order_status", "Pending");
        o.addProperty("payment_status", "Pending");
        o.addProperty("shipping_status", "NotYetShipped");
        o.add("shipping_method", option.get("name"));
        o.addProperty("shipping_rate_computation_method_system_name", "Shipping.FixedRate");
        o.add("payment_method_system_name", method.get("payment_method_name"));
        o.addProperty("customer_currency_code", currency == null ? "SAR" : str(currency, "currency_code"));
        o.addProperty("currency_rate", 1);
        o.addProperty("order_subtotal_incl_tax", subtotal);
        o.addProperty("order_sub_total_discount_incl_tax", 0);
        o.addProperty("order_shipping_incl_tax", shippingCost);
        o.addProperty("payment_method_additional_fee_incl_tax", fee);
        o.addProperty("order_discount", discount);
        o.addProperty("order_tax", 0);
        o.addProperty("order_total", round2(subtotal + shippingCost + fee - discount));
        o.add("shipping_address", shipping.deepCopy());
        o.add("billing_address", billing.deepCopy());
        JsonArray orderItems = new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject().deepCopy();
            it.addProperty("id", nextId("order_item"));
            it.add("product", product(product(i(it, "product_id", 0)), false));
            orderItems.add(it);
        }
        o.add("order_items", orderItems);
        return o;
    }

    // ---- Seed look-ups and sums ----

    private Account account(String email) {
        for (Account a : accounts) if (email != null && email.trim().equalsIgnoreCase(str(a.user, "email"))) return a;
        return null;
    }

    private JsonObject product(int id) {
        return find(seed.getAsJsonArray("products"), id);
    }

    private JsonObject named(String list, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private String image(String name) {
        return base + "images/" + name + ".png";
    }

    private JsonArray images(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(p, "images")) {
            JsonObject img = new JsonObject();
            img.addProperty("src", image(e.getAsString()));
            out.add(img);
        }
        return out;
    }

    /** {number of reviews, sum of their ratings}. */
    private int[] ratings(int productId) {
        int[] r = new int[2];
        for (JsonElement e : seed.getAsJsonArray("reviews")) {
            if (i(e.getAsJsonObject(), "product_id", 0) == productId) {
                r[0]++;
                r[1] += i(e.getAsJsonObject(), "rating", 0);
            }
        }
        return r;
    }

    private double subtotal(JsonArray items) {
        double sum = 0;
        for (JsonElement e : items) sum += product(i(e.getAsJsonObject(), "product_id", 0)).get("price").getAsDouble() * i(e.getAsJsonObject(), "quantity", 0);
        return round2(sum);
    }

    /** Whole currency units, rounded down: percent of the subtotal, or a fixed amount up to the subtotal. */
    private static int discount(JsonObject coupon, double subtotal) {
        if (coupon == null) return 0;
        double d = coupon.has("percent") ? subtotal * coupon.get("percent").getAsDouble() / 100 : Math.min(coupon.get("amount").getAsDouble(), subtotal);
        return (int) Math.floor(d + 1e-9);
    }

    private static boolean hasAttributeValue(JsonObject p, JsonObject chosen) {
        for (JsonElement a : arr(p, "attributes")) {
            if (id(a) != i(chosen, "id", 0)) continue;
            for (JsonElement v : arr(a.getAsJsonObject(), "attribute_values")) if (String.valueOf(id(v)).equals(str(chosen, "value"))) return true;
        }
        return false;
    }

    private static String attributeKey(JsonArray attributes) {
        List<String> parts = new ArrayList<>();
        for (JsonElement e : attributes) parts.add(i(e.getAsJsonObject(), "id", 0) + "=" + str(e.getAsJsonObject(), "value"));
        Collections.sort(parts);
        return parts.toString();
    }

    private static JsonObject localized(JsonObject p, int language) {
        for (JsonElement e : p.getAsJsonArray("localized_info")) if (i(e.getAsJsonObject(), "language_id", 0) == language) return e.getAsJsonObject();
        return new JsonObject();
    }

    private static String name(JsonObject p, int language) {
        String name = str(localized(p, language), "product_name");
        return name == null ? "" : name;
    }

    private static double oldPrice(JsonObject p) {
        return p.has("old_price") ? p.get("old_price").getAsDouble() : 0;
    }

    private int nextId(String kind) {
        return lastIds.merge(kind, 1, (last, one) -> last + one);
    }

    private static <T> List<T> page(List<T> all, int page, int limit) {
        if (limit <= 0) return all;
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- JSON helpers ----

    private static JsonObject find(JsonArray list, int id) {
        for (JsonElement e : list) if (id(e) == id) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static int id(JsonElement o) {
        return i(o.getAsJsonObject(), "id", 0);
    }

    private static int i(JsonObject o, String key, int def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
    }

    private static int qi(Map<String, String> q, String key, int def) {
        return q.containsKey(key) ? Integer.parseInt(q.get(key).trim()) : def;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ---- Images: one-colour PNG, the colour taken from the name ----

    private static byte[] png(String name) throws IOException {
        int w = 64, h = 64, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, k = 0; y < h; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) {
                raw[k++] = (byte) (rgb >> 16);
                raw[k++] = (byte) (rgb >> 8);
                raw[k++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(deflated)) {
            z.write(raw);
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
