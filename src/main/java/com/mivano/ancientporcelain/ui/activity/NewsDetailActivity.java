/*
 * Shows one news article with its comment and reply threads, and lets the user like, share,
 * comment and reply, acting as the view side of a presenter contract. initData reads the news id
 * and the stored user, then asks the presenter for the detail. The detail callback fills the
 * counters, adds the article header and builds the expandable list, whose groups are comments and
 * whose children are replies. Later comment pages come from the load-more footer using START_ROW
 * and nodeTime from the last response, while reply pages use each comment's limitRow. Like, share,
 * comment and reply are each posted as a JSON body, and each result arrives in one of the
 * get...Data callbacks, which update the list and counters in place.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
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
import com.mivano.ancientporcelain.model.ReplyBean;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.NewsDetailPresenter;
import com.mivano.ancientporcelain.ui.adapter.CommentExpandAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.ShareUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.TimeUtil;
import com.mivano.ancientporcelain.widget.BottomDialogFragment;
import com.mivano.ancientporcelain.widget.CustomDialog;
import com.mivano.ancientporcelain.widget.NewsDetailHeaderView;
import com.mivano.ancientporcelain.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewsDetailActivity extends BaseActivity implements INewsDetailContract.View {
    private static final String TAG = "NewsDetailActivity";
    private FrameLayout mFlContent;
    private SmartRefreshLayout refresh_layout;
    private INewsDetailContract.Presenter presenter;
    private TextView bt_comment;
    private ExpandableListView expandableListView;
    private CommentExpandAdapter adapter;
    private BottomSheetDialog dialog;
    private NewsInfoBean newsInfoBean;
    private int newsId;
    /**
     * Paging marker from the latest detail or comment page response, sent back with START_ROW on
     * the next load more.
     */
    private String nodeTime;
    private UserBean user;
    private CustomDialog mDialog;
    private ProgressDialog progressDialog;
    /**
     * Starts empty, is replaced by the detail response's list, then grows with each comment page;
     * group positions from the list view index into it.
     */
    private List<CommentBean> commentBeanList;

    private ImageView mainTitle;
    private ImageView ivPraise;
    private ImageView ivShare;
    private TextView title;
    private TextView tvEditCommentCount;
    private TextView tvPriaseCount;
    /**
     * Decides whether a tap on the like control sends type 1 or type 2; set from the detail's
     * isLike and from each like result.
     */
    private boolean isPraise = false;
    /**
     * Set once when the detail loads, then moved by one per like result rather than reloaded.
     */
    private int likeCount;
    private TextView tvShareAcount;
    private BottomDialogFragment shareDialog;
    /**
     * Chosen in the share dialog and read when the share data arrives: true shares to a single
     * friend, false to moments.
     */
    public boolean isFriend = false;
    private ShareUtil shareUtil;

    private View clPriase;
    private View clShare;
    private View clComment;
    private NewsDetailHeaderView newsDetailHeaderView;
    // Per comment id: the replies shown before the first reply posted locally.
    private Map<Integer, List<ReplyBean>> insertSigleReplys;

    @Override
    public int getContentView() {
        return R.layout.activity_new_detail;
    }

    @Override
    public void initView() {
        // Created first so every later request and callback has a presenter; the presenter gets
        // this activity as its view.
        presenter = new NewsDetailPresenter(this);
        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        ivPraise = findViewById(R.id.iv_priase);
        ivShare = findViewById(R.id.iv_share);
        clPriase = findViewById(R.id.cl_priase);
        clComment = findViewById(R.id.cl_comment);
        clShare = findViewById(R.id.cl_share);
        tvEditCommentCount = findViewById(R.id.tv_edit_comment_count);
        tvShareAcount = findViewById(R.id.tv_share_acount);
        tvPriaseCount = findViewById(R.id.tv_priase_count);
        expandableListView = findViewById(R.id.detail_page_lv_comment);
        refresh_layout = findViewById(R.id.smart_refresh);
        // Only load more is used; pull to refresh stays off because the first page of comments
        // comes with the detail.
        refresh_layout.setEnableRefresh(false);
        bt_comment = findViewById(R.id.tv_edit_content);
        bt_comment.setOnClickListener(onClickListener);
        title.setText(R.string.news_detail);
        // Built here but added to the list only when the detail arrives.
        newsDetailHeaderView = new NewsDetailHeaderView(this);
    }


    @Override
    public void initData() {
        insertSigleReplys = new HashMap<>();
        shareUtil = new ShareUtil().initWxAPI(this);
        // Falls back to -1 when the launching intent has no newsId extra, and that value is still
        // sent to the presenter.
        newsId = getIntent().getIntExtra("newsId", -1);
        // Falls back to a new, empty UserBean when nothing is stored, so the token and id getters
        // still have an object to work on.
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        newsInfoBean = new NewsInfoBean();
        commentBeanList = new ArrayList<CommentBean>();
        progressDialog = new ProgressDialog(this);
        // Dismissed in getNewsDetailData, the callback for the request sent on the next line.
        progressDialog.show();
        presenter.getNewsDetail(user.getUserToken(), newsId, PAGE_SIZE);
    }

    @Override
    public void initListener() {
        ivPraise.setOnClickListener(onClickListener);
        ivShare.setOnClickListener(onClickListener);
        mainTitle.setOnClickListener(onClickListener);
        clComment.setOnClickListener(onClickListener);
        clPriase.setOnClickListener(onClickListener);
        clShare.setOnClickListener(onClickListener);
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Continues from START_ROW and nodeTime as last set by getNewsDetailData or
                // getNewsCommentPageData; the answer goes to getNewsCommentPageData.
                presenter.getNewsCommentPage(user.getUserToken(), newsId, START_ROW, PAGE_SIZE, nodeTime);
            }
        });

    }

    /**
     * Builds a fresh adapter over the given comments, wires reply clicks to
     * childOnItemViewClickListener, and opens every group so replies show without a tap.
     */
    private void initExpandableListView(final List<CommentBean> commentList) {
        //取消自带的分组指示器
        expandableListView.setGroupIndicator(null); //列表折叠图标
        adapter = new CommentExpandAdapter(this);
        adapter.setCommentData(commentList);
        expandableListView.setAdapter(adapter);
        adapter.setOnItemViewClickLister(childOnItemViewClickListener);

        // Groups are opened one by one by index; for three comments that is groups 0, 1 and 2.
        for (int i = 0; i < commentList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        //一级列表点击监听
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                globalGroupPosition = groupPosition;
                //用户不能回复自己的评论
                if (user.getUserId() != commentList.get(groupPosition).getUserId()) {
                    showReplyDialog(groupPosition, 0, 1);
                }
                return true;
                //true  默认不展开,  false 自动展开
            }
        });
        //二级列表子条目点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Returning false leaves child clicks to default handling; replies are handled
                // through the adapter's item listener instead.
                return false;
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
            }
        });
    }

    /**
     * Group of the latest reply or more-replies tap; getNewsReplyPageData applies the incoming
     * reply page to this group.
     */
    private int globalGroupPosition;
    // The group of the reply last sent, for getNewsReplyData.
    private int replyGroupPosition;
    /**
     * Row holder whose more-replies text tells whether further replies exist; set before each
     * reply page request.
     */
    private CommentExpandAdapter.ChildHolder globalChildHolder;
    //回复监听
    private CommentExpandAdapter.ChildOnItemViewClickListener childOnItemViewClickListener = new CommentExpandAdapter.ChildOnItemViewClickListener() {
        @Override
        public void onItemViewClick(CommentExpandAdapter.ChildHolder childHolder, int groupPosition, int childPosition) {
            globalGroupPosition = groupPosition;
            // Looks up the reply by childPosition in the comment's replys list, so the adapter's
            // child positions must follow that list's order.
            if (user.getUserId() != commentBeanList.get(groupPosition).getReplys().get(childPosition).getUserId()) {
                //用户不能回复自己的回复
                showReplyDialog(groupPosition, childPosition, 2); // 类型 二级评论的回复
            }

        }

        @Override
        public void onItemMoreViewClick(CommentExpandAdapter.ChildHolder childHolder, int groupPosition, int childPosition) {
            // 获取回复
            globalGroupPosition = groupPosition;
            // Stored before the request so the page callback can update the text of the same row.
            globalChildHolder = childHolder;
            getNewsReplyPageRequest(groupPosition);
        }
    };

    /**
     * Start row from the last reply page; copied into the comment's limitRow unless the page was
     * the empty end.
     */
    private int replyStartRow = 0;

    private void getNewsReplyPageRequest(int groupPosition) {
        // Each comment keeps its own limitRow, so paging through one thread does not move another.
        int commentId = commentBeanList.get(groupPosition).getCommentId();
        int limitRow = commentBeanList.get(groupPosition).getLimitRow();
        presenter.getNewsReplyPage(user.getUserToken(), commentId, limitRow, PAGE_SIZE);
    }


    private void shareDialog() {
        Log.e("newsDetailActivity", "123");
        // A new fragment per tap; the field keeps it so the item listener can dismiss it.
        shareDialog = new BottomDialogFragment();
        shareDialog.setItemClickListener(itemClickListener);
        shareDialog.show(getSupportFragmentManager(), "share_dialog");
    }

    private void getShareDataRequest() {
        Map<String, Object> map = new HashMap<>();
        map.put("userToken", user.getUserToken());
        map.put("newsId", newsId);
        Gson gson = new Gson();
        String params = gson.toJson(map);
        // Sends userToken and newsId as one JSON object; the share link, title, description and
        // icon come back in getNewsShareData.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        presenter.addNewsShare(requestBody);
    }

    private void addNewsLikeRequest(int likeType) {
        Map<String, Object> map = new HashMap<>();
        map.put("userToken", user.getUserToken());
        map.put("newsId", newsId);
        // 1 asks to like and 2 to cancel; the click listener picks the value from isPraise.
        map.put("likeType", likeType);
        Gson gson = new Gson();
        String params = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        presenter.addNewsLike(requestBody);
    }


    //底部评论弹窗
    private void showCommentDialogs() {
        // A new dialog replaces the one in the field each time; the send handler dismisses this
        // one.
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.layout_comment_bottom_dialog, null);
        final EditText commentText = commentView.findViewById(R.id.circleEt);
        final TextView bt_comment = commentView.findViewById(R.id.sendIv);
        dialog.setContentView(commentView);
        commentText.requestFocus();
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentContent = commentText.getText().toString().trim();
                // The trimmed text is checked, so input of only spaces shows the toast instead of
                // posting.
                if (!TextUtils.isEmpty(commentContent)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("userToken", user.getUserToken());
                    map.put("newsId", newsId);
                    map.put("content", commentContent);
                    Gson gson = new Gson();
                    String params = gson.toJson(map);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
                    // The result arrives in getNewsCommentData; the dialog closes right away
                    // without waiting for it.
                    presenter.addNewsComment(requestBody);
                    dialog.dismiss();
                } else {
                    Toast.makeText(NewsDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();

                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send button turns on only past two characters, spaces included: "ab" leaves
                // it off and "abc" turns it on. The trim check at send time still applies.
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 2) {
                    bt_comment.setEnabled(true);
                } else {
                    bt_comment.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();
    }


    /**
     * @param position   一级评论索引
     * @param replyType  回复评论的类型 ： 1：一级评论回复  2：二级评论回复
     * @param childIndex 二级评论回复索引
     */
    private void showReplyDialog(final int position, final int childIndex, final int replyType) {
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.layout_comment_bottom_dialog, null);
        final EditText commentText = commentView.findViewById(R.id.circleEt);
        final TextView bt_comment = commentView.findViewById(R.id.sendIv);
        // replyType 1 puts the comment author's name in the hint; any other value uses the author
        // of the reply at childIndex.
        if (replyType == 1) {
            commentText.setHint("回复 " + commentBeanList.get(position).getUserName() + " 的评论:");
        } else {
            commentText.setHint("回复 " + commentBeanList.get(position).getReplys().get(childIndex).getUserName() + " 的评论:");
        }
        dialog.setContentView(commentView);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String replyContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(replyContent)) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("userToken", user.getUserToken());
                    param.put("newsId", newsId);
                    // Both branches send the parent comment's id; only replyUserId differs, being
                    // either the comment author or the reply author.
                    if (replyType == 1) {
                        //一级评论回复

                        param.put("commentId", commentBeanList.get(position).getCommentId());
                        param.put("replyUserId", commentBeanList.get(position).getUserId());
                        param.put("content", replyContent);
                    } else {
                        //二级评论回复
                        param.put("commentId", commentBeanList.get(position).getCommentId());
                        param.put("replyUserId", commentBeanList.get(position).getReplys().get(childIndex).getUserId());
                        param.put("content", replyContent);
                    }
                    Gson gson = new Gson();
                    String paramsStr = gson.toJson(param);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsStr);
                    // Saved before sending; getNewsReplyData reads it to know which comment the
                    // answer belongs to.
                    replyGroupPosition = position;
                    presenter.addNewsReply(requestBody);
                    dialog.dismiss();
                    // Keeps the group open so the new reply will be visible when it arrives.
                    expandableListView.expandGroup(position);
                } else {
                    Toast.makeText(NewsDetailActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as the comment dialog: more than two characters turn the send button
                // on.
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 2) {
                    bt_comment.setEnabled(true);
                } else {
                    bt_comment.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();
    }


    //监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches by view id: the edit field and the comment area both open the comment
            // dialog, and like and share each react to both their row and their icon.
            if (view.getId() == R.id.tv_edit_content) { //编辑评论

                showCommentDialogs();
            } else if (view.getId() == R.id.main_title) { //返回

                finish();
            } else if (view.getId() == R.id.cl_priase || view.getId() == R.id.iv_priase) {  // 点赞

                // The request follows the current state; isPraise itself changes only when
                // getNewsLikeData reports the result.
                if (isPraise) {
                    addNewsLikeRequest(2); // type=2取消赞
                } else {
                    addNewsLikeRequest(1); //  type=1点赞
                }

            } else if (view.getId() == R.id.cl_share || view.getId() == R.id.iv_share) {  //分享

                shareDialog();
            } else if (view.getId() == R.id.cl_comment) { // 评论


                showCommentDialogs();
            }
        }
    };

    //分享弹窗点击监听
    public BottomDialogFragment.ItemClickListener itemClickListener = new BottomDialogFragment.ItemClickListener() {
        @Override
        public void itemClick(int itemId) {
            // Both targets set isFriend before requesting, since getNewsShareData reads it when
            // the answer arrives; any other item id does nothing.
            if (itemId == R.id.ll_wx_moment) { //朋友圈
                isFriend = false;
                shareDialog.dismiss();
                getShareDataRequest();
            } else if (itemId == R.id.ll_wx_friend) { //微信好友
                isFriend = true;
                shareDialog.dismiss();
                getShareDataRequest();
            }
        }
    };


    /**
     * Header callback for when its web content finishes loading; nothing is done then.
     */
    private NewsDetailHeaderView.LoadWebListener loadWebListener = new NewsDetailHeaderView.LoadWebListener() {
        // 加载WebView完成
        @Override
        public void onLoadFinished() {
        }
    };

    //=============================================================================================================================================================
    // 接口回调


    @Override
    public void getNewsDetailData(NewsDetailResponseBean newsDetailResponseBean) {
        // Dismissed before the null check, so a null answer does not leave the spinner showing.
        progressDialog.dismiss();
        //从详情获取评论列表信息
        if (newsDetailResponseBean != null) {

            // The paging state for the first load more comes from the detail answer.
            START_ROW = newsDetailResponseBean.getStartRow();
            nodeTime = newsDetailResponseBean.getNodeTime();
            // isLike 1 means liked; any other value shows the unliked icon.
            if (newsDetailResponseBean.getNewsInfo().getIsLike() == 1) { //对应接口数据判断当前用户是否点赞这篇文章
                isPraise = true;
                ivPraise.setImageResource(R.mipmap.icon_news_praised);
            } else {
                isPraise = false;
                ivPraise.setImageResource(R.mipmap.icon_news_unpraise);
            }
            tvEditCommentCount.setText(newsDetailResponseBean.getNewsInfo().getCommentCount() + "");
            likeCount = newsDetailResponseBean.getNewsInfo().getLikeCount();
            tvPriaseCount.setText(likeCount + "");
            tvShareAcount.setText(newsDetailResponseBean.getNewsInfo().getShareCount() + "");
            // The list is replaced, not appended, so group positions now match the comments in
            // this answer.
            commentBeanList = newsDetailResponseBean.getNewsInfo().getComments();
            newsInfoBean = newsDetailResponseBean.getNewsInfo();
            // The header is added before initExpandableListView sets the adapter, so the article
            // is the list's first row, above the comments.
            expandableListView.addHeaderView(newsDetailHeaderView);
            newsDetailHeaderView.setDetail(newsInfoBean, loadWebListener);
            initExpandableListView(newsDetailResponseBean.getNewsInfo().getComments());
        }


    }


    @Override
    public void getNewsCommentPageData(NewsDetailCommentPageResponse newsDetailCommentPageResponse) {
        // The footer stops first, so a null answer ends the load more too.
        refresh_layout.finishLoadMore();
        //从详情分页获取评论列表信息
        // Without the detail there is no list yet, and the page is dropped.
        if (newsDetailCommentPageResponse != null && adapter != null) {
            // These values are what the next load more sends.
            START_ROW = newsDetailCommentPageResponse.getStartRow();
            nodeTime = newsDetailCommentPageResponse.getNodeTime();
            // Appends to the shared list, hands it to the adapter again, then reopens every group,
            // the new ones included.
            commentBeanList.addAll(newsDetailCommentPageResponse.getComments());
            adapter.setCommentData(commentBeanList);
            for (int i = 0; i < commentBeanList.size(); i++) {
                expandableListView.expandGroup(i);
            }
            // Paging ends only when an empty page comes with a non-zero start row; an empty page
            // with START_ROW 0 leaves load more on.
            if (START_ROW != 0 && newsDetailCommentPageResponse.getComments().size() == 0) {
                refresh_layout.finishLoadMoreWithNoMoreData();
            }

        }
    }


    @Override
    public void getNewsReplyPageData(NewsDetailReplyBean newsDetailReplyBean) {
        if (newsDetailReplyBean != null) {
            replyStartRow = newsDetailReplyBean.getStartRow();
            // An empty page at a non-zero start row marks the end: the row text changes and
            // limitRow keeps its old value.
            if (newsDetailReplyBean.getReplys().size() == 0 && replyStartRow != 0) {
                globalChildHolder.tv_more_reply.setText("已加载全部");
            } else {
                globalChildHolder.tv_more_reply.setText("查看更多回复");
                // The next more-replies tap on this comment continues from this start row.
                commentBeanList.get(globalGroupPosition).setLimitRow(replyStartRow);

                List<ReplyBean> newReplys = new ArrayList<>();
                // After a reply is posted, getNewsReplyData stores the replies shown before it for
                // that comment. Those are used once as the base list and then dropped; otherwise
                // the comment's own reply list is the base. Replies from this page are appended
                // after either.
                List<ReplyBean> base = insertSigleReplys.remove(commentBeanList.get(globalGroupPosition).getCommentId());
                if (base != null) {
                    newReplys.addAll(base);
                } else {
                    newReplys.addAll(commentBeanList.get(globalGroupPosition).getReplys());
                }
                newReplys.addAll(newsDetailReplyBean.getReplys());
                // Example: a comment shows replies A and B, the user posts C, then taps more and
                // gets D and E. The stored base [A, B] plus [D, E] gives [A, B, D, E], and the
                // base is removed, so a later page builds on the comment's own replies.
                adapter.addReplyList(newReplys, globalGroupPosition);

            }
        }
    }

    @Override
    public void getNewsLikeData(PraiseBean praiseBean) {
        if (praiseBean != null) {
            // Follows the result's isLike, not the request that was sent; the local count moves by
            // one, so 7 becomes 8 on like and 6 on unlike.
            if (praiseBean.getIsLike() == 1) {
                isPraise = true;
                likeCount += 1;
                tvPriaseCount.setText(likeCount + "");
                ivPraise.setImageResource(R.mipmap.icon_news_praised);
            } else {
                isPraise = false;
                likeCount -= 1;
                tvPriaseCount.setText(likeCount + "");
                ivPraise.setImageResource(R.mipmap.icon_news_unpraise);
            }
        }
    }

    @Override
    public void getNewsCommentData(CommentBean commentBean) {
        if (commentBean != null) {
            // The server's createTime is converted with TimeUtil's date format before the adapter
            // shows it.
            commentBean.setCreateTime(TimeUtil.date2TimeStamp(commentBean.getCreateTime(), TimeUtil.dateFormat));
            // adapter is created only in initExpandableListView, so this expects the detail to
            // have loaded first.
            adapter.addTheCommentData(commentBean);
            Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getNewsReplyData(NewsResponseRelayBean newsResponseRelayBean) {
        //二级评论回复数据
        if (newsResponseRelayBean != null) {
            List<ReplyBean> newReplys = new ArrayList<>();
            // Keeps the replies shown before the first local reply to this comment for its next
            // reply page (see getNewsReplyPageData). The new reply is shown at the end of the group
            // it was sent from, even if "more replies" was tapped in another group meanwhile.
            int commentId = commentBeanList.get(replyGroupPosition).getCommentId();
            // Only the first local reply to a comment stores a snapshot; later ones leave the
            // older base in place until a reply page uses it.
            if (!insertSigleReplys.containsKey(commentId)) {
                insertSigleReplys.put(commentId, new ArrayList<>(commentBeanList.get(replyGroupPosition).getReplys()));
            }
            newReplys.addAll(commentBeanList.get(replyGroupPosition).getReplys());
            // Copies the group's current replies and appends the new one, so [A, B] becomes [A, B,
            // C].
            newReplys.add(newsResponseRelayBean.getReply());
            adapter.addReplyList(newReplys, replyGroupPosition);
        }
    }

    @Override
    public void getNewsShareData(NewsShareBean newsShareBean) {
        if (newsShareBean != null) {
            // isFriend from the last share choice picks the target; the link, title, description
            // and icon come from the server answer.
            shareUtil.shareH5(newsShareBean.getShareUrl(), newsShareBean.getShareTile(), newsShareBean.getShareDesc(), newsShareBean.getShareIcon(), isFriend, null);

        }
    }


    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
    }


    //=====================================================================销毁方法======================================================================
    @Override
    protected void onDestroy() {
        //释放内存
        if (newsDetailHeaderView != null) {
            // The header's WebView is destroyed and its reference cleared before the activity is
            // torn down.
            newsDetailHeaderView.mWvContent.destroy();
            newsDetailHeaderView.mWvContent = null;
        }
        super.onDestroy();
        if (presenter != null) {
            // Runs after super.onDestroy and ends the subscriptions the presenter holds for this
            // view.
            presenter.unSubscribe();
        }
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
        // Opens the login screen when the presenter asks for it.
        startActivity(LoginActivity.class);
    }
}
