// A replacement of the shop's server, for running and testing the Rentevel app here: settings, accounts, addresses, pages, forms, notifications and QR login.
package com.rentevel.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.rentevel.server.Store.fail;
import static com.rentevel.server.Store.obj;
import static com.rentevel.server.Store.ok;
import static com.rentevel.server.Store.s;

final class AccountApi {
    private final Store st;
    private final Random random = new Random();

    AccountApi(Store st) {
        this.st = st;
    }

    void register(Map<String, ShopServer.Handler> r) {
        r.put("app_setting", this::setting);
        r.put("app_check", this::check);
        r.put("app_send_otp", this::sendOtp);
        r.put("app_check_store_url", this::checkStoreUrl);
        r.put("app_pincode", this::pincode);
        r.put("app_register", q -> register(q, false));
        r.put("app_vendor_register", q -> register(q, true));
        r.put("app_login", this::login);
        r.put("app_mobile_data", this::mobileData);
        r.put("app_forgot_pw", this::forgot);
        r.put("app_change_pw", this::changePassword);
        r.put("app_myacc", this::myAccount);
        r.put("app_add_address", q -> saveAddress(q, false));
        r.put("app_update_address", q -> saveAddress(q, true));
        r.put("app_delete_address", this::deleteAddress);
        r.put("app_qr_login", this::qrLogin);
        r.put("app_page_cat", this::pageCat);
        r.put("app_page_list", this::pageList);
        r.put("app_page_detail", this::pageDetail);
        r.put("app_add_unemployed_job", q -> form(q, "jobs", "Employment request submitted",
                "name", "father", "education", "job_type", "contact", "watsapp", "address"));
        r.put("app_add_whole_sale", q -> form(q, "wholesale", "Wholesale request submitted",
                "name", "shop_name", "shop_product", "gst", "address", "pincode", "contact", "watsapp"));
        r.put("app_list_notifications", this::notifications);
    }

    /** No params → {success:1, SHIPPING_ON_OFF, SHIPPING_FREE, COUPON_ON_OFF, COD_CHARGE, PAYONLINE_BY, …} flat; SHIPPING_CHARGE is the server's own. */
    private JsonObject setting(ShopServer.Req q) {
        JsonObject o = obj("success", 1);
        for (Map.Entry<String, com.google.gson.JsonElement> e : st.db.getAsJsonObject("settings").entrySet())
            if (!e.getKey().equals("SHIPPING_CHARGE")) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static boolean validMobile(String m) {
        return m.matches("\\d{10}");
    }

    /** mobile → 1 = free (send the OTP), 0 = data.msg says why not. */
    private JsonObject check(ShopServer.Req q) {
        String m = q.p("mobile");
        if (!validMobile(m)) return fail("Please enter a valid 10 digit mobile number");
        if (st.userByMobile(m) != null) return fail("This mobile number is already registered, please login");
        return ok("Mobile number is available");
    }

    /** mobile → {success:1, data:{otp, sender}}: a new 4-digit OTP each time; the app compares it itself. */
    private JsonObject sendOtp(ShopServer.Req q) {
        String m = q.p("mobile");
        if (!validMobile(m)) return fail("Please enter a valid 10 digit mobile number");
        String otp = String.valueOf(1000 + random.nextInt(9000));
        st.table("otps").add(obj("mobile", m, "otp", otp, "created", Store.now()));
        return obj("success", 1, "data", obj("otp", otp, "sender", "RNTVEL"));
    }

    static String slug(String text) {
        String t = text.trim();
        int at = t.lastIndexOf("/store/");
        if (at >= 0) t = t.substring(at + 7);
        return t.trim().replaceAll("\\s+", "-").toLowerCase();
    }

    private boolean storeUrlTaken(String slug) {
        return !st.where("users", u -> s(u, "store_url").equalsIgnoreCase(slug) && !slug.isEmpty()).isEmpty();
    }

    /** store_url (full URL or slug) → 1 = free, 0 = taken or empty. */
    private JsonObject checkStoreUrl(ShopServer.Req q) {
        String slug = slug(q.p("store_url"));
        if (slug.isEmpty()) return fail("Please enter a store url");
        if (storeUrlTaken(slug)) return fail("This store url is already taken");
        return ok("Store url is available");
    }

    /** pin_code → {success:1, data:[{city, state}]}; unknown → {success:0}. */
    private JsonObject pincode(ShopServer.Req q) {
        JsonObject p = st.pincode(q.p("pin_code"));
        if (p == null) return obj("success", 0);
        return obj("success", 1, "data", List.of(obj("city", s(p, "city"), "state", s(p, "state"))));
    }

    /** token, email, mobile, password (+ vendor: fname, store_name, store_url, address, pin_code, city, state, gst_no) → {success, data:{msg}}. */
    private JsonObject register(ShopServer.Req q, boolean vendor) {
        String m = q.p("mobile"), pw = q.p("password");
        if (!validMobile(m)) return fail("Please enter a valid 10 digit mobile number");
        if (pw.isEmpty()) return fail("Please enter a password");
        if (st.userByMobile(m) != null) return fail("This mobile number is already registered");
        JsonObject u = obj("role", vendor ? "2" : "1", "fname", q.p("fname"), "lname", "", "mobile", m,
                "email", q.p("email"), "password", pw, "user_name", m, "created", Store.now());
        if (vendor) {
            String slug = slug(q.p("store_url"));
            if (q.p("store_name").isEmpty() || slug.isEmpty()) return fail("Please enter the store name and url");
            if (storeUrlTaken(slug)) return fail("This store url is already taken");
            for (String k : new String[]{"store_name", "address", "pin_code", "city", "state", "gst_no"})
                u.addProperty(k, q.p(k));
            u.addProperty("store_url", slug);
        }
        st.insert("users", u);
        return ok("Registration successful");
    }

    /** The login answer: count (cart lines) is present in both outcomes; data.cart is a JSON boolean. */
    private JsonObject loggedIn(JsonObject u, boolean cart, boolean withPassword) {
        JsonObject data = st.profile(u);
        if (withPassword) data.addProperty("password", s(u, "password"));
        data.addProperty("cart", cart);
        return obj("success", 1, "count", st.cartOf(s(u, "id"), "").size(), "data", data);
    }

    /**
     * username (mobile or email), password, token → the stored password must match. The device's guest cart moves
     * into the account; data.cart is true when it brought lines (the app then opens the cart).
     */
    private JsonObject login(ShopServer.Req q) {
        String name = q.p("username"), token = q.p("token");
        JsonObject u = st.userByMobile(name);
        if (u == null)
            for (JsonObject x : st.all("users")) if (!name.isEmpty() && s(x, "email").equalsIgnoreCase(name)) u = x;
        if (u == null || !s(u, "password").equals(q.p("password")))
            return obj("success", 0, "count", 0);
        int moved = st.adoptGuestCart(s(u, "id"), token);
        if (!token.isEmpty()) device(s(u, "id"), token);
        return loggedIn(u, moved > 0, false);
    }

    /** mobile → a known number gives its profile (with password and cart = cart not empty); else success 0. */
    private JsonObject mobileData(ShopServer.Req q) {
        JsonObject u = st.userByMobile(q.p("mobile"));
        if (u == null) return obj("success", 0, "count", 0);
        return loggedIn(u, !st.cartOf(s(u, "id"), "").isEmpty(), true);
    }

    /** mobile → {success:1, data:{msg, user_id}} for a registered number, else {success:0, data:{msg}}. */
    private JsonObject forgot(ShopServer.Req q) {
        JsonObject u = st.userByMobile(q.p("mobile"));
        if (u == null) return fail("This mobile number is not registered");
        return obj("success", 1, "data", obj("msg", "OTP sent", "user_id", s(u, "id")));
    }

    /**
     * user_id, password (+ old_password, sent by a logged-in user, which must be the stored one) → the new password
     * is the one the next login needs: {success:1, data:{id}}.
     */
    private JsonObject changePassword(ShopServer.Req q) {
        JsonObject u = st.byId("users", q.p("user_id"));
        if (u == null || q.p("password").isEmpty()) return fail("Something went wrong");
        String old = q.p("old_password");
        if (!old.isEmpty() && !old.equals(s(u, "password"))) return fail("Old password is wrong");
        u.addProperty("password", q.p("password"));
        return obj("success", 1, "data", obj("id", s(u, "id")));
    }

    JsonObject address(JsonObject a) {
        return obj("id", s(a, "id"), "first_name", s(a, "first_name"), "last_name", s(a, "last_name"),
                "address", s(a, "address"), "city", s(a, "city"), "state", s(a, "state"), "pin_code", s(a, "pin_code"),
                "mobile", s(a, "mobile"));
    }

    private List<JsonObject> addressesOf(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where("addresses", a -> s(a, "user_id").equals(uid))) out.add(address(a));
        return out;
    }

    /** user_id → {success:1, data:{id, fname, lname, mobile, email, address:[…]}}; "address" is left out when there is none (the app then opens the add form). */
    private JsonObject myAccount(ShopServer.Req q) {
        JsonObject u = st.byId("users", q.p("user_id"));
        if (u == null) return fail("Unknown user");
        JsonObject data = obj("id", s(u, "id"), "fname", s(u, "fname"), "lname", s(u, "lname"),
                "mobile", s(u, "mobile"), "email", s(u, "email"));
        List<JsonObject> list = addressesOf(s(u, "id"));
        if (!list.isEmpty()) data.add("address", Store.el(list));
        return obj("success", 1, "data", data);
    }

    /** add: user_id; update: id; both: fname, lname, email, mobile, address, city, state, pin_code, is_shipping → {success, data:{msg}}. */
    private JsonObject saveAddress(ShopServer.Req q, boolean update) {
        for (String k : new String[]{"fname", "lname", "mobile", "address", "city", "state", "pin_code"})
            if (q.p(k).isEmpty()) return fail("Please fill in every address field");
        JsonObject a;
        if (update) {
            a = st.byId("addresses", q.p("id"));
            if (a == null) return fail("Address not found");
        } else {
            JsonObject u = st.byId("users", q.p("user_id"));
            if (u == null) return fail("Please login first");
            a = obj("user_id", s(u, "id"));
            for (String k : new String[]{"fname", "lname", "email"})   // a guest sign-up has only a mobile so far
                if (s(u, k).isEmpty()) u.addProperty(k, q.p(k));
        }
        a.addProperty("first_name", q.p("fname"));
        a.addProperty("last_name", q.p("lname"));
        for (String k : new String[]{"email", "mobile", "address", "city", "state", "pin_code", "is_shipping"})
            a.addProperty(k, q.p(k));
        if (!update) st.insert("addresses", a);
        return ok(update ? "Address updated successfully" : "Address added successfully");
    }

    /** id → {success:1, data:{msg}}. */
    private JsonObject deleteAddress(ShopServer.Req q) {
        JsonObject a = st.byId("addresses", q.p("id"));
        if (a == null) return fail("Address not found");
        st.remove("addresses", a);
        return ok("Address deleted successfully");
    }

    private void device(String uid, String token) {
        for (JsonObject d : st.all("devices"))
            if (s(d, "token").equals(token)) {
                d.addProperty("user_id", uid);
                return;
            }
        st.insert("devices", obj("user_id", uid, "token", token, "created", Store.now()));
    }

    /**
     * app_qr_login.php — logs a waiting website session in with the scanning user's account.
     * Params: qr_code (the scanned text), mobile and password (Shared qr_post_mobile / qr_post_password).
     * Answer: {success:1, data:{msg:"Logged in on the website"}} when the code names a session waiting for
     * a login and the mobile/password are valid; otherwise {success:0, data:{msg}} (unknown code, code already used,
     * wrong credentials).
     */
    private JsonObject qrLogin(ShopServer.Req q) {
        String code = q.p("qr_code");
        JsonObject session = null;
        for (JsonObject x : st.all("qr_sessions")) if (s(x, "code").equals(code) && !code.isEmpty()) session = x;
        if (session == null) return fail("This QR code is not valid. Please refresh the page on the website and scan again");
        if (!s(session, "status").equals("pending")) return fail("This QR code has already been used");
        JsonObject u = st.userByMobile(q.p("mobile"));
        if (u == null || !s(u, "password").equals(q.p("password"))) return fail("Please login again to use QR login");
        session.addProperty("status", "logged_in");
        session.addProperty("user_id", s(u, "id"));
        return ok("Logged in on the website");
    }

    /** No params → {"<cat id>":"<name>", …} (the app reads keys "2", "3", "4"). */
    private JsonObject pageCat(ShopServer.Req q) {
        JsonObject o = new JsonObject();
        for (JsonObject c : st.all("page_cats")) o.addProperty(s(c, "id"), s(c, "name"));
        return o;
    }

    /** cat_id optional → {success:1, data:[{id, name, type, description}]}. */
    private JsonObject pageList(ShopServer.Req q) {
        String cat = q.p("cat_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : st.where("pages", p -> cat.isEmpty() || s(p, "cat_id").equals(cat)))
            list.add(obj("id", s(p, "id"), "name", s(p, "name"), "type", s(p, "type"), "description", s(p, "description")));
        return obj("success", list.isEmpty() ? 0 : 1, "data", list);
    }

    /** id → {success:1, data:{name, description}}. */
    private JsonObject pageDetail(ShopServer.Req q) {
        JsonObject p = st.byId("pages", q.p("id"));
        if (p == null) return fail("Page not found");
        return obj("success", 1, "data", obj("name", s(p, "name"), "description", s(p, "description")));
    }

    /** Stores a side form (name and contact required) → {success:1, data:{msg}}. */
    private JsonObject form(ShopServer.Req q, String table, String done, String... fields) {
        if (q.p("name").isEmpty() || q.p("contact").length() < 10) return fail("Please enter your name and contact number");
        JsonObject rec = obj("created", Store.now());
        for (String f : fields) rec.addProperty(f, q.p(f));
        st.insert(table, rec);
        return ok(done);
    }

    /**
     * app_list_notifications.php — params: user_id ("0" or absent for a guest).
     * Answer: {success:1, data:[{message, created:"yyyy-MM-dd HH:mm:ss"}]}, newest first:
     * the shop-wide notifications (user_id "0") plus the user's own (order placed, order status changed).
     */
    private JsonObject notifications(ShopServer.Req q) {
        String uid = q.p("user_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : st.where("notifications", n -> s(n, "user_id").equals("0")
                || (!uid.isEmpty() && !uid.equals("0") && s(n, "user_id").equals(uid))))
            list.add(obj("message", s(n, "message"), "created", s(n, "created")));
        list.sort((a, b) -> s(b, "created").compareTo(s(a, "created")));
        return obj("success", 1, "data", list);
    }
}
