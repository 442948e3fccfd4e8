/*
 * Builds a new dialog on every showDialog call and keeps its title, confirm and cancel views, so
 * the later setters act on that dialog. The confirm button does nothing until sure is given a
 * listener. Cancel closes the dialog until cancel replaces that listener.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;

/**
 * 通用确认弹窗：标题、内容、确定和取消按钮；取消按钮默认关闭弹窗
 */
public class GeneralDialog {
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mSure;
    private TextView mCancel;

    public void showDialog(Context context, String message) {
        showDialog(context, "提示", message);
    }

    /**
     * Each call replaces the stored dialog and views, so dismiss and the setters reach only the
     * most recent one.
     */
    public void showDialog(Context context, String title, String message) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_general);
        mTitle = (TextView) mDialog.findViewById(R.id.tv_dialog_title);
        mTitle.setText(title);
        ((TextView) mDialog.findViewById(R.id.tv_dialog_message)).setText(message);
        mSure = (TextView) mDialog.findViewById(R.id.tv_dialog_sure);
        mCancel = (TextView) mDialog.findViewById(R.id.tv_dialog_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * This setter and those below need showDialog to have run first; before that the fields are
     * null.
     */
    public void setTitleVisible(int visibility) {
        mTitle.setVisibility(visibility);
    }

    public void sure(View.OnClickListener listener) {
        mSure.setOnClickListener(listener);
    }

    public void cancel(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
    }

    /** false时不能用返回键或点击外部关闭 */
    public void setCancel(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
