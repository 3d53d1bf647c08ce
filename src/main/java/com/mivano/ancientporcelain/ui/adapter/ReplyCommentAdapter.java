/*
 * Renders each reply as one styled line: the author's name, then " 回复 " and the target user's name
 * when the reply targets another user, then ": " and the underlined reply text. Both names become
 * clickable spans built by setClickableSpan, each carrying its user id. A more-replies view is
 * shown only under the last row.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.ReplyBean;
import com.mivano.ancientporcelain.widget.spannable.NameClickListener;
import com.mivano.ancientporcelain.widget.spannable.NameClickable;

import java.util.List;

public class ReplyCommentAdapter extends BaseQuickAdapter<ReplyBean, BaseViewHolder> {

    public ReplyCommentAdapter(int layoutResId, @Nullable List<ReplyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyBean item) {

        // Only the row at the last data position shows tv_more_reply; every other row hides it
        // again, since a recycled row may still have it visible.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            helper.getView(R.id.tv_more_reply).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_more_reply).setVisibility(View.GONE);
        }
        String name = mData.get(helper.getAdapterPosition()).getUserName();
        String toReplyName = "";
        // A reply user id of -1 means there is no target, so toReplyName stays empty and the " 回复
        // " part is skipped. For example, author A replying to B with text t gives "A 回复 B: t";
        // without a target it gives "A: t".
        if (mData.get(helper.getAdapterPosition()).getReplyUserId() != -1) {
            toReplyName = mData.get(helper.getAdapterPosition()).getReplyUserName();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(setClickableSpan(name,"" + mData.get(helper.getAdapterPosition()).getUserId(), 0));
        if (!TextUtils.isEmpty(toReplyName)) {
            builder.append(" 回复 ");
            builder.append(setClickableSpan(toReplyName, "" + mData.get(helper.getAdapterPosition()).getReplyUserId(), 1));

        }
        builder.append(": ");
         String contentBodyStr = mData.get(helper.getAdapterPosition()).getContent();
        SpannableString contentSpanText = new SpannableString(contentBodyStr);
        contentSpanText.setSpan(new UnderlineSpan(), 0, contentSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(contentSpanText);
        ((TextView)helper.getView(R.id.reply_item_user)).setText(builder);
    }


    @NonNull
    private SpannableString setClickableSpan(String textStr, String userId, int position) {
        SpannableString subjectSpanText = new SpannableString(textStr);
        // The span covers the whole name; position is passed on to NameClickable, with 0 for the
        // author and 1 for the reply target.
        subjectSpanText.setSpan(new NameClickable(
                new NameClickListener(subjectSpanText, userId), position), 0,
                subjectSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }
}
