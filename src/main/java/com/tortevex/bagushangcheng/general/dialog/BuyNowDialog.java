/*
 * Shows a bottom purchase panel with price, stock, product image, spec choices and a quantity
 * picker. Each of the three constructors stores one product model and a from code, builds the
 * views in initDialog, then fills them with the matching initData, initData2 or initData3. from
 * picks which price is shown. Only the CommonModel path attaches a spec list, whose taps rebuild
 * the comma-joined spec string. Confirm passes the quantity, that spec string and an empty remarks
 * string to the DialogListener, then closes the panel.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.TextViewUtil;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.general.widget.NumberChangeLayout;
import com.tortevex.bagushangcheng.goodDetails.adapter.SpecificationAdapter;
import com.tortevex.bagushangcheng.goodDetails.model.CommonModel;
import com.tortevex.bagushangcheng.goodDetails.model.FlashSaleGoodInfoModel;
import com.tortevex.bagushangcheng.goodDetails.model.GroupGoodInfoModel;

/**
 * @Description: 立即购买dialog
 */
public class BuyNowDialog implements View.OnClickListener {
    /**
     * Tag for the spec log line written after each spec tap.
     */
    private static final String TAG = "BuyNowDialog";
    private Context mContext;
    private ImageView mClose;
    private Button mConfirm;
    private Dialog dialog;
    private ImageView mImageView;
    private TextView mPrice;
    private TextView mStoreNum;
    private NoScrollListView mNoScrollListView;
    private NumberChangeLayout mNum;
    private SpecificationAdapter adapter;

    public DialogListener listener;
    /**
     * Selected spec values joined by commas. It is only assigned inside the spec listener set up
     * by initData, so until a spec value is tapped it keeps its default null.
     */
    private String spec;
    /**
     * Only one of the three model fields is set per instance, chosen by the constructor used; the
     * others stay null.
     */
    public CommonModel.Content content;
    private GroupGoodInfoModel.GroupGoodInfoContent goodGroupContent;
    private FlashSaleGoodInfoModel.FlashSaleGoodInfoContent flashSaleGoodInfoContent;
    /**
     * SystemConstant code; each initData switch only fills the price for the codes it lists and
     * leaves the price view untouched for any other code.
     */
    private int from;

    /**
     * initDialog must run before initData, because initData writes into views that initDialog
     * looks up.
     */
    public BuyNowDialog(Context context, CommonModel.Content content, int from, DialogListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.content = content;
        this.from = from;
        initDialog();
        initData();
    }

    public BuyNowDialog(Context context, GroupGoodInfoModel.GroupGoodInfoContent goodGroupContent, int from, DialogListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.goodGroupContent = goodGroupContent;
        this.from = from;
        initDialog();
        initData2();
    }

    public BuyNowDialog(Context context, FlashSaleGoodInfoModel.FlashSaleGoodInfoContent flashSaleGoodInfoContent, int from, DialogListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.flashSaleGoodInfoContent = flashSaleGoodInfoContent;
        this.from = from;
        initDialog();
        initData3();
    }

    private void initDialog() {
        // The dialog and its content view are built once per instance; showDialog only shows what
        // the constructor already filled in.
        dialog = new Dialog(mContext, R.style.dialog_bottom);
        dialog.setContentView(R.layout.dialog_buy_now);

        mImageView = (ImageView) dialog.findViewById(R.id.iv_image);
        mClose = (ImageView) dialog.findViewById(R.id.iv_close);
        mClose.setOnClickListener(this);
        mPrice = (TextView) dialog.findViewById(R.id.tv_good_price);
        mStoreNum = (TextView) dialog.findViewById(R.id.tv_store_num);
        mNoScrollListView = (NoScrollListView) dialog.findViewById(R.id.nslv_spec);
        mNum = (NumberChangeLayout) dialog.findViewById(R.id.ncl_good_num);
        mConfirm = (Button) dialog.findViewById(R.id.btn_confirm);
        mConfirm.setOnClickListener(this);
    }

    /**
     * Fills the panel from CommonModel.Content. Score exchange and consume card show price * 100.0
     * / scale passed through StringUtils.save2; for example price 250 and scale 50 give 500.0
     * before save2. setTextSize gets the string, -5, and the range from length - 2 to length,
     * which covers its last two characters; for a five-character string that is start 3, end 5.
     */
    public void initData() {
        switch (from) {
            case SystemConstant.SCORE_EXCHANGE:
                new TextViewUtil(mContext).setTextSize(mPrice, StringUtils.save2(content.price * 100.0 / content.scale)
                                + "", -5, (StringUtils.save2(content.price * 100.0 / content.scale) + "").length() - 2,
                        (StringUtils.save2(content.price * 100.0 / content.scale) + "").length(), from);
                break;
            case SystemConstant.CONSUME_CARD:
                new TextViewUtil(mContext).setTextSize(mPrice, StringUtils.save2(content.price * 100.0 / content.scale)
                                + "", -5, (StringUtils.save2(content.price * 100.0 / content.scale) + "").length() - 2,
                        (StringUtils.save2(content.price * 100.0 / content.scale) + "").length(), from);
                break;
            // Common goods show content.price as is, with no scale conversion.
            case SystemConstant.COMMON_GOOD:
                new TextViewUtil(mContext).setTextSize(mPrice, content.price + "", -5, (content.price + "").length() - 2, (content.price + "").length(), from);
                break;
        }
        // 显示库存
        mStoreNum.setText("库存：" + content.totalStore + "件");
        // 显示商品图
        String[] url = content.goodMainPics.split(",");
        for (int i = 0; i < url.length; i++) {
            if (TextUtils.isEmpty(url[i])) {
                continue;
            } else {
                AsyncImageLoader.setAsynDownloadImages(mImageView, ApiConfig.getImageUrl(url[i], 200, 200));// 显示商品图
                break;
            }
        }
        adapter = new SpecificationAdapter(mContext, content.goodSpecList, R.layout.item_specification_listview);
        mNoScrollListView.setAdapter(adapter);
        adapter.setListener(new SpecificationAdapter.SpecListener() {
            @Override
            public void specListener(int parentPosition, int itemPosition) {
                // Makes each spec group behave like a radio group. Every value in the tapped group
                // is unchecked and only itemPosition is rechecked, so tapping L in a group [S, M,
                // L] leaves only L checked.
                for (int j = 0; j < content.goodSpecList.get(parentPosition).goodSpecValueList.size(); j++) {
                    content.goodSpecList.get(parentPosition).goodSpecValueList.get(j).setChecked(false);
                    if (j == itemPosition) {
                        content.goodSpecList.get(parentPosition).goodSpecValueList.get(itemPosition).setChecked(true);
                    }
                }
                // The string is rebuilt from scratch over all groups. Each checked value gets a
                // trailing comma unless it is in the last group, so color red plus size L gives
                // "red,L".
                spec = "";
                for (int i = 0; i < content.goodSpecList.size(); i++) {
                    for (int j = 0; j < content.goodSpecList.get(i).goodSpecValueList.size(); j++) {
                        if (content.goodSpecList.get(i).goodSpecValueList.get(j).isChecked()) {
                            if (i == content.goodSpecList.size() - 1) {
                                spec += content.goodSpecList.get(i).goodSpecValueList.get(j).specValue;
                            } else {
                                spec += content.goodSpecList.get(i).goodSpecValueList.get(j).specValue + ",";
                            }
                        }
                    }
                }
                AppLog.blackLog(TAG, "spec>>" + spec);
                // Redraws the list so the new check states appear.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Group-buy path: the price comes from goodPrice1. No spec adapter is attached here.
     */
    public void initData2() {
        switch (from) {
            case SystemConstant.GROUP_BUY:
                new TextViewUtil(mContext).setTextSize(mPrice, StringUtils.save2(goodGroupContent.goodPrice1)
                                + "", -5, (StringUtils.save2(goodGroupContent.goodPrice1) + "").length() - 2,
                        (StringUtils.save2(goodGroupContent.goodPrice1) + "").length(), from);
                break;
        }
        mStoreNum.setText("库存：" + goodGroupContent.store + "件"); // 显示库存
        String[] url = goodGroupContent.goodMainPics.split(",");
        for (int i = 0; i < url.length; i++) {
            if (TextUtils.isEmpty(url[i])) {
                continue;
            } else {
                AsyncImageLoader.setAsynDownloadImages(mImageView, ApiConfig.getImageUrl(url[i], 200, 200));// 显示商品图
                break;
            }
        }
    }

    /**
     * Flash-sale path: the price comes from goodSeckill.groupBuySum, while stock and pictures come
     * from the nested good object.
     */
    public void initData3() {
        switch (from) {
            case SystemConstant.FLASH_SALE:
                new TextViewUtil(mContext).setTextSize(mPrice, StringUtils.save2(flashSaleGoodInfoContent.goodSeckill.groupBuySum)
                                + "", -5, (StringUtils.save2(flashSaleGoodInfoContent.goodSeckill.groupBuySum) + "").length() - 2,
                        (StringUtils.save2(flashSaleGoodInfoContent.goodSeckill.groupBuySum) + "").length(), from);
                break;
        }
        mStoreNum.setText("库存：" + flashSaleGoodInfoContent.good.store + "件"); // 显示库存
        String[] url = flashSaleGoodInfoContent.good.goodMainPics.split(",");
        for (int i = 0; i < url.length; i++) {
            if (TextUtils.isEmpty(url[i])) {
                continue;
            } else {
                AsyncImageLoader.setAsynDownloadImages(mImageView, ApiConfig.getImageUrl(url[i], 200, 200));// 显示商品图
                break;
            }
        }
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.btn_confirm:
                // The quantity is read from the NumberChangeLayout when confirm is tapped. Remarks
                // are always passed as an empty string.
                listener.ConfirmListener(mNum.getNumberStr(), spec, "");
                dismiss();
                break;
        }
    }

    public interface DialogListener {
        public void ConfirmListener(String num, String spec, String remarks);
    }
}
