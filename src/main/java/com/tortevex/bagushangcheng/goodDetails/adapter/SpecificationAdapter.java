/*
 * Shows spec groups as rows, each holding a grid of values from a nested SpecValueAdapter. Clicks
 * in any grid go to the one SpecListener as a group index and a value index. The adapter never
 * changes the selection itself; it only draws each value's isChecked state on the next bind.
 */
package com.tortevex.bagushangcheng.goodDetails.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.widget.NoScrollGridView;
import com.tortevex.bagushangcheng.goodDetails.model.CommonModel;

import java.util.List;

/**
 * 商品规格适配器：每行一个规格组，组内规格值用网格显示
 */
public class SpecificationAdapter extends CommonAdapter<CommonModel.GoodSpecInfo> {

    /**
     * Set through setListener, and it must be set before the first value is clicked.
     */
    private SpecListener listener;

    public SpecificationAdapter(Context context, List<CommonModel.GoodSpecInfo> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    public void setListener(SpecListener listener) {
        this.listener = listener;
    }

    /**
     * 点击规格值的回调，选中状态由监听方修改后刷新列表
     */
    public interface SpecListener {
        void specListener(int parentPosition, int itemPosition);
    }

    @Override
    public void convert(ViewHolder helper, CommonModel.GoodSpecInfo item, final int position) {
        helper.setText(R.id.tv_spec_name, item.specName);
        NoScrollGridView nsgv = helper.getView(R.id.nsgv_spec_value);
        // The group's own row position is passed down so that a value click can report its group;
        // the third value of the second group, for example, reports (1, 2).
        nsgv.setAdapter(new SpecValueAdapter(mContext, item.goodSpecValueList, R.layout.view_specification_child_item, position));
    }

    /**
     * 规格值适配器
     */
    private class SpecValueAdapter extends CommonAdapter<CommonModel.GoodSpecValueInfo> {

        private int parentPosition;

        public SpecValueAdapter(Context context, List<CommonModel.GoodSpecValueInfo> mDatas, int layoutId, int parentPosition) {
            super(context, mDatas, layoutId);
            this.parentPosition = parentPosition;
        }

        @Override
        public void convert(ViewHolder helper, CommonModel.GoodSpecValueInfo item, final int position) {
            CheckBox tvSpecName = helper.getView(R.id.tvSpecName);
            tvSpecName.setText(item.specValue);
            // The checked state comes from the model on every bind, which also overrides the
            // CheckBox's own toggle once the list is refreshed.
            tvSpecName.setChecked(item.isChecked());
            tvSpecName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.specListener(parentPosition, position);
                }
            });
        }
    }
}
