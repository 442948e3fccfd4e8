package com.tencent.connect.avatar;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the Tencent open SDK's ImageActivity (the SDK is not served under this package): it
 * shows the pictures given in the String extra picStrs (comma-separated addresses), one under the
 * other.
 */
public class ImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        String picStrs = getIntent().getStringExtra("picStrs");
        if (picStrs != null) {
            for (String pic : picStrs.split(",")) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                list.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageLoader.getInstance().displayImage(pic, imageView);
            }
        }
        setContentView(scrollView);
    }
}
