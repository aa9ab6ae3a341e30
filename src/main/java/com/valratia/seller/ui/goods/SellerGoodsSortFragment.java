/*
 * Shows purchase categories in two lists: first levels on the left, and on the right the second
 * levels (with their third levels and picture) of the selected first level. onActivityCreated
 * reads the optional "oneLevelId" argument, builds empty adapters, shows loading and requests
 * url_seller_goods_sort. parseCategoryData replaces mListSortBean with the reply, and
 * initCategoryData picks the preselected entry. mListSortBean, selectPos and mIntOnOneLevel
 * together describe the selection, and both left-list clicks and initCategoryRightData rely on
 * them agreeing.
 */
package com.valratia.seller.ui.goods;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerSortCategoryLeftAdapter;
import com.valratia.seller.adapters.SellerSortCategoryRightAdapter;
import com.valratia.seller.bean.SellerGoodsSortBean;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

// 进货 - 分类
public class SellerGoodsSortFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Purchase categories: first-level categories in the left list, the second-level ones (with
     * their third levels) of the selected one in the right list. The "oneLevelId" argument
     * preselects a first level.
     */
    private static final String TAG = "SellerGoodsSortFragment";

    private ImageView mIvBack;
    private ListView mLvCategoryLeft;
    private ListView mLvCategoryRight;
    private LinearLayout mLlNoData;
    private EmptyLayout mEmptyLayoutLoading;

    /**
     * Id of the first level to select; it is 0 when no argument was given, which selects the first
     * entry unless some entry has id 0.
     */
    private int mIntOnOneLevel = 0;
    /**
     * Index into mListSortBean of the selected first level, read by initCategoryRightData.
     */
    private int selectPos = 0;
    private List<SellerGoodsSortBean> mListSortBean;
    private SellerSortCategoryLeftAdapter mSortCategoryLeftAdapter;
    private SellerSortCategoryRightAdapter mSortCategoryRightAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_goods_sort, null);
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

    /**
     * The status bar is reapplied whenever the page is shown again after being hidden.
     */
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
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("oneLevelId")) {
            mIntOnOneLevel = bundle.getInt("oneLevelId");
        }
        initView(getView());
        initListener();
        mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestCategoryData();
    }

    private void initView(View v) {
        mIvBack = (ImageView) v.findViewById(R.id.iv_back);
        mLvCategoryLeft = (ListView) v.findViewById(R.id.lv_category);
        mLvCategoryRight = (ListView) v.findViewById(R.id.lv_category_right);
        mLlNoData = (LinearLayout) v.findViewById(R.id.ll_no_data);
        mEmptyLayoutLoading = (EmptyLayout) v.findViewById(R.id.view_empty_layout);

        // The left adapter starts with this empty list; after a reply it gets the new list through
        // setNewData, because parseCategoryData reassigns the field.
        mListSortBean = new ArrayList<>();
        mSortCategoryLeftAdapter = new SellerSortCategoryLeftAdapter(getActivity(), mListSortBean);
        mLvCategoryLeft.setAdapter(mSortCategoryLeftAdapter);
        // The right adapter receives this fragment rather than data; its rows are filled later by
        // setData from initCategoryRightData.
        mSortCategoryRightAdapter = new SellerSortCategoryRightAdapter(getActivity(), this);
        mLvCategoryRight.setAdapter(mSortCategoryRightAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        // Tapping the error or empty layout retries the whole category request.
        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestCategoryData();
            }
        });
        mLvCategoryLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A click on the already selected row is ignored, so the right list is neither
                // rebuilt nor scrolled back to the top.
                if (mSortCategoryLeftAdapter.getSelectedPosition() == i) {
                    return;
                }
                selectPos = i;
                mIntOnOneLevel = mListSortBean.get(i).getOneLevelId();
                mSortCategoryLeftAdapter.setSelectedPosition(i);
                mSortCategoryLeftAdapter.notifyDataSetChanged();
                initCategoryRightData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            popBack(null);
        }
    }

    private void requestCategoryData() {
        HashMap<String, String> params = new HashMap<>();
        // The category request carries no parameters.
        HgdApi.getRequestInstance().requestDataNew(mScCategory, params, AppConstants.url_seller_goods_sort, "true");
    }

    private StringCallback mScCategory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseCategoryData(response);
        }
    };

    private void parseCategoryData(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // On success the reply's items replace the list; on a failure reply its message, if
            // any, is toasted and the error layout offers a retry.
            if (object.getBoolean("success")) {
                mListSortBean = new Gson().fromJson(object.getString("items"), new TypeToken<List<SellerGoodsSortBean>>() {
                }.getType());
                initCategoryData();
            } else {
                String message = object.optString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            // Unparsable JSON or a missing items field also shows the error layout.
            e.printStackTrace();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /** Selects the first level the page was opened for, else the first one. */
    private void initCategoryData() {
        if (mListSortBean != null && mListSortBean.size() > 0) {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mSortCategoryLeftAdapter.setNewData(mListSortBean);
            selectPos = 0;
            // The loop has no early break, so if several entries share the id the last one wins;
            // with no match selectPos stays 0, e.g. an unknown id selects the first entry.
            for (int i = 0; i < mListSortBean.size(); i++) {
                if (mListSortBean.get(i).getOneLevelId() == mIntOnOneLevel) {
                    selectPos = i;
                }
            }
            mSortCategoryLeftAdapter.setSelectedPosition(selectPos);
            mSortCategoryLeftAdapter.notifyDataSetChanged();
            initCategoryRightData();
        } else {
            // A null or empty reply shows NODATA and leaves both lists as they were.
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NODATA);
        }
    }

    private void initCategoryRightData() {
        // selectPos must be a valid index into mListSortBean; both callers set it from that list
        // just before calling.
        SellerGoodsSortBean one = mListSortBean.get(selectPos);
        if (one.getTwoLevels() != null && one.getTwoLevels().size() > 0) {
            mLvCategoryRight.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mSortCategoryRightAdapter.setData(one.getOneLevelId(), one.getTwoLevels(), one.getPicUrl());
        } else {
            // A first level without second levels hides the right list and shows the no-data block
            // in its place.
            mLvCategoryRight.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
        }
        // Each change of first level scrolls the right list back to its top.
        mLvCategoryRight.setSelection(0);
    }
}
