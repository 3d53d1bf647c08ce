/*
 * Shows family cards on two tabs, unused and used, each a FamilyCardFragment told its card type
 * through arguments. initData builds the pager first and then the tab layout. The tab layout
 * rebuilds the pager, adds custom tab views with an indicator line, and links tabs and pages in
 * both directions. The title bar's right-hand text opens a web page showing the usage notes for
 * the card.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.ui.fragment.FamilyCardFragment;

import java.util.ArrayList;

public class FamilyCardActivity extends BaseActivity {

    private ImageView mainTitle;
    private TextView title;
    private TabLayout slidingTabLayout;
    private ViewPager vpTbFamilyCard;
    private ArrayList<Fragment> mFragments;
    private TextView tvRightTxt;

    @Override
    public int getContentView() {
        return R.layout.activity_family_card;
    }

    @Override
    public void initView() {
        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        slidingTabLayout = findViewById(R.id.tb_family_card);
        vpTbFamilyCard = findViewById(R.id.vp_tb_family_card);
        tvRightTxt = findViewById(R.id.tv_right_txt);

        title.setText("亲友卡");
        tvRightTxt.setVisibility(View.VISIBLE);
        tvRightTxt.setText("使用说明");
    }

    @Override
    public void initData() {
        initViewPager();
        initTabLayout();
    }

    @Override
    public void initListener() {
        mainTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the page title and the statement address constant to WebViewActivity as
                // extras.
                Intent webIntent = new Intent(FamilyCardActivity.this, WebViewActivity.class);
                webIntent.putExtra("title", "亲友会员说明");
                webIntent.putExtra("appreciationUrl", Constant.FAMILY_CARD_STATEMENT);
                startActivity(webIntent);
            }
        });
    }

    /**
     * Index order matters: position 0 is the unused tab with card type 1, and position 1 is the
     * used tab with card type 2.
     */
    String[] tabTitle = new String[]{"未使用", "已使用"};

    private void initViewPager() {
        mFragments = new ArrayList<>();
        // Holds two separate fragment instances of the same class; only the arguments set in
        // getItem tell them apart.
        mFragments.add(new FamilyCardFragment());
        mFragments.add(new FamilyCardFragment());
        vpTbFamilyCard.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Returns the prebuilt fragment for the position, giving it a new argument bundle.
                // Position 0 gets cardType 1, and every other position gets cardType 2.
                FamilyCardFragment familyCardFragment = (FamilyCardFragment) mFragments.get(i);
                Bundle bundle = new Bundle();
                if (i == 0) {
                    bundle.putInt("cardType", 1);
                } else {
                    bundle.putInt("cardType", 2);
                }
                familyCardFragment.setArguments(bundle);
                return familyCardFragment;
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitle[position];
            }
        });
        vpTbFamilyCard.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so moving between tabs does not rebuild the other
        // list.
        vpTbFamilyCard.setOffscreenPageLimit(2);

    }

    private void initTabLayout() {
        slidingTabLayout.removeAllTabs();
        // Sets the pager's adapter here, before the tabs are linked to it below.
        initViewPager();
        for (int i = 0; i < tabTitle.length; i++) {
            TabLayout.Tab tab = slidingTabLayout.newTab();
            // Each tab uses a custom view with a name label and a v_indication_line marker that
            // tabSelectedListener shows or hides.
            View view = LayoutInflater.from(this).inflate(R.layout.activity_home_tab_item, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(tabTitle[i]);
            tab.setCustomView(view);
            // Tabs are added unselected, so no selection event fires before the listener below is
            // attached.
            slidingTabLayout.addTab(tab, false);
        }
        slidingTabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Selecting tab 0 after the listener is attached makes onTabSelected show its indicator
        // line, giving the first tab its highlight on open.
        slidingTabLayout.getTabAt(0).select();
        // Links this tab layout to the pager so the two stay in step. setupWithViewPager is not
        // used, since it replaces the custom tabs with plain ones built from page titles.
        vpTbFamilyCard.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(slidingTabLayout));
        slidingTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpTbFamilyCard));
    }

    /**
     * Shows the selected tab's indicator line and hides the one being left, so at most one line is
     * visible.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tab.getCustomView().findViewById(R.id.v_indication_line).setVisibility(View.VISIBLE);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            tab.getCustomView().findViewById(R.id.v_indication_line).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


}
