/*
 * Shows a full-screen, centered image popup whose picture comes from the PopupBean's URL. A tap on
 * the image reports code 1 to the CommonCallBack and closes the popup. The private constructor
 * inflates the layout, wires the close button, the image and a touch-to-dismiss handler on the
 * root, and installs the content. The public constructors then store the context and bean and
 * start the image load. onCreate stretches the window to match the parent and, from API 19 on,
 * hides the status bar.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dingapp.andriod.z20.R;
import com.valratia.bean.PopupBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.user.util.TransformationUtils;

public class PopupDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private PopupBean mPopupBean;
    private CommonCallBack mCommonCallBack;
    private ImageView mIvBac;
    private Drawable placeholder;

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * Shared by both public constructors; it runs before mContext and mPopupBean are assigned, so
     * it only builds views and listeners and loads no data.
     */
    private PopupDialog(Context context, int themeId) {
        super(context, themeId);
        View view = View.inflate(context, R.layout.dialog_home_popup, null);
        initView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_bac).setOnClickListener(this);
        // The no-title feature has to be requested before content is installed, which is why this
        // comes before super.setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches that reach the root, rather than the clickable close button or image, dismiss
        // the dialog and are consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                PopupDialog.this.dismiss();
                return true;
            }
        });
        super.setContentView(view);

    }

    /**
     * With no bean, initData loads nothing and iv_bac keeps whatever the layout defines.
     */
    public PopupDialog(Context context) {
        this(context, R.style.DialogStyleGrey);
        this.mContext = context;
        initData();
    }

    public PopupDialog(Context context, PopupBean popupBean) {
        this(context, R.style.DialogStyleGrey);
        this.mContext = context;
        this.mPopupBean = popupBean;
        initData();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filling both dimensions lets the root view, and its dismiss-on-touch listener, cover the
        // whole screen around the image.
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        applyCompat();
    }

    private void initView(View inflate) {
        mIvBac = (ImageView) inflate.findViewById(R.id.iv_bac);
    }

    private void initData() {
        if (mPopupBean != null && !TextUtils.isEmpty(mPopupBean.getPictureUrl())) {
            // Loads through the application context rather than the dialog's. It shows
            // default_list_fail until the bitmap arrives and hands the result to a
            // TransformationUtils target wrapping mIvBac. It is skipped for a null bean or an
            // empty URL.
            Glide.with(AppContext.getAppContext()).
                    asBitmap().
                    load(mPopupBean.getPictureUrl()).
                    placeholder(R.drawable.default_list_fail).
                    into(new TransformationUtils(mIvBac));
        }


    }

    private void applyCompat() {
        // Below API 19 the window keeps its status bar.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the image reports to the callback, always with code 1; both the image and the close
        // button then dismiss.
        if (id == R.id.iv_bac) {
            mCommonCallBack.callBack(1);
        }
        PopupDialog.this.dismiss();
    }


}
