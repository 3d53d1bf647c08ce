/*
 * Supplies showroom entries to an AdapterView. The caller hands over a list with updateData, which
 * also triggers a redraw. getView then inflates or reuses a row, loads the cover from the entry's
 * image URL, sets the title and shows a mark for entries whose type is 1. Until a list arrives,
 * the count is zero.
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
import com.mivano.ancientporcelain.model.ShowroomBean;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.widget.CustomDialog;

import java.util.List;

public class ArtGalleryAdapter extends BaseAdapter{

    private Context mContext;
    private List<ShowroomBean> mLstData;
    private CustomDialog mDialog;

    public ArtGalleryAdapter(Context context){
        mContext = context;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list appear only after another
     * notifyDataSetChanged.
     */
    public void updateData(List<ShowroomBean> lstData){
        mLstData = lstData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view can lay out before updateData is first called.
        return mLstData == null ? 0 : mLstData.size();
    }

    @Override
    public ShowroomBean getItem(int position) {
        return mLstData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();

            // Inflating with a null root means the row's root layout parameters from the XML are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_art_gallery,null);

            holder.rlShowRoomItem = convertView.findViewById(R.id.rl_show_room_item);
            holder.ivCover = convertView.findViewById(R.id.iv_show_room);
            holder.tvTitle = convertView.findViewById(R.id.tv_show_room_title);
            holder.ivVipMark = convertView.findViewById(R.id.iv_vip_mark);
        }else {
            // A reused row carries its holder in the tag, which is set further down on every bind.
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoaderUtil.getInstance().loadImage(mContext,mLstData.get(position).getImageUrl(),holder.ivCover);
        holder.tvTitle.setText(getItem(position).getShowroomName());

        // The tag is set after every bind, including the first one. The reuse branch above relies
        // on it having been set before a row is recycled.
        convertView.setTag(holder);

        // Both branches set visibility because recycled rows keep their last state. Type 1 shows
        // the mark, and any other value hides it.
        if(mLstData.get(position).getType() ==1) {
            holder.ivVipMark.setVisibility(View.VISIBLE);
        }else {
            holder.ivVipMark.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder{
        public RelativeLayout rlShowRoomItem;
        public ImageView ivCover;
        public TextView tvTitle;
        public ImageView ivWaterMark;
        public ImageView ivVipMark;
    }
}
