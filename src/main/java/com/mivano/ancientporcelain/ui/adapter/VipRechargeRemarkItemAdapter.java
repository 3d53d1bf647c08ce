/*
 * Shows a list of remark beans as title/content rows under a section heading, collapsed to the
 * first mCount rows until showMore is set. getItemCount decides how many rows exist, and
 * onBindViewHolder fills them from remarksBeans at the same positions. Viewholder caches the three
 * text views once per inflated row.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.RemarksBean;
import com.mivano.ancientporcelain.utils.StringUtil;

import java.util.List;

public class VipRechargeRemarkItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RemarksBean> remarksBeans;
    /**
     * When true the full list is counted; when false at most mCount rows are.
     */
    public boolean isShowMore = false;
    public int mCount = 3;

    public VipRechargeRemarkItemAdapter(Context context, List<RemarksBean> remarksBeans) {
        this.context = context;
        this.remarksBeans = remarksBeans;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_recharge_remark_item, viewGroup, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The heading view is visible only on the first row, so it appears once above the list.
        if (position == 0) {
            ((Viewholder) viewHolder).tvRemarkNavTitle.setVisibility(View.VISIBLE);
        } else {
            ((Viewholder) viewHolder).tvRemarkNavTitle.setVisibility(View.GONE);
        }
        // Rows whose remark StringUtil reports as empty hide the content view, leaving only the
        // title.
        if (remarksBeans != null && StringUtil.isNotEmpty(remarksBeans.get(position).getRemark())) {
            ((Viewholder) viewHolder).tvRemarkItemContent.setVisibility(View.VISIBLE);
        } else {
            ((Viewholder) viewHolder).tvRemarkItemContent.setVisibility(View.GONE);
        }
        ((Viewholder) viewHolder).tvRemarkItemTitle.setText(remarksBeans.get(position).getTitle());
        ((Viewholder) viewHolder).tvRemarkItemContent.setText(remarksBeans.get(position).getRemark());
    }

    /**
     * Only flips the flag; the row count changes on screen only after the caller notifies the
     * adapter, for example with notifyDataSetChanged.
     */
    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    @Override
    public int getItemCount() {
        // Expanded, every remark is counted, so remarksBeans must be non-null here. Collapsed, 5
        // remarks give 3 rows and 2 remarks give 2.
        if (isShowMore) {
            return remarksBeans.size();
        }
        // collapsed list never shows more rows than there are remarks
        if (remarksBeans != null && remarksBeans.size() < mCount) {
            return remarksBeans.size();
        }
        return mCount;
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        public TextView tvRemarkNavTitle, tvRemarkItemTitle, tvRemarkItemContent;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            tvRemarkNavTitle = itemView.findViewById(R.id.tv_remark_nav_title);
            tvRemarkItemTitle = itemView.findViewById(R.id.tv_remark_item_title);
            tvRemarkItemContent = itemView.findViewById(R.id.tv_remark_item_content);
        }
    }

}
