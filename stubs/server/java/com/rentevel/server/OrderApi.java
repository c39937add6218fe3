// A replacement of the shop's server, for running and testing the Rentevel app here: placing, paying, listing and cancelling orders, returns, and the seller's order updates.
package com.rentevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.rentevel.server.Store.STATUS;
import static com.rentevel.server.Store.fail;
import static com.rentevel.server.Store.num;
import static com.rentevel.server.Store.obj;
import static com.rentevel.server.Store.s;

/**
 * Order status ids (order and each ordered product): 0 Pending, 1 Processing, 2 Shipped, 3 Cancelled, 5 Delivered.
 * pay_status: "cod", "pending" (online, not paid yet), "failed"; no gateway here marks an order paid.
 */
final class OrderApi {
    private final Store st;

    OrderApi(Store st) {
        this.st = st;
    }

    void register(Map<String, ShopServer.Handler> r) {
        r.put("app_order", this::order);
        r.put("app_paytm_settings", this::paytmSettings);
        r.put("generateChecksum", this::checksum);
        r.put("app_paytm_update", this::paytmUpdate);
        r.put("app_my_orders", this::myOrders);
        r.put("app_order_detail", this::orderDetail);
        r.put("app_cancel_order", this::cancel);
        r.put("app_add_return", this::addReturn);
        r.put("app_return", this::returns);
        r.put("app_vendor_orders", this::vendorOrders);
        r.put("app_vendor_order_update", this::vendorUpdate);
    }

    private JsonObject returnOf(JsonObject o, JsonObject op) {
        JsonObject last = null;
        for (JsonObject r : st.where("returns", r -> s(r, "o_id").equals(s(o, "id")) && s(r, "order_prod_id").equals(s(op, "id"))))
            last = r;
        return last;
    }

    /** An ordered product as the order screens read it. */
    private JsonObject product(JsonObject o, JsonObject op) {
        JsonObject p = st.byId("products", s(op, "prod_id"));
        JsonObject ret = returnOf(o, op);
        return obj("prod_id", s(op, "prod_id"), "name", s(op, "name"),
                "quantity", s(op, "quantity"), "price", s(op, "price"), "total_price", s(op, "total_price"),
                "image", p == null ? "" : st.item(p).get("image"), "extra", st.extras(s(op, "combo")),
                "allow_return", ret == null && s(p, "allow_return").equals("1") ? "1" : "0",
                "return_type", s(p, "return_type").isEmpty() ? "1" : s(p, "return_type"),
                "return_amt", s(p, "return_amt").isEmpty() ? "0" : s(p, "return_amt"),
                "return_status", ret == null ? "" : s(ret, "status_name"));
    }

    /**
     * An order as app_my_orders.php / app_order_detail.php send it: {id, name (first name), lname, email, mobile, add,
     * city, state, pincode, date, total_price, status_id, status_name, pay_method, ship_chrg (the app shows it as the
     * COD charge, so it is the COD charge), products:[…]}.
     */
    private JsonObject order(JsonObject o) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("products")) products.add(product(o, e.getAsJsonObject()));
        JsonObject out = obj("id", s(o, "id"), "name", s(o, "fname"), "lname", s(o, "lname"), "email", s(o, "email"),
                "mobile", s(o, "mobile"), "add", s(o, "add"), "city", s(o, "city"), "state", s(o, "state"),
                "pincode", s(o, "pincode"), "date", s(o, "date"), "total_price", s(o, "total_price"),
                "status_id", s(o, "status_id"), "status_name", STATUS.get(s(o, "status_id")), "pay_method", s(o, "pay_method"),
                "ship_chrg", s(o, "cod_charge"));
        out.add("products", Store.el(products));
        return out;
    }

    private List<JsonObject> lines(JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("products")) out.add(e.getAsJsonObject());
        return out;
    }

    private void restock(JsonObject op) {
        JsonObject p = st.byId("products", s(op, "prod_id"));
        JsonObject c = p == null ? null : st.combo(p, s(op, "combo"));
        if (c != null) c.addProperty("stock", num(s(c, "stock")) + num(s(op, "quantity")));
    }

    /**
     * app_order.php — makes an order from the caller's cart and empties the cart. Params: user_id, token, address_id
     * (one of the user's addresses), pay_method ("cod", or "online" for online payment), coupon_code (optional, as
     * checked by app_coupons.php). Amounts are computed here, not taken from the app:
     * sub_total = the cart; ship_charge as app_shipping_checkout.php; coupon_discount; cod: cod_charge = COD_CHARGE,
     * refused when the total passes COD_LIMIT; online: prepaid_discount (PAYONLINE_BY "1" = PAYONLINE_AMT % of
     * sub_total - coupon, "2" = PAYONLINE_AMT rupees); PAYMENT_METHOD "1" allows only cod, "2" only online, "3" both.
     * total_price = sub_total + ship_charge - coupon_discount + cod_charge - prepaid_discount.
     * Answer: {success:1, order_id, total_price, data:{msg}};
     * refused: {success:0, data:{msg}} (empty cart, no address, pin code not served, stock short, coupon refused,
     * payment method not allowed, COD limit). The new order is status 0 Pending, pay_status "cod" or "pending"; stock
     * is taken at once.
     */
    private JsonObject order(ShopServer.Req q) {
        String uid = q.p("user_id");
        JsonObject u = st.byId("users", uid);
        if (u == null) return fail("Please login to place an order");
        List<JsonObject> cart = st.cartOf(uid, q.p("token"));
        if (cart.isEmpty()) return fail("Your cart is empty");
        JsonObject a = st.byId("addresses", q.p("address_id"));
        if (a == null || !s(a, "user_id").equals(uid)) return fail("Please choose a delivery address");
        String pin = s(a, "pin_code");
        if (!st.delivers(pin)) return fail("Sorry, we do not deliver to pin code " + pin + " yet");
        for (JsonObject c : cart) {
            JsonObject p = st.byId("products", s(c, "prod_id"));
            long stock = num(s(st.combo(p, s(c, "combo")), "stock"));
            if (num(s(c, "qty")) > stock)
                return fail(s(p, "name") + (stock == 0 ? " is out of stock" : ": only " + stock + " left in stock"));
        }
        String pay = q.p("pay_method").isEmpty() ? "cod" : q.p("pay_method").toLowerCase();
        boolean cod = pay.equals("cod");
        String methods = st.setting("PAYMENT_METHOD");
        if (cod && methods.equals("2")) return fail("Cash on delivery is not available");
        if (!cod && methods.equals("1")) return fail("Online payment is not available");
        long sub = st.subtotal(cart), ship = st.shipping(sub, pin), coupon = 0;
        String code = q.p("coupon_code");
        if (!code.isEmpty()) {
            Object r = st.coupon(code, sub, uid);
            if (r instanceof String) return fail((String) r);
            coupon = (Long) r;
        }
        long codCharge = cod ? num(st.setting("COD_CHARGE")) : 0;
        long prepaid = cod ? 0 : st.prepaidDiscount(sub - coupon);
        long total = sub + ship - coupon + codCharge - prepaid;
        long limit = num(st.setting("COD_LIMIT"));
        if (cod && limit > 0 && total > limit) return fail("Cash on delivery is available for orders up to \u20B9 " + limit);

        JsonArray products = new JsonArray();
        for (JsonObject c : cart) {
            JsonObject p = st.byId("products", s(c, "prod_id"));
            JsonObject combo = st.combo(p, s(c, "combo"));
            long unit = Store.unitPrice(combo), qty = num(s(c, "qty"));
            combo.addProperty("stock", num(s(combo, "stock")) - qty);
            products.add(obj("id", String.valueOf(nextOrderProductId() + products.size()), "prod_id", s(p, "id"),
                    "combo", s(c, "combo"), "name", s(p, "name"), "quantity", String.valueOf(qty), "price", String.valueOf(unit),
                    "total_price", String.valueOf(unit * qty), "vendor_id", s(p, "vendor_id"), "status_id", "0"));
            st.remove("cart", c);
        }
        JsonObject o = st.insert("orders", obj("user_id", uid, "date", Store.now(),
                "fname", s(a, "first_name"), "lname", s(a, "last_name"), "email", s(a, "email").isEmpty() ? s(u, "email") : s(a, "email"),
                "mobile", s(a, "mobile"), "add", s(a, "address"), "city", s(a, "city"), "state", s(a, "state"), "pincode", pin,
                "pay_method", pay, "pay_status", cod ? "cod" : "pending", "cod_charge", String.valueOf(codCharge),
                "total_price", String.valueOf(total), "status_id", "0", "products", products));
        if (coupon > 0) st.couponByCode(code).getAsJsonArray("used_by").add(uid);
        st.notify(uid, "Your order #" + s(o, "id") + " of \u20B9 " + total + " has been placed");
        return obj("success", 1, "order_id", s(o, "id"), "total_price", String.valueOf(total),
                "data", obj("msg", "Your order has been placed"));
    }

    private long nextOrderProductId() {
        long max = 0;
        for (JsonObject o : st.all("orders")) for (JsonObject op : lines(o)) max = Math.max(max, num(s(op, "id")));
        return max + 1;
    }

    /**
     * app_paytm_settings.php — no params.
     * Answer: {MID, WEBSITE, INDUSTRY_TYPE_ID, CHANNEL_ID, MODE ("test" → Paytm_callback_url_testing and the staging
     * service, "live" → the live ones)}.
     */
    private JsonObject paytmSettings(ShopServer.Req q) {
        JsonObject pt = st.db.getAsJsonObject("paytm");
        return obj("MID", s(pt, "MID"), "WEBSITE", s(pt, "WEBSITE"), "INDUSTRY_TYPE_ID", s(pt, "INDUSTRY_TYPE_ID"),
                "CHANNEL_ID", s(pt, "CHANNEL_ID"), "MODE", s(pt, "MODE"));
    }

    /** The signature of a parameter set: Base64(SHA-256("k1=v1|k2=v2|…|" + merchant key)), keys sorted. */
    private String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet())
            if (!e.getKey().equals("CHECKSUMHASH")) sb.append(e.getKey()).append('=').append(e.getValue()).append('|');
        sb.append(s(st.db.getAsJsonObject("paytm"), "MERCHANT_KEY"));
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(sb.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> upperCaseParams(ShopServer.Req q) {
        Map<String, String> out = new TreeMap<>();
        for (Map.Entry<String, String> e : q.params.entrySet())
            if (e.getKey().equals(e.getKey().toUpperCase())) out.put(e.getKey(), e.getValue().trim());
        return out;
    }

    /**
     * generateChecksum.php (at the site root, not under mobilev1/) — signs the payment parameters with the merchant
     * key (which never leaves the server). Params: MID, ORDER_ID, CUST_ID, MOBILE_NO, EMAIL, CHANNEL_ID, TXN_AMOUNT,
     * WEBSITE, INDUSTRY_TYPE_ID, CALLBACK_URL (every upper-case param is signed).
     * Answer: {CHECKSUMHASH, payt_STATUS:"1"}; when ORDER_ID is given it must be an online order whose total
     * equals TXN_AMOUNT and MID must match, else {payt_STATUS:"0", msg}.
     */
    private JsonObject checksum(ShopServer.Req q) {
        Map<String, String> params = upperCaseParams(q);
        String id = q.p("ORDER_ID");
        if (!id.isEmpty()) {
            JsonObject o = st.byId("orders", id);
            String why = o == null ? "Unknown order" : s(o, "pay_method").equals("cod") ? "This order is cash on delivery"
                    : !q.p("MID").equals(s(st.db.getAsJsonObject("paytm"), "MID")) ? "Wrong merchant id"
                    : Math.abs(parse(q.p("TXN_AMOUNT")) - num(s(o, "total_price"))) > 0.001 ? "Amount does not match the order" : "";
            if (!why.isEmpty()) return obj("payt_STATUS", "0", "msg", why);
        }
        return obj("CHECKSUMHASH", sign(params), "payt_STATUS", "1");
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * app_paytm_update.php — records the gateway's answer for an order. Params: the gateway's response as it came
     * (ORDERID, STATUS, TXNID, TXNAMOUNT, RESPCODE, RESPMSG, BANKTXNID, CHECKSUMHASH) plus user_id. No payment
     * gateway is rebuilt here, so none can confirm a payment: whatever the answer says, the order's pay_status
     * becomes "failed": {success:0, data:{msg}} (also for an unknown order).
     */
    private JsonObject paytmUpdate(ShopServer.Req q) {
        JsonObject o = st.byId("orders", q.p("ORDERID"));
        if (o == null) return fail("Unknown order");
        o.addProperty("pay_status", "failed");
        return fail("Payment failed" + (q.p("RESPMSG").isEmpty() ? "" : ": " + q.p("RESPMSG")));
    }

    /** user_id → NOTE success 0 means "has orders": {success:0, data:[orders, newest first]}; none: {success:1}. */
    private JsonObject myOrders(ShopServer.Req q) {
        String uid = q.p("user_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : st.where("orders", o -> s(o, "user_id").equals(uid) && !uid.isEmpty() && !uid.equals("0")))
            list.add(0, order(o));
        return list.isEmpty() ? obj("success", 1) : obj("success", 0, "data", list);
    }

    /** user_id, order_id → NOTE success 0 means found: {success:0, data:[order]}; else {success:1}. */
    private JsonObject orderDetail(ShopServer.Req q) {
        JsonObject o = st.byId("orders", q.p("order_id"));
        if (o == null || !s(o, "user_id").equals(q.p("user_id")))
            return obj("success", 1);
        return obj("success", 0, "data", List.of(order(o)));
    }

    /** uid, oid → {success:1, data:{msg}}; refused: {success:0, order:{msg}} (the app reads refusals there). */
    private JsonObject cancel(ShopServer.Req q) {
        JsonObject o = st.byId("orders", q.p("oid"));
        String why = o == null || !s(o, "user_id").equals(q.p("uid")) ? "Order not found"
                : !st.setting("CANCEL_ORDER").equals("1") ? "Orders cannot be cancelled"
                : !s(o, "status_id").equals("0") && !s(o, "status_id").equals("1")
                ? "This order is " + STATUS.get(s(o, "status_id")).toLowerCase() + " and can no longer be cancelled" : "";
        if (!why.isEmpty()) return obj("success", 0, "order", obj("msg", why));
        o.addProperty("status_id", "3");
        for (JsonObject op : lines(o)) {
            if (!s(op, "status_id").equals("3")) restock(op);
            op.addProperty("status_id", "3");
        }
        st.notify(s(o, "user_id"), "Your order #" + s(o, "id") + " has been cancelled");
        return Store.ok("Your order #" + s(o, "id") + " has been cancelled");
    }

    private JsonObject orderProduct(JsonObject o, String prodId) {
        for (JsonObject op : lines(o)) if (s(op, "prod_id").equals(prodId)) return op;
        return null;
    }

    /**
     * Multipart: oid, uid, order_prod_id (the product id), subject, message, bank_detail, files image_1..image_3
     * → {success:1, data:{msg}}; refused: {success:0, data:{msg}}. Allowed when
     * RETURN_ALLOW is "1", the order is the user's and shipped or delivered, the product allows returns, the order is
     * at most RETURN_DAYS old, and no return was filed for it yet.
     */
    private JsonObject addReturn(ShopServer.Req q) {
        JsonObject o = st.byId("orders", q.p("oid"));
        JsonObject op = o == null ? null : orderProduct(o, q.p("order_prod_id"));
        JsonObject p = op == null ? null : st.byId("products", s(op, "prod_id"));
        String days = st.setting("RETURN_DAYS");
        String why = !st.setting("RETURN_ALLOW").equals("1") ? "Returns are not accepted"
                : o == null || !s(o, "user_id").equals(q.p("uid")) || op == null ? "Order not found"
                : !s(o, "status_id").equals("2") && !s(o, "status_id").equals("5") ? "Only shipped or delivered orders can be returned"
                : !s(p, "allow_return").equals("1") ? "This product cannot be returned"
                : !days.isEmpty() && LocalDate.parse(s(o, "date").substring(0, 10)).plusDays(num(days)).isBefore(LocalDate.now())
                ? "The return period of " + days + " days is over"
                : returnOf(o, op) != null ? "A return was already requested for this product"
                : q.p("subject").isEmpty() || q.p("message").isEmpty() || q.p("bank_detail").isEmpty()
                ? "Please fill in the subject, message and bank details" : "";
        if (!why.isEmpty()) return fail(why);
        JsonObject r = st.insert("returns", obj("o_id", s(o, "id"), "order_prod_id", s(op, "id"), "subject", q.p("subject"),
                "message", q.p("message"), "bank_detail", q.p("bank_detail"), "status_name", "Return requested"));
        for (int i = 1; i <= 3; i++) {
            byte[] file = q.files.get("image_" + i);
            String name = "";
            if (file != null && file.length > 0) {
                String given = q.fileNames.getOrDefault("image_" + i, "");
                name = "return-" + s(r, "id") + "-" + i + (given.contains(".") ? given.substring(given.lastIndexOf('.')) : ".png");
                st.uploads.put(name, file);
            }
            r.addProperty("image_" + i, name);
        }
        return Store.ok("Return request submitted");
    }

    /** oid, uid, prod_id → {success:1, data:[{status_name, subject, message, bank_detail, image_1..3 (URL or "")}]} oldest first. */
    private JsonObject returns(ShopServer.Req q) {
        JsonObject o = st.byId("orders", q.p("oid"));
        if (o == null || !s(o, "user_id").equals(q.p("uid"))) return fail("No return info available");
        List<JsonObject> list = new ArrayList<>();
        JsonObject op = orderProduct(o, q.p("prod_id"));
        for (JsonObject r : st.where("returns", r -> s(r, "o_id").equals(s(o, "id")))) {
            if (op != null && !s(r, "order_prod_id").equals(s(op, "id"))) continue;
            JsonObject item = obj("status_name", s(r, "status_name"), "subject", s(r, "subject"),
                    "message", s(r, "message"), "bank_detail", s(r, "bank_detail"));
            for (int i = 1; i <= 3; i++) {
                String name = s(r, "image_" + i);
                item.addProperty("image_" + i, name.isEmpty() ? "" : st.base + "uploads/" + name);
            }
            list.add(item);
        }
        if (list.isEmpty()) return fail("No return info available");
        return obj("success", 1, "data", list);
    }

    private JsonObject vendor(String uid) {
        JsonObject u = st.byId("users", uid);
        return u != null && s(u, "role").equals("2") ? u : null;
    }

    /**
     * app_vendor_orders.php — a seller's share of the customers' orders (CustomerOrderActivity). Params: user_id (the
     * seller; role "2").
     * Answer: {success:1, data:[one row per ordered product of this seller, newest order first:
     *   {order_id, order_prod_id, date ("yyyy-MM-dd HH:mm:ss"), total_price (this product's line total), fname, lname,
     *    email, mobile, add, city, state, pincode, pay_method, cod_charge, vendor_status_id, vendor_status (this
     *    product's status: the ones to show and to pass to ViewCustomerOrderActivity as status_id / status_name),
     *    product:{prod_id, name, quantity, price, total_price, image, extra:[{main, sub}], allow_return, return_type,
     *    return_amt, return_status} (fills one ProductOrderModelClass, the "prod" extra)}]} (data may be empty);
     * {success:0, data:{msg}} for a user who is not a seller.
     */
    private JsonObject vendorOrders(ShopServer.Req q) {
        JsonObject v = vendor(q.p("user_id"));
        if (v == null) return fail("Only sellers can see customer orders");
        List<JsonObject> rows = new ArrayList<>(), orders = st.all("orders");
        Collections.reverse(orders);
        for (JsonObject o : orders)
            for (JsonObject op : lines(o)) {
                if (!s(op, "vendor_id").equals(s(v, "id"))) continue;
                rows.add(obj("order_id", s(o, "id"), "order_prod_id", s(op, "id"), "date", s(o, "date"),
                        "total_price", s(op, "total_price"), "fname", s(o, "fname"), "lname", s(o, "lname"),
                        "email", s(o, "email"), "mobile", s(o, "mobile"), "add", s(o, "add"), "city", s(o, "city"),
                        "state", s(o, "state"), "pincode", s(o, "pincode"), "pay_method", s(o, "pay_method"),
                        "cod_charge", s(o, "cod_charge"), "vendor_status_id", s(op, "status_id"),
                        "vendor_status", STATUS.get(s(op, "status_id")), "product", product(o, op)));
            }
        return obj("success", 1, "data", rows);
    }

    /**
     * user_id (seller), order_id, order_prod_id (order-product id), status (0, 1, 2, 3, 5) → {success:1, data:{msg}};
     * refused: {success:0, data:{msg}}. When every product of the order has the same status, the order takes it; a
     * seller's cancel puts the stock back.
     */
    private JsonObject vendorUpdate(ShopServer.Req q) {
        JsonObject v = vendor(q.p("user_id"));
        JsonObject o = st.byId("orders", q.p("order_id"));
        JsonObject op = null;
        if (o != null) for (JsonObject x : lines(o)) if (s(x, "id").equals(q.p("order_prod_id"))) op = x;
        String status = q.p("status");
        String why = v == null ? "Only sellers can update orders"
                : op == null || !s(op, "vendor_id").equals(s(v, "id")) ? "Order not found"
                : !STATUS.containsKey(status) || status.equals("4") ? "Unknown status"
                : s(op, "status_id").equals("3") ? "This order was cancelled" : "";
        if (!why.isEmpty()) return fail(why);
        if (status.equals("3")) restock(op);
        op.addProperty("status_id", status);
        boolean same = true;
        for (JsonObject x : lines(o)) same &= s(x, "status_id").equals(status);
        if (same) o.addProperty("status_id", status);
        st.notify(s(o, "user_id"), "Your order #" + s(o, "id") + ": " + s(op, "name") + " is now "
                + STATUS.get(status).toLowerCase());
        return Store.ok("Status changed to " + STATUS.get(status));
    }
}
