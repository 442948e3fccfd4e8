/*
 * Shows the user's prize records in a pull-to-refresh list. For physical prizes, each row leads
 * either to address entry or to the delivery address, depending on its status. getNetData requests
 * pageNum with a page size of 1000; page 1 replaces prizeInfoList, and every success rebuilds the
 * adapter. MyPrizeAdapter binds each row in initView from item.status (0 to 4) and
 * prizeTypeNamePt. A tap on the row's ll_prize area runs changeView, which opens AddressActivity
 * for statuses 0 to 2 or toggles the address panel for 3 and 4. When a started activity returns
 * RESULT_OK, onActivityResult refetches the list.
 */
package com.tortevex.bagushangcheng.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.mine.address.AddressActivity;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.model.PrizeInfoModel;

import java.util.ArrayList;
import java.util.List;

public class MyPrizeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
    private PullToRefreshListView ptrflv;
    private TitleLayout mTitleLayout;
    private LinearLayout ll_empty;
    private MyPrizeAdapter adapter;

    private CollectiAddMoreApi myCollectApi;
    private List<PrizeInfoModel.PrizeInfo> prizeInfoList=new ArrayList<>();
    private int pageNum=1;
    /**
     * With 1000 records per request, a single page-1 load holds up to 1000 prizes.
     */
    private int pageSize=1000;


    /**
     * Named values of item.status for 0 to 3; the adapter also handles a status 4.
     */
    public static final int NOT_RECEIVE_PRIZE=0;
    public static final int RECEIVE_PRIZE=1;
    public static final int WAIT_SEND=2;
    public static final int HAVE_SEND=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prize);

        initView();
        initData();
    }

    private void initView(){
        mTitleLayout= (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getResources().getString(R.string.my_prize));
        mTitleLayout.getRightView().setVisibility(View.GONE);

        ptrflv= (PullToRefreshListView) findViewById(R.id.ptrlv_my_prize);
        ll_empty= (LinearLayout) findViewById(R.id.ll_empty);
        ptrflv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        ptrflv.setOnRefreshListener(this);
        // Row taps do nothing here; each row's action area gets its own listener in
        // MyPrizeAdapter.convert.
        ptrflv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initData(){
        myCollectApi=new CollectiAddMoreApi();
        getNetData();

    }


    private void getNetData(){
        // Requests the records for pageNum and pageSize; on success the response object is cast to
        // PrizeInfoModel.
        myCollectApi.requestPrizeList(MyPrizeActivity.this,pageNum,pageSize,
                new BaseApi.RequestCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        ptrflv.onRefreshComplete();
                        PrizeInfoModel myCollectResponse= (PrizeInfoModel) object;
                        // Page 1 replaces the records so that a reload drops stale ones; other
                        // pages append.
                        if(pageNum == 1){
                            prizeInfoList.clear();
                        }
                        prizeInfoList.addAll(myCollectResponse.content.prizeRecordList);
                        // The empty view replaces the list when no records are held after the
                        // merge.
                        if (prizeInfoList.size()==0){
                            ll_empty.setVisibility(View.VISIBLE);
                            ptrflv.setVisibility(View.GONE);
                        }else{
                            ll_empty.setVisibility(View.GONE);
                            ptrflv.setVisibility(View.VISIBLE);
                        }
                        setAdapter();
                    }

                    @Override
                    public void onNetworkError() {
                        // Both failure paths only end the refresh state; pageNum and the current
                        // records stay as they were.
                        ptrflv.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(int code, String msg, Object object) {
                        ptrflv.onRefreshComplete();
                    }
                });
    }

    private void  setAdapter() {
        // A new adapter is built and set on each success instead of refreshing the old one, so
        // every row is bound again.
        adapter=new MyPrizeAdapter(this,prizeInfoList,R.layout.item_my_prize);
        ptrflv.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum=1;

        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum++;

        getNetData();
    }

    class MyPrizeAdapter extends CommonAdapter<PrizeInfoModel.PrizeInfo>{
        private Context mContext;
        /** Whether the tapped row's details show after the tap; each tap reads its own row first. */
        private boolean isVisible = false;
        /**
         * The context is cast to Activity in changeView, so it must be an Activity;
         * MyPrizeActivity passes itself.
         */
        public MyPrizeAdapter(Context context, List<PrizeInfoModel.PrizeInfo> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
            mContext=context;
        }
        @Override
        public void convert(final ViewHolder helper, final PrizeInfoModel.PrizeInfo item, int position) {
            // Binds the row, then sets a tap listener that captures this helper and item, so a
            // reused row acts on the item it was last bound to.
            initView(helper, item);
            helper.setOnClickListener(R.id.ll_prize, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeView(helper,item);
                }
            });


        }

        protected void changeView(ViewHolder helper, PrizeInfoModel.PrizeInfo item) {
            Bundle bundle=new Bundle();
            // Status 0 opens AddressActivity without extras and with request code -1; statuses 1
            // and 2 pass from=3 and the prizeRecordId, with request code 1.
            if(item.status==0){
               CommonUtils.toIntent((Activity)mContext, AddressActivity.class,-1);
            }else if(item.status==1){
                bundle.putInt("from",3);
                bundle.putLong("prizeRecordId",item.prizeRecordId);
                CommonUtils.toIntent((Activity)mContext, AddressActivity.class, bundle, 1);
            }else if(item.status==2){
                bundle.putInt("from",3);
                bundle.putLong("prizeRecordId",item.prizeRecordId);
                CommonUtils.toIntent((Activity)mContext, AddressActivity.class, bundle, 1);
            }else if(item.status==3){
                // Reads the current visibility of this row's panel and flips it: an opened panel
                // shows ic_up, a closed one ic_down. Statuses 3 and 4 behave the same.
                if(helper.getView(R.id.rl_prize).getVisibility()==View.VISIBLE){
                    isVisible=false;
                    helper.setImageResource(R.id.iv_prize_arrow, R.drawable.ic_down);
                }else{
                    isVisible=true;
                    helper.setImageResource(R.id.iv_prize_arrow, R.drawable.ic_up);
                }
                helper.setVisible(R.id.rl_prize,isVisible);
            }else if(item.status==4){
                if(helper.getView(R.id.rl_prize).getVisibility()==View.VISIBLE){
                    isVisible=false;
                    helper.setImageResource(R.id.iv_prize_arrow, R.drawable.ic_down);
                }else{
                    isVisible=true;
                    helper.setImageResource(R.id.iv_prize_arrow, R.drawable.ic_up);
                }
                helper.setVisible(R.id.rl_prize,isVisible);
            }
        }

        private void initView(ViewHolder helper, PrizeInfoModel.PrizeInfo item){
            // Each status picks the icon and the action label. Statuses 0 and 1 show "收货地址", and 0
            // also gets white text on a purple selector. Status 2 shows "修改地址", and 3 and 4 show
            // "查看地址" with the arrow, which 1 and 2 hide. Any other status changes none of these
            // views.
            if(item.status==0){
                helper.setImageResource(R.id.iv_prize_status, R.drawable.ic_not_receive_prize);
                helper.setText(R.id.tv_prize_status, "收货地址");
                helper.setTextColorRes(R.id.tv_prize_status, R.color.white);
                helper.setBackgroundRes(R.id.ll_prize, R.drawable.selector_text_purple);
            }else if (item.status==1){
                helper.setImageResource(R.id.iv_prize_status, R.drawable.ic_not_receive_prize);
                helper.setText(R.id.tv_prize_status, "收货地址");
                ((TextView)helper.getView(R.id.tv_prize_status)).setTextSize(13);
                helper.setVisible(R.id.iv_prize_arrow,false);
            }else if(item.status==2){
                helper.setImageResource(R.id.iv_prize_status, R.drawable.ic_wai_send_good);
                helper.setText(R.id.tv_prize_status, "修改地址");
                helper.setVisible(R.id.iv_prize_arrow,false);
            }
            else if(item.status==3){
                helper.setImageResource(R.id.iv_prize_status, R.drawable.ic_send_good);
                helper.setText(R.id.tv_prize_status, "查看地址");
                helper.setVisible(R.id.iv_prize_arrow,true);

                ((TextView)helper.getView(R.id.tv_prize_status)).setTextSize(13);
            }else if(item.status==4){
                helper.setImageResource(R.id.iv_prize_status, R.drawable.ic_receive_prize);
                helper.setText(R.id.tv_prize_status, "查看地址");
                helper.setVisible(R.id.iv_prize_arrow,true);

                ((TextView)helper.getView(R.id.tv_prize_status)).setTextSize(13);
            }

            // The action area appears only for prizes whose prizeTypeNamePt is "实体"; other prize
            // types show no address actions.
            if(!"实体".equals(item.prizeTypeNamePt)){
                helper.setVisible(R.id.ll_prize, false);
            }else{
                helper.setVisible(R.id.ll_prize,true);
            }



            ((TextView)helper.getView(R.id.tv_prize_name)).setText(""+item.content);
            ((TextView)helper.getView(R.id.tv_prize_prize)).setText(""+item.prizeTypeNamePt);
            ((TextView)helper.getView(R.id.tv_prize_time)).setText(""+ DateFormatUtils.formatWithYMDHms(item.time));
            // The image URL is built by ApiConfig.getImageUrl from item.photo and loaded
            // asynchronously into the row.
            AsyncImageLoader.setAsynDownloadImages((ImageView)helper.getView(R.id.iv_prize), ApiConfig.getImageUrl(item.photo));

            ((TextView)helper.getView(R.id.tv_prize_buyer_name)).setText(""+item.receiveName);
            // ""+null yields the text "null", so a null or empty receiver name is reset to blank;
            // the phone and address below follow the same rule.
            if(TextUtils.isEmpty(item.receiveName)){
                ((TextView)helper.getView(R.id.tv_prize_buyer_name)).setText("");
            }
            ((TextView)helper.getView(R.id.tv_prize_phone)).setText(""+item.phoneNo);
            if(TextUtils.isEmpty(item.phoneNo)){
                ((TextView)helper.getView(R.id.tv_prize_phone)).setText("");
            }
            ((TextView)helper.getView(R.id.tv_prize_address)).setText(""+item.detailAddr);
            if(TextUtils.isEmpty(item.detailAddr)){
                ((TextView)helper.getView(R.id.tv_prize_address)).setText("");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== RESULT_OK){
            getNetData();
        }
    }
}
