/*
 * Shows a bottom dialog built from dialog_params_layout. The constructor calls init, which creates
 * the dialog and looks up the cancel icon and four text views. show displays the dialog, and a tap
 * on the cancel icon dismisses it.
 */
package com.tortevex.bagushangcheng.general.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;

public class GooddetailParamsDialog implements View.OnClickListener {
    private static final String TAG = "GooddetailParamsDialog";


    private Context context;

    private Dialog dialog;

    private int type = 0;

    private boolean isAdd=false;

    private ImageView mCancel;
    private TextView mBrand,mType,mClassify,mTexture;

    private GooddetailParamsDialogCallBack mCallBack;

    /**
     * The dialog is built here, so show can be called right after construction.
     */
    public GooddetailParamsDialog(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        dialog = new Dialog(context, R.style.dialog_bottom2);
        dialog.setContentView(R.layout.dialog_params_layout);
        mCancel=(ImageView) dialog.findViewById(R.id.iv_cancel);
        mCancel.setOnClickListener(this);
        mBrand=(TextView) dialog.findViewById(R.id.tv_brand);
        mType=(TextView) dialog.findViewById(R.id.tv_type);
        mClassify=(TextView) dialog.findViewById(R.id.tv_classify);
        mTexture=(TextView) dialog.findViewById(R.id.tv_texture);
    }

    public void show() {
        dialog.show();
    }

    public void setCallBack(GooddetailParamsDialogCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Callback type that receives one result string.
     */
    public interface GooddetailParamsDialogCallBack {
        void handle(String result);
    }

    @Override
    public void onClick(View v) {
        // iv_cancel is the only view with this listener; it closes the dialog.
        switch (v.getId()) {
            case R.id.iv_cancel:
                dialog.dismiss();
                break;
        }
    }

}
