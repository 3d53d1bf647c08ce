/*
 * Shows one news video with its like, share and comment counts and a two-level list of comments
 * and their replies, and lets the user like, share, comment and reply. Each user action builds a
 * JSON body with Gson or passes ids to the presenter, and the results come back through the
 * INewsDetailContract.View callbacks, which update the counters and the CommentExpandAdapter.
 * getNewsDetailData must arrive first, because it sets commentBeanList, builds the adapter and
 * sets the START_ROW and nodeTime cursor that later comment pages continue from. Reply callbacks
 * find their group through globalGroupPosition or replyGroupPosition, which the click handlers
 * record before each request.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.mivano.ancientporcelain.widget.CustomDialog;
import com.mivano.ancientporcelain.widget.MyJzvdStd;
import com.mivano.ancientporcelain.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Acts as the view side of the news detail contract. The presenter calls the get...Data methods
 * with parsed responses and calls navigateToLogin when it needs a login.
 */
public class NewsVideoDetailActivity extends BaseActivity implements INewsDetailContract.View {

    private ImageView mainTitle;
    private TextView viewTitle;
    private TextView bt_comment;
    /**
     * Shown in initData before the detail request and dismissed when getNewsDetailData runs, even
     * when that response is null.
     */
    private ProgressDialog progressDialog;

    //点赞分享评论区域
    private ImageView ivPraise, ivShare;
    private TextView tvPriaseCount, tvShareAcount, tvEditCommentCount;
    private View clPriase, clComment, clShare;

    private ConstraintLayout cl_edit_comment;

    private SmartRefreshLayout refresh_layout;
    private ExpandableListView expandableListView;
    private CommentExpandAdapter adapter;
    private String nodeTime;
    /**
     * Selects the like request type, 1 to like and 2 to cancel. It is set only from server
     * answers, in getNewsDetailData and getNewsLikeData, and never on tap.
     */
    private boolean isPraise = false;
    /**
     * Falls back to -1 when the intent carries no "newsId" extra. That value is still sent in
     * every request.
     */
    private int newsId;
    /**
     * A local counter. It is seeded from the detail response and then moved by one for each like
     * response, without being read again from the server.
     */
    private int likeCount;
    private UserBean user;
    /**
     * Starts empty and is replaced by the server's list in getNewsDetailData. Group positions in
     * the adapter index into this list.
     */
    private List<CommentBean> commentBeanList;
    private INewsDetailContract.Presenter presenter;
    private BottomSheetDialog dialog;
    private NewsInfoBean newsInfoBean;
    private CustomDialog mDialog;
    private MyJzvdStd video_player;
    private ShareUtil shareUtil;
    /**
     * Holds the start row from the last reply page. The cursor sent with the next reply request is
     * the comment's own limitRow, which getNewsReplyPageData also updates.
     */
    private int replyStartRow = 0;
    /**
     * Set by the share dialog before the share request and read later, in getNewsShareData, when
     * the answer arrives. A second choice made before the first answer changes how both shares are
     * sent.
     */
    public boolean isFriend = false;
    // Per comment id: the replies shown before the first reply posted locally.
    private Map<Integer, List<ReplyBean>> insertSigleReplys;


    /**
     * 记录下当前点击回复数据所属的组位置
     */
    private int globalGroupPosition;
    // The group of the reply last sent, for getNewsReplyData.
    private int replyGroupPosition;
    /**
     * 记录下当前点击回复的子项数据
     */
    private CommentExpandAdapter.ChildHolder globalChildHolder;

    /**
     * Handles taps inside a reply row. A plain tap may open a reply-to-reply dialog, and the
     * "more" view loads the next page of replies for that comment.
     */
    private CommentExpandAdapter.ChildOnItemViewClickListener childOnItemViewClickListener = new CommentExpandAdapter.ChildOnItemViewClickListener() {
        @Override
        public void onItemViewClick(CommentExpandAdapter.ChildHolder holder, int groupPosition, int childPosition) {

            globalGroupPosition = groupPosition;
            // Tapping your own reply opens no dialog. globalGroupPosition is still updated.
            if (user.getUserId() != commentBeanList.get(groupPosition).getReplys().get(childPosition).getUserId()) {

                //该条评论不是自己的,可以进行回复
                showReplyDialog(groupPosition, childPosition, 2);

            }
        }

        @Override
        public void onItemMoreViewClick(CommentExpandAdapter.ChildHolder holder, int groupPosition, int childPosition) {

            // Keeps the tapped holder so that getNewsReplyPageData can later set its "more" label
            // to match the result.
            globalChildHolder = holder;
            globalGroupPosition = groupPosition;
            // getNewsReplyPageData appends the loaded page to the group in globalGroupPosition, so
            // that field must be set before this request.
            getNewsReplyPageRequest(groupPosition);

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // One listener serves every clickable view. The comment field, the comment area and
            // the edit-comment area all open the same new-comment dialog.
            if (v.getId() == R.id.tv_edit_content) {
                //评论弹窗
                showCommentDialogs();

            } else if (v.getId() == R.id.main_title) {

                finish();

            } else if (v.getId() == R.id.cl_priase || v.getId() == R.id.iv_priase) {

                // The icon and the count do not change here. They wait for getNewsLikeData, so a
                // failed request leaves the display unchanged.
                if (isPraise) {

                    //点赞按钮--取消点赞
                    addNewsLikeRequest(2);

                } else {

                    //点赞按钮--点赞
                    addNewsLikeRequest(1);
                }

            } else if (v.getId() == R.id.cl_share || v.getId() == R.id.iv_share) {

                //分享
                shareDialog();


            } else if (v.getId() == R.id.cl_comment) {

                //评论弹窗
                showCommentDialogs();

            } else if (v.getId() == R.id.cl_edit_comment) {

                //评论弹窗
                showCommentDialogs();

            }

        }
    };


    @Override
    public int getContentView() {
        return R.layout.activity_news_video_detail;
    }

    @Override
    public void initData() {

        insertSigleReplys = new HashMap<>();
        //初始化微信分享类
        shareUtil = new ShareUtil().initWxAPI(this);
        presenter = new NewsDetailPresenter(this);
        presenter.subscribe();
        // A missing extra gives -1, which is then used as the news id.
        newsId = getIntent().getIntExtra("newsId", -1);

        // Reads the stored user, with an empty UserBean as the default. Its token goes with every
        // request and its id decides which comments can be replied to.
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());

        commentBeanList = new ArrayList<>();
        newsInfoBean = new NewsInfoBean();
        progressDialog = new ProgressDialog(NewsVideoDetailActivity.this);
        progressDialog.show();

        // The detail response contains the first page of comments, and its start row and node time
        // seed the load-more cursor.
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
        cl_edit_comment.setOnClickListener(onClickListener);
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Sends the cursor saved by the last detail or comment page response. nodeTime is
                // passed with each page request.
                presenter.getNewsCommentPage(user.getUserToken(), newsId, START_ROW, PAGE_SIZE, nodeTime);

            }
        });
    }

    @Override
    public void initView() {

        mainTitle = findViewById(R.id.main_title);
        viewTitle = findViewById(R.id.title);
        ivPraise = findViewById(R.id.iv_priase);
        ivShare = findViewById(R.id.iv_share);
        clPriase = findViewById(R.id.cl_priase);
        clComment = findViewById(R.id.cl_comment);
        cl_edit_comment = findViewById(R.id.cl_edit_comment);
        clShare = findViewById(R.id.cl_share);
        tvEditCommentCount = findViewById(R.id.tv_edit_comment_count);
        tvShareAcount = findViewById(R.id.tv_share_acount);
        tvPriaseCount = findViewById(R.id.tv_priase_count);
        expandableListView = findViewById(R.id.detail_page_lv_comment);
        refresh_layout = findViewById(R.id.smart_refresh);
        viewTitle.setText(R.string.news_detail);
        video_player = findViewById(R.id.video_player);

        // Pull-to-refresh is off, so this layout only drives load-more at the bottom of the list.
        refresh_layout.setEnableRefresh(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Builds a new adapter on the given list and wires up click handling. getNewsDetailData calls
     * it with the same list it stores in commentBeanList, so later appends to that list are
     * appended to this one too.
     */
    private void initExpandableListView(final List<CommentBean> commentList) {

        // Passing null removes the default expand and collapse arrow from the groups.
        expandableListView.setGroupIndicator(null);
        //初始化适配器
        adapter = new CommentExpandAdapter(NewsVideoDetailActivity.this);
        adapter.setCommentData(commentList);
        expandableListView.setAdapter(adapter);
        //添加子内获得点击监听事件
        adapter.setOnItemViewClickLister(childOnItemViewClickListener);
        //该设置用于展开子项
        for (int i = 0; i < commentList.size(); i++) {
            expandableListView.expandGroup(i);
        }

        /**
         * groupPosition   点击的是第几个CommentBean
         * childPosition 点击的是 ReplyBean子项
         */

        /**
         * 点击评论文字回复对方
         */
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {


                globalGroupPosition = groupPosition;

                // Replies to a comment are offered only when someone other than the logged-in user
                // wrote it.
                if (user.getUserId() != commentList.get(groupPosition).getUserId()) {

                    //该条评论不是自己的,可以进行回复
                    showReplyDialog(groupPosition, 0, 1);
                }
                // Returning true consumes the group click, so tapping a comment never collapses
                // its replies, even when no dialog opens.
                return true;
            }
        });

        /**
         * 点击回复的子项之后的监听
         */
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                // Returning false leaves child clicks to the default handling. Reply taps are
                // handled by the adapter's own listener.
                return false;
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

    }

    /**
     * 请求子数据列表
     */
    private void getNewsReplyPageRequest(int groupPosition) {

        int commentId = commentBeanList.get(groupPosition).getCommentId();
        // limitRow is this comment's reply paging cursor. It starts at whatever the server sent
        // and is moved forward in getNewsReplyPageData after each page.
        int limitRow = commentBeanList.get(groupPosition).getLimitRow();
        presenter.getNewsReplyPage(user.getUserToken(), commentId, limitRow, PAGE_SIZE);

    }

    /**
     * Opens a bottom dialog with two share targets and a cancel button. Each target records
     * isFriend and then asks the server for the share data.
     */
    private void shareDialog() {

        View view = View.inflate(NewsVideoDetailActivity.this, R.layout.layout_share_dialog, null);
        LinearLayout llWxMoment = view.findViewById(R.id.ll_wx_moment);
        LinearLayout llWxFriend = view.findViewById(R.id.ll_wx_friend);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);

        // A new dialog is built on each call and stored in mDialog, which the cancel button
        // dismisses.
        mDialog = new CustomDialog(NewsVideoDetailActivity.this, view, R.style.Bottomdialog);
        llWxMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFriend = false;
                getShareDataRequest();
            }
        });

        llWxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFriend = true;
                getShareDataRequest();
            }

        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mDialog.show();
        }
    }

    private void getShareDataRequest() {
        //请求分享的数据接口
        Map<String, Object> map = new HashMap();
        map.put("userToken", user.getUserToken());
        map.put("newsId", newsId);
        Gson gson = new Gson();
        String params = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        presenter.addNewsShare(body);
    }

    private void addNewsLikeRequest(int likeType) {

        Map<String, Object> map = new HashMap();
        map.put("userToken", user.getUserToken());
        map.put("newsId", newsId);
        // likeType is 1 to like and 2 to cancel a like, as chosen from isPraise by the click
        // handler.
        map.put("likeType", likeType);
        Gson gson = new Gson();
        String params = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        presenter.addNewsLike(body);


    }

    /**
     * Opens a bottom sheet for a new top-level comment. The sheet is stored in the shared dialog
     * field, which its send button then dismisses.
     */
    private void showCommentDialogs() {

        dialog = new BottomSheetDialog(NewsVideoDetailActivity.this);

        View commentView = LayoutInflater.from(NewsVideoDetailActivity.this).inflate(R.layout.layout_comment_bottom_dialog, null);
        final EditText commentText = commentView.findViewById(R.id.circleEt);

        final TextView bt_comment = commentView.findViewById(R.id.sendIv);

        dialog.setContentView(commentView);

        // Gives the input focus as soon as the sheet opens, ready for typing.
        commentText.requestFocus();

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String commentContent = commentText.getText().toString().trim();

                // The check is made on trimmed text. Three spaces enable the send button through
                // the watcher below, but they still show the empty-content toast here.
                if (!TextUtils.isEmpty(commentContent)) {

                    //添加评论
                    Map<String, Object> map = new HashMap();
                    map.put("userToken", user.getUserToken());
                    map.put("newsId", newsId);
                    map.put("content", commentContent);
                    Gson gson = new Gson();
                    String params = gson.toJson(map);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
                    presenter.addNewsComment(body);

                    // Closes the sheet right after the request is sent. The new comment appears
                    // only when getNewsCommentData receives the server's answer.
                    dialog.dismiss();
                } else {
                    Toast.makeText(NewsVideoDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();

                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Uses the untrimmed length. For example, "ab" keeps send disabled and "abc"
                // enables it. Before any typing, the button keeps the state set by the layout.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {

                    bt_comment.setEnabled(true);
                } else {
                    bt_comment.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.show();
    }

    /**
     * 弹出回复框
     */
    private void showReplyDialog(int position, int childPosition, int replyType) {

        dialog = new BottomSheetDialog(NewsVideoDetailActivity.this);

        View commentView = LayoutInflater.from(NewsVideoDetailActivity.this).inflate(R.layout.layout_comment_bottom_dialog, null);

        final EditText commentText = commentView.findViewById(R.id.circleEt);

        final TextView bt_comment = commentView.findViewById(R.id.sendIv);

        if (replyType == 1) {

            // The hint names the person being answered, the comment author for type 1 and the
            // reply author otherwise.
            commentText.setHint("回复 " + commentBeanList.get(position).getUserName() + " " + "的评论:");

        } else {

            commentText.setHint("回复 " + commentBeanList.get(position).getReplys().get(childPosition).getUserName() + " " + "的评论:");
        }

        dialog.setContentView(commentView);

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String replyContent = commentText.getText().toString().trim();

                if (!TextUtils.isEmpty(replyContent)) {

                    //添加回复
                    Map<String, Object> params = new HashMap();
                    params.put("userToken", user.getUserToken());
                    params.put("newsId", newsId);
                    // Both branches send the parent comment's id. Only replyUserId differs, being
                    // the comment author or the reply author.
                    if (replyType == 1) {
                        //回复的是评论
                        params.put("commentId", commentBeanList.get(position).getCommentId());//评论Id
                        params.put("replyUserId", commentBeanList.get(position).getUserId());//评论人用户Id
                        params.put("content", replyContent);//回复内容
                    } else {
                        params.put("commentId", commentBeanList.get(position).getCommentId());//回复的是回复
                        params.put("replyUserId", commentBeanList.get(position).getReplys().get(childPosition).getUserId());
                        params.put("content", replyContent);//回复内容
                    }

                    Gson gson = new Gson();
                    String paramsStr = gson.toJson(params);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsStr);
                    //发起请求
                    replyGroupPosition = position;
                    presenter.addNewsReply(body);

                    dialog.dismiss();

                    //更新该评论展开显示
                    expandableListView.expandGroup(position);

                } else {
                    Toast.makeText(NewsVideoDetailActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();

                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s) && s.length() > 2) {

                    bt_comment.setEnabled(true);
                } else {
                    bt_comment.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.show();


    }

    @Override
    public void getNewsDetailData(NewsDetailResponseBean newsDetailResponseBean) {

        // Dismissed before the null check, so a failed load does not leave the spinner showing.
        progressDialog.dismiss();
        // With a null response nothing is built and adapter stays null, so later comment pages are
        // dropped by the check in getNewsCommentPageData.
        if (newsDetailResponseBean != null) {

            // START_ROW and nodeTime from this response are what the next load-more request sends.
            // Each comment page overwrites them again in getNewsCommentPageData.
            START_ROW = newsDetailResponseBean.getStartRow();
            nodeTime = newsDetailResponseBean.getNodeTime();

            NewsInfoBean newsInfoBean = newsDetailResponseBean.getNewsInfo();

            //是否点赞显示点赞图标
            if (newsInfoBean.getIsLike() == 1) {

                isPraise = true;
                ivPraise.setImageResource(R.mipmap.icon_news_praised);

            } else {
                isPraise = false;
                ivPraise.setImageResource(R.mipmap.icon_news_unpraise);
            }

            // Gives the player the video source and title. The cover image from image1 is then
            // loaded into the player's thumbnail with Glide.
            video_player.setUp(newsInfoBean.getVideo(), newsInfoBean.getTitle());
            Glide.with(this).load(newsInfoBean.getImage1()).into(video_player.thumbImageView);


            // Concatenating with an empty string turns each int count into text. A plain int
            // passed to setText would be read as a resource id.
            tvEditCommentCount.setText("" + newsDetailResponseBean.getNewsInfo().getCommentCount());
            likeCount = newsDetailResponseBean.getNewsInfo().getLikeCount();
            tvPriaseCount.setText("" + likeCount);
            tvShareAcount.setText("" + newsDetailResponseBean.getNewsInfo().getShareCount());

            // commentBeanList is replaced by the server's list. The same list is given to the
            // adapter in initExpandableListView, so positions in the adapter and in commentBeanList match.
            commentBeanList = newsDetailResponseBean.getNewsInfo().getComments();
            //初始化列表数据
            initExpandableListView(newsDetailResponseBean.getNewsInfo().getComments());
        }


    }

    @Override
    public void getNewsCommentPageData(NewsDetailCommentPageResponse newsDetailCommentPageResponse) {

        // The footer stops first, so a null answer ends the load more too.
        refresh_layout.finishLoadMore();
        // Without the detail there is no list yet, and the page is dropped.
        if (newsDetailCommentPageResponse != null && adapter != null) {
            START_ROW = newsDetailCommentPageResponse.getStartRow();
            nodeTime = newsDetailCommentPageResponse.getNodeTime();

            // Pages are appended to commentBeanList. After getNewsDetailData this is the list the adapter
            // received, so the adapter is handed the same growing list again.
            commentBeanList.addAll(newsDetailCommentPageResponse.getComments());
            adapter.setCommentData(commentBeanList);

            // Expands every group again, including those from the new page, because groups that
            // were added are not expanded automatically.
            for (int i = 0; i < commentBeanList.size(); i++) {
                expandableListView.expandGroup(i);
            }

            // Paging ends only when a non-zero start row comes back with an empty page. An empty
            // page with start row 0 leaves load-more enabled.
            if (START_ROW != 0 && newsDetailCommentPageResponse.getComments().size() == 0) {
                refresh_layout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * 请求回复列表数据
     */
    @Override
    public void getNewsReplyPageData(NewsDetailReplyBean newsDetailReplyBean) {

        // A null response leaves the label and the list unchanged.
        if (newsDetailReplyBean != null) {

            //下一页回复的起始行
            replyStartRow = newsDetailReplyBean.getStartRow();
            // An empty page with a non-zero start row means no further replies. Only the label
            // changes, and limitRow is not advanced.
            if (newsDetailReplyBean.getReplys().size() == 0 && replyStartRow != 0) {
                //全部加载完了
                globalChildHolder.tv_more_reply.setText("已加载全部");

            } else {
                //还没有加载完
                globalChildHolder.tv_more_reply.setText("查看更多回复");
                // Saves the new start row on the comment, so the next "more" tap asks for the page
                // after this one.
                commentBeanList.get(globalGroupPosition).setLimitRow(replyStartRow);
                List<ReplyBean> newReplys = new ArrayList<>();//临时变量

                // insertSigleReplys is only filled in getNewsReplyData, with the comment's replies
                // as they were before its first posted reply was added. When it holds this
                // comment, that snapshot becomes the base for this page instead of the group's
                // current list. It is then dropped, so it is used for one page only.
                List<ReplyBean> base = insertSigleReplys.remove(commentBeanList.get(globalGroupPosition).getCommentId());
                if (base != null) {
                    newReplys.addAll(base);
                } else {
                    newReplys.addAll(commentBeanList.get(globalGroupPosition).getReplys());//当前已有的回复

                }
                // Appends the new page after the base list, and the adapter is given the combined
                // list for this one group.
                newReplys.addAll(newsDetailReplyBean.getReplys());
                adapter.addReplyList(newReplys, globalGroupPosition);
            }
        }
    }

    @Override
    public void getNewsLikeData(PraiseBean praiseBean) {

        // A null answer changes neither the icon nor the counter.
        if (praiseBean != null) {
            //点赞或者取消点赞  likeCount条数同步更新
            if (praiseBean.getIsLike() == 1) {

                //点赞成功
                isPraise = true;
                // Moves the local count by one. For example, a count of 5 becomes 6 after a like
                // and goes back to 5 after a cancel.
                likeCount++;
                tvPriaseCount.setText("" + likeCount);
                ivPraise.setImageResource(R.mipmap.icon_news_praised);
            } else {
                //取消点赞
                isPraise = false;
                likeCount--;
                tvPriaseCount.setText("" + likeCount);
                ivPraise.setImageResource(R.mipmap.icon_news_unpraise);
            }

        }
    }

    @Override
    public void getNewsCommentData(CommentBean commentBean) {

        //评论成功
        if (commentBean != null) {

            // Converts the server's createTime with TimeUtil.dateFormat before the adapter shows
            // the new comment.
            commentBean.setCreateTime(TimeUtil.date2TimeStamp(commentBean.getCreateTime(), TimeUtil.dateFormat));

            //将评论添加到显示item中
            adapter.addTheCommentData(commentBean);
            // The toast appears only after the server has confirmed the comment, and not when the
            // dialog closed.
            Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void getNewsReplyData(NewsResponseRelayBean newsResponseRelayBean) {

        if (newsResponseRelayBean != null) {

            List<ReplyBean> newReplys = new ArrayList<>();//临时变量

            // The snapshot is taken once per comment, before its first new reply is appended, so
            // it never contains a reply posted here.
            int commentId = commentBeanList.get(replyGroupPosition).getCommentId();
            if (!insertSigleReplys.containsKey(commentId)) {
                // The snapshot copies the list, so the reply appended to the group below does not
                // appear in it.
                insertSigleReplys.put(commentId, new ArrayList<>(commentBeanList.get(replyGroupPosition).getReplys()));
            }
            newReplys.addAll(commentBeanList.get(replyGroupPosition).getReplys());//当前已有的回复
            // The group comes from replyGroupPosition, which was set when the reply was sent, so a
            // "more replies" tap in another group meanwhile doesn't move it. It is not taken from
            // the response.
            newReplys.add(newsResponseRelayBean.getReply());
            // The adapter is given the old replies plus the posted reply for this group, which
            // places the new reply at the end.
            adapter.addReplyList(newReplys, replyGroupPosition);

        }
    }

    @Override
    public void getNewsShareData(NewsShareBean newsShareBean) {

        if (newsShareBean != null) {

            // isFriend is the target chosen in shareDialog before the request and chooses between
            // the two share targets. The last argument is passed as null.
            shareUtil.shareH5(newsShareBean.getShareUrl(), newsShareBean.getShareTile(),
                    newsShareBean.getShareDesc(), newsShareBean.getShareIcon(), isFriend, null);

        }
    }

    /**
     * The contract requires this method, but this screen does nothing with it.
     */
    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the subscribe call in initData. The null check covers a destroy that happens
        // before initData has created the presenter.
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    /**
     * The loading, stop and error hooks are empty here. This screen shows its own progress dialog
     * and toasts instead.
     */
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
        // The presenter calls this when a request needs a login, and it opens the login screen
        // over this one.
        startActivity(LoginActivity.class);

    }

}
