/*
 * Shows a collection post with its comments and nested replies, and lets the signed-in user like
 * it, comment on it and reply. onAttach reads the post and the paging cursor (startRow and
 * nodeTime) from the arguments and creates the presenter. initData then fills the counters, sets
 * the post header and shows the embedded comments before asking for the next comment page.
 * Requests go out through the presenter as JSON bodies, and results come back through the
 * contract's View callbacks, which update the shared commentBeanList and the adapter. Group and
 * child positions from taps are kept in fields so those asynchronous callbacks know which comment
 * to update.
 */
package com.mivano.ancientporcelain.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.response.CollectionDetailResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailCommentPageResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailReplyBean;
import com.mivano.ancientporcelain.api.response.PraiseBean;
import com.mivano.ancientporcelain.base.mvp.BaseLazyFragment;
import com.mivano.ancientporcelain.contract.ICollectionDetailContract;
import com.mivano.ancientporcelain.model.CollectionDetailBean;
import com.mivano.ancientporcelain.model.CommentBean;
import com.mivano.ancientporcelain.model.NewsInfoBean;
import com.mivano.ancientporcelain.model.ReplyBean;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.CollectionDetailPresenter;
import com.mivano.ancientporcelain.ui.adapter.CommentExpandAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.TimeUtil;
import com.mivano.ancientporcelain.widget.CollectionDetailHeaderView;
import com.mivano.ancientporcelain.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 帖子详情
 */
public class CollectionDetailFragment extends BaseLazyFragment implements ICollectionDetailContract.View {

    private static final String TAG = "NewsDetailActivity";

    private ExpandableListView expandableListView;
    private CollectionDetailHeaderView collectionDetailHeaderView;
    /**
     * Backing list of comment groups; after initData it is the post's own comment list, the one
     * handed to the adapter, and comment pages are appended to it in place.
     */
    private List<CommentBean> commentBeanList;
    private NewsInfoBean newsInfoBean;
    /**
     * The post being shown, taken from the "collectionInfo" argument; its id goes into every like,
     * comment and reply request.
     */
    CollectionDetailBean collectionDetailBean;

    private ImageView ivPraise, ivShare;
    private TextView tvEditCommentCount, tvPriaseCount, tvShareAcount;
    private View clShare, clPriase, clComment, cl_edit_comment;
    private CommentExpandAdapter adapter;
    private BottomSheetDialog dialog;
    /**
     * Row holder whose "more replies" control was tapped last; getCollectionReplyPageData writes
     * the load status into its text.
     */
    private CommentExpandAdapter.ChildHolder globalChildHolder;
    /**
     * Group of the last tapped comment, reply or "more replies" control; reply paging reads and
     * updates this group.
     */
    private int globalGroupPosition;
    // The group of the reply last sent, for getCollectionReplyData.
    private int replyGroupPosition;
    /**
     * Current like state; it decides whether a tap on the like control sends likeType 2 (when
     * liked) or 1 (otherwise).
     */
    private boolean isPraise = false;
    /**
     * Start row returned by the last reply-page response, stored back into the comment as its
     * limitRow.
     */
    private int replyStartRow;
    /**
     * Local like count, shifted by one on each like result rather than read again from the server.
     */
    private int likeCount;
    /**
     * Signed-in user loaded from shared preferences in initData; its token goes into every
     * request, and its id blocks replying to one's own comments or replies.
     */
    private UserBean user;
    private TextView bt_comment;
    private SmartRefreshLayout refresh_layout;
    private ProgressDialog progressDialog;

    private ICollectionDetailContract.Presenter presenter;
    // Per comment id: the replies shown before the first reply posted locally.
    private Map<Integer, List<ReplyBean>> insertSigleReplys;
    /**
     * Time cursor for comment paging, sent with START_ROW and replaced by each page response, so
     * later pages line up with earlier ones.
     */
    private String nodeTime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // The fragment needs an arguments bundle holding a serialized "collectionInfo", plus
        // "nodeTime" and "startRow" as the first paging cursor.
        collectionDetailBean = (CollectionDetailBean) bundle.getSerializable("collectionInfo");
        nodeTime = bundle.getString("nodeTime");
        START_ROW = bundle.getInt("startRow");
        // The presenter is created and subscribed on attach, before the view is built, and
        // unsubscribed in onDestroy.
        presenter = new CollectionDetailPresenter(this);
        presenter.subscribe();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_collection_detail;
    }

    @Override
    public void initView(View view) {
        expandableListView = view.findViewById(R.id.detail_page_lv_comment);
        collectionDetailHeaderView = new CollectionDetailHeaderView(getContext());
        commentBeanList = new ArrayList<>();

        ivPraise = view.findViewById(R.id.iv_priase);
        ivShare = view.findViewById(R.id.iv_share);
        tvEditCommentCount = view.findViewById(R.id.tv_edit_comment_count);
        tvShareAcount = view.findViewById(R.id.tv_share_acount);
        tvPriaseCount = view.findViewById(R.id.tv_priase_count);
        clShare = view.findViewById(R.id.cl_share);
        clPriase = view.findViewById(R.id.cl_priase);
        clComment = view.findViewById(R.id.cl_comment);
        // The share control is hidden here, though initData still fills its count.
        clShare.setVisibility(View.GONE);
        bt_comment = view.findViewById(R.id.tv_edit_content);
        cl_edit_comment = view.findViewById(R.id.cl_edit_comment);
        refresh_layout = view.findViewById(R.id.smart_refresh);
        // Only load-more at the bottom is used, to page in further comments.
        refresh_layout.setEnableRefresh(false);  //禁止刷新
    }

    @Override
    public void initListener() {
        bt_comment.setOnClickListener(onClickListener);
        ivPraise.setOnClickListener(onClickListener);
        clPriase.setOnClickListener(onClickListener);
        clComment.setOnClickListener(onClickListener);
        cl_edit_comment.setOnClickListener(onClickListener);
        //上拉加载更多评论
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one received, using the START_ROW and nodeTime
                // that getCollectionCommentPageData stored.
                presenter.getCollectionCommentPage(user.getUserToken(), collectionDetailBean.getCollectionId(), START_ROW, PAGE_SIZE, nodeTime);
            }
        });

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The comment entry text, the comment count block and the edit bar all open the same
            // new-comment dialog.
            if (v.getId() == R.id.tv_edit_content) {
                showCommentDialogs();
            } else if (v.getId() == R.id.cl_priase || v.getId() == R.id.iv_priase) {
                // Only the request is sent here; the icon and count change when
                // getCollectionLikeData receives the server's result.
                if (isPraise) {
                    addCollectionLikeRequest(2);
                } else {
                    addCollectionLikeRequest(1);
                }
            } else if (v.getId() == R.id.cl_comment) {
                showCommentDialogs();
            } else if (v.getId() == R.id.cl_edit_comment) {
                showCommentDialogs();
            }
        }
    };

    private CommentExpandAdapter.ChildOnItemViewClickListener childOnItemViewClickListener = new CommentExpandAdapter.ChildOnItemViewClickListener() {
        @Override
        public void onItemViewClick(CommentExpandAdapter.ChildHolder childHolder, int groupPosition, int childPosition) {
            // A posted reply goes to the group it was sent from (replyGroupPosition), not to
            // globalGroupPosition.
            globalGroupPosition = groupPosition;
            //回复跟自己的不允许点击
            if (user.getUserId() != commentBeanList.get(groupPosition).getReplys().get(childPosition).getUserId()) {
                showReplyDialog(groupPosition, childPosition, 2);
            }
        }

        @Override
        public void onItemMoreViewClick(CommentExpandAdapter.ChildHolder childHolder, int groupPosition, int childPosition) {
            // Stored so the asynchronous reply-page callback can update this row's "more replies"
            // text and this group's replies.
            globalChildHolder = childHolder;
            globalGroupPosition = groupPosition;
            getCollectionReplyPageRequest(commentBeanList.get(groupPosition).getCommentId());
        }
    };



    /**
     * 获取帖子评论回复分页
     *
     * @param commentId
     */
    private void getCollectionReplyPageRequest(int commentId) {
        // The comment's limitRow is the paging offset; getCollectionReplyPageData writes the next
        // start row back into it, so each tap fetches the following page.
        presenter.getCollectionReplyPage(user.getUserToken(), commentId, commentBeanList.get(globalGroupPosition).getLimitRow(), PAGE_SIZE);

    }

    /**
     * 添加帖子点赞
     *
     * @param likeType
     */
    private void addCollectionLikeRequest(int likeType) {
        // The body is a JSON object with userToken, collectionId and likeType, sent with the
        // application/json UTF-8 media type.
        Map<String, Object> map = new HashMap<>();
        map.put("userToken", user.getUserToken());
        map.put("collectionId", collectionDetailBean.getCollectionId());
        map.put("likeType", likeType);
        Gson gson = new Gson();
        String params = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        presenter.addCollectionLike(body);
    }

    @Override
    public void initData() {
        // Snapshots of replies start empty on each data load.
        insertSigleReplys = new HashMap<>();
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        // isLike equal to 1 shows the liked state; any other value shows the unliked one.
        if (collectionDetailBean.getIsLike() == 1) {
            isPraise = true;
            ivPraise.setImageResource(R.mipmap.icon_news_praised);
        } else {
            isPraise = false;
            ivPraise.setImageResource(R.mipmap.icon_news_unpraise);
        }
        tvEditCommentCount.setText(collectionDetailBean.getCommentCount() + "");
        likeCount = collectionDetailBean.getLikeCount();
        tvPriaseCount.setText(likeCount + "");
        tvShareAcount.setText(collectionDetailBean.getShareCount() + "");

        // Replaces the empty list made in initView with the post's own comment list, to which
        // paged comments are later appended.
        commentBeanList = collectionDetailBean.getComments();

        collectionDetailHeaderView.setDetail(collectionDetailBean);
        // The post body is added as a list header, so it scrolls together with the comments.
        expandableListView.addHeaderView(collectionDetailHeaderView);
        //ExpandableListView分组列表展开
        initExpandableListView(commentBeanList);

        //获取帖子评论分页
        presenter.getCollectionCommentPage(user.getUserToken(), collectionDetailBean.getCollectionId(), START_ROW, PAGE_SIZE, nodeTime);
    }

    @Override
    public void onLazyLoad() {

    }

    private void initExpandableListView(final List<CommentBean> commentList) {
        // Removes the default expand arrow, since groups are kept open and group taps are used for
        // replying.
        expandableListView.setGroupIndicator(null);
        adapter = new CommentExpandAdapter(getContext());
        adapter.setCommentData(commentList);

        expandableListView.setAdapter(adapter);
        adapter.setOnItemViewClickLister(childOnItemViewClickListener);
        // Every group is expanded, so all loaded replies are visible from the start.
        for (int i = 0; i < commentList.size(); i++) {
            expandableListView.expandGroup(i);
        }

        //一级评点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                globalGroupPosition = groupPosition;
                //回复跟自己的不允许点击
                if (user.getUserId() != commentList.get(groupPosition).getUserId()) {
                    showReplyDialog(groupPosition, 0, 1);
                }

                // Returning true consumes the click, so tapping a comment never collapses or
                // expands its group.
                return true;
            }
        });

        //二级评论点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Returning false leaves child clicks to the default handling; replies are handled
                // through the adapter's own listener.
                return false;
            }
        });

        //展开监听器
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

    }


    /**
     * 发表帖子评论
     */
    private void showCommentDialogs() {
        // A new dialog is built on each call and stored in the shared dialog field, replacing the
        // one from any earlier call.
        dialog = new BottomSheetDialog(getContext());
        final View commentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_bottom_dialog, null);
        final EditText commentText = commentView.findViewById(R.id.circleEt);
        final TextView bt_comment = commentView.findViewById(R.id.sendIv);

        dialog.setContentView(commentView);
        commentText.requestFocus();
        //弹窗初始高度设为评论布局的完整高度
        final View parent = (View) commentView.getParent();
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) is an UNSPECIFIED measure, giving the layout's natural height, which
        // becomes the peek height so the whole input shows at once.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is checked again here because the send control's enabled state
                // counts untrimmed length.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("userToken", user.getUserToken());
                    map.put("collectionId", collectionDetailBean.getCollectionId());
                    map.put("content", commentContent);
                    Gson gson = new Gson();
                    String params = gson.toJson(map);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
                    presenter.addCollectionComment(body);
                    // The dialog closes at once; the new comment appears only when
                    // getCollectionCommentData gets the result.
                    dialog.dismiss();
                } else {
                    Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });

        commentText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only for more than two characters: "ab" leaves it disabled and
                // "abc" enables it. The count includes spaces, so three spaces enable it, but the
                // click handler then rejects the empty trimmed text.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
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
     * 发表帖子回复
     */
    private void showReplyDialog(final int position, final int childPosition, final int replyType) {
        dialog = new BottomSheetDialog(getContext());
        final View commentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_bottom_dialog, null);
        final EditText commentText = commentView.findViewById(R.id.circleEt);
        final TextView bt_comment = commentView.findViewById(R.id.sendIv);
        // replyType 1 answers the top-level comment of the group; any other value answers the
        // reply at childPosition in that group.
        if (replyType == 1) {
            commentText.setHint("回复 " + commentBeanList.get(position).getUserName() + " 的评论:");
        } else {
            commentText.setHint("回复 " + commentBeanList.get(position).getReplys().get(childPosition).getUserName() + " 的评论:");
        }
        dialog.setContentView(commentView);

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replyContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(replyContent)) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("userToken", user.getUserToken());
                    params.put("collectionId", collectionDetailBean.getCollectionId());
                    // Both types send the group comment's id; they differ only in replyUserId,
                    // which is the comment author for type 1 and the reply author otherwise.
                    if (replyType == 1) {
                        params.put("commentId", commentBeanList.get(position).getCommentId());
                        params.put("replyUserId", commentBeanList.get(position).getUserId());
                        params.put("content", replyContent);
                    } else {
                        params.put("commentId", commentBeanList.get(position).getCommentId());
                        params.put("replyUserId", commentBeanList.get(position).getReplys().get(childPosition).getUserId());
                        params.put("content", replyContent);
                    }

                    Gson gson = new Gson();
                    String paramsStr = gson.toJson(params);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsStr);
                    // Overwritten on each send, so if a second reply is sent before the first
                    // result arrives, both results are added to the later send's group.
                    replyGroupPosition = position;
                    presenter.addCollectionReply(body);
                    dialog.dismiss();
                    // Expands the group so it is open when the returned reply is added.
                    expandableListView.expandGroup(position);
                } else {
                    Toast.makeText(getContext(), "回复内容不能为空", Toast.LENGTH_SHORT).show();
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
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.show();

    }


    /**
     * Does nothing; the screen is filled from the "collectionInfo" argument instead.
     */
    @Override
    public void setData(CollectionDetailResponse collectionDetailResponse) {

    }

    @Override
    public void getCollectionCommentPageData(NewsDetailCommentPageResponse newsDetailCommentPageResponse) {
        if (newsDetailCommentPageResponse != null) {
            // Saves the server's cursor for the next load-more call.
            START_ROW = newsDetailCommentPageResponse.getStartRow();
            nodeTime = newsDetailCommentPageResponse.getNodeTime();
            // Appends to the list the adapter already shows, then passes it to the adapter again
            // so the new groups appear.
            commentBeanList.addAll(newsDetailCommentPageResponse.getComments());
            adapter.setCommentData(commentBeanList);
            // Newly added groups must be expanded as well, like those shown at start.
            for (int i = 0; i < commentBeanList.size(); i++) {
                expandableListView.expandGroup(i);
            }
            refresh_layout.finishLoadMore();
            // An empty page ends paging only when START_ROW is non-zero. For example, startRow 20
            // with 0 comments stops load-more, while startRow 0 with 0 comments leaves it enabled.
            if (START_ROW != 0 && newsDetailCommentPageResponse.getComments().size() == 0) {
                refresh_layout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void getCollectionReplyPageData(NewsDetailReplyBean newsDetailReplyBean) {
        if (newsDetailReplyBean != null) {
            replyStartRow = newsDetailReplyBean.getStartRow();
            // An empty page with a non-zero start row means all replies are loaded; only the text
            // changes, and the comment's limitRow keeps its old value.
            if (newsDetailReplyBean.getReplys().size() == 0 && replyStartRow != 0) {
                globalChildHolder.tv_more_reply.setText("已加载全部");
            } else {
                globalChildHolder.tv_more_reply.setText("查看更多回复");
                // The next "more replies" tap for this comment will ask from this row.
                commentBeanList.get(globalGroupPosition).setLimitRow(replyStartRow);
                List<ReplyBean> newReplys = new ArrayList<>();
                // After local inserts, the list restarts from the replies this comment held before
                // the first of them, followed by the fetched page. The locally added replies are not
                // carried over, and the snapshot is dropped for the next use.
                List<ReplyBean> base = insertSigleReplys.remove(commentBeanList.get(globalGroupPosition).getCommentId());
                if (base != null) {
                    newReplys.addAll(base);
                } else {
                    newReplys.addAll(commentBeanList.get(globalGroupPosition).getReplys());
                }
                // The fetched page goes after the base list; for example, a base of 3 replies plus
                // a page of 10 gives 13 rows passed to addReplyList for the group.
                newReplys.addAll(newsDetailReplyBean.getReplys());
                adapter.addReplyList(newReplys, globalGroupPosition);
            }
        }
    }

    @Override
    public void getCollectionLikeData(PraiseBean praiseBean) {
        if (praiseBean != null) {
            // The server's isLike, not the request sent, decides the direction: 1 raises the count
            // by one (5 becomes 6), and any other value lowers it by one.
            if (praiseBean.getIsLike() == 1) {
                isPraise = true;
                likeCount = likeCount + 1;
                tvPriaseCount.setText(likeCount + "");
                ivPraise.setImageResource(R.mipmap.icon_news_praised);
            } else {
                isPraise = false;
                likeCount = likeCount - 1;
                tvPriaseCount.setText(likeCount + "");
                ivPraise.setImageResource(R.mipmap.icon_news_unpraise);
            }
        }
    }

    @Override
    public void getCollectionCommentData(CommentBean commentBean) {
        if (commentBean != null) {
            // createTime is converted with TimeUtil.date2TimeStamp using TimeUtil.dateFormat
            // before the adapter shows the comment.
            commentBean.setCreateTime(TimeUtil.date2TimeStamp(commentBean.getCreateTime(), TimeUtil.dateFormat));
            adapter.addTheCommentData(commentBean);
            Toast.makeText(getContext(), "评论成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getCollectionReplyData(ReplyBean replyBean) {
        if (replyBean != null) {
            //只添加1条新的回复
            List<ReplyBean> newReplys = new ArrayList<>();
            // Snapshot of the comment's replies before its first new one, used by the next
            // reply-page load for this comment. The group is the one the reply was sent from, even
            // if "more replies" was tapped in another group meanwhile.
            int commentId = commentBeanList.get(replyGroupPosition).getCommentId();
            // The containsKey check keeps the first snapshot: if a group holding 3 replies gets
            // two new replies, the snapshot still holds those 3.
            if (!insertSigleReplys.containsKey(commentId)) {
                insertSigleReplys.put(commentId, new ArrayList<>(commentBeanList.get(replyGroupPosition).getReplys()));
            }
            // The list passed on is built fresh from the group's current replies plus the returned
            // one; the comment's own list is not changed here.
            newReplys.addAll(commentBeanList.get(replyGroupPosition).getReplys());
            newReplys.add(replyBean);
            adapter.addReplyList(newReplys, replyGroupPosition);
        }
    }

    /**
     * The loading and error callbacks do nothing, so a failed request leaves the screen as it was
     * and shows no message.
     */
    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void navigateToLogin() {
        // Called when the presenter needs the user to sign in; it opens the login screen.
        startActivity(LoginActivity.class);
    }
}
