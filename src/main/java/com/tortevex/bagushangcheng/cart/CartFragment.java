/*
 * Shows the shopping cart: goods grouped by shop are fetched from CartApi, goods that fail a
 * validity test are moved to a separate list, and the user can select goods, change counts, delete
 * them or check out. Loads start from onCreateView, onResume, visibility changes and
 * pull-to-refresh, all through getGoodList, whose callback rebuilds cartShopInfoList and the
 * invalid list and then rebinds both adapters. Selection state lives on the shop and good objects
 * themselves, which are shared by the adapters, the total in caculateTotalMoney and
 * accountShopList. The edit toggle decides whether the bottom button deletes or checks out.
 */
package com.tortevex.bagushangcheng.cart;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.cart.adapter.CartAdapter;
import com.tortevex.bagushangcheng.cart.adapter.CartChildAdapter;
import com.tortevex.bagushangcheng.cart.adapter.CartInvalidAdapter;
import com.tortevex.bagushangcheng.cart.mode.CartGoodListInfo;
import com.tortevex.bagushangcheng.cart.mode.CartModel;
import com.tortevex.bagushangcheng.cart.mode.CartShopInfo;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseFragment2;
import com.tortevex.bagushangcheng.general.dialog.GeneralDialog;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshScrollView;
import com.tortevex.bagushangcheng.goodDetails.OrderConfirmActivity;
import com.tortevex.bagushangcheng.mine.AccountConfig;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 购物车
 */
public class CartFragment extends BaseFragment2 implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {
    private static final String TAG = "CartFragment";
	private CartApi mCartApi;
	/**
	 * The adapter is built over this same list object, so it is only ever cleared and refilled,
	 * never replaced, and notifyDataSetChanged then shows the new contents.
	 */
	private List<CartShopInfo> cartShopInfoList;// 列表数据集合
	/**
	 * Holds references to the same shop objects as cartShopInfoList, not copies, so changes made
	 * through one list are seen through the other.
	 */
	private List<CartShopInfo> accountShopList;// 结算店铺集合
	private CartAdapter adapter;
	private ImageView mBack;
	private CheckBox mSelectAll;
	private TextView mTvAll;//全
	private NoScrollListView ptrflv;// 有效商品列表
	private NoScrollListView inValidGoodNSLV; // 失效商品列表
	private RelativeLayout mRlBottom;// 购物车底部布局
	private TextView mEdit, mClearInvalidGood;
	private TextView mAllMoney;// 总金额
	private TextView mFreight;// 总运费
	private TextView mAccount;// 结算或删除，删除为isEdit时
	private LinearLayout layout_empty;// 空布局
	
	private List<CartGoodListInfo> inValidGoodList;// 失效商品列表数据
	private CartInvalidAdapter invalidAdapter;//失效商品列表适配器
	private View view;
	/**
	 * Refilled from scratch on each deleteGood call with the cartIds of the selected goods.
	 */
	private List<String> mDeleteGoodList = new ArrayList<>();//选中删除商品ID集合
	private CartModel cartModel; // 列表返回数据实体类
	private boolean isEdit = false;// 默认不可编辑
	private boolean isAll = false;//非编辑状态下的全选
	/**
	 * Page 1 means replace the lists; any higher number means append to them.
	 */
	private int pageNum = 1;// 页码
	private int pageSize = 100;// 每页条数
	private boolean isPrepare = false; // 只有当布局资源文件已经被填充或创建，
	private CartGoodListInfo goodInfo;
	private PullToRefreshScrollView pullToRefreshScrollView;

	
	/**
	 * Comma-joined cartIds with a trailing comma, which is cut off when the delete is confirmed.
	 */
	private String deleteIds;//删除的ID
	
	/**
	 * 获取商品列表回调
	 */
	private BaseApi.RequestCallBack mGoodListCallBack = new BaseApi.RequestCallBack() {
		
		@Override
		public void onSuccess(int flag, String tag, Object json) {
			// Ends the pull-to-refresh spinner; each of the three outcomes does this.
			pullToRefreshScrollView.onRefreshComplete();
			// The cast assumes CartApi hands a CartModel to this callback.
			cartModel = (CartModel) json; // 列表
			
			// Page 1 replaces the list, and the goods kept for checkout with it; any other page
			// appends, so pageNum must be set before getGoodList is called.
			if (pageNum == 1) {
				cartShopInfoList.clear();
				accountShopList.clear();
			}
			cartShopInfoList.addAll(cartModel.content.shoppingCartList	);
			
			// Checked before getInvalidGood removes invalid goods, so a cart holding only invalid
			// goods still shows both lists and the bottom bar.
			if(cartShopInfoList.size() == 0){
				layout_empty.setVisibility(View.VISIBLE);
				ptrflv.setVisibility(View.GONE);
				mRlBottom.setVisibility(View.GONE);
				inValidGoodNSLV.setVisibility(View.GONE);

			}else{
				layout_empty.setVisibility(View.GONE);
				ptrflv.setVisibility(View.VISIBLE);
				mRlBottom.setVisibility(View.VISIBLE);
				inValidGoodNSLV.setVisibility(View.VISIBLE);
			}
				
			//找出失效商品
			getInvalidGood();

			//判断是否有失效商品
			if (inValidGoodList.isEmpty()) {//无失效商品
				mClearInvalidGood.setVisibility(View.GONE);
			}else{//有失效商品
				mClearInvalidGood.setVisibility(View.VISIBLE);
			}
			setAdapter();
			setIsAll();
		}
		
		@Override
		public void onNetworkError() {
			pullToRefreshScrollView.onRefreshComplete();
			
		}
		
		@Override
		public void onFailure(int failuer, String result, Object flag) {
			pullToRefreshScrollView.onRefreshComplete();
		}
	};

	// 删除商品回调
	private BaseApi.RequestCallBack mDeleteCallBack = new BaseApi.RequestCallBack() {
        @Override
        public void onSuccess(int i, String msg, Object data) {
            // On success page 1 is reloaded, so the shown lists match the server after the delete.
            ToastUtil.toastShow(getActivity(), msg);
            pageNum = 1;
            getGoodList();
        }

        // Failures and network errors show nothing and leave the lists as they were.
        @Override
        public void onFailure(int i, String msg, Object data) {

        }

        @Override
        public void onNetworkError() {

        }
    };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused, so setup and the first load happen only once per
		// fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_cart, container, false);
			initView();
			initData();
			// isPrepare is set first so loadData passes its check and calls updateGoodData, a
			// second request after the one initData already made.
			isPrepare=true;
			loadData();
		}
		
		return view;
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		mEdit = (TextView) view.findViewById(R.id.tv_cart_edit);
		mEdit.setOnClickListener(this);

        mClearInvalidGood = (TextView) view.findViewById(R.id.tv_clear_invalid_good);
		mClearInvalidGood.setOnClickListener(this);
		
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.ptrsv_cart);

		ptrflv = (NoScrollListView) view.findViewById(R.id.ptrlv_cart_valid_good);

		inValidGoodNSLV = (NoScrollListView) view.findViewById(R.id.ptrlv_cart_invalid_good);

		mBack = (ImageView) view.findViewById(R.id.back);
		mBack.setOnClickListener(this);
		
		mBack.setVisibility(View.GONE);
		mRlBottom = (RelativeLayout) view.findViewById(R.id.rl_fragment_cart);
		mAccount = (TextView) view.findViewById(R.id.tv_account_money);
		mAccount.setOnClickListener(this);
		mAllMoney = (TextView) view.findViewById(R.id.tv_all_money);
		mFreight = (TextView) view.findViewById(R.id.tv_cart_freight);
		mTvAll = (TextView) view.findViewById(R.id.tv_all);
		mSelectAll = (CheckBox) view.findViewById(R.id.cb_cart_all);
		layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
		// setIsAll calls setChecked(false); when the box was checked, that fires this listener too
		// and clears every selection.
		mSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CartFragment.this.isAll = isChecked;
				AppLog.redLog(TAG, "onCheckedChanged>>isChecked>> "+isChecked);
				setAllGoodSelect(isChecked);
				// adapter already exists here, because initData calls setAdapter before the user
				// can touch the box.
				adapter.notifyDataSetChanged();
			}
		});
	}
	

	/**
	 * 设置全选
	 * @param isChecked
	 */
	protected void setAllGoodSelect(boolean isChecked) {
		// Marks every shop and good, then makes accountShopList hold every shop when checked or
		// none when unchecked.
		for (CartShopInfo infoModel : cartShopInfoList) {
			infoModel.isChecked = isChecked;
			 for (CartGoodListInfo itemInfo : infoModel.cartGoodsList) {
				 
	             itemInfo.isChecked = isChecked;
			 }
		}
		caculateTotalMoney();
		accountShopList.clear();
		if(isChecked){
			accountShopList.addAll(cartShopInfoList);	
		}
	}

	public ImageView getBackView(){
		return mBack;
	}

	
	private void initData() {
		cartShopInfoList = new ArrayList<CartShopInfo>();
		accountShopList = new ArrayList<CartShopInfo>();
		inValidGoodList = new ArrayList<>();
		
		
		mCartApi = new CartApi();


  		
		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置刷新监听
		pullToRefreshScrollView.setOnRefreshListener(this);

		// The list is bound before any answer, so select-all and edit work even if it fails.
		setAdapter();
		getGoodList();

	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	
		super.setUserVisibleHint(isVisibleToUser);
		
		// Reloads only when the fragment becomes visible and a user is logged in.
		if(isVisibleToUser) {
			if(AccountConfig.isLogin()){
				updateGoodData();
			}
		} 
	}
	public void updateGoodData(){
		pageNum = 1;
		getGoodList();
		
	}
	public void getGoodList(){
		// The answer arrives asynchronously in mGoodListCallBack, which reads pageNum to choose
		// between replacing and appending.
		mCartApi.requestCartList(getActivity(), mGoodListCallBack, pageNum, pageSize, AccountConfig.getAccountId());
	}

	/**
	 * Never checks the box; it clears it when the list is empty or when any good is unchecked, and
	 * the break leaves only the inner loop.
	 */
	private void setIsAll() {
		//判断是否全选
		if(cartShopInfoList.isEmpty()){
			mSelectAll.setChecked(false);
		}else{
			for(CartShopInfo cartShopInfo:cartShopInfoList) {
				for(CartGoodListInfo cartGoodListInfo:cartShopInfo.cartGoodsList){
					if(!cartGoodListInfo.isChecked){
						mSelectAll.setChecked(false);
						break;
					}
				}
			}
		}
	}

	public void setAdapter() {
		AppLog.blackLog(TAG, "cartShopInfoList.size()>setAdapter>"+cartShopInfoList.size());

			// The first call creates the adapter over cartShopInfoList; later calls only refresh
			// it.
			if (adapter == null) {
				adapter = new CartAdapter(getActivity(), cartShopInfoList, R.layout.item_cart);
				ptrflv.setAdapter(adapter);

			} else {
				adapter.notifyDataSetChanged();
			}

		// Both listeners are set again on every call, each one replacing the previous one.
		adapter.setCartAdapterListener(new CartAdapter.CartAdapterListener() {
			
			
			@Override
			public void CartAdapterListener(int childPosition, int parentPosition, boolean isChecked) {
				
				// A childPosition of -1 marks a shop-level toggle, e.g. parentPosition 2 with
				// isChecked true checks shop 2 and every good in it.
				if (childPosition == -1) {
					cartShopInfoList.get(parentPosition).isChecked = isChecked;
					for (CartGoodListInfo goodInfo : cartShopInfoList.get(parentPosition).cartGoodsList) {
						goodInfo.isChecked = isChecked;
					}
				} else {
					cartShopInfoList.get(parentPosition).cartGoodsList.get(childPosition).isChecked = isChecked;
				}
				
				adapter.notifyDataSetChanged();
				caculateTotalMoney();
				accountShopList.clear();
				// Every shop is put back whatever its state; unchecked goods are filtered out
				// later by getSelectedGoodNum and addDataToOrderConfirm.
				accountShopList.addAll(cartShopInfoList);
			}
		});
		
		adapter.setNumberChangeListener(new CartChildAdapter.CartNumberChangeListener() {
			
			@Override
			public void numberChangeListener(int itemPosition, int parentPosition,String number) {
				AppLog.redLog(TAG, "parentPosition>>" + parentPosition + " itemPosition>>" + itemPosition+ " number>>"+number);
				// number must parse as an int or parseInt throws NumberFormatException. The list is
				// refreshed and the total recomputed with the new count.
				cartShopInfoList.get(parentPosition).cartGoodsList.get(itemPosition).cartGoodNum = Integer.parseInt(number);
				// Calling setAdapter again refreshes the list and registers both listeners again.
				setAdapter();
				caculateTotalMoney();
				AppLog.redLog(TAG, "cartShopInfoList.get("+parentPosition+")"
						+ ".cartGoodsList.get("+itemPosition+")"
						+ ".cartGoodNum>>"+cartShopInfoList.get(parentPosition)
						.cartGoodsList.get(itemPosition)
						.cartGoodNum);
			}
		});
		
		//失效商品列表
		if (invalidAdapter == null) {
			invalidAdapter = new CartInvalidAdapter(getActivity(), inValidGoodList, R.layout.item_cart_invalid_listview);
			inValidGoodNSLV.setAdapter(invalidAdapter);
		} else {
			invalidAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 找出失效商品
	 */
	protected void getInvalidGood() {
		// Only page 1 clears the invalid list, so later pages add to it.
		if (pageNum == 1) {
			inValidGoodList.clear();
		}
		for(Iterator<CartShopInfo> iterator = cartShopInfoList.iterator();iterator.hasNext();){
			CartShopInfo cartShopInfo = iterator.next();

			for (Iterator<CartGoodListInfo> iterator2 = cartShopInfo.cartGoodsList.iterator();iterator2.hasNext();) {
				CartGoodListInfo cartGoodListInfo = iterator2.next();
				AppLog.redLog(TAG, "cartGoodListInfo.charName>>"+cartGoodListInfo.charName);
				
				// A good counts as invalid when isLose is 0 or its charName is anything other than
				// exactly "普通", null included; it is moved out of its shop, and a shop left with
				// no goods is dropped.
				if(cartGoodListInfo.isLose==0 || ("普通".equals(cartGoodListInfo.charName)==false)){
					inValidGoodList.add(cartGoodListInfo);
					iterator2.remove();// 避免同时迭代的时候异常

				}
			}
			if(cartShopInfo.cartGoodsList.isEmpty()){
				iterator.remove();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 each time the fragment resumes; accountShopList is cleared at once,
		// before the asynchronous answer.
		pageNum = 1;
		getGoodList();
		accountShopList.clear();
		

	}

	// 计算总价
	private void caculateTotalMoney() {
		// Adds price times count for checked goods only, e.g. 12.5 × 3 plus 4 × 1 gives 41.5,
		// shown as "￥41.50"; mFreight is not touched here.
		double totalMoney = 0.00;
		for (CartShopInfo cartShopInfo : cartShopInfoList) {
			for (CartGoodListInfo cartGoodListInfo : cartShopInfo.cartGoodsList) {
				if(cartGoodListInfo.getChecked()){
					totalMoney += cartGoodListInfo.goodPrice0 * cartGoodListInfo.cartGoodNum;
				}
			}
		}
		mAllMoney.setText("￥" + new DecimalFormat("0.00").format(totalMoney));
	}

	//添加数据到结算页面
	private void addDataToOrderConfirm() {
		// Removes unchecked goods and shops with no checked goods; since the shops are shared with
		// cartShopInfoList, those goods also leave the shops shown on screen until the next
		// reload.
		for(Iterator<CartShopInfo> iterator = accountShopList.iterator();iterator.hasNext();){
			CartShopInfo cartShopInfo = iterator.next();
			boolean isHave = false;
			for (Iterator<CartGoodListInfo> iterator2 = cartShopInfo.cartGoodsList.iterator();iterator2.hasNext();) {
				CartGoodListInfo cartGoodListInfo = iterator2.next();
				if(!cartGoodListInfo.getChecked())	{
					iterator2.remove();
				}else{
					isHave = true;
				}
			}
			if(!isHave){
				iterator.remove();
			}
			AppLog.blackLog(TAG, "cartShopInfo.cartGoodsList.size()>>"+cartShopInfo.cartGoodsList.size());
		}
		AppLog.blackLog(TAG, "accountShopList.size()>>"+accountShopList.size());
		AppLog.blackLog(TAG, "cartShopInfoList.size()>>"+cartShopInfoList.size());


	}
	
	private void deleteGood() {
		AppLog.blackLog(TAG, "accountShopList.size()>deleteGood>"+accountShopList.size());

		//找出选中商品ID
		 for (int i = 0; i < accountShopList.size(); i++) {
			for (int j = 0; j < accountShopList.get(i).cartGoodsList.size(); j++) {
				if(accountShopList.get(i).cartGoodsList.get(j).isChecked == true){
					AppLog.blackLog(TAG, "The position is checked>>i:"+i+"#j:"+j);
				}
			}
		}
			
			
			
			
			
			Iterator<CartShopInfo> iterator = accountShopList.iterator();
			mDeleteGoodList.clear();
			while (iterator.hasNext()) {
				CartShopInfo shop = iterator.next();
				  // A shop with a null goods list ends the whole method after a refresh, with no
				  // ids sent.
				  if (shop.getCartGoodsList() == null ) {
					adapter.notifyDataSetChanged();
					return;
		            }
	            Iterator<CartGoodListInfo> ShopIterator = shop.getCartGoodsList().iterator();
	            while (ShopIterator.hasNext()) {
	                //遍历删除  调用接口删选中的商品
					CartGoodListInfo goodInfo = ShopIterator.next();
	                // A good is sent for deletion only when it is checked, isDelete is not 1 and
	                // isLose is not 0.
	                if (goodInfo.getChecked() && goodInfo.isDelete != 1 && goodInfo.isLose!=0) {
	                    //遍历删除自己需要的ID
	                	AppLog.blackLog(TAG, "goodInfo.cartId>>"+goodInfo.cartId);
						mDeleteGoodList.add(goodInfo.cartId + "");
	                }
	            }
	            if(shop.getCartGoodsList().isEmpty()){
	            }
			}

			adapter.notifyDataSetChanged();
			AppLog.blackLog(TAG, "mDeleteGoodList.size()>deleteGood>"+mDeleteGoodList.size());
	        if (mDeleteGoodList == null || mDeleteGoodList.size() == 0) {
	            ToastUtil.toastShow(getActivity(), "请选中您要删除的商品");
	            return;
	        }
	        // For ids 7 and 9 this builds "7,9,", and the confirm handler cuts off the last comma
	        // to send "7,9".
	        CartFragment.this.deleteIds = "";
	        for (String goodId : mDeleteGoodList) {
	        	CartFragment.this.deleteIds += goodId + ",";
	        }
	        if (StringUtils.isEmpty(deleteIds)) {
	            ToastUtil.toastShow(getActivity(), "请选中您要删除的商品");
	            return;
	        }
	        
	        
            // The request is sent only after the user confirms in the dialog, and the dialog is
            // dismissed first.
            final GeneralDialog dialog = new GeneralDialog();
            dialog.showDialog(getActivity(), "确定要删除所选的购物车商品");
            dialog.sure(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mCartApi.requestdeleteLoseGood(getActivity(), mDeleteCallBack, deleteIds.substring(0, deleteIds.length() - 1));
                }
            });
	        
	       
	}

	/**
	 * Counts checked goods across all shops in the given list, whether or not the shop itself is
	 * checked.
	 */
	private int getSelectedGoodNum(List<CartShopInfo> mList) {
		int num = 0;
		for (CartShopInfo cartShopInfo : mList) {
			for (CartGoodListInfo cartGoodListInfo : cartShopInfo.cartGoodsList) {
				if(cartGoodListInfo.isChecked) {
					num ++;
				}
			}
		}
		return num;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.tv_cart_edit:
			changeListViewStatus();
			break;
		case R.id.tv_account_money:
			// In edit mode the bottom button deletes; otherwise it checks out.
			if(isEdit){
				adapter.notifyDataSetChanged();
				deleteGood();
			}else{
				if(!isEdit){
					AppLog.redLog(TAG, "getSelectedGoodNum(accountShopList)>>"+getSelectedGoodNum(accountShopList));
					// With no checked good in accountShopList a toast is shown and the page is not
					// opened.
					if(getSelectedGoodNum(accountShopList)==0){
						ToastUtil.toastShow(getActivity(), "请选择商品");
					}else{
						addDataToOrderConfirm();
						// 结算订单，调转到订单确认页面
						Bundle bundle = new Bundle();
						bundle.putInt("from", 1);
						// The cast works because accountShopList is an ArrayList; from=1 is sent
						// with it to OrderConfirmActivity.
						bundle.putSerializable("goodInfo", (Serializable) accountShopList);
						CommonUtils.toIntent(getActivity(), OrderConfirmActivity.class, bundle, -1);
					}
					
				}
			}
			break;
		case R.id.tv_clear_invalid_good: // 清除失效商品
			deleteInvalidGood();
            break;
		default:
			break;
		}
	}
	
	// 删除失效商品
	private void deleteInvalidGood() {
		// Joins the cartId of every invalid good with commas, then removes the trailing comma;
		// mDeleteCallBack then reloads page 1.
		String invalidGoodId = "";
		for (CartGoodListInfo cartGoodListInfo : inValidGoodList) {
			invalidGoodId = invalidGoodId + cartGoodListInfo.cartId + ",";
		}
		mCartApi.requestdeleteLoseGood(getActivity(), mDeleteCallBack, invalidGoodId.substring(0, invalidGoodId.length() - 1));
	}

	// 点击编辑按钮改变商品列表状态以及底部布局状态
	private void changeListViewStatus() {
		// Switches between edit mode (delete button in red, total, freight and the all label
		// hidden) and normal mode; the adapter gets the same flag and then redraws.
		if (!isEdit) {
			isEdit = true;
			mEdit.setText("完成");
			adapter.setIsNCLVisible(true);
			adapter.setIsEdit(isEdit);
			mAccount.setText("删除");
			mAccount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
			mAllMoney.setVisibility(View.GONE);
			mFreight.setVisibility(View.GONE);
			mTvAll.setVisibility(View.GONE);
		} else {
			isEdit = false;
			adapter.setIsEdit(isEdit);
			mEdit.setText("编辑");
			mAccount.setText("结算");
			mAccount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_home_purple));
			mAllMoney.setVisibility(View.VISIBLE);
			mFreight.setVisibility(View.VISIBLE);
			mTvAll.setVisibility(View.VISIBLE);
			adapter.setIsNCLVisible(false);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageNum = 1;
		getGoodList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Asks for the next page; the callback appends it because pageNum is no longer 1.
		pageNum = pageNum + 1;
		getGoodList();

		
	}

	@Override
	protected void loadData() {
			//判断是不是处于显示状态,
       if(isVisible||isPrepare){
    	 
    	   // Runs when the fragment is visible or its views are ready, and always reloads from
    	   // page 1.
    	   updateGoodData();
       }
	}

}
