/*
 * Shows the user's saved shipping addresses and lets them pick, edit, add or delete one. Setup
 * runs once in onActivityCreated, and the list is fetched again each time the fragment is shown.
 * Every list fetch ends in mScAddressList, which parses the reply and replaces the adapter's data.
 * Tapping an address row returns it to the previous page through popBack. Deleting asks for
 * confirmation, sends a delete request to delListener, and on success fetches the list again.
 */
package com.valratia.user.ui.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.OrderAddressBean;
import com.valratia.callback.AddressCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.OrderSelectAddressAdapter;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class OrderSelectAddressFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mRlAddAddress;
    private ImageView mIvBack;
    private RecyclerView mRvAddress;
    private EmptyLayout mEmptyLayout;

    private ArrayList<OrderAddressBean> mListShippingAddressBean;
    private OrderSelectAddressAdapter mOrderSelectAddressAdapter;

    /**
     * Address id read from the arguments and handed to the adapter. It stays 0 when there are no
     * arguments or the key is missing.
     */
    private long mLongAddressId;
    /**
     * Argument flag handed to the adapter unchanged; it defaults to false.
     */
    private boolean isFromManage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_order_select_address, null);
        return view;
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

    /**
     * Each time the fragment becomes visible again, the status bar colours are re-applied and the
     * list is fetched again, so it reflects the server's current data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            requestAddressData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters. The bundle values must be read before initData builds the adapter
        // with them. Views must be found before initData and initListener use them. The adapter
        // must exist before initListener sets its callback. The request goes last because its
        // callback touches both the empty layout and the adapter.
        super.onActivityCreated(savedInstanceState);

        initBundleData();
        initView();
        initData();
        initListener();
        requestAddressData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLongAddressId = bundle.getLong("address_id");
            isFromManage = bundle.getBoolean("from_manage", false);
        }
    }

    /**
     * Sends an empty parameter map; the address list endpoint needs no arguments here. The reply
     * is handled by mScAddressList.
     */
    private void requestAddressData() {

        HashMap<String, String> values = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScAddressList, values, AppConstants.address_list_new, "normal");
    }

    private void initListener() {
        mRlAddAddress.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestAddressData();
            }
        });
        mOrderSelectAddressAdapter.setCallBack(new AddressCallback() {

            // Edit action: opens the add-address page with the existing bean, which reuses the
            // same page for editing.
            @Override
            public void childParamsChangeListener(OrderAddressBean info) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("address_bean", info);
                openPage("member_add_address", bundle, false);
            }

            // Selection: returns each field separately plus the whole bean under "address_info". A
            // null default flag is sent as 0.
            @Override
            public void childContentClick(OrderAddressBean info) {
                Bundle bundle = new Bundle();
                bundle.putLong("address_id", info.getAddressId());
                bundle.putString("province_name", info.getProvinceName());
                bundle.putString("city_name", info.getCityName());
                bundle.putString("county_name", info.getCountryName());
                bundle.putString("street_name", info.getStreetName());
                bundle.putString("address", info.getAddress());
                bundle.putString("receiver_name", info.getReceiverName());
                bundle.putString("receiver_mobile", info.getReceiverMobile());
                bundle.putInt("default_tag", info.getDefaultFlag() == null ? 0 : info.getDefaultFlag());
                bundle.putSerializable("address_info", info);
                popBack(bundle);
            }

            // The numeric id is turned into a string because request parameters are
            // string-to-string.
            @Override
            public void childDel(OrderAddressBean info) {
                showCartDelDialog(info.getAddressId() + "",
                        AppContext.getAppContext().getString(R.string.address_del_one));
            }
        });
    }

    private void initView() {

        mRlAddAddress = (RelativeLayout) getView().findViewById(R.id.rl_add_address);
        mRvAddress = (RecyclerView) getView().findViewById(R.id.rv_address);
        mIvBack = (ImageView) getView().findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) getView().findViewById(R.id.view_empty_layout);
    }

    private void initData() {

        mRvAddress.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mRvAddress.addItemDecoration(new SpaceItemDecoration(0,
                DensityUtils.dip2px(getMyActivity(), 1)));
        mOrderSelectAddressAdapter = new OrderSelectAddressAdapter(getActivity(), null, this,
                mLongAddressId, isFromManage);
        mRvAddress.setAdapter(mOrderSelectAddressAdapter);
    }

    @Override
    public void onClick(View v) {

        if (v == mRlAddAddress) {
            Bundle bundle = new Bundle();
            // The list is null before the first successful load or after a failed parse. Either
            // way, like an empty list, it marks the new address as the first one.
            if (mListShippingAddressBean == null || mListShippingAddressBean.size() == 0) {
                bundle.putBoolean("isFirst", true);
            }

            openPage("member_add_address", bundle, false);

        } else if (v == mIvBack) {
            Bundle bundle = new Bundle();
            bundle.putString("address_refresh", "address_refresh");
            popBack(bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putString("address_refresh", "address_refresh");
            popBack(bundle);
            // Returning true consumes the back key so the default back handling does not also run;
            // every other key is passed on with false.
            return true;
        }
        return false;
    }

    /**
     * Callback for every list request. hideWaitDialog matters after a delete, because
     * parserDelData shows the wait dialog before fetching the list again.
     */
    private StringCallback mScAddressList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

            hideWaitDialog();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseAddressData(response);
        }
    };

    /**
     * On success the "items" array is parsed into a new list that replaces the adapter data, even
     * when it is empty. On failure a non-empty server message is toasted and the error layout is
     * shown. Any exception, such as malformed JSON or a missing "success" or "items" key, also
     * ends in the error layout.
     */
    protected void parseAddressData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String itemsStr = object.getString("items");
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mListShippingAddressBean = gson.fromJson(itemsStr, new TypeToken<List<OrderAddressBean>>(
                ) {
                }.getType());

                mOrderSelectAddressAdapter.updata(mListShippingAddressBean);
            } else {
                String message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Only callback type 1 triggers the delete; any other type, or dismissing by back or an
     * outside touch, does nothing.
     */
    private void showCartDelDialog(final String addressId, String title) {
        final NewCommonDialog dialog = new NewCommonDialog(
                getMyActivity(), title);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {

            @Override
            public void callBack(int type) {
                if (type == 1) {
                    requestDelAddress(addressId);
                }
            }

        });
    }

    /**
     * Closes the wait dialog opened in requestDelAddress. A network failure only shows a toast;
     * the list is left as it is.
     */
    private StringCallback delListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("删除失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserDelData(response);
        }
    };

    private void requestDelAddress(String id) {
        showWaitDialog();
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("addressId", id);
        HgdApi.getRequestInstance().requestDataNew(delListener, values, "/api/v4/member/address/delete", "normal");
    }

    /**
     * On success the wait dialog is shown again and stays open until mScAddressList hides it once
     * the fresh list arrives. Failures go to handleApiException with a fallback message; parse
     * errors show a generic string resource.
     */
    private void parserDelData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean isSuccess = object.getBoolean("success");

            if (isSuccess) {
                UIUtil.showToast(getActivity(), "删除成功");
                showWaitDialog();
                requestAddressData();

            } else {
                CommonMethod.handleApiException(getActivity(), object, "操作失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }
}
