/*
 * Shows an about-us screen: a header view that plays a bundled audio clip, and a list of five
 * hard-coded people whose full details open in a dialog when a row is tapped. initView binds the
 * views from the layout, then initData builds the list data and wires up the header and the
 * adapter. initView must run first, because initData uses the views it finds. The MediaPlayer is
 * shared between the activity and the header view: the activity creates, stops and releases it
 * across the lifecycle and hands each new instance to the header.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.model.AboutUsGuideBean;
import com.mivano.ancientporcelain.ui.adapter.GuideItemAdapter;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.widget.AboutUsHeaderView;
import com.mivano.ancientporcelain.widget.AdCustomDialog;
import com.mivano.ancientporcelain.widget.ExpandListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 关于我们
 */

public class AboutUsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * 文字
     */
    private TextView title;

    /**
     * 图片
     */
    private ImageView mainTitle;

    /**
     * 文案
     */
    private List<AboutUsGuideBean> aboutUsGuideBeans;


    /**
     * item
     */
    private GuideItemAdapter adapter;

    /**
     * 背Layout
     */
    private View icToolBar;

    /**
     * 顶部view
     */
    private AboutUsHeaderView aboutUsHeaderView;

    /**
     * One player shared with aboutUsHeaderView. Whenever it is replaced, the header must get the
     * new instance through setMediaPlayer and initMediaPlayer, or the header keeps a reference to
     * a released player.
     */
    private MediaPlayer soundMplayer;

    /**
     * 底部View
     */
    private View vGuideBottomBg;


    /**
     * item点击事件
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the same profile dialog as the activity's own onItemClick, using the adapter
            // position as the index into the bean list.
            personalInfoDialog(aboutUsGuideBeans.get(position));
        }
    };

    @Override
    public int getContentView() {
        // The layout must contain every id looked up in initView, because each result is used
        // without a null check.
        return R.layout.activity_about_us;
    }

    /**
     * 列表
     */
    ExpandListView rvAboutUs;
    FrameLayout flHeader;
    TextView tvNext;

    /**
     * Set to true on the first onPause and never reset, so every resume after any pause rebuilds
     * the player.
     */
    private boolean isLeave = false;


    @Override
    public void initView() {
        rvAboutUs = findViewById(R.id.rv_about_us);
        icToolBar = findViewById(R.id.ic_toolbar);
        icToolBar.setVisibility(View.VISIBLE);
        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        flHeader = findViewById(R.id.fl_header);
        title.setText(R.string.about_us);
        // The image in the toolbar acts as a back button and simply finishes the activity.
        mainTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void initData() {
        // The adapter holds this same list, so the order in which simulationData adds beans is the
        // row order.
        aboutUsGuideBeans = new ArrayList<>();
        simulationData();
        initRecycleView();
    }

    private void initRecycleView() {

        // Releases a player left over from an earlier call, so it is not leaked when a new one is
        // created below.
        if (soundMplayer != null) {
            soundMplayer.release();
        }

        //顶部View
        aboutUsHeaderView = new AboutUsHeaderView(AboutUsActivity.this);

        // MediaPlayer.create returns a player that is already prepared, so the header can start it
        // without calling prepare first.
        soundMplayer = MediaPlayer.create(this, R.raw.jianjie);
        aboutUsHeaderView.setMediaPlayer(soundMplayer);
        aboutUsHeaderView.initMediaPlayer();
        // The header goes into the frame above the list; each call of this method adds one more
        // header view to that frame.
        flHeader.addView(aboutUsHeaderView);
        adapter = new GuideItemAdapter(AboutUsActivity.this, aboutUsGuideBeans);
        // Row taps reach the activity's onItemClick through the ExpandListView listener.
        rvAboutUs.setOnItemClickListener(this);
        rvAboutUs.setAdapter(adapter);
    }

    private void personalInfoDialog(AboutUsGuideBean aboutUsGuideBean) {
        final AdCustomDialog personalDialog;
        // The layout is inflated with no parent each time, so every dialog gets its own set of
        // views.
        View view = View.inflate(AboutUsActivity.this, R.layout.dialog_adviser_synopsis, null);
        final ImageView avatar = view.findViewById(R.id.iv_guwen_two_avatar);
        final TextView name = view.findViewById(R.id.tv_guwen_name_two);
        final TextView gender = view.findViewById(R.id.tv_two_gender);
        final TextView race = view.findViewById(R.id.tv_two_race);
        final TextView birth = view.findViewById(R.id.tv_two_birth);
        final TextView birthplace = view.findViewById(R.id.tv_two_birthplace);
        final TextView education = view.findViewById(R.id.tv_two_education);
        TextView tv_content= view.findViewById(R.id.tv_content);
        ImageLoaderUtil.getInstance().loadLocalImage(AboutUsActivity.this, aboutUsGuideBean.getCover(), avatar);
        name.setText(aboutUsGuideBean.getName());
        // Each label resource is a format string filled with one value; for example, the gender
        // text "男" is inserted into txt_gender.
        gender.setText(String.format(getString(R.string.txt_gender), aboutUsGuideBean.getGender()));
        race.setText(String.format(getString(R.string.txt_race), aboutUsGuideBean.getRace()));
        birth.setText(String.format(getResources().getString(R.string.txt_birthday), aboutUsGuideBean.getBirthday()));
        birthplace.setText(String.format(getResources().getString(R.string.txt_birth_place), aboutUsGuideBean.getBirthplace()));
        education.setText(String.format(getResources().getString(R.string.txt_person_background), aboutUsGuideBean.getEducation()));
        tv_content.setText(String.format(getResources().getString(R.string.txt_person_profile), aboutUsGuideBean.getProfile()));
        // The dialog is built only after every field is filled, and the close button below
        // dismisses only this instance.
        personalDialog = new AdCustomDialog(AboutUsActivity.this, view, R.style.dialog);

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
     * 模拟填数据
     */
    private void simulationData() {
        // Five beans are built in a fixed order; the intro field is set but is not shown in the
        // dialog of this screen.
        AboutUsGuideBean aboutUsGuideBean1 = new AboutUsGuideBean();
        aboutUsGuideBean1.setCover(R.mipmap.person_1);
        aboutUsGuideBean1.setName("王明远");
        aboutUsGuideBean1.setGender("男");
        aboutUsGuideBean1.setRace("汉族");
        aboutUsGuideBean1.setBirthday("1930年11月");
        aboutUsGuideBean1.setBirthplace("福建南安");
        aboutUsGuideBean1.setEducation("一九五六年毕业于厦门大学历史系，厦门大学考古学博士。");
        // The profile text comes from string resources, while the other fields are literals.
        aboutUsGuideBean1.setProfile(getString(R.string.profile_one));
        aboutUsGuideBean1.setIntro("生于1930年11月，福建南安人。\n" +
                "历任厦门大学人类学术系主任、副教授、教授，厦门大学人类博物馆副馆长，曾兼任中国外销陶瓷研究会，中国古陶瓷研究会会长，中国古陶瓷学会名誉会长等。");

        AboutUsGuideBean aboutUsGuideBean2 = new AboutUsGuideBean();
        aboutUsGuideBean2.setCover(R.mipmap.person_2);
        aboutUsGuideBean2.setName("李清和");
        aboutUsGuideBean2.setGender("男");
        aboutUsGuideBean2.setRace("汉族");
        aboutUsGuideBean2.setBirthday("1932年7月");
        aboutUsGuideBean2.setBirthplace("河南汤阴");
        aboutUsGuideBean2.setEducation("河南省文物考古研究院研究员，河南省文物局专家组成员，河南省文物鉴定委员，中国钧瓷研究所高级顾问");
        aboutUsGuideBean2.setProfile(getString(R.string.profile_two));
        aboutUsGuideBean2.setIntro("生于1932年7月，河南汤阴县人。\n" +
                "河南省文物考古研究院研究员，河南省文物局专家组成员，河南省文物鉴定委员，中国钧瓷研究所高级顾问，中国古陶瓷学会原副秘书长等。");

        AboutUsGuideBean aboutUsGuideBean3 = new AboutUsGuideBean();
        aboutUsGuideBean3.setCover(R.mipmap.person_3);
        aboutUsGuideBean3.setName("陈立山");
        aboutUsGuideBean3.setGender("男");
        aboutUsGuideBean3.setRace("汉族");
        aboutUsGuideBean3.setBirthday("1939年8月");
        aboutUsGuideBean3.setBirthplace("重庆长寿");
        aboutUsGuideBean3.setEducation("原中国文物交流中心主任 、中国国家博物馆研究员。");
        aboutUsGuideBean3.setProfile(getString(R.string.profile_three));
        aboutUsGuideBean3.setIntro("生于1939年8月，重庆长寿人。\n" +
                "原中国文物交流中心主任、中国国家博物馆研究员。主要从事历史文物研究与对外文物展览业务和管理等工作，资深文物专家。");

        AboutUsGuideBean aboutUsGuideBean4 = new AboutUsGuideBean();
        aboutUsGuideBean4.setCover(R.mipmap.person_4);
        aboutUsGuideBean4.setName("周文博");
        aboutUsGuideBean4.setGender("男");
        aboutUsGuideBean4.setRace("汉族");
        aboutUsGuideBean4.setBirthday("1945年10月");
        aboutUsGuideBean4.setBirthplace("山东诸城");
        aboutUsGuideBean4.setEducation("1969年毕业于陜西西安“西北大学”,1978年开始任西安市文物商店收购部主任," +
                "1980年-1985年受故宫博物院林守正先生邀请协助其撰写《明清瓷器鉴定》一书，负责该书六十余万字的编撰");
        aboutUsGuideBean4.setProfile(getString(R.string.profile_four));
        aboutUsGuideBean4.setIntro("生于1945年10月，山东诸城人。\n" +
                "担任多家海内外博物馆顾问、美国纽约华美协进社人文学会成员，美国中美收藏家协会专家顾问、陜艺文博收藏家协会副会长。");

        AboutUsGuideBean aboutUsGuideBean5 = new AboutUsGuideBean();
        aboutUsGuideBean5.setCover(R.mipmap.person_5);
        aboutUsGuideBean5.setName("吴志宏");
        aboutUsGuideBean5.setGender("男");
        aboutUsGuideBean5.setRace("汉族");
        aboutUsGuideBean5.setBirthday("1953年7月");
        aboutUsGuideBean5.setBirthplace("四川仪陇");
        aboutUsGuideBean5.setEducation("四川大学历史系考古专业，获学士、硕士学位。 ");
        aboutUsGuideBean5.setProfile(getString(R.string.profile_five));
        aboutUsGuideBean5.setIntro("生于1953年7月,四川仪陇人。" +
                "\n现为四川大学考古系客座教授、四川大学博物馆客座研究员、天地出版社编审、高级审读；中国战略与管理研究会民间文物保护委员会专家委员会副主任等");
        // The order of these adds fixes row positions 0 to 4, which onItemClick uses directly as
        // list indexes.
        aboutUsGuideBeans.add(aboutUsGuideBean1);
        aboutUsGuideBeans.add(aboutUsGuideBean2);
        aboutUsGuideBeans.add(aboutUsGuideBean3);
        aboutUsGuideBeans.add(aboutUsGuideBean4);
        aboutUsGuideBeans.add(aboutUsGuideBean5);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position i indexes the list directly: tapping the third row gives i = 2 and shows
        // the third bean.
        personalInfoDialog(aboutUsGuideBeans.get(i));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause calls stop, which leaves a player unable to start again without a new prepare.
        // Releasing it and calling create gives a prepared player, which is then handed to the
        // header.
        if (soundMplayer != null && isLeave) {
            soundMplayer.release();
            soundMplayer = MediaPlayer.create(this, R.raw.jianjie);
            aboutUsHeaderView.setMediaPlayer(soundMplayer);
            aboutUsHeaderView.initMediaPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isLeave = true;
        // The player is stopped only when it is actually playing. isLeave is set before this
        // check, so the next resume rebuilds the player even if it was idle.
        if (soundMplayer != null && soundMplayer.isPlaying()) {
            soundMplayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The header's updater stops when its view detaches, right after this.
        if (soundMplayer != null) {
            // The player is released on destroy; the field itself still holds the released
            // instance afterwards.
            soundMplayer.release();
        }
    }
}
