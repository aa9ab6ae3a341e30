/*
 * Shows the payment agreement as a web page, with a back button that leaves the page. The view is
 * inflated first. Once the view exists, the status bar is made white with dark icons, and this is
 * done again each time the fragment is shown after being hidden. Only in onActivityCreated are the
 * back button and the WebView looked up, set up through TxWebViewUtils and pointed at the
 * agreement page.
 */
package com.valratia.ui.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TxWebViewUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 支付协议
 */
public class SellerPayAgreementFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.seller_pay_agreement, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //状态栏的设置
        setStatusBar();
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        // This is applied here and also from onHiddenChanged, because showing the fragment again
        // after hiding it does not rerun onViewCreated.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    //隐藏和显示
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //要执行的操作
            setStatusBar();
        }
    }

    //返回按钮
    private ImageView mIvBack;
    //支持x5内核的WebView
    private WebView mWebView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view from onCreateView, so it is non-null by the time this runs.
        mIvBack = (ImageView) getView().findViewById(R.id.iv_back);
        //返回
        mIvBack.setOnClickListener((View view) -> {
            popBack(null);
        });
        //得到WebView
        mWebView = (WebView) getView().findViewById(R.id.wv_main);
        //初始化设置
        TxWebViewUtils.initWebView(mWebView);
        //加载网页
        mWebView.loadUrl("https://m.shop.example/Land/pay_agreement.html");
    }
}
