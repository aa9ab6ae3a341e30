/*
 * Lists the billing records for the client id and pay amount passed in the arguments, ten per
 * page, with pull-to-refresh and load-more. The check action on a record opens the check-bill page
 * with that record's id. The first load runs once at the end of onActivityCreated after the
 * arguments, views, listeners and adapter are set up. Later loads come from refresh, an
 * empty-layout tap or load-more. getBillRecord builds each request from mIntClientId, mPayAmount
 * and mIntPage. DOWN replaces the adapter data and UP appends to it, and failures in UP mode move
 * the page back.
 */
package com.valratia.seller.ui.mobileCash.bill;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MobileCashBillRecordAdapter;
import com.valratia.seller.bean.MobileCashBillRecordBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 账单记录Fragment
 */
public class MobileCashBillRecordFragment extends BaseFragment implements View.OnClickListener {

    private MobileCashBillRecordAdapter mBillRecordAdapter;
    private ImageView mIvBack;
    private RecyclerView mRvBillRecord;
    private RecyclerRefreshLayout mRefreshBill;
    private EmptyLayout mEmptyLayout;

    //传入数据
    private int mIntClientId;               //客户id
    /**
     * Read from the "payAmount" argument and sent unchanged as a request parameter. It stays null
     * if there are no arguments.
     */
    private String mPayAmount;              //支付金额
    /**
     * The page number is 1-based. It is reset by DOWN triggers and successful DOWN loads, and
     * stepped back by each failed or empty UP load.
     */
    private int mIntPage = 1;               //页码

    public MobileCashBillRecordFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_mobile_cash_bill_record_layout, null);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be read before getBillRecord uses them, and the adapter must exist
        // before a response reaches it, so the fetch comes last.
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
        getBillRecord(MODE.DOWN);
    }

    private void setStatusBar() {
        //设置状态栏
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIntClientId = bundle.getInt("clientId", 0);
            mPayAmount = bundle.getString("payAmount", "");
        }
    }


    private void initView(View mRootView) {
        mIvBack = mRootView.findViewById(R.id.iv_back);
        mRefreshBill = mRootView.findViewById(R.id.sv_main);
        mRvBillRecord = mRootView.findViewById(R.id.rv_bill_record);
        mEmptyLayout = mRootView.findViewById(R.id.empty_layout);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);

        mRefreshBill.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                getBillRecord(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request. A failed UP load moves it back; an
                // empty UP load does not.
                mIntPage++;
                getBillRecord(MODE.UP);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntPage = 1;
                getBillRecord(MODE.DOWN);
            }
        });
    }

    private void initAdapter() {
        mRvBillRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data and is filled only by getBillRecord responses.
        mBillRecordAdapter = new MobileCashBillRecordAdapter(getContext(), null);
        mRvBillRecord.setAdapter(mBillRecordAdapter);

        //核对账单点击
        mBillRecordAdapter.setOnCheckBill(new MobileCashBillRecordAdapter.onItemClickListener() {
            @Override
            public void onCheckBill(int recordId) {
                Bundle bundle = new Bundle();
                bundle.putInt("recordId", recordId);
                // The record id and a fixed fromType of 2 are the only data passed to the
                // check-bill page.
                bundle.putInt("fromType", 2);
                openPage("mobile_cash_check_bill", bundle, true);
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

    /**
     * 账单记录列表
     */
    private void getBillRecord(final MODE mode) {
        // The wait dialog is shown here, so every trigger shows it, and both response callbacks
        // hide it.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("sourceId", mIntClientId + "");     //客户id
        // The source id is the client id, paired with a fixed refType of "1".
        map.put("refType", "1");
        map.put("payAmount", mPayAmount);           //支付金额
        map.put("page", mIntPage + "");
        map.put("pageSize", "10");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                // Only UP undoes its page increment, because DOWN always starts from page 1.
                if (mode == MODE.UP) {
                    mIntPage--;
                }
                if (mRefreshBill != null) {
                    mRefreshBill.onComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                // The indicator is stopped before parsing, so it ends even if parsing throws.
                if (mRefreshBill != null) {
                    mRefreshBill.onComplete();
                }

                try {
                    JSONObject result = new JSONObject(response);
                    boolean ok = result.getBoolean("success");
                    Gson gson = new Gson();
                    if (ok) {
                        List<MobileCashBillRecordBean> mBillList = gson.fromJson(result.getString("items"), new TypeToken<List<MobileCashBillRecordBean>>() {
                        }.getType());
                        if (mode == MODE.DOWN) {
                            if (mBillList != null && mBillList.size() > 0) {
                                // A non-empty DOWN result replaces the rows and hides the empty
                                // layout.
                                mIntPage = 1;
                                mBillRecordAdapter.updata(mBillList);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                // An empty first page shows the no-data state and leaves the
                                // adapter's previous rows unchanged.
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else if (mode == MODE.UP) {
                            // UP appends. An empty page shows a toast and steps the page back.
                            if (mBillList != null && mBillList.size() > 0) {
                                mBillRecordAdapter.addData(mBillList);
                            } else {
                                mIntPage--;
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                    } else {
                        // When success is false, DOWN shows the network-error state and UP steps
                        // the page back so the next load-more retries it. Either way, the result
                        // then goes to the shared API error handler.
                        if (mode == MODE.DOWN) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        } else {
                            mIntPage--;
                        }
                        CommonMethod.handleApiException(getMyActivity(), result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure in DOWN mode shows the network-error state and keeps the
                    // page. In UP mode it steps the page back and shows a toast, and the loaded
                    // rows stay.
                    if (mode == MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        mIntPage--;
                        UIUtil.showToast(getActivity(), "获取数据失败");
                    }
                }
            }
        }, map, "/api/v4/billing/billingRecord", "normal");
    }
}
