/*
 * Builds request parameters for the two category calls and hands them to the inherited post
 * together with a result class. The callback therefore receives data already parsed as
 * ClassifyModel for the first-level categories, or as SecondClassifyModel for a page of goods in a
 * second-level category.
 */
package com.tortevex.bagushangcheng.classify;

import android.content.Context;

import com.tortevex.bagushangcheng.classify.model.ClassifyModel;
import com.tortevex.bagushangcheng.classify.model.SecondClassifyModel;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.loopj.android.http.RequestParams;

public class ClassifyApi extends BaseApi{


    //一级分类网络请求
    public void getClassifyData(final Context context, final RequestCallBack callBack)
    {
        // The first-level category call sends no parameters.
        RequestParams params = new RequestParams();

        post(context,"/mobile/buyer/view/good/good-class-one",params,1,callBack, ClassifyModel.class);


    }

    //获取二级分类商品信息网络请求
    public void getClassifyGoodList(final Context context, int pagenum, int pagesize, long twoId,String sort , long oneId,String minPrice, String maxPrice,
                                    final RequestCallBack callBack){


                //封装请求参数
                RequestParams params = new RequestParams();

                // Page number and page size are passed through unchecked; paging bounds are left
                // to the caller and the server.
                params.put("pageNum", pagenum);
        params.put("pageSize", pagesize);
        params.put("oneLevelTypeId", oneId);
        params.put("twoLevelTypeId", twoId);
        // The sort string is sent exactly as the caller gives it.
        params.put("sort", sort);
        // brandId is sent as an empty value on every call; no method parameter can set it.
        params.put("brandId", "");
        // The price bounds are sent as strings, so the caller decides their format.
        params.put("minPrice", minPrice);
        params.put("maxPrice", maxPrice);

        post(context,"/mobile/buyer/view/good/good-list-data",params,1,callBack, SecondClassifyModel.class);
    }
}
