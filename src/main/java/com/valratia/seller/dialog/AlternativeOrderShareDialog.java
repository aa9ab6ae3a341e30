/*
 * Shows a bottom-anchored, full-width sharing dialog for a cart identified by mCartNo, in a mode
 * set by the type argument. With type 1 the cart number given at construction is used directly.
 * With type 2 and an empty cart number, generateOrder runs first; its response supplies mCartNo
 * and then continues with sharing or with fetching the code image. getMiniCode posts mCartNo and
 * loads the returned image URL into mIvMini with Glide. Share and close actions go to the
 * onShareListener, which setOnShareClick must set before those buttons are used.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class AlternativeOrderShareDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Empty until an order exists. Once generateOrder fills it, type 2 behaves like type 1.
     */
    private String mCartNo;
    /**
     * Either 1 or 2. With any other value the share button does nothing, and the code button only
     * reveals the code area.
     */
    private int mFromType;
    private LinearLayout mLlWxMini;
    private ImageView mIvMini;
    private TextView mTvMini,mTvShare,mTvClose;
    private onShareListener mListener;

    /**
     * The public constructor calls this first, so views and click listeners are ready before
     * mFromType and mCartNo are set.
     */
    private AlternativeOrderShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_alternative_order_share_layout, null);
        initView(view);
        initListener();
        super.setContentView(view);
    }

    public AlternativeOrderShareDialog(Context context, int type, String cartNo) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mFromType = type;
        mCartNo = cartNo;
    }

    private void initView(View view) {
        mLlWxMini = (LinearLayout) view.findViewById(R.id.ll_wx_mini);
        mIvMini = (ImageView) view.findViewById(R.id.iv_mini_code);
        mTvMini = (TextView) view.findViewById(R.id.tv_wx_mini);
        mTvShare = (TextView) view.findViewById(R.id.tv_wx_share);
        mTvClose = (TextView) view.findViewById(R.id.tv_dialog_close);
    }
    private void initListener() {
        mTvShare.setOnClickListener(this);
        mTvMini.setOnClickListener(this);
        mTvClose.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth() * 1; //宽度设置为屏幕宽度
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_dialog_close:
                // Once a type 2 dialog has a cart number, close calls the listener's onClose and
                // does not dismiss, leaving dismissal to the listener. In every other case it only
                // dismisses.
                if(mFromType == 2 && !TextUtils.isEmpty(mCartNo)){
                    mListener.onClose();
                }else {
                    dismiss();
                }
                break;
            case R.id.tv_wx_mini://生成小程序二维码
                // The code area is shown before any request finishes, so it stays empty until
                // Glide loads the image.
                mLlWxMini.setVisibility(View.VISIBLE);
                if(mFromType == 1)
                    getMiniCode();
                else if(mFromType == 2){
                    // Type 2 without a cart number creates the order first; "mini" tells the
                    // response handler to fetch the code afterwards.
                    if(TextUtils.isEmpty(mCartNo)){
                        generateOrder("mini");
                    }else {
                        getMiniCode();
                    }
                }
                break;
            case R.id.tv_wx_share://立即分享
                if(mFromType == 1)
                    mListener.onShare(mCartNo);
                else if(mFromType == 2){
                    if(TextUtils.isEmpty(mCartNo)){
                        generateOrder("share");
                    }else {
                        mListener.onShare(mCartNo);
                    }
                }
                break;
        }
    }

    /**
     * 创建代客订单
     * @param type 创建成功后的操作："share" 分享，"mini" 获取小程序码
     */
    private void generateOrder(String type){
        // Sent with no parameters; the new cart number comes back as the response's "data" string.
        HashMap<String, String> hashMap = new HashMap<>();
        StringCallback couponBack = new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        String data = jsonObject.getString("data");
                        // Storing the number makes later taps skip generateOrder. The close label
                        // changes because close now calls onClose.
                        mCartNo = data;
                        mTvClose.setText("返回订单列表");
                        if(type.equals("share")){
                            mListener.onShare(mCartNo);
                        }else if(type.equals("mini")){
                            getMiniCode();
                        }

                    } else {
                        // On failure the server's "message" is shown and mCartNo stays empty, so
                        // the next tap tries to create the order again.
                        UIUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        };
        HgdApi.getRequestInstance().requestDataNew(couponBack, hashMap, AppConstants.REPLACECLIENT_GENERATEORDER, "normal");
    }

    /**
     * 请求二维码
     */
    private void getMiniCode(){
        HashMap<String, String> hashMap = new HashMap<>();
        // Sends the current cart number, which for type 1 is the constructor value.
        hashMap.put("cartNo",mCartNo);
        StringCallback couponBack = new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        String data = jsonObject.getString("data");//二维码URL
                        // An empty URL leaves the image view as it was.
                        if(!TextUtils.isEmpty(data)){
                            Glide.with(mContext).load(data).into(mIvMini);
                        }

                    } else {
                        UIUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        };
        HgdApi.getRequestInstance().requestDataNew(couponBack, hashMap, "/api/v4/goods/replaceClient/share", "normal");
    }

    public void setOnShareClick(onShareListener listener){
        mListener = listener;

    }

    public interface onShareListener{
        /**
         * Receives the cart number, which for type 2 may be the one just created.
         */
        void onShare(String cartNo);

        void onClose();
    }
}
