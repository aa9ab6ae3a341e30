/*
 * Shows the screen used to create or edit a goods spike and keeps the status bar white with dark
 * icons. The status bar is set once the view exists and again each time the fragment is shown
 * after being hidden. Views are looked up and given listeners only after the activity is created.
 * The back button pops this page, and the create button opens the page registered as
 * "seller_add_spike" with no arguments.
 */
package com.valratia.seller.ui.market.seckill;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;

/**
 * Description：商品秒杀的创建和编辑页面
 */
public class SellerSpikeOperationFragment extends BaseFragment implements View.OnClickListener{

    private ImageView mIvBack;
    private TextView mTvCreate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes from XML are not
        // resolved against the container.
        return inflater.inflate(R.layout.seller_fragment_spike_operation,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onViewCreated again, so the white status bar is
        // reapplied here in case another page changed it while this one was hidden.
        if(!hidden){
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned. Views must be
        // bound before initListener dereferences them.
        initView(getView());
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvCreate = (TextView) view.findViewById(R.id.tv_create);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCreate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every click registered in initListener comes through here, so it dispatches on the view
        // id.
        if(v.getId() == R.id.iv_back){
            popBack(null);
        }else if(v.getId() == R.id.tv_create){
            openPage("seller_add_spike",null,false);
        }
    }
}
