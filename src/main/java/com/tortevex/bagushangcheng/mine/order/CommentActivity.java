/*
 * Collects and submits a buyer's review of an order's goods. On creation the activity binds the
 * three shop-level rating bars, reads orderNo from the launching intent and fetches the order's
 * records. The success callback adds one HeadView per record, and each HeadView writes its score,
 * text, record id and uploaded picture addresses into the shared mData map, under keys ending in
 * its index. Picking or deleting pictures in a HeadView decodes and uploads its whole list again,
 * and MyHandler appends the returned addresses. AddAppraise then checks mData and the star scores
 * and posts them as one JSON object, closing the screen on success.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.dialog.GeneralDialog;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.ImageSizeUtils;
import com.tortevex.bagushangcheng.general.utils.ImageUploadUtils;
import com.tortevex.bagushangcheng.general.utils.StrToArray;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.general.widget.imagelook.ui.ImagePagerActivity;
import com.tortevex.bagushangcheng.general.widget.imageselect.MultiImageSelectorActivity;
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.adapter.GridAdapter;
import com.tortevex.bagushangcheng.mine.model.CommentModel;
import com.tortevex.bagushangcheng.mine.model.PictureEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 描述：商品评价
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener,RatingBar.OnRatingBarChangeListener {
	private TitleLayout mTitleLayout;
	private ImageButton back ;
	private RatingBar rbService ,rbLogistic,rb_comment_describer ;
	private Button btnSure ;
	private OrderApi orderApi ;
	/**
	 * Records returned for orderNo. Each record's index i is the suffix of its mData keys and its
	 * key in mSelectPathList.
	 */
	private List<OnlineOrderDetailModel.RecordInfo> mList;
	private String orderNo ;
	/**
	 * Holds four entries per record index i: "content"+i, "Id"+i, "num"+i and "picUrl"+i.
	 * AddAppraise works out the record count from the map size, so each record must keep exactly
	 * these four.
	 */
	private final Map<String, String> mData = new HashMap<String, String>();
	/**
	 * The star scores start at 5 to match the bars' initial rating in bindViews; onRatingChanged
	 * overwrites them with each bar's progress.
	 */
	private int serviceScore = 5;
	private int wuliuScore = 5;
	private int descrScore = 5;
	/**
	 * Starts as the empty list that getNetData places under every record index. onActivityResult
	 * later points it at the latest selection result, and the request-code-2 branch clears
	 * whatever list it holds at that moment.
	 */
	public ArrayList<String> mSelectPath=new ArrayList<String>();
	private List<HeadView> headViewlList = new ArrayList<CommentActivity.HeadView>();
	private LinearLayout llayout ;
	private CheckBox cb_comment ;
	private int isAnoymity ;
	private ScrollView sc ;
	private OnlineOrderDetailModel.ShopAppraiseInfo shopAppraise ;
	/**
	 * Selected local picture paths per record, keyed by the index as a string ("0", "1", ...).
	 * Each HeadView's adapter and upload loop read from it.
	 */
	private Map<String,ArrayList<String>> mSelectPathList = new HashMap<String, ArrayList<String>>();
	private void bindViews(){
		btnSure =  (Button) findViewById(R.id.btnSure);
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle("评价");
		mTitleLayout.getRightView().setVisibility(View.GONE);
		rbService = (RatingBar) findViewById(R.id.rb_comment_service);
		rbService.setRating(5);
		rbLogistic = (RatingBar) findViewById(R.id.rb_comment_logistic);
		rbLogistic.setRating(5);
		rb_comment_describer = (RatingBar) findViewById(R.id.rb_comment_describer);
		rb_comment_describer.setRating(5);
		sc = (ScrollView) findViewById(R.id.sc);
		llayout = (LinearLayout) findViewById(R.id.llayout);
		cb_comment = (CheckBox) findViewById(R.id.cb_comment);
		btnSure.setOnClickListener(this);
		rbService.setOnRatingBarChangeListener(this);
		rbLogistic.setOnRatingBarChangeListener(this);
		rb_comment_describer.setOnRatingBarChangeListener(this);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);
		bindViews();
		initData();
	}
	/**
	 * Runs after bindViews because the network callback adds HeadViews to llayout, which must
	 * already be bound.
	 */
	private void initData() {
		orderNo = getIntent().getStringExtra("orderNo");
		AppLog.debug("", "orderNo:"+orderNo);
		orderApi = new OrderApi();
		mList = new ArrayList<>();
		getNetData();
	}
	private void getNetData() {
		orderApi.requestOrderAppraise(this, orderNo, new BaseApi.RequestCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, Object info) {
				AppLog.debug("", "111111111111111");
				CommentModel model = (CommentModel) info;
				// Records come from the model's content.recordList, and each one gets a HeadView
				// at the matching index.
				mList= model.content.recordList;
				for(int i = 0 ; i < mList.size();i++){
					AppLog.debug("", "i"+i);
					HeadView headView = new HeadView(CommentActivity.this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// The entry is registered before initAdapter, because initAdapter reads this
					// index's list to build the grid.
					mSelectPathList.put(i+"", mSelectPath);
					// initData seeds mData before initAdapter runs. initAdapter then resets the
					// "picUrl" entry to an empty string, which is what AddAppraise sees until an
					// upload succeeds.
					headView.initData(mList.get(i), i);
					headView.initAdapter(i);
					llayout.addView(headView, params);
					headViewlList.add(headView);
				}
			}
			
			@Override
			public void onNetworkError() {
			}
			@Override
			public void onFailure(int code, String msg, Object info) {
			}
		});
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btnSure:
			AddAppraise();
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds one JSON object per record from mData and stops with a toast at the first record
	 * whose "num" is "0" or whose text is empty, so nothing is sent until every record passes. It
	 * then adds the three star scores and the anonymity flag, and sends only when all three scores
	 * are non-zero.
	 */
	private void AddAppraise() {
		JsonObject appraiseMsg = new JsonObject();
		JsonArray jsonArray = new JsonArray();
		AppLog.debug("mData", ""+mData.size());
		// mData.size()/4 gives the record count. For example, three records make twelve entries,
		// so i runs 0, 1, 2.
		for (int i = 0; i < mData.size()/4; i++) {
			AppLog.debug("评语", mData.get("content"+i));
			JsonObject jObject = new JsonObject();
			if("0".equals(mData.get("num"+i))){
				ToastUtil.toastShow(this, "请对商品进行评价");
				return ;
			}
			if(TextUtils.isEmpty(mData.get("content"+i))){
				ToastUtil.toastShow(this, "请填写评语");
				return ;
			}
			jObject.addProperty("score", "" + mData.get("num"+i));
			jObject.addProperty("appraiseContent", "" + mData.get("content"+i));
			jObject.addProperty("recordId", "" + mData.get("Id"+i));
			// MyHandler builds this value as "address,address,". Dropping the last character turns
			// "a.jpg,b.jpg," into "a.jpg,b.jpg"; an empty entry is sent unchanged.
			String picUrl = mData.get("picUrl"+i);
			if(!TextUtils.isEmpty(picUrl)){
				picUrl = picUrl.substring(0, picUrl.length()-1);
			}
			jObject.addProperty("picUrl", picUrl);
			jsonArray.add(jObject);
		}
		appraiseMsg.add("appraiseList", jsonArray);
		appraiseMsg.addProperty("serviceScore", ""+serviceScore);
		appraiseMsg.addProperty("wuliuScore", ""+wuliuScore);
		appraiseMsg.addProperty("describeScore", ""+descrScore);
		// Set to 1 when the checkbox is ticked, otherwise 0, and read only at submit time.
		isAnoymity = cb_comment.isChecked()?1:0;
		appraiseMsg.addProperty("isAnoymity", ""+isAnoymity);
		// The scores are checked in the order description, service, logistics, so each tap reports
		// only the first zero score.
		if(descrScore == 0){
			ToastUtil.toastShow(this, "请对描述相符进行评星");
		}else if(serviceScore == 0){
			ToastUtil.toastShow(this, "请对服务态度进行评星");
		}else if(wuliuScore == 0){
			ToastUtil.toastShow(this, "请对物流服务进行评星");
		}else
			orderApi.requestOrderAddAppraise(this, appraiseMsg, new BaseApi.RequestCallBack() {
				
				@Override
				public void onSuccess(int code, String msg, Object info) {
					// The server message is shown before finish closes the screen; the failure and
					// network-error callbacks leave the screen open with no message.
					ToastUtil.toastShow(CommentActivity.this, msg);
					finish();
				}
				
				@Override
				public void onNetworkError() {
				}

				@Override
				public void onFailure(int code, String msg, Object info) {
					
				}
			});
	}
	/**
	 * Finds the changed bar by its id and stores its integer progress. rating and fromUser are
	 * ignored, so changes made in code also update the scores.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.rb_comment_describer:
			descrScore = ratingBar.getProgress();
			break;
		case R.id.rb_comment_service:
			serviceScore = ratingBar.getProgress();
			break;
		case R.id.rb_comment_logistic:
			wuliuScore = ratingBar.getProgress();
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the picture selector started in HeadView.initAdapter, and
		// request code 2 from the picture pager.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 获取返回值
				int position = data.getIntExtra("position", 0);
				AppLog.debug("", "position:"+position);
				mSelectPath = data.getStringArrayListExtra("select_result");
				// The returned list replaces this index's entry, so the selection alone defines
				// the record's pictures. position comes back from the extra passed to the selector
				// and defaults to 0.
				mSelectPathList.put(position+"", mSelectPath);
				AppLog.debug("", "mSelectPath------------"+mSelectPathList.get(position+"").toString()+"----"+mSelectPathList.get(position+"").size());
				// Rebuilding the adapter also restarts the uploads for the whole new list, which
				// drops the addresses from earlier passes.
				headViewlList.get(position).initAdapter(position);
				break;
			case 2:
				//清空
				mSelectPath.clear();
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * One review card per order record, showing the goods picture and name, a three-level score
	 * group, a text field and a picture grid. It owns the upload state (picUrl, uploadRound) for
	 * its index.
	 */
	private class HeadView extends FrameLayout{
		private Context context;
		private View view ;
		private ImageView iv_comment_img ;
		private TextView tv_comment_name ;
		private EditText et_comment_content ;
		private OnlineOrderDetailModel.RecordInfo  recordInfo;
		private RadioGroup rg ;
		private RadioButton rb_good ;
		private RadioButton rb_mid ;
		private RadioButton rb_bad ;
		private GridView picGridview;
		private Bitmap bitmap ;
		/**
		 * Comma-terminated list of uploaded addresses for this card, copied into mData
		 * "picUrl"+index after each successful upload.
		 */
		private String picUrl ;
		// Counts the re-upload passes; MyHandler drops the results of an earlier pass.
		private int uploadRound ;
		public HeadView(Context context) {
			super(context);
			this.context = context;
			view = inflate(context, R.layout.view_comment_item, this);
			initView();
		
		}
	private void initView() {
		iv_comment_img = (ImageView)view.findViewById(R.id.iv_comment_img);
		tv_comment_name = (TextView)view.findViewById(R.id.tv_comment_name);
		et_comment_content = (EditText)view.findViewById(R.id.et_comment_content);
		picGridview = (GridView) view.findViewById(R.id.picGridview);
		rg = (RadioGroup) view.findViewById(R.id.rg);
		rb_good = (RadioButton)view.findViewById(R.id.rb_good);
		rb_mid = (RadioButton)view.findViewById(R.id.rb_mid);
		rb_bad = (RadioButton)view.findViewById(R.id.rb_bad);
	}
	/**
	 * 设置数据
	 * @param recordInfo
	 * @param position
	 */
	public void initData(final OnlineOrderDetailModel.RecordInfo recordInfo,final int position) {
		if(recordInfo!=null){
			this.recordInfo = recordInfo;
			// Only the first element of the split mainPic is shown, requested at 200 by 200.
			String[] imgurl = StrToArray.convertStrToArray(recordInfo.mainPic);
			AsyncImageLoader.setAsynAvatarImages(iv_comment_img, ApiConfig.getImageUrl(imgurl[0]+ImageSizeUtils.setIamgeString(200, 200)));
				tv_comment_name.setText(recordInfo.goodName+"");
			// An existing text entry for this index is kept; only a missing or empty entry is set
			// to an empty string.
			if(TextUtils.isEmpty(mData.get("content"+position))){
				mData.put("content"+position, "");
			}
			mData.put("Id"+position,recordInfo.recordId+"");//详情ID
			// The score defaults to 3, the same value the good button writes, so an untouched card
			// submits 3.
			mData.put("num"+position, "3");
			mData.put("picUrl"+position, picUrl);
			// Maps the checked button to 3 for good, 2 for mid and 1 for bad; any other id leaves
			// the stored score unchanged.
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == rb_good.getId()) {
						mData.put("num"+position, "3");
					}
					if (checkedId == rb_mid.getId()) {
						mData.put("num"+position, "2");
					}
					if (checkedId == rb_bad.getId()) {
						mData.put("num"+position, "1");
					}
				}
			});
			et_comment_content.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Empty text is stored too, so clearing the field is caught by the
					// empty-content check in AddAppraise.
					if(s!=null){
						mData.put("content"+position, s.toString());
						AppLog.debug("保存评语"+position,  mData.get("content"+position));
					}
				}
			});
		}
	}
	
	/**
	 * Binds the grid to this index's picture list and starts a new upload pass for it. getNetData
	 * calls it once per card, and onActivityResult calls it again after each selection.
	 */
	public void initAdapter(final int position) {
		final GridAdapter gridAdapter = new GridAdapter(CommentActivity.this, mSelectPathList.get(position+""));
		// The entry starts empty for the new list; the uploads started below fill it through
		// MyHandler.
		mData.put("picUrl"+position, "");
		picGridview.setAdapter(gridAdapter);
		picGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int selected, long id) {
				AppLog.debug("", "1111111111111111");
             // Tapping the cell at index equal to the list size, or any cell when the list is
             // empty, opens the selector; tapping an existing picture opens the pager at that
             // picture.
             if (mSelectPathList.get(position+"").size() == 0
                       || (mSelectPathList.get(position+"").size() > 0 && selected == mSelectPathList.get(position+"")
                       .size())) {
               
                   //打开选择,本次允许选择的数量
                 Intent intent = new Intent(CommentActivity.this, MultiImageSelectorActivity.class);
                   //是否显示拍摄图片
         		intent.putExtra("show_camera", true);
         		//最大可选择图片数量
         		intent.putExtra("max_select_count", 5);
         		//选择模式
         		intent.putExtra("select_count_mode", 1);
         		// The card index travels with the request and comes back in the result, which
         		// tells onActivityResult which list to replace.
         		intent.putExtra("position", position);
                   // The current list is passed as default_list so the selector opens with these
                   // pictures already chosen, capped at 5 by max_select_count.
                   if ( mSelectPathList.get(position+"") != null && mSelectPathList.get(position+"").size()>0) {
                       intent.putExtra("default_list", mSelectPathList.get(position+"")); // 默认选择图片                                    
                       AppLog.debug("", "position:"+position);
                       intent.putExtra("position", position);
               }
                 
                   CommentActivity.this.startActivityForResult(intent, 1);
               } else {
            	 //查看大图
					Intent intent = new Intent(CommentActivity.this, ImagePagerActivity.class);
           		intent.putExtra("image_urls", mSelectPathList.get(position+""));
           		intent.putExtra("image_index", selected);
           		intent.putExtra("isCheck", true);
                   // Request code 2 makes onActivityResult clear mSelectPath when the pager
                   // returns RESULT_OK.
                   CommentActivity.this.startActivityForResult(intent, 2);
           	 }
            }
		});
		
		picGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int index,
					long id) {
				 // A long press on the add cell or an empty grid does nothing; on a picture it
				 // asks for confirmation before deleting.
				 if (mSelectPathList.get(position+"").size() == 0
                 || (mSelectPathList.get(position+"").size() > 0 && index == mSelectPathList.get(position+"")
                 .size())) {
         } else {
        //删除图片
        	final GeneralDialog dialog = new GeneralDialog();
        	dialog.showDialog(CommentActivity.this, "确定要删除该图片吗？");
        	dialog.sure(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					mSelectPathList.get(position+"").remove(index);
					gridAdapter.setData(mSelectPathList.get(position+""));
					// Clearing picUrl and bumping uploadRound before uploading again makes the
					// remaining pictures rebuild the address list from scratch, and MyHandler
					// ignores any result still pending from the earlier pass.
					picUrl = "";
					uploadRound++;
					mData.put("picUrl"+position, picUrl);
                   for(int i =0 ; i <  mSelectPathList.get(position+"").size();i++){
                   	String picturePath = mSelectPathList.get(position+"").get(i).replace("sdcard://", "");
						AppLog.debug("picturePath", picturePath);
						BitmapFactory.Options opts=new BitmapFactory.Options();
						// A sample size of 8 decodes at one eighth of the width and height, about
						// 1/64 of the pixels, so the uploaded bitmap is much smaller than the
						// file.
						opts.inSampleSize=8;;
						bitmap=BitmapFactory.decodeFile(picturePath, opts);
						uploadAvatar(bitmap,position);
                  }
				}
			});
            
       }
			return true;
		}
		});
		//获取图片路径
		picUrl = "";
		uploadRound++;
        for(int i =0 ; i <  mSelectPathList.get(position+"").size();i++){
        	String picturePath = mSelectPathList.get(position+"").get(i).replace("sdcard://", "");
			AppLog.debug("picturePath", picturePath);
			//上传图片
			BitmapFactory.Options opts=new BitmapFactory.Options();
			opts.inSampleSize=8;;
			bitmap=BitmapFactory.decodeFile(picturePath, opts);
			uploadAvatar(bitmap,position);
       }
    }
	 /**
	  * Uploads one bitmap with a new MyHandler bound to this card's index and current pass.
	  * Addresses are appended in the order the results arrive, not the order of the list.
	  */
	 private void uploadAvatar(Bitmap avatarBitmap,int position) {
		 MyHandler mHandler = new MyHandler(CommentActivity.this,position);
	        // The file name joins the current time in milliseconds with the account phone; for
	        // example, a time of 1000 and a phone "p" give "1000p.jpg".
	        String fileName = System.currentTimeMillis() + AccountConfig.getAccountPhone() + ".jpg";
	        String url = ApiConfig.generateModifyAvatarUrl("member");
	        // Without an upload URL the picture is skipped: no handler message comes, so its
	        // address never reaches mData.
	        if (StringUtils.isEmpty(url)) {
	            return;
	        }
	        ImageUploadUtils.uploadImg(CommentActivity.this, url, fileName, avatarBitmap, mHandler);
	    }
	/**
	 * Created without a Looper, so it binds to the creating thread's Looper, which here is the UI
	 * thread that starts the uploads. It reads and writes the card's picUrl directly and holds the
	 * activity weakly only for the failure toast.
	 */
	private class MyHandler extends Handler{
        // 弱引用持有的评价页面
        public WeakReference<CommentActivity> wrActivity;
        
        private int position;
        /**
         * Captures the card's pass number at construction, for example 2 after the second reset. A
         * message that arrives after uploadRound has moved to 3 is dropped.
         */
        private final int round = uploadRound;
        public MyHandler(CommentActivity activity,int position) {
            wrActivity = new WeakReference<CommentActivity>(activity);
            this.position = position;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (round != uploadRound) {
                return;
            }
            switch (msg.what) {
                case 1: // 上传图片成功
                	PictureEntity entity = (PictureEntity) msg.obj;
           		// A what value of 1 carries a PictureEntity whose address, plus a comma, is
           		// appended, e.g. "a.jpg," then "a.jpg,b.jpg,", and the whole string is copied into
           		// mData.
           		picUrl += entity.getContent().getAddress() + "," ;
           		mData.put("picUrl"+position, picUrl);
                    break;

                default:
                    // Any other what value counts as a failure, and the toast is shown only while
                    // the weak reference still holds the activity.
                    if (wrActivity.get() != null) {
                        ToastUtil.toastShow(wrActivity.get(), "图片上传失败");
                    }
                    break;
            }
        }
	}
	}
}
