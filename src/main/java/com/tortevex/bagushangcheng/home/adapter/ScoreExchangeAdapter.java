/*
 * Binds points-exchange goods to list rows. convert reads four views from the ViewHolder and fills
 * in the name, a points price derived from the money price and the item's scale, the stock count
 * and a thumbnail. The image follows the same first-or-second picture choice and empty fallback as
 * the other goods adapters.
 */
package com.tortevex.bagushangcheng.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.ImageSizeUtils;
import com.tortevex.bagushangcheng.general.utils.StrToArray;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.home.model.ScoreExchangeModel;

import java.util.List;

public class ScoreExchangeAdapter extends CommonAdapter<ScoreExchangeModel.ScoreExchangeInfo> {


    public ScoreExchangeAdapter(Context context, List<ScoreExchangeModel.ScoreExchangeInfo> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, ScoreExchangeModel.ScoreExchangeInfo item, int position) {
        TextView tv_score_name = (TextView) helper.getView(R.id.tv_score_name);
        TextView tv_score_amount = (TextView) helper.getView(R.id.tv_score_amount);
        TextView tv_score_number = (TextView) helper.getView(R.id.tv_score_number);
        ImageView iv_score_img = (ImageView) helper.getView(R.id.iv_score_img);
        // Appending "" makes the argument a String whatever goodName's type is; a null name shows
        // as "null".
        tv_score_name.setText(item.goodName + "");
        // Points are the price times 100 divided by scale: a price of 10 with a scale of 50 gives
        // 10 × 100 / 50 = 20, which StringUtils.save2 turns into the text before 积分. The 100.0
        // forces floating-point division, so a scale of 0 yields Infinity or NaN rather than an
        // exception.
        tv_score_amount.setText(StringUtils.save2(item.goodPrice * 100.0 / item.scale) + "积分");
        // store is cast to int before it is shown as the stock count.
        tv_score_number.setText("库存：" + (int) item.store + "件");
        if (!TextUtils.isEmpty(item.goodMainPics)) {
            String[] strArray = StrToArray.convertStrToArray(item.goodMainPics);
            String icon = strArray[0];
            // When the first picture entry is empty, the second entry becomes the thumbnail.
            if (TextUtils.isEmpty(strArray[0])) {
                icon = strArray[1];
            }
            AsyncImageLoader.setYulanImages(iv_score_img, ApiConfig.getImageUrl(icon) + ImageSizeUtils.setIamgeString(200, 200));
        } else {
            AsyncImageLoader.setYulanImages(iv_score_img, ApiConfig.getImageUrl(""));
        }

    }
}
