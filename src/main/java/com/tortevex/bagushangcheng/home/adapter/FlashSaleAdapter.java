/*
 * Binds flash-sale products into list rows and drives a countdown in each row. convert writes the
 * name, sale price, struck-through original price, stock and sold-out marker, and picks the first
 * non-empty picture. It then chooses the countdown from STATUS: counting to BEGIN_TIME before the
 * sale, to END_TIME during it, or hidden once it has ended. When a row's countdown reaches zero it
 * posts a message with what 0 to the Handler the owner passed in.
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
import com.tortevex.bagushangcheng.home.model.FlashSaleModel;

import java.util.List;

public class FlashSaleAdapter extends CommonAdapter<FlashSaleModel.FlashSaleInfo> {

    /**
     * Supplied by the list's owner and used only by the countdown callbacks, so it must be
     * non-null whenever a not-started or running row finishes counting.
     */
    Handler handler;
    public FlashSaleAdapter(Context context, List<FlashSaleModel.FlashSaleInfo> mDatas, int layoutId,Handler handler) {
        super(context, mDatas, layoutId);
        this.handler=handler;
    }

    @Override
    public void convert(ViewHolder helper, FlashSaleModel.FlashSaleInfo item, int position) {
        TextView tv_score_name = helper.getView(R.id.tv_score_name);
        TextView tv_present_price = helper.getView(R.id.tv_present_price);
        TextView mOriginalPrice=helper.getView(R.id.tv_original_price);
        TextView tv_score_number = helper.getView(R.id.tv_score_number);
        final TextView tv_null = helper.getView(R.id.tv_null);
        TextView time_text = helper.getView(R.id.tv_1);
        final CountdownView cv_time =helper.getView(R.id.cv_time);
        ImageView iv_score_img = helper.getView(R.id.iv_score_img);

        // setFlags replaces the paint's whole flag set, which leaves only the strike-through flag
        // on the original-price text.
        mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_score_name.setText(""+item.goodName);
        // The current price comes from GROUP_BUY_SUM and the crossed-out one from price, both
        // formatted by StringUtils.save2.
        tv_present_price.setText("¥"+StringUtils.save2(item.GROUP_BUY_SUM));
        mOriginalPrice.setText("¥"+StringUtils.save2(item.price));
        tv_score_number.setText("库存："+item.store+"件");
        // The sold-out marker is shown for an item without stock and hidden otherwise, so a
        // recycled row does not keep it.
        if(item.store==0){
            tv_null.setVisibility(View.VISIBLE);
        }else{
            tv_null.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.goodMainPics)){
            String[] strArray =  StrToArray.convertStrToArray(item.goodMainPics);
            String  picString=strArray[0];
            if(TextUtils.isEmpty(strArray[0])){
                picString=strArray[1];
            }
            AsyncImageLoader.setYulanImages(iv_score_img, ApiConfig.getImageUrl(picString)+ ImageSizeUtils.setIamgeString(200,200));
        }else{
            AsyncImageLoader.setYulanImages(iv_score_img, ApiConfig.getImageUrl(""));
        }

        // Status 0 and -1 both count as not yet started. The remaining time is taken when the row
        // is bound: with BEGIN_TIME 90,000 ms after the current clock, the view starts at 90,000
        // ms, and each rebind restarts it from the clock again.
        if (item.STATUS==0||item.STATUS==-1){ // 距开始
            helper.setVisible(R.id.cv_time,View.VISIBLE);
            helper.setText(R.id.tv_1,"距开始");
            long time = item.BEGIN_TIME;
            cv_time.start(time - System.currentTimeMillis());
            cv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // Both countdown branches send the same what 0, so the handler cannot tell a
                    // sale start from a sale end.
                    Message message=Message.obtain();
                    message.what=0;
                    handler.sendMessage(message);
                }
            });
        }else if (item.STATUS==1){
            helper.setText(R.id.tv_1,"距结束");
            helper.setVisible(R.id.cv_time,View.VISIBLE);
            long time = item.END_TIME;
            cv_time.start(time - System.currentTimeMillis());
            cv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    Message message=Message.obtain();
                    message.what=0;
                    handler.sendMessage(message);
                }
            });
        } else if (item.STATUS==2){
            helper.setText(R.id.tv_1,"已结束");
            helper.setVisible(R.id.cv_time,View.GONE);
        }

    }
}
