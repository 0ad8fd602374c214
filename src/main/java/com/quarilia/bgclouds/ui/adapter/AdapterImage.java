/*
 * Backs an endlessly scrolling image carousel. The pager is given Integer.MAX_VALUE pages, and
 * every page position is reduced modulo the image count to choose both the image map and the
 * indicator dot. The constructor registers the adapter as the pager's page-change listener and
 * builds one dot per image in the root view's viewGroup. notifyDataSetChanged rebuilds those dots,
 * so it must be called after the image list changes. Each image map supplies its address under the
 * "SRC" key.
 */
package com.quarilia.bgclouds.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.a.a.a_2;
import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.util.AppUtil;

import java.util.List;
import java.util.Map;

public class AdapterImage extends PagerAdapter implements ViewPager.OnPageChangeListener {


    List images;
    Activity activity;

    private ViewPager pager;
    private View rootView;
    private a_2 imageLoader;

    private ViewGroup indicatorGroup;
    private ImageView[] indicators;

    public AdapterImage(Activity activity, List data, ViewPager pager, View rootView) {
        this.activity = activity;
        this.images = data;
        this.pager = pager;
        this.rootView = rootView;
        this.pager.setOnPageChangeListener(this);
        imageLoader = new a_2(activity);
        indicatorGroup = (ViewGroup) this.rootView.findViewById(R.id.viewGroup);
        initIndicators();
    }

    private void initIndicators() {
        // At least one dot is always created, so a null or empty list still shows a single focused
        // dot.
        int imageCount = 1;
        if (images != null && images.size() > 0) {
            imageCount = images.size();
        }
        indicators = new ImageView[imageCount];
        indicatorGroup.removeAllViews();
        AppUtil.log("AdapterImage", "轮播图个数=====>" + imageCount, 901);
        //动态添加指示点
        for (int i = 0; i < imageCount; i++) {
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Size and margins are raw pixel values in the layout params and are not scaled for
            // screen density.
            params.width = 12;
            params.height = 12;
            params.setMargins(2, 2, 2, 2);
            imageView.setLayoutParams(params);
            indicators[i] = imageView;
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            indicatorGroup.addView(imageView);

        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        initIndicators();
    }

    @Override
    public int getCount() {
        // A single image gets exactly one page, so it cannot be swiped. Any other count, including
        // zero, reports Integer.MAX_VALUE pages.
        if (images.size() == 1) {
            return 1;
        }
        return Integer.MAX_VALUE;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no images, no page view is added and the container itself is returned as the page
        // object.
        if (images == null || images.size() <= 0)
            return container;
        ImageView image = new ImageView(activity);
        // Example: with 3 images, page 7 shows image 7 % 3 = 1, which is the second one.
        String imgUrl = (String) ((Map) images.get(position % images.size())).get("SRC");
        imageLoader.a(image, imgUrl);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The click listener receives the raw pager position, not the reduced image index.
        image.setOnClickListener(new ImageClickListener(this, position));
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicators.length; i++) {
            //设置当前点为选中状态
            if (i == position % indicators.length) {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

}
