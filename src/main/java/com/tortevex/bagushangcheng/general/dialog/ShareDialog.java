/*
 * Shows a full-width bottom sheet with three share targets and a cancel button, and reports the
 * tapped target to the caller's DialogCallBack as an index.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;

public class ShareDialog implements View.OnClickListener {
    private Context context;
    private TextView mWeiXin;
    private TextView mQQ;
    private TextView mWXFriend;
    private Button mCancel;
    private Dialog dialog;
    private DialogCallBack mCallBack;

    public ShareDialog(Context context) {
        this.context = context;
    }

    /**
     * A new Dialog is built on every call, so its views and listeners are looked up afresh each
     * time it is shown.
     */
    public void showDialog() {
        dialog = new Dialog(context, R.style.dialog_bottom);
        dialog.setContentView(R.layout.dialog_share);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        // Setting the width to the display's pixel width stretches the bottom-anchored window
        // across the screen.
        attr.width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(attr);
        mWeiXin = (TextView) dialog.findViewById(R.id.tv_weixin);
        mWeiXin.setOnClickListener(this);
        mQQ = (TextView) dialog.findViewById(R.id.tv_qq);
        mQQ.setOnClickListener(this);
        mWXFriend = (TextView) dialog.findViewById(R.id.tv_weixin_friend);
        mWXFriend.setOnClickListener(this);
        mCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        mCancel.setOnClickListener(this);
        dialog.show();
    }

    public void setCallBack(DialogCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Indices are 0 for tv_weixin, 1 for tv_qq and 2 for tv_weixin_friend. The cancel button
        // matches no case, so it only dismisses. mCallBack must be set before a share item is
        // tapped.
        switch (v.getId()) {
            case R.id.tv_weixin:
                mCallBack.clickListener(0);
                break;
            case R.id.tv_qq:
                mCallBack.clickListener(1);
                break;
            case R.id.tv_weixin_friend:
                mCallBack.clickListener(2);
                break;
        }
        dialog.dismiss();
    }

    public interface DialogCallBack {
        public void clickListener(int position);
    }
}
