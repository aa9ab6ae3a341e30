/*
 * Shows the cities from select_city grouped under letter headers, with a letter bar for jumping,
 * and returns the tapped city to the opener through popBack. onActivityCreated runs in a fixed
 * order: read the current city name from the arguments, find the views, build the adapter, the
 * section decoration and the index bar over the single mListCityBean, request the list, then
 * attach listeners. The response is parsed by Gson into CityBean rows, sorted by the index bar's
 * helper and copied into mListCityBean, so adapter, section titles and index bar all read the same
 * sorted list. The EmptyLayout shows loading, error or no data, and a tap on it retries.
 */
package com.valratia.user.ui.store;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.valratia.view.indexlib.IndexBar.widget.IndexBar;
import com.valratia.view.indexlib.suspension.SuspensionDecoration;
import com.valratia.view.indexlib.utils.CommonAdapter;
import com.valratia.view.indexlib.utils.OnItemClickListener;
import com.valratia.view.indexlib.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * select_city: the cities (select_city) by their first letter, with a letter index as
 * ui.brand.BrandListFragment has; the current one ("cityName") on top. A tap hands the city back
 * to the opener's onDataReset as "cityCode", "cityName", "longitude" and "latitude".
 */
public class SelectCityFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SelectCityFragment";
    private ImageView mIvBack;
    private TextView mTvCurrentCity;
    private EmptyLayout mFlEmptyData;
    private RecyclerView mRvCity;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private SuspensionDecoration mDecoration;
    /**
     * Shared by the adapter, the decoration and the index bar; it is only refilled in place,
     * because replacing it would leave them holding the old list.
     */
    private List<CityBean> mListCityBean = new ArrayList<>();
    private CityAdapter mCityAdapter;
    /**
     * Used only for the "当前城市" header; null when the opener passed no "cityName".
     */
    private String mStrCityName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_select_city, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // Without the key the name stays null and the header reads 未知.
        if (bundle != null && bundle.containsKey("cityName")) {
            mStrCityName = bundle.getString("cityName");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvCurrentCity = (TextView) view.findViewById(R.id.tv_current_city);
        mFlEmptyData = (EmptyLayout) view.findViewById(R.id.fl_empty_layout);
        mRvCity = (RecyclerView) view.findViewById(R.id.rv_city);
        mLinearLayoutManager = new LinearLayoutManager(getMyActivity());
        mRvCity.setLayoutManager(mLinearLayoutManager);
        mTvSideBarHint = (TextView) view.findViewById(R.id.tv_letter_hint);
        mIndexBar = (IndexBar) view.findViewById(R.id.index_bar);
        // 定位中 / 请手动定位 are shown as they came.
        mTvCurrentCity.setText("当前城市：" + (TextUtils.isEmpty(mStrCityName) ? "未知" : mStrCityName));
    }

    private void initData() {
        mCityAdapter = new CityAdapter(getMyActivity(), mListCityBean);
        mRvCity.setAdapter(mCityAdapter);
        // Section titles are drawn from the same list the adapter shows.
        mRvCity.addItemDecoration(mDecoration = new SuspensionDecoration(getMyActivity(), mListCityBean)
                .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xfff5f5f5)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()))
                .setColorTitleFont(Color.parseColor("#FF313131")));
        // The index bar is handed the same layout manager mRvCity uses, and shows the pressed
        // letter in mTvSideBarHint.
        mIndexBar.setPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setLayoutManager(mLinearLayoutManager);
        // The loading state covers the list until parseCityData or onError replaces it.
        mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestCityData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mCityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // getItem reads the sorted shared list, so the position matches the row drawn.
                CityBean city = mCityAdapter.getItem(position);
                if (city != null) {
                    Bundle bundle = new Bundle();
                    // The keys are the ones the opener reads in onDataReset; values go as the
                    // strings the server sent.
                    bundle.putString("cityCode", city.cityCode);
                    bundle.putString("cityName", city.cityName);
                    bundle.putString("longitude", city.longitude);
                    bundle.putString("latitude", city.latitude);
                    popBack(bundle);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry: show loading again and repeat the same request.
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestCityData();
            }
        });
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

    private StringCallback mScCity = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // A failed request leaves the error layout up, which retries on tap.
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int i) {
            parseCityData(response);
        }
    };

    private void requestCityData() {
        // The city list takes no parameters.
        HgdApi.getRequestInstance().requestDataNew(mScCity, new HashMap<String, String>(), AppConstants.select_city, "normal");
    }

    private void parseCityData(String response) {
        try {
            JSONObject jobData = new JSONObject(response);
            if (jobData.getBoolean("success")) {
                // The "items" array is read as a JSON string and mapped by Gson onto CityBean by
                // field name; a missing "items" throws and ends in the error state below.
                List<CityBean> cities = new Gson().fromJson(jobData.getString("items"), new TypeToken<List<CityBean>>() {
                }.getType());
                // No cities shows the no-data state and leaves the list already shown untouched.
                if (cities == null || cities.isEmpty()) {
                    mFlEmptyData.setErrorType(EmptyLayout.NODATA);
                    return;
                }
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // Sorted by letter before the adapter and the index bar take the list.
                mIndexBar.getDataHelper().sortSourceDatas(cities);
                // Copied into the shared list rather than assigning the new one, for the holders
                // named above.
                mListCityBean.clear();
                mListCityBean.addAll(cities);
                // The index bar gets the sorted list and is redrawn before the adapter is told the
                // data changed.
                mIndexBar.setSourceDatas(mListCityBean).invalidate();
                mCityAdapter.notifyDataSetChanged();
            } else {
                // A refused request shows the error layout and also the server's message.
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getActivity(), jobData, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure is shown as a network error, so the tap-to-retry path covers it.
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /** One city of the list; the index letter comes from its name. */
    public static class CityBean extends BaseIndexPinyinBean {
        /**
         * Filled by Gson from JSON keys of the same names; longitude and latitude stay strings and
         * are passed on unchanged.
         */
        String cityCode;
        String cityName;
        String longitude;
        String latitude;

        @Override
        public String getTarget() {
            return cityName;
        }
    }

    public class CityAdapter extends CommonAdapter<CityBean> {
        public CityAdapter(Context context, List<CityBean> datas) {
            super(context, R.layout.item_select_city, datas);
        }

        @Override
        public void convert(ViewHolder holder, CityBean city, int position) {
            // Concatenating with "" shows the text "null" for a city without a name instead of
            // failing.
            holder.setText(R.id.tv_name, "" + city.cityName);
        }
    }
}
