/*
 * Plain Activity base that registers itself with the application, makes the status and navigation
 * bars translucent on API 19 and above, and calls the keyboard-hiding helper on pause. The back
 * key is handled as a two-press exit from the whole app.
 */
package com.tortevex.bagushangcheng.general.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.tortevex.bagushangcheng.BGSHCHApplication;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;

@SuppressLint("NewApi")
public class Base2ActivityNoSwipe extends Activity {
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BGSHCHApplication.getInstance().addActivity(this);
        // The flags are added before super.onCreate, so they are in place before a subclass sets
        // its content.
        if (Build.VERSION.SDK_INT > 18) {
             getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//设置底部导航栏透明
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.hideKeyboard(this);
    }


    public void onClickLeft(View view){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean supRet = true;
        // Back never reaches super here, so it does not simply close the activity; other keys keep
        // their default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            exit();
            supRet = false;
        } else {
            supRet = super.onKeyDown(keyCode, event);
        }
        return supRet;
    }

    public void exit(){
        // exitTime starts at 0, so the first press always shows the hint toast. For example, a
        // press at 10000 ms stores 10000; a second press at 11500 ms is within 2000 ms, so it
        // finishes this activity and calls the application's exit.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtil.toastShow(this,"再按一次退出应用");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            BGSHCHApplication.getInstance().exit();
        }
    }

}
