package com.valratia.user.ui.eval;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.event.OrderEvent;
import com.valratia.user.ui.order.OrderWaitEvaluateFragment;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Page "eval_center": two list pages, the orders still to review (OrderWaitEvaluateFragment) and
 * the member's published reviews (EvalHasListFragment), whose tab titles carry the counts of
 * url_evaluate_total. OrderEvent(4) (a review published or deleted) refreshes the counts, as
 * RefundCenterFragment refreshes its own.
 */
public class EvalCenterFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /** The titles; an answer of url_evaluate_total puts its counts in them. */
    private String[] mStrTabs = {"待评价", "已评价"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eval_center, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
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
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = getView();
        mIvBack = view.findViewById(R.id.iv_back);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mTabLayout = view.findViewById(R.id.stl_main);
        mViewPager = view.findViewById(R.id.vp_main);
        mViewPager.setOffscreenPageLimit(1);
        mIvBack.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestEvaluateTotalData(mScEvalTotal);
            }
        });
        requestEvaluateTotalData(mScEvalTotal);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            default:
                break;
        }
    }

    private void requestEvaluateTotalData(StringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(callback, params, AppConstants.url_evaluate_total, "normal");
    }

    /** The first answer builds the pages, whatever it is; only a good one gives counts. */
    private StringCallback mScEvalTotal = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            refreshData();
        }

        @Override
        public void onResponse(String response, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parseEvaluateTotal(response);
            refreshData();
        }
    };

    /** Later answers only change the titles, so the pages keep their state. */
    private StringCallback mScEvalTotalAgain = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            if (parseEvaluateTotal(response)) {
                mTabLayout.notifyDataSetChanged();
            }
        }
    };

    private boolean parseEvaluateTotal(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                JSONObject data = jsonObject.getJSONObject("data");
                mStrTabs = new String[]{"待评价(" + data.optInt("unevaluateCount") + ")",
                        "已评价(" + data.optInt("evaluatedCount") + ")"};
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void refreshData() {
        // An answer that comes after the page is gone builds nothing: a detached page has no
        // child fragment manager.
        if (isActivityFinished()) {
            return;
        }
        mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        mTabLayout.setViewPager(mViewPager);
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = position == 0 ? new OrderWaitEvaluateFragment() : new EvalHasListFragment();
            fragment.setArguments(new Bundle());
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
    }

    @Subscribe
    public void onMessageEvent(OrderEvent event) {
        if (event.position == 4) {
            requestEvaluateTotalData(mScEvalTotalAgain);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
