/*
 * Side filter panel for alliance merchants that gathers an area path and a merchant category and
 * hands them to a listener on Confirm. The area row opens the top-level AllianceAreaFilterDialog
 * and keeps the path it reports. The category row fetches the category list through HomeApi and
 * only then opens ClassifyDialog, whose pick sets the category text and id. nameList, idList and
 * categoryId hold the current choice between these steps; Clear resets them, and Cancel or the
 * view with id view closes the panel without reporting.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.home.HomeApi;
import com.tortevex.bagushangcheng.home.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 联盟商家增加过滤条件
 */
public class AllianceFilterDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private LinearLayout mLlArea, mLlClassify;
    private TextView mArea, mClassify;
    private Button mClear;
    private TextView mConfirm, mCancle;
    private AllianceFilterListener listener;

    /**
     * Area path chosen last, top level first, with names and ids at matching indexes; both lists
     * are replaced together or cleared together.
     */
    List<String> nameList = new ArrayList<>();
    List<Integer> idList = new ArrayList<>();
    /**
     * Starts at 0 and goes back to 0 on Clear; otherwise it holds the id from the last
     * ClassifyDialog pick.
     */
    private long categoryId;
    /**
     * Refilled by each category request before ClassifyDialog is built from it.
     */
    private List<CategoryModel.Category> categoryList = new ArrayList<>();
    private HomeApi homeApi = new HomeApi();

    public AllianceFilterDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.right_dialog);
        dialog.setContentView(R.layout.dialog_filter_alliance);

        mClear = (Button) dialog.findViewById(R.id.btn_clear);
        mClear.setOnClickListener(this);

        mConfirm = (TextView) dialog.findViewById(R.id.tv_sure);
        mConfirm.setOnClickListener(this);

        mCancle = (TextView) dialog.findViewById(R.id.tv_cancel);
        mCancle.setOnClickListener(this);

        mLlArea = (LinearLayout) dialog.findViewById(R.id.ll_filter_area);
        mLlArea.setOnClickListener(this);

        mLlClassify = (LinearLayout) dialog.findViewById(R.id.ll_filter_classify);
        mLlClassify.setOnClickListener(this);

        mArea = (TextView) dialog.findViewById(R.id.tv_filter_area);
        mClassify = (TextView) dialog.findViewById(R.id.tv_filter_classify);
        dialog.findViewById(R.id.view).setOnClickListener(this);
    }


    public void setListener(AllianceFilterListener listener) {
        this.listener = listener;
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
            case R.id.view:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_sure:
                    // Hands over the field lists themselves, not copies, and needs setListener to
                    // have been called first; a later Clear empties these same lists in place.
                    listener.areaSelectedlistener(nameList, idList, categoryId);
                    dismiss();

                break;
            case R.id.ll_filter_area:
                    // The old path is dropped only when a new one arrives (see showAreaDialog), so
                    // the lists never mix two choices and backing out keeps the shown area.
                    showAreaDialog();
                break;
            case R.id.ll_filter_classify:
                // Cleared before the request and again on success, so repeated taps never stack
                // duplicate categories.
                categoryList.clear();
                getCategory();

                break;
            case R.id.btn_clear:
                // The shown text and the choice behind it are cleared, so Confirm sends no filter.
                mArea.setText("");
                mClassify.setText("");
                nameList.clear();
                idList.clear();
                categoryId = 0;
                break;
        }
    }

    private void showAreaDialog() {

        // Starting at 0 opens the picker at the first level, so every reported pick is a full path
        // from the top.
        AllianceAreaFilterDialog areaFilterDialog = new AllianceAreaFilterDialog(context, 0,"地区");
        areaFilterDialog.showDialog();
        areaFilterDialog.setListener(new AllianceAreaFilterDialog.FilterSelectedListener() {
            @Override
            public void selectedListener(List<String> strList, List<Integer> intlist) {
                // An empty result leaves the old text and the old lists in place.
                if (!strList.isEmpty()) {
                    // Names are joined with no separator, so [P, C, D] is shown as PCD.
                    StringBuffer sBuffer = new StringBuffer();
                    for (int i = 0; i < strList.size(); i++) {
                        sBuffer.append(strList.get(i));
                    }
                    mArea.setText(sBuffer);
                    nameList.clear();
                    idList.clear();
                    nameList.addAll(strList);
                    idList.addAll(intlist);

                }
            }
        });
    }

    /**
     * Public, so it can also be called with whatever categoryList holds at that moment; the pick
     * updates the category label and categoryId but not the area.
     */
    public void ShowClassifyDialog() {

        ClassifyDialog dialog = new ClassifyDialog(context, categoryList);
        dialog.showDialog();
        dialog.setCallBack(new ClassifyDialog.ClassifyDialogCallBack() {
            @Override
            public void handle(String str, long id) {
                mClassify.setText(str);
                categoryId = id;
            }
        });

    }


    /**
     * The category dialog opens only from onSuccess; on a failure or a network error, the tap on
     * the category row shows nothing.
     */
    private void getCategory() {
        homeApi.requestMerchantRangeList(context, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                CategoryModel model = (CategoryModel) object;
                categoryList.clear();
                categoryList.addAll(model.content);
                AppLog.debug("", "categoryList.size" + categoryList.size());
                    ShowClassifyDialog();

            }

            @Override
            public void onFailure(int code, String msg, Object object) {

            }

            @Override
            public void onNetworkError() {

            }
        });
    }

    /**
     * areaSelectedlistener receives the area names, their ids and the category id in one call.
     */
    public interface AllianceFilterListener {

        void areaSelectedlistener(List<String> name, List<Integer> intlist, long categoryId);
    }
}
