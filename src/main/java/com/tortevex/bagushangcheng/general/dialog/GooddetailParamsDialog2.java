/*
 * Shows a list of DescriptionEntity parameters in a bottom dialog through ParamsAdapter2. The
 * constructor only stores the context and data. Each showDialog call builds a new Dialog, binds
 * the list, shows the dialog and returns it. onClick dismisses the dialog most recently built by
 * showDialog.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.utils.AppHelper;
import com.tortevex.bagushangcheng.goodDetails.adapter.ParamsAdapter2;
import com.tortevex.bagushangcheng.goodDetails.model.DescriptionEntity;

import java.util.List;

public class GooddetailParamsDialog2 implements View.OnClickListener {
    private static final String TAG = "GooddetailParamsDialog";


    private Context context;

    private Dialog dialog;

    private int type = 0;

    private boolean isAdd=false;

    private TextView textView1;

    private GooddetailParamsDialogCallBack mCallBack;
    private ListView lv;
    private ParamsAdapter2 adapter2;
    private List<DescriptionEntity> mDatas2;

    /**
     * mDatas2 must be non-null by the time showDialog runs, because its size is read there.
     */
    public GooddetailParamsDialog2(Context context, List<DescriptionEntity> mDatas2){
        this.context = context;
        this.mDatas2 = mDatas2;
    }

    /**
     * The context argument replaces the one given to the constructor and is used for the dialog,
     * the adapter and the screen width.
     */
    public  Dialog showDialog(Context context) {
        this.context=context;
        dialog = new Dialog(context, R.style.dialog_bottom);
        dialog.setContentView(R.layout.dialog_params_layout2);
        lv = (ListView) dialog.findViewById(R.id.lv);
        textView1 = (TextView) dialog.findViewById(R.id.textView1);
        // With more than five items the list height is fixed to half the screen width and the list
        // is placed below R.id.view. For example, a width of 1080 px gives a height of 540 px.
        // With five items or fewer the layout's own height is kept.
        if (mDatas2.size() > 5) {
            // 条目较多时列表高度限制为屏幕宽度的一半
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppHelper.getScreenWidth(context)/2);
            linearParams.addRule(RelativeLayout.BELOW, R.id.view);
            lv.setLayoutParams(linearParams); // 使设置好的布局参数应用到ListView上
        }

        adapter2 = new ParamsAdapter2(context, mDatas2, R.layout.view_params_item);
        lv.setAdapter(adapter2);
        // For an empty list, textView1 is shown in place of the list.
        if(mDatas2.size()==0){
            textView1.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.iv_cancel).setOnClickListener(this);
        dialog.show();
        return dialog;
    }

    public void setCallBack(GooddetailParamsDialogCallBack callBack) {
        mCallBack = callBack;
    }

    public interface GooddetailParamsDialogCallBack {
        void handle(String result);
    }



    @Override
    public void onClick(View v) {
        // Only the cancel icon is handled; it dismisses the last dialog built.
        switch (v.getId()) {
            case R.id.iv_cancel:
                dialog.dismiss();
                break;
        }
    }
}
