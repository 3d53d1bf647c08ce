/*
 * Drives a two-level expandable list in which each group is a comment and each child is one of
 * that comment's replies. Group rows show the avatar, name, relative time and text. A child row is
 * one spannable line: the replier's clickable name, an optional " 回复 " plus the target's clickable
 * name, a colon and the underlined content. A movement method decides whether a tap is forwarded
 * to the row listener. Callers set the comment list first; afterwards they can prepend a comment,
 * append a reply or replace a comment's replies, and each of these calls notifyDataSetChanged.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.bean.ReplyDetailBean;
import com.mivano.ancientporcelain.model.CommentBean;
import com.mivano.ancientporcelain.model.ReplyBean;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.utils.TimeUtil;
import com.mivano.ancientporcelain.widget.spannable.CircleMovementMethod;
import com.mivano.ancientporcelain.widget.spannable.NameClickListener;
import com.mivano.ancientporcelain.widget.spannable.NameClickable;

import java.util.ArrayList;
import java.util.List;

public class CommentExpandAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "CommentExpandAdapter";
    private Context context;
    private List<ReplyDetailBean> replyBeanList;
    private List<CommentBean> commentBeanList;
    /**
     * Receives taps on a reply line and on its "more replies" label. It is called without a null
     * check, so it must be set before child rows can be tapped.
     */
    private ChildOnItemViewClickListener clickLister;
    private int pageIndex = 1;

    boolean isLike = false;

    public CommentExpandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself. addTheCommentData and the reply methods modify this same
     * list, so it must support add.
     */
    public void setCommentData(List<CommentBean> commentBeanList) {
        this.commentBeanList = commentBeanList;
        notifyDataSetChanged();
    }

    public void setOnItemViewClickLister(ChildOnItemViewClickListener clickLister) {
        this.clickLister = clickLister;
    }

    @Override
    public int getGroupCount() {
        return commentBeanList == null ? 0 : commentBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A comment whose reply list is null has zero children, so it expands to nothing.
        int childCount = 0;

        if (commentBeanList.get(groupPosition).getReplys() == null) {
            return 0;
        }
        if (commentBeanList.get(groupPosition).getReplys().size() > 0)
            childCount = commentBeanList.get(groupPosition).getReplys().size();

        return childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return commentBeanList.get(groupPosition).getReplys().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the comment's own id, which fits hasStableIds returning true. Two
        // comments with the same id would therefore share one group id.
        return commentBeanList.get(groupPosition).getCommentId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are built by the base class from the group and child positions, so they follow
        // positions, not the identity of a reply.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // With stable ids, the list can match expanded groups by id after notifyDataSetChanged,
        // including when addTheCommentData shifts positions.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup viewGroup) {
        GroupHolder groupHolder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row's XML layout
            // parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, viewGroup, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        ImageLoaderUtil.getInstance().loadCircleImage(context, commentBeanList.get(groupPosition).getAvatar(),
                groupHolder.logo);
        groupHolder.tv_name.setText(commentBeanList.get(groupPosition).getUserName());
        // createTime must hold a decimal long; anything else makes Long.parseLong throw
        // NumberFormatException while the row is being bound.
        groupHolder.tv_time.setText(TimeUtil.formatSomeAgo(TimeUtil.
                getfriendlyTime(Long.parseLong(commentBeanList.get(groupPosition).getCreateTime()))));
        groupHolder.tv_content.setText(commentBeanList.get(groupPosition).getContent());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup viewGroup) {

        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_reply_item_layout, viewGroup, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // This final copy exists because childHolder is assigned in two branches, while the
        // anonymous listeners below need a final reference to capture.
        final ChildHolder childHolder1 = childHolder;

        //设置回复分割线的显示隐藏
        if(childPosition == commentBeanList.get(groupPosition).getReplys().size()-1){
            childHolder1.v_bottom_split_line.setVisibility(View.VISIBLE);
        }else {
            childHolder1.v_bottom_split_line.setVisibility(View.GONE);
        }

        //回复不少于3条时，在最后一条显示“更多回复”
        if(commentBeanList.get(groupPosition).getReplys().size()<3){
            childHolder1.tv_more_reply.setVisibility(View.GONE);
        }else {
            // With 3 replies, only child 2 (3 - 1) shows the label; with 2 replies, the outer
            // branch hides it on every child.
            if(childPosition == commentBeanList.get(groupPosition).getReplys().size()-1){
                childHolder1.tv_more_reply.setVisibility(View.VISIBLE);
            }else {
                childHolder1.tv_more_reply.setVisibility(View.GONE);
            }

        }

        String name = commentBeanList.get(groupPosition).getReplys().get(childPosition).getUserName();
        String toReplyName = "";
        // A reply user id of -1 leaves the target name empty, so the " 回复 " segment and the second
        // clickable name are skipped.
        if (commentBeanList.get(groupPosition).getReplys().get(childPosition).getReplyUserId()!= -1) {
            toReplyName = commentBeanList.get(groupPosition).getReplys().get(childPosition).getReplyUserName();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The replier's name becomes a clickable span carrying their user id as a string, with
        // position 0. The reply target below uses position 1.
        builder.append(setClickableSpan(name, ""+commentBeanList.get(groupPosition).getReplys().get(childPosition).getUserId(), 0));

        // 回复文字以及回复人的名字是可选的
        if(!TextUtils.isEmpty(toReplyName)) {
            builder.append(" 回复 ");
            // For the reply target, the second argument is the target's user id.
            builder.append(setClickableSpan(toReplyName,
                    ""+commentBeanList.get(groupPosition).getReplys().get(childPosition).getReplyUserId(), 1));
        }
        // The colon is always appended, giving "A 回复 B: text" when there is a target and "A: text"
        // when there is none.
        builder.append(": ");

        //评论内容
        String contentBodyStr = commentBeanList.get(groupPosition).getReplys().get(childPosition).getContent();
        SpannableString contentSpanText = new SpannableString(contentBodyStr);
        // The underline spans the whole content; empty content yields a zero-length span.
        contentSpanText.setSpan(new UnderlineSpan(), 0, contentSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(contentSpanText);

        // A new instance is created on each bind. The row listener forwards only when this same
        // instance's isPassToTv() returns true, so the instance set as movement method must be the
        // one the listener captures.
        final CircleMovementMethod circleMovementMethod = new CircleMovementMethod(
                R.color.transparent, R.color.color_D7D7D7);
        childHolder1.tv_name.setText(builder);
        childHolder1.tv_name.setMovementMethod(circleMovementMethod);
        // Listeners are reattached on every bind so that the captured positions match the row
        // currently shown in this recycled view.
        childHolder1.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleMovementMethod.isPassToTv()) {
                    clickLister.onItemViewClick(childHolder1, groupPosition, childPosition);
                }
            }
        });

        childHolder1.tv_more_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the label is visible, childPosition is always the last reply of that
                // comment, given the visibility rule above.
                clickLister.onItemMoreViewClick(childHolder1, groupPosition, childPosition);
            }
        });

        return convertView;
    }

    @NonNull
    private SpannableString setClickableSpan(String textStr, String userId, int position) {
        SpannableString subjectSpanText = new SpannableString(textStr);
        subjectSpanText.setSpan(new NameClickable(new NameClickListener(subjectSpanText, userId), position),
                0, subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child taps reach the list's child-click handling.
        return true;
    }

    private class GroupHolder {
        private ImageView logo;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
        private ImageView iv_like;

        private View v_bottom_split_line;

        public GroupHolder(View view) {
            logo = view.findViewById(R.id.comment_item_logo);
            tv_content = view.findViewById(R.id.comment_item_content);
            tv_name = view.findViewById(R.id.comment_item_userName);
            tv_time = view.findViewById(R.id.comment_item_time);
            iv_like = view.findViewById(R.id.comment_item_like);
            v_bottom_split_line = view.findViewById(R.id.v_bottom_split_line);
        }
    }

    /**
     * Public because ChildOnItemViewClickListener callbacks receive this holder and read its
     * views.
     */
    public class ChildHolder {
        public TextView tv_name;
        public TextView tv_content;
        public TextView tv_more_reply;

        private View v_bottom_split_line;

        public ChildHolder(View view) {
            tv_name = view.findViewById(R.id.reply_item_user);
            tv_more_reply = view.findViewById(R.id.tv_more_reply);
            v_bottom_split_line = view.findViewById(R.id.v_bottom_split_line);
        }
    }

    /**
     * Inserts at index 0, so the new comment becomes the first group and every existing group
     * position shifts up by one. A null argument throws IllegalArgumentException.
     */
    public void addTheCommentData(CommentBean commentDetailBean) {
        if (commentDetailBean == null) {
            throw new IllegalArgumentException("评论数据为空!");
        }
        commentBeanList.add(0, commentDetailBean);
        notifyDataSetChanged();
    }

    /**
     * Appends the reply to the end of that comment's replies, creating a one-element list when
     * there is none. An out-of-range groupPosition throws from List.get.
     */
    public void addTheReplyData(ReplyBean replyDetailBean, int groupPosition) {
        if (replyDetailBean == null) {
            throw new IllegalArgumentException("回复数据为空!");
        }
        if (commentBeanList.get(groupPosition).getReplys() != null) {
            commentBeanList.get(groupPosition).getReplys().add(replyDetailBean);
        } else {
            List<ReplyBean> replyList = new ArrayList<>();
            replyList.add(replyDetailBean);
            commentBeanList.get(groupPosition).setReplys(replyList);
        }
        notifyDataSetChanged();
    }

    /**
     * When the comment already has a reply list, it is cleared and refilled in place, so the same
     * list object stays attached. Otherwise the passed list itself becomes the comment's reply
     * list.
     */
    public void addReplyList(List<ReplyBean> replyBeanList, int groupPosition) {
        if (commentBeanList.get(groupPosition).getReplys() != null) {
            commentBeanList.get(groupPosition).getReplys().clear();
            commentBeanList.get(groupPosition).getReplys().addAll(replyBeanList);
        } else {
            commentBeanList.get(groupPosition).setReplys(replyBeanList);
        }
        notifyDataSetChanged();
    }

    /**
     * Both callbacks receive the tapped row's holder plus its group and child positions. The
     * "more" callback fires only from the label shown on the last reply.
     */
    public interface ChildOnItemViewClickListener {
        public void onItemViewClick(ChildHolder childHolder, int groupPosition, int childPosition);

        public void onItemMoreViewClick(ChildHolder childHolder, int groupPosition, int childPosition);
    }
}
