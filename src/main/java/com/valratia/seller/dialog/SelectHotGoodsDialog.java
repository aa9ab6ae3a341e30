/*
 * Shows a full-screen notice dialog with no title bar. Its only wired control is the iv_know view:
 * a tap reports 1 through the CommonCallBack given to setCallBack, then the dialog dismisses
 * itself. The public constructor delegates to the private one, which inflates the layout and wires
 * the click listener, so setCallBack has to be called before the user can tap.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

public class SelectHotGoodsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack commonCallBack) {
        mCommonCallBack = commonCallBack;
    }

    /**
     * requestWindowFeature is called before setContentView because Android rejects feature
     * requests once content has been set.
     */
    private SelectHotGoodsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View root = View.inflate(context, R.layout.seller_dialog_select_hot_goods, null);
        initView(root);
        root.findViewById(R.id.iv_know).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(root);
    }

    /**
     * mContext is assigned only after the delegated constructor returns, so the inflation and
     * wiring above run without it.
     */
    public SelectHotGoodsDialog(@NonNull Context context) {
        this(context, R.style.DialogStyleGrey);
        mContext = context;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on first show, after construction, and stretches the window to MATCH_PARENT in
        // both directions so the layout covers the screen.
        getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        applyCompat();
    }

    private void applyCompat() {
        // Below API level 19 the window keeps the status bar; from 19 up FLAG_FULLSCREEN hides it.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView(View root) {
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // 1 is the only value this dialog sends, and every handled click ends in dismiss.
        if (v.getId() == R.id.iv_know) {
            mCommonCallBack.callBack(1);
        }
        dismiss();
    }
}
