/*
 * A dialog fragment anchored to the bottom of the screen and as wide as the screen, offering two
 * share rows and a cancel text. onCreateView builds the content and wires the clicks. onStart
 * places the dialog window once it exists. Taps on either row are passed by id to an
 * ItemClickListener set by the host, while cancel simply dismisses.
 */
package com.mivano.ancientporcelain.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;

public class BottomDialogFragment extends DialogFragment implements View.OnClickListener {

    private Window window;
    private View frView;
    private ItemClickListener itemClickListener;

    /**
     * Returns a fragment with an empty arguments bundle; no options are passed in.
     */
    public static BottomDialogFragment newInstance() {
        BottomDialogFragment fragment = new BottomDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the dialog's content is set, which happens after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.layout_share_dialog, null);
        LinearLayout llwxMoment = frView.findViewById(R.id.ll_wx_moment);
        LinearLayout llwxFriend = frView.findViewById(R.id.ll_wx_friend);
        TextView tvCancel = frView.findViewById(R.id.tv_cancel);
        llwxMoment.setOnClickListener(this);
        llwxFriend.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        return frView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is set up in onStart, when the dialog's window is available. A transparent
        // background lets the layout's own background show. The width is the screen's pixel width,
        // for example 1080 on a 1080-pixel-wide display.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wx_moment:
                // setItemClickListener must be called before a row can be tapped. Row taps do not
                // dismiss the dialog; only cancel does.
                itemClickListener.itemClick(R.id.ll_wx_moment);
                break;
            case R.id.ll_wx_friend:
                itemClickListener.itemClick(R.id.ll_wx_friend);
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
        }
    }

    /**
     * Receives R.id.ll_wx_moment or R.id.ll_wx_friend.
     */
    public interface ItemClickListener {
        void itemClick(int id);
    }
}
