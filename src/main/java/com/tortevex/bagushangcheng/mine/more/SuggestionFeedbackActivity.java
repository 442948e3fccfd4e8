/*
 * Feedback form: the user picks a category from a radio group, types a description and a phone
 * number, then taps the button to send them through CollectiAddMoreApi.requestIdeaBack. The radio
 * listener keeps feedBackTypeId matched to the checked button. requestIdea checks the inputs in a
 * fixed order before sending. On success the server's message is shown and the screen closes; on
 * failure the message is shown and the form stays open.
 */
package com.tortevex.bagushangcheng.mine.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;

public class SuggestionFeedbackActivity extends BaseActivity implements View.OnClickListener {

	private TitleLayout mTitleLayout;
	private EditText et_content,et_suggestion_phone;
	private RadioGroup rg_selector;
	private RadioButton rb_send_service,rb_suggestion,rb_fault,rb_other;
	private CollectiAddMoreApi addMoreApi;
	private Button btn_add_new_address;
	/**
	 * Category sent to the server: 1 logistics, 2 suggestion, 3 fault, 4 other. It stays 0 until a
	 * button is checked, and requestIdea reads 0 as nothing chosen.
	 */
	private int feedBackTypeId;
	private String feedbackContent,tel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_feedback);
		initView();
		initData();
	}

	private void initView() {
		
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle(getResources().getString(R.string.feedback));
		mTitleLayout.getRightView().setVisibility(View.GONE);
		et_content=(EditText)findViewById(R.id.et_content);
		et_suggestion_phone=(EditText)findViewById(R.id.et_suggestion_phone);
		rg_selector=(RadioGroup)findViewById(R.id.rg_selector);
		rb_send_service=(RadioButton)findViewById(R.id.rb_send_service);//物流服务
		rb_suggestion=(RadioButton)findViewById(R.id.rb_suggestion);//建议反馈选中
		rb_fault=(RadioButton)findViewById(R.id.rb_fault);//故障报修
		rb_other=(RadioButton)findViewById(R.id.rb_other);//其他问题
		btn_add_new_address=(Button)findViewById(R.id.btn_add_new_address);
		btn_add_new_address.setOnClickListener(this);
		
		rg_selector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each button id is compared in a separate if. A checkedId that matches none, such
				// as -1 when the group is cleared, leaves the previous value in place.
				if(checkedId ==rb_send_service.getId()){
					feedBackTypeId=1;
				}
				if(checkedId ==rb_suggestion.getId()){
					feedBackTypeId=2;
				}
				if(checkedId==rb_fault.getId()){
					feedBackTypeId=3;
				}
				if(checkedId==rb_other.getId()){
					feedBackTypeId=4;
				}
			}
			
		});
	}

	private void initData()
	{
		// The API object is created right after initView in onCreate, before any click can reach
		// requestIdea.
		addMoreApi=new CollectiAddMoreApi();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_new_address:
			requestIdea();
			break;

		default:
			break;
		}
	}

	/***
	 * 调用意见反馈接口
	 */
	private void requestIdea() {
		 // Both inputs are read at tap time. Only emptiness is checked, so whitespace-only text or
		 // any phone format passes.
		 feedbackContent=et_content.getText().toString();
		 tel=et_suggestion_phone.getText().toString();
		// Checks stop at the first gap, so a tap shows at most one toast, in this order: type,
		// then description, then phone.
		if(feedBackTypeId == 0){
			ToastUtil.toastShow(getApplicationContext(), "请选择反馈类型");
		}else if(TextUtils.isEmpty(feedbackContent)){
			ToastUtil.toastShow(getApplicationContext(), "请填写反馈描述");
		}else if(TextUtils.isEmpty(tel)){
			ToastUtil.toastShow(getApplicationContext(), "请填写手机号码");
		}else{
			addMoreApi.requestIdeaBack(this, feedBackTypeId, feedbackContent, tel, new BaseApi.RequestCallBack() {
				
				@Override
				public void onSuccess(int code, String msg, Object object) {
					ToastUtil.toastShow(getApplicationContext(), msg);
					finish();
				}
				
				@Override
				public void onNetworkError() {
					
				}
				
				@Override
				public void onFailure(int code, String msg, Object object) {
					ToastUtil.toastShow(getApplicationContext(), msg);
				}
			});
		}
		
	}

}
