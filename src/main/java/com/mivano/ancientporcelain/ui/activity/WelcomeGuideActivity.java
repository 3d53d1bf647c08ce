/*
 * Shows a full-screen, swipeable guide of four images, with a row of gray dots and a red dot that
 * slides along the row as the user swipes. onCreate builds the dots and measures the gap between
 * the first two once layout is done. The page listener then moves the red dot by that gap and
 * shows the button only on the last page. The button opens SplashActivity and closes the guide.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldatix.ycstatusbarlib.bar.StateAppBar;

import com.mivano.ancientporcelain.R;

public class WelcomeGuideActivity extends Activity {
    private ViewPager viewpager;
    private TextView btn;
    private LinearLayout li;
    private RelativeLayout rl;
    private ImageView red_iv;
    /**
     * Distance in pixels between neighbouring dots. It is 0 until the first layout pass measures
     * it.
     */
    private int left;

    /**
     * Page images in order. Their count sets the number of pages, the number of dots and which
     * page counts as last.
     */
    private int[] images = {
            R.mipmap.gd_zero,
            R.mipmap.gd_two,
            R.mipmap.gd_three,
            R.mipmap.gd_four
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*********隐藏标题栏********/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*********隐藏信息栏********/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Comes after the no-title request because requestWindowFeature has to run before content
        // is set.
        setContentView(R.layout.activity_guide);
        StateAppBar.translucentStatusBar(this);
        viewpager = findViewById(R.id.viewpager);
        btn = findViewById(R.id.btn);
        li = findViewById(R.id.linear);
        rl = findViewById(R.id.rl);
        viewpager.setAdapter(new MyAdapter());
        // 生成指示点
        for (int i = 0; i < images.length; i++) {
            ImageView gray_iv = new ImageView(this);
            gray_iv.setImageResource(R.drawable.gray_circle);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);
            // Each gray dot after the first gets a 20 px left margin, so the dots are spaced one
            // dot width plus 20 px apart.
            if (i > 0) {
                layoutparams.leftMargin = 20;
            }
            gray_iv.setLayoutParams(layoutparams);
            li.addView(gray_iv);
        }
        // The red dot lives in the RelativeLayout rather than the dot row, so moving it only needs
        // a change to its leftMargin.
        red_iv = new ImageView(this);
        red_iv.setImageResource(R.drawable.red_circle);
        rl.addView(red_iv);

// 获取两个指示点之间的距离
        red_iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measured after layout because child positions are 0 before it. The listener
                // removes itself so the measurement runs once. It reads dots 0 and 1, so it needs
                // at least two images.
                left = li.getChildAt(1).getLeft() - li.getChildAt(0).getLeft();
                System.out.println("left为" + left);
                red_iv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float posionoffset,
                                       int positionOffsetPixels) {
                System.out.println(posionoffset);
                RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) red_iv
                        .getLayoutParams();
                // The margin is left × (position + offset). For example, with left = 40, page 1
                // and offset 0.5 on the way to page 2, the margin is 40 × 1.5 = 60 px.
                layoutparams.leftMargin = (int) (left * posionoffset + left
                        * position);
                red_iv.setLayoutParams(layoutparams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The button is visible only on the last page, which is index 3 of the four.
                if (position == images.length - 1) {
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                }

            }
        });
        btn.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn:
                    Intent intent = new Intent(WelcomeGuideActivity.this,SplashActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Builds each page on demand from item_guide. The inflated view itself serves as the page key,
     * which is why isViewFromObject compares by identity and destroyItem casts the key back to a
     * view to remove it.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(WelcomeGuideActivity.this).inflate(R.layout.item_guide, null);
            ImageView iv_item = view.findViewById(R.id.iv_pic);
            iv_item.setImageResource(images[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
