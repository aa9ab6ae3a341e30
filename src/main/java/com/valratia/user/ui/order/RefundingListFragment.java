/*
 * Loads one page of refunds filtered by getRefundStatus, which subclasses override, and shows each
 * as one text line in a ListView. mListRefund keeps the JSON rows and mListLabel the labels built
 * from them in the same order, so a clicked position indexes both. Loading starts in
 * onActivityCreated and again on a matching event; the EventBus registration made there ends in
 * onDestroy.
 */
package com.valratia.user.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.CommonMethod;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Tab "退款中" of RefundCenterFragment: the buyer's refunds in progress (refund_list_new with
 * status "refunding"). A row shows shop, amount and state; a tap opens order_refund_detail with
 * refundsId and shopId. The host's "refreshRefundChild" event reloads the list.
 */
public class RefundingListFragment extends BaseFragment {

    private ListView mLvMain;
    private TextView mTvEmpty;
    /**
     * JSON rows in the order the server sent them; mListLabel below is rebuilt from it so the two
     * stay aligned by position.
     */
    private final List<JSONObject> mListRefund = new ArrayList<>();
    /**
     * The ArrayAdapter's backing list, filled only by showList.
     */
    private final List<String> mListLabel = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    /**
     * The refund state this tab lists.
     */
    protected String getRefundStatus() {
        // Sent as the "status" parameter; RefundSuccessListFragment overrides it.
        return "refunding";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated can run again for the same instance, and EventBus rejects a second
        // register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = getView();
        mLvMain = view.findViewById(R.id.lv_main);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        mAdapter = new ArrayAdapter<>(getMyActivity(), android.R.layout.simple_list_item_1, mListLabel);
        mLvMain.setAdapter(mAdapter);
        mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Valid because showList builds one label per row of mListRefund in the same
                // order.
                JSONObject item = mListRefund.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("refundsId", item.optString("refundsId"));
                bundle.putString("shopId", item.optString("shopId"));
                openPage("order_refund_detail", bundle, true);
            }
        });
        requestData();
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", getRefundStatus());
        // Only the first page is ever requested.
        params.put("page", "1");
        HgdApi.getRequestInstance().requestDataNew(mScList, params, AppConstants.refund_list_new, "normal");
    }

    private StringCallback mScList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Redraws with the rows already held, so the empty hint appears if there are none.
            showList();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Rows are replaced only on success; a refusal or a parse error keeps the previous
                // rows.
                if (jsonObject.getBoolean("success")) {
                    mListRefund.clear();
                    JSONArray items = jsonObject.optJSONArray("items");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        mListRefund.add(items.getJSONObject(i));
                    }
                } else {
                    CommonMethod.handleApiException(getActivity(), jsonObject, "获取退款列表失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every response, successful or not, so the empty hint matches what is
            // held.
            showList();
        }
    };

    private void showList() {
        // An event can arrive before onActivityCreated has built the adapter; then nothing is
        // drawn.
        if (mAdapter == null) {
            return;
        }
        mListLabel.clear();
        for (JSONObject item : mListRefund) {
            String state = item.optString("statusDesc");
            // E.g. shop "A", money "12.50", state "退款中" gives "A  ¥12.50  退款中"; an empty state
            // drops the last part.
            mListLabel.add(item.optString("shopName") + "  ¥" + item.optString("refundsMoney")
                    + (TextUtils.isEmpty(state) ? "" : "  " + state));
        }
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mListLabel.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEvent(String event) {
        // Every String event posted on the default bus reaches this method; only this one,
        // compared ignoring case, reloads.
        if ("refreshRefundChild".equalsIgnoreCase(event)) {
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register in onActivityCreated; without it the bus would keep calling a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
