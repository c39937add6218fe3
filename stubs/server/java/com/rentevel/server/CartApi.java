// A replacement of the shop's server, for running and testing the Rentevel app here: the cart (per user, or per device token for guests), stock, shipping and coupons.
package com.rentevel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.rentevel.server.Store.fail;
import static com.rentevel.server.Store.num;
import static com.rentevel.server.Store.obj;
import static com.rentevel.server.Store.s;

/**
 * Every cart call names the caller with user_id (a user's id, or "0" for a guest) and token (the device's push
 * token, which keys a guest's cart). A call naming a user and a token first moves that token's guest lines into the
 * user's cart. Cart money is whole rupees in strings.
 */
final class CartApi {
    private final Store st;

    CartApi(Store st) {
        this.st = st;
    }

    void register(Map<String, ShopServer.Handler> r) {
        r.put("app_my_cart", this::myCart);
        r.put("app_add_cart", this::add);
        r.put("app_update_cart", this::update);
        r.put("app_delete_cart", this::delete);
        r.put("app_stock_check", this::stockCheck);
        r.put("app_shipping_checkout", this::shippingCheckout);
        r.put("app_coupons", this::coupon);
    }

    private List<JsonObject> cart(ShopServer.Req q) {
        return st.cartOf(q.p("user_id"), q.p("token"));
    }

    private long stock(JsonObject line) {
        JsonObject p = st.byId("products", s(line, "prod_id"));
        JsonObject c = p == null ? null : st.combo(p, s(line, "combo"));
        return c == null ? 0 : num(s(c, "stock"));
    }

    /** The product name with its chosen options, e.g. "Classic Cotton T-Shirt (Blue, L)". */
    private String title(JsonObject line) {
        List<String> subs = new ArrayList<>();
        for (JsonObject e : st.extras(s(line, "combo"))) subs.add(s(e, "sub"));
        String name = s(st.byId("products", s(line, "prod_id")), "name");
        return subs.isEmpty() ? name : name + " (" + String.join(", ", subs) + ")";
    }

    /**
     * A cart line as app_my_cart.php sends it (and ShoppingCheckoutAdapter shows it): {id (cart id), prod_id, name,
     * qty, price (unit price paid), total_price, extra ("Color: Red, Size: M"), image, cart_product:{extra:[{main, sub}]}}.
     */
    JsonObject line(JsonObject c) {
        JsonObject p = st.byId("products", s(c, "prod_id"));
        JsonObject combo = st.combo(p, s(c, "combo"));
        long unit = Store.unitPrice(combo), qty = num(s(c, "qty"));
        List<JsonObject> extras = st.extras(s(c, "combo"));
        List<String> text = new ArrayList<>();
        for (JsonObject e : extras) text.add(s(e, "main") + ": " + s(e, "sub"));
        return obj("id", s(c, "id"), "prod_id", s(p, "id"), "name", s(p, "name"), "qty", String.valueOf(qty),
                "price", String.valueOf(unit), "total_price", String.valueOf(unit * qty), "extra", String.join(", ", text),
                "image", st.item(p).get("image"), "cart_product", obj("extra", extras));
    }

    /**
     * user_id, token → {success:1 (0 = empty), count (lines), total (subtotal), ship_charge, data:[lines]}; count,
     * total and ship_charge are sent in both cases.
     */
    private JsonObject myCart(ShopServer.Req q) {
        List<JsonObject> lines = cart(q), out = new ArrayList<>();
        for (JsonObject c : lines) out.add(line(c));
        long sub = st.subtotal(lines);
        return obj("success", lines.isEmpty() ? 0 : 1, "count", lines.size(), "total", String.valueOf(sub),
                "ship_charge", String.valueOf(st.shipping(sub, "")), "data", out);
    }

    /** The combination key chosen by "extra" ({"Color":"Red","Size":"M"}), or a refusal (a String starting with "!"). */
    private String chosenCombo(JsonObject p, ShopServer.Req q) {
        JsonObject attrs = Store.obj(p, "attrs");
        if (attrs.size() == 0) return "";
        JsonObject chosen = new JsonObject();
        try {
            JsonElement e = new JsonParser().parse(q.p("extra").isEmpty() ? "{}" : q.p("extra"));
            if (e.isJsonObject()) chosen = e.getAsJsonObject();
        } catch (RuntimeException bad) {
            return "!Please choose the product options";
        }
        List<String> pairs = new ArrayList<>();
        for (String a : attrs.keySet()) {
            JsonObject attr = st.attribute(a);
            String want = s(chosen, s(attr, "name")), id = "";
            for (JsonElement v : attrs.getAsJsonArray(a))
                if (Store.valueName(attr, v.getAsString()).equalsIgnoreCase(want) && !want.isEmpty()) id = v.getAsString();
            if (id.isEmpty()) return "!Please select " + s(attr, "name");
            pairs.add(a + "_" + id);
        }
        return String.join(",", pairs);
    }

    /**
     * app_add_cart.php — params: user_id ("0" for a guest), token, prod_id, qty (default 1), and the chosen options
     * as extra = ProductDetailActivity.jsonObject.toString() ({"<attribute name>":"<value name>"}; not needed for a
     * product without attributes).
     * Adds to the line with the same product and options, refusing a total above that combination's stock.
     * Answer: {count (cart lines, for the badge), data:{msg}}; refused the same way (unknown product, options missing,
     * out of stock, "only N left").
     */
    private JsonObject add(ShopServer.Req q) {
        String uid = q.p("user_id").isEmpty() ? "0" : q.p("user_id"), token = q.p("token");
        JsonObject p = st.byId("products", q.p("prod_id"));
        String refusal = null, key = "";
        long qty = q.p("qty").isEmpty() ? 1 : num(q.p("qty"));
        if (uid.equals("0") && token.isEmpty()) refusal = "Please login to add products to your cart";
        else if (!uid.equals("0") && st.byId("users", uid) == null) refusal = "Unknown user";
        else if (p == null) refusal = "Product not found";
        else if (qty < 1) refusal = "Please select a valid quantity";
        else if ((key = chosenCombo(p, q)).startsWith("!")) refusal = key.substring(1);
        List<JsonObject> lines = st.cartOf(uid, token);
        if (refusal != null) return obj("count", lines.size(), "data", obj("msg", refusal));
        JsonObject same = null;
        for (JsonObject c : lines)
            if (s(c, "prod_id").equals(s(p, "id")) && s(c, "combo").equals(key)) same = c;
        long have = same == null ? 0 : num(s(same, "qty"));
        long stock = num(s(st.combo(p, key), "stock"));
        if (have + qty > stock) {
            String msg = stock == 0 ? "Sorry, this product is out of stock"
                    : "Sorry, only " + stock + " left in stock" + (have > 0 ? ", and " + have + " already in your cart" : "");
            return obj("count", lines.size(), "data", obj("msg", msg));
        }
        if (same == null)
            same = st.insert("cart", obj("user_id", uid, "token", uid.equals("0") ? token : "", "prod_id", s(p, "id"),
                    "combo", key, "qty", qty, "created", Store.now()));
        else
            same.addProperty("qty", have + qty);
        return obj("count", st.cartOf(uid, token).size(), "data", obj("msg", "Added to cart"));
    }

    private JsonObject own(ShopServer.Req q, String cartId) {
        for (JsonObject c : cart(q)) if (s(c, "id").equals(cartId)) return c;
        return null;
    }

    /**
     * user_id, token, cart_id, cart_product = "[{…, qty, …}]" → sets the line's quantity. NOTE the app reads success 0
     * as done: {success:0, count, data:{}}; refused: {success:1, data:{}}.
     */
    private JsonObject update(ShopServer.Req q) {
        JsonObject c = own(q, q.p("cart_id"));
        long qty = 0;
        try {
            JsonElement e = new JsonParser().parse(q.p("cart_product").isEmpty() ? "[]" : q.p("cart_product"));
            if (e.isJsonArray() && e.getAsJsonArray().size() > 0) e = e.getAsJsonArray().get(0);
            if (e.isJsonObject() && e.getAsJsonObject().has("qty")) qty = num(s(e.getAsJsonObject(), "qty"));
        } catch (RuntimeException ignored) {
            // a cart_product that is not JSON leaves qty 0, refused below
        }
        if (c == null || qty < 1) return obj("success", 1, "data", new JsonObject());
        c.addProperty("qty", qty);
        return obj("success", 0, "count", cart(q).size(), "data", new JsonObject());
    }

    /** cart_id, token, user_id → {success:1, count, total, data:{msg}}; refused: {success:0, data:{msg}}. */
    private JsonObject delete(ShopServer.Req q) {
        JsonObject c = own(q, q.p("cart_id"));
        if (c == null) return fail("Cart item not found");
        st.remove("cart", c);
        List<JsonObject> lines = cart(q);
        return obj("success", 1, "count", lines.size(), "total", String.valueOf(st.subtotal(lines)),
                "data", obj("msg", "Item removed from your cart"));
    }

    /**
     * user_id, token → {success:1, data:[{prod_id, name, qty (stock of the line's options), available (1|0)}]}, one row
     * per cart line (AppStockCheckModel); success 0 for an empty cart.
     */
    private JsonObject stockCheck(ShopServer.Req q) {
        List<JsonObject> lines = cart(q), rows = new ArrayList<>();
        if (lines.isEmpty()) return fail("Your cart is empty");
        for (JsonObject c : lines) {
            long stock = stock(c);
            rows.add(obj("prod_id", s(c, "prod_id"), "name", title(c), "qty", String.valueOf(stock), "available", stock > 0 ? 1 : 0));
        }
        return obj("success", 1, "data", rows);
    }

    /**
     * app_shipping_checkout.php — can the cart be delivered to a pin code, and for how much.
     * Params: user_id, token, pincode (Shared getAddrPincode()) or address_id (its pin code is used).
     * Answer: {success:1, ship_charge}; not delivered there: {success:0, data:{msg}} (show it in txtShippingError).
     * ship_charge is 0 when SHIPPING_ON_OFF is not "1" or sub_total reaches SHIPPING_FREE; otherwise the pin code's
     * own charge or SHIPPING_CHARGE.
     */
    private JsonObject shippingCheckout(ShopServer.Req q) {
        String pin = q.p("pincode");
        JsonObject a = st.byId("addresses", q.p("address_id"));
        if (pin.isEmpty() && a != null) pin = s(a, "pin_code");
        if (!st.delivers(pin))
            return fail(pin.isEmpty() ? "Please choose a delivery address" : "Sorry, we do not deliver to pin code " + pin + " yet");
        return obj("success", 1, "ship_charge", String.valueOf(st.shipping(st.subtotal(cart(q)), pin)));
    }

    /**
     * app_coupons.php — checks a coupon against the cart. Params: user_id, token, coupon_code (total: the subtotal to
     * use only when the cart is empty).
     * Answer: {success:1, data:{msg, discount}}; refused: {success:0, data:{msg}} (coupons off, unknown, expired,
     *   below its minimum order, already used by this user). The discount is taken again by app_order.php when the
     *   code is sent there.
     */
    private JsonObject coupon(ShopServer.Req q) {
        List<JsonObject> lines = cart(q);
        long sub = lines.isEmpty() ? num(q.p("total")) : st.subtotal(lines);
        Object r = st.coupon(q.p("coupon_code"), sub, q.p("user_id"));
        if (r instanceof String) return fail((String) r);
        long d = (Long) r;
        return obj("success", 1, "data", obj("msg", "Coupon applied! You save \u20B9 " + d, "discount", String.valueOf(d)));
    }
}
