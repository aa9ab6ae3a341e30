/*
 * Bottom sheet that lists the returnable goods of one order, fetched page by page from the
 * selectRefundGoods endpoint, and lets the seller pick some before opening the apply_sale_refund
 * page. The public constructor stores the order id, trade number and hosting fragment, then
 * requests the first page. Pull-to-refresh reloads from page 1, and load-more asks for the next
 * page. selectNum and totalNum are shared by the adapter's selection callback, the select-all box
 * and the response handler, and each of them rewrites the "selected/total" label. Next step
 * collects the selected beans, serializes them with Gson and passes them to the fragment.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SelectRefundGoodsAdapter;
import com.valratia.seller.bean.SelectRefundGoodsBean;
import com.valratia.view.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SelectRefundGoodsDialog extends Dialog implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private ImageView mIvClose;
    private TextView mTvRefundNum;
    private RecyclerRefreshLayout mRefreshGoods;
    private RecyclerView mRvGoods;
    private CheckBox mCbSelect;
    private TextView mTvNextStep;

    /**
     * totalNum comes from the server's "total" field on a non-empty first-page load. selectNum
     * counts the checked rows and is reset whenever a reload replaces the list.
     */
    private int totalNum = 0;
    private int selectNum = 0;
    private Context mContext;
    private BaseFragment mFragment;
    /**
     * Page number sent with each request. It is not set before the constructor's first request, so
     * that request sends the int default 0. A non-empty first load sets it to 1.
     */
    private int mIntPage;
    private String mStrOrderId;
    private SelectRefundGoodsAdapter mRefundGoodsAdapter;
    private String mStrTradeNo;

    /**
     * This runs before the public constructor body, so the order id, trade number and fragment are
     * still null while views, the adapter and listeners are set up.
     */
    private SelectRefundGoodsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View root = View.inflate(context, R.layout.dialog_select_refund_goods_layout, null);
        initView(root);
        initAdapter();
        initListener();
        super.setContentView(root);
    }

    public SelectRefundGoodsDialog(@NonNull Context context, String orderId, String tradeNo, BaseFragment fragment) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mFragment = fragment;
        mStrOrderId = orderId;
        mStrTradeNo = tradeNo;
        getRefundGoods(MODE.DOWN);
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mTvRefundNum = view.findViewById(R.id.tv_refund_num);
        mRefreshGoods = view.findViewById(R.id.sv_main);
        mRvGoods = view.findViewById(R.id.rv_refund_goods);
        mCbSelect = view.findViewById(R.id.cb_all_goods);
        mTvNextStep = view.findViewById(R.id.tv_next_step);
    }

    private void initAdapter() {
        // The adapter starts with no data; rows arrive with the first response.
        mRefundGoodsAdapter = new SelectRefundGoodsAdapter(getContext(), null);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mRefundGoodsAdapter);
        mRefundGoodsAdapter.setOnGoodsClick(new SelectRefundGoodsAdapter.onItemClickListener() {
            @Override
            public void onGoodsSelect() {
                // The count is rebuilt from scratch on every selection change. The box is checked
                // only when the count reaches totalNum: 3 of 3 checks it, 2 of 3 clears it.
                selectNum = 0;
                for (SelectRefundGoodsBean bean : mRefundGoodsAdapter.getData()) {
                    if (bean.isSelect()) selectNum++;
                }
                mCbSelect.setText(String.format("全选商品(%1$s/%2$s)", selectNum, totalNum));
                mCbSelect.setChecked(selectNum == totalNum);
            }
        });
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvNextStep.setOnClickListener(this);
        mCbSelect.setOnCheckedChangeListener(this);
        mRefreshGoods.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                getRefundGoods(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and the failure paths below roll it
                // back so the next load-more asks for the same page again.
                mIntPage++;
                getRefundGoods(MODE.UP);
            }
        });
    }

    private void getRefundGoods(final MODE mode) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", mStrOrderId);
        params.put("orderType", "1");
        params.put("platformType", "app");
        params.put("page", mIntPage + "");
        params.put("pageSize", "10");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load-more gives its page number back. The refresh indicator stops in
                // both modes.
                if (mode == MODE.UP) mIntPage--;
                if (mRefreshGoods != null) {
                    mRefreshGoods.onComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The indicator is stopped before parsing, so it ends even if the JSON handling
                // below throws.
                if (mRefreshGoods != null) {
                    mRefreshGoods.onComplete();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<SelectRefundGoodsBean> list = gson.fromJson(jsonObject.getString("items"),
                                new TypeToken<List<SelectRefundGoodsBean>>() {
                                }.getType());
                        // A non-empty refresh replaces the rows and clears the selection count. An
                        // empty refresh only zeroes totalNum and leaves the earlier rows in the
                        // adapter.
                        if (mode == MODE.DOWN) {
                            if (list != null && list.size() > 0) {
                                mIntPage = 1;
                                mRefundGoodsAdapter.updata(list);
                                selectNum = 0;
                                totalNum = jsonObject.has("total") ? jsonObject.getInt("total") : 0;
                            } else {
                                totalNum = 0;
                            }
                        } else if (mode == MODE.UP) {
                            if (list != null && list.size() > 0) {
                                mRefundGoodsAdapter.addData(list);
                            } else {
                                // An empty load-more page rolls the page back and shows a toast
                                // instead of appending.
                                mIntPage--;
                                UIUtil.showToast(getContext(), "暂无更多数据");
                            }
                        }
                        // Both labels are rewritten after either mode; for example, selectNum 2
                        // and totalNum 5 show "(2/5)".
                        mTvRefundNum.setText(String.format("(可退商品种类：%1$s)", totalNum));
                        mCbSelect.setText(String.format("全选商品(%1$s/%2$s)", selectNum, totalNum));
                    } else {
                        // When success is false, only a non-empty server message is shown.
                        String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if (!TextUtils.isEmpty(message)) UIUtil.showToast(message);
                    }
                } catch (Exception e) {
                    // A parse failure during load-more also gives back the page number.
                    if (mode == MODE.UP) mIntPage--;
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/sup/goods/shop/selectRefundGoods", "normal");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sheet is pinned to the bottom and stretched to the display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth(); //设置宽度
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_next_step:
                // Next step does nothing but toast while no row is selected.
                if (selectNum == 0) {
                    UIUtil.showToast(mContext, "请选择退货商品");
                    return;
                }
                List<SelectRefundGoodsBean> goodsBeans = new ArrayList<>();
                for (SelectRefundGoodsBean bean : mRefundGoodsAdapter.getData()) {
                    if (bean.isSelect()) goodsBeans.add(bean);
                }
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                bundle.putString("refundGoodsList", gson.toJson(goodsBeans));
                // The order id string is parsed to int here; a non-numeric id throws
                // NumberFormatException.
                bundle.putInt("orderId", Integer.parseInt(mStrOrderId));
                bundle.putString("tradeNo", mStrTradeNo);
                mFragment.openPage("apply_sale_refund", bundle, false);
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a user's press on the box applies select-all. A setChecked call from the selection
        // callback does not pass this check, so it leaves the rows untouched.
        if (buttonView.isPressed()) {
            for (SelectRefundGoodsBean bean : mRefundGoodsAdapter.getData()) {
                bean.setSelect(isChecked);
            }
            mRefundGoodsAdapter.notifyDataSetChanged();
            // When checked, the count becomes the number of loaded rows, which can differ from
            // totalNum while later pages are still unloaded.
            selectNum = isChecked ? mRefundGoodsAdapter.getItemCount() : 0;
            mCbSelect.setText(String.format("全选商品(%1$s/%2$s)", selectNum, totalNum));
        }

    }

    /**
     * UP appends the next page for load-more; DOWN replaces the list on first load and refresh.
     */
    public enum MODE {
        UP, DOWN

    }
}
