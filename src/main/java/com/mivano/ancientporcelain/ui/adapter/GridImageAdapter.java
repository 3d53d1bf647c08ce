/*
 * Shows picked images in a RecyclerView grid with one extra add tile always last. The list is
 * shared with the caller by reference, and callers call notifyDataSetChanged themselves after
 * setList. Taps on the add tile go to the add listener; taps on an image report its current
 * adapter position to the item listener.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.mivano.ancientporcelain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked images in a grid, followed by an "add" tile that asks for more.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    private onAddPicClickListener onAddPicClickListener;
    private OnItemClickListener onItemClickListener;

    public GridImageAdapter(Context context) {
        this.context = context;
    }

    public void setOnPicClickListener(onAddPicClickListener listener) {
        onAddPicClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setList(List<LocalMedia> list) {
        // Keeps the caller's list itself, not a copy, and does not refresh the view.
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // One more than the images for the add tile: two images give three items, with the tile at
        // position 2.
        return list.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The tile sits just past the last image, so an empty list shows only the tile at position
        // 0.
        final boolean add = position == list.size();
        holder.tvAdd.setVisibility(add ? View.VISIBLE : View.GONE);
        if (add) {
            // Clears any image a recycled holder still shows from an earlier picture.
            Glide.with(context).clear(holder.ivPic);
        } else {
            Glide.with(context).load(list.get(position).getPath()).into(holder.ivPic);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add) {
                    if (onAddPicClickListener != null) onAddPicClickListener.onAddPicClick();
                } else if (onItemClickListener != null) {
                    // Reads the position at tap time, since the bound position may be stale after
                    // items move.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        View tvAdd;

        ViewHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.fiv);
            tvAdd = view.findViewById(R.id.tv_add);
        }
    }
}
