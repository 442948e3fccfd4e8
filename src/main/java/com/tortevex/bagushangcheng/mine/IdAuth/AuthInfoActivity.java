/*
 * Shows the signed-in member's identity verification record. On creation it binds the views, then
 * asks the server for the record through CollectiAddMoreApi and fills in the name, ID number and
 * both ID photos from the reply. The record's state picks the status line, the description and the
 * button's label. The click handler reads that label back to choose between going to the main
 * screen and reopening the submission form, so the strings set in the reply handler and those
 * compared in the click handler must stay identical.
 */
package com.tortevex.bagushangcheng.mine.IdAuth;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.MainActivity;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.model.IdentityModel;

/**
 * 显示认证信息页面
 */
public class AuthInfoActivity extends BaseActivity {
    private TitleLayout mTitleLayout;
    private TextView tv_auth_status, tv_auth_describe, tv_auth_real_name, tv_auth_id;
    private ImageView iv_auth_info_front, iv_auth_info_back;
    private Button btn_auth_info_confirm;
    /**
     * Set only when the identity request succeeds; it stays null until then.
     */
    IdentityModel.IdentityInfo identityInfo;
    private CollectiAddMoreApi myCollectApi = new CollectiAddMoreApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_info);
        // Views are bound before initData because the request callback writes into them.
        initView();
        initData();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getResources().getString(R.string.auth_info));
        mTitleLayout.getRightView().setVisibility(View.GONE);
        tv_auth_status = (TextView) findViewById(R.id.tv_auth_status);
        tv_auth_describe = (TextView) findViewById(R.id.tv_auth_describe);
        tv_auth_real_name = (TextView) findViewById(R.id.tv_auth_real_name);
        tv_auth_id = (TextView) findViewById(R.id.tv_auth_id);
        iv_auth_info_front = (ImageView) findViewById(R.id.iv_auth_info_front);
        iv_auth_info_back = (ImageView) findViewById(R.id.iv_auth_info_back);
        btn_auth_info_confirm = (Button) findViewById(R.id.btn_auth_info_confirm);
        btn_auth_info_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label is the only state the click handler reads. Until the reply
                // sets one, a click does nothing unless the layout's own text already equals one
                // of these two strings.
                if ("去逛逛".equals(btn_auth_info_confirm.getText().toString())) {
                    CommonUtils.toIntent(AuthInfoActivity.this, MainActivity.class, -1);
                    AuthInfoActivity.this.finish();
                } else if ("重新认证".equals(btn_auth_info_confirm.getText().toString())) {
                    AuthInfoActivity.this.finish();
                    CommonUtils.toIntent(AuthInfoActivity.this, IDAuthActivity.class, -1);
                }
            }
        });
    }

    private void initData() {
        // Network errors and failures are ignored, so the fields keep whatever the layout gave
        // them.
        myCollectApi.requestIdentityMember(this, new BaseApi.RequestCallBack() {
            @Override
            public void onNetworkError() {
            }

            @Override
            public void onSuccess(int code, String msg, Object object) {
                // Expects the API to hand back an IdentityModel whose content.authentication is
                // present.
                IdentityModel model = (IdentityModel) object;
                identityInfo = model.content.authentication;
                // Concatenating with an empty string turns a null name into the text "null"
                // instead of passing null to setText.
                tv_auth_real_name.setText("" + identityInfo.realName);
                tv_auth_id.setText("" + identityInfo.idNum);
                // Stored paths are turned into full addresses by ApiConfig.getImageUrl and loaded
                // asynchronously; headUrlPo goes to the front view and headUrlNe to the back.
                AsyncImageLoader.setAsynDownloadImages(iv_auth_info_front, ApiConfig.getImageUrl(identityInfo.headUrlPo));
                AsyncImageLoader.setAsynDownloadImages(iv_auth_info_back, ApiConfig.getImageUrl(identityInfo.headUrlNe));
                // State 1 is under review, with the button hidden. State 2 is approved, and the
                // button leads to the main screen. State 3 is rejected: the reason is shown and
                // the button turns red and reopens the form. Any other value leaves the status,
                // description and button as they were.
                if (identityInfo.state == 1) {
                    tv_auth_status.setText("状态：审核中");
                    // This replaces the plain text set just above, showing the status word in red
                    // through an HTML font tag.
                    tv_auth_status.setText(Html.fromHtml("状态：" + "<font color=\"#ff0000\">" + "审核中" + "</font>"));
                    tv_auth_describe.setText("您提交的信息，平台正在审核中，请耐心等待...");
                    btn_auth_info_confirm.setVisibility(View.GONE);
                } else if (identityInfo.state == 2) {
                    tv_auth_status.setText("状态：审核成功");
                    tv_auth_describe.setText("恭喜您，您提交的信息，平台已经审核通过。");
                    btn_auth_info_confirm.setVisibility(View.VISIBLE);
                    btn_auth_info_confirm.setText("去逛逛");
                } else if (identityInfo.state == 3) {
                    tv_auth_status.setText("状态：审核失败");
                    tv_auth_status.setText(Html.fromHtml("状态：" + "<font color=\"#ff0000\">" + "审核失败" + "</font>"));
                    tv_auth_describe.setText("失败原因：" + identityInfo.errorReason);
                    btn_auth_info_confirm.setVisibility(View.VISIBLE);
                    btn_auth_info_confirm.setText("重新认证");
                    btn_auth_info_confirm.setBackgroundColor(getResources().getColor(R.color.red));
                }

            }

            @Override
            public void onFailure(int code, String msg, Object object) {
            }
        });
    }
}
