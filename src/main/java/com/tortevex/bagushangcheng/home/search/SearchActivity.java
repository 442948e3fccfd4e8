/*
 * Search entry screen: on creation it fetches hot search words once and shows each one as a
 * tappable chip in a flow layout, then hands any chosen keyword to SearchResultActivity. A keyword
 * comes either from a chip tap or from the search button reading the text box. Both paths end in
 * search(), which puts the keyword in the extras under "keywords".
 */
package com.tortevex.bagushangcheng.home.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.FlowLayout;
import com.tortevex.bagushangcheng.home.HomeApi;
import com.tortevex.bagushangcheng.home.model.SearchHotWordsModel;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {


	private ImageView mBack;
	private ImageView mClear;
	private EditText mEtSearch;
	private TextView mTvSearch;
	private FlowLayout mHotWord;
	private HomeApi mHomeApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
		// initData must run before getNetData, because the request goes through the HomeApi that
		// initData creates.
		initData();
		getNetData();
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setOnClickListener(this);

		mClear = (ImageView) findViewById(R.id.iv_search_clear);
		mClear.setOnClickListener(this);

		mEtSearch = (EditText) findViewById(R.id.et_search_content);
		// Puts the cursor after any text already in the box.
		mEtSearch.setSelection(mEtSearch.getText().length());

		mTvSearch = (TextView) findViewById(R.id.tv_search_search);
		mTvSearch.setOnClickListener(this);

		mHotWord = (FlowLayout) findViewById(R.id.fl_search);
	}

	private void initData() {
		mHomeApi = new HomeApi();
	}

	private void getNetData() {
		mHomeApi.requestIndexSearchHotWords(this, new BaseApi.RequestCallBack() {
			@Override
			public void onSuccess(int code, String msg, Object object) {
				// The callback's object is cast to SearchHotWordsModel, and its content list
				// becomes the chips.
				SearchHotWordsModel model = (SearchHotWordsModel) object;
				List<String> content = model.content;
				initHotWords(content);
			}

			@Override
			public void onFailure(int code, String msg, Object object) {

			}

			@Override
			public void onNetworkError() {

			}
		});
	}

	protected void initHotWords(List<String> content) {
		// An empty list leaves whatever chips are already shown. A non-empty list replaces them
		// all, with one inflated TextView per word in list order.
		if (!content.isEmpty()) {
			mHotWord.removeAllViews();
			for (String hotWord : content) {
				final TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_textview_hotword, mHotWord, false);
				textView.setText(hotWord.toString());
				mHotWord.addView(textView);

				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Copies the chip's word into the box and moves the cursor to its end,
						// then searches with that same word.
						mEtSearch.setText(textView.getText().toString());
						mEtSearch.setSelection(mEtSearch.getText().length());
						search(textView.getText().toString());
					}
				});

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_search_clear:
				mEtSearch.setText("");
				break;
			case R.id.tv_search_search:
				search(mEtSearch.getText().toString());
				break;
			default:
				break;
		}
	}

	private void search(String word) {
		Bundle bundle = new Bundle();
		// SearchResultActivity reads the keyword back under this same key.
		bundle.putString("keywords", word);
		CommonUtils.toIntent(this, SearchResultActivity.class, bundle, -1);
	}
}
