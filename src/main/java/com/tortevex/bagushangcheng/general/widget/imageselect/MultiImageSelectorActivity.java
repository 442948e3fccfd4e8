/*
 * Lets the user pick photos from the device's media store in a grid: in single mode one tap
 * returns one path, in multi mode taps toggle images up to a limit and the title's done button
 * confirms. Once the read permission is granted, every image path is loaded into mImages, newest
 * first, and the adapter draws each cell through the shared ImageLoader with a check mark bound to
 * mSelected. Both exits go through finishWithResult, which returns RESULT_OK with the selected
 * paths and echoes the caller's position extra.
 */
package com.tortevex.bagushangcheng.general.widget.imageselect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

import java.util.ArrayList;

/**
 * 从相册选图片。extra：max_select_count（最多几张）、select_count_mode（0单选，1多选）、
 * default_list（已选的路径）、position（原样带回）。返回RESULT_OK，select_result为选中的本地路径
 */
public class MultiImageSelectorActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The only permission request this activity makes; its answer arrives in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_IMAGES = 1;

    private final ArrayList<String> mImages = new ArrayList<String>();
    private final ArrayList<String> mSelected = new ArrayList<String>();
    private int mMaxCount;
    private boolean mMulti;
    private TextView mDone;
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_multi_image_selector);
        Intent intent = getIntent();
        // Defaults when the extras are missing: up to 9 images, multi-select.
        mMaxCount = intent.getIntExtra("max_select_count", 9);
        mMulti = intent.getIntExtra("select_count_mode", 1) == 1;
        ArrayList<String> defaultList = intent.getStringArrayListExtra("default_list");
        // Preselected paths are kept only in multi mode; single mode always starts empty.
        if (mMulti && defaultList != null) {
            mSelected.addAll(defaultList);
        }
        TitleLayout title = (TitleLayout) findViewById(R.id.widget_select_title);
        title.setTitle("选择图片");
        mDone = title.getRightView();
        mDone.setOnClickListener(this);
        // Single mode returns on the first tap, so the done button is hidden.
        mDone.setVisibility(mMulti ? View.VISIBLE : View.GONE);
        updateDone();
        GridView grid = (GridView) findViewById(R.id.widget_select_grid);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);

        // API 33 and later use the image-only media permission; older versions use the storage
        // read permission.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            // Already granted, so the grid fills at once; otherwise it stays empty until the
            // permission callback.
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ_IMAGES);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One permission was requested, so the first entry is its answer; an empty array counts as
        // denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ToastUtil.toastShow(this, "没有读取相册的权限");
        }
    }

    /**
     * 从媒体库读出所有图片，最新的在前
     */
    private void loadImages() {
        // Only the file path column is read, sorted by date added descending so the newest photos
        // come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows with no path are skipped, so the grid holds only usable paths.
            if (!TextUtils.isEmpty(path)) {
                mImages.add(path);
            }
        }
        cursor.close();
        // The grid is refreshed once, after the whole cursor has been read.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = mImages.get(position);
        // Single mode: the tapped image replaces any selection and the screen closes at once.
        if (!mMulti) {
            mSelected.clear();
            mSelected.add(path);
            finishWithResult();
            return;
        }
        // Tapping a chosen image always unselects it, even at the limit: with 9 of 9 chosen,
        // tapping a chosen one drops to 8, while tapping a new one only shows the limit toast and
        // changes nothing.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxCount) {
            ToastUtil.toastShow(this, "最多只能选择" + mMaxCount + "张图片");
            return;
        } else {
            mSelected.add(path);
        }
        // Redraws the check marks and then the counter on the done button.
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    /**
     * 完成
     */
    @Override
    public void onClick(View v) {
        finishWithResult();
    }

    private void updateDone() {
        // Selected count over the limit, so 3 chosen with a limit of 9 reads 完成(3/9).
        mDone.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", new ArrayList<String>(mSelected));
        // The caller's position extra is returned unchanged, or 0 if it was absent.
        data.putExtra("position", getIntent().getIntExtra("position", 0));
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are reused; a layout is inflated only when there is no cell to recycle.
            if (convertView == null) {
                convertView = LayoutInflater.from(MultiImageSelectorActivity.this)
                        .inflate(R.layout.widget_item_select_image, parent, false);
            }
            String path = mImages.get(position);
            // The loader tags this ImageView with the path, so a reused cell drops any image still
            // pending for its previous position.
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO)
                    .loadImage(path, (ImageView) convertView.findViewById(R.id.widget_select_image));
            View check = convertView.findViewById(R.id.widget_select_check);
            // Hidden in single mode; in multi mode its selected state shows whether this path is
            // chosen.
            check.setVisibility(mMulti ? View.VISIBLE : View.GONE);
            check.setSelected(mSelected.contains(path));
            return convertView;
        }
    }
}
