/*
 * Shows a paged, searchable and filterable list of maintenance orders and routes the user to
 * detail, scan and order-creation pages. Each reload path resets or advances mIntPage and calls
 * getMaintainOrderList, which builds a request from the shared filter fields. That request is
 * posted as JSON, and the response either replaces the adapter's rows (MODE.DOWN) or appends to
 * them (MODE.UP). The search box, the filter dialog, a bundle passed back through onDataReset, the
 * empty-layout tap and becoming visible again all reset paging to page 1 before reloading. Setup
 * in onActivityCreated must run in order: bind views, attach listeners, build the adapter and
 * dialogs, then load.
 */
package com.valratia.seller.ui.maintain;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MaintainOrderListAdapter;
import com.valratia.seller.bean.MaintainOrderListBean;
import com.valratia.seller.bean.MaintainOrderRequestBean;
import com.valratia.seller.dialog.MaintainCommonTwoDialog;
import com.valratia.seller.dialog.MaintainOrderFliterDialog;
import com.valratia.seller.dialog.NewMaintainOrderDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MaintainOrderManageFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    private ClearEditText mEtSearch;

    private TextView mTvFliter;

    private RecyclerRefreshLayout mRefreshOrder;

    private RecyclerView mRvMaintainOrder;

    /**
     * Search keyword. It is set by the delayed search listener or by onDataReset, and is sent only
     * when non-empty.
     */
    private String mStrKeyWord;

    /**
     * Start bound of the creation-time filter, chosen in the filter dialog and sent only when
     * non-empty.
     */
    private String mStrStartTime;

    private String mStrEndTime;

    private EmptyLayout mEmptyLayout;

    private ImageView mIvBack;

    private ImageView mIvScan;

    private OptionSearch mOptionSearch;

    private MaintainOrderFliterDialog mFliterDialog;

    private MaintainOrderListAdapter mMaintainAdapter;

    /**
     * One-based page number of the last requested page. Load-more raises it before the request,
     * and failures lower it again, so it tracks the last page actually shown.
     */
    private int mIntPage = 1;

    /**
     * Filter values from the filter dialog. A null value leaves that filter out of the request.
     * The date type, maintainer and receiver are also left out when they are 0, so starting
     * mIntDateType at 0 means no date-type filter.
     */
    private Integer mIntDateType = 0, maintainStatus, gatheringStatus, maintainerId, receiverId;

    private TextView mTvNewMaintain;

    private static final int REQUEST_SCAN = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_maintain_order_manage_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initListener();
        initAdapter();
        initDialog();
        getMaintainOrderList(MODE.DOWN);
    }

    private void setStatusBar() {
        // Sets a white status bar while this fragment is on screen.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mIvScan = rootView.findViewById(R.id.iv_scan);
        mEtSearch = rootView.findViewById(R.id.et_search);
        mTvFliter = rootView.findViewById(R.id.tv_order_fliter);
        mRefreshOrder = rootView.findViewById(R.id.sv_main);
        mRvMaintainOrder = rootView.findViewById(R.id.rv_maintain_order);
        mTvNewMaintain = rootView.findViewById(R.id.tv_new_maintain_order);
        mEmptyLayout = rootView.findViewById(R.id.empty_layout);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mTvFliter.setOnClickListener(this);
        mTvNewMaintain.setOnClickListener(this);
        mEtSearch.addTextChangedListener(this);
    }

    private void initAdapter() {
        // The adapter starts with a null list, and rows arrive only through updata or addData in
        // the response handler.
        mMaintainAdapter = new MaintainOrderListAdapter(getContext(), null);
        mRvMaintainOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvMaintainOrder.setAdapter(mMaintainAdapter);
        mMaintainAdapter.setOnMaintainClick(new MaintainOrderListAdapter.onItemMaintainClickListener() {
            @Override
            public void onMaintainDetail(String maintainNo) {
                Bundle bundle = new Bundle();
                bundle.putString("maintainNo", maintainNo);
                openPage("maintain_order_detail", bundle, true);
            }
        });
        mRefreshOrder.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                showWaitDialog();
                getMaintainOrderList(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                mIntPage++;
                showWaitDialog();
                getMaintainOrderList(MODE.UP);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntPage = 1;
                showWaitDialog();
                getMaintainOrderList(MODE.DOWN);
            }
        });
        // The search helper is bound to the looper of the thread running this setup, and its
        // listener receives the keyword derived from the trimmed text passed in afterTextChanged.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(final String keyword) {
                // A no-argument Handler posts to the current thread's looper. The keyword is
                // stored and the list reloaded from page 1 half a second after the listener fires.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStrKeyWord = keyword;
                        mIntPage = 1;
                        getMaintainOrderList(MODE.DOWN);
                    }
                }, 500);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action does not read the text box. It reloads with whatever
                // keyword the search listener last stored, and returning false lets the editor's
                // default action handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mIntPage = 1;
                    showWaitDialog();
                    getMaintainOrderList(MODE.DOWN);
                }
                return false;
            }
        });
    }

    private void initDialog() {
        mFliterDialog = new MaintainOrderFliterDialog(getContext());
        mFliterDialog.setCancelable(true);
        mFliterDialog.setCanceledOnTouchOutside(true);
        mFliterDialog.onSelectClick(new MaintainOrderFliterDialog.onConfirmClickListener() {
            // Replaces every filter field with the dialog's choices at once, including nulls that
            // clear a filter, then reloads from page 1.
            @Override
            public void onSelect(String strStartTime, String strEndTime, int dateType,
                                 Integer status, Integer gathering, Integer maintainerId, Integer receiver) {
                mStrStartTime = strStartTime;
                mStrEndTime = strEndTime;
                mIntDateType = dateType;
                maintainStatus = status;
                gatheringStatus = gathering;
                MaintainOrderManageFragment.this.maintainerId = maintainerId;
                receiverId = receiver;
                mIntPage = 1;
                showWaitDialog();
                getMaintainOrderList(MODE.DOWN);
            }
        });
    }

    private void showNewMaintainOrderDialog() {
        NewMaintainOrderDialog maintainDialog = new NewMaintainOrderDialog(getContext());
        maintainDialog.setCancelable(true);
        maintainDialog.setCanceledOnTouchOutside(true);
        maintainDialog.setmCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                if (object != null) {
                    int status = (int) object;
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", status);
                    openPage("create_maintain_order", bundle, true);
                }
            }
        });
        maintainDialog.show();
    }

    private void showExistOrderDialog() {
        // Asks whether to load the unfinished order saved at the last exit, offering to close it
        // or go to it.
        MaintainCommonTwoDialog commonTwoDialog = new MaintainCommonTwoDialog(getContext(),
                "是否加载上次退出时未完成的订单", "关闭订单", "前往订单");
        commonTwoDialog.setCancelable(true);
        commonTwoDialog.setCanceledOnTouchOutside(true);
        commonTwoDialog.setConfirmCallBack(new CommonCallBack() {
            @Override
            public void callBack(int button) {
                // Button 0 clears the saved draft by storing null under the same key that onClick
                // checks, so the next tap on "new order" shows the type dialog instead. Button 1
                // opens the creation page with no bundle.
                if (button == 0) {
                    CommonMethod.saveObject(getContext(), "MaintainOrder.text", null);
                } else if (button == 1) {
                    openPage("create_maintain_order", null, true);
                }
            }
        });
        commonTwoDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;

            case R.id.iv_scan:
                startScan();
                break;

            case R.id.tv_order_fliter:
                mFliterDialog.show();
                break;

            case R.id.tv_new_maintain_order:
                // A saved object under "MaintainOrder.text" means an unfinished order exists, so
                // the user chooses what to do with it before any new order is started.
                if (CommonMethod.getObject(getContext(), "MaintainOrder.text") != null) {
                    showExistOrderDialog();
                } else {
                    showNewMaintainOrderDialog();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the finished text is used, trimmed of surrounding spaces; the other two TextWatcher
        // callbacks are left empty.
        mOptionSearch.optionSearch(s.toString().trim());
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        if (bundle != null) {
            mStrKeyWord = bundle.getString("MAINTAIN_CODE", "");
            mIntPage = 1;
            showWaitDialog();
            getMaintainOrderList(MODE.DOWN);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from page 1 each time the fragment is shown again, so the list reflects changes
        // made on pages opened from here.
        if (!hidden) {
            mIntPage = 1;
            showWaitDialog();
            getMaintainOrderList(MODE.DOWN);
        }
    }

    /**
     * Sends the current filters with a page size of 10 and the page in mIntPage. In MODE.DOWN the
     * result replaces the list; in MODE.UP it is appended. On any failure in MODE.UP, mIntPage is
     * rolled back by one.
     */
    private void getMaintainOrderList(final MODE mode) {
        MaintainOrderRequestBean requestBean = new MaintainOrderRequestBean();
        if (!TextUtils.isEmpty(mStrKeyWord)) {
            requestBean.setKeyword(mStrKeyWord);
        }
        if (!TextUtils.isEmpty(mStrStartTime)) {
            requestBean.setCreateStartTime(mStrStartTime);
        }
        if (!TextUtils.isEmpty(mStrEndTime)) {
            requestBean.setCreateEndTime(mStrEndTime);
        }
        // Sends the date type as a string, and only when it is neither null nor 0.
        if (mIntDateType != null && mIntDateType != 0) {
            requestBean.setDateType(mIntDateType + "");
        }
        if (maintainStatus != null) {
            // The API takes status as a list, so the single chosen status is wrapped in a
            // one-element list.
            List<Integer> statusList = new ArrayList<>();
            statusList.add(maintainStatus);
            requestBean.setStatus(statusList);
        }
        if (gatheringStatus != null) {
            List<Integer> gatheringList = new ArrayList<>();
            gatheringList.add(gatheringStatus);
            requestBean.setGatheringStatus(gatheringList);
        }
        if (maintainerId != null
                && maintainerId != 0) {
            requestBean.setMaintainUserId(maintainerId);
        }
        if (receiverId != null
                && receiverId != 0) {
            requestBean.setReceiverUserId(receiverId);
        }
        // Ten rows per page, so page n covers rows 10(n-1)+1 to 10n; for example, page 3 asks for
        // rows 21 to 30.
        requestBean.setPageSize(10);
        requestBean.setPage(mIntPage);

        Gson gson = new Gson();
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport error on load-more undoes the increment made in onLoadMore, so the
                // next load-more retries the same page.
                if (mode == MODE.UP) {
                    mIntPage--;
                }
                hideWaitDialog();
                if (mRefreshOrder != null) {
                    mRefreshOrder.onComplete();
                }
            }

            @Override
            public void onResponse(String json, int id) {
                // The refresh or load-more indicator is stopped before parsing, so it ends even if
                // parsing throws.
                if (mRefreshOrder != null) {
                    mRefreshOrder.onComplete();
                }
                try {
                    JSONObject response = new JSONObject(json);
                    boolean success = response.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        // The "items" value is read as a JSON string and parsed by Gson into order
                        // beans. A missing key makes getString throw, which lands in the catch
                        // block below.
                        List<MaintainOrderListBean> list = gson.fromJson(response.getString("items"),
                                new TypeToken<List<MaintainOrderListBean>>() {
                                }.getType());
                        if (mode == MODE.DOWN) {
                            if (list != null && list.size() > 0) {
                                // A non-empty first page replaces all adapter rows and hides the
                                // empty layout.
                                mIntPage = 1;
                                mMaintainAdapter.updata(list);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(12);
                            }
                        } else if (mode == MODE.UP) {
                            if (list != null && list.size() > 0) {
                                mMaintainAdapter.addData(list);
                            } else {
                                // An empty load-more page means there is nothing past the previous
                                // page, so the counter is stepped back and a "no more data" toast
                                // is shown.
                                mIntPage--;
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                    } else {
                        // When the server reports success as false, the first page shows the
                        // network-error layout, while load-more only rolls the page back without a
                        // toast.
                        if (mode == MODE.DOWN) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        } else {
                            mIntPage--;
                        }
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure on the first page shows the network-error layout. On
                    // load-more it rolls back the page and shows a "failed to get data" toast. The
                    // wait dialog is hidden on every path.
                    if (mode == MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        mIntPage--;
                        UIUtil.showToast(getActivity(), "获取数据失败");
                    }
                    hideWaitDialog();
                }
            }
        }, gson.toJson(requestBean), "/api/v4/maintainOrder/shopMaintainOrderList", "normal");
    }

    /**
     * EasyPermissions calls this method again once the REQUEST_SCAN camera request is granted, so
     * the scan page opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_SCAN)
    private void startScan() {
        final String[] perms = {Manifest.permission.CAMERA};
        // With camera access already granted, the scan page opens in mode 768 with "MAINTAINORDER"
        // as the origin type.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            Bundle bundle = new Bundle();
            bundle.putInt("ScanMode", 768);
            bundle.putString("fromType", "MAINTAINORDER");

            openPage("maintain_scan", bundle, true);
        } else {
            // If the stored CAMERA_PERMISSION check passes, an explanation dialog is shown first
            // and the system request is made only when its confirm button is pressed. Otherwise,
            // and on decline, a toast points the user to the app's camera setting.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String message = getString(R.string.scan_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", message, "确定", "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(MaintainOrderManageFragment.this,
                                        getResources().getString(R.string.scan_permission_denied), REQUEST_SCAN, perms);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
                            }
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
            }
        }
    }
}
