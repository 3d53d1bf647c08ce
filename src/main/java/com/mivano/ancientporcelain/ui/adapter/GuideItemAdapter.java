/*
 * Fills a list view with advisor rows from the list given to the constructor, reusing recycled row
 * views and rebinding portrait, name and intro for each position.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.AboutUsGuideBean;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;

import java.util.List;

/**
 * Advisor rows: portrait, name and short intro.
 */
public class GuideItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<AboutUsGuideBean> data;

    public GuideItemAdapter(Context context, List<AboutUsGuideBean> data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows carry no id of their own, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a reused row is fully rebound below, so
        // no stale text or image remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_adviser, parent, false);
        }
        AboutUsGuideBean item = data.get(position);
        // Views are looked up on every bind, since no holder is cached on the row.
        ImageLoaderUtil.getInstance().loadLocalImage(mContext, item.getCover(), convertView.findViewById(R.id.iv_portrait));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_intro)).setText(item.getIntro());
        return convertView;
    }
}
