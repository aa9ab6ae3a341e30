/*
 * Lists a client's bill entries ten per page, fetched either by client id (fromType 1) or by
 * billing record id (fromType 2). Pull-to-refresh and a tap on the empty layout reset to page 1
 * and reload in DOWN mode, replacing the list. Load-more advances the page and requests in UP
 * mode, appending results. A failed, empty or unparsable UP response steps the page back, so
 * mIntPage stays at the last page actually shown. Tapping an entry opens the bill detail page with
 * its number and settlement type.
 */
package com.valratia.seller.ui.mobileCash.bill;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MobileCashCheckBillAdapter;
import com.valratia.seller.bean.MobileCashCheckBillBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MobileCashCheckBillFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private RecyclerRefreshLayout mRefreshBill;
    private RecyclerView mRvCheckBill;

    private MobileCashCheckBillAdapter mCheckBillAdapter;
    private EmptyLayout mEmptyLayout;

    /**
     * One-based page counter that is sent with every request, and the only paging state shared by
     * the listeners and the response handlers.
     */
    private int mIntPage = 1;
    private int mClientId;
    /**
     * Defaults to 1 (query by client id) when no arguments are passed.
     */
    private int fromType = 1;
    /**
     * Only sent when fromType is 2.
     */
    private int mRecordId;      // 账单Id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_mobile_cash_check_bill_layout, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
        // Runs last because the response handler writes to the adapter and the empty layout, which
        // must already exist.
        checkBillInfo(MODE.DOWN);
    }
    
    private void setStatusBar() {
        String color = "#ffffff";
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor(color));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromType = bundle.getInt("fromType", 1);
            mClientId = bundle.getInt("clientId", 0);
            mRecordId = bundle.getInt("recordId", 0);
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView)view.findViewById(R.id.iv_back);
        mRefreshBill = (RecyclerRefreshLayout)view.findViewById(R.id.sv_main);
        mRvCheckBill = (RecyclerView)view.findViewById(R.id.rv_check_bill);
        mEmptyLayout = (EmptyLayout)view.findViewById(R.id.empty_layout);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        
        mRefreshBill.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                checkBillInfo(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request. For example, with page 3 shown,
                // load-more asks for 4, and an empty or failed reply sets it back to 3.
                mIntPage++;
                checkBillInfo(MODE.UP);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntPage = 1;
                checkBillInfo(MODE.DOWN);
            }
        });
    }

    private void initAdapter() {
        mRvCheckBill.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; the list is later set by updata on refresh and extended by addData
        // on load-more.
        mCheckBillAdapter = new MobileCashCheckBillAdapter(getContext(), null);
        mRvCheckBill.setAdapter(mCheckBillAdapter);
        mCheckBillAdapter.setOnBillClick(new MobileCashCheckBillAdapter.onItemClickListener() {
            @Override
            public void onBillDetail(String billId, String settlementType) {
                Bundle mBundle = new Bundle();
                mBundle.putString("BillNo", billId);
                mBundle.putString("BillType", settlementType);
                openPage("mobile_cash_bill_detail", mBundle, true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
        }
    }
    
    // 查看账单Api
    private void checkBillInfo(MODE mode) {
        showWaitDialog();
        HashMap<String, String> mHashMap = new HashMap<>();

        // Only one identifier is sent: the client id for the account book, or the billing record
        // id for one record's details.
        if (fromType == 1) {
            mHashMap.put("clientId", mClientId + "");
        } else if (fromType == 2) {
            mHashMap.put("billingRecordId", mRecordId + "");
        }

        mHashMap.put("page", mIntPage + "");
        // The page size is fixed at 10 and sent as a string, since the parameter map holds only
        // strings.
        mHashMap.put("pageSize", "10");

        String normal = "normal";
        String mService;

        // Any fromType other than 1 selects the record-detail endpoint.
        if (fromType == 1) {
            mService = "/api/v4/billing/receiveRecordAccountBook";
        } else {
            mService = "/api/v4/billing/receiveBillingRecordDetail";
        }

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failure stops the wait dialog and refresh indicator. A DOWN load leaves
                // the empty layout as it was, while UP undoes the page advance.
                hideWaitDialog();
                if (mRefreshBill != null) {
                    mRefreshBill.onComplete();
                }
                if (mode == MODE.UP) {
                    mIntPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                if (mRefreshBill != null) {
                    mRefreshBill.onComplete();
                }
                try {
                    JSONObject mObject = new JSONObject(response);
                    // A missing "success" field throws JSONException and is handled by the catch
                    // below as a parse failure.
                    boolean success = mObject.getBoolean("success");
                    Gson mGson = new Gson();
                    if (success) {
                        // The "items" array is re-read as a string and mapped by Gson to bill
                        // beans; a JSON null there gives a null list, which the size checks treat
                        // as empty.
                        List<MobileCashCheckBillBean> mCheckBilList = mGson.fromJson(mObject.getString("items"), new TypeToken<List<MobileCashCheckBillBean>>() {}.getType());
                        // Refresh replaces the adapter's list and load-more appends to it. An
                        // empty refresh shows the no-data state, while an empty load-more shows a
                        // toast and steps the page back.
                        if (mode == MODE.DOWN) {
                            if (mCheckBilList != null && mCheckBilList.size() > 0) {
                                // Keeps the counter at the first page after the list has been
                                // replaced.
                                mIntPage = 1;
                                mCheckBillAdapter.updata(mCheckBilList);
                                // hide the empty layout
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                // no data
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else if (mode == MODE.UP) {
                            if (mCheckBilList != null && mCheckBilList.size() > 0) {
                                mCheckBillAdapter.addData(mCheckBilList);
                            } else {
                                mIntPage--;
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                    } else {
                        if (mode == MODE.DOWN) {
                            // error state
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        } else if (mode == MODE.UP) {
                            mIntPage--;
                        }
                        // The whole response object goes to the shared error handler, after the
                        // page state has been corrected.
                        CommonMethod.handleApiException(getMyActivity(), mObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure on refresh shows the network-error layout without a toast,
                    // while on load-more it undoes the page advance and shows a toast instead.
                    if (mode == MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        if (mode == MODE.UP) {
                            mIntPage--;
                        }
                        UIUtil.showToast(getActivity(), "获取数据失败");
                    }
                }
            }
        }, mHashMap, mService, normal);
    }
}
