/*
 * Shows the guide's about-us screen: a list of five fixed profile cards under a header view that
 * is given an audio player for a bundled narration clip. initData fills the bean list and then
 * builds the RecyclerView, so it depends on initView having already bound rvAboutUs. Tapping a
 * card opens a dialog filled from that card's bean. The activity owns the MediaPlayer: it stops it
 * on pause, replaces it with a fresh one on a later resume and hands each new instance to the
 * header, and releases it on destroy. The next button leaves for MainActivity and closes this
 * screen.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.model.AboutUsGuideBean;
import com.mivano.ancientporcelain.ui.adapter.AboutUsGuideItemAdapter;
import com.mivano.ancientporcelain.utils.ClickUtil;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.widget.AboutUsHeaderView;
import com.mivano.ancientporcelain.widget.AdCustomDialog;
import com.mivano.ancientporcelain.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：导览 关于我们
 */
public class AboutUsGuideActivity extends BaseActivity {
    TextView tvNext;
    RecyclerView rvAboutUs;
    /**
     * Built in initRecycleView and kept as a field so onResume can hand it each replacement
     * player.
     */
    AboutUsHeaderView aboutUsHeaderView;
    /**
     * The same list the adapter displays; onItemClickListener indexes it directly with the click
     * position.
     */
    private List<AboutUsGuideBean> aboutUsGuideBeans;
    private AboutUsGuideItemAdapter adapter;
    private View icToolbar;
    private ImageView ivGuwen;
    /**
     * Owned by this activity rather than the header: created in initRecycleView, replaced in
     * onResume and released in onDestroy. It is null if MediaPlayer.create failed.
     */
    private MediaPlayer soundMplayer;

    /**
     * Set by the first onPause and never cleared. The first onResume therefore keeps the player
     * built during initData, and every resume that follows a pause rebuilds it.
     */
    private boolean isLeave=false;


    //返回资源ID
    @Override
    public int getContentView() {
        return R.layout.activity_about_us_guide;
    }

    @Override
    public void initView() {
        tvNext= findViewById(R.id.tv_next);
        rvAboutUs= findViewById(R.id.rv_about_us);
        icToolbar=findViewById(R.id.ic_toolbar);
        icToolbar.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        // The list must exist before simulationData adds to it and before the adapter is given it.
        aboutUsGuideBeans = new ArrayList<>();
        simulationData();
        initRecycleView();
    }


    private void initRecycleView() {
        // Null on the first call from initData. The check lets a repeated call release the
        // previous player before its reference is overwritten.
        if (soundMplayer!=null){
            soundMplayer.release();
        }

            aboutUsHeaderView = new AboutUsHeaderView(this);
            // MediaPlayer.create returns an already prepared player, or null if the resource can't
            // be opened; the header receives whichever comes back.
            soundMplayer = MediaPlayer.create(this, R.raw.jianjie);
            aboutUsHeaderView.setMediaPlayer(soundMplayer);
            aboutUsHeaderView.initMediaPlayer();


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAboutUs.setLayoutManager(linearLayoutManager);
        rvAboutUs.addItemDecoration(new SpaceItemDecoration(20));
        adapter = new AboutUsGuideItemAdapter(R.layout.about_us_item, aboutUsGuideBeans);
        // The header occupies the first adapter row, above the five profile cards.
        adapter.addHeaderView(aboutUsHeaderView);
        adapter.setOnItemClickListener(onItemClickListener);
        rvAboutUs.setAdapter(adapter);

    }


    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The click position is used as an index into the bean list, and a new dialog is built
            // on every tap.
            personalInfoDialog(aboutUsGuideBeans.get(position));
        }
    };

    private void personalInfoDialog(AboutUsGuideBean aboutUsGuideBean) {
        // Inflated with a null parent because the dialog, not a view group in this activity, hosts
        // the view.
        View view = View.inflate(this, R.layout.dialog_adviser_synopsis, null);
        ImageView avatar = view.findViewById(R.id.iv_guwen_two_avatar);
        TextView name = view.findViewById(R.id.tv_guwen_name_two);
        TextView gender = view.findViewById(R.id.tv_two_gender);
        TextView race = view.findViewById(R.id.tv_two_race);
        TextView birth = view.findViewById(R.id.tv_two_birth);
        TextView birthplace = view.findViewById(R.id.tv_two_birthplace);
        TextView education = view.findViewById(R.id.tv_two_education);
        TextView tv_content = view.findViewById(R.id.tv_content);


        ImageLoaderUtil.getInstance().loadLocalImage(this, aboutUsGuideBean.getCover(), avatar);
        name.setText(aboutUsGuideBean.getName());
        // Each label template takes the bean's value as its single format argument.
        gender.setText(String.format(getString(R.string.txt_gender), aboutUsGuideBean.getGender()));
        race.setText(String.format(getString(R.string.txt_race), aboutUsGuideBean.getRace()));
        birth.setText(String.format(getResources().getString(R.string.txt_birthday), aboutUsGuideBean.getBirthday()));
        birthplace.setText(String.format(getResources().getString(R.string.txt_birth_place), aboutUsGuideBean.getBirthplace()));
        education.setText(String.format(getResources().getString(R.string.txt_person_background), aboutUsGuideBean.getEducation()));
        tv_content.setText(String.format(getResources().getString(R.string.txt_person_profile), aboutUsGuideBean.getProfile()));

        // The close icon is looked up in this inflated view and captures this dialog, so it
        // dismisses only this instance.
        AdCustomDialog personalDialog = new AdCustomDialog(this, view, R.style.dialog);
        ImageView ivClose = view.findViewById(R.id.iv_close_dialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalDialog.dismiss();
            }
        });
        personalDialog.show();

    }


    /**
     * Fills the list with five fixed entries in display order. Covers are mipmap ids that
     * ImageLoaderUtil loads later, and each long profile text comes from a string resource.
     */
    private void simulationData() {
        AboutUsGuideBean aboutUsGuideBean1 = new AboutUsGuideBean();
        aboutUsGuideBean1.setCover(R.mipmap.person_1);
        aboutUsGuideBean1.setName("李明");
        aboutUsGuideBean1.setGender("男");
        aboutUsGuideBean1.setRace("汉族");
        aboutUsGuideBean1.setBirthday("1930年11月");
        aboutUsGuideBean1.setBirthplace("福建南安");
        aboutUsGuideBean1.setEducation("一九五六年毕业于厦门大学历史系，厦门大学考古学博士。");
        aboutUsGuideBean1.setProfile(getString(R.string.profile_one));

        AboutUsGuideBean aboutUsGuideBean2 = new AboutUsGuideBean();
        aboutUsGuideBean2.setCover(R.mipmap.person_2);
        aboutUsGuideBean2.setName("王强");
        aboutUsGuideBean2.setGender("男");
        aboutUsGuideBean2.setRace("汉族");
        aboutUsGuideBean2.setBirthday("1932年7月");
        aboutUsGuideBean2.setBirthplace("河南汤阴");
        aboutUsGuideBean2.setEducation("河南省文物考古研究院研究员，河南省文物局专家组成员，河南省文物鉴定委员，中国钧瓷研究所高级顾问");
        aboutUsGuideBean2.setProfile(getString(R.string.profile_two));

        AboutUsGuideBean aboutUsGuideBean3 = new AboutUsGuideBean();
        aboutUsGuideBean3.setCover(R.mipmap.person_3);
        aboutUsGuideBean3.setName("陈刚");
        aboutUsGuideBean3.setGender("男");
        aboutUsGuideBean3.setRace("汉族");
        aboutUsGuideBean3.setBirthday("1939年8月");
        aboutUsGuideBean3.setBirthplace("重庆长寿");
        aboutUsGuideBean3.setEducation("原中国文物交流中心主任 、中国国家博物馆研究员。");
        aboutUsGuideBean3.setProfile(getString(R.string.profile_three));

        AboutUsGuideBean aboutUsGuideBean4 = new AboutUsGuideBean();
        aboutUsGuideBean4.setCover(R.mipmap.person_4);
        aboutUsGuideBean4.setName("刘伟");
        aboutUsGuideBean4.setGender("男");
        aboutUsGuideBean4.setRace("汉族");
        aboutUsGuideBean4.setBirthday("1945年10月");
        aboutUsGuideBean4.setBirthplace("山东诸城");
        aboutUsGuideBean4.setEducation("1969年毕业于陕西西安“西北大学”,1978年开始任西安市文物商店收购部主任,1980年-1985年受故宫博物院周华先生邀请协助其撰写《明清瓷器鉴定》一书，负责该书六十余万字的编撰");
        aboutUsGuideBean4.setProfile(getString(R.string.profile_four));

        AboutUsGuideBean aboutUsGuideBean5 = new AboutUsGuideBean();
        aboutUsGuideBean5.setCover(R.mipmap.person_5);
        aboutUsGuideBean5.setName("孙杰");
        aboutUsGuideBean5.setGender("男");
        aboutUsGuideBean5.setRace("汉族");
        aboutUsGuideBean5.setBirthday("1953年7月");
        aboutUsGuideBean5.setBirthplace("四川仪陇");
        aboutUsGuideBean5.setEducation("四川大学历史系考古专业，获学士、硕士学位。 ");
        aboutUsGuideBean5.setProfile(getString(R.string.profile_five));

        aboutUsGuideBeans.add(aboutUsGuideBean1);
        aboutUsGuideBeans.add(aboutUsGuideBean2);
        aboutUsGuideBeans.add(aboutUsGuideBean3);
        aboutUsGuideBeans.add(aboutUsGuideBean4);
        aboutUsGuideBeans.add(aboutUsGuideBean5);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A player stopped in onPause can't play again without being prepared, so it is released
        // and replaced with a freshly created one, and the header is re-wired to the new instance.
        // If a creation ever returned null, this branch is skipped from then on.
        if (soundMplayer != null&&isLeave){
            soundMplayer.release();

            soundMplayer = MediaPlayer.create(this, R.raw.jianjie);
            aboutUsHeaderView.setMediaPlayer(soundMplayer);
            aboutUsHeaderView.initMediaPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isLeave=true;
        // Only a playing player is stopped. isLeave is set either way, so the next resume rebuilds
        // the player.
        if (soundMplayer != null && soundMplayer.isPlaying()) {
            soundMplayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The header's updater stops when its view detaches, right after this.
        if (soundMplayer != null) {
            soundMplayer.release();
        }
    }



    @Override
    public void initListener() {
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen starts only when ClickUtil.isFastClick() returns true. finish()
                // then drops this screen, so going back from MainActivity does not return here.
                if (ClickUtil.isFastClick()) {
                    startActivity(MainActivity.class);
                    finish();
                }
            }
        });
    }
}
