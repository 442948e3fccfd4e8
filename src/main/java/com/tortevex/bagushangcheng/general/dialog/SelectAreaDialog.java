/*
 * Lets the user pick a region one level at a time. Each instance loads the children of one area id
 * and lists their names. A click either opens a new instance for the clicked area or reports the
 * choice. Results travel back up the chain of instances through selectDialogCallBack, and each
 * parent adds its own name and id at the front before forwarding and closing itself. The caller's
 * callback must be set before the load finishes or an item is tapped, because both paths call it.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.mine.address.AddressApi;
import com.tortevex.bagushangcheng.mine.model.AreaModel;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaDialog implements OnItemClickListener {
    /**
     * These values are compared with the clicked entity's parentId in onItemClick to decide
     * whether to open another level or finish.
     */
    private static final int PROVINCE = 0;// 省
    private static final int CITY = 1;// 市
    private static final int COUNTY = 2;// 区县
    private Context mContext;
    private Dialog dialog;
    private NoScrollListView nslv;
    private MyAdapter adapter;
    /**
     * Each instance owns its own pair of lists. In a chain, the deepest instance's lists are
     * passed up and every ancestor fills them at index 0.
     */
    private List<String> idList=new ArrayList<>();
    private List<String> nameList=new ArrayList<>();
    private List<AreaModel.AreaEntity> areaList=new ArrayList<>();// 地区集合
    private AddressApi mAddressApi;
    private selectDialogCallBack callBack;
    private String idString;

    /**
     * 选择地区的类型
     * 0表示省，基层依次增加
     */
    public SelectAreaDialog(Context context,int type,int areaId) {
       this.mContext=context;
       // The area request starts here, so loading begins before show is called.
       initDialog(areaId);
    }
    private void initDialog(int areaId) {
        dialog=new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_area);
        nslv = (NoScrollListView) dialog.findViewById(R.id.nslv_address);
        nslv.setOnItemClickListener(this);
        mAddressApi=new AddressApi();
        getArea(areaId);

    }
    /**
     * 获取并设置地区
     */
    private void getArea(int areaId) {
        mAddressApi.getArea(mContext, areaId, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                AreaModel model = (AreaModel) object;
                areaList=model.content;
                // With no children below this area, it reports whatever has been gathered and
                // closes without showing a list. These lists start empty and ancestors fill them,
                // so picking a city that has no counties gives two-entry lists.
                if (areaList.isEmpty()) {
                    callBack.selectCallBack(nameList,idList);
                    dialog.dismiss();
                }else {
                    setAdapter();
                }

            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onFailure(int code, String msg, Object t) {

            }
        });
    }

    /**
     * 供外部调用本dialog的回调的接口方法
     * 返回选择的地区的集合
     */
    public interface selectDialogCallBack{
        public void selectCallBack(List<String> list,List<String> idList);
    }

    public void setCallBack(selectDialogCallBack callBack){
        this.callBack=callBack;
    }
    /**
     * 显示Dialog
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The adapter is built once over the current areaList; later calls only refresh it.
        if (adapter == null) {
            adapter = new MyAdapter(mContext, areaList, R.layout.layout_textview);
            nslv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 地区item点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Example: clicking an entity with parentId 0 opens a CITY-level dialog for its
        // areaEntityId, while parentId 2 ends the chain.
        switch (areaList.get(position).parentId) {
            case PROVINCE:
                createDialog(CITY, position);
                break;
            case CITY:
                createDialog(COUNTY, position);
                break;
            case COUNTY:
                // Inserting at index 0 keeps the order parent-first once ancestors insert theirs,
                // e.g. [A, B, C] for province A, city B, county C.
                idList.add(0,areaList.get(position).areaId+"");
                nameList.add(0,areaList.get(position).name);
                callBack.selectCallBack(nameList,idList);
                dialog.dismiss();
        }

    }

    /**
     * 创建新的Dialog
     *
     * @param type
     *            区别点击的区域
     */
    private void createDialog(int type, final int position) {
        // The child loads the clicked entity's areaEntityId, while the id reported upward is its
        // areaId.
        SelectAreaDialog citydialog=new SelectAreaDialog(mContext, type,areaList.get(position).areaEntityId);
        citydialog.setCallBack(new selectDialogCallBack() {
            @Override
            public void selectCallBack(List<String> strings,List<String> ids) {
                //区别点击的类型，添加地区名
                strings.add(0, areaList.get(position).name);
                ids.add(0,areaList.get(position).areaId+"");
                // Forwarding first and then dismissing closes this level after the child has
                // already closed itself, so the whole chain disappears once a choice is made.
                callBack.selectCallBack(strings,ids);
                dismiss();
            }
        });
        citydialog.show();
    }


    /**
     * 地区适配器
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

}
