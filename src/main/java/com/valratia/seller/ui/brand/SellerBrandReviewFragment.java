/*
 * Shows the page for a brand whose application is under review. The brand name from the arguments
 * becomes the title, and the back button closes the page.
 */
package com.valratia.seller.ui.brand;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;

public class SellerBrandReviewFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerBrandReviewFragment";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private String mStrBrandName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_brand_review, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        // Re-applied in onHiddenChanged, so the white bar with dark icons returns whenever the
        // page is shown again.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first, so mStrBrandName is set before initData writes the title.
        // initView runs before initListener, which needs mIvBack.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // A missing key gives an empty string, which initData skips, leaving the layout's own
            // title text.
            mStrBrandName = mBundle.getString("brandName", "");
        }
    }

    /**
     * 初始化 View
     */
    private void initView(View mView) {
        mIvBack = mView.findViewById(R.id.iv_back);
        mTvTitle = mView.findViewById(R.id.tv_title);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (!TextUtils.isEmpty(mStrBrandName)) {
            mTvTitle.setText(mStrBrandName);
        }
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.iv_back:
                // Pops with no bundle, so the previous page gets no "refresh" key and does not
                // reload.
                popBack(null);
                break;

            default:
                break;
        }
    }
}
