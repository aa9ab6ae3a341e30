/*
 * Shows one image in a dialog that fills the window and closes when the image is tapped. The
 * constructor inflates the layout and binds the image with its tap-to-dismiss listener. It then
 * sets the picture before attaching the view.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

public class ImagViewDialog extends Dialog {
    private ImageView mIvPic;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callback) {
        mCommonCallBack = callback;
    }

    public ImagViewDialog(Context context, int type) {
        super(context, R.style.dialog_style);
        View view = View.inflate(context, R.layout.dialog_imagview_layout, null);
        initView(view);
        initData(type);

        // Window features have to be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // MATCH_PARENT on both axes makes the dialog window as large as its parent allows.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mIvPic = (ImageView) view.findViewById(R.id.iv_pic);
        // Tapping the picture is the dialog's own way to close itself.
        mIvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets one fixed drawable resource on the image view.
     */
    private void initData(int type) {
        mIvPic.setImageResource(R.mipmap.ic_gold_goods_redpacket_106);
    }
}
