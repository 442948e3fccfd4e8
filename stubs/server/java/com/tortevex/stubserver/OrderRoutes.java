package com.tortevex.stubserver;

import static com.tortevex.stubserver.StubServer.dbl;
import static com.tortevex.stubserver.StubServer.num;
import static com.tortevex.stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's paths for carts, order confirmation, payment, scan-to-pay, orders and after-sale.
 *
 * Tables (rows carry the member's "memberId" as a number):
 * - carts: the fields of cart/mode/CartGoodListInfo (cartId = id) plus merchantId, merchantName and wareHouseNo
 *   of the shop; as CartFragment sorts them, a good that can be bought is charName "普通" with isLose 1.
 * - orders: one row a shop's order, the fields of mine/model/OrderDetailModel.OrderInfo (orderId = id) plus
 *   parentOrderNo (the number submit-order answers, shared by the shops of one submit) and kuaiDiDataList
 *   (the tracking lines of WuliuInfoModel); recordList holds OnlineOrderDetailModel.RecordInfo rows.
 *   orderStatus is the text the screens compare: 待付款, 待发货, 待收货, 已收货, 已完成, 已关闭.
 *   orderChar follows the good's kind: 1 普通, 2 秒杀, 3 团购, 4 积分, 5 消费卡 (4 and 5 are paid in points).
 * - payments: the split generatePrePayOrder accepted for an order number (realPay, pointPay).
 * - refunds: OnlineOrderDetailModel.ApproveInfo rows of refund requests (status 0 pending, 3 revoked) plus
 *   memberId and trackList (ReturnDetailRecordModel.TrackInfo).
 * - refundReasons: ReasonInfo rows; reasonId is id and starts at 3, as ApplyRefoundActivity sends index + 3.
 * - wuliuCompanies: WuliuInfoModel.WuliuCompany rows.
 * - declarations: settled scan-to-pay declarations, mine/model/ReportModel.ReportInfo fields plus memberId,
 *   merchantId and payType; pendingDeclarations: the same, submitted with an online part still unpaid.
 * Read here, owned by other parts: members (paying takes points from a pot: totalPoints, consumerCardPoints for
 * consume-card goods, scanCodePoints for declarations), addresses, merchants (scan-to-pay), goods, specStocks,
 * goodSeckills and goodGroups (a buy-now line is priced from them); pointRecords and goodAppraises get a row when
 * points are paid or an order is reviewed.
 */
class OrderRoutes {

    /** Points per 100 of money, as every screen computes it. */
    static final double SCALE = 80;

    private static final String CART = "/mobile/buyer/view/shoppingCart/";
    private static final String ORDER = "/mobile/buyer/after/order/";
    private static final String DECLARATION = "/mobile/buyer/after/declaration/";

    static void register(StubServer server) {
        server.route(CART + "shoppingCart-add", r -> cartAdd(server, r));
        server.route(CART + "shoppingCart-list", r -> cartList(server, r));
        server.route(CART + "changGoodNum", r -> cartNum(server, r));
        server.route(CART + "shoppingCart-delete", r -> cartDelete(server, r));
        server.route("/mobile/buyer/after/receiveAdderss/getReceiveAddressDefault", r -> defaultAddress(server, r));
        server.route("/mobile/buyer/view/good/get-freight", r -> freightAnswer(server, r));
        server.route("/mobile/buyer/view/good/submit-order", r -> submitOrder(server, r));
        server.route(ORDER + "order-pay-info", r -> payInfo(server, r));
        server.route(ORDER + "generatePrePayOrder", r -> prePay(server, r));
        server.route("/mobile/view/pay/app-pay-execute", r -> payExecute(server, r));
        server.route("/mobile/buyer/after/merchant/getMerchant", r -> merchantForScan(server, r));
        server.route(DECLARATION + "declaration-submit", r -> declarationSubmit(server, r));
        server.route(DECLARATION + "declaration-toOnlinePay", r -> declarationOnline(server, r));
        server.route(ORDER + "order-list", r -> orderList(server, r));
        server.route(ORDER + "order-detail", r -> orderDetail(server, r));
        server.route(ORDER + "canel-order", r -> cancelOrder(server, r));
        server.route(ORDER + "confirm-order", r -> confirmOrder(server, r));
        server.route(ORDER + "order-delivery", r -> delivery(server, r));
        server.route(ORDER + "appraise", r -> appraise(server, r));
        server.route(ORDER + "addAppraise", r -> addAppraise(server, r));
        server.route(ORDER + "apply-money-refund", r -> refundForm(server, r));
        server.route(ORDER + "apply-money-add", r -> refundAdd(server, r));
        server.route(ORDER + "apply-money-detail", r -> refundDetail(server, r));
        server.route(ORDER + "cancel-apply-money", r -> refundCancel(server, r));
    }

    // ---------------------------------------------------------------- carts

    private static JsonObject cartAdd(StubServer server, StubServer.Request r) {
        long memberId = r.getLong("memberId", 0);
        JsonObject good = Catalogue.good(server, r.getLong("goodId", 0));
        String spec = r.get("spec", "");
        int num = r.getInt("goodNum", 0);
        if (server.find("members", memberId) == null) {
            return StubServer.fail(4, "请先登录");
        }
        if (good == null || dbl(good, "goodShelfStatus") == 2) {
            return StubServer.fail(0, "商品不存在或已下架");
        }
        JsonObject row = null;
        for (JsonObject cart : rowsOf(server, "carts", memberId)) {
            if (num(cart, "goodId") == num(good, "id") && spec.equals(text(cart, "cartSpec"))) {
                row = cart;
            }
        }
        int total = num + (row == null ? 0 : (int) dbl(row, "cartGoodNum"));
        if (num < 1 || total > Catalogue.specStore(server, good, spec)) {
            return StubServer.fail(0, "库存不足");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("memberId", memberId);
            row.addProperty("goodId", num(good, "id"));
            for (String key : new String[]{"merchantId", "merchantName", "wareHouseNo", "goodName", "goodMainPics", "charName"}) {
                row.add(key, good.get(key));
            }
            row.addProperty("cartSpec", spec);
            row.addProperty("goodPrice0", Catalogue.specPrice(server, good, spec));
            row.addProperty("store0", (int) Catalogue.specStore(server, good, spec));
            row.addProperty("isLose", 1);
            row.addProperty("isDelete", 0);
            server.insert("carts", row);
        }
        row.addProperty("cartGoodNum", total);
        return StubServer.ok("加入购物车成功", null);
    }

    private static JsonObject cartList(StubServer server, StubServer.Request r) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : rowsOf(server, "carts", r.getLong("memberId", 0))) {
            rows.add(row);
        }
        Map<Long, JsonObject> shops = new LinkedHashMap<>();
        for (JsonElement e : StubServer.page(rows, r.getInt("pageNum", 1), r.getInt("pageSize", 100))) {
            JsonObject row = e.getAsJsonObject();
            JsonObject shop = shops.get(num(row, "merchantId"));
            if (shop == null) {
                shop = new JsonObject();
                shop.addProperty("merchantId", num(row, "merchantId"));
                shop.add("merchantName", row.get("merchantName"));
                shop.add("wareHouseNo", row.get("wareHouseNo"));
                shop.add("cartGoodsList", new JsonArray());
                shops.put(num(row, "merchantId"), shop);
            }
            JsonObject good = row.deepCopy();
            good.addProperty("cartId", num(row, "id"));
            shop.getAsJsonArray("cartGoodsList").add(good);
        }
        JsonArray list = new JsonArray();
        shops.values().forEach(list::add);
        JsonObject content = new JsonObject();
        content.add("shoppingCartList", list);
        return StubServer.ok("成功", content);
    }

    private static JsonObject cartNum(StubServer server, StubServer.Request r) {
        JsonObject row = server.find("carts", r.getLong("cartId", 0));
        int num = r.getInt("goodsNum", 0);
        if (row == null) {
            return StubServer.fail(0, "购物车中没有该商品");
        }
        if (num < 1) {
            return StubServer.fail(0, "商品数量至少为1");
        }
        if (num > dbl(row, "store0")) {
            return StubServer.fail(0, "库存不足");
        }
        row.addProperty("cartGoodNum", num);
        return StubServer.ok("修改成功", null);
    }

    private static JsonObject cartDelete(StubServer server, StubServer.Request r) {
        int removed = 0;
        for (String id : r.get("cartId", "").split(",")) {
            JsonObject row = id.trim().matches("\\d+") ? server.find("carts", Long.parseLong(id.trim())) : null;
            if (row != null) {
                server.table("carts").remove(row);
                removed++;
            }
        }
        return removed == 0 ? StubServer.fail(0, "请选择要删除的商品") : StubServer.ok("删除成功", null);
    }

    // ---------------------------------------------------------------- order confirm

    private static JsonObject defaultAddress(StubServer server, StubServer.Request r) {
        for (JsonObject row : rowsOf(server, "addresses", r.getLong("memberId", 0))) {
            if (dbl(row, "isDefault") == 1) {
                return StubServer.ok("成功", row);
            }
        }
        // code 0: OrderConfirmActivity then asks for an address
        return StubServer.fail(0, "请先设置收货地址");
    }

    private static JsonObject freightAnswer(StubServer server, StubServer.Request r) {
        JsonObject json;
        try {
            json = JsonParser.parseString(r.get("jsonStr", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.fail(0, "参数错误");
        }
        List<Long> goodIds = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("goodIdAndNum")) {
            goodIds.add(num(e.getAsJsonObject(), "goodId"));
        }
        return StubServer.ok("成功", money(freight(server, goodIds)));
    }

    /** A shop's freight: the highest starting fare among its goods (goods it doesn't know add nothing). */
    private static double freight(StubServer server, List<Long> goodIds) {
        double freight = 0;
        for (long goodId : goodIds) {
            JsonObject good = Catalogue.good(server, goodId);
            if (good != null) {
                freight = Math.max(freight, dbl(good, "startingFare"));
            }
        }
        return freight;
    }

    private static JsonObject submitOrder(StubServer server, StubServer.Request r) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(r.get("orderMsg", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.fail(0, "订单信息有误");
        }
        long memberId = num(msg, "memberId");
        JsonObject address = server.find("addresses", num(msg, "addressId"));
        if (address == null || num(address, "memberId") != memberId) {
            return StubServer.fail(0, "请先添加收货地址");
        }
        JsonArray shops = msg.has("shopOrder") ? msg.getAsJsonArray("shopOrder") : new JsonArray();
        if (shops.size() == 0) {
            return StubServer.fail(0, "请选择商品");
        }
        // check every line before anything changes
        List<JsonObject> orders = new ArrayList<>();
        List<JsonObject> usedCarts = new ArrayList<>();
        long recordId = nextRecordId(server);
        for (JsonElement s : shops) {
            JsonObject shop = s.getAsJsonObject();
            JsonArray records = new JsonArray();
            List<Long> goodIds = new ArrayList<>();
            double goods = 0;
            int orderChar = 1;
            JsonObject firstGood = null;
            for (JsonElement l : shop.getAsJsonArray("goodOrderList")) {
                JsonObject line = l.getAsJsonObject();
                int n = (int) dbl(line, "goodNum");
                long cartId = num(line, "shoppingCartId");
                JsonObject cart = cartId == 0 ? null : server.find("carts", cartId);
                JsonObject good = Catalogue.good(server, num(line, "goodId"));
                if (cartId != 0 && (cart == null || num(cart, "memberId") != memberId)) {
                    return StubServer.fail(0, "购物车商品已失效");
                }
                if (cart == null && good == null) {
                    return StubServer.fail(0, "商品不存在或已下架");
                }
                if (n < 1) {
                    return StubServer.fail(0, "您的商品数量为0");
                }
                String spec = text(line, "specifi");
                if ("null".equals(spec)) {
                    spec = "";
                }
                JsonObject record = new JsonObject();
                record.addProperty("recordId", recordId++);
                record.addProperty("goodId", num(line, "goodId"));
                record.addProperty("merchantId", num(shop, "merchantId"));
                if (cart != null) {
                    record.add("goodName", cart.get("goodName"));
                    record.addProperty("unitPrice", dbl(cart, "goodPrice0"));
                    record.add("mainPic", cart.get("goodMainPics"));
                    record.add("charName", cart.get("charName"));
                    usedCarts.add(cart);
                } else {
                    if (n > Catalogue.store(server, good, spec)) {
                        return StubServer.fail(0, "库存不足");
                    }
                    record.addProperty("goodName", text(good, "goodName"));
                    record.addProperty("unitPrice", Catalogue.price(server, good, spec));
                    record.addProperty("mainPic", text(good, "goodMainPics"));
                    record.addProperty("charName", Catalogue.kind(server, good));
                    if (firstGood == null) {
                        firstGood = good;
                    }
                }
                record.addProperty("spec", spec);
                record.addProperty("num", n);
                record.addProperty("totalAmount", round(dbl(record, "unitPrice") * n));
                record.addProperty("isAfterSale", 0);
                record.addProperty("afterSaleType", 0);
                if (records.size() == 0) {
                    orderChar = orderChar(text(record, "charName"));
                }
                goods += dbl(record, "totalAmount");
                goodIds.add(num(line, "goodId"));
                records.add(record);
            }
            double freight = freight(server, goodIds);
            JsonObject order = new JsonObject();
            order.addProperty("memberId", memberId);
            order.addProperty("merchantId", num(shop, "merchantId"));
            // the shop as its goods name it (the cart keeps what the good said when it was added)
            JsonObject named = firstGood != null ? firstGood : usedCarts.get(usedCarts.size() - 1);
            String wareHouseNo = text(named, "wareHouseNo");
            order.addProperty("merchantName", text(named, "merchantName"));
            order.addProperty("wareHouseNo", wareHouseNo);
            order.addProperty("merchantNumber", wareHouseNo);
            order.addProperty("orderStatus", "待付款");
            order.addProperty("orderChar", orderChar);
            order.addProperty("freight", freight);
            order.addProperty("totalAmount", round(goods + freight));
            order.addProperty("pointsNum", isPointsOrder(orderChar) ? round(goods * 100 / SCALE) : 0);
            order.addProperty("dikouMoney", 0);
            order.addProperty("dikouPoints", 0);
            String leave = text(shop, "leaveMsg");
            order.addProperty("leaveWord", "null".equals(leave) ? "" : leave);
            for (String key : new String[]{"receiveName", "phoneNo", "province", "city", "country", "detailAddr", "postcode"}) {
                order.add(key, address.get(key));
            }
            order.addProperty("commitTime", System.currentTimeMillis());
            order.addProperty("isAppraise", 0);
            order.addProperty("isAfterSale", 0);
            order.add("recordList", records);
            orders.add(order);
        }
        String parentNo = "P" + number(server);
        for (JsonObject order : orders) {
            server.insert("orders", order);
            order.addProperty("orderId", num(order, "id"));
            order.addProperty("orderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", num(order, "id")));
            order.addProperty("subOrderNo", text(order, "orderNo"));
            order.addProperty("parentOrderNo", parentNo);
            for (JsonElement rec : order.getAsJsonArray("recordList")) {
                rec.getAsJsonObject().addProperty("orderId", num(order, "id"));
            }
        }
        // ordered goods leave the cart
        for (JsonObject cart : usedCarts) {
            server.table("carts").remove(cart);
        }
        // msg carries the order number (OrderConfirmActivity passes it on as orderNo)
        return StubServer.ok(parentNo, null);
    }

    // ---------------------------------------------------------------- payment

    /** The orders of a number: a parent number (all its shops) or one shop's order number. */
    private static List<JsonObject> ordersOf(StubServer server, String orderNo) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : server.table("orders")) {
            JsonObject row = e.getAsJsonObject();
            if (orderNo.equals(text(row, "orderNo")) || orderNo.equals(text(row, "parentOrderNo"))) {
                orders.add(row);
            }
        }
        return orders;
    }

    private static List<JsonObject> unpaid(StubServer server, String orderNo) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : ordersOf(server, orderNo)) {
            if ("待付款".equals(text(order, "orderStatus"))) {
                orders.add(order);
            }
        }
        return orders;
    }

    private static JsonObject payInfo(StubServer server, StubServer.Request r) {
        long memberId = r.getLong("memberId", 0);
        List<JsonObject> orders = unpaid(server, r.get("orderNo", ""));
        orders.removeIf(order -> num(order, "memberId") != memberId);
        if (orders.isEmpty()) {
            return StubServer.fail(0, "订单不存在或已支付");
        }
        JsonObject parent = orders.get(0).deepCopy();
        double total = 0;
        double freight = 0;
        List<String> subs = new ArrayList<>();
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            total += dbl(order, "totalAmount");
            freight += dbl(order, "freight");
            subs.add(text(order, "orderNo"));
            list.add(order);
        }
        parent.addProperty("orderNo", r.get("orderNo", ""));
        parent.addProperty("totalAmount", round(total));
        parent.addProperty("freight", round(freight));
        parent.addProperty("subOrderNo", String.join(",", subs));
        parent.remove("recordList");
        JsonObject content = new JsonObject();
        content.add("parentOrder", parent);
        content.add("orderList", list);
        return StubServer.ok("成功", content);
    }

    /** The member's pot that pays an order's points: consume-card points for consume-card goods. */
    private static String pot(List<JsonObject> orders) {
        return dbl(orders.get(0), "orderChar") == 5 ? "consumerCardPoints" : "totalPoints";
    }

    private static JsonObject prePay(StubServer server, StubServer.Request r) {
        String orderNo = r.get("orderNo", "");
        List<JsonObject> orders = unpaid(server, orderNo);
        if (orders.isEmpty()) {
            return StubServer.fail(0, "订单不存在或已支付");
        }
        JsonObject member = server.find("members", num(orders.get(0), "memberId"));
        double realPay = r.getDouble("realPay", -1);
        double pointPay = r.getDouble("pointPay", -1);
        double total = 0;
        double freight = 0;
        for (JsonObject order : orders) {
            total += dbl(order, "totalAmount");
            freight += dbl(order, "freight");
        }
        if (realPay < 0 || pointPay < 0) {
            return StubServer.fail(0, "支付金额有误");
        }
        if (isPointsOrder((int) dbl(orders.get(0), "orderChar"))) {
            // points pay the goods, money the freight
            if (Math.abs(realPay - freight) > 0.01 || Math.abs(pointPay - (total - freight) * 100 / SCALE) > 0.01) {
                return StubServer.fail(0, "支付金额有误");
            }
        } else if (Math.abs(realPay + pointPay * SCALE / 100 - total) > 0.01
                || pointPay * SCALE / 100 > total - freight + 0.01) {
            return StubServer.fail(0, "支付金额有误");
        }
        if (pointPay > 0) {
            if (member == null || text(member, "paymentPassword").isEmpty()) {
                return StubServer.fail(0, "请先设置支付密码");
            }
            if (!text(member, "paymentPassword").equalsIgnoreCase(r.get("password", ""))) {
                return StubServer.fail(0, "支付密码错误");
            }
            if (pointPay > dbl(member, pot(orders)) + 0.001) {
                return StubServer.fail(0, "您的可用积分不足");
            }
        }
        for (JsonElement e : server.table("payments")) {
            if (orderNo.equals(text(e.getAsJsonObject(), "orderNo"))) {
                server.table("payments").remove(e);
                break;
            }
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("orderNo", orderNo);
        payment.addProperty("memberId", num(orders.get(0), "memberId"));
        payment.addProperty("realPay", round(realPay));
        payment.addProperty("pointPay", round(pointPay));
        server.insert("payments", payment);
        return StubServer.ok("成功", null);
    }

    private static JsonObject payExecute(StubServer server, StubServer.Request r) {
        String orderNo = r.get("orderNo", "");
        List<JsonObject> orders = unpaid(server, orderNo);
        JsonObject payment = null;
        for (JsonElement e : server.table("payments")) {
            if (orderNo.equals(text(e.getAsJsonObject(), "orderNo"))) {
                payment = e.getAsJsonObject();
            }
        }
        if (orders.isEmpty()) {
            return StubServer.fail(0, "订单不存在或已支付");
        }
        if (payment == null) {
            return StubServer.fail(0, "请先确认支付信息");
        }
        int payType = r.getInt("payType", -1);
        double realPay = dbl(payment, "realPay");
        if (payType == 0) {
            if (realPay > 0) {
                return StubServer.fail(0, "还需支付" + money(realPay) + "元");
            }
            double points = dbl(payment, "pointPay");
            String pot = pot(orders);
            if (!takePoints(server, num(orders.get(0), "memberId"), pot, points,
                    pot.equals("consumerCardPoints") ? 3 : 0, "订单支付：" + orderNo)) {
                return StubServer.fail(0, "您的可用积分不足");
            }
            long now = System.currentTimeMillis();
            for (JsonObject order : orders) {
                order.addProperty("orderStatus", "待发货");
                order.addProperty("payTime", now);
                order.addProperty("payWay", "积分支付");
                if (!isPointsOrder((int) dbl(order, "orderChar"))) {
                    // points this order took, at its share of the whole
                    double share = points * dbl(order, "totalAmount") / totalOf(orders);
                    order.addProperty("dikouPoints", round(share));
                    order.addProperty("dikouMoney", round(share * SCALE / 100));
                }
            }
            server.table("payments").remove(payment);
            return StubServer.ok("支付成功", null);
        }
        return onlinePay(payType, 1, 3, 2, orderNo, realPay);
    }

    /**
     * What a pay channel needs to start: Alipay an order string, UnionPay a tn, WeChat its request
     * fields. Nothing is paid here: the channel's stand-ins answer unpaid.
     */
    private static JsonObject onlinePay(int payType, int zfb, int wx, int yl, String no, double amount) {
        if (payType == zfb) {
            return StubServer.ok("成功", "partner=\"2088000000000000\"&out_trade_no=\"" + no + "\"&subject=\"八谷商城\""
                    + "&total_fee=\"" + money(amount) + "\"&sign=\"stand-in\"");
        } else if (payType == yl) {
            return StubServer.ok("成功", "tn" + no);
        } else if (payType == wx) {
            JsonObject content = new JsonObject();
            content.addProperty("appid", "wx0000000000000000");
            content.addProperty("partnerid", "1000000000");
            content.addProperty("prepayid", "wx" + no);
            content.addProperty("noncestr", no);
            content.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            content.addProperty("sign", "stand-in");
            return StubServer.ok("成功", content);
        }
        return StubServer.fail(0, "请选择支付方式");
    }

    /** Takes points from the member's pot and records it in the point list; false if not enough. */
    private static boolean takePoints(StubServer server, long memberId, String pot, double points, int pointsType, String content) {
        JsonObject member = server.find("members", memberId);
        if (member == null || points > dbl(member, pot) + 0.001) {
            return false;
        }
        if (points <= 0) {
            return true;
        }
        member.addProperty(pot, round(Math.max(0, dbl(member, pot) - points)));
        JsonObject record = new JsonObject();
        record.addProperty("memberId", memberId);
        record.addProperty("pointsType", pointsType);
        record.addProperty("type", 0);
        record.addProperty("points", round(points));
        record.addProperty("content", content);
        record.addProperty("time", System.currentTimeMillis());
        server.insert("pointRecords", record);
        return true;
    }

    // ---------------------------------------------------------------- scan to pay

    private static JsonObject merchantForScan(StubServer server, StubServer.Request r) {
        JsonObject merchant = server.find("merchants", r.getLong("merchantId", 0));
        JsonObject member = server.find("members", r.getLong("memberId", 0));
        if (merchant == null) {
            return StubServer.fail(0, "商户不存在");
        }
        if (member == null) {
            return StubServer.fail(0, "请先登录");
        }
        JsonObject shown = member.deepCopy();
        shown.remove("password");
        JsonObject content = new JsonObject();
        content.add("merchant", merchant);
        content.add("member", shown);
        content.addProperty("merchantName", text(merchant, "merchantName"));
        content.addProperty("number", "BD" + number(server));
        return StubServer.ok("成功", content);
    }

    private static JsonObject findDeclaration(StubServer server, String table, String no) {
        for (JsonElement e : server.table(table)) {
            if (no.equals(text(e.getAsJsonObject(), "declarationrNo"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject declarationSubmit(StubServer server, StubServer.Request r) {
        String no = r.get("declarationrNo", "");
        long memberId = r.getLong("memberId", 0);
        JsonObject member = server.find("members", memberId);
        JsonObject merchant = server.find("merchants", r.getLong("merchantId", 0));
        double total = r.getDouble("totalAmount", 0);
        double score = r.getDouble("score", 0);
        double online = r.getDouble("onlinePay", 0);
        double cash = r.getDouble("cashPay", 0);
        if (no.isEmpty() || findDeclaration(server, "declarations", no) != null
                || findDeclaration(server, "pendingDeclarations", no) != null) {
            return StubServer.fail(0, "报单号无效，请重新扫码");
        }
        if (member == null || merchant == null) {
            return StubServer.fail(0, "商户或会员不存在");
        }
        if (r.get("goodInfo", "").isEmpty()) {
            return StubServer.fail(0, "请输入商品信息");
        }
        if (total <= 0 || Math.abs(score * SCALE / 100 + online + cash - total) > 0.01) {
            return StubServer.fail(0, "支付金额要等于消费金额");
        }
        if (score > 0) {
            if (!text(member, "paymentPassword").equalsIgnoreCase(r.get("paymentPassword", "")) || text(member, "paymentPassword").isEmpty()) {
                return StubServer.fail(0, "支付密码错误");
            }
            if (score > dbl(member, "scanCodePoints") + 0.001) {
                return StubServer.fail(0, "您的扫码付积分不足");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("declarationrNo", no);
        row.addProperty("goodInfo", r.get("goodInfo"));
        row.addProperty("merchantName", text(merchant, "merchantName"));
        row.addProperty("cashPay", money(cash));
        row.addProperty("onlinePay", money(online));
        row.addProperty("score", money(score));
        row.addProperty("totalAmount", money(total));
        row.addProperty("commitTime", System.currentTimeMillis());
        row.addProperty("memberId", memberId);
        row.addProperty("merchantId", num(merchant, "id"));
        row.addProperty("payType", r.getInt("payType", 0));
        if (online > 0) {
            // the online part is paid through a pay channel first
            server.insert("pendingDeclarations", row);
            return StubServer.ok("报单成功", null);
        }
        settleDeclaration(server, row);
        return StubServer.ok("支付成功", null);
    }

    private static void settleDeclaration(StubServer server, JsonObject row) {
        takePoints(server, num(row, "memberId"), "scanCodePoints", dbl(row, "score"), 1,
                "扫码付款：" + text(row, "merchantName"));
        server.table("pendingDeclarations").remove(row);
        row.remove("id");
        server.insert("declarations", row);
    }

    private static JsonObject declarationOnline(StubServer server, StubServer.Request r) {
        JsonObject row = findDeclaration(server, "pendingDeclarations", r.get("declarationrNo", ""));
        if (row == null) {
            return StubServer.fail(0, "报单不存在或已支付");
        }
        // PayByScanActivity numbers its channels 1 Alipay, 2 WeChat, 3 UnionPay
        return onlinePay(r.getInt("payType", 0), 1, 2, 3, text(row, "declarationrNo"), dbl(row, "onlinePay"));
    }

    // ---------------------------------------------------------------- orders

    private static final String[] TAB_STATUS = {null, null, "待付款", "待发货", "待收货"};

    private static JsonObject orderList(StubServer server, StubServer.Request r) {
        int index = r.getInt("index", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rowsOf(server, "orders", r.getLong("memberId", 0))) {
            if (index < 2 || index >= TAB_STATUS.length || TAB_STATUS[index].equals(text(row, "orderStatus"))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong(row -> -num(row, "commitTime")));
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        return StubServer.ok("成功", StubServer.page(all, r.getInt("pageNum", 1), r.getInt("pageSize", 10)));
    }

    /** The member's order of that number, or null. */
    private static JsonObject ownOrder(StubServer server, StubServer.Request r) {
        String orderNo = r.get("orderNo", "");
        for (JsonObject row : rowsOf(server, "orders", r.getLong("memberId", 0))) {
            if (orderNo.equals(text(row, "orderNo"))) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject orderDetail(StubServer server, StubServer.Request r) {
        JsonObject order = ownOrder(server, r);
        if (order == null) {
            return StubServer.fail(0, "订单不存在");
        }
        JsonObject content = order.deepCopy();
        content.remove("kuaiDiDataList");
        // seconds left: to pay (1 day from commit) or to confirm receipt (10 days from shipping)
        long now = System.currentTimeMillis();
        String status = text(order, "orderStatus");
        long left = "待付款".equals(status) ? num(order, "commitTime") + 86400000L - now
                : "待收货".equals(status) ? num(order, "deliveryTime") + 10 * 86400000L - now : 0;
        content.addProperty("time", Math.max(0, left / 1000));
        return StubServer.ok("成功", content);
    }

    private static JsonObject cancelOrder(StubServer server, StubServer.Request r) {
        JsonObject order = ownOrder(server, r);
        if (order == null) {
            return StubServer.fail(0, "订单不存在");
        }
        if (!"待付款".equals(text(order, "orderStatus"))) {
            return StubServer.fail(0, "该订单不能取消");
        }
        order.addProperty("orderStatus", "已关闭");
        order.addProperty("closeReason", r.get("reason", "买家取消"));
        return StubServer.ok("订单已取消", null);
    }

    private static JsonObject confirmOrder(StubServer server, StubServer.Request r) {
        JsonObject order = ownOrder(server, r);
        if (order == null) {
            return StubServer.fail(0, "订单不存在");
        }
        if (!"待收货".equals(text(order, "orderStatus"))) {
            return StubServer.fail(0, "该订单不能确认收货");
        }
        order.addProperty("orderStatus", "已收货");
        order.addProperty("receiveTime", System.currentTimeMillis());
        return StubServer.ok("确认收货成功", null);
    }

    private static JsonObject delivery(StubServer server, StubServer.Request r) {
        JsonObject order = ownOrder(server, r);
        if (order == null) {
            return StubServer.fail(0, "订单不存在");
        }
        JsonObject company = server.find("wuliuCompanies", num(order, "wuliuCompanyId"));
        if (company == null || text(order, "waybillNo").isEmpty()) {
            return StubServer.fail(0, "该订单还没有发货");
        }
        JsonObject shown = order.deepCopy();
        shown.remove("kuaiDiDataList");
        JsonObject content = new JsonObject();
        content.add("kuaiDiDataList", order.has("kuaiDiDataList") ? order.get("kuaiDiDataList") : new JsonArray());
        content.add("order", shown);
        content.add("company", company);
        content.add("wuliuCompany", company);
        return StubServer.ok("成功", content);
    }

    private static JsonObject appraise(StubServer server, StubServer.Request r) {
        JsonObject order = ownOrder(server, r);
        if (order == null) {
            return StubServer.fail(0, "订单不存在");
        }
        String status = text(order, "orderStatus");
        if (!"已收货".equals(status) && !"已完成".equals(status)) {
            return StubServer.fail(0, "确认收货后才能评价");
        }
        JsonObject content = order.deepCopy();
        content.remove("kuaiDiDataList");
        return StubServer.ok("成功", content);
    }

    private static JsonObject addAppraise(StubServer server, StubServer.Request r) {
        long memberId = r.getLong("memberId", 0);
        JsonObject msg;
        try {
            msg = JsonParser.parseString(r.get("appraiseMsg", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.fail(0, "评价信息有误");
        }
        JsonArray list = msg.has("appraiseList") ? msg.getAsJsonArray("appraiseList") : new JsonArray();
        if (list.size() == 0) {
            return StubServer.fail(0, "请对商品进行评价");
        }
        // every good reviewed belongs to one order of the member, received and not yet reviewed
        JsonObject order = null;
        List<JsonObject[]> pairs = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            JsonObject[] found = record(server, num(item, "recordId"));
            if (found == null || num(found[0], "memberId") != memberId || order != null && found[0] != order) {
                return StubServer.fail(0, "订单商品不存在");
            }
            order = found[0];
            if (dbl(item, "score") < 1 || dbl(item, "score") > 3 || text(item, "appraiseContent").isEmpty()) {
                return StubServer.fail(0, "请填写评语");
            }
            pairs.add(new JsonObject[]{found[1], item});
        }
        if (!"已收货".equals(text(order, "orderStatus")) && !"已完成".equals(text(order, "orderStatus"))
                || dbl(order, "isAppraise") == 1) {
            return StubServer.fail(0, "该订单不能评价");
        }
        JsonObject member = server.find("members", memberId);
        boolean anonymous = dbl(msg, "isAnoymity") == 1;
        for (JsonObject[] pair : pairs) {
            JsonObject record = pair[0];
            JsonObject item = pair[1];
            JsonObject comment = new JsonObject();
            comment.addProperty("goodId", String.valueOf(num(record, "goodId")));
            comment.addProperty("merchantId", String.valueOf(num(order, "merchantId")));
            comment.addProperty("content", text(item, "appraiseContent"));
            comment.addProperty("spec", text(record, "spec"));
            comment.addProperty("orderGoodRecordId", String.valueOf(num(record, "recordId")));
            comment.addProperty("avatarUrl", anonymous || member == null ? "" : text(member, "avatarUrl"));
            comment.addProperty("replyContent", "");
            comment.addProperty("nickName", anonymous || member == null ? "匿名用户" : text(member, "nickName"));
            comment.addProperty("TYPE", 0);
            comment.addProperty("merberId", memberId);
            // the app rates 3 good, 2 middle, 1 bad; the comments count stars (4-5 good, 3 middle, 1-2 bad)
            int score = (int) dbl(item, "score");
            comment.addProperty("score", score == 3 ? 5 : score == 2 ? 3 : 1);
            comment.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonArray pics = new JsonArray();
            for (String pic : text(item, "picUrl").split(",")) {
                if (!pic.isEmpty()) {
                    pics.add(pic);
                }
            }
            comment.add("shareOrderPics", pics);
            Catalogue.addComment(server, comment);
            JsonObject appraise = new JsonObject();
            appraise.addProperty("score", (int) dbl(item, "score"));
            appraise.addProperty("content", text(item, "appraiseContent"));
            appraise.addProperty("shareOrderPics", text(item, "picUrl"));
            record.add("appraise", appraise);
        }
        JsonObject shopAppraise = new JsonObject();
        shopAppraise.addProperty("serviceScore", (int) dbl(msg, "serviceScore"));
        shopAppraise.addProperty("wuliuScore", (int) dbl(msg, "wuliuScore"));
        shopAppraise.addProperty("describeScore", (int) dbl(msg, "describeScore"));
        order.add("shopAppraise", shopAppraise);
        order.addProperty("isAppraise", 1);
        order.addProperty("orderStatus", "已完成");
        return StubServer.ok("评价成功", null);
    }

    // ---------------------------------------------------------------- refunds before shipping

    /** {order, record} of a record id, or null. */
    private static JsonObject[] record(StubServer server, long recordId) {
        for (JsonElement e : server.table("orders")) {
            JsonObject order = e.getAsJsonObject();
            for (JsonElement rec : order.getAsJsonArray("recordList")) {
                if (num(rec.getAsJsonObject(), "recordId") == recordId) {
                    return new JsonObject[]{order, rec.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** A record as OrderApplyGoodModel.OrderRecordInfo: its goods with its share of the points the order took. */
    private static JsonObject orderRecord(JsonObject order, JsonObject record) {
        JsonObject row = record.deepCopy();
        row.remove("approve");
        double goods = dbl(order, "totalAmount") - dbl(order, "freight");
        double share = goods > 0 ? dbl(record, "totalAmount") / goods : 0;
        row.addProperty("orderNo", text(order, "orderNo"));
        row.addProperty("dikouPoints", money(dbl(order, "dikouPoints") * share));
        row.addProperty("dikouMoney", round(dbl(order, "dikouMoney") * share));
        row.addProperty("afterSaleType", String.valueOf((int) dbl(record, "afterSaleType")));
        return row;
    }

    private static JsonObject ownRecord(StubServer server, StubServer.Request r, JsonObject[] out) {
        JsonObject[] found = record(server, r.getLong("recordId", 0));
        if (found == null || num(found[0], "memberId") != r.getLong("memberId", 0)) {
            return StubServer.fail(0, "订单商品不存在");
        }
        out[0] = found[0];
        out[1] = found[1];
        return null;
    }

    private static JsonObject refundForm(StubServer server, StubServer.Request r) {
        JsonObject[] found = new JsonObject[2];
        JsonObject error = ownRecord(server, r, found);
        if (error != null) {
            return error;
        }
        JsonObject content = new JsonObject();
        content.add("orderRecord", orderRecord(found[0], found[1]));
        content.add("reasonList", server.table("refundReasons"));
        return StubServer.ok("成功", content);
    }

    private static JsonObject pendingRefund(StubServer server, long recordId) {
        for (JsonElement e : server.table("refunds")) {
            JsonObject row = e.getAsJsonObject();
            if (num(row, "recordId") == recordId && dbl(row, "status") == 0) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject refundAdd(StubServer server, StubServer.Request r) {
        JsonObject[] found = new JsonObject[2];
        JsonObject error = ownRecord(server, r, found);
        if (error != null) {
            return error;
        }
        JsonObject order = found[0];
        JsonObject record = found[1];
        JsonObject reason = server.find("refundReasons", r.getLong("reasonId", 0));
        if (!"待发货".equals(text(order, "orderStatus"))) {
            return StubServer.fail(0, "订单已发货，不能申请退款");
        }
        if (pendingRefund(server, num(record, "recordId")) != null) {
            return StubServer.fail(0, "该商品已在退款中");
        }
        if (reason == null) {
            return StubServer.fail(0, "请选择退款原因");
        }
        long now = System.currentTimeMillis();
        JsonObject refund = new JsonObject();
        refund.addProperty("memberId", num(order, "memberId"));
        refund.addProperty("recordId", num(record, "recordId"));
        refund.addProperty("returnMoneyReasonId", num(reason, "id"));
        refund.addProperty("reasonContent", text(reason, "content"));
        refund.addProperty("introduction", r.get("remark", ""));
        refund.addProperty("goodPics", r.get("applyPics", ""));
        refund.addProperty("status", 0);
        refund.addProperty("createdTime", now);
        server.insert("refunds", refund);
        refund.addProperty("afterSaleNo", "TK" + new SimpleDateFormat("yyyyMMdd").format(new Date(now))
                + String.format("%06d", num(refund, "id")));
        JsonArray tracks = new JsonArray();
        tracks.add(track(0, "买家申请退款，原因：" + text(reason, "content")
                + (r.get("remark", "").isEmpty() ? "" : "，说明：" + r.get("remark")), r.get("applyPics", ""), now));
        refund.add("trackList", tracks);
        record.addProperty("isAfterSale", 1);
        record.addProperty("afterSaleType", 2);
        record.add("approve", approve(refund));
        order.addProperty("isAfterSale", 1);
        return StubServer.ok("退款申请已提交", null);
    }

    private static JsonObject track(int type, String content, String pics, long time) {
        JsonObject track = new JsonObject();
        track.addProperty("type", type);
        track.addProperty("content", content);
        track.addProperty("pics", pics);
        track.addProperty("time", time);
        return track;
    }

    private static JsonObject approve(JsonObject refund) {
        JsonObject approve = refund.deepCopy();
        approve.remove("trackList");
        approve.remove("memberId");
        return approve;
    }

    /** The member's latest refund request of a record, or null. */
    private static JsonObject latestRefund(StubServer server, long recordId, long memberId) {
        JsonObject latest = null;
        for (JsonElement e : server.table("refunds")) {
            JsonObject row = e.getAsJsonObject();
            if (num(row, "recordId") == recordId && num(row, "memberId") == memberId) {
                latest = row;
            }
        }
        return latest;
    }

    private static JsonObject refundDetail(StubServer server, StubServer.Request r) {
        JsonObject[] found = new JsonObject[2];
        JsonObject error = ownRecord(server, r, found);
        if (error != null) {
            return error;
        }
        JsonObject refund = latestRefund(server, r.getLong("recordId", 0), r.getLong("memberId", 0));
        if (refund == null) {
            return StubServer.fail(0, "没有退款申请");
        }
        JsonObject content = new JsonObject();
        content.add("orderRecord", orderRecord(found[0], found[1]));
        content.add("approve", approve(refund));
        content.add("trackList", refund.get("trackList"));
        content.addProperty("isApply", true);
        // seconds the seller has left to answer: 3 days
        long left = num(refund, "createdTime") + 3 * 86400000L - System.currentTimeMillis();
        content.addProperty("time", dbl(refund, "status") == 0 ? Math.max(0, left / 1000) : 0);
        return StubServer.ok("成功", content);
    }

    private static JsonObject refundCancel(StubServer server, StubServer.Request r) {
        JsonObject[] found = new JsonObject[2];
        JsonObject error = ownRecord(server, r, found);
        if (error != null) {
            return error;
        }
        JsonObject refund = pendingRefund(server, r.getLong("recordId", 0));
        if (refund == null) {
            return StubServer.fail(0, "没有可撤销的退款申请");
        }
        refund.addProperty("status", 3);
        refund.getAsJsonArray("trackList").add(track(0, "买家撤销了退款申请", "", System.currentTimeMillis()));
        // the good returns to its state before the request
        JsonObject order = found[0];
        JsonObject record = found[1];
        record.addProperty("isAfterSale", 0);
        record.addProperty("afterSaleType", 0);
        record.remove("approve");
        boolean any = false;
        for (JsonElement rec : order.getAsJsonArray("recordList")) {
            any |= dbl(rec.getAsJsonObject(), "isAfterSale") == 1;
        }
        order.addProperty("isAfterSale", any ? 1 : 0);
        return StubServer.ok("退款申请已撤销", null);
    }

    // ---------------------------------------------------------------- helpers

    static boolean isPointsOrder(int orderChar) {
        return orderChar == 4 || orderChar == 5;
    }

    static int orderChar(String kind) {
        switch (kind == null ? "" : kind) {
            case "秒杀":
                return 2;
            case "团购":
                return 3;
            case "积分":
                return 4;
            case "消费卡":
                return 5;
            default:
                return 1;
        }
    }

    private static double totalOf(List<JsonObject> orders) {
        double total = 0;
        for (JsonObject order : orders) {
            total += dbl(order, "totalAmount");
        }
        return total;
    }

    private static long nextRecordId(StubServer server) {
        long id = 0;
        for (JsonElement e : server.table("orders")) {
            for (JsonElement rec : e.getAsJsonObject().getAsJsonArray("recordList")) {
                id = Math.max(id, num(rec.getAsJsonObject(), "recordId"));
            }
        }
        return id + 1;
    }

    private static int counter;

    /** A new number for a submit or a declaration: date and time plus a running count. */
    private static String number(StubServer server) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++counter % 1000);
    }

    private static List<JsonObject> rowsOf(StubServer server, String table, long memberId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table(table)) {
            if (num(e.getAsJsonObject(), "memberId") == memberId) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    /** Reads the catalogue's tables (CatalogueRoutes owns them) the way an order needs them. */
    static class Catalogue {

        static JsonObject good(StubServer server, long goodId) {
            return server.find("goods", goodId);
        }

        /** The flash sale or group buy of a good running now, or null. */
        private static JsonObject sale(StubServer server, String table, long goodId, String begin, String end) {
            for (JsonElement e : server.table(table)) {
                JsonObject row = e.getAsJsonObject();
                if (num(row, "goodId") == goodId && dbl(row, "store") > 0) {
                    long now = System.currentTimeMillis();
                    if (num(row, begin) <= now && now < num(row, end)) {
                        return row;
                    }
                }
            }
            return null;
        }

        private static JsonObject seckill(StubServer server, JsonObject good) {
            return sale(server, "goodSeckills", num(good, "id"), "beginTime", "endTime");
        }

        private static JsonObject group(StubServer server, JsonObject good) {
            return sale(server, "goodGroups", num(good, "id"), "beginTimeStr", "overTimeStr");
        }

        /** The kind (charName) an order of the good is: a running flash sale or group buy, else the good's own. */
        static String kind(StubServer server, JsonObject good) {
            return seckill(server, good) != null ? "秒杀" : group(server, good) != null ? "团购" : text(good, "charName");
        }

        private static JsonObject specStock(StubServer server, JsonObject good, String spec) {
            for (JsonElement e : server.table("specStocks")) {
                JsonObject row = e.getAsJsonObject();
                if (num(row, "goodId") == num(good, "id") && spec.equals(text(row, "specs"))) {
                    return row;
                }
            }
            return null;
        }

        static double price(StubServer server, JsonObject good, String spec) {
            JsonObject sale = seckill(server, good);
            if (sale != null) {
                return dbl(sale, "groupBuySum");
            }
            sale = group(server, good);
            if (sale != null) {
                return dbl(sale, "goodPrice1");
            }
            return specPrice(server, good, spec);
        }

        /** The good's own price for a spec (no sale), as the common details page sells it. */
        static double specPrice(StubServer server, JsonObject good, String spec) {
            JsonObject stock = specStock(server, good, spec);
            return stock != null ? dbl(stock, "price") : dbl(good, "goodPrice");
        }

        static double specStore(StubServer server, JsonObject good, String spec) {
            JsonObject stock = specStock(server, good, spec);
            return dbl(stock != null ? stock : good, "store");
        }

        static double store(StubServer server, JsonObject good, String spec) {
            JsonObject sale = seckill(server, good);
            if (sale == null) {
                sale = group(server, good);
            }
            if (sale == null) {
                sale = specStock(server, good, spec);
            }
            return dbl(sale != null ? sale : good, "store");
        }

        /** Adds a review to the good's comments, shaped like the catalogue's goodAppraises rows. */
        static void addComment(StubServer server, JsonObject comment) {
            server.insert("goodAppraises", comment);
        }
    }
}
