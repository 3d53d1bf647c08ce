/*
 * Shows one news item: an article header sits above a RecyclerView of its comments, and a reply
 * box can be shown over the list. initView creates and subscribes the presenter and wires the
 * title bar. initData then reads the news id and the stored user, builds the list with empty
 * placeholders and asks the presenter for the detail, so it depends on the presenter already
 * existing. The presenter answers through getNewsDetailData, which swaps in the real comments and
 * article. Touching the list hides the reply box, and onDestroy unsubscribes the presenter.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.response.NewsDetailCommentPageResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailReplyBean;
import com.mivano.ancientporcelain.api.response.NewsDetailResponseBean;
import com.mivano.ancientporcelain.api.response.NewsResponseRelayBean;
import com.mivano.ancientporcelain.api.response.PraiseBean;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.contract.INewsDetailContract;
import com.mivano.ancientporcelain.model.CommentBean;
import com.mivano.ancientporcelain.model.CommentConfig;
import com.mivano.ancientporcelain.model.NewsInfoBean;
import com.mivano.ancientporcelain.model.NewsShareBean;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.NewsDetailPresenter;
import com.mivano.ancientporcelain.ui.adapter.NewsDetailAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.AppUtils;
import com.mivano.ancientporcelain.utils.KeyBordUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.widget.NewsDetailHeaderView;
import com.mivano.ancientporcelain.widget.NewsDetailSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewsDetail1Activity extends BaseActivity implements INewsDetailContract.View {

    /**
     * Read from the intent extra "newsId"; it is -1 when the extra is missing and is still sent to
     * the presenter unchanged.
     */
    private int newsId;

    /**
     * Loaded from shared preferences, falling back to a new UserBean when none is stored; only its
     * token is used, for the detail request.
     */
    private UserBean user;
    private NewsDetailPresenter presenter;
    private NewsInfoBean newsInfoBean;
    private List<CommentBean> commentBeanList;
    private NewsDetailHeaderView newsDetailHeaderView;

    @Override
    public int getContentView() {
        return R.layout.activity_news_detail;
    }


    @Override
    public void initView() {
        // subscribe here is paired with unSubscribe in onDestroy.
        presenter = new NewsDetailPresenter(this);
        presenter.subscribe();
        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        title.setText("资讯详情");
        mainTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvMore=findViewById(R.id.iv_more);
        mIvMore.setVisibility(View.VISIBLE);
        editTextBodyLl=findViewById(R.id.editTextBodyLl);
        circleEt=findViewById(R.id.circleEt);
    }

    @Override
    public void initData() {
        newsId = getIntent().getIntExtra("newsId",-1);
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());

        // Empty placeholders let the adapter and header view be built before any data exists;
        // getNewsDetailData replaces both.
        newsInfoBean = new NewsInfoBean();
        commentBeanList = new ArrayList<>();
        initRecyclerView();
        // The result comes back through getNewsDetailData, not as a return value.
        presenter.getNewsDetail(user.getUserToken(),newsId,PAGE_SIZE);
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new NewsDetailSpaceItemDecoration(30));
        mAdapter = new NewsDetailAdapter(this, commentBeanList);

        newsDetailHeaderView = new NewsDetailHeaderView(this);
        // The header first renders the empty NewsInfoBean; this listener shows a short toast when
        // the header reports that loading has finished.
        newsDetailHeaderView.setDetail(newsInfoBean, new NewsDetailHeaderView.LoadWebListener() {
            @Override
            public void onLoadFinished() {
                Toast.makeText(NewsDetail1Activity.this, "over", Toast.LENGTH_SHORT).show();
            }
        });

        // The touch listener returns false, so scrolling still works after it hides the reply box.
        recyclerView.setOnTouchListener(onTouchListener);
        // The header is added before the adapter is attached, so comments are listed below it.
        mAdapter.addHeaderView(newsDetailHeaderView);
        recyclerView.setAdapter(mAdapter);
    }

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private NewsDetailAdapter mAdapter;
    private int mSelectCommentItemOffset;
    /**
     * Set by measureCircleItemHighAndCommentItemOffset to the selected item's height minus 48dp.
     */
    private int mSelectCircleItemH;
    /**
     * The last config passed to updateEditTextBodyVisible; it is null after a touch on the list
     * hides the box.
     */
    private CommentConfig mCommentConfig;
    LinearLayout editTextBodyLl;
    private EditText circleEt;
    private ImageView mIvMore;
    private TextView title;
    private ImageView mainTitle;


    @Override
    public void initListener() {

    }

    @Override
    public void getNewsDetailData(NewsDetailResponseBean newsDetailResponseBean) {
        // A null response is ignored, and the list keeps whatever it showed before.
        if (newsDetailResponseBean != null) {
            commentBeanList = newsDetailResponseBean.getNewsInfo().getComments();
            // Every comment is tagged with item type 1 before it reaches the adapter.
            for (CommentBean commentBean:commentBeanList){
                commentBean.setItemType(1);
            }
            newsInfoBean = newsDetailResponseBean.getNewsInfo();
            // Rebinds the header with the real article; this listener is empty, so no toast
            // appears on this load.
            newsDetailHeaderView.setDetail(newsInfoBean, new NewsDetailHeaderView.LoadWebListener() {
                @Override
                public void onLoadFinished() {

                }
            });

            // The adapter gets the new list object, and the following call refreshes every row.
            mAdapter.setNewData(commentBeanList);
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void getNewsCommentPageData(NewsDetailCommentPageResponse newsDetailCommentPageResponse) {

    }

    @Override
    public void getNewsReplyPageData(NewsDetailReplyBean newsDetailReplyBean) {

    }

    @Override
    public void getNewsLikeData(PraiseBean praiseBean) {

    }

    @Override
    public void getNewsCommentData(CommentBean commentBean) {

    }

    @Override
    public void getNewsReplyData(NewsResponseRelayBean newsResponseRelayBean) {

    }

    /**
     * 分享回调
     */
    @Override
    public void getNewsShareData(NewsShareBean newsShareBean) {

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

    @Override
    public void navigateToLogin() {
        startActivity(LoginActivity.class);

    }

    /**
     * 刷新显示/隐藏评论回复框
     */
    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // The config is stored before measuring so later code can read which item was chosen.
        mCommentConfig = commentConfig;
        editTextBodyLl.setVisibility(visibility);

        measureCircleItemHighAndCommentItemOffset(commentConfig);

        // A REPLY config shows the hint "回复<name>:"; a null or other config falls back to the
        // default comment hint.
        if (commentConfig != null && CommentConfig.Type.REPLY.equals(commentConfig.getCommentType())) {
            circleEt.setHint("回复" + commentConfig.getName() + ":");
        } else {
            circleEt.setHint(R.string.detail_write_comment);
        }

        // VISIBLE focuses the field and opens the keyboard, GONE closes it, and INVISIBLE changes
        // neither.
        if (View.VISIBLE == visibility) {
            circleEt.requestFocus();
            //弹出键盘
            KeyBordUtil.showSoftKeyboard(circleEt);
        } else if (View.GONE == visibility) {
            //隐藏键盘
            KeyBordUtil.hideSoftKeyboard(circleEt);
        }
    }
    /**
     * 测量选中条目的高度
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        // A null config, as sent by the touch listener, skips measuring, and mSelectCircleItemH
        // keeps its old value.
        if (commentConfig == null)
            return;

        // The count of children currently laid out is used as the header offset. For example,
        // circlePosition 2 with 5 visible children gives adapter position 2 + 5 + 1 = 8.
        int headViewCount = recyclerView.getChildCount();
        //下标需要顺移HeadView占的位置
        int selectPostion = commentConfig.circlePosition + headViewCount + 1;
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = linearLayoutManager.findViewByPosition(selectPostion);

        // findViewByPosition gives null for positions that are not laid out, and then nothing is
        // measured.
        if (selectCircleItem != null) {
            // AppUtils.dip2px turns 48dp into pixels so the subtraction uses the same unit as
            // getHeight.
            mSelectCircleItemH = selectCircleItem.getHeight() - AppUtils.dip2px(48.0F);
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {//回复评论的情况
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This guard skips unsubscribing when no presenter was created.
        if(presenter!=null) {
            presenter.unSubscribe();
        }
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Hides the box only while it is visible, passing a null config so no measuring or
            // reply hint applies.
            if (editTextBodyLl.getVisibility() == View.VISIBLE) {
                updateEditTextBodyVisible(View.GONE, null);
            }
            return false;
        }
    };
}
