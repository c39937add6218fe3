// A replacement of the shop's server, for running and testing the Rentevel app here: its state (one Gson tree, seeded from seed.json) and shared rules.
package com.rentevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shop's state is one JSON tree: named arrays of records (users, addresses, categories, attributes, products,
 * cart, wishlist, coupons, orders, reviews, returns, …) plus the settings object. Ids are strings, counted up per
 * table. Prices are whole rupees.
 * In seed.json any "{today}", "{today+N}" or "{today-N}" becomes a yyyy-MM-dd date relative to the day of loading.
 */
final class Store {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern TODAY = Pattern.compile("\\{today([+-]\\d+)?\\}");
    static final Map<String, String> STATUS = Map.of("0", "Pending", "1", "Processing", "2", "Shipped",
            "3", "Cancelled", "4", "Returned", "5", "Delivered");

    final Path seed;
    final String base;                                   // http://127.0.0.1:<port>/
    final Map<String, byte[]> uploads = new HashMap<>(); // files sent with returns, served at /uploads/<name>
    JsonObject db;

    Store(Path seed, String base) {
        this.seed = seed;
        this.base = base;
        reset();
    }

    void reset() {
        String text;
        try {
            text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Matcher m = TODAY.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
            m.appendReplacement(sb, LocalDate.now().plusDays(days).toString());
        }
        m.appendTail(sb);
        db = new JsonParser().parse(sb.toString()).getAsJsonObject();
        for (JsonObject p : all("products")) expandCombos(p);
        uploads.clear();
    }

    /**
     * Every product gets "combos": one entry per combination of its attribute values, keyed as the app keys them
     * ("<attribute id>_<value id>" joined by "," in attribute order; "" for a product without attributes), each
     * {price, sale_price, stock}. The seed gives defaults (price, sprice, stock) and overrides per key
     * (combo_prices, combo_stock).
     */
    private void expandCombos(JsonObject p) {
        if (p.has("combos")) return;
        List<String> keys = new ArrayList<>();
        keys.add("");
        JsonObject attrs = obj(p, "attrs");
        for (String a : attrs.keySet()) {
            List<String> next = new ArrayList<>();
            for (String k : keys)
                for (JsonElement v : attrs.getAsJsonArray(a))
                    next.add((k.isEmpty() ? "" : k + ",") + a + "_" + v.getAsString());
            keys = next;
        }
        JsonObject prices = obj(p, "combo_prices"), stocks = obj(p, "combo_stock"), combos = new JsonObject();
        for (String k : keys) {
            JsonObject c = prices.has(k) ? prices.getAsJsonObject(k) : new JsonObject();
            combos.add(k, obj("price", c.has("price") ? s(c, "price") : s(p, "price"),
                    "sale_price", c.has("sale_price") ? s(c, "sale_price") : s(p, "sprice"),
                    "stock", stocks.has(k) ? stocks.get(k).getAsInt() : p.get("stock").getAsInt()));
        }
        p.add("combos", combos);
    }

    // ---------------------------------------------------------------- tables and values

    JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(name)) if (test.test(o)) out.add(o);
        return out;
    }

    JsonObject byId(String name, String id) {
        for (JsonObject o : all(name)) if (s(o, "id").equals(id)) return o;
        return null;
    }

    /** One more than any id the table has held (the last one given is kept in "seq", so a deleted id is not reused). */
    String nextId(String name) {
        if (!db.has("seq")) db.add("seq", new JsonObject());
        JsonObject seq = db.getAsJsonObject("seq");
        long max = seq.has(name) ? seq.get(name).getAsLong() : 0;
        for (JsonObject o : all(name)) max = Math.max(max, num(s(o, "id")));
        seq.addProperty(name, max + 1);
        return String.valueOf(max + 1);
    }

    JsonObject insert(String name, JsonObject record) {
        record.addProperty("id", nextId(name));
        table(name).add(record);
        return record;
    }

    void remove(String name, JsonObject record) {
        table(name).remove(record);
    }

    String setting(String key) {
        return s(db.getAsJsonObject("settings"), key);
    }

    String img(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : base + "images/" + name;
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    static long num(String v) {
        try {
            return Math.round(Double.parseDouble(v.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    /** Builds a JSON object from key, value pairs (String, Number, Boolean, JsonElement, List or null values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonObject ok(String msg) {
        return obj("success", 1, "data", obj("msg", msg));
    }

    static JsonObject fail(String msg) {
        return obj("success", 0, "data", obj("msg", msg));
    }

    // ---------------------------------------------------------------- users

    JsonObject userByMobile(String mobile) {
        for (JsonObject u : all("users"))
            if (!mobile.isEmpty() && s(u, "mobile").equals(mobile)) return u;
        return null;
    }

    /** The profile the app stores after a login (every key is read with getString). */
    JsonObject profile(JsonObject u) {
        return obj("id", s(u, "id"), "role", s(u, "role"), "fname", s(u, "fname"), "lname", s(u, "lname"),
                "mobile", s(u, "mobile"), "email", s(u, "email"), "user_name", s(u, "user_name"));
    }

    // ---------------------------------------------------------------- catalogue

    /** The category and every category below it. */
    Set<String> subtree(String catId) {
        Set<String> out = new HashSet<>();
        out.add(catId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject c : all("categories"))
                if (out.contains(s(c, "parent")) && out.add(s(c, "id"))) grew = true;
        }
        return out;
    }

    /** A product as the lists read it: id, name, price, sprice ("" = no sale price), image. */
    JsonObject item(JsonObject p) {
        return obj("id", s(p, "id"), "name", s(p, "name"), "price", s(p, "price"), "sprice", s(p, "sprice"),
                "image", img(p.getAsJsonArray("images").get(0).getAsString()));
    }

    static long unitPrice(JsonObject combo) {
        String sale = s(combo, "sale_price");
        return num(sale.isEmpty() ? s(combo, "price") : sale);
    }

    static long effectivePrice(JsonObject p) {
        return num(s(p, "sprice").isEmpty() ? s(p, "price") : s(p, "sprice"));
    }

    JsonObject combo(JsonObject p, String key) {
        JsonObject combos = p.getAsJsonObject("combos");
        return combos.has(key) ? combos.getAsJsonObject(key) : null;
    }

    JsonObject attribute(String id) {
        return byId("attributes", id);
    }

    static String valueName(JsonObject attr, String valueId) {
        for (JsonElement e : attr.getAsJsonArray("values"))
            if (s(e.getAsJsonObject(), "id").equals(valueId)) return s(e.getAsJsonObject(), "name");
        return "";
    }

    /** The chosen options of a combination, as [{main: attribute name, sub: value name}] (cart and order "extra"). */
    List<JsonObject> extras(String comboKey) {
        List<JsonObject> out = new ArrayList<>();
        if (comboKey.isEmpty()) return out;
        for (String pair : comboKey.split(",")) {
            String[] mf = pair.split("_", 2);
            JsonObject a = attribute(mf[0]);
            out.add(obj("main", s(a, "name"), "sub", valueName(a, mf[1])));
        }
        return out;
    }

    // ---------------------------------------------------------------- cart

    /**
     * The cart of a user (user_id not "0") or of a guest device (token). A guest's lines follow the device into the
     * account: any call naming both a user and the token moves that token's guest lines to the user, adding
     * quantities when the user already has the same product and options. Returns how many lines moved.
     */
    int adoptGuestCart(String uid, String token) {
        if (uid.isEmpty() || uid.equals("0") || token.isEmpty()) return 0;
        int moved = 0;
        for (JsonObject g : where("cart", c -> s(c, "user_id").equals("0") && s(c, "token").equals(token))) {
            JsonObject same = null;
            for (JsonObject c : cartOf(uid, ""))
                if (s(c, "prod_id").equals(s(g, "prod_id")) && s(c, "combo").equals(s(g, "combo"))) same = c;
            if (same != null) {
                same.addProperty("qty", num(s(same, "qty")) + num(s(g, "qty")));
                remove("cart", g);
            } else {
                g.addProperty("user_id", uid);
            }
            moved++;
        }
        return moved;
    }

    List<JsonObject> cartOf(String uid, String token) {
        if (!uid.isEmpty() && !uid.equals("0")) {
            adoptGuestCart(uid, token);
            return where("cart", c -> s(c, "user_id").equals(uid));
        }
        return token.isEmpty() ? new ArrayList<>()
                : where("cart", c -> s(c, "user_id").equals("0") && s(c, "token").equals(token));
    }

    long subtotal(List<JsonObject> lines) {
        long sum = 0;
        for (JsonObject c : lines) sum += lineTotal(c);
        return sum;
    }

    long lineTotal(JsonObject line) {
        JsonObject p = byId("products", s(line, "prod_id"));
        JsonObject combo = p == null ? null : combo(p, s(line, "combo"));
        return combo == null ? 0 : unitPrice(combo) * num(s(line, "qty"));
    }

    // ---------------------------------------------------------------- checkout rules

    JsonObject pincode(String pin) {
        JsonObject pins = obj(db, "pincodes");
        return pins.has(pin) ? pins.getAsJsonObject(pin) : null;
    }

    boolean delivers(String pin) {
        JsonObject p = pincode(pin);
        return p != null && s(p, "delivery").equals("1");
    }

    /** Shipping for a subtotal: 0 when shipping is off or the subtotal reaches SHIPPING_FREE, else the pin code's own charge or SHIPPING_CHARGE. */
    long shipping(long subtotal, String pin) {
        if (subtotal == 0 || !setting("SHIPPING_ON_OFF").equals("1")) return 0;
        String free = setting("SHIPPING_FREE");
        if (!free.isEmpty() && num(free) > 0 && subtotal >= num(free)) return 0;
        JsonObject p = pin.isEmpty() ? null : pincode(pin);
        String own = s(p, "ship_charge");
        return num(own.isEmpty() ? setting("SHIPPING_CHARGE") : own);
    }

    /** A coupon's discount on a subtotal for a user, or a refusal message (as a String). */
    Object coupon(String code, long subtotal, String uid) {
        if (!setting("COUPON_ON_OFF").equals("1")) return "Coupons are not available right now";
        JsonObject c = null;
        for (JsonObject x : all("coupons")) if (s(x, "code").equalsIgnoreCase(code.trim())) c = x;
        if (c == null || !s(c, "active").equals("1")) return "Invalid coupon code";
        String today = LocalDate.now().toString();
        if (today.compareTo(s(c, "valid_from")) < 0 || today.compareTo(s(c, "valid_to")) > 0)
            return "This coupon has expired";
        if (subtotal < num(s(c, "min_amount")))
            return "Add items worth \u20B9 " + (num(s(c, "min_amount")) - subtotal) + " more to use this coupon";
        if (!uid.isEmpty() && !uid.equals("0") && has(c.getAsJsonArray("used_by"), uid))
            return "You have already used this coupon";
        long value = num(s(c, "value"));
        long d = s(c, "type").equals("2") ? subtotal * value / 100 : value;   // "1" flat, "2" percent
        if (num(s(c, "max_discount")) > 0) d = Math.min(d, num(s(c, "max_discount")));
        return Math.min(d, subtotal);
    }

    JsonObject couponByCode(String code) {
        for (JsonObject x : all("coupons")) if (s(x, "code").equalsIgnoreCase(code.trim())) return x;
        return null;
    }

    /** Prepaid discount for online payment: PAYONLINE_BY "1" = PAYONLINE_AMT percent, "2" = PAYONLINE_AMT rupees. */
    long prepaidDiscount(long amount) {
        long v = num(setting("PAYONLINE_AMT"));
        long d = setting("PAYONLINE_BY").equals("1") ? amount * v / 100 : setting("PAYONLINE_BY").equals("2") ? v : 0;
        return Math.max(0, Math.min(d, amount));
    }

    void notify(String uid, String message) {
        insert("notifications", obj("user_id", uid, "message", message, "created", now()));
    }
}
