/*
 * Shows a swipeable walkthrough. Page titles and descriptions from two string arrays, along with a
 * fixed list of drawables, go to ViewPagerAdapter, and a CirclePageIndicator follows the pager.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.ViewPagerAdapter;
import com.jalbetec.group.layout.viewpagerindicator.CirclePageIndicator;

public class AppDemoActivity extends Activity {


	ViewPager	viewPager;
	PagerAdapter adapter;
	CirclePageIndicator mIndicator;

	String[] titles, desc;
	int[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_demo);

		titles = getResources().getStringArray(R.array.pager_titles);
		desc  = getResources().getStringArray(R.array.pager_titles_desc);

		// The six drawables are passed to ViewPagerAdapter in this order, next to the titles and
		// desc arrays.
		images = new int[] { R.drawable.summry, R.drawable.customer,R.drawable.visit,R.drawable.product,R.drawable.cart,R.drawable.price_list };

		viewPager = (ViewPager) findViewById(R.id.pager);
		adapter = new ViewPagerAdapter(this, titles, desc, images);
		viewPager.setAdapter(adapter);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// setViewPager is called after setAdapter, so the pager already has its adapter when the
		// indicator attaches.
		mIndicator.setViewPager(viewPager);
	}

}
