/*
 * Consume-card zone screen with four sort tabs (default, newest, volume, price) over a ViewPager.
 * Each page is a ConsumeCardZoneFragment that holds its own sort type. Tab clicks and swipes both
 * pass through onPageSelected, which restyles the tabs and asks a page's fragment to load the
 * first time that page is selected. The price tab switches between two sort types on each click
 * and reloads its fragment. The filter dialog pushes the score range and category to every
 * fragment, then reloads the one on screen.
 */
package com.tortevex.bagushangcheng.home.consumecard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.dialog.FilterDialog;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

/**
 * 消费卡专区
 * 
 */
public class ConsumeCardZoneActivity extends BaseActivity implements View.OnClickListener {
	private TitleLayout mTitleLayout;
	private TextView tvDefault;
	private TextView tvNewest;
	private TextView tvVolume;
	private TextView tvPrice;
	private TextView tvFilter;
	private RelativeLayout rlPrice;
	private ImageView ivDesc;
	private ImageView ivAsc;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mFragmentPagerAdapter;
	/**
	 * There is one fragment per tab, indexed DEFAULT..PRICE. Each is created lazily in getItem (or
	 * restored by the pager) and stays cached here, so other code may see null until the pager has
	 * built it.
	 */
	private ConsumeCardZoneFragment[] fragments = new ConsumeCardZoneFragment[4];
	/**
	 * One flag per tab, cleared on that page's first selection so onPageSelected loads each page
	 * only once.
	 */
	private boolean isFirstDefault = true;
	private boolean isFirstLastest = true;
	private boolean isFirstSales = true;
	private boolean isFirstPrice = true;
	/**
	 * Price order applied by the next price click, and the value put into the arguments of each
	 * fragment that getItem creates.
	 */
	private boolean isAsc = true;
	/**
	 * Index last reported by onPageSelected; the price and filter handlers act on
	 * fragments[currentPosition].
	 */
	private int currentPosition;
	public FilterDialog filterDialog;
    /**
     * Page indices of the tabs; the sort type sent to each fragment is derived from them.
     */
    public final static int DEFAULT = 0;
    public final static int NEWEST = 1;
    public final static int VOLUME = 2;
    public final static int PRICE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_card_zone);
		initView();
		initData();
	}
	private void initView() {
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle("消费卡专区");
		mTitleLayout.getRightView().setVisibility(View.GONE);

		tvDefault = (TextView)findViewById(R.id.tvDefault);
        tvNewest = (TextView)findViewById(R.id.tvNewest);
        tvVolume = (TextView)findViewById(R.id.tvVolume);
        tvPrice = (TextView)findViewById(R.id.tvPrice);
        tvFilter = (TextView)findViewById(R.id.tvFilter);
        rlPrice = (RelativeLayout)findViewById(R.id.rlPrice);
        ivAsc = (ImageView)findViewById(R.id.ivAsc);
        ivDesc = (ImageView)findViewById(R.id.ivDesc);

        tvDefault.setOnClickListener(this);
        tvNewest.setOnClickListener(this);
        tvVolume.setOnClickListener(this);
		tvFilter.setOnClickListener(this);
		rlPrice.setOnClickListener(this);
		tvDefault.setSelected(true);


        mViewPager = (ViewPager) findViewById(R.id.vp_brand_viewpager);
        // A limit of 3 keeps all four pages alive, so once the pager lays out, every fragment is
        // built and stays in the array.
        mViewPager.setOffscreenPageLimit(3);
	}

	private void initData(){

		mFragmentPagerAdapter =new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.length;
			}
			@Override
			public Fragment getItem(int arg0) {
				// The bundle is attached only when a fragment is first created, so a later isAsc
				// change does not reach that fragment this way.
				Bundle bundle = new Bundle();
				bundle.putBoolean("isAsc",isAsc);
				switch (arg0) {
				case 0:
					if (fragments[0] == null) {
						fragments[0] = new ConsumeCardZoneFragment();
						// For the first three tabs the sort type is the index plus one: default 1,
						// newest 2, volume 3.
						bundle.putInt("sortType", DEFAULT + 1);
						fragments[0].setArguments(bundle);
					}
					break;

				case 1:
					if (fragments[1] == null) {
						fragments[1] = new ConsumeCardZoneFragment();
						bundle.putInt("sortType", NEWEST+1);
						fragments[1].setArguments(bundle);
					}
					break;
                case 2:
					if (fragments[2] == null) {
						fragments[2] = new ConsumeCardZoneFragment();
						bundle.putInt("sortType", VOLUME+1);
						fragments[2].setArguments(bundle);
					}
					break;
                case 3:
					if (fragments[3] == null) {
						fragments[3] = new ConsumeCardZoneFragment();
						// The price tab starts at PRICE + 2 = 5; onClick then alternates it
						// between 5 and PRICE + 1 = 4.
						bundle.putInt("sortType", PRICE+2);
						fragments[3].setArguments(bundle);
					}
					break;
				}
				return fragments[arg0];
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// When the pager restores fragments from the FragmentManager, it returns them
				// without calling getItem, so the array is refreshed here with the instance
				// actually shown.
				fragments[position] = (ConsumeCardZoneFragment) super.instantiateItem(container, position);
				return fragments[position];
			}
		};


		mViewPager.setAdapter(mFragmentPagerAdapter);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				currentPosition = arg0;
				// Every tab is reset and then the new page's tab is highlighted, so swipes and tab
				// clicks end with the same styling.
				restTabBtn();
				changeTabView(arg0);
				if(fragments[arg0] != null){
					if(isFirstDefault && arg0 == 0){
						fragments[arg0].updateData();
						isFirstDefault = false;
					}
					if(isFirstLastest&& arg0==1){
						fragments[arg0].updateData();
						isFirstLastest = false;
					}
					if(isFirstSales&& arg0== 2){
						fragments[arg0].updateData();
						isFirstSales = false;
					}
					if(isFirstPrice&& arg0==3){
						fragments[arg0].updateData();
						isFirstPrice = false;
					}
				}
	
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			
			}
		});
	}
	
	private void changeTabView(int arg0){
		switch (arg0) {
		case 0:
			tvDefault.setSelected(true);
			break;

		case 1:
			tvNewest.setSelected(true);
			break;
		
		case 2:
			tvVolume.setSelected(true);
			break;
		case 3:
			tvPrice.setSelected(true);
			// The arrow icons follow isAsc as it stands before a price click toggles it.
			if(isAsc){
				ivAsc.setSelected(true);
				ivDesc.setSelected(false);
			}else{
				ivAsc.setSelected(false);
				ivDesc.setSelected(true);
			}
			break;
		}
	}
	
	private void restTabBtn() {
		tvDefault.setSelected(false);
		tvNewest.setSelected(false);
		tvVolume.setSelected(false);
		tvPrice.setSelected(false);
		ivAsc.setSelected(false);
		ivDesc.setSelected(false);
    }
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.tvDefault:
				restTabBtn();
				tvDefault.setSelected(true);
				mViewPager.setCurrentItem(DEFAULT);
				break;
			case R.id.tvNewest:
				restTabBtn();
				tvNewest.setSelected(true);
				mViewPager.setCurrentItem(NEWEST);
				break;
			case R.id.tvVolume:
				restTabBtn();
				tvVolume.setSelected(true);
				mViewPager.setCurrentItem(VOLUME);
				break;
			case R.id.rlPrice:
				restTabBtn();
				mViewPager.setCurrentItem(PRICE);
				tvPrice.setSelected(true);
				if(isAsc){
					ivAsc.setSelected(true);
					ivDesc.setSelected(false);
					// With isAsc true the sort type becomes 5 and isAsc flips to false; the next
					// click sets 4 and flips it back, so repeated clicks alternate between the two
					// orders.
					fragments[currentPosition].setSortType(PRICE+2);
					isAsc = false;
				}else{
					ivAsc.setSelected(false);
					ivDesc.setSelected(true);
					fragments[currentPosition].setSortType(PRICE+1);
					isAsc = true;
				}
				fragments[currentPosition].updateData();
			    break;
			case R.id.tvFilter:
				filter();
			    break;
		default:
			break;
		}
	}

	// 筛选
	private void filter(){
		// The dialog is created once and reused on later clicks.
		if (filterDialog == null) {
			filterDialog = new FilterDialog(this, 1, 0);

		}
		filterDialog.showDialog();
		filterDialog.setCallBack(new FilterDialog.FilterDialogCallBack() {
			@Override
			public void handle(String startScore, String endScore, long categoryId) {
				for (int i=0;i<fragments.length;i++){
					// Every tab receives the new score range and category, but only the page on
					// screen is reloaded here.
					fragments[i].setData(startScore,endScore,categoryId);
				}
				fragments[currentPosition].updateData();
			}
		});
	}
}
