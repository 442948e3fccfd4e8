/*
 * Shows a bottom sheet where the user picks one value in each spec group of a good and a quantity,
 * then passes the choice to a callback. Each of the three showDialog overloads takes a different
 * model (a regular good, a group-buy good or a flash-sale good), copies its stock, price, id and
 * picture into shared fields and builds the same layout. SpecAdapter draws one row per spec group,
 * and each row holds a SpecNameAdapter grid of that group's values. Ticking a value rebuilds the
 * spec string and, for some types, asks collectiAddMoreApi for that combination's price and stock,
 * which arrive in requestCallBack. onClick checks the quantity and the selection before calling
 * the callback, so showDialog must run first to set the fields and views that everything else
 * reads.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.ImageSizeUtils;
import com.tortevex.bagushangcheng.general.utils.StrToArray;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.NoScrollGridView;
import com.tortevex.bagushangcheng.goodDetails.model.CommonModel;
import com.tortevex.bagushangcheng.goodDetails.model.FlashSaleGoodInfoModel;
import com.tortevex.bagushangcheng.goodDetails.model.GetRestoreModel;
import com.tortevex.bagushangcheng.goodDetails.model.GroupGoodInfoModel;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;

import java.util.List;

/**
 * 规格选择dialog
 */

public class SpecificationDialog implements View.OnClickListener {
    /**
     * Set by showDialog; the adapters, toasts and resource lookups all read it afterwards.
     */
    private Context context;
    private Dialog dialog;
    private Button btnSure;
    private View btnCarChildSub;
    private View btnCarChildAdd;
    private List<CommonModel.GoodSpecInfo> specList;
    private SpecAdapter adapter;
    private EditText mEtGoodNum;
    /**
     * goodNum holds the quantity last parsed in onClick; store is the stock in force, which starts
     * as the good's stock and is replaced by requestCallBack for a chosen combination.
     */
    private int goodNum = 1,store;
    private TextView tvPrice;
    /**
     * Price in force: the good's price at first, then the combination's price once a lookup
     * answers. It is passed to the callback.
     */
    private double price;
    private long goodId;
    /**
     * Its only use is the per-combination price and stock request made from the value-checked
     * listener.
     */
    CollectiAddMoreApi collectiAddMoreApi = new CollectiAddMoreApi();
    private SpecificationDialogCallBack mCallBack;
    /**
     * Comma-joined chosen values, one per group, in group order. The trailing comma is cut only
     * once every group has a choice.
     */
    private String spec="";
    /**
     * Read by each showDialog; while it is true, all value marks are cleared before the dialog
     * appears.
     */
    private boolean isFirst = true;
    private TextView tvStock;
    private TextView tvSelect;
    /**
     * Comma-joined names of the spec groups that still have no value chosen, shown after the
     * "please choose" prompt.
     */
    private String string="";
    /**
     * True when every spec group has a checked value, or when there are no groups. The confirm
     * button refuses to go on while it is false.
     */
    private boolean isRequst = false;
    /**
     * mStore and mPrice keep the good-level stock and price from showDialog, so the display can go
     * back to them when a selection is undone.
     */
    private int mStore;
    private double mPrice;
    private ImageView ivGood;
    /**
     * url starts as the raw main-pictures string and is replaced by a combination's picture; mUrl
     * becomes element 1 of the split pictures and serves as the fallback path.
     */
    private String url,mUrl;
    private ListView lv;
    /**
     * A SystemConstant mode. It decides the points display, the group-buy limit checks and whether
     * a spec lookup is made.
     */
    private int type;
    /**
     * Source models: only the one matching the overload that was called gets set.
     */
    private CommonModel.Content data;
    private GroupGoodInfoModel.GroupGoodInfoContent goodGroupContent;
    private FlashSaleGoodInfoModel.FlashSaleGoodInfoContent flashSaleGoodInfoContent;
    private int isSolitary;

    /**
     * 显示
     * @param context
     * @param data
     * @param type
     * @return 显示的对话框
     */
    public Dialog showDialog(Context context, CommonModel.Content data,int type){
        // The current fields and their m-prefixed copies both start from the model. The current
        // ones follow the chosen combination while the copies stay fixed as fallbacks.
        this.context = context;
        this.specList = data.goodSpecList;
        this.store = data.store;
        this.mStore = data.store;
        this.price = data.price;
        this.mPrice = data.price;
        this.goodId = data.goodId;
        this.type = type;
        this.url=data.goodMainPics;
        this.mUrl=data.goodMainPics;
        this.data = data;
        // Builds a fresh Dialog on every call. Gravity and width are set after setContentView so
        // that they apply to the window that was just inflated.
        dialog=new Dialog(context, R.style.dialog_bottom2);
        dialog.setContentView(R.layout.dialog_specation_layout);
        //内容底部向下对齐
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置dialog的宽度
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        // Uses the full display width in pixels so the sheet spans the screen.
        params1.width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(params1);
        //dialog的确定按钮
        btnSure=(Button)dialog.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        btnCarChildSub=dialog.findViewById(R.id.btnCarChildSub);
        btnCarChildSub.setOnClickListener(this);
        btnCarChildAdd=dialog.findViewById(R.id.btnCarChildAdd);
        btnCarChildAdd.setOnClickListener(this);
        tvPrice = (TextView) dialog.findViewById(R.id.tvPrice);
        tvStock = (TextView) dialog.findViewById(R.id.tvStock);
        tvSelect = (TextView) dialog.findViewById(R.id.tvSelect);
        ivGood=(ImageView) dialog.findViewById(R.id.ivGood);
        // A tap on the outer area is routed to onClick, which dismisses the dialog.
        dialog.findViewById(R.id.outter).setOnClickListener(this);
        String picString = url;
        // Splits the pictures string with StrToArray and uses element 1 as the thumbnail, adding a
        // 100x100 size suffix. mUrl keeps that bare path for later fallbacks.
        if (!TextUtils.isEmpty(picString)) {
            String[] urls = StrToArray.convertStrToArray(picString);
            mUrl = urls[1];
            AsyncImageLoader.setAsynDownloadImages(ivGood,ApiConfig.IMAGE_URL+"/"+urls[1]+ImageSizeUtils.setIamgeString(100,100));
        }else{
            // With no pictures, only the image base URL plus a slash is requested.
            AsyncImageLoader.setAsynDownloadImages(ivGood,ApiConfig.IMAGE_URL+"/");
        }
        tvPrice.setText("￥" + StringUtils.save2(price));
        // For score-exchange and consume-card types the price is shown as points, computed as
        // price*100/scale. For example, price 12.5 with scale 50 gives 25 before StringUtils.save2
        // formats it.
        if(type == SystemConstant.SCORE_EXCHANGE||type==SystemConstant.CONSUME_CARD) {
            tvPrice.setText(StringUtils.save2(price * 100 / data.scale) + "积分");
        }
        tvStock.setText("库存："+store+"");
        AppLog.debug("specList",specList.size()+"");
        AppLog.debug("spec",spec);
        lv = (ListView) dialog.findViewById(R.id.lv);
        // Joins the group names for the prompt. Groups Color and Size build "Color,Size,", and the
        // last character is then cut to give "Color,Size".
        if (specList.size() != 0) {
            for (int i=0;i<specList.size();i++){
                string+=specList.get(i).specName+",";
            }
            if(string.length()>0) {
                string = string.substring(0, string.length()-1);
            }
            tvSelect.setText("请选择：" + string);
        }else {
            tvSelect.setText("规格：无");
            isRequst = true;
            lv.setVisibility(View.GONE);
        }
        mEtGoodNum=(EditText)dialog.findViewById(R.id.etCartChildNum);
        // For consume cards the quantity box cannot be typed into, so only the minus and plus
        // buttons change it.
        if(type == SystemConstant.CONSUME_CARD) {
            mEtGoodNum.setFocusableInTouchMode(false);
            mEtGoodNum.setFocusable(false);
        }
        // Unticks every value in the model lists so the dialog opens with nothing selected.
        // isRequst is then recomputed just below.
        if (isFirst){
            for (int i=0;i<specList.size();i++){
                for (int j=0;j<specList.get(i).goodSpecValueList.size();j++) {
                    specList.get(i).goodSpecValueList.get(j).setChecked(false);
                }
            }
            // With the marks cleared a spec must be chosen again, unless there are no spec groups.
            isRequst = specList.size() == 0;
        }
        // With zero stock the confirm button turns grey and the quantity is locked at 0. onClick
        // also rejects a quantity of 0.
        if (store==0){
            btnSure.setBackgroundColor(context.getResources().getColor(R.color.grgray));
            mEtGoodNum.setText("0");
            mEtGoodNum.setFocusableInTouchMode(false);
            mEtGoodNum.setFocusable(false);
            btnCarChildSub.setClickable(false);
            btnCarChildAdd.setClickable(false);
        }else {
            btnSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_text_purple));
            btnSure.setClickable(true);
            mEtGoodNum.setText("1");
            mEtGoodNum.setFocusableInTouchMode(true);
            btnCarChildSub.setClickable(true);
            btnCarChildAdd.setClickable(true);
        }
        //适配
        setAdapter();
        // Clamps typed input to the stock. Typing 50 with a stock of 8 resets the text to "8",
        // which fires the watcher again, and that second pass changes nothing.
        mEtGoodNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s) && Integer.parseInt(s.toString())>store){
                    mEtGoodNum.setText(store+"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 显示
     * @param context
     * @param goodGroupContent
     * @param type
     * @return 显示的对话框
     */
    public Dialog showDialog(Context context, GroupGoodInfoModel.GroupGoodInfoContent goodGroupContent,int type){
        // The group-buy variant takes its price from goodPrice1 and keeps the group content for
        // the memberlimitBuyNum checks in the watcher and in onClick.
        this.context = context;
        this.specList = goodGroupContent.goodSpecList;
        this.store = goodGroupContent.store;
        this.mStore = goodGroupContent.store;
        this.price = goodGroupContent.goodPrice1;
        this.mPrice = goodGroupContent.goodPrice1;
        this.goodId = goodGroupContent.goodId;
        this.type = type;
        this.url=goodGroupContent.goodMainPics;
        this.mUrl=goodGroupContent.goodMainPics;
        this.goodGroupContent = goodGroupContent;
        dialog=new Dialog(context, R.style.dialog_bottom2);
        dialog.setContentView(R.layout.dialog_specation_layout);
        //内容底部向下对齐
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置dialog的宽度
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        params1.width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(params1);
        //dialog的确定按钮
        btnSure=(Button)dialog.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        btnCarChildSub=dialog.findViewById(R.id.btnCarChildSub);
        btnCarChildSub.setOnClickListener(this);
        btnCarChildAdd=dialog.findViewById(R.id.btnCarChildAdd);
        btnCarChildAdd.setOnClickListener(this);
        tvPrice = (TextView) dialog.findViewById(R.id.tvPrice);
        tvStock = (TextView) dialog.findViewById(R.id.tvStock);
        tvSelect = (TextView) dialog.findViewById(R.id.tvSelect);
        ivGood=(ImageView) dialog.findViewById(R.id.ivGood);
        dialog.findViewById(R.id.outter).setOnClickListener(this);
        String picString = url;
        if (!TextUtils.isEmpty(picString)) {
            String[] urls = StrToArray.convertStrToArray(picString);
            mUrl = urls[1];
            AsyncImageLoader.setAsynDownloadImages(ivGood,ApiConfig.IMAGE_URL+"/"+urls[1]+ImageSizeUtils.setIamgeString(100,100));
        }else{
            AsyncImageLoader.setAsynDownloadImages(ivGood,ApiConfig.IMAGE_URL+"/");
        }
        tvPrice.setText("￥" + StringUtils.save2(price));
        if(type == SystemConstant.SCORE_EXCHANGE||type==SystemConstant.CONSUME_CARD) {
            tvPrice.setText(StringUtils.save2(price * 100 / data.scale) + "积分");
        }
        tvStock.setText("库存："+store+"");
        AppLog.debug("specList",specList.size()+"");
        AppLog.debug("spec",spec);
        lv = (ListView) dialog.findViewById(R.id.lv);
        if (specList.size() != 0) {
            for (int i=0;i<specList.size();i++){
                string+=specList.get(i).specName+",";
            }
            if(string.length()>0) {
                string = string.substring(0, string.length()-1);
            }
            tvSelect.setText("请选择：" + string);
        }else {
            tvSelect.setText("规格：无");
            isRequst = true;
            lv.setVisibility(View.GONE);
        }
        mEtGoodNum=(EditText)dialog.findViewById(R.id.etCartChildNum);
        if(type == SystemConstant.CONSUME_CARD) {
            mEtGoodNum.setFocusableInTouchMode(false);
            mEtGoodNum.setFocusable(false);
        }
        if (isFirst){
            for (int i=0;i<specList.size();i++){
                for (int j=0;j<specList.get(i).goodSpecValueList.size();j++) {
                    specList.get(i).goodSpecValueList.get(j).setChecked(false);
                }
            }
            // With the marks cleared a spec must be chosen again, unless there are no spec groups.
            isRequst = specList.size() == 0;
        }
        if (store==0){
            btnSure.setBackgroundColor(context.getResources().getColor(R.color.grgray));
            mEtGoodNum.setText("0");
            mEtGoodNum.setFocusableInTouchMode(false);
            mEtGoodNum.setFocusable(false);
            btnCarChildSub.setClickable(false);
            btnCarChildAdd.setClickable(false);
        }else {
            btnSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_text_purple));
            btnSure.setClickable(true);
            mEtGoodNum.setText("1");
            mEtGoodNum.setFocusableInTouchMode(true);
            btnCarChildSub.setClickable(true);
            btnCarChildAdd.setClickable(true);
        }
        //适配
        setAdapter();
        // Clamps typed input first to the stock and then to the per-member group limit. With a
        // stock of 10 and a limit of 3, typing 20 leaves the box showing 3.
        mEtGoodNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s)) {
                    if (Integer.parseInt(s.toString()) > store) {
                        mEtGoodNum.setText(store + "");
                    }
                    if (Integer.parseInt(s.toString()) > goodGroupContent.memberlimitBuyNum) {
                        mEtGoodNum.setText(goodGroupContent.memberlimitBuyNum + "");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 显示
     * @param context
     * @param flashSaleGoodInfoContent
     * @param type
     * @return 显示的对话框
     */
    public Dialog showDialog(Context context, FlashSaleGoodInfoModel.FlashSaleGoodInfoContent flashSaleGoodInfoContent,int type){
        // The flash-sale variant reads stock, id and pictures from the nested good and takes its
        // price from goodSeckill.groupBuySum.
        this.context = context;
        this.specList = flashSaleGoodInfoContent.goodSpecList;
        this.store = flashSaleGoodInfoContent.good.store;
        this.mStore = flashSaleGoodInfoContent.good.store;
        this.price = flashSaleGoodInfoContent.goodSeckill.groupBuySum;
        this.mPrice = flashSaleGoodInfoContent.goodSeckill.groupBuySum;
        this.goodId = flashSaleGoodInfoContent.good.id;
        this.type = type;
        this.url=flashSaleGoodInfoContent.good.goodMainPics;
        this.mUrl=flashSaleGoodInfoContent.good.goodMainPics;
        this.flashSaleGoodInfoContent = flashSaleGoodInfoContent;
        dialog=new Dialog(context, R.style.dialog_bottom2);
        dialog.setContentView(R.layout.dialog_specation_layout);
        //内容底部向下对齐
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置dialog的宽度
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        params1.width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(params1);
        //dialog的确定按钮
        btnSure=(Button)dialog.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        btnCarChildSub=dialog.findViewById(R.id.btnCarChildSub);
        btnCarChildSub.setOnClickListener(this);
        btnCarChildAdd=dialog.findViewById(R.id.btnCarChildAdd);
        btnCarChildAdd.setOnClickListener(this);
        tvPrice = (TextView) dialog.findViewById(R.id.tvPrice);
        tvStock = (TextView) dialog.findViewById(R.id.tvStock);
        tvSelect = (TextView) dialog.findViewById(R.id.tvSelect);
        ivGood=(ImageView) dialog.findViewById(R.id.ivGood);
        dialog.findViewById(R.id.outter).setOnClickListener(this);
        String picString = url;
        if (!TextUtils.isEmpty(picString)) {
            String[] urls = StrToArray.convertStrToArray(picString);
            mUrl = urls[1];
            AsyncImageLoader.setAsynDownloadImages(ivGood,ApiConfig.IMAGE_URL+"/"+urls[1]+ImageSizeUtils.setIamgeString(100,100));
        }else{
            AsyncImageLoader.setAsynDownloadImages(ivGood,ApiConfig.IMAGE_URL+"/");
        }
        tvPrice.setText("￥" + StringUtils.save2(price));
        if(type == SystemConstant.SCORE_EXCHANGE||type==SystemConstant.CONSUME_CARD) {
            tvPrice.setText(StringUtils.save2(price * 100 / data.scale) + "积分");
        }
        tvStock.setText("库存："+store+"");
        AppLog.debug("specList",specList.size()+"");
        AppLog.debug("spec",spec);
        lv = (ListView) dialog.findViewById(R.id.lv);
        if (specList.size() != 0) {
            for (int i=0;i<specList.size();i++){
                string+=specList.get(i).specName+",";
            }
            if(string.length()>0) {
                string = string.substring(0, string.length()-1);
            }
            tvSelect.setText("请选择：" + string);
        }else {
            tvSelect.setText("规格：无");
            isRequst = true;
            lv.setVisibility(View.GONE);
        }
        mEtGoodNum=(EditText)dialog.findViewById(R.id.etCartChildNum);
        if(type == SystemConstant.CONSUME_CARD) {
            mEtGoodNum.setFocusableInTouchMode(false);
            mEtGoodNum.setFocusable(false);
        }
        if (isFirst){
            for (int i=0;i<specList.size();i++){
                for (int j=0;j<specList.get(i).goodSpecValueList.size();j++) {
                    specList.get(i).goodSpecValueList.get(j).setChecked(false);
                }
            }
            // With the marks cleared a spec must be chosen again, unless there are no spec groups.
            isRequst = specList.size() == 0;
        }
        if (store==0){
            btnSure.setBackgroundColor(context.getResources().getColor(R.color.grgray));
            mEtGoodNum.setText("0");
            mEtGoodNum.setFocusableInTouchMode(false);
            mEtGoodNum.setFocusable(false);
            btnCarChildSub.setClickable(false);
            btnCarChildAdd.setClickable(false);
        }else {
            btnSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_text_purple));
            btnSure.setClickable(true);
            mEtGoodNum.setText("1");
            mEtGoodNum.setFocusableInTouchMode(true);
            btnCarChildSub.setClickable(true);
            btnCarChildAdd.setClickable(true);
        }
        //适配
        setAdapter();
        // Clamps typed input to the stock only; no purchase limit is checked here.
        mEtGoodNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s) && Integer.parseInt(s.toString())>store){
                    mEtGoodNum.setText(store+"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Reuses the adapter if one exists; a second showDialog on the same instance builds a new list,
     * which is given the adapter again.
     */
    private void setAdapter() {
        // The first call builds a SpecAdapter over the current specList. Its rows also read the
        // specList field by position to find each group's values.
        if(adapter==null){
            adapter=new SpecAdapter(context,specList,R.layout.view_specification_item);
            lv.setAdapter(adapter);
        }else{
            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The callback is optional: with none set, a valid confirm just dismisses the dialog.
     */
    public void setCallBack(SpecificationDialogCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSure:
                // An empty quantity box is rejected with a prompt before anything is parsed.
                if(TextUtils.isEmpty(mEtGoodNum.getText().toString())){
                    ToastUtil.toastShow(context,"请输入要购买数量");
                    return;
                }
                // Parses the box again, because the watcher or the buttons may have changed it
                // since the last parse.
                goodNum = Integer.parseInt(mEtGoodNum.getText().toString().trim());
                // Catches the zero-stock case, where the box was set to 0.
                if(goodNum==0){
                    ToastUtil.toastShow(context,"购买数量要大于1");
                    return;
                }
                // Compares against the current store, which a spec lookup may have lowered after
                // the quantity was entered.
                if (goodNum>store){
                    ToastUtil.toastShow(context,"库存不足，请重新选择购买数量");
                    return;
                }
                // Group buys must also stay within the per-member limit. For example, a limit of 3
                // rejects a quantity of 4.
                if(type==SystemConstant.GROUP_BUY) {
                    if (goodNum > goodGroupContent.memberlimitBuyNum) {
                        ToastUtil.toastShow(context, "超出团购购买个数，请重新选择购买数量");
                        return;
                    }
                }
                // Every spec group needs a value; the child-checked listener recomputes isRequst
                // on each tick.
                if (!isRequst){
                    ToastUtil.toastShow(context,"请选择商品规格");
                    return;
                }else{
                    if (mCallBack!=null){
                        // The price, url and store passed here are the combination's values if a
                        // lookup has answered, otherwise the good-level ones.
                        mCallBack.handle(spec,Integer.parseInt(mEtGoodNum.getText().toString()),price,url,store);
                    }
                    dialog.dismiss();
                }
                break;
            case R.id.outter:
                dialog.dismiss();
                break;
            // Minus lowers by one but stops at 1 and leaves 0 alone. For example, 3 becomes 2,
            // while 1 stays 1.
            case R.id.btnCarChildSub:
                goodNum=Integer.parseInt(mEtGoodNum.getText().toString().trim());
                if (goodNum!=1&&goodNum!=0){
                    goodNum--;
                    mEtGoodNum.setText(goodNum+"");
                }
                break;
            // Plus stops on reaching the stock or, for group buys, the member limit. With a stock
            // of 5, a box at 5 stays at 5.
            case R.id.btnCarChildAdd:
                goodNum = Integer.parseInt(mEtGoodNum.getText().toString().trim());
                if (store==goodNum || (type==SystemConstant.GROUP_BUY&&goodNum == goodGroupContent.memberlimitBuyNum))
                    return;
                goodNum++;
                mEtGoodNum.setText(goodNum+"");
                break;
        }
    }

    /**
     * Receives the price and stock of the chosen combination, stores them as the values in force
     * and refreshes the price, stock and picture shown.
     */
    public BaseApi.RequestCallBack requestCallBack = new BaseApi.RequestCallBack() {
        @Override
        public void onSuccess(int code, String msg, Object object) {
            AppLog.debug("","11111111111111");
            GetRestoreModel model = (GetRestoreModel) object;
                price = model.content.price;
                tvPrice.setText("￥" + StringUtils.save2(model.content.price));
                // The points display is recomputed from the updated price using the same
                // price*100/scale formula.
                if (type == SystemConstant.SCORE_EXCHANGE||type==SystemConstant.CONSUME_CARD){
                    tvPrice.setText(StringUtils.save2(price*100/data.scale)+"积分");
                }
                tvStock.setText("库存："+model.content.store);
                store = model.content.store;
                // Locks or unlocks the controls by the combination's stock. When unlocking, the
                // quantity text is left as it was.
                if (store == 0){
                    btnSure.setBackgroundColor(context.getResources().getColor(R.color.grgray));
                    mEtGoodNum.setText("0");
                    mEtGoodNum.setFocusableInTouchMode(false);
                    mEtGoodNum.setFocusable(false);
                    btnCarChildSub.setClickable(false);
                    btnCarChildAdd.setClickable(false);
                }else{
                    btnSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_text_purple));
                    btnSure.setClickable(true);
                    mEtGoodNum.setFocusableInTouchMode(true);
                    btnCarChildSub.setClickable(true);
                    btnCarChildAdd.setClickable(true);
                }
                // Compares with the last quantity parsed in onClick. For example, goodNum 4 and a
                // new stock of 2 set the box to "2".
                if (store<goodNum)
                    mEtGoodNum.setText(""+store);
                // Uses the combination's picture, falling back to the main thumbnail path when the
                // answer has none. It is loaded without a size suffix.
                url = model.content.specGoodPic;
            if (TextUtils.isEmpty(url))
                url = mUrl;
            AsyncImageLoader.setAsynDownloadImages(ivGood,ApiConfig.IMAGE_URL+"/"+url);
        }

        // Failures and network errors leave the display and the fields unchanged.
        @Override
        public void onFailure(int code, String msg, Object object) {
        }

        @Override
        public void onNetworkError() {

        }
    };

    /**
     * 商品规格内部adapter
     */
    private class SpecAdapter extends CommonAdapter<CommonModel.GoodSpecInfo>{

        /**
         * Holds the value adapter made by the latest convert call; the listener's refresh goes
         * through this field.
         */
        private SpecNameAdapter nameAdapter;

        public SpecAdapter(Context context, List<CommonModel.GoodSpecInfo> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, CommonModel.GoodSpecInfo item, final int position) {
            TextView tvSpec = helper.getView(R.id.tvSpec);
            tvSpec.setText(""+item.specName);
            NoScrollGridView nsgv =  helper.getView(R.id.nsgv);
            // Each row gets a new value grid over its own group's list, and the listener captures
            // the row position as the group index.
            nameAdapter = new SpecNameAdapter(context,specList.get(position).goodSpecValueList,R.layout.view_specification_child_item, new OnChildCheckedListener() {
                @Override
                public void onCheckedChanged(boolean boxState,int position1) {
                    // 当前状态的一个更新
                    AppLog.debug("","1111111111111111111111");
                    // Keeps one choice per group: the tapped index takes the box state and every
                    // other value is unticked. Unticking the current choice leaves the group
                    // empty.
                    for (int i=0;i<specList.get(position).goodSpecValueList.size();i++){
                        if(i==position1){
                            specList.get(position).goodSpecValueList.get(i).setChecked(boxState);
                        }else {
                            specList.get(position).goodSpecValueList.get(i).setChecked(false);
                        }
                    }
                    // Rescans every group. The first checked value is added to spec, and a group
                    // with none adds its name to string and clears isRequst. For example, Red
                    // chosen and no Size gives spec "Red," and string "Size,".
                    spec = "";
                    isRequst = true;
                    string = "";
                    for (int i=0;i<specList.size();i++){
                        for (int j=0;j<specList.get(i).goodSpecValueList.size();j++) {
                            if (specList.get(i).goodSpecValueList.get(j).isChecked()){
                                spec += specList.get(i).goodSpecValueList.get(j).specValue + ",";
                                break;
                            }else if(j==specList.get(i).goodSpecValueList.size()-1) {
                                isRequst = false;
                                string += specList.get(i).specName + ",";
                            }
                        }
                    }
                    // Refreshes the grid and the outer list so the checkboxes match the updated
                    // model marks.
                    nameAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    AppLog.debug("spec","spec:" + spec);
                    // When the selection is complete, the trailing comma is cut and the result
                    // shown. For score-exchange, consume-card and common goods, the combination's
                    // price and stock are then requested, while other types keep their showDialog
                    // values.
                    if (isRequst){
                    if(spec.length()>0) {
                        spec = spec.substring(0, spec.length()-1);
                    }
                    tvSelect.setText("规格：" + spec);
                        if(type == SystemConstant.SCORE_EXCHANGE||type==SystemConstant.CONSUME_CARD||type==SystemConstant.COMMON_GOOD) {
                            collectiAddMoreApi.requestGetRestore(context, goodId, spec, requestCallBack);
                        }
                    }else{
                    // When the selection is incomplete, the prompt lists the groups still missing
                    // and the display returns to the good-level price, stock and picture from the
                    // m-prefixed copies.
                    if(string.length()>0) {
                        string = string.substring(0, string.length()-1);
                    }
                    tvSelect.setText("请选择：" + string);
                    tvPrice.setText("￥" + StringUtils.save2(mPrice));
                    if (type == SystemConstant.SCORE_EXCHANGE||type==SystemConstant.CONSUME_CARD){
                            tvPrice.setText(StringUtils.save2(mPrice*100/data.scale)+"积分");
                    }
                    tvStock.setText("库存："+mStore);
                    AsyncImageLoader.setAsynDownloadImages(ivGood,ApiConfig.IMAGE_URL+"/"+mUrl+ImageSizeUtils.setIamgeString(100,100));
                    // Re-enables or locks the controls using the good-level stock, in the same way
                    // as showDialog.
                    if (mStore != 0){
                        btnSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_text_purple));
                        btnSure.setClickable(true);
                        mEtGoodNum.setFocusableInTouchMode(true);
                        btnCarChildSub.setClickable(true);
                        btnCarChildAdd.setClickable(true);}
                    else{
                        btnSure.setBackgroundColor(context.getResources().getColor(R.color.grgray));
                        mEtGoodNum.setText("0");
                        mEtGoodNum.setFocusableInTouchMode(false);
                        mEtGoodNum.setFocusable(false);
                        btnCarChildSub.setClickable(false);
                        btnCarChildAdd.setClickable(false);
                    }
                }
                }
            });
            nsgv.setAdapter(nameAdapter);
        }
    }

    /**
     * 规格名称内部adapter
     */
    private class SpecNameAdapter extends CommonAdapter<CommonModel.GoodSpecValueInfo>{

        /**
         * Called after each toggle so that the enclosing row can rescan all groups.
         */
        private OnChildCheckedListener listener;

        public SpecNameAdapter(Context context, List<CommonModel.GoodSpecValueInfo> mDatas, int layoutId, OnChildCheckedListener listener) {
            super(context, mDatas, layoutId);
            this.listener = listener;
        }

        @Override
        public void convert(ViewHolder helper, final CommonModel.GoodSpecValueInfo item, final int position) {
            // The box's checked state is copied from the model before the listener is attached.
            CheckBox tvSpecName = helper.getView(R.id.tvSpecName);
            tvSpecName.setText(""+item.specValue);
            tvSpecName.setChecked(item.isChecked());
            // On each toggle the model mark is updated, the grid is redrawn, and then the row
            // listener receives the state and the value's index within its group.
            tvSpecName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setChecked(isChecked);
                    SpecNameAdapter.this.notifyDataSetChanged();
                    if (listener!=null){
                        // 通过接口回调来实现监听
                        listener.onCheckedChanged(isChecked,position);
                    }
                }
            });
        }
    }

    /**
     * 自定义的监听接口
     */
    public interface OnChildCheckedListener {
        /**
         * 状态改变
         * @param boxState 传开关状态
         */
        void onCheckedChanged(boolean boxState,int position);
    }

    /**
     * 确定改变传递参数
     */
    public interface SpecificationDialogCallBack {
        /**
         * Receives the joined spec values (empty when the good has no groups), the quantity, and
         * the price, picture path and stock in force.
         */
        void handle(String spec,int goodNum,double price,String url,int store);
    }
}
