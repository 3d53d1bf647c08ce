/*
 * Shows an introduction screen: a header view that plays a bundled audio clip, above a list of
 * five adviser entries built in code. Tapping an entry opens a dialog filled with that person's
 * details. The show-room button posts a MessageEvent of type 1 on the default EventBus for some
 * other component to handle. The fragment owns the MediaPlayer and shares it with the header view.
 * onPause stops it, onResume swaps in a fresh player after any pause, and onDestroy releases it.
 */
package com.mivano.ancientporcelain.ui.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseFragment;
import com.mivano.ancientporcelain.eventbean.MessageEvent;
import com.mivano.ancientporcelain.model.AboutUsGuideBean;
import com.mivano.ancientporcelain.ui.adapter.GuideItemAdapter;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.widget.AboutUsHeaderView;
import com.mivano.ancientporcelain.widget.AdCustomDialog;
import com.mivano.ancientporcelain.widget.ExpandListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页几个关于介绍
 * <p/>
 */
public class IndexFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    FrameLayout flHeader;
    TextView tvNext;
    ExpandListView rvAboutUs;
    private View icToolbar;
    AboutUsHeaderView aboutUsHeaderView;
    /**
     * Backing list for both the adapter and onItemClick, so list positions index straight into it.
     */
    private List<AboutUsGuideBean> aboutUsGuideBeans;
    private GuideItemAdapter adapter;
    /**
     * Created in initRecycleView and handed to aboutUsHeaderView. Whenever it is replaced, the
     * header must get the new instance as well, or it keeps a released player.
     */
    public MediaPlayer soundMplayer;
    private ImageView btnShowRoom;
    /**
     * Set by onPause and read by onResume, so the first resume after creation keeps the original
     * player and only later resumes rebuild it.
     */
    private boolean isLeave = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public int getContentView() {
        return R.layout.activity_index_about_us_guide;
    }

    @Override
    public void initView(View view) {
        flHeader = view.findViewById(R.id.fl_header);
        tvNext = view.findViewById(R.id.tv_next);
        rvAboutUs = view.findViewById(R.id.rv_about_us);
        icToolbar = view.findViewById(R.id.ic_toolbar);
        // The layout includes a toolbar that this screen hides.
        icToolbar.setVisibility(View.GONE);
        btnShowRoom = view.findViewById(R.id.btn_showRoom);

    }


    @Override
    public void initListener() {
        // Only the message type is set on the event; what opening the show room means is up to the
        // EventBus subscribers.
        btnShowRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setMessageType(1);
                EventBus.getDefault().post(messageEvent);

            }
        });
    }

    @Override
    public void initData() {
        // The list has to exist before simulationData adds to it, and both must run before
        // initRecycleView builds the adapter from it.
        aboutUsGuideBeans = new ArrayList<>();
        simulationData();
        initRecycleView();
    }

    /**
     * Depends on flHeader and rvAboutUs having been found in initView, so it must run after that.
     */
    private void initRecycleView() {
        aboutUsHeaderView = new AboutUsHeaderView(getContext());
        // MediaPlayer.create returns null if the player cannot be created, which is why every
        // later use checks for null.
        soundMplayer = MediaPlayer.create(getActivity(), R.raw.jianjie);
        aboutUsHeaderView.setMediaPlayer(soundMplayer);
        aboutUsHeaderView.initMediaPlayer();
        flHeader.addView(aboutUsHeaderView);
        adapter = new GuideItemAdapter(getActivity(), aboutUsGuideBeans);
        // The fragment itself handles item taps; see onItemClick.
        rvAboutUs.setOnItemClickListener(this);
        rvAboutUs.setAdapter(adapter);
    }

    /**
     * Builds five fixed entries with a cover drawable, text fields and a profile taken from string
     * resources.
     */
    private void simulationData() {
        AboutUsGuideBean aboutUsGuideBean1 = new AboutUsGuideBean();
        aboutUsGuideBean1.setCover(R.mipmap.person_1);
        aboutUsGuideBean1.setName("叶文程");
        aboutUsGuideBean1.setGender("男");
        aboutUsGuideBean1.setRace("汉族");
        aboutUsGuideBean1.setBirthday("1930年11月");
        aboutUsGuideBean1.setBirthplace("福建南安");
        aboutUsGuideBean1.setEducation("一九五六年毕业于厦门大学历史系，厦门大学考古学博士。");
        // getString needs the fragment to be attached, so this can only run while it has a host.
        aboutUsGuideBean1.setProfile(getString(R.string.profile_one));
        aboutUsGuideBean1.setIntro("生于1930年11月，福建南安人。\n" +
                "历任厦门大学人类学术系主任、副教授、教授，厦门大学人类博物馆副馆长，曾兼任中国外销陶瓷研究会，中国古陶瓷研究会会长，中国古陶瓷学会名誉会长等。");

        AboutUsGuideBean aboutUsGuideBean2 = new AboutUsGuideBean();
        aboutUsGuideBean2.setCover(R.mipmap.person_2);
        aboutUsGuideBean2.setName("赵青云");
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
        aboutUsGuideBean3.setName("雷从云");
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
        aboutUsGuideBean4.setName("丘小君");
        aboutUsGuideBean4.setGender("男");
        aboutUsGuideBean4.setRace("汉族");
        aboutUsGuideBean4.setBirthday("1945年10月");
        aboutUsGuideBean4.setBirthplace("山东诸城");
        aboutUsGuideBean4.setEducation("1969年毕业于陕西西安“西北大学”,1978年开始任西安市文物商店收购部主任,1980年-1985年受故宫博物院耿宝昌先生邀请协助其撰写《明清瓷器鉴定》一书，负责该书六十余万字的编撰");
        aboutUsGuideBean4.setProfile(getString(R.string.profile_four));
        aboutUsGuideBean4.setIntro("生于1945年10月，山东诸城人。\n" +
                "担任多家海内外博物馆顾问、美国纽约华美协进社人文学会成员，美国中美收藏家协会专家顾问、隽艺文博收藏家协会副会长。");

        AboutUsGuideBean aboutUsGuideBean5 = new AboutUsGuideBean();
        aboutUsGuideBean5.setCover(R.mipmap.person_5);
        aboutUsGuideBean5.setName("范勇");
        aboutUsGuideBean5.setGender("男");
        aboutUsGuideBean5.setRace("汉族");
        aboutUsGuideBean5.setBirthday("1953年7月");
        aboutUsGuideBean5.setBirthplace("四川仪陇");
        aboutUsGuideBean5.setEducation("四川大学历史系考古专业，获学士、硕士学位。 ");
        aboutUsGuideBean5.setProfile(getString(R.string.profile_five));
        aboutUsGuideBean5.setIntro("生于1953年7月,四川仪陇人。\n" +
                "现为四川大学考古系客座教授、四川大学博物馆客座研究员、天地出版社编审、高级审读；中国战略与管理研究会民间文物保护委员会专家委员会副主任等");

        // The insertion order fixes the display order, so position 0 is the first entry built
        // above.
        aboutUsGuideBeans.add(aboutUsGuideBean1);
        aboutUsGuideBeans.add(aboutUsGuideBean2);
        aboutUsGuideBeans.add(aboutUsGuideBean3);
        aboutUsGuideBeans.add(aboutUsGuideBean4);
        aboutUsGuideBeans.add(aboutUsGuideBean5);

    }


    /**
     * Inflates the dialog layout, fills each field from the bean, and shows it in an
     * AdCustomDialog.
     */
    private void personalInfoDialog(AboutUsGuideBean aboutUsGuideBean) {
        View view = View.inflate(getActivity(), R.layout.dialog_adviser_synopsis, null);
        ImageView avatar = view.findViewById(R.id.iv_guwen_two_avatar);
        TextView name = view.findViewById(R.id.tv_guwen_name_two);
        TextView gender = view.findViewById(R.id.tv_two_gender);
        TextView race = view.findViewById(R.id.tv_two_race);
        TextView birth = view.findViewById(R.id.tv_two_birth);
        TextView birthplace = view.findViewById(R.id.tv_two_birthplace);
        TextView education = view.findViewById(R.id.tv_two_education);
        TextView tv_content = view.findViewById(R.id.tv_content);
        // The cover is a local drawable resource id, loaded through the shared image loader into
        // the avatar view.
        ImageLoaderUtil.getInstance().loadLocalImage(getActivity(), aboutUsGuideBean.getCover(), avatar);
        name.setText(aboutUsGuideBean.getName());
        // Each label resource is used as a format string with the bean field as its argument, so
        // the label wording stays in resources.
        gender.setText(String.format(getString(R.string.txt_gender), aboutUsGuideBean.getGender()));
        race.setText(String.format(getString(R.string.txt_race), aboutUsGuideBean.getRace()));
        birth.setText(String.format(getResources().getString(R.string.txt_birthday), aboutUsGuideBean.getBirthday()));
        birthplace.setText(String.format(getResources().getString(R.string.txt_birth_place), aboutUsGuideBean.getBirthplace()));
        education.setText(String.format(getResources().getString(R.string.txt_person_background), aboutUsGuideBean.getEducation()));
        tv_content.setText(String.format(getResources().getString(R.string.txt_person_profile), aboutUsGuideBean.getProfile()));
        // Declared final so the anonymous close listener below can capture it and dismiss the
        // dialog.
        final AdCustomDialog personalDialog = new AdCustomDialog(getActivity(), view, R.style.dialog);
        ImageView ivClose = view.findViewById(R.id.iv_close_dialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalDialog.dismiss();
            }
        });
        personalDialog.show();
    }

    @Override
    public void onDestroy() {
        // The player is released here because this fragment created it. The header view only holds
        // a reference to it.
        super.onDestroy();
        if (soundMplayer != null) {
            soundMplayer.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A MediaPlayer stopped in onPause cannot start again without being prepared. So after a
        // pause the old one is released and a new one is created and passed to the header, which
        // re-initialises against it. On the first resume isLeave is still false and the player
        // made in initData is kept.
        if (soundMplayer != null && isLeave) {
            soundMplayer.release();
            soundMplayer = MediaPlayer.create(getActivity(), R.raw.jianjie);
            aboutUsHeaderView.setMediaPlayer(soundMplayer);
            aboutUsHeaderView.initMediaPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the screen was left, so the next onResume rebuilds the player.
        isLeave = true;
        // stop() is only called while playing, and a null player from a failed create is skipped.
        if (soundMplayer != null && soundMplayer.isPlaying()) {
            soundMplayer.stop();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes aboutUsGuideBeans directly. The header sits in flHeader rather than
        // inside the list, so no header offset applies.
        personalInfoDialog(aboutUsGuideBeans.get(i));
    }
}
