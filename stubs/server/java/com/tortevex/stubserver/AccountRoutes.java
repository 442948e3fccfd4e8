package com.tortevex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The stand-in server's paths for members: login, registration and codes, passwords, member figures, avatar upload, identity, friends, feedback.
 * Members live in table "members" (fields of MemberModel.Member plus password and paymentPassword as the app's MD5, the identity
 * fields idNum/headUrlPo/headUrlNe/errorReason with "state" as the identity state 0 none, 1 under review, 2 approved, 3 rejected,
 * promoterId and createdTime); SMS codes in "codes" (telPhone, type, code), feedback in "feedbacks".
 */
class AccountRoutes {

    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        for (JsonElement e : server.table("members")) {
            putTwoCode(server, e.getAsJsonObject());
        }
        server.route("/mobile/buyer/view/member/login", r -> login(server, r));
        server.route("/mobile/buyer/view/codesend/send", r -> sendCode(server, r));
        server.route("/mobile/buyer/view/member/submit", r -> submit(server, r));
        server.route("/mobile/buyer/view/member/setpwd", r -> setPassword(server, r));
        server.route("/mobile/buyer/after/member/updatePaymentPassWord", r -> setPaymentPassword(server, r));
        server.route("/mobile/buyer/after/member/MemberById", r -> memberScore(server, r));
        server.route("/mobile/buyer/after/member/updateMemberById", r -> updateMember(server, r));
        server.route("/view/memberPicUpload/import-member-avatar", r -> upload(server, r));
        server.route("/mobile/buyer/after/member/memberIdentity", r -> memberIdentity(server, r));
        server.route("/mobile/buyer/after/member/identity", r -> identity(server, r));
        server.route("/mobile/buyer/after/member/friend-list", r -> friendList(server, r));
        server.route("/mobile/buyer/after/feedback/ideaBack", r -> ideaBack(server, r));
    }

    /** The member with that phone number, or null. */
    static JsonObject byPhone(StubServer server, String phone) {
        for (JsonElement e : server.table("members")) {
            if (e.getAsJsonObject().get("phoneNo").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The member the request is made for (memberId, or id). */
    private static JsonObject current(StubServer server, StubServer.Request r) {
        return server.find("members", r.getLong("memberId", r.getLong("id", 0)));
    }

    /** phoneNo + MD5 password: the member as MemberModel.Member (without the login password). */
    private static JsonObject login(StubServer server, StubServer.Request r) {
        JsonObject member = byPhone(server, r.get("phoneNo", ""));
        if (member == null) {
            return StubServer.fail(0, "该手机号未注册");
        }
        if (!member.get("password").getAsString().equals(r.get("password", ""))) {
            return StubServer.fail(0, "密码错误");
        }
        JsonObject content = member.deepCopy();
        content.remove("password");
        return StubServer.ok("登录成功", content);
    }

    /** telPhone + type (purpose): stores a new 6-digit code for that phone and purpose and answers it. */
    private static JsonObject sendCode(StubServer server, StubServer.Request r) {
        String phone = r.get("telPhone", "");
        String type = r.get("type", "");
        if (!phone.matches("1\\d{10}")) {
            return StubServer.fail(0, "手机号格式不正确");
        }
        boolean registered = byPhone(server, phone) != null;
        if ("MEMBER_REGISTER".equals(type) && registered) {
            return StubServer.fail(0, "该手机号已注册");
        }
        if (!"MEMBER_REGISTER".equals(type) && !registered) {
            return StubServer.fail(0, "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonArray codes = server.table("codes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            JsonObject row = codes.get(i).getAsJsonObject();
            if (row.get("telPhone").getAsString().equals(phone) && row.get("type").getAsString().equals(type)) {
                codes.remove(i);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("telPhone", phone);
        row.addProperty("type", type);
        row.addProperty("code", code);
        server.insert("codes", row);
        return StubServer.ok("验证码已发送", code);
    }

    /** Whether code is the one last sent to phone for purpose; a matching code is used up. */
    private static boolean useCode(StubServer server, String phone, String purpose, String code) {
        JsonArray codes = server.table("codes");
        for (int i = 0; i < codes.size(); i++) {
            JsonObject row = codes.get(i).getAsJsonObject();
            if (row.get("telPhone").getAsString().equals(phone) && row.get("type").getAsString().equals(purpose)
                    && row.get("code").getAsString().equals(code)) {
                codes.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Registration: phoneNo, code (MEMBER_REGISTER), password (MD5), recommendNumber (the referrer's invite code, optional). */
    private static JsonObject submit(StubServer server, StubServer.Request r) {
        String phone = r.get("phoneNo", "");
        String referrerCode = r.get("recommendNumber", "");
        if (byPhone(server, phone) != null) {
            return StubServer.fail(0, "该手机号已注册");
        }
        JsonObject referrer = null;
        if (!referrerCode.isEmpty()) {
            for (JsonElement e : server.table("members")) {
                JsonElement code = e.getAsJsonObject().get("recommendNumber");
                if (code != null && code.getAsString().equals(referrerCode)) {
                    referrer = e.getAsJsonObject();
                }
            }
            if (referrer == null) {
                return StubServer.fail(0, "推荐人不存在");
            }
        }
        if (!useCode(server, phone, "MEMBER_REGISTER", r.get("code", ""))) {
            return StubServer.fail(0, "验证码错误");
        }
        JsonObject member = new JsonObject();
        member.addProperty("phoneNo", phone);
        member.addProperty("password", r.get("password", ""));
        member.addProperty("paymentPassword", "");
        member.addProperty("nickName", phone);
        member.addProperty("realName", "");
        member.addProperty("gender", 2);
        member.addProperty("avatarUrl", "");
        member.addProperty("twoCode", "files/twocode/" + phone + ".png");
        member.addProperty("recommendNumber", phone);
        for (String points : new String[]{"points", "hiddenPoints", "totalPoints", "countPoints", "integralPoints",
                "moneyPoints", "scanCodePoints", "consumerCardPoints"}) {
            member.addProperty(points, 0);
        }
        member.addProperty("state", 0);
        member.addProperty("isDelete", "0");
        member.addProperty("promoterId", referrer == null ? 0 : referrer.get("id").getAsLong());
        member.addProperty("createdTime", System.currentTimeMillis());
        server.insert("members", member);
        putTwoCode(server, member);
        return StubServer.ok("注册成功", null);
    }

    /** Forgot / change login password: phoneNo, code (MEMBER_FORGET_PASSWORD), newPassword (MD5). */
    private static JsonObject setPassword(StubServer server, StubServer.Request r) {
        JsonObject member = byPhone(server, r.get("phoneNo", ""));
        if (member == null) {
            return StubServer.fail(0, "该手机号未注册");
        }
        if (!useCode(server, member.get("phoneNo").getAsString(), "MEMBER_FORGET_PASSWORD", r.get("code", ""))) {
            return StubServer.fail(0, "验证码错误");
        }
        member.addProperty("password", r.get("newPassword", ""));
        return StubServer.ok("密码修改成功", null);
    }

    /** Set / change pay password: memberId, phoneNo (the member's), code (sent as MEMBER_PWD_PAY_UPDATE), paymentPassword (MD5). */
    private static JsonObject setPaymentPassword(StubServer server, StubServer.Request r) {
        JsonObject member = current(server, r);
        if (member == null) {
            return StubServer.fail(4, "请重新登录");
        }
        if (!member.get("phoneNo").getAsString().equals(r.get("phoneNo", ""))) {
            return StubServer.fail(0, "手机号与账号不符");
        }
        if (!useCode(server, member.get("phoneNo").getAsString(), "MEMBER_PWD_PAY_UPDATE", r.get("code", ""))) {
            return StubServer.fail(0, "验证码错误");
        }
        member.addProperty("paymentPassword", r.get("paymentPassword", ""));
        return StubServer.ok("支付密码设置成功", null);
    }

    /** The member's point figures (MemberScoreModel). */
    private static JsonObject memberScore(StubServer server, StubServer.Request r) {
        JsonObject member = current(server, r);
        if (member == null) {
            return StubServer.fail(4, "请重新登录");
        }
        JsonObject content = new JsonObject();
        for (String points : new String[]{"points", "hiddenPoints", "totalPoints", "countPoints", "integralPoints",
                "moneyPoints", "scanCodePoints", "consumerCardPoints"}) {
            content.add(points, member.get(points));
        }
        return StubServer.ok("成功", content);
    }

    /** id + avatarUrl: the member's new avatar. */
    private static JsonObject updateMember(StubServer server, StubServer.Request r) {
        JsonObject member = current(server, r);
        if (member == null) {
            return StubServer.fail(4, "请重新登录");
        }
        if (r.get("avatarUrl", "").isEmpty()) {
            return StubServer.fail(0, "请上传头像");
        }
        member.addProperty("avatarUrl", r.get("avatarUrl"));
        return StubServer.ok("头像修改成功", null);
    }

    /** Multipart upload (file) with purpose in the query: the file is kept and served back; answers its address (PictureEntity). */
    private static JsonObject upload(StubServer server, StubServer.Request r) {
        if (r.files.isEmpty()) {
            return StubServer.fail(0, "请选择图片");
        }
        String name = r.files.keySet().iterator().next();
        String address = "files/" + r.get("purpose", "member") + "/" + r.fileNames.get(name).replaceAll("[^0-9A-Za-z._-]", "");
        server.files.put("/" + address, r.files.get(name));
        JsonObject content = new JsonObject();
        content.addProperty("address", address);
        return StubServer.ok("上传成功", content);
    }

    /** The member's identity (IdentityModel): authentication is absent until one was submitted. */
    private static JsonObject memberIdentity(StubServer server, StubServer.Request r) {
        JsonObject member = current(server, r);
        if (member == null) {
            return StubServer.fail(4, "请重新登录");
        }
        JsonObject content = new JsonObject();
        if (member.get("state").getAsInt() != 0) {
            JsonObject info = new JsonObject();
            for (String field : new String[]{"realName", "idNum", "headUrlPo", "headUrlNe", "state", "errorReason",
                    "moneyPoints", "integralPoints", "scanCodePoints", "consumerCardPoints"}) {
                info.add(field, member.get(field));
            }
            content.add("authentication", info);
        }
        return StubServer.ok("成功", content);
    }

    /** Identity submission: realName, idNum, headUrlPo, headUrlNe; it waits for review (state 1). */
    private static JsonObject identity(StubServer server, StubServer.Request r) {
        JsonObject member = current(server, r);
        if (member == null) {
            return StubServer.fail(4, "请重新登录");
        }
        if (member.get("state").getAsInt() == 1 || member.get("state").getAsInt() == 2) {
            return StubServer.fail(0, "已提交过认证信息");
        }
        for (String field : new String[]{"realName", "idNum", "headUrlPo", "headUrlNe"}) {
            if (r.get(field, "").isEmpty()) {
                return StubServer.fail(0, "认证信息不完整");
            }
            member.addProperty(field, r.get(field));
        }
        member.addProperty("state", 1);
        member.addProperty("errorReason", "");
        return StubServer.ok("提交成功，请等待审核", null);
    }

    /** The members the member invited (promoterId), a page of FriendInfo rows. */
    private static JsonObject friendList(StubServer server, StubServer.Request r) {
        JsonObject member = current(server, r);
        if (member == null) {
            return StubServer.fail(4, "请重新登录");
        }
        JsonArray friends = new JsonArray();
        for (JsonElement e : server.table("members")) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("promoterId") && row.get("promoterId").getAsLong() == member.get("id").getAsLong()) {
                JsonObject friend = new JsonObject();
                friend.add("phone_no", row.get("phoneNo"));
                friend.add("created_time", row.get("createdTime"));
                friend.add("avatar_url", row.get("avatarUrl"));
                friends.add(friend);
            }
        }
        JsonObject content = new JsonObject();
        content.add("memberList", StubServer.page(friends, r.getInt("pageNum", 1), r.getInt("pageSize", 10)));
        return StubServer.ok("成功", content);
    }

    /** Feedback: feedBackTypeId 1-4, feedbackContent, tel (the contact phone), memberId. */
    private static JsonObject ideaBack(StubServer server, StubServer.Request r) {
        int type = r.getInt("feedBackTypeId", 0);
        if (type < 1 || type > 4) {
            return StubServer.fail(0, "请选择反馈类型");
        }
        if (r.get("feedbackContent", "").trim().isEmpty()) {
            return StubServer.fail(0, "请填写反馈描述");
        }
        JsonObject row = new JsonObject();
        row.addProperty("memberId", r.getLong("memberId", 0));
        row.addProperty("feedBackTypeId", type);
        row.addProperty("feedbackContent", r.get("feedbackContent"));
        row.addProperty("tel", r.get("tel", ""));
        row.addProperty("createdTime", System.currentTimeMillis());
        server.insert("feedbacks", row);
        return StubServer.ok("感谢您的反馈", null);
    }

    /** The member's QR code image at its twoCode address: a QR code of its referrer code (recommendNumber). */
    private static void putTwoCode(StubServer server, JsonObject member) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            BitMatrix code = new QRCodeWriter().encode(StubServer.text(member, "recommendNumber"), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < code.getWidth(); x++) {
                for (int y = 0; y < code.getHeight(); y++) {
                    image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ImageIO.write(image, "png", out);
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
        server.files.put("/" + member.get("twoCode").getAsString(), out.toByteArray());
    }
}
