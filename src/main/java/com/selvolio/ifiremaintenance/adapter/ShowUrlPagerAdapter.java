/*
 * Builds each page as a fresh center-cropped ImageView added to the container and removes it again
 * on destroy, folding page positions onto the picture list.
 */
package com.selvolio.ifiremaintenance.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiremaintenance.IFireApplication;
import com.selvolio.ifiremaintenance.bean.FileCache;

import java.util.List;

/**
 * One full-size picture per page, loaded from FileCache.NetUrl by Universal Image Loader
 * ("drawable://id", "file://..." or http). With loop the pages repeat without end.
 */
public class ShowUrlPagerAdapter extends PagerAdapter {
	private Context context;
	private List<FileCache> imageurls;
	private boolean loop;
	private ImageLoader loader = ImageLoader.getInstance();

	public ShowUrlPagerAdapter(Context context, List<FileCache> imageurls, boolean loop) {
		this.context = context;
		this.imageurls = imageurls;
		this.loop = loop;
	}

	/**
	 * 实际图片数
	 */
	public int getSize() {
		return imageurls == null ? 0 : imageurls.size();
	}

	@Override
	public int getCount() {
		// Looping reports Integer.MAX_VALUE pages so swiping can go on; a null or empty list
		// reports 0, so no page is built.
		if (loop && getSize() > 0) {
			return Integer.MAX_VALUE;
		}
		return getSize();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// With 3 pictures, page 7 shows 7 % 3 = 1, the second; without loop the position is
		// already below the size and maps to itself.
		loader.displayImage(imageurls.get(position % getSize()).NetUrl, image, IFireApplication.options);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the ImageView itself, which is why isViewFromObject compares by
		// identity.
		container.removeView((View) object);
	}
}
