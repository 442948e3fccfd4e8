package com.tortevex.bagushangcheng.general.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.goodDetails.model.CommonModel;
import com.tortevex.bagushangcheng.goodDetails.model.FlashSaleGoodInfoModel;
import com.tortevex.bagushangcheng.goodDetails.model.GroupGoodInfoModel;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.home.model.CategoryModel;
import com.tortevex.bagushangcheng.mine.login.AgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Opens each dialog of general/dialog on a started activity the way its callers do, and checks
 * that it shows. Dialogs without callers (BuyNowDialog, CartInputNumDialog, GooddetailParamsDialog,
 * ProgressDialog) are opened through their constructor and show method.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static final Gson GSON = new Gson();
    private static final String GOOD = "{content:{goodMainPics:'',price:12.5,scale:100,store:5,totalStore:5,"
            + "goodSpecList:[{id:1,specName:'颜色',goodSpecValueList:[{id:2,specValue:'红'}]}],"
            + "descriptionList:[{name:'品牌',value:'八古'}]}}";
    private static final String GROUP = "{content:{goodMainPics:'',goodPrice1:9.9,store:5,memberlimitBuyNum:2,"
            + "goodSpecList:[],descriptionList:[]}}";
    private static final String FLASH = "{content:{good:{id:1,goodMainPics:'',store:5},goodSeckill:{groupBuySum:9.9},"
            + "goodSpecList:[],descriptionList:[]}}";

    private Activity activity;

    @Before
    public void start() throws Exception {
        StandIn.server();
        activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
    }

    private static Dialog shows(String name, Dialog dialog) {
        assertTrue(name + " shows", dialog != null && dialog.isShowing());
        return dialog;
    }

    private static Dialog shows(String name) {
        return shows(name, ShadowDialog.getLatestDialog());
    }

    /** Waits for the server's answer to fill the dialog's list, and checks the dialog stays open. */
    private static void filled(String name, Dialog dialog, int listId) throws Exception {
        StandIn.waitFor(() -> ((AbsListView) dialog.findViewById(listId)).getAdapter() != null);
        shows(name, dialog);
    }

    @Test
    public void plainDialogsShow() {
        new ActivityDescribeDialog(activity).show();
        shows("ActivityDescribeDialog");

        AllianceFilterDialog allianceFilter = new AllianceFilterDialog(activity);
        allianceFilter.showDialog();
        allianceFilter.setListener((name, ids, categoryId) -> { });
        shows("AllianceFilterDialog");

        BottomDialog bottom = new BottomDialog(activity);
        bottom.showDialog();
        bottom.setCallBack(type -> { });
        bottom.setContentAbove("修改登录密码");
        shows("BottomDialog");

        new CancelOrderDialog(activity, Arrays.asList(activity.getResources().getStringArray(R.array.cancel_reason)),
                reason -> { }).showDialog();
        shows("CancelOrderDialog");

        new CartInputNumDialog(activity, 1, 5).showDialog();
        shows("CartInputNumDialog");

        new GeneralDialog().showDialog(activity, "温馨提示", "检查到新版本，是否马上更新？");
        shows("GeneralDialog");

        new GooddetailParamsDialog(activity).show();
        shows("GooddetailParamsDialog");

        ProgressDialog progress = new ProgressDialog(activity);
        progress.show();
        shows("ProgressDialog", progress);

        ShareDialog share = new ShareDialog(activity);
        share.setCallBack(position -> { });
        share.showDialog();
        shows("ShareDialog");

        new SweepstakeDialog(activity).show();
        shows("SweepstakeDialog");
    }

    @Test
    public void goodsDialogsShow() {
        CommonModel.Content good = GSON.fromJson(GOOD, CommonModel.class).content;
        GroupGoodInfoModel.GroupGoodInfoContent group = GSON.fromJson(GROUP, GroupGoodInfoModel.class).content;
        FlashSaleGoodInfoModel.FlashSaleGoodInfoContent flash = GSON.fromJson(FLASH, FlashSaleGoodInfoModel.class).content;

        new BuyNowDialog(activity, good, 0, (num, spec, remarks) -> { }).showDialog();
        shows("BuyNowDialog common");
        new BuyNowDialog(activity, group, 3, (num, spec, remarks) -> { }).showDialog();
        shows("BuyNowDialog group");
        new BuyNowDialog(activity, flash, 2, (num, spec, remarks) -> { }).showDialog();
        shows("BuyNowDialog flash sale");

        shows("SpecificationDialog common", new SpecificationDialog().showDialog(activity, good, 0));
        shows("SpecificationDialog group", new SpecificationDialog().showDialog(activity, group, 3));
        shows("SpecificationDialog flash sale", new SpecificationDialog().showDialog(activity, flash, 2));

        shows("GooddetailParamsDialog2",
                new GooddetailParamsDialog2(activity.getApplicationContext(), good.descriptionList).showDialog(activity));

        CategoryModel categories = GSON.fromJson("{content:[{id:1,rangeContent:'餐饮'}]}", CategoryModel.class);
        shows("ClassifyDialog", new ClassifyDialog(activity, categories.content).showDialog());
    }

    @Test
    public void dialogsThatAskTheServerShow() throws Exception {
        AllianceAreaFilterDialog area = new AllianceAreaFilterDialog(activity, 0, "地区");
        area.showDialog();
        area.setListener((names, ids) -> { });
        filled("AllianceAreaFilterDialog", shows("AllianceAreaFilterDialog"), R.id.nslv_filter);

        SelectAreaDialog selectArea = new SelectAreaDialog(activity, 0, 0);
        selectArea.setCallBack((names, ids) -> { });
        selectArea.show();
        filled("SelectAreaDialog", shows("SelectAreaDialog"), R.id.nslv_address);

        new FilterDialog(activity, 0, 0L).showDialog();
        filled("FilterDialog 0", shows("FilterDialog 0"), R.id.nsgv_classify);
        new FilterDialog(activity, 1, 0L).showDialog();
        filled("FilterDialog 1", shows("FilterDialog 1"), R.id.nsgv_classify);
        new FilterDialog(activity, 2, -1).showDialog();
        shows("FilterDialog 2");

        // Shown as MainActivity shows it after the update prompt; the download then ends it.
        StandIn.server().files.put("/files/app-2.apk", new byte[] {1, 2, 3});
        // FileProvider keeps the data directory of the first test that used it; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        DownloadingSoftwareDialog download = new DownloadingSoftwareDialog(activity);
        download.setDownloadUrl(ApiConfig.getDownUrl("files/app-2.apk"), 1, () -> { });
        download.setCancelable(false);
        download.show();
        shows("DownloadingSoftwareDialog", download);
        StandIn.waitFor(() -> !download.isShowing());
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(install.getData().toString().isEmpty());
    }
}
