/*
 * Shows the return-goods request screen. A reason dialog is built once from the cancel_reason
 * string array and writes the chosen text into the reason view. The photo button opens a bottom
 * dialog, and confirm opens ReturnGoodDetailsActivity through CommonUtils.toIntent.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.dialog.BottomDialog;
import com.tortevex.bagushangcheng.general.dialog.CancelOrderDialog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplyReturnGoodActivity extends BaseActivity implements View.OnClickListener {

	private TitleLayout mTitleLayout;
	private TextView applyRefound;
	private TextView refoundReason;
	private ImageView selectPhoto;
	private String reason;
	private List<String> reasonList = new ArrayList<>();
	private String[] strReason;
	private CancelOrderDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_return_good);
		initView();
		initData();
	}

	private void initView() {
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle("申请退货");
		mTitleLayout.getRightView().setVisibility(View.GONE);
		
		applyRefound = (TextView) findViewById(R.id.tv_refound_confirm);
		applyRefound.setOnClickListener(this);
		refoundReason = (TextView) findViewById(R.id.tv_refound_reason);
		refoundReason.setOnClickListener(this);
		selectPhoto = (ImageView) findViewById(R.id.iv_photo_add);
		selectPhoto.setOnClickListener(this);
	}

	private void initData() {
		strReason = getResources().getStringArray(R.array.cancel_reason);
		// Arrays.asList gives a fixed-size list backed by strReason, and that list is what the
		// dialog receives.
		reasonList = Arrays.asList(strReason);
		// The dialog is built once here; onCreate runs initView before initData, so both the
		// dialog and refoundReason exist before any click can reach onClick or the callback.
		dialog = new CancelOrderDialog(this,reasonList, new CancelOrderDialog.CancelOrderCallBack() {
			
			@Override
			public void getReason(String string) {
				// Only keeps the text and shows it; selecting a reason again replaces it.
				reason = string;
				refoundReason.setText(reason);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refound_reason://退款理由
			dialog.showDialog();
			break;
		case R.id.iv_photo_add:
			takePhoto();
			break;
		case R.id.tv_refound_confirm:
			// Confirm opens the details screen whether or not a reason has been chosen.
			CommonUtils.toIntent(this, ReturnGoodDetailsActivity.class, -1);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the bottom dialog first and registers the callback afterwards; the handle body ignores
	 * the chosen type.
	 */
	private void takePhoto(){
		BottomDialog takePhotoDialog = new BottomDialog(this);
		takePhotoDialog.showDialog();
		takePhotoDialog.setCallBack(new BottomDialog.DialogCallBack() {
			@Override
			public void handle(int type) {
			}
		});
	}
}
