/*
 * Drill-down area picker shown as a side dialog: each instance fetches the child areas of its
 * areaId through AddressApi and lists their names. A tap opens a new instance for the tapped area,
 * and a level with no children reports empty lists to its listener and closes. Each parent's
 * listener puts its own choice in front and passes the lists up before dismissing, so the first
 * caller gets the whole path top-down and every level closes. setListener must be called before a
 * level's response or a child's report arrives.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.mine.address.AddressApi;
import com.tortevex.bagushangcheng.mine.model.AreaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 联盟商家增加过滤条件
 */
public class AllianceAreaFilterDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private FilterSelectedListener listener;
    private NoScrollListView noScrollListView;
    private ImageView mBack;
    private TextView mTitle;
    /**
     * Holds the areas of this level in the order received; the adapter shows this same list, so a
     * tap position indexes it directly.
     */
    List<AreaModel.AreaEntity> areaEntityList = new ArrayList<>();

    /**
     * Parent whose children this dialog lists; AllianceFilterDialog passes 0 for the first level.
     */
    private int areaId;
    private AddressApi mAddressApi;

    List<String> nameList = new ArrayList<>();
    List<Integer> idList = new ArrayList<>();

    public AllianceAreaFilterDialog(Context context, int areaId,String title) {
        this.context = context;
        this.areaId = areaId;
        initView(title);
    }

    private void initView(String title) {
        dialog = new Dialog(context, R.style.right_dialog);
        dialog.setContentView(R.layout.dialog_filter_area_alliance);
        mBack = (ImageView) dialog.findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView)dialog.findViewById(R.id.tv_title);
        mTitle.setText(title);
        noScrollListView = (NoScrollListView) dialog.findViewById(R.id.nslv_filter);
        noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dealItemClick(position);
            }
        });
        mAddressApi = new AddressApi();
        getAreaData();
    }

    /**
     * Any areaId of 0 or more opens the next level for the tapped area, with the area's name as
     * title; for a negative areaId a tap does nothing. Example: the top level lists P (10), its
     * child level lists C (20), the next lists D (30), and the level opened for D has no areas and
     * reports empty lists. Each listener up the chain prepends its own tap, giving [D], then [C,
     * D], then [P, C, D] with ids [10, 20, 30] for the first caller. Each level dismisses itself
     * as it hands the lists on.
     */
    protected void dealItemClick(final int position) {
        String name = areaEntityList.get(position).name;
        if (areaId == 0) {
            AllianceAreaFilterDialog areaFilterDialog = new AllianceAreaFilterDialog(context, areaEntityList.get(position).areaEntityId,name);
            areaFilterDialog.showDialog();
            areaFilterDialog.setListener(new FilterSelectedListener() {
                @Override
                public void selectedListener(List<String> strList,List<Integer> intlist) {
                    strList.add(0,areaEntityList.get(position).name);
                    intlist.add(0,areaEntityList.get(position).areaEntityId);
                    listener.selectedListener(strList,intlist);
                    dismiss();
                }
            });
        }else if (areaId >0) {

            AllianceAreaFilterDialog areaFilterDialog = new AllianceAreaFilterDialog(context, areaEntityList.get(position).areaEntityId,name);
            areaFilterDialog.showDialog();
            areaFilterDialog.setListener(new FilterSelectedListener() {
                @Override
                public void selectedListener(List<String> strList,List<Integer> intlist) {
                    strList.add(0,areaEntityList.get(position).name);
                    intlist.add(0,areaEntityList.get(position).areaEntityId);
                    listener.selectedListener(strList,intlist);
                    dismiss();
                }
            });
        }

    }

    /**
     * On success, an empty result ends the drill-down: this level reports empty lists and closes
     * instead of showing a blank list. A failure or a network error leaves the dialog open with no
     * items.
     */
    private void getAreaData() {
        mAddressApi.getArea(context, areaId, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                AreaModel model = (AreaModel) object;
                areaEntityList.addAll(model.content);
                if (model.content.size() == 0) {

                    List<String> strList = new ArrayList<>();
                    List<Integer> intlist = new ArrayList<>();
                    listener.selectedListener(strList, intlist);
                    dismiss();
                }
                noScrollListView.setAdapter(new MyAdapter(context, areaEntityList, R.layout.layout_textview));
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
     * Binds each area's name to the text view of the row layout.
     */
    class MyAdapter extends CommonAdapter<AreaModel.AreaEntity> {
        public MyAdapter(Context context, List<AreaModel.AreaEntity> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, AreaModel.AreaEntity item, int position) {
            helper.setText(R.id.tv_area, item.name);
        }
    }


    public void setListener(FilterSelectedListener listener) {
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
            // Back closes only this level; the levels that opened it stay open and no listener is
            // called.
            case R.id.iv_back:
                dismiss();
                break;
        }
    }


    public interface FilterSelectedListener {

         void selectedListener(List<String> strList,List<Integer> intlist);
    }
}
