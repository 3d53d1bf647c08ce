/*
 * Binds comments into RecyclerView rows through the quick-adapter base. Each row shows the avatar,
 * name, content and a relative time, and gets its own nested RecyclerView. That nested list shows
 * the comment's replies through a freshly created ReplyCommentAdapter. The replyCommentAdapter
 * field only holds the adapter created for the most recently bound row.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.CommentBean;
import com.mivano.ancientporcelain.model.ReplyBean;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.utils.TimeUtil;

import java.util.List;

/**
 * 评论的适配器
 */
public class NewsCommentAdapter extends BaseQuickAdapter<CommentBean,BaseViewHolder>{
    private ReplyCommentAdapter replyCommentAdapter;
    public NewsCommentAdapter(int layoutResId, @Nullable List<CommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        ImageLoaderUtil.getInstance().loadCircleImage(mContext,item.getAvatar(),helper.getView(R.id.comment_item_logo));
        helper.setText(R.id.comment_item_userName,item.getUserName());
        helper.setText(R.id.comment_item_content,item.getContent());
        // createTime is parsed as a decimal long, formatted with TimeUtil.dateFormat, then turned
        // into relative text. A non-numeric value makes parseLong throw NumberFormatException.
        helper.setText(R.id.comment_item_time, TimeUtil.formatSomeAgo(TimeUtil.formatData(TimeUtil.dateFormat, Long.parseLong(item.getCreateTime()))));

        RecyclerView rvReply = helper.getView(R.id.rv_reply);
        // Runs on every bind, so a recycled row gets a new layout manager and adapter for the
        // current comment's replies instead of keeping the previous comment's.
        initRecycleView(rvReply,item.getReplys());
    }

    private void initRecycleView(RecyclerView rvReply, List<ReplyBean> replyBeans) {
        /*
        构建一个线性布局
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvReply.setLayoutManager(linearLayoutManager);
        // The nested adapter receives the comment's reply list object directly and uses the
        // comment_reply_item_layout1 row layout.
        replyCommentAdapter = new ReplyCommentAdapter(R.layout.comment_reply_item_layout1, replyBeans);
        rvReply.setAdapter(replyCommentAdapter);
        replyCommentAdapter.notifyDataSetChanged();
    }
}
