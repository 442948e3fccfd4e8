/*
 * FragmentActivity base with the same start-up steps as the other bases. It registers with the
 * application, hides the title, locks portrait and makes the status bar translucent on API 19 and
 * above, and it calls the keyboard-hiding helper whenever it pauses.
 */
package com.tortevex.bagushangcheng.general.base;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.tortevex.bagushangcheng.BGSHCHApplication;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;

@SuppressLint("NewApi")
public class BaseFragmentActivity extends FragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BGSHCHApplication.getInstance().addActivity(this);

        // The window feature and flags are set before super.onCreate, since a title feature can
        // only be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (Build.VERSION.SDK_INT > 18) {
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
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

}
