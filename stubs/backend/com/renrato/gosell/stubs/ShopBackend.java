package com.renrato.gosell.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the shop's backend and its payment providers (VNPAY, PayPal, MoMo, VNPT ePay), which
 * can't be reached here: an HTTP server on 127.0.0.1 serving GoSellApi from stubs/backend/shop-data.json,
 * with carts and orders in memory; the bearer token tells whose cart it is. An online payment is paid
 * only after markPaid. Run it alone with: main [dataFile [port]].
 */
public class ShopBackend {
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Data data;
    private final Map<Long, Checkout> checkouts = new HashMap<>();
    private final Set<Long> paid = new HashSet<>();
    private long nextCheckoutId = 5001;
    private int port;
    private HttpServer server;

    public ShopBackend(Path dataFile) {
        try {
            data = gson.fromJson(Files.readString(dataFile), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        ShopBackend backend = new ShopBackend(Paths.get(args.length > 0 ? args[0] : "stubs/backend/shop-data.json"));
        backend.port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        backend.start();
        System.out.println("Shop backend stand-in at " + backend.url());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void markPaid(long checkoutOrOrderGroupId) {
        paid.add(checkoutOrOrderGroupId);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                result = route(ex.getRequestMethod(), ex.getRequestURI().getPath().substring(1).split("/"),
                        query(ex.getRequestURI().getRawQuery()), body.isEmpty() ? new JsonObject() : JsonParser.parseString(body),
                        find(data.accounts, a -> ("Bearer " + a.token).equals(auth)));
            }
        } catch (Fail f) {
            status = f.status;
            result = f.body;
        } catch (RuntimeException e) {
            status = 500;
            result = error(500, "error.internal", String.valueOf(e), null).body;
        }
        boolean html = result instanceof String;
        byte[] bytes = (html ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String method, String[] p, Map<String, String> query, JsonElement body, Account user) {
        String path = String.join("/", p);
        if (p.length > 2 && p[0].equals("api") && p[1].equals("stores") && Long.parseLong(p[2]) != data.store.id) {
            throw error(404, "error.store.notFound", "Store not found", null);
        }
        if (p[0].equals("payment")) return "<html><body><h1>Payment finished</h1><p>Return to the shop.</p></body></html>";
        if (p[0].equals("pay")) return paymentPage(p[1], checkout(Long.parseLong(p[2])));
        if (path.equals("api/auth/guest") || path.equals("api/auth/sign-in")) {
            boolean guest = path.endsWith("guest");
            Account a = account(x -> x.loginType == (guest ? 1 : 0));
            return map("id", a.id, "accessToken", a.token, "logged", a.logged, "loginType", a.loginType, "langKey", a.langKey);
        }
        if (p.length == 3 && p[1].equals("stores")) {
            Store s = data.store;
            return map("storeLogo", s.logo, "colorPrimary", s.colorPrimary,
                    "currency", s.currency, "allowCheckoutWithoutAccount", s.allowCheckoutWithoutAccount,
                    "loyaltySetting", map("enabled", s.loyalty.enabled, "checkouted", s.loyalty.checkouted,
                            "exchangeAmount", s.loyalty.exchangeAmount));
        }
        if (p.length == 6 && p[3].equals("customers")) {
            Account a = account(x -> String.valueOf(x.id).equals(p[4]));
            return p[5].equals("points") ? map("value", a.points) : map("debtAmount", a.debt);
        }
        if (p.length >= 4 && p[3].equals("discount-codes")) {
            List<Object> codes = new ArrayList<>();
            for (Coupon c : data.coupons) {
                Object code = map("id", c.id, "code", c.code, "name", c.name, "conditions", c.conditions);
                if (p.length == 5 && String.valueOf(c.id).equals(p[4])) return code;
                if (p.length == 4 && c.productType.equals(query.get("productType"))) codes.add(code);
            }
            if (p.length == 5) throw error(404, "error.discount.notFound", "Discount code not found", null);
            return codes;
        }
        if (path.endsWith("wholesale-campaigns/check")) return wholesaleCampaigns(body.getAsJsonObject().getAsJsonArray("cartItemVMs"));
        if (path.equals("api/wholesale-pricing/check")) return wholesalePricing(body.getAsJsonArray());
        if (path.equals("api/loyalty/earn-points")) return earnPoints(body.getAsJsonObject());
        if (p[1].equals("payments")) return payment(p);
        if (user == null) throw error(401, "error.http.401", "Unauthorized", null);
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (path) {
            case "api/cart/items":
                return editCartItem(user, b);
            case "api/membership-discount/check":
                return membership(user, lines(user, b.getAsJsonArray("items")));
            case "api/coupons/check":
                return checkCoupon(user, b);
            case "api/vat/check": {
                double vat = 0;
                for (Line l : lines(user, b.getAsJsonArray("items"))) vat += lineTotal(l, false) * product(l).vatRate / 100;
                return map("totalVATAmount", vat);
            }
            case "api/checkout":
                return checkout(user, b);
            default:
        }
        if (p.length == 4 && p[3].equals("cart")) return cart(user);
        if (method.equals("DELETE") && path.startsWith("api/cart/items/")) {
            Line l = line(user, Long.parseLong(p[3]));
            user.cart.remove(l);
            return cart(user);
        }
        if (path.startsWith("api/checkout/confirm/")) return confirm(user, p, b);
        throw error(404, "error.http.404", "Not found: " + path, null);
    }

    private Object cart(Account a) {
        List<Object> groups = new ArrayList<>();
        double total = 0;
        for (Branch br : data.branches) {
            List<Object> items = new ArrayList<>();
            for (Line l : a.cart) {
                if (l.branchId != br.id) continue;
                Product pr = product(l);
                Variation v = variation(l);
                total += lineTotal(l, false);
                items.add(map("id", l.id, "itemId", l.itemId, "modelId", l.modelId, "branchId", br.id, "branchName", br.name,
                        "itemName", pr.name, "modelName", v == null ? null : v.name, "price", price(l, false), "quantity", l.quantity,
                        "currency", currency("symbol"), "flashSale", l.flashSale,
                        "depositProduct", pr.deposit, "itemType", "BUSINESS_PRODUCT"));
            }
            if (!items.isEmpty()) {
                groups.add(map("branchId", br.id, "branchName", br.name, "shoppingCartSeller", br.seller,
                        "freeShippingModel", br.freeShipping, "shopCartItems", items));
            }
        }
        return map("id", a.id, "shopCartItemGroups", groups, "itemCount", a.cart.size(), "totalPrice", total);
    }

    private Object editCartItem(Account a, JsonObject b) {
        Line l = line(a, cartItemId(b));
        long quantity = num(b, "quantity");
        if (quantity < 1) throw error(400, "error.cart.quantityInvalid", "Quantity must be at least 1", null);
        checkStock(l, quantity);
        l.quantity = quantity;
        return cart(a);
    }

    private List<Object> wholesaleCampaigns(JsonArray items) {
        List<Object> result = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            Line l = requestLine(o);
            Campaign c = campaign(l);
            if (c != null) {
                result.add(map("cartItemId", cartItemId(o), "itemId", l.itemId, "variationId", l.modelId,
                        "date", o.has("date") ? o.get("date").getAsString() : null,
                        "discountAmount", regularPrice(l) * l.quantity * c.discountPercent / 100));
            }
        }
        return result;
    }

    private List<Object> wholesalePricing(JsonArray items) {
        List<Object> result = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            Line l = requestLine(o);
            Tier t = tier(l);
            if (t != null) {
                result.add(map("branchId", num(o, "branchId"), "itemId", l.itemId, "modelId", l.modelId,
                        "newPrice", t.price, "promoAmount", (regularPrice(l) - t.price) * l.quantity));
            }
        }
        return result;
    }

    private Map<String, Object> membership(Account a, List<Line> lines) {
        List<Object> items = new ArrayList<>();
        double total = 0;
        if (a.logged && a.member) {
            for (Line l : lines) {
                double amount = lineTotal(l, a.logged) * data.membership.discountPercent / 100;
                total += amount;
                items.add(map("cartItemId", l.id, "itemId", l.itemId, "modelId", l.modelId, "promoAmount", amount));
            }
        }
        return map("promoAmount", total, "items", items);
    }

    private Object checkCoupon(Account a, JsonObject b) {
        Coupon c = coupon(b.get("coupon").getAsString());
        List<Object> items = couponItems(c, lines(a, b.getAsJsonArray("shopCartItemIdList")), false);
        boolean freeShipping = c.type.equals("FREE_SHIPPING");
        return map("couponCode", c.code, "couponType", c.type, "couponItems", items, "freeShipping", freeShipping,
                "freeShippingProvider", freeShipping ? c.providers : List.of(),
                "feeShippingType", freeShipping ? "FIXED_AMOUNT" : null, "feeShippingValue", freeShipping ? String.valueOf((long) c.cap) : null);
    }

    private List<Object> couponItems(Coupon c, List<Line> lines, boolean logged) {
        List<Object> items = new ArrayList<>();
        for (Line l : lines) {
            if (!c.productIds.contains(l.itemId)) continue;
            items.add(map("cartItemId", l.id, "itemId", l.itemId, "modelId", l.modelId,
                    "promoAmount", couponAmount(c, lineTotal(l, logged)), "couponCode", c.code));
        }
        if (items.isEmpty()) throw error(400, "error.coupon.notApplicable", "The code applies to none of these items", null);
        return items;
    }

    /** Points the order would earn: one per earnAmount paid, after the coupon and the used points. */
    private Object earnPoints(JsonObject b) {
        Loyalty loyalty = data.store.loyalty;
        List<Object> itemPoints = new ArrayList<>();
        double gross = 0;
        double coupon = 0;
        Coupon c = opt(b, "coupon") != null ? coupon(b.get("coupon").getAsString()) : null;
        for (JsonElement e : b.getAsJsonArray("earnPointItems")) {
            JsonObject o = e.getAsJsonObject();
            double total = o.get("price").getAsDouble() * num(o, "quantity");
            gross += total;
            if (c != null && c.productIds.contains(num(o, "itemId"))) coupon += couponAmount(c, total);
            itemPoints.add(map("itemId", num(o, "itemId"), "modelId", num(o, "modelId"),
                    "point", loyalty.enabled ? (long) (total / loyalty.earnAmount) : 0));
        }
        double net = gross - coupon - Math.max(0, num(b, "usePoint")) * loyalty.exchangeAmount;
        return map("earnPoint", loyalty.enabled ? (long) (Math.max(0, net) / loyalty.earnAmount) : 0, "itemPoints", itemPoints);
    }

    private Object checkout(Account a, JsonObject b) {
        if (!a.logged && !data.store.allowCheckoutWithoutAccount) {
            throw error(403, "error.checkout.accountRequired", "Sign in to check out", null);
        }
        JsonArray ids = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("editShoppingCartItemModels")) ids.add(cartItemId(e.getAsJsonObject()));
        List<Line> lines = lines(a, ids);
        if (lines.isEmpty()) throw error(400, "error.checkout.noItems", "No items to check out", null);
        List<Object> errors = new ArrayList<>();
        for (Line l : lines) {
            Product pr = product(l);
            if (l.flashSale && pr.flashSale != null && Instant.parse(pr.flashSale.endsAt).isBefore(Instant.now())) {
                l.flashSale = false; // the cart shows the regular price from now on
                errors.add(map("cartItemId", l.id, "itemId", l.itemId, "modelId", l.modelId, "message", "error.order.flashSale.priceChange"));
            }
        }
        if (!errors.isEmpty()) throw error(400, "error.order.flashSale.priceChange", "The flash sale has ended", errors);
        for (Line l : lines) checkStock(l, l.quantity);
        Checkout co = new Checkout();
        co.id = nextCheckoutId++;
        co.account = a;
        co.lines = lines;
        JsonArray coupons = b.has("coupons") && b.get("coupons").isJsonArray() ? b.getAsJsonArray("coupons") : new JsonArray();
        co.coupon = coupons.size() > 0 ? coupon(coupons.get(0).getAsString()) : null;
        co.usePoint = opt(b, "usePoint") != null ? b.get("usePoint").getAsDouble() : 0;
        String partner = opt(b, "partnerCode") != null ? b.get("partnerCode").getAsString() : null;
        co.partnerCode = data.store.partnerCodes.contains(partner) ? partner : null;
        co.createdAt = System.currentTimeMillis();
        co.deliveryInfo = a.deliveryInfo;
        checkouts.put(co.id, co);
        Map<String, Object> priced = price(co);
        long deposits = lines.stream().filter(l -> product(l).deposit).count();
        co.paymentOptions = deposits > 0 && deposits < lines.size() ? List.of() : data.store.paymentOptions;
        return map("id", co.id, "currency", currency("code"), "totalPrice", priced.get("totalPrice"),
                "totalShippingFee", priced.get("totalShippingFee"), "itemCount", lines.size(), "paymentOptions", co.paymentOptions,
                "orders", priced.get("orders"), "deliveryInfo", a.deliveryInfo, "partnerCode", co.partnerCode);
    }

    private Object confirm(Account a, String[] p, JsonObject b) {
        Checkout co = checkout(b.get("checkoutId").getAsLong());
        String method = p[3].equals("online") ? p[4] : p[3].toUpperCase().replace('-', '_');
        if (co.confirmed) throw error(400, "error.order.status.nextValueNotAllowed", "The order was already placed", null);
        if (System.currentTimeMillis() - co.createdAt > data.store.checkoutExpirySeconds * 1000) {
            throw error(400, "error.order.expired", "The checkout session has expired", null);
        }
        if (!co.paymentOptions.contains(method)) throw error(400, "error.order.paymentMethod.notAllowed", "Payment method not allowed", null);
        co.paymentMethod = method;
        co.confirmed = true;
        if (b.has("deliveryInfo") && b.get("deliveryInfo").isJsonObject()) co.deliveryInfo = b.getAsJsonObject("deliveryInfo");
        if (b.has("orders") && b.get("orders").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                long orderId = o.get("orderId").getAsLong();
                if (opt(o, "deliveryServiceId") != null) co.delivery.put(orderId, o.get("deliveryServiceId").getAsLong());
                if (opt(o, "note") != null) co.notes.put(orderId, o.get("note").getAsString());
            }
        }
        if (p[3].equals("online")) {
            return map("url", url() + "pay/" + method + "/" + co.id + (method.equals("VNPT_EPAY") ? "?windowType=0" : ""));
        }
        return complete(co);
    }

    private Object payment(String[] p) {
        if (p[4].equals("status")) {
            Checkout co = checkout(Long.parseLong(p[3].replace("PAYID-", "")));
            return map("paymentStatus", paid.contains(co.id) ? "SUCCESS" : "PENDING");
        }
        Checkout co = checkout(Long.parseLong(p[3]));
        if (!co.confirmed) throw error(400, "error.order.status.nextValueNotAllowed", "The order was not placed", null);
        if (!paid.contains(co.id)) throw error(400, "error.order.paid.notPaid", "The payment has not been received", null);
        return complete(co);
    }

    /** The placed order: removes its items from the cart, settles points and debt once. */
    private Object complete(Checkout co) {
        Map<String, Object> priced = price(co);
        if (!co.completed) {
            co.completed = true;
            Account a = co.account;
            a.cart.removeAll(co.lines);
            a.points += (long) priced.get("earnPoint") - (long) co.usePoint;
            if (co.paymentMethod.equals("DEBT")) a.debt = (a.debt == null ? 0 : a.debt) + (double) priced.get("totalPrice");
        }
        return map("id", co.id, "currency", currency("code"), "orders", priced.get("orders"),
                "totalPrice", priced.get("totalPrice"), "totalVATAmount", priced.get("totalVAT"), "paymentMethod", co.paymentMethod,
                "paid", paid.contains(co.id));
    }

    /**
     * Orders per branch. A wholesale campaign on any line rules out coupon and membership; else the
     * coupon applies, and the membership discount too unless the coupon takes money off. Points go on
     * the first order.
     */
    private Map<String, Object> price(Checkout co) {
        Account a = co.account;
        boolean anyCampaign = false;
        for (Line l : co.lines) anyCampaign |= !l.flashSale && campaign(l) != null;
        Coupon coupon = anyCampaign ? null : co.coupon;
        List<Object> orders = new ArrayList<>();
        double grandTotal = 0;
        double totalShipping = 0;
        double totalVat = 0;
        long totalEarn = 0;
        double pointsLeft = co.usePoint * data.store.loyalty.exchangeAmount;
        for (Branch br : data.branches) {
            List<Line> lines = new ArrayList<>();
            for (Line l : co.lines) if (l.branchId == br.id) lines.add(l);
            if (lines.isEmpty()) continue;
            long orderId = co.id * 100 + orders.size() + 1;
            List<Object> items = new ArrayList<>();
            List<Object> wholesales = new ArrayList<>();
            double subTotal = 0;
            double discount = 0;
            double vat = 0;
            for (Line l : lines) {
                Product pr = product(l);
                Variation v = variation(l);
                double total = lineTotal(l, a.logged);
                subTotal += total;
                vat += total * pr.vatRate / 100;
                items.add(map("itemId", l.itemId, "modelId", l.modelId, "itemName", pr.name, "modelName", v == null ? null : v.name,
                        "quantity", l.quantity, "price", total / l.quantity,
                        "currency", currency("symbol"),
                        "flashSaleAmount", l.flashSale ? (regularPrice(l) - price(l, false)) * l.quantity : 0, "vouchers", List.of()));
                Campaign c = l.flashSale ? null : campaign(l);
                if (c != null) {
                    double amount = total * c.discountPercent / 100;
                    discount += amount;
                    wholesales.add(map("cartItemId", l.id, "itemId", l.itemId, "modelId", l.modelId, "promoAmount", amount));
                }
            }
            List<Object> coupons = new ArrayList<>();
            if (coupon != null) {
                boolean covers = false;
                for (Line l : lines) covers |= coupon.productIds.contains(l.itemId);
                if (covers) coupons = couponItems(coupon, lines, a.logged);
                for (Object o : coupons) discount += (double) ((Map<?, ?>) o).get("promoAmount");
            }
            List<Object> memberships = new ArrayList<>();
            if (!anyCampaign && (coupon == null || coupon.type.equals("FREE_SHIPPING"))) {
                double amount = (double) membership(a, lines).get("promoAmount");
                if (amount > 0) {
                    discount += amount;
                    memberships.add(map("promoAmount", amount));
                }
            }
            double points = Math.min(pointsLeft, subTotal - discount + vat);
            pointsLeft -= points;
            List<Object> deliveryOrders = new ArrayList<>();
            Map<String, Object> chosen = null;
            for (Delivery d : data.deliveryMethods) {
                double fee = d.fee;
                if (br.freeShipping.enable && subTotal - discount >= br.freeShipping.minimumAmount) fee = 0;
                else if (!coupons.isEmpty() && coupon.type.equals("FREE_SHIPPING") && coupon.providers.contains(d.serviceName)) {
                    fee = Math.max(0, fee - coupon.cap);
                }
                Map<String, Object> option = map("id", d.id, "serviceName", d.serviceName, "fee", fee, "originalFee", d.fee);
                deliveryOrders.add(option);
                if (chosen == null || Long.valueOf(d.id).equals(co.delivery.get(orderId))) chosen = option;
            }
            double shipping = (double) chosen.get("fee");
            double total = subTotal - discount - points + vat + shipping;
            long earn = data.store.loyalty.enabled && a.logged ? (long) (Math.max(0, subTotal - discount - points) / data.store.loyalty.earnAmount) : 0;
            orders.add(map("id", orderId, "type", "PRODUCT", "branch", map("id", br.id, "name", br.name), "seller", br.seller,
                    "deliveryInfo", co.deliveryInfo, "orderItems", items, "itemCount", lines.size(), "note", co.notes.get(orderId),
                    "deliveryOrderGroups", List.of(map("deliveryOrders", deliveryOrders)), "deliveryOrder", chosen,
                    "freeShipping", shipping < (double) chosen.get("originalFee"), "earnPoint", earn, "usePoint", points > 0 ? co.usePoint : 0,
                    "gsOrderWholesales", wholesales, "gsOrderMemberships", memberships, "gsOrderCoupons", coupons,
                    "gsOrderPoints", points > 0 ? List.of(map("promoAmount", points)) : List.of(),
                    "orderBankInfo", "BANK_TRANSFER".equals(co.paymentMethod) ? data.store.bankAccount : null));
            grandTotal += total;
            totalShipping += shipping;
            totalVat += vat;
            totalEarn += earn;
        }
        return map("orders", orders, "totalPrice", grandTotal, "totalShippingFee", totalShipping, "totalVAT", totalVat, "earnPoint", totalEarn);
    }

    /** The payment provider's page; its link back to the shop is payment/return, with PayPal's approve id as token. */
    private String paymentPage(String provider, Checkout co) {
        String back = url() + "payment/return?provider=" + provider + "&orderGroupId=" + co.id + "&token=PAYID-" + co.id;
        return "<html><body><h1>" + provider + " payment</h1><p>Order " + co.id + ": " + (long) (double) price(co).get("totalPrice")
                + " " + currency("code") + "</p><a id=\"return\" href=\"" + back
                + "\">Return to the shop</a></body></html>";
    }

    private Product product(Line l) {
        for (Product p : data.products) if (p.id == l.itemId) return p;
        throw error(404, "error.product.notFound", "Product not found", null);
    }

    private Variation variation(Line l) {
        if (product(l).models != null) for (Variation v : product(l).models) if (v.id == l.modelId) return v;
        return null;
    }

    private double regularPrice(Line l) {
        return variation(l) != null ? variation(l).price : product(l).price;
    }

    private long stock(Line l) {
        return variation(l) != null ? variation(l).stock : product(l).stock;
    }

    /** The cart price: the flash-sale price while the line was added in a flash sale, else the wholesale tier (signed in) or the regular price. */
    private double price(Line l, boolean withTier) {
        if (l.flashSale && product(l).flashSale != null) return product(l).flashSale.price;
        Tier t = withTier && campaign(l) == null ? tier(l) : null;
        return t != null ? t.price : regularPrice(l);
    }

    private double lineTotal(Line l, boolean withTier) {
        return price(l, withTier) * l.quantity;
    }

    private Campaign campaign(Line l) {
        for (Campaign c : data.wholesaleCampaigns) if (c.productIds.contains(l.itemId) && l.quantity >= c.minQuantity) return c;
        return null;
    }

    private Tier tier(Line l) {
        Tier best = null;
        for (Tier t : data.wholesalePricing) {
            if (t.itemId == l.itemId && t.modelId == l.modelId && l.quantity >= t.minQuantity && (best == null || t.minQuantity > best.minQuantity)) best = t;
        }
        return best;
    }

    private Coupon coupon(String code) {
        for (Coupon c : data.coupons) if (c.code.equalsIgnoreCase(code) && c.productType.equals("PRODUCT")) return c;
        throw error(400, "error.coupon.notFound", "Coupon code not found", null);
    }

    private Account account(Predicate<Account> test) {
        Account a = find(data.accounts, test);
        if (a == null) throw error(404, "error.account.notFound", "Account not found", null);
        return a;
    }

    private static <T> T find(List<T> list, Predicate<T> test) {
        for (T t : list) if (test.test(t)) return t;
        return null;
    }

    private Checkout checkout(long id) {
        Checkout co = checkouts.get(id);
        if (co == null) throw error(404, "error.checkout.notFound", "Checkout not found", null);
        return co;
    }

    private Line line(Account a, long id) {
        for (Line l : a.cart) if (l.id == id) return l;
        throw error(404, "error.cart.itemNotFound", "Cart item not found", null);
    }

    private List<Line> lines(Account a, JsonArray ids) {
        Set<Long> wanted = new HashSet<>();
        if (ids != null) for (JsonElement e : ids) wanted.add(e.getAsLong());
        List<Line> lines = new ArrayList<>();
        for (Line l : a.cart) if (wanted.contains(l.id)) lines.add(l);
        return lines;
    }

    private static Long cartItemId(JsonObject o) {
        JsonElement id = opt(o, "shopCartItemId") != null ? opt(o, "shopCartItemId") : opt(o, "id");
        return id == null ? null : id.getAsLong();
    }

    /** A number of the request, -1 when absent (as for a model id). */
    private static long num(JsonObject o, String key) {
        return opt(o, key) != null ? o.get(key).getAsLong() : -1;
    }

    private static JsonElement opt(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key) : null;
    }

    private static Line requestLine(JsonObject o) {
        Line l = new Line();
        l.itemId = num(o, "itemId");
        l.modelId = num(o, "modelId");
        l.quantity = num(o, "quantity");
        return l;
    }

    private void checkStock(Line l, long quantity) {
        if (quantity > stock(l)) {
            throw error(400, "error.cart.quantityExceedsStock", "Not enough stock", List.of(map("cartItemId", l.id,
                    "itemId", l.itemId, "modelId", l.modelId, "message", "error.cart.quantityExceedsStock", "stock", stock(l))));
        }
    }

    private static double couponAmount(Coupon c, double total) {
        return c.type.equals("FIXED_AMOUNT") ? Math.min(c.value, total) : c.type.equals("PERCENTAGE") ? total * c.value / 100 : 0;
    }

    private String currency(String key) {
        return data.store.currency.get(key).getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                String[] parts = kv.split("=", 2);
                q.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Fail error(int status, String message, String title, List<Object> cartItemErrors) {
        Map<String, Object> body = map("status", status, "message", message, "title", title);
        if (cartItemErrors != null) body.put("cartItemErrors", cartItemErrors);
        return new Fail(status, body);
    }

    private static class Fail extends RuntimeException {
        final int status;
        final Map<String, Object> body;

        Fail(int status, Map<String, Object> body) {
            super((String) body.get("message"));
            this.status = status;
            this.body = body;
        }
    }

    private static class Data {
        Store store;
        List<Branch> branches;
        List<Product> products;
        List<Campaign> wholesaleCampaigns;
        List<Tier> wholesalePricing;
        Membership membership;
        List<Coupon> coupons;
        List<Delivery> deliveryMethods;
        List<Account> accounts;
    }

    private static class Store {
        long id;
        String logo, colorPrimary;
        JsonObject currency, bankAccount;
        boolean allowCheckoutWithoutAccount;
        Loyalty loyalty;
        List<String> paymentOptions, partnerCodes;
        long checkoutExpirySeconds;
    }

    private static class Loyalty {
        boolean enabled, checkouted;
        double exchangeAmount, earnAmount;
    }

    private static class Branch {
        long id;
        String name;
        JsonObject seller;
        FreeShipping freeShipping;
    }

    private static class FreeShipping {
        boolean enable;
        double minimumAmount;
    }

    private static class Product {
        long id, stock;
        String name;
        double price, vatRate;
        boolean deposit;
        FlashSale flashSale;
        List<Variation> models;
    }

    private static class Variation {
        long id, stock;
        String name;
        double price;
    }

    private static class FlashSale {
        double price;
        String endsAt;
    }

    private static class Campaign {
        List<Long> productIds;
        long minQuantity;
        double discountPercent;
    }

    private static class Tier {
        long itemId, modelId, minQuantity;
        double price;
    }

    private static class Membership {
        double discountPercent;
    }

    private static class Coupon {
        long id;
        String code, name, type, productType, conditions;
        double value, cap;
        List<Long> productIds;
        List<String> providers;
    }

    private static class Delivery {
        long id;
        String serviceName;
        double fee;
    }

    private static class Account {
        long id, points;
        String token, langKey;
        boolean logged, member;
        int loginType;
        Double debt;
        JsonObject deliveryInfo;
        List<Line> cart;
    }

    private static class Line {
        long id, itemId, modelId, branchId, quantity;
        boolean flashSale;
    }

    private static class Checkout {
        long id;
        Account account;
        List<Line> lines;
        Coupon coupon;
        double usePoint;
        String partnerCode, paymentMethod;
        long createdAt;
        JsonObject deliveryInfo;
        List<String> paymentOptions;
        boolean confirmed, completed;
        final Map<Long, Long> delivery = new HashMap<>();
        final Map<Long, String> notes = new HashMap<>();
    }
}
