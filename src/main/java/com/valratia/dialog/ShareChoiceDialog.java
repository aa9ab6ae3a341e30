/*
 * Offers two share targets in a full-width panel at the bottom of the screen. The caller supplies
 * a layout holding the three buttons. Each share tap reports its target code with a null bitmap to
 * the BaseCallBack, and every tap closes the dialog.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.BaseCallBack;

/**
 * Bottom share choice: WeChat (1) or moments (2). No poster is made, so the callback gets a null
 * bitmap and the caller shares the link or mini program; cancel only closes. The share dialogs of
 * goods, bargains and shops (SellerShareGoodsDialog, SellerSharePosterDialog, ShareCutGoodsDialog,
 * ShareGoodsPosterDialog, ShareShopPosterDialog) differ in their layout only.
 */
public class ShareChoiceDialog extends Dialog implements View.OnClickListener {
    private TextView mTvWechat;
    private TextView mTvMoments;
    private TextView mTvCancel;
    /**
     * Can stay null, and taps then only close the dialog.
     */
    private BaseCallBack mCallBack;

    /**
     * @param layoutResId holds tv_wechat, tv_moments and tv_cancel
     */
    public ShareChoiceDialog(Context context, int layoutResId) {
        super(context, R.style.dialog_style);
        // The layout must contain tv_wechat, tv_moments and tv_cancel, because each lookup gets a
        // listener without a null check.
        View view = View.inflate(context, layoutResId, null);
        mTvWechat = (TextView) view.findViewById(R.id.tv_wechat);
        mTvMoments = (TextView) view.findViewById(R.id.tv_moments);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvWechat.setOnClickListener(this);
        mTvMoments.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public void setCallBack(BaseCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bottom gravity together with MATCH_PARENT width lays the dialog across the screen's
        // lower edge.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wechat:
                // No poster bitmap: the caller then shares the mini program / link.
                if (mCallBack != null) {
                    mCallBack.callBack(1, null);
                }
                break;
            case R.id.tv_moments:
                if (mCallBack != null) {
                    mCallBack.callBack(2, null);
                }
                break;
            // tv_cancel lands here: nothing is reported, and only the dismiss below runs.
            default:
                break;
        }
        // Runs for all three buttons.
        dismiss();
    }
}
