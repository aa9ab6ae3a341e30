/*
 * Searches the buyer's refunds by goods name and lets a refund in progress be cancelled from the
 * results. Text typed into the box goes to OptionSearch, whose getKeyword callback sets
 * mStrSearchName and calls requestData; the keyboard's search key does the same directly. The
 * response refills mListRefund, the list the adapter also holds, and showList redraws it and sets
 * the empty hint. A row's cancel button leads through a confirm dialog to cancelRefund, whose
 * result comes back in mHandlerSafe, which repeats the current search. onActivityCreated must
 * build the adapter and OptionSearch before initListener, because the listeners use both.
 */
package com.valratia.user.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 退款搜索 (order_refund_search): the buyer's refunds whose goods name holds the typed words
 * (refund_list_new with goodsName). A row opens order_refund_detail; a refund in progress can be
 * cancelled here, after which 退款售后 is told ("refreshRefundTotal").
 */
public class RefundSearchFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private ClearEditText mEtSearch;  //搜索输入框
    private RecyclerView mRvMain;
    private TextView mTvEmpty;
    private RefundAdapter mRefundAdapter;
    /**
     * Backing list of mRefundAdapter; it is only changed in place (clear and add) and never
     * replaced, so the adapter always sees the current rows.
     */
    private final List<JSONObject> mListRefund = new ArrayList<>();

    /**
     * Last keyword searched; requestData sends it and showList reads it to decide whether an empty
     * result is worth the empty hint.
     */
    private String mStrSearchName;  //搜索名称
    /**
     * Receives every edit of the search box and reports a keyword through getKeyword.
     */
    private OptionSearch mOptionSearch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_search, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set here and again in onHiddenChanged, because a fragment that is
        // hidden and shown again does not get onViewCreated a second time.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible; the page that covered this one may have changed the status
        // bar.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        mIvBack = view.findViewById(R.id.iv_back);
        mEtSearch = view.findViewById(R.id.et_search_name);
        mRvMain = view.findViewById(R.id.rv_main);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        // The adapter is built over mListRefund before any request can complete, so showList
        // always finds it.
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRefundAdapter = new RefundAdapter(getMyActivity(), mListRefund);
        mRvMain.setAdapter(mRefundAdapter);
        // onActivityCreated runs on the main thread, so OptionSearch is handed the main looper.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        initListener();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyword) {
                // The keyword replaces the current search even when empty, so clearing the box
                // empties the list through requestData.
                mStrSearchName = keyword;
                requestData();
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; returning false leaves the event unconsumed, so
                // the editor's own handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mStrSearchName = mEtSearch.getText().toString().trim();
                    // An empty box on the search key gives a toast and no request, and the list
                    // keeps its rows.
                    if (TextUtils.isEmpty(mStrSearchName)) {
                        UIUtil.showToast(getActivity(), "请输入搜索内容！");
                    } else {
                        requestData();
                    }
                    // The keyboard is hidden whether or not a request was sent.
                    UIUtil.hideKeyboard(getMyActivity());
                }
                return false;
            }
        });
        //监听编辑框的输入情况
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change goes on trimmed, e.g. "  shoe " is passed as "shoe".
                mOptionSearch.optionSearch(s.toString().trim());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener.
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            default:
                break;
        }
    }

    /**
     * An empty box clears the list instead of listing every refund.
     */
    private void requestData() {
        // E.g. after the text is deleted: the rows are removed and, as mStrSearchName is empty,
        // the empty hint stays hidden.
        if (TextUtils.isEmpty(mStrSearchName)) {
            mListRefund.clear();
            showList();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsName", mStrSearchName);
        // The answer arrives in mScList.
        HgdApi.getRequestInstance().requestDataNew(mScList, params, AppConstants.refund_list_new, "normal");
    }

    private StringCallback mScList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a failed request the previous rows stay on screen.
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing "success" makes getBoolean throw, which the catch below swallows,
                // leaving the list unchanged; a missing "items" array gives an empty list.
                if (jsonObject.getBoolean("success")) {
                    mListRefund.clear();
                    JSONArray items = jsonObject.optJSONArray("items");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        mListRefund.add(items.getJSONObject(i));
                    }
                    showList();
                } else {
                    // On a refused search the list keeps the rows of the last successful one.
                    CommonMethod.handleApiException(getActivity(), jsonObject, "搜索失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void showList() {
        mRefundAdapter.notifyDataSetChanged();
        // E.g. a search for "abc" with no rows shows the hint; no rows because the box was cleared
        // hides it.
        mTvEmpty.setVisibility(mListRefund.isEmpty() && !TextUtils.isEmpty(mStrSearchName) ? View.VISIBLE : View.GONE);
    }

    private void showCancelDialog(final String refundsId) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), "确定取消退款吗？");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Only result 1 sends the cancel request; any other result does nothing here.
        dialog.setCallBack(result -> {
            if (result == 1) {
                showWaitDialog();
                // The row's refundsId string is parsed to a long for the request; the wait dialog
                // stays until mHandlerSafe gets an outcome.
                HgdApi.getRequestInstance().cancelRefund(Long.valueOf(refundsId), mHandlerSafe);
            }
        });
    }

    /**
     * Both outcomes hide the wait dialog shown in showCancelDialog.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.CANCEL_REFUND_FAIL:
                    hideWaitDialog();
                    String message = (String) msg.obj;
                    // The server's message is shown when there is one, otherwise a default text.
                    UIUtil.showToast(TextUtils.isEmpty(message) ? "取消退款失败" : message);
                    break;
                case HgdApi.CANCEL_REFUND_SUCCESSFUL:
                    hideWaitDialog();
                    UIUtil.showToast("已取消退款");
                    // Other screens listening for "refreshRefundTotal" update themselves, and the
                    // same search is then repeated so the cancelled row shows its new state.
                    EventBus.getDefault().post("refreshRefundTotal");
                    requestData();
                    break;
            }
        }
    };

    /**
     * A refund row: shop and state, goods, amount; 取消退款 while it is in progress.
     */
    @SuppressLint("SetTextI18n")
    public class RefundAdapter extends CommonAdapter<JSONObject> {

        /**
         * Shares the fragment's mListRefund, so notifyDataSetChanged in showList redraws these
         * rows.
         */
        public RefundAdapter(Context context, List<JSONObject> datas) {
            super(context, R.layout.item_refund_search, datas);
        }

        @Override
        public void convert(ViewHolder holder, final JSONObject item, int position) {
            holder.setText(R.id.tv_shop_name, item.optString("shopName"));
            holder.setText(R.id.tv_state, item.optString("statusDesc"));
            holder.setText(R.id.tv_goods_name, item.optString("goodsName"));
            holder.setText(R.id.tv_refund_money, "退款金额 ¥" + item.optString("refundsMoney"));
            // The cancel button appears only for status "refunding"; rows are reused, so it is set
            // on every bind.
            holder.setVisible(R.id.tv_cancel_refund, "refunding".equals(item.optString("status")));
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail page gets the row's ids and shop name; missing keys go as empty
                    // strings through optString.
                    bundle.putString("refundsId", item.optString("refundsId"));
                    bundle.putString("shopId", item.optString("shopId"));
                    bundle.putString("shopName", item.optString("shopName"));
                    openPage("order_refund_detail", bundle, true);
                }
            });
            holder.setOnClickListener(R.id.tv_cancel_refund, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog(item.optString("refundsId"));
                }
            });
        }
    }
}
