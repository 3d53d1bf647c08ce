/*
 * Hosts four tab fragments in one container and switches them by hiding the current one and
 * showing or adding the chosen one, so each tab keeps its state once created. The radio group
 * drives the switch; EventBus events only move the radio selection, which then fires the same
 * listener. Back presses and pauses are passed to the Jzvd video player first.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.eventbean.MessageEvent;
import com.mivano.ancientporcelain.ui.fragment.HomeFragment;
import com.mivano.ancientporcelain.ui.fragment.IndexFragment;
import com.mivano.ancientporcelain.ui.fragment.MeFragment;
import com.mivano.ancientporcelain.ui.fragment.NewsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.jzvd.Jzvd;

/**
 * Main screen: the home, intro, news and me tabs. It stays registered for MessageEvent while in
 * the background (type 1 shows home, type 2 shows me) and is kept out of AppManager.
 */
public class MainActivity extends BaseActivity {

    private RadioGroup rgTab;
    /**
     * Order must match the radio buttons' order inside rg_tab, because the listener maps a checked
     * button to its child index.
     */
    private Fragment[] fragments = {new HomeFragment(), new IndexFragment(), new NewsFragment(), new MeFragment()};
    private Fragment current;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        rgTab = findViewById(R.id.rg_tab);
    }

    @Override
    public void initData() {
        showTab(0);
    }

    @Override
    public void initListener() {
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Relies on each button being a direct child of the group, since indexOfChild
                // gives -1 for any other view.
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        current = fragments[index];
        if (current.isAdded()) {
            transaction.show(current);
        } else {
            transaction.add(R.id.fl_content, current);
        }
        // Commits at once instead of posting, so isAdded is already true when the next switch
        // checks it; allowing state loss keeps a switch after onSaveInstanceState from throwing.
        transaction.commitNowAllowingStateLoss();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessageType() == 1) {
            // check fires the change listener, which calls showTab, so events reuse the normal tab
            // path.
            rgTab.check(R.id.rb_home);
        } else if (event.getMessageType() == 2) {
            rgTab.check(R.id.rb_me);
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, such as by leaving full
        // screen; then the activity must stay open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
