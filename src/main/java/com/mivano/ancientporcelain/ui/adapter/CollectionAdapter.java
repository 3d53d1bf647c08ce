/*
 * Supplies collection entries to an AdapterView, in the same pattern as the showroom adapter.
 * updateData swaps in the caller's list and redraws. getView inflates or reuses a row through a
 * tagged holder, loads the cover from the entry's image URL and sets the title. A type of 1 shows
 * the mark, while the mask stays hidden for every entry.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.CollectionBean;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;

import java.util.List;

public class CollectionAdapter extends BaseAdapter{
    /**
     * Stays null until updateData is first called; getCount treats null as zero rows.
     */
    private List<CollectionBean> mLstData;
    private Context mContext;

    public CollectionAdapter(Context context){
        mContext = context;
    }

    public void updateData(List<CollectionBean> lstData){
        mLstData = lstData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLstData == null ? 0 : mLstData.size();
    }

    @Override
    public CollectionBean getItem(int position) {
        return mLstData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a particular collection entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collection,null);
            holder.rlCollectionItem = convertView.findViewById(R.id.rl_collection_item);
            holder.ivCover = convertView.findViewById(R.id.iv_collection);
            holder.tvTitle = convertView.findViewById(R.id.tv_collection_title);
            holder.ivVipMark = convertView.findViewById(R.id.iv_vip_mark);
            holder.ivMask = convertView.findViewById(R.id.iv_mask);

            // The holder is tagged right after the view lookups on a fresh inflation, so the else
            // branch can recover it when the row is recycled.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoaderUtil.getInstance().loadImage(mContext,mLstData.get(position).getImageUrl(),holder.ivCover);
        holder.tvTitle.setText(getItem(position).getCollectionName());

        // Only the mark depends on the type. The mask is set to GONE in both branches, so a
        // recycled row never keeps it visible.
        if(mLstData.get(position).getType() == 1){
            holder.ivVipMark.setVisibility(View.VISIBLE);
            holder.ivMask.setVisibility(View.GONE);
        }else {
            holder.ivVipMark.setVisibility(View.GONE);
            holder.ivMask.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder{
        public RelativeLayout rlCollectionItem;
        public ImageView ivCover;
        public TextView tvTitle;
        public ImageView ivVipMark;
        public ImageView ivMask;
    }
}
