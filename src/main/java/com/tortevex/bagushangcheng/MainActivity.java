/*
 * Hosts the app's four main tabs (home, classify, cart, mine) as fragments in one container, and
 * checks for an app update at start. Tab clicks go through onClick to setTabSelected. That method
 * clears every tab's selected state and hides each fragment created so far. It then adds the
 * chosen fragment on its first visit, or shows it later, all in one committed transaction. The
 * cart tab needs the stored "is_login" flag: without it, login is started for a result, and
 * onActivityResult opens the cart once the flag is set. Back presses exit only on two taps within
 * two seconds.
 */
package com.tortevex.bagushangcheng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tortevex.bagushangcheng.cart.CartFragment;
import com.tortevex.bagushangcheng.classify.ClassifyFragment;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseFragmentActivity;
import com.tortevex.bagushangcheng.general.dialog.DownloadingSoftwareDialog;
import com.tortevex.bagushangcheng.general.dialog.GeneralDialog;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.SharedPreferencesUtil;
import com.tortevex.bagushangcheng.general.utils.StatusBarUtil;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.home.HomeFragment;
import com.tortevex.bagushangcheng.mine.MineFragment;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.login.LoginActivity;
import com.tortevex.bagushangcheng.mine.model.InfoVersionEntity;
import com.tortevex.bagushangcheng.mine.model.UpdataSoftEntity;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {


    private TextView mHome;
    private TextView mClassify;
    private TextView mCart;
    private TextView mMine;

    /**
     * Each fragment field stays null until its tab is first opened; null means not yet added to
     * the manager, which hideAllFragment and setTabSelected rely on to choose between add, show
     * and skip.
     */
    private HomeFragment homeFragment;
    private ClassifyFragment classifyFragment;
    private CartFragment cartFragment;
    private MineFragment mineFragment;

    private FragmentManager fragmentManager;
    /**
     * Replaced by a new transaction on every tab switch and used only until the commit at the end
     * of setTabSelected.
     */
    private FragmentTransaction fragmentTransaction;
    private CollectiAddMoreApi cMoreApi = new CollectiAddMoreApi();
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a second press while it is
     * true exits.
     */
    private boolean isExit =false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent delivered to this running activity brings the user back to the home tab.
        mHome.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        upadateVersion();
    }

    private void initView() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.bg_home_purple));
        mHome = (TextView) findViewById(R.id.tv_home);
        mHome.setOnClickListener(this);
        mClassify = (TextView) findViewById(R.id.tv_classify);
        mClassify.setOnClickListener(this);
        mCart = (TextView) findViewById(R.id.tv_cart);
        mCart.setOnClickListener(this);
        mMine = (TextView) findViewById(R.id.tv_mine);
        mMine.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        // Opens the home tab at start; it must come after fragmentManager is assigned, since
        // setTabSelected uses it.
        mHome.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                setTabSelected(0);
                break;
            case R.id.tv_classify:
                setTabSelected(1);
                break;
            case R.id.tv_cart:
                // A guest tapping cart is sent to login instead; the tab is not switched here, and
                // onActivityResult does it after a successful login.
                if(!SharedPreferencesUtil.getBoolean("is_login",false)){
                    CommonUtils.toIntent(this,LoginActivity.class,SystemConstant.REQUEST_CODE_LOGIN);
                    return;
                }
                setTabSelected(2);
                break;
            case R.id.tv_mine:
                setTabSelected(3);
                break;
        }
    }

    private void setTabSelected(int position) {
        // Clears all four tab highlights first, so only the one set below stays selected.
        setTabSelected();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment before showing one keeps a single fragment visible; for
        // example, going from home to cart hides home and then adds cart on its first visit.
        hideAllFragment(fragmentTransaction);
        switch (position) {
            case 0:
                mHome.setSelected(true);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.fragment_content, homeFragment);
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case 1:
                mClassify.setSelected(true);
                if (classifyFragment == null) {
                    classifyFragment = new ClassifyFragment();
                    fragmentTransaction.add(R.id.fragment_content, classifyFragment);
                } else {
                    fragmentTransaction.show(classifyFragment);
                }
                break;
            case 2:
                mCart.setSelected(true);
                if (cartFragment == null) {
                    cartFragment = new CartFragment();
                    fragmentTransaction.add(R.id.fragment_content, cartFragment);
                } else {
                    fragmentTransaction.show(cartFragment);
                }
                break;
            case 3:
                mMine.setSelected(true);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.fragment_content, mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                // Runs on every visit to the mine tab. On the first the add has not been
                // committed yet, and the fragment asks for the scores once its view exists.
                mineFragment.getMineScore(); //获取用户积分
                break;
        }
        // A position outside 0 to 3 still commits, which leaves all fragments hidden and no tab
        // selected.
        fragmentTransaction.commit();

    }

    private void hideAllFragment(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (classifyFragment != null) {
            ft.hide(classifyFragment);
        }
        if (cartFragment != null) {
            ft.hide(cartFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    private void setTabSelected() {
        mHome.setSelected(false);
        mClassify.setSelected(false);
        mCart.setSelected(false);
        mMine.setSelected(false);
    }

    /**
     * 退出提示
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            exitBy2Click();
        }
        // The superclass is not called here, so its default back handling is skipped and leaving
        // goes through exitBy2Click.
        return false;
    }

    /**
     * 点击两次退出应用
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            ToastUtil.toastShow(this, "再按一次退出应用");
            // A new Timer is made on each first press; its task runs on the timer's own thread
            // after 2000 ms and only resets the flag.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            BGSHCHApplication.getInstance().exit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login started from the cart tab is handled here; other request codes reach the
        // superclass alone.
        if(requestCode ==SystemConstant.REQUEST_CODE_LOGIN){
            if(SharedPreferencesUtil.getBoolean("is_login",false)){
                // The flag is read again because returning from login does not by itself mean the
                // user signed in.
                setTabSelected(2);
            }
        }
    }

    //升级app
    DownloadingSoftwareDialog mVersionUpdateDialog;  //执行app更新
    GeneralDialog dialog; //弹出窗  app更新
    private void upadateVersion() {

        cMoreApi.requestUpdataSoft(this, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, String desc, Object response) {

                UpdataSoftEntity us = (UpdataSoftEntity) response;
                // An empty download URL means no update is offered; otherwise the server's code
                // picks the kind of prompt in versionPromat.
                if (!TextUtils.isEmpty(us.getContent().getUrl())){
                    final InfoVersionEntity entity = new InfoVersionEntity();
                    entity.code = us.getContent().code;
                    entity.url = us.getContent().getUrl();
                    versionPromat(entity.code,entity);
                }
            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onFailure(int statusCode, String desc, Object response) {

            }
        });
    }

    /**
     *  根据版本信息弹出更新提示，code为1时强制更新
     * */
    public void versionPromat(final int code, final InfoVersionEntity entity){
        // Code 0 gives an optional prompt and 1 a prompt with setCancel(false) whose cancel button
        // quits the app; any other value returns before listeners are attached, so no dialog
        // appears.
        switch (code) {
            case 0:
                dialog = new GeneralDialog();
                dialog.showDialog(this, "温馨提示", "检查到新版本，是否马上更新？");
                break;
            case 1:
                dialog = new GeneralDialog();
                dialog.showDialog(this, "温馨提示", "更新后才能使用");
                dialog.setCancel(false);
                break;
            default:
                return;
        }

        dialog.sure(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mVersionUpdateDialog = new DownloadingSoftwareDialog(MainActivity.this);
                // The stored url is turned into the full download address by ApiConfig.getDownUrl
                // before the download dialog gets it.
                mVersionUpdateDialog.setDownloadUrl(ApiConfig.getDownUrl(entity.url), 1, new DownloadingSoftwareDialog.DownSucessBack() {
                    @Override
                    public void sucessBack() {

                    }
                });
                // Back cannot dismiss the download dialog, so the download is not abandoned
                // midway.
                mVersionUpdateDialog.setCancelable(false);
                mVersionUpdateDialog.show();
            }
        });
        dialog.cancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a forced update, declining closes this activity and the whole app; for code
                // 0 it only closes the prompt.
                if (code == 1) {
                    dialog.dismiss();
                    finish();
                    BGSHCHApplication.getInstance().exit();
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
