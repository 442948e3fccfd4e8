/*
 * Shows a dialog anchored to the bottom of the screen with two choice rows and a cancel row.
 * showDialog sets the layout, looks up the two choice TextViews and attaches this object as their
 * click listener, then onClick reports the tapped row to the callback from setCallBack and closes
 * the dialog. setContentAbove and setContentBelow relabel the two rows, so they only work after
 * showDialog has assigned those fields.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;

public class BottomDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private TextView takePhoto;
    private TextView fromPhoto;
    private DialogCallBack mCallBack;

    /**
     * Status codes passed to DialogCallBack.handle: TAKE_PHOTO for the upper row and FORM_PHOTO
     * for the lower row.
     */
    public static final int TAKE_PHOTO = 0;
    public static final int FORM_PHOTO = 1;


    public interface DialogCallBack {
        void handle(int status);
    }

    public BottomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog_bottom);
    }

    public void setCallBack(DialogCallBack callBack) {
        mCallBack = callBack;
    }

    public void showDialog() {
        // The content view is set on every call, so the row fields are looked up again each time
        // the dialog is shown.
        dialog.setContentView(R.layout.dialog_take_photo);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        takePhoto = (TextView) dialog.findViewById(R.id.tv_take_photo);
        takePhoto.setOnClickListener(this);
        fromPhoto = (TextView) dialog.findViewById(R.id.tv_from_photo);
        fromPhoto.setOnClickListener(this);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Back key and outside taps close the dialog without calling the callback, just like the
        // cancel row.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_take_photo:
                // The callback runs before dismiss, so the handler sees the dialog still open.
                mCallBack.handle(TAKE_PHOTO);
                dialog.dismiss();
                break;
            case R.id.tv_from_photo:
                mCallBack.handle(FORM_PHOTO);
                dialog.dismiss();
                break;
        }
    }

    public void setContentAbove(String text) {
        takePhoto.setText(text);
    }

    public void setContentBelow(String text) {
        fromPhoto.setText(text);
    }

}
