/*
 * Process-wide setup runs once in onCreate. It stores the singleton, initializes ApiConfig and
 * SharedPreferencesUtil, gives the shared ImageLoader its default configuration and creates the
 * WeChat API object. Activities register through addActivity, so exit can finish them all in one
 * pass.
 */
package com.tortevex.bagushangcheng;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.SharedPreferencesUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：初始化接口配置、图片加载和微信支付，并记录打开的Activity以便整体退出
 */
public class BGSHCHApplication extends Application {

    /**
     * Set in onCreate and null before it, so getInstance must not be used before the application
     * object has been created.
     */
    private static BGSHCHApplication instance;

    /**
     * Grows only through addActivity and is emptied only by exit, so finished activities stay
     * listed until then.
     */
    private List<Activity> activityList = new LinkedList<Activity>();

    /** 微信支付接口，appId由服务端下发的支付参数带回 */
    public IWXAPI msgApi;

    public static BGSHCHApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApiConfig.init(this);
        SharedPreferencesUtil.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        msgApi = WXAPIFactory.createWXAPI(this, null);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** 结束所有记录的Activity */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
