// A replacement of the shop's server, for running and testing the Rentevel app here: banners, home sections, categories, product lists, filters, product detail, inquiries, wishlist and reviews.
package com.rentevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.rentevel.server.Store.fail;
import static com.rentevel.server.Store.num;
import static com.rentevel.server.Store.obj;
import static com.rentevel.server.Store.ok;
import static com.rentevel.server.Store.s;

final class CatalogApi {
    private final Store st;

    CatalogApi(Store st) {
        this.st = st;
    }

    void register(Map<String, ShopServer.Handler> r) {
        r.put("app_slider", this::slider);
        r.put("app_home_product", this::home);
        r.put("app_categories", this::categories);
        r.put("app_products_list", this::productsList);
        r.put("app_deal_product_list", this::dealList);
        r.put("app_prod_filters", this::filters);
        r.put("app_products_detail", this::detail);
        r.put("app_get_products_image", this::images);
        r.put("app_product_inq", this::inquiry);
        r.put("app_wishlist", this::wishlist);
        r.put("app_list_review", this::listReviews);
        r.put("app_add_review", this::addReview);
    }

    private List<JsonObject> items(List<JsonObject> products) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products) out.add(st.item(p));
        return out;
    }

    private static JsonObject block(List<JsonObject> items) {
        return obj("success", items.isEmpty() ? 0 : 1, "data", items);
    }

    /** GET → {data:[{id, name, image}]}. */
    private JsonObject slider(ShopServer.Req q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : st.all("sliders"))
            list.add(obj("id", s(b, "id"), "name", s(b, "name"), "image", st.img(s(b, "image"))));
        return obj("data", list);
    }

    private static boolean running(JsonObject deal) {
        String today = LocalDate.now().toString();   // shown while start_date <= today < end_date, as the app tests it
        return s(deal, "start_date").compareTo(today) <= 0 && today.compareTo(s(deal, "end_date")) < 0;
    }

    private List<JsonObject> dealProducts(JsonObject deal) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : deal.getAsJsonArray("products")) {
            JsonObject p = st.byId("products", id.getAsString());
            if (p != null) out.add(p);
        }
        return out;
    }

    private List<JsonObject> inCategory(String cat) {
        Set<String> cats = st.subtree(cat);
        List<JsonObject> list = st.where("products", p -> cats.contains(s(p, "cat_id")));
        list.sort(Comparator.comparingLong((JsonObject p) -> num(s(p, "id"))).reversed());
        return list;
    }

    /** GET → sections {id (a category id), name, products:{success, data}} and deals {id, start_date, end_date, products}. */
    private JsonObject home(ShopServer.Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sec : st.all("home_sections")) {
            List<JsonObject> list = inCategory(s(sec, "id"));
            out.add(obj("id", s(sec, "id"), "name", s(sec, "name"),
                    "products", block(items(list.subList(0, (int) Math.min(list.size(), num(s(sec, "limit"))))))));
        }
        for (JsonObject d : st.all("deals"))
            out.add(obj("id", s(d, "id"), "start_date", s(d, "start_date"), "end_date", s(d, "end_date"),
                    "products", block(items(dealProducts(d)))));
        return obj("success", 1, "data", out);
    }

    /** The categories under parent at level 1 to 3: each {id, name, image}, level 1 with inquiry_button, levels 2 and 3 with type, levels 1 and 2 with sub. */
    private List<JsonObject> tree(String parent, int level) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.where("categories", c -> s(c, "parent").equals(parent))) {
            JsonObject o = obj("id", s(c, "id"), "name", s(c, "name"), "image", st.img(s(c, "image")));
            if (level == 1) o.addProperty("inquiry_button", s(c, "inquiry_button").isEmpty() ? "0" : s(c, "inquiry_button"));
            else o.addProperty("type", s(c, "type").isEmpty() ? "0" : s(c, "type"));
            if (level < 3) o.add("sub", Store.el(tree(s(c, "id"), level + 1)));
            out.add(o);
        }
        return out;
    }

    /** GET → {success:1, data:[{id, name, image, inquiry_button, sub:[{id, name, image, type ("0"; else a product entry, id = product id), sub:[{id, name, image, type}]}]}]}. */
    private JsonObject categories(ShopServer.Req q) {
        return obj("success", 1, "data", tree("0", 1));
    }

    /** The filters param: [] or [{main_id, filter_id}, …] → attribute id → value ids. */
    private Map<String, Set<String>> parseFilters(String text) {
        Map<String, Set<String>> out = new HashMap<>();
        JsonElement e;
        try {
            e = new JsonParser().parse(text.isEmpty() ? "[]" : text);
        } catch (RuntimeException bad) {
            return out;
        }
        if (!e.isJsonArray()) return out;
        for (JsonElement f : e.getAsJsonArray()) {
            if (!f.isJsonObject()) continue;
            String value = s(f.getAsJsonObject(), "filter_id"), main = s(f.getAsJsonObject(), "main_id");
            if (value.isEmpty()) continue;
            out.computeIfAbsent(main, k -> new HashSet<>()).add(value);
        }
        return out;
    }

    /** A product passes when, for every filtered attribute, it offers one of the chosen values. */
    private static boolean passes(JsonObject p, Map<String, Set<String>> filters) {
        JsonObject attrs = Store.obj(p, "attrs");
        for (Map.Entry<String, Set<String>> f : filters.entrySet()) {
            boolean any = false;
            if (attrs.has(f.getKey()))
                for (JsonElement v : attrs.getAsJsonArray(f.getKey())) any |= f.getValue().contains(v.getAsString());
            if (!any) return false;
        }
        return true;
    }

    /**
     * cat_id (sent only without srch), ofstr (offset), ofend (count), srch, ord_name ("", name, price), ord_by ("",
     * asc, desc), filters → {success:1, data:[{name, products:{success, total_prods, data:[items]}}]}.
     * "" sorts newest first; price sorts by the price paid (sale price when set).
     */
    private JsonObject productsList(ShopServer.Req q) {
        String srch = q.p("srch").toLowerCase(), cat = q.p("cat_id");
        String title = "All Products";
        List<JsonObject> list;
        if (!srch.isEmpty()) {
            list = st.where("products", p -> s(p, "name").toLowerCase().contains(srch));
            title = "Search results";
        } else if (!cat.isEmpty()) {
            list = inCategory(cat);
            title = st.byId("categories", cat) == null ? "Products" : s(st.byId("categories", cat), "name");
        } else {
            list = st.all("products");
        }
        Map<String, Set<String>> filters = parseFilters(q.p("filters"));
        list.removeIf(p -> !passes(p, filters));
        Comparator<JsonObject> order = Comparator.comparingLong((JsonObject p) -> num(s(p, "id"))).reversed();
        if (q.p("ord_name").equals("name"))
            order = Comparator.comparing((JsonObject p) -> s(p, "name").toLowerCase());
        else if (q.p("ord_name").equals("price"))
            order = Comparator.comparingLong(Store::effectivePrice);
        if (!q.p("ord_name").isEmpty() && q.p("ord_by").equals("desc")) order = order.reversed();
        list.sort(order);
        int from = (int) Math.min(Math.max(0, num(q.p("ofstr"))), list.size());
        long count = num(q.p("ofend"));
        int to = (int) Math.min(list.size(), from + (count > 0 ? count : 10));
        JsonObject products = block(items(list.subList(from, to)));
        products.addProperty("total_prods", list.size());
        return obj("success", 1, "data", List.of(obj("name", title, "products", products)));
    }

    /** No params → the deal running today: {success:1, data:{start_date, end_date, products:[items]}}. */
    private JsonObject dealList(ShopServer.Req q) {
        for (JsonObject d : st.all("deals"))
            if (running(d))
                return obj("success", 1, "data", obj("start_date", s(d, "start_date"), "end_date", s(d, "end_date"),
                        "products", items(dealProducts(d))));
        return fail("No deal is running today");
    }

    /** catid → the attributes offered by the category's products: {success:1, data:[{id, name, sub_filters:{success:1, data:[{id, name}]}}]}. */
    private JsonObject filters(ShopServer.Req q) {
        String cat = q.p("catid");
        List<JsonObject> products = cat.isEmpty() ? st.all("products") : inCategory(cat);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.all("attributes")) {
            Set<String> used = new HashSet<>();
            for (JsonObject p : products)
                if (Store.obj(p, "attrs").has(s(a, "id")))
                    for (JsonElement v : p.getAsJsonObject("attrs").getAsJsonArray(s(a, "id"))) used.add(v.getAsString());
            List<JsonObject> values = new ArrayList<>();
            for (JsonElement v : a.getAsJsonArray("values"))
                if (used.contains(s(v.getAsJsonObject(), "id")))
                    values.add(obj("id", s(v.getAsJsonObject(), "id"), "name", s(v.getAsJsonObject(), "name")));
            if (!values.isEmpty())
                out.add(obj("id", s(a, "id"), "name", s(a, "name"), "sub_filters", obj("success", 1, "data", values)));
        }
        return obj("success", out.isEmpty() ? 0 : 1, "data", out);
    }

    String inquiryFlag(JsonObject p) {
        if (s(p, "inquiry").equals("1")) return "1";
        JsonObject c = st.byId("categories", s(p, "cat_id"));
        while (c != null) {
            if (s(c, "inquiry_button").equals("1")) return "1";
            c = st.byId("categories", s(c, "parent"));
        }
        return "0";
    }

    private boolean inWishlist(String uid, String prod) {
        return !st.where("wishlist", w -> s(w, "user_id").equals(uid) && s(w, "prod_id").equals(prod)).isEmpty();
    }

    /**
     * app_products_detail.php — params: prod_id; user_id ("0" for a guest; sets "wishlist").
     * Answer: {success:1, data:{
     *   name, price, sprice ("" = no sale price; these two are ProductDetailActivity.default_price /
     *   default_discount), stock (total, "0" = out of stock), short_desc, long_desc (HTML), video (URL or ""),
     *   catalog (URL or ""), inquiry ("1" = takes inquiries: show the inquiry buttons),
     *   vendor_name, images:[url…] (DefaultImagelist), wishlist ("1"/"0"),
     *   attributes:[{name, type ("1" = text values, "2" = image swatches), values:[{main_id, filter_id, name}]}]
     *     (AtrributeModelClass / AttributeValueModelClass, in the order the combination keys use),
     *   price_selection:{success:1|0, data:{"<main_id>_<filter_id>,…":{price, sale_price}}}
     *     (assign it to objAtribute_price_selection as is: only combinations in stock are listed, so a missing key
     *     means out of stock; success 0 and data {} for a product without attributes)}}
     * {success:0, data:{msg}} for an unknown prod_id. Images per combination: app_get_products_image.php.
     */
    private JsonObject detail(ShopServer.Req q) {
        JsonObject p = st.byId("products", q.p("prod_id"));
        if (p == null) return fail("Product not found");
        List<String> images = new ArrayList<>();
        for (JsonElement i : p.getAsJsonArray("images")) images.add(st.img(i.getAsString()));
        List<JsonObject> attrs = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : Store.obj(p, "attrs").entrySet()) {
            JsonObject a = st.attribute(e.getKey());
            List<JsonObject> values = new ArrayList<>();
            for (JsonElement v : e.getValue().getAsJsonArray())
                values.add(obj("main_id", e.getKey(), "filter_id", v.getAsString(), "name", Store.valueName(a, v.getAsString())));
            attrs.add(obj("name", s(a, "name"), "type", s(a, "type"), "values", values));
        }
        JsonObject prices = new JsonObject();
        long stock = 0;
        for (Map.Entry<String, JsonElement> c : p.getAsJsonObject("combos").entrySet()) {
            JsonObject combo = c.getValue().getAsJsonObject();
            long n = num(s(combo, "stock"));
            stock += n;
            if (n > 0 && !c.getKey().isEmpty())
                prices.add(c.getKey(), obj("price", s(combo, "price"), "sale_price", s(combo, "sale_price")));
        }
        JsonObject vendor = st.byId("users", s(p, "vendor_id"));
        JsonObject data = obj("name", s(p, "name"), "price", s(p, "price"), "sprice", s(p, "sprice"),
                "stock", String.valueOf(stock), "short_desc", s(p, "short_desc"), "long_desc", s(p, "long_desc"),
                "video", s(p, "video"), "catalog", st.img(s(p, "catalog")), "inquiry", inquiryFlag(p),
                "vendor_name", vendor == null ? "" : s(vendor, "store_name"), "images", images,
                "wishlist", inWishlist(q.p("user_id"), s(p, "id")) ? "1" : "0", "attributes", attrs,
                "price_selection", obj("success", attrs.isEmpty() ? 0 : 1, "data", prices));
        return obj("success", 1, "data", data);
    }

    /**
     * app_get_products_image.php — params: prod_id.
     * Answer: {success:1, data:{"<main_id>_<filter_id>,…":[{image:url, thumb:url}, …]}} with one key per combination
     * (in stock or not, so every swatch has a picture); assign it to objAtribute_image_selection as is.
     * {success:0, data:{}} for a product without attributes or an unknown one.
     */
    private JsonObject images(ShopServer.Req q) {
        JsonObject p = st.byId("products", q.p("prod_id"));
        JsonObject data = new JsonObject();
        if (p == null || Store.obj(p, "attrs").size() == 0) return obj("success", 0, "data", data);
        JsonObject byValue = Store.obj(p, "value_images");
        for (String key : p.getAsJsonObject("combos").keySet()) {
            Set<String> names = new LinkedHashSet<>();
            for (String pair : key.split(",")) {
                String value = pair.split("_", 2)[1];
                if (byValue.has(value)) for (JsonElement n : byValue.getAsJsonArray(value)) names.add(n.getAsString());
            }
            if (names.isEmpty()) for (JsonElement n : p.getAsJsonArray("images")) names.add(n.getAsString());
            JsonArray list = new JsonArray();
            for (String n : names) list.add(obj("image", st.img(n), "thumb", st.img(n)));
            data.add(key, list);
        }
        return obj("success", 1, "data", data);
    }

    /**
     * app_product_inq.php — an inquiry about a product (for products whose "inquiry" is "1", though any is taken).
     * Params: prod_id, user_id ("0" for a guest), name, mobile, email, qty, message. A logged-in user's blank name,
     * mobile and email are taken from the profile; the mobile must have 10 digits.
     * Answer: {success:1, data:{msg}} or {success:0, data:{msg}}.
     */
    private JsonObject inquiry(ShopServer.Req q) {
        JsonObject p = st.byId("products", q.p("prod_id"));
        if (p == null) return fail("Product not found");
        JsonObject u = st.byId("users", q.p("user_id"));
        String name = q.p("name").isEmpty() && u != null ? (s(u, "fname") + " " + s(u, "lname")).trim() : q.p("name");
        String mobile = q.p("mobile").isEmpty() && u != null ? s(u, "mobile") : q.p("mobile");
        String email = q.p("email").isEmpty() && u != null ? s(u, "email") : q.p("email");
        if (!mobile.matches("\\d{10}")) return fail("Please enter a valid 10 digit mobile number");
        st.insert("inquiries", obj("prod_id", s(p, "id"), "user_id", q.p("user_id"), "name", name,
                "mobile", mobile, "email", email, "qty", q.p("qty"), "message", q.p("message"), "created", Store.now()));
        return ok("Thank you! We will contact you soon about " + s(p, "name"));
    }

    /**
     * app_wishlist.php — params: user_id (required, a guest gets success 0), prod_id with action ("add" or "remove";
     * without prod_id: just list).
     * Answer: {success:1, in_wishlist:"1"|"0" (for prod_id after the action, "" without prod_id), msg,
     *   data:[{id (product id), name, price, sprice, image}]} — the whole wishlist after the action, newest
     *   first (ProductListModelClass rows for WishListAdapter; it may be empty).
     */
    private JsonObject wishlist(ShopServer.Req q) {
        String uid = q.p("user_id"), prod = q.p("prod_id");
        if (uid.isEmpty() || uid.equals("0") || st.byId("users", uid) == null)
            return fail("Please login to use your wishlist");
        String msg = "";
        if (!prod.isEmpty()) {
            if (st.byId("products", prod) == null) return fail("Product not found");
            String action = q.p("action");
            boolean there = inWishlist(uid, prod);
            if (!there && action.equals("add")) {
                st.insert("wishlist", obj("user_id", uid, "prod_id", prod, "created", Store.now()));
                msg = "Added to your wishlist";
            } else if (there && action.equals("remove")) {
                for (JsonObject w : st.where("wishlist", w -> s(w, "user_id").equals(uid) && s(w, "prod_id").equals(prod)))
                    st.remove("wishlist", w);
                msg = "Removed from your wishlist";
            } else {
                msg = there ? "Already in your wishlist" : "Not in your wishlist";
            }
        }
        List<JsonObject> rows = st.where("wishlist", w -> s(w, "user_id").equals(uid));
        rows.sort((a, b) -> Long.compare(num(s(b, "id")), num(s(a, "id"))));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : rows) {
            JsonObject p = st.byId("products", s(w, "prod_id"));
            if (p != null) list.add(st.item(p));
        }
        return obj("success", 1, "in_wishlist", prod.isEmpty() ? "" : inWishlist(uid, prod) ? "1" : "0",
                "msg", msg, "data", list);
    }

    static JsonObject review(JsonObject r) {
        return obj("id", s(r, "id"), "product_id", s(r, "product_id"), "o_id", s(r, "o_id"), "name", s(r, "name"),
                "rate", s(r, "rate"), "desc", s(r, "desc"), "created", s(r, "created"));
    }

    /**
     * app_list_review.php — params: user_id (MyOrderActivity: the user's own reviews) or prod_id (the product
     * screen: that product's reviews). Both narrow the list.
     * Answer: {success:1, data:[{id, product_id, o_id, name, rate ("1"…"5"), desc, created ("yyyy-MM-dd HH:mm:ss")}]}
     *   (ProductReviewModelClass), newest first, possibly empty.
     */
    private JsonObject listReviews(ShopServer.Req q) {
        String uid = q.p("user_id"), prod = q.p("prod_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : st.where("reviews", r -> (uid.isEmpty() || uid.equals("0") || s(r, "user_id").equals(uid))
                && (prod.isEmpty() || s(r, "product_id").equals(prod))))
            list.add(review(r));
        list.sort((a, b) -> s(b, "created").compareTo(s(a, "created")));
        return obj("success", 1, "data", list);
    }

    /**
     * user_id, user_name, o_id, product_id, rate (1-5), desc, id ("0" = new) → {success, data:{msg}}.
     * A new review needs a shipped or delivered order of the user holding the product, one per order and product;
     * an edit needs the user's own review.
     */
    private JsonObject addReview(ShopServer.Req q) {
        String uid = q.p("user_id"), prod = q.p("product_id"), oid = q.p("o_id");
        long rate = num(q.p("rate"));
        JsonObject u = st.byId("users", uid);
        if (u == null) return fail("Please login to write a review");
        if (rate < 1 || rate > 5 || q.p("desc").isEmpty()) return fail("Please give a rating and a comment");
        if (q.p("id").isEmpty() || q.p("id").equals("0")) {
            JsonObject o = st.byId("orders", oid);
            boolean holds = false;
            if (o != null) for (JsonElement e : o.getAsJsonArray("products"))
                holds |= s(e.getAsJsonObject(), "prod_id").equals(prod);
            if (o == null || !s(o, "user_id").equals(uid) || !holds)
                return fail("You can review only products you have ordered");
            if (!s(o, "status_id").equals("2") && !s(o, "status_id").equals("5"))
                return fail("You can review a product once it has been shipped");
            if (!st.where("reviews", x -> s(x, "user_id").equals(uid) && s(x, "o_id").equals(oid)
                    && s(x, "product_id").equals(prod)).isEmpty())
                return fail("You have already reviewed this product");
            String name = q.p("user_name").isEmpty() ? (s(u, "fname") + " " + s(u, "lname")).trim() : q.p("user_name");
            st.insert("reviews", obj("product_id", prod, "o_id", oid, "user_id", uid,
                    "name", name.isEmpty() ? "Customer" : name, "rate", String.valueOf(rate), "desc", q.p("desc"),
                    "created", Store.now()));
            return ok("Thank you for your review");
        }
        JsonObject r = st.byId("reviews", q.p("id"));
        if (r == null || !s(r, "user_id").equals(uid)) return fail("Review not found");
        r.addProperty("rate", String.valueOf(rate));
        r.addProperty("desc", q.p("desc"));
        return ok("Your review has been updated");
    }
}
