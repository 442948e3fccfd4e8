/*
 * Drives an image grid from a list of path strings. In mode 0 it shows local images through
 * ImageLoader plus a trailing "add picture" cell; in any other mode it shows only network images
 * fetched at 200×200. The list can be replaced through setData, which redraws the grid. Rows reuse
 * their views through a small holder kept in each view's tag.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.ImageSizeUtils;
import com.tortevex.bagushangcheng.general.widget.imageselect.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择更新适配器
 */
public class GridAdapter extends BaseAdapter {
	// 已选图片路径,最多显示九张图片
	private List<String> tempSelectBitmap = new ArrayList<String>();
	/**
	 * 0 means local images plus the add cell; any other value means network images only. It is
	 * fixed per instance by the constructor.
	 */
	private int type = 0;
	// 上下文
	private Activity mContext;
	// 图片加载工具类
	private ImageLoader mImageLoader;

	/**
	 * 构造方法(默认 type=0,显示添加按钮)
	 * 
	 * @param context
	 * @param arrayList
	 */
	public GridAdapter(Activity context, ArrayList<String> arrayList) {
		mContext = context;
		tempSelectBitmap = arrayList;
		// Both constructors obtain the loader the same way, through ImageLoader.getInstance.
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param arrayList
	 * @param type
	 *            type=0 显示本地图片及添加按钮 type!=0只显示集合中的网络图片
	 */
	public GridAdapter(Activity context, ArrayList<String> arrayList, int type) {
		mContext = context;
		tempSelectBitmap = arrayList;
		this.type = type;
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}

	/**
	 * 设置图片列表并刷新
	 * 
	 * @param arrayList
	 */
	public void setData(ArrayList<String> arrayList) {
		tempSelectBitmap = arrayList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Mode 0 adds one cell for the add button until nine images are present: 4 images give 5
		// cells, and 9 images give 9 cells with no add button. In other modes the count equals the
		// list size.
		return tempSelectBitmap.size() != 9 ? (type == 0 ? (tempSelectBitmap.size() + 1) : tempSelectBitmap.size())
				: 9;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not used; cells are resolved by position against tempSelectBitmap in
		// getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// A new view is inflated only when there is no recycled one, and its holder is stored
			// as the tag so later reuses skip findViewById.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_gridview_item, null);
			viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (type == 0) {
			// 显示默认图片
			if (position == tempSelectBitmap.size()) {
				// In mode 0 the cell at index size is the add button, e.g. with 4 images it is
				// position 4.
				viewHolder.ivPic.setVisibility(View.VISIBLE);
				viewHolder.ivPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_addpic_unfocused));
			} else {
				// Positions below the list size load the local path held in the list.
				mImageLoader.loadImage(tempSelectBitmap.get(position), viewHolder.ivPic);
			}
		} else {
			// 显示集合中图片
			if (position == tempSelectBitmap.size()) {
				viewHolder.ivPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_addpic_unfocused));
				viewHolder.ivPic.setVisibility(View.GONE);
			} else {
				// The 200×200 size suffix from ImageSizeUtils is appended to the stored path
				// before ApiConfig turns it into a full URL.
				AsyncImageLoader.setAsynAvatarImages(viewHolder.ivPic, ApiConfig.getImageUrl(tempSelectBitmap
						.get(position) + ImageSizeUtils.setIamgeString(200, 200)));
			}
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView ivPic;
	}

}
