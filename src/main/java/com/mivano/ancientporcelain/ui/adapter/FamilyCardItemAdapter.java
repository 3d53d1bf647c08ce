/*
 * Lists gifted VIP cards, each showing its serial number. A single adapter-wide status, set
 * through setUseStatus, picks the status label and button text for every row. A tap on the button
 * reports the row's adapter position to the registered listener.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.UserGiveVipBean;

import java.util.List;

public class FamilyCardItemAdapter extends BaseQuickAdapter<UserGiveVipBean, BaseViewHolder> {
    /**
     * One value applies to all rows: 1 shows the unused label, and 2 shows the used label with the
     * notify text. Any other value, including the default 0, leaves both views as the layout or a
     * recycled row left them.
     */
    private int status;
    public FamilyCardItemAdapter(int layoutResId, @Nullable List<UserGiveVipBean> data) {
        super(layoutResId, data);
    }

    /**
     * Only stores the value. Rows already on screen keep their old text until they are rebound,
     * for example after notifyDataSetChanged.
     */
    public void setUseStatus(int stutus){
        this.status = stutus;
    }

    public interface OnBtnClickListener{
        void onBtnClick(int position);
    }

    public OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener){
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Only delegates to the base implementation.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserGiveVipBean item) {

        // For example, a serial number of 12 is shown as "No:12".
        String serialNum = "No:" + item.getSerialNumber();
        helper.setText(R.id.tv_card_no,serialNum);
        String unUseStr = "未使用";
        String usedStr = "已使用";

        if(status == 1) {
            helper.setText(R.id.tv_card_status,unUseStr);
            helper.getView(R.id.btn_use).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.btn_use)).setText("立即使用");
        }else if(status == 2){
            helper.setText(R.id.tv_card_status,usedStr);
             helper.getView(R.id.btn_use).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.btn_use)).setText("通知亲友");
        }

        // A new listener is attached on every bind. It is invoked without a null check, so
        // setOnBtnClickListener must be called before a button can be tapped.
        helper.getView(R.id.btn_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row is bound, so it
                // still reflects the row's place if items have moved. It counts any header rows
                // the base adapter holds.
                onBtnClickListener.onBtnClick(helper.getAdapterPosition());
            }
        });

    }
}
