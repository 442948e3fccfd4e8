/*
 * Shows a list of merchant pictures given as path strings. For type 0 or 1, convert resets the row
 * to a default drawable and fetches the bitmap with Universal Image Loader. When the bitmap
 * arrives for the same item, the view is sized to the screen width at the bitmap's aspect ratio.
 * Any other type goes through AsyncImageLoader's avatar loader instead.
 */
package com.tortevex.bagushangcheng.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AppHelper;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class MerchantDetailAdapter extends CommonAdapter<String> {
    private static final String TAG = "MerchantDetailAdapter";
    private int type;
    /**
     * A field initializer runs after the superclass constructor, so mContext here is whatever
     * CommonAdapter's constructor set; the width is read once per adapter.
     */
    private int width = AppHelper.getScreenWidth(mContext);
    public MerchantDetailAdapter(Context context, List<String> mDatas, int layoutId, int type) {
        super(context, mDatas, layoutId);
        this.type = type;
        AppLog.debug(TAG, "MerchantDetailAdapter>>");
    }



    @Override
    public void convert(ViewHolder helper, final String item, int position) {
        final ImageView imageView = helper.getView(R.id.iv_image);
        // The default drawable is set first so a reused row does not show the previous picture
        // while the new one loads; it stays if loading fails or is cancelled.
        imageView.setImageResource(R.drawable.ic_default);
        AppLog.debug(TAG, "position:" + position);
        AppLog.debug(TAG, "ImageUrl>>" + ApiConfig.getImageUrl(item));

        if (type == 0 || type == 1){
            // The view remembers the picture it is bound to, so a late bitmap for an earlier item
            // is not applied after the row has been recycled.
            imageView.setTag(R.id.iv_image, item);
            ImageLoader.getInstance().loadImage(ApiConfig.getImageUrl(item), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                    if (!item.equals(imageView.getTag(R.id.iv_image))) {
                        return;
                    }
                    // The height is the bitmap height times the screen width divided by the bitmap
                    // width, in integer arithmetic. A 750 by 1500 bitmap on a 1080-wide screen
                    // gives 1500 × 1080 / 750 = 2160.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (arg2.getHeight() * width) / arg2.getWidth());
                    AppLog.blackLog(TAG, "屏幕宽>>" + width + " arg2.getWidth()>>" + arg2.getWidth() + "  arg2.getHeight()>>" + arg2.getHeight());
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageBitmap(arg2);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }else{
            AsyncImageLoader.setAsynAvatarImages(imageView, ApiConfig.getImageUrl(item));
        }
    }
}
