package com.tortevex.bagushangcheng.mine;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.MD5;
import com.tortevex.bagushangcheng.mine.model.MemberModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Fresh members for the account tests, made through the stand-in's own paths, and the codes it sent. */
public class Members {
    /**
     * The counter starts from the clock, kept to 8 digits. Each call then takes the next value.
     */
    private static long next = System.currentTimeMillis() % 100000000L;

    /** A phone number no member has yet. */
    public static synchronized String newPhone() throws Exception {
        StandIn.server();
        // The phone is "136" plus 8 zero-padded digits. A counter value of 42 gives 13600000042.
        // The modulo keeps a wrapped counter at 8 digits.
        return String.format("136%08d", next++ % 100000000L);
    }

    /** Registers a new member with that password (and referrer code, or ""), and returns its row in the stand-in. */
    public static JsonObject register(String password, String referrer) throws Exception {
        String phone = newPhone();
        post("/mobile/buyer/view/codesend/send", "telPhone=" + phone + "&type=MEMBER_REGISTER");
        post("/mobile/buyer/view/member/submit", "phoneNo=" + phone + "&code=" + code(phone, "MEMBER_REGISTER")
                + "&password=" + MD5.getMD5ofStr(password) + "&recommendNumber=" + referrer);
        return row(phone);
    }

    /** Logs the member in as LoginActivity does: the login answer saved by AccountConfig. */
    public static void logIn(JsonObject member, String password) throws Exception {
        String answer = post("/mobile/buyer/view/member/login", "phoneNo=" + member.get("phoneNo").getAsString()
                + "&password=" + MD5.getMD5ofStr(password));
        // The answer is saved as the app's MemberModel, so AccountConfig holds what a real login
        // would store.
        AccountConfig.saveLoginData(new Gson().fromJson(answer, MemberModel.class));
        AccountConfig.setLoginState(true);
    }

    /** The member's row in the stand-in. */
    public static JsonObject row(String phone) throws Exception {
        for (JsonElement e : StandIn.server().table("members")) {
            if (e.getAsJsonObject().get("phoneNo").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The code last sent to the phone for that purpose, or null. */
    public static String code(String phone, String type) throws Exception {
        for (JsonElement e : StandIn.server().table("codes")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("telPhone").getAsString().equals(phone) && row.get("type").getAsString().equals(type)) {
                return row.get("code").getAsString();
            }
        }
        return null;
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.BASE_URL + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // The loop stops at end of stream. read only returns 0 for an empty buffer, which this
            // one never is.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }
}
