/*
 * Shows the bargain entry screen with a back button and an add button, and sets the status bar to
 * white with dark content whenever the screen is shown. The add button opens the
 * "seller_cut_add_price" page, the same target as the add button on the on-sale list, and back
 * pops this page.
 */
package com.valratia.seller.ui.market;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;

/**
 * 砍价
 */
public class SellerCutPriceFirstFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvAdd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_cut_price_first, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated covers only the first display; onHiddenChanged reapplies the same colors
        // each time the fragment is shown again after being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found before initListener attaches the click handlers, which would otherwise
        // hit null fields.
        initView(getView());
        initListener();
        initData();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvAdd = view.findViewById(R.id.iv_add);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both image views share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.iv_add:
                openPage("seller_cut_add_price", null, false);
                break;

            case R.id.iv_back:
                popBack(null);
                break;

            default:
                break;

        }
    }

    private void initData() {

    }

}
