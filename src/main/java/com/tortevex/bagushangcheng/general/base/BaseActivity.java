/*
 * AppCompat base activity that registers with the application, hides the title and locks portrait,
 * and gives the status bar the purple theme color. It plays a slide-out animation whenever it
 * finishes or goes back.
 */
package com.tortevex.bagushangcheng.general.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.tortevex.bagushangcheng.BGSHCHApplication;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.utils.StatusBarUtil;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BGSHCHApplication.getInstance().addActivity(this);
        // The no-title request must come before super.onCreate and before any setContentView in a
        // subclass, because a window feature cannot be requested once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.bg_home_purple));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.left_in, R.anim.out_to_right);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.out_to_right);
    }

}
