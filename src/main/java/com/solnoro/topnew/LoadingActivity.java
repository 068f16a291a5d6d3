/*
 * Shows a first-run guide as swipeable full-screen pages with a row of dots that follows the
 * current page. The adapter inflates one page per drawable in imgRes and shows an enter button
 * only on the last page. Pressing it, with the network up, opens MainActivity, records in
 * preferences that the guide was seen, and closes this screen. onCreate must bind the views before
 * the pager gets its listener and adapter, because both use those views. Statistics and push
 * tracking are paused and resumed with the activity.
 */
package com.solnoro.topnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;

public class LoadingActivity extends BaseActivity {
    private ViewPager viewPager;
    private LinearLayout layoutPoint;
    /**
     * One guide page per drawable; the length also sets the page count and the number of dots.
     */
    private final int[] imgRes = new int[]{
            R.drawable.bg_01, R.drawable.bg_02,
            R.drawable.bg_03,
    };

    private final PagerAdapter navigationAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return imgRes.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, as instantiateItem returns the view itself.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent; the view is added to the pager further down.
            View view = getLayoutInflater().inflate(R.layout.item_navigation,
                    null);
            view.setBackgroundResource(imgRes[position]);
            Button button = (Button) view.findViewById(R.id.navigation_btn);
            // With three images only position 2 shows the button, so the user must reach the last
            // page to leave.
            if (position == imgRes.length - 1) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no network the user stays on the guide and only a message is shown.
                    if (BaseApplication.checkNetworkAvailable(LoadingActivity.this)) {
                        Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                        startActivity(intent);
                        PreferenceHelper.hideNavigation(LoadingActivity.this);
                        PreferenceHelper.setIsFirst(LoadingActivity.this, true);
                        // Finishing removes the guide from the back stack, so Back from
                        // MainActivity doesn't return here.
                        finish();
                    } else {
                        showText("");
                    }

                }
            });

            ((ViewPager) container).addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Matches addView in instantiateItem, so pages scrolled out of range are detached.
            container.removeView((View) object);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);

        setTitleBarHide();

        // initView binds viewPager and layoutPoint, which initData and the dot builder need, so it
        // must run first.
        initView();
        initData();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.navigation_viewpager);
        layoutPoint = (LinearLayout) findViewById(R.id.navigation_layoutPoint);
        createPointView();
    }

    private void initData() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                showPoint(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        viewPager.setAdapter(navigationAdapter);
    }

    private void createPointView() {
        // Clearing first keeps repeated calls from stacking extra dots.
        layoutPoint.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 5, 0);
        for (int index = 0; index < imgRes.length; index++) {
            ImageView imgPoint = new ImageView(this);
            imgPoint.setImageResource(R.drawable.white_point);

            layoutPoint.addView(imgPoint, params);
        }
        // Page 0 is shown first, so its dot starts highlighted.
        showPoint(0);
    }

    private void showPoint(int index) {
        // Exactly one dot, the one at index, gets the highlighted image; all others are reset to
        // the plain one.
        for (int i = 0; i < layoutPoint.getChildCount(); i++) {
            ImageView imgPoint = (ImageView) layoutPoint.getChildAt(i);
            if (i == index) {
                imgPoint.setImageResource(R.drawable.small_point);
            } else {
                imgPoint.setImageResource(R.drawable.white_point);
            }
        }
    }

    @Override
    protected void onPause() {
        // Statistics and push services are told of the pause before the framework's own handling.
        StatService.onPause(this);
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        JPushInterface.onResume(this);
        super.onResume();
    }

}
