/*
 * Wraps an activity description dialog built from a fixed layout. The constructor builds the
 * dialog and shows it at once; the close icon or a touch outside dismisses it, and show() displays
 * the same dialog again.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tortevex.bagushangcheng.R;

public class ActivityDescribeDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private DialogCallBack mCallBack;

    public void setCallBack(DialogCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public ActivityDescribeDialog(Context context) {
        this.context = context;
        initDialog();
    }

    public void initDialog() {
        dialog = new Dialog(context, R.style.top_dialog);
        dialog.setContentView(R.layout.dialog_activity_describe);
        dialog.findViewById(R.id.iv_close).setOnClickListener(this);
        // Being cancelable lets the back key dismiss the dialog as well, without the close icon.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dialog.dismiss();
                break;

            default:
                break;
        }
    }


    public void show() {
        dialog.show();
    }


    public interface DialogCallBack {
        public void handle(int position);
    }
}
