/*
 * Runs a two-level bank-area choice, provinces then cities, on top of AreaLevelView. Nothing is
 * loaded until setDisplaySelectorArea supplies the bank value, so that call must come before the
 * user sees the list. loadLevel asks the server and fills either the province lists or the city
 * list. onItemChosen either keeps the tapped province and loads its cities, or reports province
 * and city to the listener. mRequestSeq lets only the latest request change the view.
 */
package com.valratia.view.area;

import android.content.Context;

import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.BankCityBean;
import com.valratia.bean.BankProvinceBean;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Chooses the province and then the city of a bank account. The areas are asked from the server
 * (url_bank_address_select, form fields "aprValue" (the bank's value) and "parentCode": the chosen
 * province's code, empty for the provinces; answer data: a list of {code, name}). Choosing a city
 * calls the {@link OnBankAddressSelectedListener}.
 */
public class BankAddressSelector extends AreaLevelView {
    private final Gson mGson = new Gson();
    /**
     * Parallel to mProvinces: the entry at i is the code read from the same JSON item, used as
     * parentCode when that province is chosen.
     */
    private final List<BankProvinceBean> mProvinces = new ArrayList<>();
    private final List<String> mProvinceCodes = new ArrayList<>();
    private final List<BankCityBean> mCities = new ArrayList<>();
    private String mAprValue;
    /**
     * The chosen province and its code, set together in onItemChosen and cleared together in
     * setDisplaySelectorArea; they give the tab name and the parentCode of the city request.
     */
    private BankProvinceBean mProvince;
    private String mProvinceCode;
    private int mLevel = 0;
    /**
     * Incremented by each load; callbacks whose number is no longer the latest are dropped.
     */
    private int mRequestSeq = 0;
    private OnBankAddressSelectedListener mListener;
    private OnDialogCloseListener mCloseListener;

    public BankAddressSelector(Context context) {
        super(context);
        setCloseAction(new Runnable() {
            @Override
            public void run() {
                if (mCloseListener != null) {
                    mCloseListener.dialogClose();
                }
            }
        });
    }

    public interface OnDialogCloseListener {
        void dialogClose();
    }

    public void setOnAddressSelectedListener(OnBankAddressSelectedListener listener) {
        mListener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        mCloseListener = listener;
    }

    /**
     * Sets the bank (aprValue) and shows its provinces; the earlier choice (the beans carry no
     * codes to ask with) is chosen again from the start.
     */
    public void setDisplaySelectorArea(String aprValue, BankProvinceBean provinceBean, BankCityBean cityBean) {
        // Resets the choice, so the user always starts again from the provinces of this bank.
        mAprValue = aprValue;
        mProvince = null;
        mProvinceCode = null;
        loadLevel(0);
    }

    /**
     * Turns a null name into an empty string so the tab and the list never receive null.
     */
    private static String nameOf(Object name) {
        return name == null ? "" : String.valueOf(name);
    }

    private void loadLevel(final int level) {
        mLevel = level;
        List<String> tabs = new ArrayList<>();
        // At level 1 the province name becomes tab 0 and the current tab is tab 1; at level 0 only
        // the current tab shows.
        if (level == 1 && mProvince != null) {
            tabs.add(nameOf(mProvince.getName()));
        }
        showTabs(tabs);
        showHint("加载中...");
        final int seq = ++mRequestSeq;
        HashMap<String, String> params = new HashMap<>();
        params.put("aprValue", mAprValue == null ? "" : mAprValue);
        // Empty when asking for provinces, or when no province code is kept.
        params.put("parentCode", level == 0 || mProvinceCode == null ? "" : mProvinceCode);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (seq == mRequestSeq) {
                    showHint("加载失败，请重试");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (seq != mRequestSeq) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (!obj.optBoolean("success")) {
                        showHint("加载失败，请重试");
                        return;
                    }
                    JSONArray data = obj.optJSONArray("data");
                    List<String> names = new ArrayList<>();
                    // Only the lists of the level being loaded are cleared; a city answer leaves
                    // the province lists as they were.
                    if (level == 0) {
                        mProvinces.clear();
                        mProvinceCodes.clear();
                    } else {
                        mCities.clear();
                    }
                    // A missing data array gives no items and so the empty hint.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        if (level == 0) {
                            BankProvinceBean bean = mGson.fromJson(item.toString(), BankProvinceBean.class);
                            mProvinces.add(bean);
                            mProvinceCodes.add(item.optString("code", ""));
                            names.add(nameOf(bean.getName()));
                        } else {
                            // Gson fills the bean from the item's JSON text; any mapping error
                            // falls to the catch below and shows the failure hint.
                            BankCityBean bean = mGson.fromJson(item.toString(), BankCityBean.class);
                            mCities.add(bean);
                            names.add(nameOf(bean.getName()));
                        }
                    }
                    if (names.isEmpty()) {
                        showHint("暂无数据");
                    } else {
                        showNames(names);
                    }
                } catch (Exception e) {
                    showHint("加载失败，请重试");
                }
            }
        }, params, AppConstants.url_bank_address_select, "normal");
    }

    @Override
    protected void onItemChosen(int position) {
        if (mLevel == 0) {
            if (position < 0 || position >= mProvinces.size()) {
                return;
            }
            mProvince = mProvinces.get(position);
            // Uses the same index, which holds the code from the same JSON item as the bean.
            mProvinceCode = mProvinceCodes.get(position);
            loadLevel(1);
        } else {
            if (position < 0 || position >= mCities.size()) {
                return;
            }
            // Reports the choice but changes no state, so the city list stays on screen and a
            // further tap reports again.
            if (mListener != null) {
                mListener.onAddressSelected(mProvince, mCities.get(position));
            }
        }
    }

    @Override
    protected void onTabChosen(int level) {
        // Only the province tab, tapped while cities show, goes back; it reloads the provinces
        // from the server.
        if (level == 0 && mLevel == 1) {
            loadLevel(0);
        }
    }
}
