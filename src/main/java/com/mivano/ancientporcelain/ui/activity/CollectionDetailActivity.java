/*
 * Shows one showroom item, using the showroom and item ids passed in the Intent. initData asks the
 * presenter for the item's detail and starts the background track, and the presenter hands the
 * response to setData. setData keeps the response and builds the tabs and pager, whose fragments
 * take their arguments from it, so the views found in initView must exist by then. Playback
 * follows the shared flag Constant.IS_PLAY_VOICE: the speaker icon toggles it, and onResume reads
 * it. The home and profile icons post a MessageEvent and then finish every activity registered
 * with AppManager.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import com.mivano.ancientporcelain.api.response.CollectionDetailResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailCommentPageResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailReplyBean;
import com.mivano.ancientporcelain.api.response.PraiseBean;
import com.mivano.ancientporcelain.base.app.AppManager;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.ICollectionDetailContract;
import com.mivano.ancientporcelain.eventbean.MessageEvent;
import com.mivano.ancientporcelain.model.CommentBean;
import com.mivano.ancientporcelain.model.ExplainBean;
import com.mivano.ancientporcelain.model.ReplyBean;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.CollectionDetailPresenter;
import com.mivano.ancientporcelain.ui.fragment.CollectionDetailFragment;
import com.mivano.ancientporcelain.ui.fragment.ExplanDetailFragment;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Detail screen for one collection item, with two tabs: item info and expert appreciation. A
 * looping background track plays while the screen is shown, and both media players are released in
 * onDestroy.
 */
public class CollectionDetailActivity extends BaseActivity implements ICollectionDetailContract.View {
    private ImageView mainTitle;
    private TextView title;
    private TabLayout tbDynasty;
    private ViewPager vpDynasty;
    private ImageView ivMore;
    private ImageView ivExtendOne;
    private ImageView ivExtendTwo;
    /**
     * Created and subscribed in initData and unsubscribed in onDestroy.
     */
    private ICollectionDetailContract.Presenter presenter;

    /**
     * Gives the tab labels and the page titles. The order must match the fragment order in
     * initViewPager, and its length sets how many tabs initTabLayout inflates.
     */
    private String[] tabInfo = {"展品信息", "专家鉴赏"};


    /**
     * Created in playBackgroundMusic; onPause, onResume, onDestroy and the speaker icon all use it
     * afterwards.
     */
    private MediaPlayer mPlayer;
    /**
     * Set only by playIntroduceSound, and released in onDestroy when it is non-null.
     */
    public MediaPlayer soundMplayer;
    /**
     * Both ids come from the Intent extras and are -1 when the extra is missing.
     */
    private int showRoomId;//展厅ID
    private int collectionId;// 展品ID
    private UserBean user;
    /**
     * An empty placeholder until setData replaces it with the server response, which the pager
     * adapter reads when it builds fragment arguments.
     */
    private CollectionDetailResponse collectionDetailResponse;

    private ExplainBean explain;//评论详情或者回复

    /**
     * Replaced in setData by the comment list carried in the item's info.
     */
    List<CommentBean> commentDetails;//藏品详情显示的评论


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

    }

    @Override
    public int getContentView() {
        return R.layout.activity_collection_details;
    }

    @Override
    public void initView() {
        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        tbDynasty = findViewById(R.id.tb_dynasty);
        vpDynasty = findViewById(R.id.vp_tb_dynasty);
        ivMore = findViewById(R.id.iv_more);
        ivExtendOne = findViewById(R.id.iv_extend_one);
        ivExtendTwo = findViewById(R.id.iv_extend_two);
        title.setText("藏品详情");
        ivMore.setVisibility(View.VISIBLE);
        ivExtendOne.setVisibility(View.VISIBLE);
        ivExtendTwo.setVisibility(View.VISIBLE);
        ivMore.setImageResource(R.mipmap.icon_voice);
        ivExtendOne.setImageResource(R.mipmap.icon_top_home);
        ivExtendTwo.setImageResource(R.mipmap.icon_top_me);

    }

    @Override
    public void initData() {
        presenter = new CollectionDetailPresenter(this);
        presenter.subscribe();
        // Passing a new UserBean as the default means user is not null even when nothing is stored
        // under "user".
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());

        Intent intent = getIntent();
        // These keys match the extras CollectionListActivity puts when it opens this screen.
        showRoomId = intent.getIntExtra("showRoomId", -1);
        collectionId = intent.getIntExtra("collectionId", -1);

        // Keeps both fields non-null until setData brings real data.
        collectionDetailResponse = new CollectionDetailResponse();
        commentDetails = new ArrayList<>();

        // The answer comes back through setData, which is the point where the tabs get built.
        presenter.getShowroomCollectionDetail(user.getUserToken(), showRoomId, collectionId, PAGE_SIZE);
        playBackgroundMusic();

    }

    //设置背景音乐
    private void playBackgroundMusic() {
        // MediaPlayer.create returns an already prepared player, so start() can be called without
        // calling prepare() first.
        mPlayer = MediaPlayer.create(this, R.raw.yuzhouwanc);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The track loops until the screen is destroyed. The icon button and leaving the screen
        // only pause it.
        mPlayer.setLooping(true);
        mPlayer.start();
        // The flag is set to true each time this screen opens, so a mute chosen on an earlier
        // visit does not carry over to a new one.
        Constant.IS_PLAY_VOICE = true;
    }

    //播放简介音频
    private void playIntroduceSound(String soundUrl) {

        // An empty URL returns before any player is created, so soundMplayer keeps its previous
        // value.
        if (soundUrl.isEmpty()) {
            return;
        }
        soundMplayer = new MediaPlayer();
        try {
            soundMplayer.setDataSource(soundUrl);
            soundMplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync does not block the UI thread; playback begins from the prepared
            // listener instead of right after this call.
            soundMplayer.prepareAsync();
            soundMplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            // The failed player is released and the field set to null, so onDestroy does not
            // release it a second time.
            if (soundMplayer != null) {
                soundMplayer.stop();
                soundMplayer.release();
                soundMplayer = null;
            }
        }
    }

    @Override
    public void initListener() {
        // All four views share one listener, which acts on the clicked view's id.
        mainTitle.setOnClickListener(onclickListner);
        ivMore.setOnClickListener(onclickListner);
        ivExtendOne.setOnClickListener(onclickListner);
        ivExtendTwo.setOnClickListener(onclickListner);

    }

    @Override
    public void getCollectionCommentPageData(NewsDetailCommentPageResponse newsDetailCommentPageResponse) {

    }


    @Override
    public void getCollectionReplyPageData(NewsDetailReplyBean newsDetailReplyBean) {

    }


    @Override
    public void getCollectionLikeData(PraiseBean praiseBean) {

    }


    @Override
    public void getCollectionCommentData(CommentBean commentBean) {

    }


    @Override
    public void getCollectionReplyData(ReplyBean replyBean) {

    }

    /**
     * tabLayout选项卡
     */
    private void initViewPager() { //初始化ViewPager
        // A new pair of fragments is created on each call. getItem returns these same instances
        // and attaches their arguments at that moment.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CollectionDetailFragment());
        fragments.add(new ExplanDetailFragment());
        vpDynasty.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int i) {

                // Position 0 gets the info fragment with collectionInfo, nodeTime and startRow.
                // Position 1 falls to the else branch and gets the appreciation fragment with only
                // the linkUrl.
                if (fragments.get(i) instanceof CollectionDetailFragment) {
                    CollectionDetailFragment collectionDetailFragment = (CollectionDetailFragment) fragments.get(i);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("collectionInfo", collectionDetailResponse.getCollectionInfo());
                    bundle.putString("nodeTime", collectionDetailResponse.getNodeTime());
                    bundle.putInt("startRow", collectionDetailResponse.getStartRow());
                    collectionDetailFragment.setArguments(bundle);
                    return collectionDetailFragment;
                } else {
                    ExplanDetailFragment explanDetailFragment = (ExplanDetailFragment) fragments.get(i);
                    Bundle bundle = new Bundle();
                    // setData has already called getCollectionInfo() on this response, so it is
                    // not null when this runs.
                    bundle.putString("linkUrl", collectionDetailResponse.getCollectionInfo().getLinkUrl());
                    explanDetailFragment.setArguments(bundle);
                    return explanDetailFragment;
                }

            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabInfo[position];
            }
        });
        vpDynasty.setCurrentItem(0);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild them.
        vpDynasty.setOffscreenPageLimit(2);
    }

    private void initTabLayout() {//初始化TabLayout,绑定ViewPager
        // Clears tabs left from an earlier setData call, so the labels are not added twice.
        tbDynasty.removeAllTabs();
        initViewPager();

        for (int i = 0; i < tabInfo.length; i++) {
            TabLayout.Tab tab = tbDynasty.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.activity_home_tab_item, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(tabInfo[i]);
            tab.setCustomView(view);
            // Tabs are added unselected. Tab 0 is then selected after tabSelectedListener is
            // registered, so its indicator line is shown through onTabSelected.
            tbDynasty.addTab(tab, false);
        }
        tbDynasty.addOnTabSelectedListener(tabSelectedListener);
        tbDynasty.getTabAt(0).select();
        // Links the tabs and the pager so taps and swipes follow each other. setupWithViewPager
        // is not used, since it replaces the custom tabs with plain ones built from page titles.
        vpDynasty.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tbDynasty));
        tbDynasty.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpDynasty));
    }


    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Each custom tab view carries an indicator line, and only the selected tab shows it.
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

    @Override
    public void setData(CollectionDetailResponse collectionDetailResponse) {
        // A null response is ignored, so the tabs stay empty.
        if (collectionDetailResponse != null) {
            this.collectionDetailResponse = collectionDetailResponse;
            commentDetails = this.collectionDetailResponse.getCollectionInfo().getComments();

            initTabLayout();
        }
    }

    private View.OnClickListener onclickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_title:
                    finish();
                    break;
                // Pauses or resumes the track and keeps the flag and the icon in step. onResume
                // relies on the flag to decide whether to restart playback.
                case R.id.iv_more://背景音乐暂停或播放
                    if (Constant.IS_PLAY_VOICE) {
                        mPlayer.pause();
                        Constant.IS_PLAY_VOICE = false;
                        ivMore.setImageResource(R.mipmap.icon_voice_no);
                    } else {
                        mPlayer.start();
                        Constant.IS_PLAY_VOICE = true;
                        ivMore.setImageResource(R.mipmap.icon_voice);

                    }
                    break;
                // Posts type 1 (type 2 for the profile icon below) before closing every tracked
                // activity, so a subscriber that outlives them can act on the type.
                case R.id.iv_extend_one: // 回首页
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setMessageType(1);
                    EventBus.getDefault().post(messageEvent);
                    AppManager.getAppManager().finishAllActivity();
                    break;
                case R.id.iv_extend_two: //回我的
                    MessageEvent messageEvent2 = new MessageEvent();
                    messageEvent2.setMessageType(2);
                    EventBus.getDefault().post(messageEvent2);
                    AppManager.getAppManager().finishAllActivity();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // The track plays only while the screen is shown.
        mPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the track unless the user muted it with the icon.
        if (Constant.IS_PLAY_VOICE) {
            mPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before initData created these objects.
        if (presenter != null) {
            presenter.unSubscribe();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (soundMplayer != null) {
            soundMplayer.release();
        }
        // Pairs with the addActivity call in onCreate, so finishAllActivity no longer covers this
        // screen.
        AppManager.getAppManager().removeActivity(this);
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Called when the presenter requires a login. It uses the class-based startActivity overload
     * that BaseActivity provides.
     */
    @Override
    public void navigateToLogin() {
        startActivity(LoginActivity.class);
    }
}
