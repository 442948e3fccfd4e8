/*
 * Runs the refund request screen for one order record. It reads the record id, type, freight and
 * good count from the launching intent, then fetches the refundable amounts and the reason list
 * and shows them. Each change to the image list starts a new upload pass: every selected file is
 * decoded, downsampled and uploaded, and MyHandler collects the returned addresses into applyPics.
 * Submitting sends tempId, reasonId, the remark and those addresses, then opens the refund details
 * screen. uploadRound is shared by the activity and each MyHandler, so a newer pass makes the
 * results of older passes count for nothing.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.dialog.BottomDialog;
import com.tortevex.bagushangcheng.general.dialog.CancelOrderDialog;
import com.tortevex.bagushangcheng.general.dialog.GeneralDialog;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.ImageUploadUtils;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.general.widget.imagelook.ui.ImagePagerActivity;
import com.tortevex.bagushangcheng.general.widget.imageselect.MultiImageSelectorActivity;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.adapter.GridAdapter;
import com.tortevex.bagushangcheng.mine.model.OrderApplyGoodModel;
import com.tortevex.bagushangcheng.mine.model.PictureEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ApplyRefoundActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	private TitleLayout	    mTitleLayout;
	private TextView 		applyRefound;
	private TextView 		refoundReason;
	private ImageView 		selectPhoto;
	private GridView 		picGridview;
	private GridAdapter 	gridAdapter;
	private OrderApi 		orderApi;

	private TextView		refoundMoney;
	private TextView		maxRefound;

	private long			recordId;
	/**
	 * Copy of recordId that is sent with the submit request; it is set once in initData and not
	 * reassigned afterwards.
	 */
	private long			tempId;
	private int				type;
	private double 			freight;
	/**
	 * Defaults to 1 when the intent lacks the extra, which selects the freight-included amounts in
	 * getNetData.
	 */
	private int 			goodAmount;
	private String 			reason;
	/**
	 * Local image paths; the picker and preview results replace this list object, so the grid
	 * adapter is rebuilt each time rather than updated.
	 */
	public ArrayList<String> mSelectPath = new ArrayList<>();
	private List<OrderApplyGoodModel.OrderRecordInfo> mList;
	private String[] 		strReason;
	/**
	 * Position of the chosen reason in reasonStr plus 3; stays 0 until a reason is picked.
	 */
	private int				reasonId;
	private EditText		etExplain;
	private static final String TAG = "ApplyRefoundActivity";
	/**
	 * Comma-terminated list of uploaded addresses, reset to "" at the start of each upload pass;
	 * it is still null if no image was ever selected.
	 */
	private String applyPics;
	/**
	 * Counts the re-upload passes; MyHandler drops the results of uploads from an earlier pass.
	 */
	private int uploadRound;
	/**
	 * Holds only the most recently decoded image; each loop iteration overwrites it before
	 * uploading.
	 */
	private Bitmap bitmap;

	private List<OrderApplyGoodModel.ReasonInfo> reasonList = new ArrayList<>();
	private List<String> reasonStr = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_refound);
		initView();
		initData();
	}

	private void initView() {
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle(getString(R.string.apply_refound));
		mTitleLayout.getRightView().setVisibility(View.GONE);

		applyRefound = (TextView) findViewById(R.id.tv_refound_confirm);
		applyRefound.setOnClickListener(this);
		refoundReason = (TextView) findViewById(R.id.tv_refound_reason);
		refoundReason.setOnClickListener(this);
		selectPhoto = (ImageView) findViewById(R.id.iv_photo_add);
		selectPhoto.setOnClickListener(this);

		etExplain = (EditText) findViewById(R.id.et_refound_explain);
		refoundMoney = (TextView) findViewById(R.id.tv_refound_money);
		maxRefound = (TextView) findViewById(R.id.tv_refound_max);

		picGridview = (GridView) findViewById(R.id.picGridview);
		picGridview.setOnItemClickListener(this);
		picGridview.setOnItemLongClickListener(this);
	}

	private void initData() {
		// Missing extras fall back to 0 for the id, type and freight.
		recordId = getIntent().getLongExtra("recordId", 0);
		tempId = recordId;
		type = getIntent().getIntExtra("type", 0);
		freight = getIntent().getDoubleExtra("freight", 0);
		goodAmount = getIntent().getIntExtra("goodAmount", 1);

		AppLog.blackLog(TAG,"recordId>>"+recordId);

		mList = new ArrayList<>();
		orderApi = new OrderApi();
		getNetData();

		// The adapter wraps the current mSelectPath object, so rebuilding it is needed whenever
		// that field is replaced.
		gridAdapter = new GridAdapter(this, mSelectPath);
		picGridview.setAdapter(gridAdapter);
	}

	private void getNetData() {
		orderApi.requestApplyMoneyRefund(getApplicationContext(), recordId, type,
				new BaseApi.RequestCallBack() {
			@Override
			public void onSuccess(int resultCode, String msg, Object data) {
				AppLog.debug("","111111111111111111");
				OrderApplyGoodModel orderApplyGoodModel = (OrderApplyGoodModel) data;

				// Only the single returned record is stored, and every amount below reads it as
				// mList.get(0).
				mList.add(orderApplyGoodModel.content.orderRecord);
				reasonList = orderApplyGoodModel.content.reasonList;
				conToReasonStr();
				// Example with totalAmount 100, dikouMoney 10, freight 8: a single-good order
				// shows 98元 with freight included, while otherwise 90元 is shown with freight
				// excluded, in both the amount and the max line.
				if (goodAmount == 1){
					refoundMoney.setText(StringUtils.save2(mList.get(0).totalAmount
							- mList.get(0).dikouMoney + freight) + "元，" + StringUtils.save2(Double.parseDouble(mList.get(0).dikouPoints)) + "积分");
					maxRefound.setText(StringUtils.save2(mList.get(0).totalAmount-mList.get(0).dikouMoney + freight) + "元，"
							+StringUtils.save2(Double.parseDouble(mList.get(0).dikouPoints)) + "积分，"+ "含运费" + freight + "元");
				}else{
					refoundMoney.setText(StringUtils.save2(mList.get(0).totalAmount
							- mList.get(0).dikouMoney) + "元，" + mList.get(0).dikouPoints + "积分");
					maxRefound.setText(StringUtils.save2(mList.get(0).totalAmount-mList.get(0).dikouMoney) +
							"元，" +StringUtils.save2(Double.parseDouble(mList.get(0).dikouPoints)) + "积分，"+ "不含运费" + freight + "元");
				}

			}

			@Override
			public void onNetworkError() {

			}

			@Override
			public void onFailure(int resultCode, String msg, Object data) {

			}
		});
	}

	protected void conToReasonStr() {
		for(int i=0; i<reasonList.size(); i++){
			// reasonStr starts empty and is filled in reasonList order, so a text's index in
			// reasonStr matches its index in reasonList.
			reasonStr.add(i, reasonList.get(i).content);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refound_reason://退款理由
			chooseReason();
			break;
		case R.id.iv_photo_add:
			takePhoto();
			break;
		case R.id.tv_refound_confirm:
			confirmRefound();
			break;
		default:
			break;
		}
	}

	/**
	 * A reason must be chosen; images are optional, and only uploads that finished before the tap
	 * are part of applyPics.
	 */
	private void confirmRefound() {
		String remark = etExplain.getText().toString();
		if (TextUtils.isEmpty(reason)) {
			ToastUtil.toastShow(this, "请选择退款原因");
			return;
		}
		// drop the trailing separator left by the uploads
		if (!TextUtils.isEmpty(applyPics) && applyPics.endsWith(",")) {
			// For example "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
			applyPics = applyPics.substring(0, applyPics.length() - 1);
		}

		orderApi.requestApplyMoneyAdd(getApplicationContext(), tempId, reasonId, remark,
				applyPics, type, new BaseApi.RequestCallBack() {
					@Override
					public void onSuccess(int resultCode, String msg, Object data) {
						Intent intent = new Intent(ApplyRefoundActivity.this, RefoundDetailsActivity.class);
						intent.putExtra("recordId", recordId);
						intent.putExtra("afterSaleType", 2);
						// Uses REQUEST_COMMON so that an OK result from the details screen
						// finishes this screen too (see onActivityResult).
						startActivityForResult(intent, SystemConstant.REQUEST_COMMON);
					}

					@Override
					public void onNetworkError() {

					}

					@Override
					public void onFailure(int resultCode, String msg, Object data) {
						ToastUtil.toastShow(getApplicationContext(), msg);
					}
				});
	}

	private void chooseReason() {
		CancelOrderDialog dialog = new CancelOrderDialog(this, reasonStr,
				new CancelOrderDialog.CancelOrderCallBack() {
					@Override
					public void getReason(String string) {
						reason = string;
						refoundReason.setText(reason);
						// indexOf returns the first matching text; for example picking the third
						// reason (index 2) gives reasonId 5.
						reasonId = reasonStr.indexOf(reason);
						reasonId += 3;
					}
				});
		dialog.showDialog();
	}

	private void takePhoto() {
		BottomDialog takePhotoDialog = new BottomDialog(this);
		takePhotoDialog.showDialog();
		takePhotoDialog.setCallBack(new BottomDialog.DialogCallBack() {
			@Override
			public void handle(int type) {
			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   final int position, long id) {
		// Long clicks on an empty list or at position mSelectPath.size(), one past the last path,
		// are consumed without showing the delete dialog.
		if (mSelectPath.size() == 0 || (mSelectPath.size() > 0 && position == mSelectPath.size())) {
			return true;
		} else {
			final GeneralDialog dialog = new GeneralDialog();
			dialog.showDialog(this, "确定要删除该图片吗？");
			dialog.sure(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					// Removes by index, using the position captured when the long click happened.
					mSelectPath.remove(position);
					gridAdapter.setData(mSelectPath);
					applyPics = "";
					// Starting a new pass clears the collected addresses and bumps the round, so
					// handlers from the previous pass drop their results. The remaining images are
					// then all uploaded again; removing one of three images starts two fresh
					// uploads.
					uploadRound++;
					for (int i = 0; i < mSelectPath.size(); i++) {
						String picturePath = mSelectPath.get(i).replace("sdcard://", "");
						AppLog.debug("picturePath", picturePath);
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// A sample size of 4 decodes at a quarter of the width and height, or one
						// sixteenth of the pixels.
						opts.inSampleSize = 4;
						bitmap = BitmapFactory.decodeFile(picturePath, opts);
						ApplyRefoundActivity.this.uploadAvatar(bitmap);
					}
				}
			});
		}
		return true;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Same position test as the long click; this case opens the multi-image picker instead of
		// a preview.
		if (mSelectPath.size() == 0 || (mSelectPath.size() > 0 && position == mSelectPath.size())) {
			Intent intent = new Intent(ApplyRefoundActivity.this,
					MultiImageSelectorActivity.class);
			int maxNum = 5;
			// 是否显示调用相机拍照
			boolean showCamera = true;
			intent.putExtra("show_camera", showCamera);
			// 最大可选择图片数量
			intent.putExtra("max_select_count", maxNum);
			// 选择模式
			intent.putExtra("select_count_mode", 1);
			// 默认选择
			if (mSelectPath != null && mSelectPath.size() > 0) {
				// Passes the current selection so the picker starts from it and returns the full
				// updated list.
				intent.putExtra("default_list", mSelectPath);
			}
			// 跳转到可选图片界面
			startActivityForResult(intent, 1);
		} else {
			//跳转到查看图片大图界面
			Intent intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_urls", mSelectPath);
			intent.putExtra("image_index", position);
			intent.putExtra("isCheck", true);
			// The preview screen returns its possibly edited list under "listurl", which is
			// handled as request 2.
			startActivityForResult(intent, 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, so the current images and collected addresses stay as
		// they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The result replaces the whole selection, and every selected image is uploaded
				// again, including ones uploaded in an earlier pass.
				mSelectPath = data.getStringArrayListExtra("select_result");
				AppLog.debug("","mSelectPath------------" + mSelectPath.toString() + "----" + mSelectPath.size());
				gridAdapter = new GridAdapter(ApplyRefoundActivity.this, mSelectPath);
				picGridview.setAdapter(gridAdapter);
                applyPics = "";
                uploadRound++;
				for (int i = 0; i < mSelectPath.size(); i++) {
					String picturePath = mSelectPath.get(i).replace("sdcard://", "");
					AppLog.debug("picturePath", picturePath);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 4;
					bitmap = BitmapFactory.decodeFile(picturePath, opts);
					ApplyRefoundActivity.this.uploadAvatar(bitmap);
                }
				break;
			case 2:
				mSelectPath.clear();
				mSelectPath = data.getStringArrayListExtra("listurl");
				gridAdapter = new GridAdapter(ApplyRefoundActivity.this, mSelectPath);
				picGridview.setAdapter(gridAdapter);
				applyPics = "";
				uploadRound++;
				for (int i = 0; i < mSelectPath.size(); i++) {
					String picturePath = mSelectPath.get(i).replace("sdcard://", "");
					AppLog.debug("picturePath", picturePath);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 4;
					bitmap = BitmapFactory.decodeFile(picturePath, opts);
					ApplyRefoundActivity.this.uploadAvatar(bitmap);
				}
				break;
			case SystemConstant.REQUEST_COMMON:
				// The details screen reported OK, so this screen passes OK back to its own caller
				// and closes.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}

		}
	}

	private void uploadAvatar(Bitmap avatarBitmap) {
		// The file name is built from the current time in milliseconds, the account phone and a
		// .jpg suffix.
		String fileName = System.currentTimeMillis() +
				AccountConfig.getAccountPhone() + ".jpg";
		String upLoadUrl = ApiConfig.generateModifyAvatarUrl("member");
		// When the URL is empty nothing is uploaded and no message arrives, so that image never
		// reaches applyPics.
		if (!StringUtils.isEmpty(upLoadUrl)) {
			ImageUploadUtils.uploadImg(ApplyRefoundActivity.this, upLoadUrl, fileName,
					avatarBitmap, new MyHandler(this));
		}
	}

	/**
	 * Receives upload results. what == 1 carries a PictureEntity whose address is appended
	 * together with a trailing comma, which confirmRefound trims off. Any other what shows a
	 * failure toast, but only while the activity is still alive. Results of an earlier upload pass
	 * are dropped.
	 */
	private class MyHandler extends Handler {

		public WeakReference<ApplyRefoundActivity> wrActivity;
		/**
		 * Field initializers run during construction, so this snapshots the outer uploadRound of
		 * the pass that started the upload.
		 */
		private final int round = uploadRound;

		public MyHandler(ApplyRefoundActivity activity) {
			wrActivity = new WeakReference<ApplyRefoundActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (round != uploadRound) {
				return;
			}
			if (msg.what == 1) {
				PictureEntity pictureEntity = (PictureEntity) msg.obj;
				// Addresses are appended in the order the success messages arrive.
				applyPics = applyPics + pictureEntity.getContent().getAddress() + ",";
			} else {
				if (wrActivity.get() != null) {
					ToastUtil.toastShow(wrActivity.get(), "图片上传失败");
				}
			}
		}
	}

}
