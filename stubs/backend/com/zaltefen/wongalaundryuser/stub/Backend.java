// Stand-in for the app's laundry backend (<server>api/...) and for the Places autocomplete service
// (<server>maps/api/place/autocomplete/json), neither of which can be reached here. An HTTP server on
// 127.0.0.1 with its state in memory, seeded from stubs/backend/seed.json. As the real backend: HTTP 201
// (with a JSON body) means the session ended (missing or unknown bearer token), every other answer of a
// known route is 200 with "status" success/error ("fail" for the default address/card routes). "charges" is a billing
// stand-in that answers unpaid unless a test sets payCharges. A route that a test names in failing answers HTTP 500,
// as a server that fails does.
package com.zaltefen.wongalaundryuser.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** Billing switch for tests only: while true, charges answer paid. reset() sets it back to false. */
    public static volatile boolean payCharges;
    /** Server fault for tests only: the route named here answers HTTP 500. reset() clears it. */
    public static volatile String failing;
    /** The fields of the last feedback received, kept as a server keeps them; reset() clears them. */
    public volatile Map<String, String> feedback;

    /**
     * Resolved against the process's working directory, so reset() throws unless the run starts
     * where stubs/backend/seed.json can be found.
     */
    private static final String SEED = "stubs/backend/seed.json";
    /**
     * Routes that answer without a valid bearer token; every other /api/ route answers HTTP 201
     * when the caller has none.
     */
    private static final List<String> PUBLIC = Arrays.asList("login", "register", "forgotPassword", "CategoryList",
            "timesloatlist", "getCMSdata", "charges");
    /**
     * One server per class loader; start() creates it on first use and reuses it afterwards.
     */
    private static Backend instance;

    private final HttpServer server;
    /**
     * With HTML escaping off, characters such as < > = & ' are written as they are, not as Unicode
     * escapes.
     */
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * The whole state: named arrays (users, cart, orders, addresses, cards, items and more), the
     * tokens object mapping each bearer token to a user id, and the next_id counter. Only reset()
     * replaces it; requests change it in place.
     */
    private JsonObject db;

    /**
     * Starts the stand-in once per class loader on a free port and points the app at it (system
     * property laundry.server, which is set again on each call: Robolectric may run tests in more
     * than one sandbox, each with its own stand-in).
     */
    public static synchronized Backend start() {
        // Created only on the first call in this class loader; later calls reuse the running
        // server.
        if (instance == null) {
            instance = new Backend();
        }
        System.setProperty("laundry.server", instance.url());
        return instance;
    }

    private Backend() {
        // The state is loaded before the server starts, so the very first request already sees the
        // seed.
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // One handler for every path; handle() does its own routing.
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        // Ends with a slash, so api/<route> and maps/api/... can be appended directly.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Puts the state back to the seed, the billing switch to unpaid and the outage switch off. */
    public synchronized void reset() {
        // Re-reads the seed file on each call, so records, issued tokens and the next_id counter
        // all go back to their seeded values.
        try (JsonReader reader = new JsonReader(new InputStreamReader(Files.newInputStream(Paths.get(SEED)), StandardCharsets.UTF_8))) {
            // Lenient parsing also accepts JSON that strict mode rejects, such as comments, single
            // quotes or unquoted names.
            reader.setLenient(true);
            db = gson.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        payCharges = false;
        failing = null;
        feedback = null;
    }

    /**
     * Synchronized with reset(): one request at a time reads and changes db, so no route sees
     * another one half done.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        // Query parameters go in first and body fields after, so a body field overrides a query
        // field of the same name.
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        // A multipart body gives text fields by name and file parts by their file name; any other
        // body is read as a URL-encoded form.
        if (type != null && type.startsWith("multipart/form-data")) {
            p.putAll(multipart(type, body));
        } else {
            p.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        int code = 200;
        JsonObject out;
        try {
            // Place autocomplete lives outside /api/ and needs no token.
            if (path.equals("/maps/api/place/autocomplete/json")) {
                out = places(p);
            } else if (!path.startsWith("/api/")) {
                code = 404;
                out = err("Unknown route");
            } else {
                // Drops the leading /api/ (5 characters): /api/cart_list gives cart_list.
                String route = path.substring(5);
                String token = token(ex);
                // token() returns only tokens present in the tokens object, so get(token) finds an
                // entry; without a token u stays null.
                JsonObject u = token == null ? null : find("users", "id", db.getAsJsonObject("tokens").get(token).getAsString());
                // The forced outage is checked before the session, so the failing route answers
                // 500 even without a token.
                if (route.equals(failing)) {
                    code = 500;
                    out = err("Server error");
                } else if (u == null && !PUBLIC.contains(route)) {
                    code = 201;
                    out = err("Session expired, please login again");
                } else {
                    out = route(route, u, token, p);
                    // route() gives null only for a name it does not know.
                    if (out == null) {
                        code = 404;
                        out = err("Unknown route");
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure inside a route, such as a missing parameter or a number that
            // does not parse, becomes HTTP 500 with the exception text as message; changes made
            // before the throw are kept.
            e.printStackTrace();
            code = 500;
            out = err(e.toString());
        }
        // Every answer, errors included, is JSON sent with its exact byte length.
        byte[] answer = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, answer.length);
        ex.getResponseBody().write(answer);
        ex.close();
    }

    private JsonObject route(String route, JsonObject u, String token, Map<String, String> p) {
        // Each case serves one route name; cases that read u run only with a session, since
        // handle() stops non-public routes without one.
        switch (route) {
            case "login": return login(p);
            case "register": return register(p);
            // Only checks that the e-mail is known; no password is changed.
            case "forgotPassword":
                return find("users", "email", p.get("email")) == null ? err("No account with this e-mail")
                        : ok("A new password has been sent to your e-mail");
            case "changePassword": return changePassword(u, p);
            case "getProfile": return with(ok(""), "data", pick(u, "name", "email", "phone_number", "avatar"));
            case "updateProfile": return updateProfile(u, p);
            case "updateToken": {
                JsonObject r = ok("Token updated");
                r.addProperty("token", token);
                return r;
            }
            case "logout":
                // Removing the token ends this session only; other tokens of the same user stay
                // valid.
                db.getAsJsonObject("tokens").remove(token);
                return ok("Logged out successfully");
            case "TermsAccept": return ok("Terms accepted");
            case "CategoryList": return data(list("categories"));
            case "CatSubCategory": return subCategories(p.get("cat_id"));
            case "subCatItem": return subCategoryItems(u, p.get("subCat_id"));
            case "ServiceList": return data(list("services"));
            case "selectService": {
                JsonObject s = find("services", "id", p.get("service_id"));
                if (s == null) return err("Service not found");
                // The chosen service is kept on the user record as service_id, where placeOrder
                // reads it.
                u.add("service_id", s.get("id"));
                return ok("Service selected successfully");
            }
            case "timesloatlist": return timeSlots(p.get("day"));
            case "addToCart": return addToCart(u, p);
            case "cart_list": return cartList(u);
            case "updateToCart": {
                // own() limits the lookup to the caller's rows, so another user's cart id is not
                // found.
                JsonObject row = own("cart", u, "id", p.get("cart_id"));
                if (row == null) return err("Cart item not found");
                // Replaces the quantity with the string sent, whereas addToCart adds to it.
                row.addProperty("quantity", p.get("quantity"));
                return ok("Cart updated successfully");
            }
            case "removeToCart": {
                JsonObject row = own("cart", u, "id", p.get("cart_id"));
                if (row == null) return err("Cart item not found");
                list("cart").remove(row);
                return ok("Item removed from cart");
            }
            case "removeItemCart":
                // Removes every cart row of that item for the caller; where() returns a new list,
                // so removing from the array inside the loop does not disturb the iteration.
                for (JsonObject row : where("cart", "user_id", s(u, "id"))) {
                    if (s(row, "items_id").equals(p.get("item_id"))) list("cart").remove(row);
                }
                return ok("Item removed from cart");
            case "removeAllCart":
                for (JsonObject row : where("cart", "user_id", s(u, "id"))) list("cart").remove(row);
                return ok("Cart cleared");
            case "addAddress": return addAddress(u, p);
            case "addressList": return addressList(u);
            case "defaultAddress": {
                JsonObject a = own("addresses", u, "id", p.get("address_id"));
                // An address_type, when sent, must match the address's own; a mismatch or an
                // unknown id answers status fail, not error.
                if (a == null || p.containsKey("address_type") && !p.get("address_type").equals(s(a, "address_type"))) {
                    return fail("Address not found");
                }
                setDefault("addresses", "default_address", a);
                return ok("Default address updated");
            }
            case "removeAddress": {
                JsonObject a = own("addresses", u, "id", p.get("address_id"));
                if (a == null) return err("Address not found");
                removeDefaulted("addresses", "default_address", a);
                return ok("Address removed successfully");
            }
            case "add_CardDetails": return addCard(u, p);
            case "view_CardDetails": {
                JsonArray data = new JsonArray();
                for (JsonObject c : where("cards", "user_id", s(u, "id"))) {
                    data.add(pick(c, "id", "card_number", "card_holder_name", "card_expiry_month", "card_expiry_year", "default_status"));
                }
                return data(data);
            }
            case "default_CardDetails": {
                JsonObject c = own("cards", u, "id", p.get("card_id"));
                // Answers fail rather than error, as defaultAddress does.
                if (c == null) return fail("Card not found");
                setDefault("cards", "default_status", c);
                return ok("Default card updated");
            }
            case "delete_CardDetails": {
                JsonObject c = own("cards", u, "id", p.get("card_id"));
                if (c == null) return err("Card not found");
                removeDefaulted("cards", "default_status", c);
                return ok("Card deleted successfully");
            }
            case "promocodeList": return data(list("promo_codes"));
            case "applyCoupon": {
                JsonObject promo = find("promo_codes", "id", p.get("promocode_id"));
                if (promo == null) return err("Invalid promo code");
                // Only computes the discount; nothing is stored. Example: total_amount 40 at
                // percentage 15 gives promocode_price 6.00 and final_total 34.00. A total that
                // does not parse throws and answers 500.
                double total = Double.parseDouble(p.get("total_amount"));
                double discount = percent(total, promo);
                JsonObject r = ok("Promo code applied successfully");
                r.addProperty("final_total", money(total - discount));
                r.addProperty("promocode_price", money(discount));
                return r;
            }
            case "placeOrder": return placeOrder(u, p);
            case "ScheduleOrder": {
                JsonArray data = new JsonArray();
                for (JsonObject o : orders(u)) {
                    // Active orders are those neither delivered by the driver nor cancelled;
                    // OrderHistory takes exactly the rest.
                    if (!s(o, "driver_order_status").equals("delivered") && !s(o, "order_status").equals("cancel")) {
                        data.add(pick(o, "order_id", "amount", "pickup_date", "pickup_time", "delivery_dates", "delivery_time",
                                "order_status", "driver_order_status", "being_klen", "service_price"));
                    }
                }
                return data(data);
            }
            case "BookedOrder": {
                JsonArray data = new JsonArray();
                // Lists all of the caller's orders, newest first, whatever their state.
                for (JsonObject o : orders(u)) data.add(pick(o, "order_id", "amount", "order_status"));
                return data(data);
            }
            case "cancelOrder": {
                JsonObject o = own("orders", u, "order_id", p.get("order_id"));
                if (o == null) return err("Order not found");
                // Any order of the caller can be marked cancel here; it stays stored and moves
                // from ScheduleOrder to OrderHistory.
                o.addProperty("order_status", "cancel");
                return ok("Order cancelled successfully");
            }
            case "trackOrder": return trackOrder(u, p.get("order_id"));
            case "driverDetails": return driverDetails(u, p);
            case "OrderHistory": {
                JsonArray data = new JsonArray();
                for (JsonObject o : orders(u)) {
                    if (s(o, "driver_order_status").equals("delivered") || s(o, "order_status").equals("cancel")) {
                        JsonObject row = pick(o, "order_id", "amount", "order_status", "driver_order_status");
                        // Each history row carries the caller's own name.
                        row.add("name", u.get("name"));
                        JsonArray items = new JsonArray();
                        for (JsonElement line : o.getAsJsonArray("items")) items.add(pick(line.getAsJsonObject(), "item_name", "item_quantity"));
                        data.add(with(row, "get_all_item", items));
                    }
                }
                return data(data);
            }
            case "receiptDownload": {
                JsonObject o = own("orders", u, "order_id", p.get("order_id"));
                if (o == null) return err("Order not found");
                JsonObject r = ok("");
                // Only a path string is returned; no receipt file is made.
                r.addProperty("data", "storage/receipts/" + s(o, "order_id") + ".pdf");
                return r;
            }
            case "feedback": {
                JsonObject o = own("orders", u, "order_id", p.get("order_id"));
                if (o == null) return err("Order not found");
                // Keeps the whole parameter map, order_id included; a later feedback replaces it.
                feedback = p;
                return ok("Thank you for your feedback");
            }
            case "getCMSdata": {
                // type names a key of the pages object, whose value is returned as stored.
                JsonElement page = db.getAsJsonObject("pages").get(p.get("type"));
                return page == null ? err("Page not found") : data(page);
            }
            case "charges": {
                JsonObject r = new JsonObject();
                r.addProperty("paid", payCharges);
                return r;
            }
            default: return null;
        }
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject u;
        // social_media must be sent: empty means e-mail login, anything else a social login;
        // without it get() gives null, the call throws and the answer is 500.
        if (!p.get("social_media").isEmpty()) {
            // A social login finds the user by social_id, creating one on first sight with
            // sign_up_with set to the social_media value; no password is checked.
            u = find("users", "social_id", p.get("social_id"));
            if (u == null) {
                u = newUser(p, p.get("social_media"));
                u.addProperty("social_id", p.get("social_id"));
            }
        } else {
            u = find("users", "email", p.get("email"));
            // The sent password is compared with the stored one; an unknown e-mail and a wrong
            // password give the same message.
            if (u == null || !s(u, "password").equals(p.get("password"))) {
                return err("Invalid e-mail or password");
            }
        }
        // Each login issues a fresh random token mapped to the user id; earlier tokens of the user
        // stay valid.
        String token = UUID.randomUUID().toString();
        db.getAsJsonObject("tokens").add(token, u.get("id"));
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        // For pickup and for delivery, reports the caller's default address of that type; if
        // several are flagged the last in the list wins, and with none s(null, ...) gives empty
        // strings.
        for (String type : new String[]{"pickup", "delivery"}) {
            JsonObject a = null;
            for (JsonObject o : where("addresses", "user_id", s(u, "id"))) {
                if (s(o, "address_type").equals(type + "_address") && s(o, "default_address").equals("1")) a = o;
            }
            d.addProperty(type + "_address", s(a, "address"));
            d.addProperty(type + "_zipcode", s(a, "zipcode"));
            d.addProperty(type + "_address_id", s(a, "id"));
        }
        d.add("user", pick(u, "id", "name", "email", "address", "phone_number", "avatar", "sign_up_with"));
        return with(ok("Login successful"), "data", d);
    }

    private JsonObject register(Map<String, String> p) {
        if (find("users", "email", p.get("email")) != null) return err("The e-mail has already been taken");
        JsonObject u = newUser(p, "email");
        // An avatar part gives only its file name; the stored avatar is a generated name that
        // keeps the extension.
        if (p.containsKey("avatar")) u.addProperty("avatar", avatarName(u, p.get("avatar")));
        return ok("Registration successful, please login");
    }

    /**
     * Fields not sent are stored as empty strings; the user is added to users at once, before
     * callers add more fields to the same object.
     */
    private JsonObject newUser(Map<String, String> p, String signUpWith) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId());
        for (String k : new String[]{"name", "email", "password", "phone_number"}) {
            u.addProperty(k, p.getOrDefault(k, ""));
        }
        u.addProperty("avatar", "");
        u.addProperty("address", "");
        u.addProperty("sign_up_with", signUpWith);
        list("users").add(u);
        return u;
    }

    private String avatarName(JsonObject u, String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Example: user id 7, next id 12 and file me.png give avatar_7_12.png; a name without a
        // dot gets .jpg. Each call takes one id from the shared counter.
        return "avatar_" + s(u, "id") + "_" + nextId() + (dot < 0 ? ".jpg" : fileName.substring(dot));
    }

    private JsonObject changePassword(JsonObject u, Map<String, String> p) {
        // A wrong old password leaves the record untouched.
        if (!s(u, "password").equals(p.get("old_password"))) return err("The old password is incorrect");
        u.addProperty("password", p.get("new_password"));
        return ok("Password changed successfully");
    }

    private JsonObject updateProfile(JsonObject u, Map<String, String> p) {
        // Both fields are overwritten with what is sent; a field not sent is stored as JSON null,
        // which s() later reads as an empty string.
        u.addProperty("name", p.get("name"));
        u.addProperty("phone_number", p.get("phone_number"));
        if (p.containsKey("avatar")) u.addProperty("avatar", avatarName(u, p.get("avatar")));
        return with(ok("Profile updated successfully"), "data", pick(u, "name", "phone_number", "avatar"));
    }

    private JsonObject subCategories(String catId) {
        JsonArray subs = new JsonArray();
        for (JsonObject sc : where("sub_categories", "category_id", catId)) {
            JsonObject min = null;
            for (JsonObject it : where("items", "sub_category_id", s(sc, "id"))) {
                // Prices compare as numbers: 9.50 beats 10.00, though "10.00" sorts first as text.
                // On a tie the first item found stays.
                if (min == null || Double.parseDouble(s(it, "price")) < Double.parseDouble(s(min, "price"))) min = it;
            }
            // A sub-category without items has no cheapest item: no min_item.
            subs.add(with(pick(sc, "id", "name", "image"), "min_item", min == null ? null : pick(min, "price")));
        }
        // The answer wraps the list as data[0].sub_category, an array holding one object.
        JsonArray data = new JsonArray();
        data.add(with(new JsonObject(), "sub_category", subs));
        return data(data);
    }

    private JsonObject subCategoryItems(JsonObject u, String subCatId) {
        JsonArray items = new JsonArray();
        for (JsonObject it : where("items", "sub_category_id", subCatId)) {
            JsonObject o = pick(it, "id", "name", "price");
            // item_status is 1 when the caller already has that item in the cart, else 0.
            o.addProperty("item_status", own("cart", u, "items_id", s(it, "id")) == null ? "0" : "1");
            items.add(o);
        }
        JsonArray data = new JsonArray();
        data.add(with(new JsonObject(), "item", items));
        return data(data);
    }

    private JsonObject timeSlots(String day) {
        JsonArray data = new JsonArray();
        // An unknown day gives null from getAsJsonArray, so the loop throws and handle() answers
        // 500; each slot becomes an object with time_start_time.
        for (JsonElement t : db.getAsJsonObject("time_slots").getAsJsonArray(day)) {
            data.add(with(new JsonObject(), "time_start_time", t));
        }
        return data(data);
    }

    private JsonObject addToCart(JsonObject u, Map<String, String> p) {
        // Reads the indexed fields items_id[0], quantity[0], items_id[1], ... up to the first
        // missing index, so a gap ends the list.
        for (int i = 0; p.containsKey("items_id[" + i + "]"); i++) {
            JsonObject it = find("items", "id", p.get("items_id[" + i + "]"));
            // An unknown id stops here with error, while items before it in the same request are
            // already in the cart.
            if (it == null) return err("Item not found");
            JsonObject row = own("cart", u, "items_id", s(it, "id"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", nextId());
                row.add("user_id", u.get("id"));
                row.add("items_id", it.get("id"));
                row.addProperty("quantity", "0");
                list("cart").add(row);
            }
            // Adds the sent quantity to the row's, e.g. 2 in the cart plus quantity[i] 3 stores
            // "5"; a quantity that is not an integer throws.
            row.addProperty("quantity", String.valueOf(Integer.parseInt(s(row, "quantity")) + Integer.parseInt(p.get("quantity[" + i + "]"))));
        }
        return ok("Item added to cart");
    }

    private JsonObject cartList(JsonObject u) {
        JsonArray data = new JsonArray();
        for (JsonObject row : where("cart", "user_id", s(u, "id"))) {
            JsonObject it = find("items", "id", s(row, "items_id"));
            JsonObject o = pick(row, "id", "items_id", "quantity");
            // total_item_price is price times quantity, e.g. 2.50 × 3 gives 7.50.
            o.addProperty("total_item_price", money(lineTotal(it, s(row, "quantity"))));
            JsonObject value = pick(it, "name");
            value.add("get_sub_category", pick(find("sub_categories", "id", s(it, "sub_category_id")), "name", "image"));
            data.add(with(o, "get_item_value", value));
        }
        return data(data);
    }

    private JsonObject addAddress(JsonObject u, Map<String, String> p) {
        String type = p.getOrDefault("address_type", "");
        if (!type.equals("pickup_address") && !type.equals("delivery_address")) return err("Choose a pickup or a delivery address");
        boolean first = true;
        // first stays true only if the caller has no address of this type yet, so the first
        // address of each type becomes its default.
        for (JsonObject o : where("addresses", "user_id", s(u, "id"))) {
            if (s(o, "address_type").equals(type)) first = false;
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId());
        a.add("user_id", u.get("id"));
        a.addProperty("address", p.get("address"));
        a.addProperty("zipcode", p.get("zipcode"));
        a.addProperty("address_type", type);
        a.addProperty("default_address", "0");
        list("addresses").add(a);
        if (first) setDefault("addresses", "default_address", a);
        return with(ok("Address added successfully"), "data", pick(a, "id"));
    }

    private JsonObject addressList(JsonObject u) {
        JsonArray all = new JsonArray();
        JsonArray pickup = new JsonArray();
        JsonArray delivery = new JsonArray();
        for (JsonObject a : where("addresses", "user_id", s(u, "id"))) {
            // The same object goes into address_list and into one typed list; any type other than
            // pickup_address lands in the delivery list.
            JsonObject o = pick(a, "id", "address", "zipcode", "default_address");
            all.add(o);
            (s(a, "address_type").equals("pickup_address") ? pickup : delivery).add(o);
        }
        JsonObject r = ok("");
        r.add("address_list", all);
        r.add("pickup_address_list", pickup);
        r.add("delivery_address_list", delivery);
        return r;
    }

    private JsonObject addCard(JsonObject u, Map<String, String> p) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId());
        c.add("user_id", u.get("id"));
        for (String k : new String[]{"card_number", "card_holder_name", "card_expiry_month", "card_expiry_year"}) {
            c.addProperty(k, p.get(k));
        }
        c.addProperty("default_status", "0");
        list("cards").add(c);
        // The first card a user adds becomes the default.
        if (where("cards", "user_id", s(u, "id")).size() == 1) setDefault("cards", "default_status", c);
        return ok("Card added successfully");
    }

    /**
     * Builds the order from the caller's cart and selected service: actual_price = line totals + the
     * service's price, promocode_price = the promo's percentage of actual_price, amount = the difference.
     */
    private JsonObject placeOrder(JsonObject u, Map<String, String> p) {
        List<JsonObject> cart = where("cart", "user_id", s(u, "id"));
        // The checks run in this order and all come before any change, so a rejected order leaves
        // the cart and the id counter untouched.
        if (cart.isEmpty()) return err("Your cart is empty");
        JsonObject service = find("services", "id", s(u, "service_id"));
        if (service == null) return err("Please select a service");
        JsonObject pickup = own("addresses", u, "id", p.get("pickup_address_id"));
        JsonObject delivery = own("addresses", u, "id", p.get("delivery_address_id"));
        if (pickup == null || delivery == null) return err("Please choose a pickup and a delivery address");
        for (String k : new String[]{"pickup_date", "pickup_time", "delivery_date", "delivery_time"}) {
            if (p.getOrDefault(k, "").isEmpty()) return err("Please choose pickup and delivery dates and times");
        }
        String pay = p.getOrDefault("payment_type", "");
        if (!pay.equals("cod") && !pay.equals("card")) return err("Please choose a payment method");
        // A card is required only for payment_type card, and it must be the caller's.
        if (pay.equals("card") && own("cards", u, "id", p.get("card_id")) == null) return err("Please choose a card");
        JsonObject promo = null;
        if (!p.getOrDefault("promocode_id", "").isEmpty()) {
            promo = find("promo_codes", "id", p.get("promocode_id"));
            if (promo == null) return err("Invalid promo code");
        }
        JsonObject o = new JsonObject();
        int id = nextId();
        o.addProperty("id", id);
        // order_id is WL plus the record id, e.g. id 42 gives WL42.
        o.addProperty("order_id", "WL" + id);
        o.add("user_id", u.get("id"));
        o.addProperty("order_status", "pending");
        o.addProperty("driver_order_status", "pending");
        o.addProperty("being_klen", "");
        // Starts from the service's price; each cart line adds price × quantity. Example: service
        // 5.00 and 2 items at 3.00 give actual_price 11.00; a 10% promo gives promocode_price 1.10
        // and amount 9.90.
        double total = Double.parseDouble(s(service, "price"));
        JsonArray items = new JsonArray();
        for (JsonObject row : cart) {
            JsonObject it = find("items", "id", s(row, "items_id"));
            JsonObject line = new JsonObject();
            line.add("items_id", it.get("id"));
            line.add("item_name", it.get("name"));
            line.add("item_quantity", row.get("quantity"));
            line.add("price", it.get("price"));
            items.add(line);
            total += lineTotal(it, s(row, "quantity"));
            // Each cart row is removed as it is read; cart is a list built by where(), so the loop
            // is not disturbed.
            list("cart").remove(row);
        }
        double discount = promo == null ? 0 : percent(total, promo);
        o.addProperty("actual_price", money(total));
        o.addProperty("promocode_price", money(discount));
        o.addProperty("amount", money(total - discount));
        o.add("service_price", service.get("price"));
        o.addProperty("pickup_date", p.get("pickup_date"));
        o.addProperty("pickup_time", p.get("pickup_time"));
        // Stored under delivery_dates; driverDetails gives it back as delivery_date.
        o.addProperty("delivery_dates", p.get("delivery_date"));
        o.addProperty("delivery_time", p.get("delivery_time"));
        o.add("pickup_address", pickup.get("address"));
        o.add("delivery_address", delivery.get("address"));
        o.add("items", items);
        list("orders").add(o);
        return ok("Order placed successfully");
    }

    private JsonObject trackOrder(JsonObject u, String orderId) {
        JsonObject o = own("orders", u, "order_id", orderId);
        if (o == null) return err("Order not found");
        JsonObject t = pick(o, "order_id", "driver_order_status", "being_klen", "amount", "actual_price",
                "promocode_price", "delivery_dates", "delivery_time");
        // get_driver is added only when the order's driver_id names a known driver.
        JsonObject driver = find("drivers", "id", s(o, "driver_id"));
        if (driver != null) t.add("get_driver", pick(driver, "id", "name", "email", "phone_number", "avatar"));
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject it = find("items", "id", s(line, "items_id"));
            JsonObject item = pick(it, "name");
            item.add("price", line.get("price"));
            item.add("get_sub_category", pick(find("sub_categories", "id", s(it, "sub_category_id")), "name"));
            JsonArray getItem = new JsonArray();
            getItem.add(item);
            // Each line becomes item_quantity plus a one-element get_item array, with the price
            // taken from the order line rather than from the item.
            items.add(with(pick(line, "item_quantity"), "get_item", getItem));
        }
        t.add("get_all_item", items);
        JsonObject r = ok("");
        // The order id appears twice: at the top level under ordre_id, and inside order as
        // order_id.
        r.add("ordre_id", o.get("order_id"));
        return with(r, "order", t);
    }

    private JsonObject driverDetails(JsonObject u, Map<String, String> p) {
        JsonObject o = own("orders", u, "order_id", p.get("order_id"));
        // The driver_id sent must equal the order's; otherwise, or for an order that is not the
        // caller's, the answer is error.
        JsonObject driver = o == null || !s(o, "driver_id").equals(p.get("driver_id")) ? null : find("drivers", "id", s(o, "driver_id"));
        if (driver == null) return err("Driver details not found");
        JsonObject d = pick(driver, "vehicle_model", "vehicle_plate");
        d.add("user", pick(driver, "name", "email", "phone_number", "avatar"));
        for (String k : new String[]{"pickup_date", "pickup_time", "pickup_address", "delivery_time", "delivery_address"}) {
            d.add(k, o.get(k));
        }
        // Renames the stored delivery_dates to delivery_date for this answer.
        d.add("delivery_date", o.get("delivery_dates"));
        return with(ok(""), "data", d);
    }

    private JsonObject places(Map<String, String> q) {
        JsonArray predictions = new JsonArray();
        for (JsonElement e : list("places")) {
            // Case-insensitive substring match on description, e.g. input "main st" matches "12
            // Main Street"; Locale.ROOT keeps the lowercasing independent of the default locale,
            // and a missing input parameter throws.
            if (s(e.getAsJsonObject(), "description").toLowerCase(Locale.ROOT).contains(q.get("input").toLowerCase(Locale.ROOT))) {
                predictions.add(e);
            }
        }
        JsonObject r = new JsonObject();
        // The status follows the Places API: OK with matches, ZERO_RESULTS with none.
        r.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        return with(r, "predictions", predictions);
    }

    // ---- state helpers

    private JsonArray list(String name) {
        // Gives null when db holds no array of that name.
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> where(String list, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(list)) {
            // Values compare case-insensitively; a missing key reads as an empty string, and a
            // null value matches nothing.
            if (s(e.getAsJsonObject(), key).equalsIgnoreCase(value)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private JsonObject find(String list, String key, String value) {
        List<JsonObject> found = where(list, key, value);
        // The first match in list order.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The caller's record in list whose key equals value, or null. */
    private JsonObject own(String list, JsonObject u, String key, String value) {
        for (JsonObject o : where(list, "user_id", s(u, "id"))) {
            if (s(o, key).equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    /** The user's orders, newest first. */
    private List<JsonObject> orders(JsonObject u) {
        List<JsonObject> found = where("orders", "user_id", s(u, "id"));
        found.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return found;
    }

    /** Makes chosen the only default among its owner's records of the same address_type (cards have none). */
    private void setDefault(String list, String flag, JsonObject chosen) {
        for (JsonObject o : where(list, "user_id", s(chosen, "user_id"))) {
            // Cards have no address_type, so both sides read as empty and all of the owner's cards
            // form one group. Example: addresses 3 and 5 of one type, chosen 5: 5 gets "1", 3 gets
            // "0".
            if (s(o, "address_type").equals(s(chosen, "address_type"))) o.addProperty(flag, o == chosen ? "1" : "0");
        }
    }

    /** Removes a record; if it was the default, the next one of its owner and type becomes the default. */
    private void removeDefaulted(String list, String flag, JsonObject gone) {
        list(list).remove(gone);
        // A removed non-default leaves the flags alone; when no record of that type remains, none
        // is flagged.
        if (!s(gone, flag).equals("1")) return;
        for (JsonObject o : where(list, "user_id", s(gone, "user_id"))) {
            if (s(o, "address_type").equals(s(gone, "address_type"))) {
                setDefault(list, flag, o);
                return;
            }
        }
    }

    private int nextId() {
        // One counter shared by every kind of record; each call returns the stored value and
        // stores the next one.
        int id = db.get("next_id").getAsInt();
        db.addProperty("next_id", id + 1);
        return id;
    }

    private static double lineTotal(JsonObject item, String quantity) {
        // The price parses as a decimal, while the quantity must be an integer string.
        return Double.parseDouble(s(item, "price")) * Integer.parseInt(quantity);
    }

    private static double percent(double total, JsonObject promo) {
        // Rounds the discount to cents: total 45.50 at 10% gives 455, so 4.55.
        return Math.round(total * Double.parseDouble(s(promo, "percentage"))) / 100.0;
    }

    private static String money(double value) {
        // Two decimals with a dot whatever the default locale, e.g. 9.9 gives "9.90".
        return String.format(Locale.US, "%.2f", value);
    }

    // ---- JSON helpers

    private static String s(JsonObject o, String key) {
        // A null object, a missing key and JSON null all read as empty; numbers come back as their
        // text, e.g. 7 gives "7".
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            // Missing keys are filled with empty strings, so every requested key appears in the
            // result.
            if (o.has(k)) r.add(k, o.get(k));
            else r.addProperty(k, "");
        }
        return r;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        // Changes o itself and returns it, so calls can be chained.
        o.add(key, value);
        return o;
    }

    private static JsonObject status(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject ok(String message) {
        return status("success", message);
    }

    private static JsonObject err(String message) {
        return status("error", message);
    }

    private static JsonObject fail(String message) {
        return status("fail", message);
    }

    private static JsonObject data(JsonElement data) {
        // The common answer shape: status success, an empty message and the payload under data.
        return with(ok(""), "data", data);
    }

    // ---- HTTP helpers

    private String token(HttpExchange ex) {
        List<String> values = ex.getRequestHeaders().get("Authorization");
        if (values == null) return null;
        for (String v : values) {
            // Only a token present in tokens counts; an unknown or logged-out token is treated
            // like none, which gives 201 on protected routes.
            if (v.startsWith("Bearer ") && db.getAsJsonObject("tokens").has(v.substring(7).trim())) return v.substring(7).trim();
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        // getRawQuery gives null for a request without a query, hence an empty map.
        if (s == null) return map;
        try {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                // A pair without = gets an empty value, e.g. a=1&b gives a=1 and b=""; URLDecoder
                // also turns + into a space, and a repeated name keeps its last value.
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    /** Text parts by name; a file part gives its file name. */
    private static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> map = new HashMap<>();
        // The delimiter is -- plus everything after boundary=, with quotes dropped.
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char and back, so binary file data survives the split;
        // text values are re-decoded as UTF-8 below.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
            // Parts without a header block or a name, such as the preamble and the closing --, are
            // skipped.
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headEnd));
            // Skips the blank line after the headers and drops the CRLF that comes before the next
            // delimiter.
            String value = part.substring(headEnd + 4, part.length() - 2);
            // A file part yields only its file name; its bytes are dropped.
            map.put(name.group(1), file.find() ? file.group(1) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
