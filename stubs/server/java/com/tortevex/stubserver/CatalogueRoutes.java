package com.tortevex.stubserver;

import static com.tortevex.stubserver.StubServer.num;
import static com.tortevex.stubserver.StubServer.dbl;
import static com.tortevex.stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in server's paths for the catalogue: home index, categories, goods lists and details, specs and stock,
 * comments, search, merchants, areas, collect.
 *
 * Tables:
 * - goodTypes: first-level categories, the fields of classify/model/ClassifyModelContent (goodTypeTwoList holds
 *   the second-level ones); ids are unique over both levels.
 * - goods: one row a good (id = goodId), the fields of goodDetails/model/CommonModel.Content with the price as
 *   goodPrice, plus charName (普通, 积分 or 消费卡), oneLevelTypeId, twoLevelTypeId, isRecommend (1 shown on the
 *   home page). goodShelfStatus 1 on sale, 2 in the warehouse ("下架"). Points are goodPrice * 100 / scale.
 * - specStocks: price and stock of one spec combination, the fields of GetRestoreModel.GetRestoreContent; specs
 *   holds the chosen values in the order of the good's goodSpecList, joined by ",". A good with specs has the sum
 *   of their stock.
 * - goodSeckills (flash sales): the fields of FlashSaleGoodInfoModel.FlashSaleGoodInfo plus store;
 *   goodGroups (group buys): id = goodGroupId, goodId and the group fields of GroupGoodInfoModel.GroupGoodInfoContent.
 *   Their times are clock times in ms; in the seed file they are seconds from the stand-in's start.
 *   Status from the clock: 0 not started, 1 running, 2 ended.
 * - goodAppraises: the fields of MoreCommentModel.AppraiseInfo; score is the stars (4-5 good, 3 middle, 1-2 bad).
 * - hotWords {id, word}; merchants: the fields of MerchantDetailsModel.MerchantDetailsInfo plus merchatRangeId;
 *   merchantRanges: CategoryModel.Category; areas: AreaModel.AreaEntity (areaId = areaEntityId = id, parentId is
 *   the level: 0 province, 1 city, 2 county) plus upId, the areaId above (0 for provinces).
 * - collects: the fields of MyCollectGoodInfoModel.CollectionGoodInfo plus memberId, flag (0 goods) and merchantId.
 * Read here, owned by other parts: members (account).
 */
class CatalogueRoutes {

    private static final String GOOD = "/mobile/buyer/view/good/";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    static void register(StubServer server) {
        long start = System.currentTimeMillis();
        for (JsonObject row : rows(server, "goodSeckills")) {
            toClock(row, start, "beginTime", "endTime", "noticeBeginTime");
        }
        for (JsonObject row : rows(server, "goodGroups")) {
            toClock(row, start, "advanceTimeStr", "beginTimeStr", "overTimeStr");
        }
        server.route(GOOD + "index", r -> index(server));
        server.route(GOOD + "good-class-one", r -> StubServer.ok("成功", server.table("goodTypes")));
        server.route(GOOD + "good-list-data", r -> classifyGoods(server, r));
        server.route(GOOD + "goodHotWords", r -> hotWords(server));
        server.route(GOOD + "searchGood", r -> search(server, r));
        server.route(GOOD + "good-recommend", r -> recommendGoods(server, r));
        server.route(GOOD + "mobile-integral-page-data", r -> scoreGoods(server, r));
        server.route("/mobile/buyer/view/consumption/consumption-good-list", r -> consumeCardGoods(server, r));
        server.route("/mobile/view/buyer/goodseckill/goodseckill-list", r -> flashSaleList(server, r));
        server.route("/mobile/view/buyer/goodGroup/goodGroup-list", r -> groupBuyList(server, r));
        server.route(GOOD + "ptGoodInfo", r -> goodInfo(server, r));
        server.route("/mobile/view/buyer/goodseckill/goodseckill-info", r -> flashSaleInfo(server, r));
        server.route("/mobile/view/buyer/goodGroup/goodGroup-info", r -> groupBuyInfo(server, r));
        server.route(GOOD + "get-restore", r -> specStock(server, r));
        server.route(GOOD + "goodAppraise-all", r -> appraises(server, r));
        server.route("/mobile/buyer/after/collect/collectGood", r -> collect(server, r));
        server.route("/mobile/buyer/after/collect/deleteCollectById", r -> deleteCollects(server, r));
        server.route("/mobile/buyer/after/merchant/merchant-list", r -> merchantList(server, r));
        server.route("/mobile/buyer/after/merchant/merchant-deatils", r -> merchantDetails(server, r));
        server.route("/mobile/buyer/after/merchantRange/merchantRange-list",
                r -> StubServer.ok("成功", server.table("merchantRanges")));
        server.route("/mobile/buyer/view/area/getArea", r -> areas(server, r));
        server.page("/mobile/buyer/view/sweepstake/index", r -> sweepstakePage(server, r));
    }

    /** The points lottery page SweepstakeActivity shows: the member and the points it can draw with. */
    private static String sweepstakePage(StubServer server, StubServer.Request r) {
        JsonObject member = server.find("members", r.getLong("memberId", 0));
        if (member == null) {
            return "<html><body><p>请先登录</p></body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>积分抽奖</h3><p>" + member.get("nickName").getAsString()
                + "</p><p>可用积分：" + member.get("totalPoints").getAsString() + "</p></body></html>";
    }

    /** The first-level categories (the home page's 8 tiles take the first 8) and the recommended goods. */
    private static JsonObject index(StubServer server) {
        JsonArray recommended = new JsonArray();
        for (JsonObject good : kind(server, "普通")) {
            if (num(good, "isRecommend") == 1) {
                JsonObject info = pick(good, "goodName", "goodPrice", "goodMainPics");
                info.add("goodId", good.get("id"));
                recommended.add(info);
            }
        }
        JsonObject content = new JsonObject();
        content.add("goodTypeList", server.table("goodTypes"));
        content.add("goodIsRecommend", recommended);
        return StubServer.ok("成功", content);
    }

    /**
     * Common goods of a category (oneLevelTypeId, twoLevelTypeId; 0 is none) and price range, sorted by createdTime
     * (default), updateTime (newest), saleNum, priceUp or priceDown.
     */
    private static JsonObject classifyGoods(StubServer server, StubServer.Request r) {
        long one = r.getLong("oneLevelTypeId", 0);
        long two = r.getLong("twoLevelTypeId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject good : kind(server, "普通")) {
            if ((one == 0 || num(good, "oneLevelTypeId") == one) && (two == 0 || num(good, "twoLevelTypeId") == two)
                    && inRange(dbl(good, "goodPrice"), r.get("minPrice", ""), r.get("maxPrice", ""))) {
                found.add(good);
            }
        }
        String sort = r.get("sort", "createdTime");
        int sortType = "updateTime".equals(sort) ? 2 : "saleNum".equals(sort) ? 5
                : "priceUp".equals(sort) ? 3 : "priceDown".equals(sort) ? 4 : 1;
        sortGoods(found, sortType, "goodPrice");
        return goodListAnswer(found, r);
    }

    private static JsonObject hotWords(StubServer server) {
        JsonArray words = new JsonArray();
        for (JsonObject row : rows(server, "hotWords")) {
            words.add(row.get("word"));
        }
        return StubServer.ok("成功", words);
    }

    /** Common goods whose name holds the keywords (empty: all), of a category (goodTypeId, either level), price range. */
    private static JsonObject search(StubServer server, StubServer.Request r) {
        String keywords = r.get("keywords", "").trim().toLowerCase(Locale.ROOT);
        long typeId = r.getLong("goodTypeId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject good : kind(server, "普通")) {
            if (text(good, "goodName").toLowerCase(Locale.ROOT).contains(keywords) && ofType(good, typeId)
                    && inRange(dbl(good, "goodPrice"), r.get("minPrice", ""), r.get("maxPrice", ""))) {
                found.add(good);
            }
        }
        sortGoods(found, r.getInt("sortType", 1), "goodPrice");
        return goodListAnswer(found, r);
    }

    /** content {pageNumber, goodList} of one page of the goods, in the fields of the list models. */
    private static JsonObject goodListAnswer(List<JsonObject> goods, StubServer.Request r) {
        int pageNum = Math.max(1, r.getInt("pageNum", 1));
        JsonArray list = new JsonArray();
        for (JsonElement e : page(goods, pageNum, r.getInt("pageSize", 10))) {
            list.add(pick(e.getAsJsonObject(), "id", "goodName", "goodPrice", "goodMainPics", "store", "charName",
                    "merchantTypeEnName", "isRecommend"));
        }
        JsonObject content = new JsonObject();
        content.addProperty("pageNumber", pageNum);
        content.add("goodList", list);
        return StubServer.ok("成功", content);
    }

    /** Recommended common goods: sort, price range and category (twoLevelTypeId, either level). */
    private static JsonObject recommendGoods(StubServer server, StubServer.Request r) {
        long typeId = r.getLong("twoLevelTypeId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject good : kind(server, "普通")) {
            if (num(good, "isRecommend") == 1 && ofType(good, typeId)
                    && inRange(dbl(good, "goodPrice"), r.get("minPrice", ""), r.get("maxPrice", ""))) {
                found.add(good);
            }
        }
        sortGoods(found, r.getInt("sortType", 1), "goodPrice");
        JsonArray list = new JsonArray();
        for (JsonElement e : page(found, r.getInt("pageNum", 1), r.getInt("pageSize", 10))) {
            JsonObject good = e.getAsJsonObject();
            JsonObject info = new JsonObject();
            info.add("id", good.get("id"));
            info.add("good_name", good.get("goodName"));
            info.add("good_price", good.get("goodPrice"));
            info.add("good_main_pics", good.get("goodMainPics"));
            list.add(info);
        }
        JsonObject content = new JsonObject();
        content.add("recommendGoodlist", list);
        return StubServer.ok("成功", content);
    }

    /** Score goods: sort, points range integral "min-max" (either end may be empty), category goodTypeId; page of rows. */
    private static JsonObject scoreGoods(StubServer server, StubServer.Request r) {
        String[] range = (r.get("integral", "") + "-").split("-", -1);
        long typeId = r.getLong("goodTypeId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject good : kind(server, "积分")) {
            if (ofType(good, typeId) && inRange(points(good), range[0], range[1])) {
                found.add(good);
            }
        }
        sortGoods(found, r.getInt("sortType", 1), "goodPrice");
        JsonArray list = new JsonArray();
        for (JsonElement e : page(found, r.getInt("pageNum", 1), r.getInt("rows", 10))) {
            JsonObject good = e.getAsJsonObject();
            JsonObject info = pick(good, "id", "goodName", "goodPrice", "scale", "goodMainPics");
            info.addProperty("integral", Math.round(points(good)));
            info.addProperty("store", store(server, good));
            list.add(info);
        }
        return StubServer.ok("成功", list);
    }

    /**
     * Consume-card goods: its own sort codes (1 default, 2 newest, 3 volume, 5 price up, 4 price down), points range
     * min/max, category typeId.
     */
    private static JsonObject consumeCardGoods(StubServer server, StubServer.Request r) {
        long typeId = r.getLong("typeId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject good : kind(server, "消费卡")) {
            if (ofType(good, typeId) && inRange(points(good), r.get("min", ""), r.get("max", ""))) {
                found.add(good);
            }
        }
        int sortType = r.getInt("sortType", 1);
        sortGoods(found, sortType == 3 ? 5 : sortType == 5 ? 3 : sortType, "goodPrice");
        JsonArray list = new JsonArray();
        for (JsonElement e : page(found, r.getInt("pageNum", 1), r.getInt("pageSize", 10))) {
            JsonObject good = e.getAsJsonObject();
            JsonObject info = pick(good, "goodName", "goodPrice", "scale", "goodMainPics");
            info.add("goodId", good.get("id"));
            info.add("consumptionId", good.get("id"));
            info.addProperty("integral", points(good));
            info.addProperty("store", store(server, good));
            list.add(info);
        }
        JsonObject content = new JsonObject();
        content.add("consumptionGoodList", list);
        return StubServer.ok("成功", content);
    }

    /** Flash sales: sort (price is the sale price), sale price range, category (twoLevelTypeId, either level). */
    private static JsonObject flashSaleList(StubServer server, StubServer.Request r) {
        List<JsonObject> found = sales(server, "goodSeckills", "groupBuySum", r);
        JsonArray list = new JsonArray();
        for (JsonElement e : page(found, r.getInt("pageNum", 1), r.getInt("pageSize", 10))) {
            JsonObject sale = e.getAsJsonObject();
            JsonObject good = server.find("goods", num(sale, "goodId"));
            JsonObject info = new JsonObject();
            info.add("ID", sale.get("id"));
            info.add("GOOD_ID", sale.get("goodId"));
            info.add("POINTS", sale.get("points"));
            info.add("GROUP_BUY_SUM", sale.get("groupBuySum"));
            info.add("price", good.get("goodPrice"));
            info.add("goodMainPics", good.get("goodMainPics"));
            info.add("goodName", good.get("goodName"));
            info.add("BEGIN_TIME", sale.get("beginTime"));
            info.add("END_TIME", sale.get("endTime"));
            info.add("NOTICE_BEGIN_TIME", sale.get("noticeBeginTime"));
            info.add("store", sale.get("store"));
            info.addProperty("STATUS", status(sale, "beginTime", "endTime"));
            list.add(info);
        }
        JsonObject content = new JsonObject();
        content.add("goodSeckillList", list);
        return StubServer.ok("成功", content);
    }

    /** Group buys: as the flash sales, the group price goodPrice1. */
    private static JsonObject groupBuyList(StubServer server, StubServer.Request r) {
        List<JsonObject> found = sales(server, "goodGroups", "goodPrice1", r);
        JsonArray list = new JsonArray();
        for (JsonElement e : page(found, r.getInt("pageNum", 1), r.getInt("pageSize", 10))) {
            JsonObject group = e.getAsJsonObject();
            JsonObject good = server.find("goods", num(group, "goodId"));
            JsonObject info = new JsonObject();
            info.add("ID", group.get("id"));
            info.add("GOOD_ID", group.get("goodId"));
            info.add("GROUP_BUY_SUM", group.get("goodPrice1"));
            info.add("ALREADY_BUY_PEPOLE_NUM", group.get("alreadyBuyPepoleNum"));
            info.add("price", good.get("goodPrice"));
            info.add("goodMainPics", good.get("goodMainPics"));
            info.add("goodName", good.get("goodName"));
            info.add("ADVANCE_TIME", group.get("advanceTimeStr"));
            info.add("BEGIN_TIME", group.get("beginTimeStr"));
            info.add("OVER_TIME", group.get("overTimeStr"));
            info.add("store", group.get("store"));
            info.addProperty("GROUP_BUY_SATUS", status(group, "beginTimeStr", "overTimeStr"));
            list.add(info);
        }
        JsonObject content = new JsonObject();
        content.add("goodGroupList", list);
        return StubServer.ok("成功", content);
    }

    /** The rows of a sale table that pass the list filters, sorted (newest by id, volume by the good's sales). */
    private static List<JsonObject> sales(StubServer server, String table, String priceKey, StubServer.Request r) {
        long typeId = r.getLong("twoLevelTypeId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sale : rows(server, table)) {
            JsonObject good = server.find("goods", num(sale, "goodId"));
            if (good != null && ofType(good, typeId)
                    && inRange(dbl(sale, priceKey), r.get("minPrice", ""), r.get("maxPrice", ""))) {
                JsonObject sorted = sale.deepCopy();
                sorted.add("transactionNum", good.get("transactionNum"));
                found.add(sorted);
            }
        }
        sortGoods(found, r.getInt("sortType", 1), priceKey);
        return found;
    }

    /** A good of any kind (score, consume card, common); msg "下架" for one in the warehouse. */
    private static JsonObject goodInfo(StubServer server, StubServer.Request r) {
        JsonObject good = server.find("goods", r.getLong("goodId", 0));
        if (good == null) {
            return StubServer.fail(0, "商品不存在");
        }
        if (num(good, "goodShelfStatus") == 2) {
            return StubServer.ok("下架", null);
        }
        JsonObject content = good.deepCopy();
        content.add("goodId", good.get("id"));
        content.add("price", good.get("goodPrice"));
        content.addProperty("store", store(server, good));
        content.addProperty("totalStore", store(server, good));
        List<JsonObject> appraises = appraisesOf(server, num(good, "id"));
        content.addProperty("goodAppraiseNum", appraises.size());
        if (!appraises.isEmpty()) {
            content.add("goodAppraise", latestAppraise(appraises));
        }
        content.addProperty("goodCollect", findCollect(server, r.getLong("memberId", 0), num(good, "id")) == null ? 0 : 1);
        return StubServer.ok("成功", content);
    }

    /** A flash sale (goodSecKillId) with its good, the time to its next change (timeStamp, ms) and the scale. */
    private static JsonObject flashSaleInfo(StubServer server, StubServer.Request r) {
        JsonObject sale = server.find("goodSeckills", r.getLong("goodSecKillId", 0));
        JsonObject good = sale == null ? null : server.find("goods", num(sale, "goodId"));
        if (good == null) {
            return StubServer.fail(0, "秒杀商品不存在");
        }
        JsonObject saleGood = pick(good, "id", "goodName", "merchantId", "wareHouseNo", "goodMainPics",
                "goodDetailDesc", "goodPrice");
        saleGood.addProperty("appraiseNum", appraisesOf(server, num(good, "id")).size());
        saleGood.add("store", sale.get("store"));
        JsonObject seckill = sale.deepCopy();
        seckill.addProperty("status", status(sale, "beginTime", "endTime"));
        JsonObject content = pick(good, "descriptionList", "goodSpecList");
        content.add("good", saleGood);
        content.add("goodSeckill", seckill);
        content.add("constantValue", good.get("scale"));
        content.add("defaultStartingFare", good.get("startingFare"));
        content.addProperty("timeStamp", timeLeft(sale, "beginTime", "endTime"));
        return StubServer.ok("成功", content);
    }

    /** A group buy (goodGroupId) with its good, as the flash sale. */
    private static JsonObject groupBuyInfo(StubServer server, StubServer.Request r) {
        JsonObject group = server.find("goodGroups", r.getLong("goodGroupId", 0));
        JsonObject good = group == null ? null : server.find("goods", num(group, "goodId"));
        if (good == null) {
            return StubServer.fail(0, "团购商品不存在");
        }
        JsonObject content = group.deepCopy();
        content.remove("id");
        content.add("goodGroupId", group.get("id"));
        for (String key : new String[]{"goodName", "goodMainPics", "goodDetailDesc", "descriptionList", "goodSpecList"}) {
            content.add(key, good.get(key));
        }
        content.add("goodPrice0", good.get("goodPrice"));
        content.addProperty("isSpecification", good.getAsJsonArray("goodSpecList").size() == 0 ? 1 : 0);
        content.addProperty("appraiseNum", appraisesOf(server, num(good, "id")).size());
        content.addProperty("groupStatus", status(group, "beginTimeStr", "overTimeStr"));
        content.add("constantValue", good.get("scale"));
        content.add("defaultStartingFare", good.get("startingFare"));
        content.addProperty("timeStamp", timeLeft(group, "beginTimeStr", "overTimeStr"));
        return StubServer.ok("成功", content);
    }

    /** Price, stock and picture of one spec combination of a good. */
    private static JsonObject specStock(StubServer server, StubServer.Request r) {
        long goodId = r.getLong("goodId", 0);
        String spec = r.get("spec", "");
        for (JsonObject row : rows(server, "specStocks")) {
            if (num(row, "goodId") == goodId && text(row, "specs").equals(spec)) {
                return StubServer.ok("成功", row);
            }
        }
        return StubServer.fail(0, "没有该规格");
    }

    /**
     * A good's comments, newest first: all (isShare "0"), with pictures (isShare "1") or by score class (score "3"
     * good, "2" middle, "1" bad); with the count of each class.
     */
    private static JsonObject appraises(StubServer server, StubServer.Request r) {
        List<JsonObject> all = appraisesOf(server, r.getLong("goodId", 0));
        int[] counts = new int[4];
        int showNum = 0;
        List<JsonObject> found = new ArrayList<>();
        int wanted = r.getInt("score", 0);
        boolean pictures = "1".equals(r.get("isShare", ""));
        for (JsonObject row : all) {
            int kind = scoreClass(row);
            counts[kind]++;
            boolean hasPictures = row.has("shareOrderPics") && row.getAsJsonArray("shareOrderPics").size() > 0;
            showNum += hasPictures ? 1 : 0;
            if (pictures ? hasPictures : wanted == 0 || wanted == kind) {
                found.add(row);
            }
        }
        int pageNum = Math.max(1, r.getInt("pageNum", 1));
        JsonObject content = new JsonObject();
        content.addProperty("goodNum", counts[3]);
        content.addProperty("midNum", counts[2]);
        content.addProperty("badNum", counts[1]);
        content.addProperty("showNum", showNum);
        content.addProperty("pageNumber", pageNum);
        content.add("appraiseList", page(found, pageNum, r.getInt("pageSize", 10)));
        return StubServer.ok("成功", content);
    }

    /** The member collects a good (flag 0); collecting it again changes nothing. */
    private static JsonObject collect(StubServer server, StubServer.Request r) {
        long memberId = r.getLong("memberId", 0);
        JsonObject good = server.find("goods", r.getLong("goodId", 0));
        if (server.find("members", memberId) == null) {
            return StubServer.fail(0, "请先登录");
        }
        if (good == null) {
            return StubServer.fail(0, "商品不存在");
        }
        if (findCollect(server, memberId, num(good, "id")) == null) {
            JsonObject row = pick(good, "goodName", "goodMainPics", "goodPrice", "charName", "merchantId",
                    "merchantTypeEnName");
            row.addProperty("memberId", memberId);
            row.addProperty("flag", r.getInt("flag", 0));
            row.add("goodId", good.get("id"));
            row.add("charPrice", good.get("goodPrice"));
            row.addProperty("goodShelfStatus", num(good, "goodShelfStatus") == 2 ? 1 : 0);
            row.addProperty("saleGoodId", r.getLong("saleGoodId", 0));
            row.addProperty("auctionGoodId", 0);
            row.addProperty("systemAuctionGoodId", 0);
            server.insert("collects", row);
        }
        return StubServer.ok("收藏成功", null);
    }

    /** The member's collects of the goods in ids ("1,2"). */
    private static JsonObject deleteCollects(StubServer server, StubServer.Request r) {
        long memberId = r.getLong("memberId", 0);
        int removed = 0;
        for (String id : r.get("ids", "").split(",")) {
            JsonObject row = id.trim().isEmpty() ? null : findCollect(server, memberId, Long.parseLong(id.trim()));
            if (row != null) {
                server.table("collects").remove(row);
                removed++;
            }
        }
        return removed == 0 ? StubServer.fail(0, "收藏不存在") : StubServer.ok("取消收藏成功", null);
    }

    /** Merchants by area names (province, city, country), a part of the name and range (merchatRangeId); empty is none. */
    private static JsonObject merchantList(StubServer server, StubServer.Request r) {
        String name = r.get("merchantName", "");
        long rangeId = r.getLong("merchatRangeId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject merchant : rows(server, "merchants")) {
            if (sameOrEmpty(r.get("province", ""), text(merchant, "province"))
                    && sameOrEmpty(r.get("city", ""), text(merchant, "city"))
                    && sameOrEmpty(r.get("country", ""), text(merchant, "country"))
                    && text(merchant, "merchantName").contains(name)
                    && (rangeId == 0 || num(merchant, "merchatRangeId") == rangeId)) {
                found.add(merchant);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : page(found, r.getInt("pageNum", 1), r.getInt("pageSize", 10))) {
            list.add(pick(e.getAsJsonObject(), "id", "merchantName", "province", "city", "country",
                    "merchantPictrueUrl", "contactPhone"));
        }
        JsonObject content = new JsonObject();
        content.add("merchantList", list);
        return StubServer.ok("成功", content);
    }

    private static JsonObject merchantDetails(StubServer server, StubServer.Request r) {
        JsonObject merchant = server.find("merchants", r.getLong("merchantId", 0));
        if (merchant == null) {
            return StubServer.fail(0, "商家不存在");
        }
        JsonObject content = new JsonObject();
        content.add("merchant", merchant);
        return StubServer.ok("成功", content);
    }

    /** The areas under areaId (0: the provinces); none below a county. */
    private static JsonObject areas(StubServer server, StubServer.Request r) {
        long areaId = r.getLong("areaId", 0);
        JsonArray list = new JsonArray();
        for (JsonObject area : rows(server, "areas")) {
            if (num(area, "upId") == areaId) {
                list.add(pick(area, "areaId", "parentId", "name", "areaEntityId"));
            }
        }
        return StubServer.ok("成功", list);
    }

    private static List<JsonObject> appraisesOf(StubServer server, long goodId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(server, "goodAppraises")) {
            if (text(row, "goodId").equals(String.valueOf(goodId))) {
                found.add(row);
            }
        }
        found.sort(Comparator.comparing((JsonObject row) -> text(row, "createdTime")).reversed());
        return found;
    }

    /** The newest comment in the fields of GoodAppraise: pictures as one comma list, the time in ms. */
    private static JsonObject latestAppraise(List<JsonObject> appraises) {
        JsonObject latest = appraises.get(0).deepCopy();
        StringBuilder pictures = new StringBuilder();
        if (latest.has("shareOrderPics")) {
            for (JsonElement picture : latest.getAsJsonArray("shareOrderPics")) {
                pictures.append(pictures.length() == 0 ? "" : ",").append(picture.getAsString());
            }
        }
        latest.addProperty("shareOrderPics", pictures.toString());
        latest.addProperty("TYPE", text(latest, "TYPE"));
        try {
            latest.addProperty("createdTime", new SimpleDateFormat(TIME_FORMAT, Locale.CHINA)
                    .parse(text(latest, "createdTime")).getTime());
        } catch (ParseException e) {
            latest.addProperty("createdTime", 0);
        }
        return latest;
    }

    /** 3 good (4-5 stars), 2 middle (3), 1 bad (1-2). */
    private static int scoreClass(JsonObject appraise) {
        long stars = num(appraise, "score");
        return stars >= 4 ? 3 : stars == 3 ? 2 : 1;
    }

    private static JsonObject findCollect(StubServer server, long memberId, long goodId) {
        for (JsonObject row : rows(server, "collects")) {
            if (num(row, "memberId") == memberId && num(row, "goodId") == goodId && num(row, "flag") == 0) {
                return row;
            }
        }
        return null;
    }

    /** The goods of one kind (charName) on sale. */
    private static List<JsonObject> kind(StubServer server, String charName) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject good : rows(server, "goods")) {
            if (charName.equals(text(good, "charName")) && num(good, "goodShelfStatus") != 2) {
                found.add(good);
            }
        }
        return found;
    }

    /** Sort codes: 1 default (id), 2 newest (id down), 5 volume (sales down), 3 price up, 4 price down. */
    private static void sortGoods(List<JsonObject> goods, int sortType, String priceKey) {
        Comparator<JsonObject> byId = Comparator.comparingLong(row -> num(row, "id"));
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(row -> dbl(row, priceKey));
        switch (sortType) {
            case 2:
                goods.sort(byId.reversed());
                break;
            case 3:
                goods.sort(byPrice.thenComparing(byId));
                break;
            case 4:
                goods.sort(byPrice.reversed().thenComparing(byId));
                break;
            case 5:
                goods.sort(Comparator.comparingLong((JsonObject row) -> -num(row, "transactionNum")).thenComparing(byId));
                break;
            default:
                goods.sort(byId);
                break;
        }
    }

    /** A category filter of either level; 0 is none. */
    private static boolean ofType(JsonObject good, long typeId) {
        return typeId == 0 || num(good, "oneLevelTypeId") == typeId || num(good, "twoLevelTypeId") == typeId;
    }

    /** Between min and max, both kept; an empty end is open. */
    private static boolean inRange(double value, String min, String max) {
        try {
            return (min.trim().isEmpty() || value >= Double.parseDouble(min.trim()))
                    && (max.trim().isEmpty() || value <= Double.parseDouble(max.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean sameOrEmpty(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    private static double points(JsonObject good) {
        return dbl(good, "goodPrice") * 100 / dbl(good, "scale");
    }

    /** A good's stock: the sum over its specs when it has some. */
    private static long store(StubServer server, JsonObject good) {
        if (good.getAsJsonArray("goodSpecList").size() == 0) {
            return num(good, "store");
        }
        long store = 0;
        for (JsonObject row : rows(server, "specStocks")) {
            if (num(row, "goodId") == num(good, "id")) {
                store += num(row, "store");
            }
        }
        return store;
    }

    /** 0 before begin, 1 until end, 2 after. */
    private static int status(JsonObject sale, String begin, String end) {
        long now = System.currentTimeMillis();
        return now < num(sale, begin) ? 0 : now < num(sale, end) ? 1 : 2;
    }

    /** ms to the next change of status (0 once ended). */
    private static long timeLeft(JsonObject sale, String begin, String end) {
        long now = System.currentTimeMillis();
        return now < num(sale, begin) ? num(sale, begin) - now : Math.max(0, num(sale, end) - now);
    }

    private static void toClock(JsonObject row, long start, String... keys) {
        for (String key : keys) {
            row.addProperty(key, start + num(row, key) * 1000);
        }
    }

    private static JsonArray page(List<JsonObject> rows, int pageNum, int pageSize) {
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        return StubServer.page(all, pageNum, pageSize);
    }

    private static JsonObject pick(JsonObject row, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            if (row.has(key)) {
                picked.add(key, row.get(key).deepCopy());
            }
        }
        return picked;
    }

    private static List<JsonObject> rows(StubServer server, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }
}
