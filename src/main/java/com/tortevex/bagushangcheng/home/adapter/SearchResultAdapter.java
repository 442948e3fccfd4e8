/*
 * Binds search-result goods to rows that show a picture, a name and a ¥ price. Unlike the other
 * goods adapters, it uses goodMainPics whole as one path and asks for no size.
 */
package com.tortevex.bagushangcheng.home.adapter;

import android.content.Context;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.widget.SquareImageView;
import com.tortevex.bagushangcheng.home.model.SearchResultModel;

import java.util.List;

public class SearchResultAdapter extends CommonAdapter<SearchResultModel.GoodInfo>{

    private static final String TAG = "SearchResultAdapter";

    private Context context;

    public SearchResultAdapter(Context context, List<SearchResultModel.GoodInfo> mDatas, int layoutId){
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, SearchResultModel.GoodInfo item, int position) {
        // The URL is IMAGE_URL, a slash, then goodMainPics unsplit; a null goodMainPics ends up as
        // the text "null" in the URL.
        AsyncImageLoader.setAsynAvatarImages((SquareImageView) helper.getView(R.id.iv_good_pic), ApiConfig.IMAGE_URL+"/"+item.goodMainPics);
        helper.setText(R.id.tv_good_name, item.goodName);
        // Logs the name and price on every bind, so scrolling repeats these lines.
        AppLog.blackLog(TAG,"item.goodName>>"+item.goodName+"  item.goodPrice>>"+item.goodPrice);
        helper.setText(R.id.tv_good_price, "\u00a5"+ StringUtils.save2(item.goodPrice));
    }

}
