/*
 * Builds a right-side filter dialog that collects a min/max range and a category id and passes
 * them to a FilterDialogCallBack when the user confirms. The constructor inflates the views
 * through initView and shows either the price fields or the points fields according to type. It
 * then starts an asynchronous category request whatever the type. When firstId is 0 it lists
 * first-level categories, and when firstId is positive it lists the second-level categories under
 * that first-level id. Both lists begin with a pre-checked "全部" entry with id 0. The checkbox
 * listeners keep the choice single and write the chosen id into the shared id field, which onClick
 * reads together with the range inputs.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.classify.ClassifyApi;
import com.tortevex.bagushangcheng.classify.model.ClassifyModel;
import com.tortevex.bagushangcheng.classify.model.ClassifyModelContent;
import com.tortevex.bagushangcheng.classify.model.GoodTypeTwoInfo;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤dialog
 */
public class FilterDialog implements View.OnClickListener {
    /*取消或头部空白位置*/
    private TextView mClear;
    /*确认*/
    private TextView mConfirm;
    /*dialog*/
    private Dialog dialog;
    /*callback*/
    private FilterDialogCallBack mCallBack;
    /**
     * Root area of the dialog; tapping it dismisses the dialog, the same as tv_clear.
     */
    private View view;
    /*低价和高价*/
    private EditText et_low, et_hight;
    /*开始积分和总积分*/
    private EditText et_begin, et_over;
    /**
     * Section containers whose visibility the constructor sets from type.
     */
    private LinearLayout ll_money_layout, ll_score_layout, ll_classify_layout;
    //分类所手机item的布局
    private NoScrollGridView nsgv_classify;
    private TextView tv_all;
    /**
     * Category id handed to the callback. It starts at 0, the same id as the pre-checked "全部"
     * entry, so confirming without picking a category reports 0. Only the selection listeners
     * change it.
     */
    private long id;
    //一级分类id，为0时显示全部一级分类
    private long firstId;

    private ClassifyApi classifyApi = new ClassifyApi();
    /**
     * Backing lists that the adapters receive. They are cleared and refilled in place in
     * onSuccess, and the adapter is created only after the list is filled.
     */
    private List<ClassifyModelContent> modelContents = new ArrayList<>();
    private List<GoodTypeTwoInfo> goodTypeTwoList = new ArrayList<>();

    private Context context;
    //0和2表示官方（价格筛选，2不显示分类），1表示积分
    private int type;
    /**
     * Last trimmed range input taken from the visible fields; it can be an empty string and is
     * passed on as text.
     */
    private String min;
    private String max;

    /**
     * initView must run before the switch because it assigns the layouts being toggled. A type
     * outside 0–2 leaves the layouts as inflated. The grid stays empty until the category request
     * succeeds, and a negative firstId sends no request at all.
     */
    public FilterDialog(Context context, int type, long firstId) {
        this.context = context;
        this.type = type;
        this.firstId = firstId;
        initView();
        switch (type) {
            case 0:
                ll_money_layout.setVisibility(View.VISIBLE);
                ll_score_layout.setVisibility(View.GONE);
                ll_classify_layout.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_money_layout.setVisibility(View.GONE);
                ll_score_layout.setVisibility(View.VISIBLE);
                ll_classify_layout.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_money_layout.setVisibility(View.VISIBLE);
                ll_score_layout.setVisibility(View.GONE);
                ll_classify_layout.setVisibility(View.GONE);
                break;
        }
        // First-level mode: the list is "全部" followed by every first-level category from the
        // response.
        if (firstId == 0) {
            classifyApi.getClassifyData(context, new BaseApi.RequestCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object object) {
                    ClassifyModel model = (ClassifyModel) object;
                    ClassifyModelContent conteClassifyModelContent = new ClassifyModelContent();
                    conteClassifyModelContent.name = "全部";
                    conteClassifyModelContent.id = 0;
                    conteClassifyModelContent.setChecked(true);
                    // Clearing before adding keeps exactly one leading "全部" entry.
                    modelContents.clear();
                    modelContents.add(conteClassifyModelContent);
                    modelContents.addAll(model.content);
                    setAdapter();
                }

                @Override
                public void onNetworkError() {
                }

                @Override
                public void onFailure(int code, String msg, Object object) {
                }
            });

        } else if (firstId > 0) {
            classifyApi.getClassifyData(context, new BaseApi.RequestCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object object) {
                    ClassifyModel model = (ClassifyModel) object;
                    GoodTypeTwoInfo goodTypeTwoInfo = new GoodTypeTwoInfo();
                    goodTypeTwoInfo.name = "全部";
                    goodTypeTwoInfo.id = 0;
                    goodTypeTwoInfo.setChecked(true);
                    goodTypeTwoList.clear();
                    goodTypeTwoList.add(goodTypeTwoInfo);
                    for (int i = 0; i < model.content.size(); i++) {
                        if (firstId == model.content.get(i).id) {
                            goodTypeTwoList.addAll(model.content.get(i).goodTypeTwoList);
                        }
                    }
                    setAdapter2();
                }

                @Override
                public void onNetworkError() {
                }

                @Override
                public void onFailure(int code, String msg, Object object) {
                }
            });
        }

    }

    private void initView() {
        dialog = new Dialog(context, R.style.right_dialog);
        dialog.setContentView(R.layout.dialog_filter);
        mClear = (TextView) dialog.findViewById(R.id.tv_clear);
        mClear.setOnClickListener(this);
        //确认
        mConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        mConfirm.setOnClickListener(this);
        //dialog总布局
        view = dialog.findViewById(R.id.view);
        view.setOnClickListener(this);
        ll_money_layout = (LinearLayout) dialog.findViewById(R.id.ll_money_layout);
        ll_score_layout = (LinearLayout) dialog.findViewById(R.id.ll_score_layout);
        ll_classify_layout = (LinearLayout) dialog.findViewById(R.id.ll_classify_layout);
        et_low = (EditText) dialog.findViewById(R.id.et_low);
        et_hight = (EditText) dialog.findViewById(R.id.et_hight);
        et_begin = (EditText) dialog.findViewById(R.id.et_begin);
        et_over = (EditText) dialog.findViewById(R.id.et_over);
        tv_all = (TextView) dialog.findViewById(R.id.tv_all);
        nsgv_classify = (NoScrollGridView) dialog.findViewById(R.id.nsgv_classify);
    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * Builds the first-level adapter. Its listener makes the selection single-choice: tapping
     * position 2 checks item 2, unchecks every other item and sets id to item 2's id. boxState is
     * ignored, so tapping the already-checked box leaves it checked and one item is always
     * selected.
     */
    protected void setAdapter() {
        nameAdapter = new SpecNameAdapter(context, modelContents, R.layout.view_specification_child_item, new OnChildCheckedListener() {
            @Override
            public void onCheckedChanged(boolean boxState, int position) {
                //设置其他的boolean为false
                for (int i = 0; i < modelContents.size(); i++) {
                    if (i == position) {
                        modelContents.get(i).setChecked(true);
                        id = modelContents.get(i).id;
                    } else {
                        modelContents.get(i).setChecked(false);
                    }
                }
                nameAdapter.notifyDataSetChanged();
            }
        });
        nsgv_classify.setAdapter(nameAdapter);
    }

    /**
     * Same single-choice rule as setAdapter, applied to goodTypeTwoList with nameAdapter2.
     */
    protected void setAdapter2() {
        nameAdapter2 = new SpecNameAdapter2(context, goodTypeTwoList, R.layout.view_specification_child_item, new OnChildCheckedListener() {
            @Override
            public void onCheckedChanged(boolean boxState, int position) {
                //设置其他的boolean为false
                for (int i = 0; i < goodTypeTwoList.size(); i++) {
                    if (i == position) {
                        goodTypeTwoList.get(i).setChecked(true);
                        id = goodTypeTwoList.get(i).id;
                    } else {
                        goodTypeTwoList.get(i).setChecked(false);
                    }
                }
                nameAdapter2.notifyDataSetChanged();
            }
        });
        nsgv_classify.setAdapter(nameAdapter2);
    }

    /**
     * Assigned in setAdapter and setAdapter2 and referenced by their listeners, which call it to
     * redraw the grid.
     */
    SpecNameAdapter nameAdapter;
    SpecNameAdapter2 nameAdapter2;
    /**
     * Renders each first-level category as a CheckBox labelled with its name.
     */
    private class SpecNameAdapter extends CommonAdapter<ClassifyModelContent> {

        private OnChildCheckedListener listener;

        public SpecNameAdapter(Context context, List<ClassifyModelContent> mDatas, int layoutId, OnChildCheckedListener listener) {
            super(context, mDatas, layoutId);
            this.listener = listener;
        }

        @Override
        public void convert(ViewHolder helper, final ClassifyModelContent item, final int position) {
            CheckBox tvSpecName = helper.getView(R.id.tvSpecName);
            tvSpecName.setText(item.name + "");
            // The listener is removed before setChecked so that setting the state of a recycled
            // view does not fire the previous item's listener and change another entry.
            tvSpecName.setOnCheckedChangeListener(null);
            tvSpecName.setChecked(item.isChecked());
            tvSpecName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The item's state is stored first, then the grid is redrawn, then the outer
                    // listener receives the tapped position and applies the single-choice rule.
                    item.setChecked(isChecked);

                    SpecNameAdapter.this.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onCheckedChanged(isChecked, position);
                    }
                }
            });
        }

    }

    /**
     * Second-level counterpart of SpecNameAdapter, with the same listener-reset and notify order.
     */
    private class SpecNameAdapter2 extends CommonAdapter<GoodTypeTwoInfo> {

        private OnChildCheckedListener listener;

        public SpecNameAdapter2(Context context, List<GoodTypeTwoInfo> mDatas, int layoutId, OnChildCheckedListener listener) {
            super(context, mDatas, layoutId);
            this.listener = listener;
        }

        @Override
        public void convert(ViewHolder helper, final GoodTypeTwoInfo item, final int position) {
            CheckBox tvSpecName = helper.getView(R.id.tvSpecName);
            tvSpecName.setText(item.name + "");
            tvSpecName.setOnCheckedChangeListener(null);
            tvSpecName.setChecked(item.isChecked());
            tvSpecName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setChecked(isChecked);

                    SpecNameAdapter2.this.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onCheckedChanged(isChecked, position);
                    }
                }
            });
        }

    }



    public void dismiss() {
        dialog.dismiss();
    }

    public void setCallBack(FilterDialogCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both of these only close the dialog; the callback is not called.
            case R.id.tv_clear:
            case R.id.view:
                dismiss();
                break;
            case R.id.tv_confirm:
                //如果为0或者2表示是官方要判断是否输入的大小值是否正确
                if (type == 0 || type == 2) {
                    min = et_low.getText().toString().trim();
                    max = et_hight.getText().toString().trim();
                    if (!StringUtils.isEmpty(min) && !StringUtils.isEmpty(max)) {
                        //如果范围不对则提示输入正确的范围
                        if (Integer.parseInt(min) > Integer.parseInt(max)) {
                            ToastUtil.toastShow(context, "请输入正确的范围");
                            return;
                        }
                    }
                } else if (type == 1) {
                    //如果类型是积分表示判断积分
                    min = et_begin.getText().toString().trim();
                    max = et_over.getText().toString().trim();
                    if (!StringUtils.isEmpty(min) && !StringUtils.isEmpty(max)) {
                        if (Integer.parseInt(min) > Integer.parseInt(max)) {
                            ToastUtil.toastShow(context, "请输入正确的范围");
                            return;
                        }
                    }
                }
                // The callback gets min and max as strings, possibly empty, plus the selected id.
                // For a type outside 0–2, min and max are never assigned here and keep their
                // earlier values, which are null at first.
                if (mCallBack != null) {
                    mCallBack.handle(min, max, id);
                }
                // The dialog closes after the callback runs, so the callback can still read dialog
                // state.
                dialog.dismiss();
                break;
        }
    }


    /**
     * Receiver of the confirmed range strings and category id.
     */
    public interface FilterDialogCallBack {
        void handle(String min, String max, long id);
    }

    /**
     * Reports the tapped checkbox's new state and its position in the adapter's list.
     */
    public interface OnChildCheckedListener {
        void onCheckedChanged(boolean boxState, int position);
    }
}
