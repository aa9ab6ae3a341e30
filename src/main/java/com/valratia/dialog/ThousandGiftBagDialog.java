/*
 * Shows a centered, full-screen dialog whose single image view gets a gift-bag picture loaded from
 * a URL as its background. The constructor binds the view, attaches a dismiss-on-tap listener,
 * starts the image load and then sets the content view. onCreate then sizes the window.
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
import com.valratia.user.util.GlideUtils;

public class ThousandGiftBagDialog extends Dialog {
    private ImageView mIvOpenRedenvelope;
    public ThousandGiftBagDialog(Context context, String imgUrl) {
        super(context, R.style.dialog_style);
        View root = View.inflate(context, R.layout.dialog_thousand_giftbag, null);
        initView(root);
        initData(imgUrl);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(root);
    }

    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack commonCallBack){
        mCommonCallBack = commonCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Centers the window and stretches it to fill the screen in both directions, so the image
        // area can cover the whole display.
        getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
    }

    private void initView(View root) {
        mIvOpenRedenvelope = root.findViewById(R.id.lay_paysuccessful_redenvelope);

        // Tapping the image closes the dialog.
        mIvOpenRedenvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData(String imgUrl) {
        // GlideUtils loads the URL as the view's background, not as its image content.
        GlideUtils.LoadImgToBackground(getContext(),imgUrl,mIvOpenRedenvelope);
    }
}
