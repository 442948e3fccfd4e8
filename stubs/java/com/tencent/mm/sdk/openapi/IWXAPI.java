package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API handle, a billing service that can't be had here: a request
 * sent through it pays nothing.
 */
public interface IWXAPI {
    /**
     * The WeChat SDK takes any BaseReq here.
     */
    boolean sendReq(PayReq req);
}
