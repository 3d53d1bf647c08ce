/*
 * Drives the home screen: a banner carousel on top and a row of dynasty tabs bound to a pager of
 * per-dynasty lists. onAttach creates the presenter, and initData reads the stored user and asks
 * it for the home data and a version check. The presenter answers through setData, getVersionInfo,
 * showErrorTip or navigateToLogin. setData fills the banner and rebuilds the tabs and pager from
 * the dynasty list. Banner clicks open a screen chosen by the banner's type, and the banner's
 * auto-play follows onStart and onStop.
 */
package com.mivano.ancientporcelain.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.request.UpdateRequestBean;
import com.mivano.ancientporcelain.api.response.HomeResponseBean;
import com.mivano.ancientporcelain.base.mvp.BaseFragment;
import com.mivano.ancientporcelain.contract.IHomeContract;
import com.mivano.ancientporcelain.loader.BannerImageLoader;
import com.mivano.ancientporcelain.model.BannerBean;
import com.mivano.ancientporcelain.model.DynastyBean;
import com.mivano.ancientporcelain.model.ShowroomBean;
import com.mivano.ancientporcelain.model.UpdateBean;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.HomePresenter;
import com.mivano.ancientporcelain.ui.activity.BannerWebActivity;
import com.mivano.ancientporcelain.ui.activity.CollectionDetailActivity;
import com.mivano.ancientporcelain.ui.activity.CollectionListActivity;
import com.mivano.ancientporcelain.ui.activity.MainActivity;
import com.mivano.ancientporcelain.ui.activity.NewsDetailActivity;
import com.mivano.ancientporcelain.ui.activity.NewsVideoDetailActivity;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.AppBaseInfoUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.StatusBarView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment implements IHomeContract.View {

    private Banner mBanner;        // 首页banner视图
    private TabLayout tbDynasty;    // 朝代类别
    private ViewPager vpDynasty;    // 各朝代列表
    /**
     * Replaced whole by setData; page i, tab i and entry i all refer to the same dynasty, and the
     * list's size sets how many pages and tabs are built.
     */
    private List<DynastyBean> dynastys;
    private SmartRefreshLayout smart_refresh;
    private StatusBarView stateView;
    private UserBean loginUser;
    /**
     * Created once in initData and reused by the banner click branches for types 1, 2, 4, 5 and 6,
     * which put their extras and target class on it before each start.
     */
    private Intent intent;
    /**
     * Used as the context for banner intents and for inflating tab views.
     */
    private Activity mContext;
    List<BannerBean> bannerBeans;
    List<ShowroomBean> showroomBeans;
    /**
     * URLs handed to the banner view; created once in initData and appended to by settingBanner.
     */
    private ArrayList<String> images;

    private IHomeContract.Presenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host activity has to be a MainActivity, or attaching throws
        // ClassCastException.
        mContext = (MainActivity) context;
        // The presenter is created and subscribed here so that it exists before initData and the
        // refresh listener call it.
        presenter = new HomePresenter(this);
        presenter.subscribe();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View rootView) {
        mBanner = rootView.findViewById(R.id.banner);

        tbDynasty = rootView.findViewById(R.id.tb_dynasty);
        vpDynasty = rootView.findViewById(R.id.vp_tb_dynasty);

        smart_refresh = rootView.findViewById(R.id.smart_refresh);


        stateView = rootView.findViewById(R.id.stateview);
    }

    @Override
    public void initListener() {
        // Needs initView to have run first, since mBanner and smart_refresh are only set there.
        mBanner.setOnBannerListener(bannerListener);
        smart_refresh.setEnableLoadMore(false);
        // A pull only re-requests when a user was loaded. The refresh ends when the presenter
        // answers, because setData and showErrorTip both call finishRefresh.
        smart_refresh.setOnRefreshListener(refreshLayout -> {
            if(loginUser != null) {
                gethomeListRequest();
            }
        });

    }

    @Override
    public void initData() {
        intent = new Intent();
        bannerBeans = new ArrayList<>();
        showroomBeans = new ArrayList<>();
        dynastys = new ArrayList<>();
        images = new ArrayList<>();
        // Reads the stored user, with an empty UserBean as the default. Its token is sent with
        // every home list request.
        loginUser = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        if(loginUser != null) {
            // Both requests go out on first load; results come back through setData and
            // getVersionInfo.
            gethomeListRequest();
            checkVersion();
        }
    }

    private void gethomeListRequest() {
        presenter.getHomeList(loginUser.getUserToken());
    }

    private void checkVersion() {
        UpdateRequestBean  updateRequestBean = new UpdateRequestBean();
        // Concatenating with an empty string turns the int version code into the string the
        // request bean takes.
        updateRequestBean.setVersionCode(AppBaseInfoUtil.getVersionCodeUtil(getContext())+"");
        updateRequestBean.setPlatform(1);
        Gson gson = new Gson();
        String updateStr = gson.toJson(updateRequestBean);
        // The request bean is serialized to JSON and posted as the body with a UTF-8 JSON media
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), updateStr);
        presenter.checkVersion(body);
    }

    /**
     * ViewPager列表
     */
    private void initViewPager() {
        // One page fragment per dynasty is created up front. getItem hands back the instance at
        // that position and sets its arguments there.
        final List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < dynastys.size(); i++) {
            DynastysFragment dynastysFragment = new DynastysFragment();
            fragments.add(dynastysFragment);
        }

        vpDynasty.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                DynastysFragment dynastysFragment = (DynastysFragment) fragments.get(position);
                Bundle bundle = new Bundle();
                // Each page learns which dynasty to list only through this dynastyType argument.
                bundle.putInt("dynastyType",dynastys.get(position).getDynasty());
                dynastysFragment.setArguments(bundle);
                return dynastysFragment;
            }

            @Override
            public int getCount() {
                // Fixed at the number of dynasties present when the adapter was built.
                return fragments.size();
            }
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return dynastys.get(position).getDynastyName();
            }
        });
        vpDynasty.setCurrentItem(0);
        // Keeps two pages on each side of the current one alive instead of the default one.
        vpDynasty.setOffscreenPageLimit(2);
    }

    private void settingBanner() {
        //设置banner样式
        mBanner.setImageLoader(new BannerImageLoader());
        // Each banner adds its image URL in list order. With two banners, two URLs are appended
        // and the carousel shows two slides.
        for (BannerBean bannerBean : bannerBeans) {
            images.add(bannerBean.getImageUrl());
        }
        mBanner.setImages(images);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    /**
     * 朝代tab
     */
    private void initTabLayout() {
        // Clears old tabs so a second setData does not stack tabs on top of the previous ones.
        tbDynasty.removeAllTabs();
        // The pager must have its adapter before setupWithViewPager, which builds tabs from the
        // adapter's page count and titles.
        initViewPager();
        //将TabLayout与ViewPager绑定一起
        // Binding makes one tab per page (and selects the first), so the custom views are set on
        // those tabs afterwards rather than on tabs that binding would remove.
        tbDynasty.setupWithViewPager(vpDynasty);
        for (int i = 0; i < dynastys.size(); i++) {
            // Index i here matches dynastys index i because binding made one tab per adapter page.
            TabLayout.Tab tab = tbDynasty.getTabAt(i); //绑定生成的tab选项卡
            // Each tab gets a custom view holding the dynasty name and the indicator line that the
            // listener below toggles.
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.activity_home_tab_item, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(dynastys.get(i).getDynastyName());
            tab.setCustomView(view);
        }

        // Added only after every tab has its custom view, because the callbacks call getCustomView
        // on the tab.
        tbDynasty.addOnTabSelectedListener(tabSelectedListener);
        //将默认的选项卡选中
        // The first tab is already selected, so this reselects it and shows its line.
        tbDynasty.getTabAt(0).select();
    }


    /**
     * Shows the indicator line inside a tab's custom view while the tab is selected and hides it
     * otherwise.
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
            // Reselecting is handled like selecting, so the explicit select of the first tab in
            // initTabLayout still shows its line.
            onTabSelected(tab);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setData(HomeResponseBean homeResponseBean) {
        // The refresh spinner is stopped whether or not data arrived.
        smart_refresh.finishRefresh();
        if(homeResponseBean != null) {
            // After the first non-null response pull-to-refresh is turned off, so the refresh
            // listener no longer fires.
            smart_refresh.setEnableRefresh(false);
            // Banners and dynasties are replaced before settingBanner and initTabLayout, which
            // read these fields.
            bannerBeans = homeResponseBean.getBanners();
            dynastys = homeResponseBean.getDynastys();
            settingBanner();
            initTabLayout();
        }
    }

    @Override
    public void getVersionInfo(UpdateBean updateBean) {
        if(updateBean != null) {
            // Turns the two characters backslash and n in the remark into a real line break. For
            // example the text a\nb becomes two lines, a and b.
            String updateLog = updateBean.getVersion().getRemark().replace("\\n","\n");
            // Update details come from the server version. The file size is a fixed value and the
            // force flag is 0.
            DownloadInfo downloadInfo = new DownloadInfo()
                    .setApkUrl(updateBean.getVersion().getDownloadUrl())
                    .setFileSize(8437891)
                    .setProdVersionCode(updateBean.getVersion().getVersionCode())
                    .setProdVersionName(updateBean.getVersion().getVersionName())
                    .setForceUpdateFlag(0)
                    .setUpdateLog(updateLog);

            // The update library compares this version info and decides whether to prompt.
            AppUpdateUtils.getInstance().checkUpdate(downloadInfo);
        }
    }

    @Override
    public void navigateToLogin() {
        // Clears all stored preferences, the saved user included, before going to login and
        // closing the host activity.
        SharedPreferencesUtil.clear();
        startActivity(LoginActivity.class);
        this.getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play starts again when the fragment is visible again.
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-play is stopped while the fragment is not visible and resumed in onStart.
        mBanner.stopAutoPlay();
    }

    private OnBannerListener bannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            // The banner's type picks the target screen. A type outside 1 to 6 does nothing, and a
            // type 3 banner whose newsType is neither 1 nor 2 also does nothing.
            if(bannerBeans.get(position).getBannerType()==1){
               int relationId = bannerBeans.get(position).getRelationId();
               intent.putExtra("showroomId",relationId);
               intent.putExtra("title",bannerBeans.get(position).getTitle());
               intent.setClass(mContext, CollectionListActivity.class);
               startActivity(intent);
            }else if(bannerBeans.get(position).getBannerType()==2){
              int   showRoomId  = bannerBeans.get(position).getShowroomId();
              int  colId  = bannerBeans.get(position).getCollectionId();
                intent.putExtra("showRoomId",showRoomId);
                intent.putExtra("collectionId",colId);
                intent.setClass(mContext, CollectionDetailActivity.class);
                startActivity(intent);
            }else if(bannerBeans.get(position).getBannerType()==3){
               int relationId =  bannerBeans.get(position).getRelationId();
               int  newsType  = bannerBeans.get(position).getNewsType();

                // Type 3 uses a fresh local Intent, which hides the shared field, and getContext
                // as its context.
                Intent intent = new Intent();
                if (newsType == 1) {
                    intent.putExtra("newsId",relationId);
                    intent.setClass(getContext(), NewsDetailActivity.class);
                    startActivity(intent);
                } else if (newsType == 2) {
                    intent.putExtra("newsId",relationId);
                    intent.setClass(getContext(), NewsVideoDetailActivity.class);
                    startActivity(intent);
                }
            }else  if(bannerBeans.get(position).getBannerType()==4){
                // Types 4, 5 and 6 behave the same: they open the web screen with the banner's
                // link and title.
                String  linkUrl = bannerBeans.get(position).getLinkUrl();
                intent.putExtra("linkUrl",linkUrl);
                intent.putExtra("title",bannerBeans.get(position).getTitle());
                intent.setClass(mContext,BannerWebActivity.class);
                startActivity(intent);
            }else  if(bannerBeans.get(position).getBannerType()==5){
                String  linkUrl = bannerBeans.get(position).getLinkUrl();
                intent.putExtra("linkUrl",linkUrl);
                intent.putExtra("title",bannerBeans.get(position).getTitle());
                intent.setClass(mContext,BannerWebActivity.class);
                startActivity(intent);
            }else  if(bannerBeans.get(position).getBannerType()==6){
                String  linkUrl = bannerBeans.get(position).getLinkUrl();
                intent.putExtra("linkUrl",linkUrl);
                intent.putExtra("title",bannerBeans.get(position).getTitle());
                intent.setClass(mContext,BannerWebActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Only ends the refresh spinner; the message is not shown.
        smart_refresh.finishRefresh();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe call made in onAttach.
        presenter.unSubscribe();
    }
}
