/*
 * Renders the first-level category column and marks one row as selected. setSelectedItem stores
 * the row index and asks the list to redraw. convert then paints that row with a light gray
 * background and red text, and every other row with white and black.
 */
package com.tortevex.bagushangcheng.classify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.classify.model.ClassifyModelContent;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;

import java.util.List;

public class ClassifyListViewAdapter extends CommonAdapter<ClassifyModelContent> {

    /**
     * Starts at 0, so the first row is drawn as selected until setSelectedItem is called.
     */
    private int selectedPosition ;
    private Context mContext;


    public ClassifyListViewAdapter(Context context, List<ClassifyModelContent> mDatas, int layoutId) {
        super(context,mDatas,layoutId);
        mContext=context;
    }
    //选中 某一行
    public void setSelectedItem(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    public void convert(ViewHolder helper, ClassifyModelContent item, int position) {
        ((TextView) helper.getView(R.id.tv_classify_listview)).setText(item.name);


        // Both branches set the background and the text color because row views are recycled;
        // without the else branch, a reused view that once showed the selected row would keep its
        // highlight.
        if (selectedPosition==position) {
            helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray_light));
            ((TextView) helper.getView(R.id.tv_classify_listview)).setTextColor(mContext.getResources().getColor(R.color.red));
        }else {//其他行 恢复正常
            helper.getConvertView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            ((TextView) helper.getView(R.id.tv_classify_listview)).setTextColor(mContext.getResources().getColor(R.color.text_black));
        }



    }
}
