/*
 * Binds group-buy products into list rows, each with its own countdown. convert writes the name,
 * group price, struck-through original price, stock, sold-out marker and first non-empty picture,
 * then reads GROUP_BUY_SATUS. Status 0 counts down to BEGIN_TIME and 1 counts down to OVER_TIME;
 * every other value shows 已结束 with the countdown hidden. A countdown that reaches zero sends a
 * message with what 0 to the owner's Handler.
 */
package com.tortevex.bagushangcheng.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.tortevex.bagushangcheng.general.widget.countdown.CountdownView;
import com.tortevex.bagushangcheng.home.model.GroupBuyModel;

import java.util.List;

public class GroupBuyAdapter extends CommonAdapter<GroupBuyModel.GroupBuyInfo> {

    /**
     * Provided by the list's owner. The countdown end callbacks post to it, so it has to be
     * non-null whenever a row is counting down.
     */
    Handler handler;
    public GroupBuyAdapter(Context context, List<GroupBuyModel.GroupBuyInfo> mDatas, int layoutId,Handler handler) {
        super(context, mDatas, layoutId);
        this.handler=handler;
    }


    @Override
    public void convert(ViewHolder helper, GroupBuyModel.GroupBuyInfo item, int position) {
        TextView tv_score_name = helper.getView(R.id.tv_score_name);
        TextView tv_present_price = helper.getView(R.id.tv_present_price);
        TextView mOriginalPrice=helper.getView(R.id.tv_original_price);
        TextView tv_score_number = helper.getView(R.id.tv_score_number);
        final TextView tv_null = helper.getView(R.id.tv_null);
        TextView time_text = helper.getView(R.id.tv_1);
        final CountdownView cv_time =helper.getView(R.id.cv_time);

        ImageView iv_score_img = helper.getView(R.id.iv_score_img);

        // Because setFlags sets the whole flag set, the strike-through flag replaces all other
        // paint flags on the original-price text.
        mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_score_name.setText(""+item.goodName);
        tv_present_price.setText("¥"+StringUtils.save2(item.GROUP_BUY_SUM));
        mOriginalPrice.setText("¥"+StringUtils.save2(item.price));
        tv_score_number.setText("库存："+item.store+"件");
        // The sold-out marker is set visible for no stock and hidden otherwise, so reused rows are
        // reset.
        if(item.store==0){
            tv_null.setVisibility(View.VISIBLE);
        }else{
            tv_null.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.goodMainPics)){
            String[] strArray =  StrToArray.convertStrToArray(item.goodMainPics);
            // The picture list is split and its first entry used; an empty first entry falls back
            // to the second, which then has to exist.
            String  picString=strArray[0];
            if(TextUtils.isEmpty(strArray[0])){
                picString=strArray[1];
            }
            AsyncImageLoader.setYulanImages(iv_score_img, ApiConfig.getImageUrl(picString)+ ImageSizeUtils.setIamgeString(200,200));
        }else{
            AsyncImageLoader.setYulanImages(iv_score_img, ApiConfig.getImageUrl(""));
        }


        // Remaining time is measured against the device clock when the row is bound: a BEGIN_TIME
        // 30,000 ms ahead starts the view at 30,000 ms.
        if (item.GROUP_BUY_SATUS ==0){ // 距开始
            helper.setVisible(R.id.cv_time,View.VISIBLE);
            helper.setText(R.id.tv_1,"距开始");
            long time = item.BEGIN_TIME;
            cv_time.start(time - System.currentTimeMillis());
            cv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // Message.obtain takes a message from the shared pool. The same what 0 is sent
                    // for both start and end, so the handler gets no hint of which phase finished.
                    Message message=Message.obtain();
                    message.what=0;
                    handler.sendMessage(message);
                }
            });
        }else if (item.GROUP_BUY_SATUS==1){
            helper.setText(R.id.tv_1,"距结束");
            helper.setVisible(R.id.cv_time,View.VISIBLE);
            long time = item.OVER_TIME;
            cv_time.start(time - System.currentTimeMillis());
            cv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    Message message=Message.obtain();
                    message.what=0;
                    handler.sendMessage(message);
                }
            });
        } else {
            helper.setText(R.id.tv_1,"已结束");
            helper.setVisible(R.id.cv_time,View.GONE);
        }

    }
}
