/*
 * Hosts a three-tab pager of gold-detail lists under a header with the gold total, a rules link
 * and a gold_sup link. onViewCreated sets the status bar. onActivityCreated binds views, builds
 * the pager adapter on the child fragment manager, links the tab strip and wires listeners. Each
 * child list loads its own pages. This fragment requests only the total, and does so whenever it
 * is shown again after being hidden. mScGoldGet routes that reply to parserGold, which writes the
 * total into the header.
 */
package com.valratia.seller.ui.gold;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerGoldDetailFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {
    private static final String TAG="SellerGoldDetailFragment";

    private ImageView mIvBack;

    private SlidingTabLayout    mTabLayout;

    private ViewPager           mViewPager;
    private FragmentAdapter     mFAdapter;

    /**
     * Tab titles in pager order. getCount returns their length, so getItem needs a case for each
     * index below it.
     */
    private String[]            mStrTabs ={"全部","收入","支出"};

    /**
     * Index of the selected page, updated both by swipes in onPageSelected and by tab taps in
     * onTabSelect.
     */
    private int                 mIntCurrentPosition=0;

    private TextView            mTvGoldRule;

    private TextView            mTvGoldTotal;

    private TextView            mTvGoldSup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gold_detail,null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStatusBar();
    }

    private void setStatusBar(){
        // Applies a light grey status bar colour and the StatusBarCompat dark setting. It runs on
        // creation and again on each reveal.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#F2F2F2"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs when a hide/show change reveals this fragment. The status bar style is reapplied
        // and the gold total is fetched here.
        if(hidden==false){
            setStatusBar();
            requestGold();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initBundleData();

        // initView must precede initData, which uses the pager and tab strip it binds.
        initView(getView());

        initData();

        initListener();
    }

    private void initBundleData(){
        getArguments();
    }

    private void initView(View view){
        mIvBack=(ImageView)view.findViewById(R.id.iv_back);

        mTvGoldRule=(TextView)view.findViewById(R.id.tv_gold_rule);

        mTvGoldTotal=(TextView)view.findViewById(R.id.tv_gold);

        mTvGoldSup=(TextView)view.findViewById(R.id.tv_gold_sup);

        mTabLayout=(SlidingTabLayout) view.findViewById(R.id.stl_main);

        mViewPager=(ViewPager)view.findViewById(R.id.vp_main);
        // A limit of 2 keeps two pages on each side of the current one. With three tabs, all three
        // child lists stay alive and keep their loaded rows while switching.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void initData(){
        // The child fragment manager makes the three list fragments belong to this fragment rather
        // than to the activity.
        mFAdapter=new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);

        // Linked after setAdapter so the tab strip can take its titles from getPageTitle.
        mTabLayout.setViewPager(mViewPager);
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        mTvGoldRule.setOnClickListener(this);
        mTvGoldSup.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG,"onPageSelected position="+position);

                mIntCurrentPosition=position;
                // Keeps the tab strip in step when the page changes by swiping.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=null;
        switch (v.getId()){
            case R.id.iv_back:{
                popBack(null);
            }break;
            case R.id.tv_gold_rule:{
                bundle=new Bundle();
                bundle.putString("title","金币规则");
                // Opens a web view whose URL is the configured network base URL plus the gold-coin
                // help path, with the rules title.
                bundle.putString("turn_url", AppConstants.getNetUrl()+"/h5-view/help/goldCoin");
                openPage("seller_webview_fragment",bundle,true);
            }break;
            case R.id.tv_gold_sup:{
                // Opens the gold_sup page with no arguments.
                openPage("gold_sup",null,true);
            }break;
            default:{
            }break;
        }
    }

    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG,"onTabSelect&position--->"+position);
        mIntCurrentPosition=position;
    }

    @Override
    public void onTabReselect(int position) {
        LoggerUtil.d(TAG,"onTabReselect&position--->"+position);

    }


    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions follow mStrTabs: 0 is GoldAllFragment, 1 is the GRANT list and 2 is the
            // DEDUCT list. Each gets an empty argument bundle.
            Fragment fragment=null;
            Bundle bundle=new Bundle();
            switch (position){
                case 0:{
                    fragment=new GoldAllFragment();
                }break;
                case 1:{
                    fragment=new GoldIncomeFragment();
                }break;
                case 2:{
                    fragment=new GoldExpendFragment();
                }break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mStrTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStrTabs[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

    }

    /**
     * The request for the seller's gold total carries no parameters.
     */
    private void requestGold() {
        HashMap<String,String> params=new HashMap<>();

        HgdApi.getRequestInstance().requestDataNew(mScGoldGet,params,AppConstants.seller_url_gold_get,"normal");
    }

    private StringCallback mScGoldGet=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a transport error the total shows a dash placeholder instead of a number.
            mTvGoldTotal.setText("— —");
        }

        @Override
        public void onResponse(String response, int id) {
            parserGold(response);
        }
    };

    private void parserGold(String result) {
        try{
            JSONObject jsonObject=new JSONObject(result);
            boolean success=jsonObject.getBoolean("success");
            if(success){
                // Defaults to 0, so a successful reply without a data key shows 0. A non-integer
                // data value throws into the catch and leaves the previous text.
                int data=0;
                if(jsonObject.has("data")){
                    data=jsonObject.getInt("data");
                }
                mTvGoldTotal.setText(data+"");
            }else{
                // On a server-reported failure the shown total is left unchanged and the response
                // goes to the shared API error handler.
                CommonMethod.handleApiException(getMyActivity(),jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
