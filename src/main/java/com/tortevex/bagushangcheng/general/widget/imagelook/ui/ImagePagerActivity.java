/*
 * Shows a list of image addresses full screen in a swipeable pager of zoomable pages, with a
 * "current/total" counter and an optional delete button. The intent's list is copied into mUrls,
 * which both the adapter and the counter read, so each removal reaches both once the adapter is
 * notified. The result intent is written at startup and again after each deletion, so the caller
 * gets RESULT_OK with the list as it stands when the screen closes, even if nothing was deleted.
 */
package com.tortevex.bagushangcheng.general.widget.imagelook.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.widget.imageselect.ImageLoader;

import java.util.ArrayList;

/**
 * 全屏查看大图：extra image_urls（图片地址或本地路径）、image_index（从第几张开始）、
 * isCheck（可删除）。返回RESULT_OK，listurl为删除后剩下的图片
 */
public class ImagePagerActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ArrayList<String> mUrls;
    private ViewPager mPager;
    private TextView mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.widget_image_pager);
        // A copy, so deletions here never change the list held in the caller's intent.
        mUrls = new ArrayList<String>(getIntent().getStringArrayListExtra("image_urls"));
        mIndex = (TextView) findViewById(R.id.widget_image_index);
        View delete = findViewById(R.id.widget_image_delete);
        delete.setVisibility(getIntent().getBooleanExtra("isCheck", false) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
        mPager = (ViewPager) findViewById(R.id.widget_image_pager);
        mPager.setAdapter(new ImagePagerAdapter());
        mPager.addOnPageChangeListener(this);
        mPager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        // The counter is set directly here rather than left to the page-change callback for the
        // starting page.
        updateIndex();
        // Writes the untouched list as the result, so leaving with back still returns RESULT_OK
        // and the full list.
        setResultList();
    }

    /**
     * 删除当前这张，删完了就关闭
     */
    @Override
    public void onClick(View v) {
        // Removes by index, since the page on screen sits at the same position in mUrls.
        mUrls.remove(mPager.getCurrentItem());
        // The result is updated before the possible finish so the caller sees the final, possibly
        // empty, list.
        setResultList();
        if (mUrls.isEmpty()) {
            finish();
            return;
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, so no page
        // keeps showing a removed image.
        mPager.getAdapter().notifyDataSetChanged();
        updateIndex();
    }

    private void setResultList() {
        Intent data = new Intent();
        data.putStringArrayListExtra("listurl", new ArrayList<String>(mUrls));
        setResult(RESULT_OK, data);
    }

    private void updateIndex() {
        // Pager positions start at zero: with 5 images, item 2 reads "3/5".
        mIndex.setText((mPager.getCurrentItem() + 1) + "/" + mUrls.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndex();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomImageView imageView = new ZoomImageView(container.getContext(), null);
            String url = mUrls.get(position);
            if (url.startsWith("http")) {
                AsyncImageLoader.setAsynDownloadImages(imageView, url);
            } else {
                ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url.replace("sdcard://", ""), imageView);
            }
            // Added before returning; isViewFromObject matches a page by comparing the returned
            // key with this same view.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone on each data change, so the pager destroys and
            // re-creates pages from the current list.
            return POSITION_NONE;
        }
    }
}
