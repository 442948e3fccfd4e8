/*
 * Builds form parameters for the receiving-address requests and posts each one to its server path
 * through BaseApi.post, naming the model class the reply is parsed into. The list, save, delete
 * and set-default calls take the member id from the caller, while getArea reads the account id
 * from AccountConfig itself. Each method sends one request and returns at once; results arrive
 * only through the RequestCallBack. AddressActivity drives requestAddressList with its current
 * page and a page size of 10.
 */
package com.tortevex.bagushangcheng.mine.address;

import android.content.Context;

import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseEntity;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.model.AddressModel;
import com.tortevex.bagushangcheng.mine.model.AreaModel;
import com.loopj.android.http.RequestParams;

public class AddressApi extends BaseApi {

    /**
     * pageNum and pageSize are sent unchanged, so the caller owns the paging; AddressActivity
     * starts at 1.
     */
    public void requestAddressList(Context context, int pageNum, int pageSize, long memberId, RequestCallBack mCallBack) {
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("memberId", memberId);
        post(context, "/mobile/buyer/after/receiveAdderss/getReceiveAddressByPage", params, 1, mCallBack, AddressModel.class);
    }

    /**
     * Sends the current account id as "id" and the area to look up as areaId; the reply is parsed
     * as AreaModel.
     */
    public void getArea(Context context, int areaId, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("id", AccountConfig.getAccountId());
        params.put("areaId", areaId);
        post(context, "/mobile/buyer/view/area/getArea", params, 0, callBack, AreaModel.class);
    }

    /**
     * One method serves both save and update on the same path: id 0 leaves the "id" field out, any
     * other id is sent with it.
     */
    public void requestAddNewAddress(Context context, int id, String province, String provinceId,
                                     String city, String cityId, String country, String countryId,
                                     String detailAddr, String phoneNo, String receiveName,
                                     int isDefault, String postcode, long memberId, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        if (id != 0) {
            params.put("id", id);
        }
        params.put("province", province);
        params.put("provinceId", provinceId);
        params.put("city", city);
        params.put("cityId", cityId);
        // The empty-string concatenation turns a null country into the text "null" instead of a
        // missing field.
        params.put("country", "" + country);
        params.put("countryId", countryId);
        params.put("detailAddr", detailAddr);
        params.put("phoneNo", phoneNo);
        params.put("receiveName", receiveName);
        params.put("isDefault", isDefault);
        params.put("postcode", postcode);
        params.put("memberId", memberId);
        post(context, "/mobile/buyer/after/receiveAdderss/saveOrUpdateReceiveAddress", params, 1, callBack, BaseEntity.class);
    }

    public void requestDeleteAddress(Context context, int id, long memberId, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("memberId", memberId);
        post(context, "/mobile/buyer/after/receiveAdderss/deleteReceiveAddressById", params, 1, callBack, BaseEntity.class);
    }

    public void requestSetDefaultAddress(Context context, int addressId, long memberId, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("id", addressId);
        params.put("memberId", memberId);
        // Unlike the delete call, the reply here is parsed as AddressModel.
        post(context, "/mobile/buyer/after/receiveAdderss/setReceiveAddressByDefault", params, 1, callBack, AddressModel.class);
    }
}
