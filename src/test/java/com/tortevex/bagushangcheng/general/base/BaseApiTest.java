/*
 * Checks how BaseApi hands each outcome of a CollectiAddMoreApi request to its RequestCallBack. A
 * server answer with failure code 4 must reach onFailure and log the user out. A server that never
 * answers must reach onNetworkError. Answer keeps the last callback's values, and request() polls
 * until one has arrived.
 */
package com.tortevex.bagushangcheng.general.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

    private static class Answer implements BaseApi.RequestCallBack {
        String kind;
        int code;
        String msg;
        Object data;

        @Override
        public void onSuccess(int code, String msg, Object data) {
            set("success", code, msg, data);
        }

        @Override
        public void onFailure(int code, String msg, Object data) {
            set("failure", code, msg, data);
        }

        @Override
        public void onNetworkError() {
            set("network", 0, null, null);
        }

        private void set(String kind, int code, String msg, Object data) {
            this.kind = kind;
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /**
     * score picks which of the two API calls to make; the member-score call is the one the
     * MemberById route answers.
     */
    private Answer request(CollectiAddMoreApi api, boolean score) throws Exception {
        final Answer answer = new Answer();
        if (score) {
            api.requestMemberScore(RuntimeEnvironment.getApplication(), answer);
        } else {
            api.requestUpdataSoft(RuntimeEnvironment.getApplication(), answer);
        }
        StandIn.waitFor(() -> answer.kind != null);
        return answer;
    }

    @Test
    public void expiredSessionReachesOnFailureAndLogsOut() throws Exception {
        String path = "/mobile/buyer/after/member/MemberById";
        StubServer.Handler handler = StandIn.server().route(path, r -> StubServer.fail(4, "会话已失效"));
        // Logged in first, so the assertFalse at the end shows that the failure itself logged the
        // user out.
        AccountConfig.setLoginState(true);
        Answer answer;
        try {
            answer = request(new CollectiAddMoreApi(), true);
        } finally {
            StandIn.server().route(path, handler);
        }
        assertEquals("failure", answer.kind);
        assertEquals(4, answer.code);
        assertEquals("会话已失效", answer.msg);
        assertFalse(AccountConfig.isLogin());
    }

    @Test
    public void serverThatDoesNotAnswerReachesOnNetworkError() throws Exception {
        String baseUrl = ApiConfig.BASE_URL;
        // Nothing listens on loopback port 1, so the connection fails instead of getting an
        // answer. BASE_URL is static, which is why it is put back in finally.
        ApiConfig.BASE_URL = "http://127.0.0.1:1";
        try {
            assertEquals("network", request(new CollectiAddMoreApi(), false).kind);
        } finally {
            ApiConfig.BASE_URL = baseUrl;
        }
    }
}
