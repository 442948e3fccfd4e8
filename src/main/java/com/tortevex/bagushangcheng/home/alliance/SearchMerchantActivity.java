/*
 * Search screen that hands a merchant name back to the activity that started it. The user types a
 * term and taps search, and the trimmed text is returned as the "merchantName" extra with
 * RESULT_OK.
 */
package com.tortevex.bagushangcheng.home.alliance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.widget.FlowLayout;

public class SearchMerchantActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private ImageView mClear;
    private EditText mEtSearch;
    private TextView mTvSearch;
    private TextView mFilter;
    private FlowLayout mHotWord;
    private TextView mHot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_merchant);
        initView();
        initData();
    }

    private void initView() {
        mBack = (ImageView)findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
        mClear = (ImageView)findViewById(R.id.iv_search_clear);
        mClear.setOnClickListener(this);
        mEtSearch = (EditText)findViewById(R.id.et_search_content);
        mTvSearch = (TextView)findViewById(R.id.tv_search_search);
        mTvSearch.setOnClickListener(this);
        mFilter = (TextView)findViewById(R.id.tv_search_filter);
        // The filter button, the hot-word list and its heading are hidden. Only back, clear, the
        // input box and search remain visible.
        mFilter.setVisibility(View.GONE);
        mHotWord = (FlowLayout)findViewById(R.id.fl_search);
        mHotWord.setVisibility(View.GONE);
        mHot = (TextView)findViewById(R.id.tv_hot);
        mHot.setVisibility(View.GONE);

    }

    private void initData(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Finishing without setResult leaves the default RESULT_CANCELED, so the caller
                // receives no name.
                finish();
                break;
            case R.id.iv_search_clear:
                // This only empties the input; nothing is returned until search is tapped.
                mEtSearch.setText("");
                break;
            case R.id.tv_search_search:
                Intent intent = new Intent();
                // An empty input still returns RESULT_OK with an empty string, so the caller must
                // handle that case.
                intent.putExtra("merchantName",mEtSearch.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }
}
