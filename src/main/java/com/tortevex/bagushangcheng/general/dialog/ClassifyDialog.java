/*
 * Shows a category picker as a list whose first row, "全部", stands for all categories, followed by
 * one row per category. The constructor builds the label array once. showDialog creates the dialog
 * and list and maps the tapped row back to a category id for the callback. Any row tap, the back
 * icon or a tap on the view with id R.id.view closes the dialog.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.home.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDialog implements View.OnClickListener {


    private Context context;
    private Dialog dialog;
    private ListView lv;
    private ImageView mBack;
    private ArrayAdapter<String> arrayAdapter;

    /**
     * Labels shifted by one against mDatas: index 0 is "全部" and index p holds mDatas[p -
     * 1].rangeContent.
     */
    private String[] brandArray;
    private List<CategoryModel.Category> mDatas = new ArrayList<>();

    public interface ClassifyDialogCallBack {
        void handle(String title, long id);
    }

    private ClassifyDialogCallBack mCallBack;

    public ClassifyDialog(Context context, List<CategoryModel.Category> content) {
        this.context = context;
        mDatas = content;
        initData();
    }

    /**
     * With two categories A and B the array has length 3: ["全部", A, B].
     */
    private void initData() {
        brandArray = new String[mDatas.size() + 1];
        brandArray[0] = "全部";
        for (int i = 1; i <= mDatas.size(); i++) {
            brandArray[i] = mDatas.get(i - 1).rangeContent;
        }
        AppLog.debug("", "brandArray.size" + brandArray.length);
    }

    public Dialog showDialog() {
        // A new Dialog and adapter are made on each call. The dialog is returned so the caller can
        // act on it directly.
        dialog = new Dialog(context, R.style.right_dialog);
        dialog.setContentView(R.layout.dialog_classify);
        lv = (ListView) dialog.findViewById(R.id.lv);
        mBack = (ImageView) dialog.findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
        dialog.findViewById(R.id.view).setOnClickListener(this);
        arrayAdapter = new ArrayAdapter<String>(context, R.layout.view_dialog_classify_item, brandArray);
        lv.setAdapter(arrayAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows after the first report the id of mDatas[position - 1], and row 0 reports id
                // 0 for all categories. With no callback set, a tap only closes the dialog.
                if (mCallBack != null && position > 0) {
                    mCallBack.handle(parent.getAdapter().getItem(position).toString(), mDatas.get(position - 1).id);
                } else if (mCallBack != null && position == 0) {
                    mCallBack.handle(parent.getAdapter().getItem(position).toString(), 0);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Can be set before or after showDialog, because the item listener reads mCallBack at tap
     * time.
     */
    public void setCallBack(ClassifyDialogCallBack callBack) {
        mCallBack = callBack;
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
            case R.id.iv_back:
                dismiss();
                break;
        }
    }
}
