package com.tortevex.stubserver;

import static com.tortevex.stubserver.StubServer.num;
import static com.tortevex.stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in server's paths for the member's lists: addresses, messages, prizes, reports, point records;
 * and the document pages (about us, points rules).
 *
 * Tables (rows carry the member's "memberId" as a number):
 * - addresses: the fields of mine/model/AddressModel.AddressInfo; isDefault 1 on at most one row a member.
 * - notices: the fields of mine/model/MyNoticeModel.MessageNotify; announcements (noticeType 0) have memberId 0,
 *   reach every member, and their id is their noticeId; order notices (2) carry the order number in noticeId.
 * - prizes: the fields of mine/model/PrizeInfoModel.PrizeInfo, prizeRecordId = id; status 1 or 2 takes an address.
 * - pointRecords: the fields of mine/model/ScoreModel.ScoreInfo plus pointsType (0 usable, 1 scan-pay,
 *   2 to be given, 3 consume card); type 1 in, 0 out.
 * - documents {id, name, title, text}: the page /wx/buyer/view/document/{name} shows the title and the text.
 * Read here, owned by other parts: collects (catalogue), declarations (orders).
 */
class MineRoutes {

    private static final String ADDRESS = "/mobile/buyer/after/receiveAdderss/";

    static void register(StubServer server) {
        server.route(ADDRESS + "getReceiveAddressByPage", r -> addressList(server, r));
        server.route(ADDRESS + "saveOrUpdateReceiveAddress", r -> saveAddress(server, r));
        server.route(ADDRESS + "deleteReceiveAddressById", r -> deleteAddress(server, r));
        server.route(ADDRESS + "setReceiveAddressByDefault", r -> setDefaultAddress(server, r));
        server.route("/mobile/buyer/after/collect/getCollectListByPage", r -> collectList(server, r));
        server.route("/mobile/buyer/after/notice/notice-list", r -> noticeList(server, r));
        server.route("/mobile/buyer/after/notice/notice-info", r -> noticeInfo(server, r));
        server.route("/mobile/buyer/after/prizerecord/list", r -> prizeList(server, r));
        server.route("/mobile/buyer/after/prizerecord/saveorupdate-receiveaddress", r -> prizeAddress(server, r));
        server.route("/mobile/buyer/after/declaration/declaration-list", r -> declarationList(server, r));
        server.route("/mobile/buyer/after/member/MemberId", r -> pointList(server, r));
        for (JsonElement e : server.table("documents")) {
            JsonObject document = e.getAsJsonObject();
            server.page("/wx/buyer/view/document/" + text(document, "name"),
                    r -> "<html><head><meta charset=\"utf-8\"></head><body><h3>" + text(document, "title")
                            + "</h3><p>" + text(document, "text") + "</p></body></html>");
        }
    }

    /** The member's addresses, the default one first. */
    private static JsonObject addressList(StubServer server, StubServer.Request r) {
        List<JsonObject> rows = rowsOf(server, "addresses", r.getLong("memberId", 0));
        rows.sort(Comparator.comparingLong(row -> -num(row, "isDefault")));
        return pageAnswer(rows, r, "addressList");
    }

    /** No id: a new address; an id: that address of the member changed. isDefault 1 takes the mark from the others. */
    private static JsonObject saveAddress(StubServer server, StubServer.Request r) {
        long memberId = r.getLong("memberId", 0);
        if (r.get("receiveName", "").isEmpty() || r.get("phoneNo", "").isEmpty()
                || r.get("provinceId", "").isEmpty() || r.get("detailAddr", "").isEmpty()) {
            return StubServer.fail(0, "收货信息不完整");
        }
        JsonObject row;
        if (r.get("id", "").isEmpty()) {
            row = new JsonObject();
            row.addProperty("memberId", memberId);
            server.insert("addresses", row);
        } else {
            row = ownRow(server, "addresses", r.getLong("id", 0), memberId);
            if (row == null) {
                return StubServer.fail(0, "地址不存在");
            }
        }
        for (String key : new String[]{"receiveName", "phoneNo", "province", "provinceId", "city", "cityId",
                "country", "countryId", "detailAddr", "postcode"}) {
            row.addProperty(key, r.get(key, ""));
        }
        if (r.getInt("isDefault", 0) == 1) {
            markDefault(server, memberId, row);
        } else {
            row.addProperty("isDefault", 0);
        }
        return StubServer.ok(r.get("id", "").isEmpty() ? "添加成功" : "修改成功", null);
    }

    private static JsonObject deleteAddress(StubServer server, StubServer.Request r) {
        JsonObject row = ownRow(server, "addresses", r.getLong("id", 0), r.getLong("memberId", 0));
        if (row == null) {
            return StubServer.fail(0, "地址不存在");
        }
        server.table("addresses").remove(row);
        return StubServer.ok("删除成功", null);
    }

    private static JsonObject setDefaultAddress(StubServer server, StubServer.Request r) {
        long memberId = r.getLong("memberId", 0);
        JsonObject row = ownRow(server, "addresses", r.getLong("id", 0), memberId);
        if (row == null) {
            return StubServer.fail(0, "地址不存在");
        }
        markDefault(server, memberId, row);
        return StubServer.ok("设置成功", null);
    }

    private static void markDefault(StubServer server, long memberId, JsonObject chosen) {
        for (JsonObject row : rowsOf(server, "addresses", memberId)) {
            row.addProperty("isDefault", row == chosen ? 1 : 0);
        }
        chosen.addProperty("isDefault", 1);
    }

    /** The member's collected goods of that kind (flag), newest first. */
    private static JsonObject collectList(StubServer server, StubServer.Request r) {
        int flag = r.getInt("flag", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rowsOf(server, "collects", r.getLong("memberId", 0))) {
            if (!row.has("flag") || num(row, "flag") == flag) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong(row -> -num(row, "id")));
        return pageAnswer(rows, r, "collectList");
    }

    /** Announcements for everyone and the member's own notices, newest first. */
    private static JsonObject noticeList(StubServer server, StubServer.Request r) {
        long memberId = r.getLong("memberId", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table("notices")) {
            JsonObject row = e.getAsJsonObject();
            if (num(row, "memberId") == memberId || num(row, "memberId") == 0 && num(row, "noticeType") == 0) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong(row -> -num(row, "createdTime")));
        return pageAnswer(rows, r, "noticeList");
    }

    private static JsonObject noticeInfo(StubServer server, StubServer.Request r) {
        long noticeId = r.getLong("noticeId", 0);
        for (JsonElement e : server.table("notices")) {
            JsonObject row = e.getAsJsonObject();
            if (num(row, "noticeType") == 0 && num(row, "noticeId") == noticeId) {
                JsonObject content = new JsonObject();
                content.addProperty("noticeId", noticeId);
                content.add("title", row.get("title"));
                content.add("content", row.get("content"));
                content.add("createdTime", row.get("createdTime"));
                return StubServer.ok("成功", content);
            }
        }
        return StubServer.fail(2, "公告不存在");
    }

    /** The member's prize records, newest first. */
    private static JsonObject prizeList(StubServer server, StubServer.Request r) {
        List<JsonObject> rows = rowsOf(server, "prizes", r.getLong("memberId", 0));
        rows.sort(Comparator.comparingLong(row -> -num(row, "time")));
        return pageAnswer(rows, r, "prizeRecordList");
    }

    /** Ships a prize not yet sent (status 0-2) to one of the member's addresses; it then waits to be sent (2). */
    private static JsonObject prizeAddress(StubServer server, StubServer.Request r) {
        long memberId = r.getLong("memberId", 0);
        JsonObject prize = ownRow(server, "prizes", r.getLong("prizeRecordId", 0), memberId);
        if (prize == null) {
            return StubServer.fail(0, "中奖记录不存在");
        }
        if (num(prize, "status") > 2) {
            return StubServer.fail(0, "奖品已发出，不能修改地址");
        }
        JsonObject address = ownRow(server, "addresses", r.getLong("receiveAddressId", 0), memberId);
        if (address == null) {
            return StubServer.fail(0, "地址不存在");
        }
        prize.addProperty("receiveAddressId", num(address, "id"));
        prize.add("receiveName", address.get("receiveName"));
        prize.add("phoneNo", address.get("phoneNo"));
        prize.addProperty("detailAddr", text(address, "province") + text(address, "city")
                + text(address, "country") + text(address, "detailAddr"));
        prize.addProperty("status", 2);
        return StubServer.ok("保存成功", null);
    }

    /** The member's declarations (scan-to-pay), newest first. */
    private static JsonObject declarationList(StubServer server, StubServer.Request r) {
        List<JsonObject> rows = rowsOf(server, "declarations", r.getLong("memberId", 0));
        rows.sort(Comparator.comparingLong(row -> -num(row, "commitTime")));
        return pageAnswer(rows, r, "declarationList");
    }

    /** The member's point records of one kind (pointsType), all (type -1) or in (1) or out (0), newest first. */
    private static JsonObject pointList(StubServer server, StubServer.Request r) {
        int pointsType = r.getInt("pointsType", 0);
        int type = r.getInt("type", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rowsOf(server, "pointRecords", r.getLong("memberId", 0))) {
            if (num(row, "pointsType") == pointsType && (type == -1 || num(row, "type") == type)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong(row -> -num(row, "time")));
        return pageAnswer(rows, r, "pointsList");
    }

    /** A page of the rows as content {pageCount, pageNum, <list>}; an empty page is a success with []. */
    private static JsonObject pageAnswer(List<JsonObject> rows, StubServer.Request r, String listName) {
        int pageNum = Math.max(1, r.getInt("pageNum", 1));
        int pageSize = Math.max(1, r.getInt("pageSize", 10));
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        JsonObject content = new JsonObject();
        content.addProperty("pageCount", (rows.size() + pageSize - 1) / pageSize);
        content.addProperty("pageNum", pageNum);
        content.add(listName, StubServer.page(all, pageNum, pageSize));
        return StubServer.ok("成功", content);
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

    /** The row with that id if it is the member's, or null. */
    private static JsonObject ownRow(StubServer server, String table, long id, long memberId) {
        JsonObject row = server.find(table, id);
        return row != null && num(row, "memberId") == memberId ? row : null;
    }
}
