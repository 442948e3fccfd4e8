/*
 * Lets the user pick a reason for cancelling an order from a list and hands it back through
 * CancelOrderCallBack. showDialog builds a new full-width bottom dialog each time and fills the
 * list through MyAdapter. MyAdapter shades the row at selectedPosition. Tapping a row moves both
 * selectedPosition and reason and redraws the list. Confirm passes reason to the callback, while
 * cancel only closes the dialog.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;

import java.util.List;

public class CancelOrderDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private ListView listView;
    private MyAdapter adapter;
    private TextView cancel;
    private TextView confirm;
    private CancelOrderCallBack mCallBack;
    private List<String> reasonList;
    /**
     * Index of the highlighted row. It is kept across showDialog calls because only taps change
     * it.
     */
    private int selectedPosition;
    /**
     * The reason that confirm will report. It is set by row taps and by showDialog, and cleared
     * after confirm.
     */
    private String reason;

    public CancelOrderDialog(Context context,List<String> reasonList,CancelOrderCallBack callBack){
        this.context = context;
        this.reasonList = reasonList;
        mCallBack = callBack;
    }

    public void showDialog(){
        // A new Dialog, list and adapter are built on every call, so changes to reasonList show up
        // the next time the dialog is shown.
        dialog = new Dialog(context,R.style.dialog_bottom);
        dialog.setContentView(R.layout.dialog_order_cancle);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Widens the window to the full screen width in pixels, so the bottom sheet spans the
        // whole screen.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(params);
        listView = (ListView) dialog.findViewById(R.id.lv_reason);
        cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(this);
        adapter = new MyAdapter(context,reasonList,R.layout.item_cancel_order);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               reason = reasonList.get(position);
                selectedPosition = position;
                // Redraws all rows so the old highlight is cleared and the new one is drawn.
                adapter.notifyDataSetChanged();
            }
        });
        // The highlighted row is the reason until another row is tapped.
        reason = selectedPosition < reasonList.size() ? reasonList.get(selectedPosition) : null;
        dialog.show();
    }

    public interface CancelOrderCallBack{
        void getReason(String reason);
    }

    /**
     * Highlights the row whose position equals selectedPosition. selectedPosition starts at 0, so
     * the first row appears selected before any tap, and showDialog makes it the reason.
     */
    class MyAdapter extends CommonAdapter<String> {

        public MyAdapter(Context context, List<String> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, String item, int position) {
            TextView mReason = helper.getView(R.id.tv_text);
            mReason.setText(item);
            if(position == selectedPosition){
                helper.setBackgroundColor(R.id.tv_text, ContextCompat.getColor(mContext,R.color.bg_gray_light));
            }else{
                helper.setBackgroundColor(R.id.tv_text,ContextCompat.getColor(mContext,R.color.white));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                // Passes the highlighted row's reason (null only when the list is empty). After a
                // confirm, reason is reset to an empty string, but selectedPosition keeps its value,
                // and the next showDialog takes its reason again.
                mCallBack.getReason(reason);
                reason = "";
                dialog.dismiss();
                break;
            // Cancel closes without calling the callback and leaves reason and selectedPosition as
            // they were.
            case R.id.tv_cancel:
                dialog.dismiss();
        }
    }
}
