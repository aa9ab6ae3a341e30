/*
 * Shows the seller's evaluated goods as a paged list that can be filtered by review content, goods
 * star level and review time. The three filter values live in fields, and requestListData sends
 * them with a page number. Refresh and filter changes use downListener, which replaces the list.
 * Load-more uses upListener, which appends. Both hand the JSON to parserListData with a MODE. The
 * content filter popup needs shop evaluation info first, so its click fires a request whose reply
 * arrives in mHandlerSafe, and only there is that popup built or toggled.
 */
package com.valratia.seller.ui.sale;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.popu.SelectEvalContentPopupWindow;
import com.valratia.popu.SelectEvalStarPopupWindow;
import com.valratia.popu.SelectEvalTimePopupWindow;
import com.valratia.seller.adapters.SellerGoodsScoreAdapter;
import com.valratia.seller.bean.EvaluateContentType;
import com.valratia.seller.bean.EvaluateGoodsListBean;
import com.valratia.seller.bean.EvaluateShopInfoBean;
import com.valratia.seller.bean.EvaluateTimeType;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerGoodsScoreFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = SellerGoodsScoreFragment.class.getSimpleName();
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private SellerGoodsScoreAdapter mSellerGoodsScoreAdapter;
    private TextView mTvEvalContent;

    private LinearLayout mLlEvalContent;
    private ImageView mIvArrowEvalContent;
    private LinearLayout mLlGoodsScore;
    private TextView mTvGoodsScore;
    private ImageView mIvArrowGoodsScore;
    private LinearLayout mLlEvalTime;
    private TextView mTvEvalTime;
    private ImageView mIvArrowEvalTime;

    /**
     * Sent as the evaluateContent parameter; replaced by the content popup's callback, which also
     * restarts from page 1.
     */
    private String mStrEvalContentType = EvaluateContentType.ALL.toString();

    private EvaluateShopInfoBean mEvaluateShopInfoBean;
    private SelectEvalContentPopupWindow mSelectEvalContentPopupWindow;

    /**
     * Sent as goodsStarLevel in decimal string form; the star popup's callback overwrites it with
     * the chosen value.
     */
    private Integer mIntGoodsStarLevel = 0;//默认所有星级
    private SelectEvalStarPopupWindow mSelectEvalStarPopupWindow;

    /**
     * Sent as evaluateTime; set from the String result of the time popup's callback.
     */
    private String mStrEvaluateTimeType = EvaluateTimeType.ALL.toString();
    private SelectEvalTimePopupWindow mSelectEvalTimePopupWindow;

    /**
     * Last page applied to the list. Load-more asks for mIntPage + 1, and parserListData advances
     * it only after a non-empty UP reply.
     */
    private int mIntPage = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_goods_score, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData uses mRvMain found by initView, and initListener attaches to the
        // adapter that initData creates.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mLlEvalContent = (LinearLayout) view.findViewById(R.id.ll_eval_content);
        mTvEvalContent = (TextView) view.findViewById(R.id.tv_eval_content);
        mIvArrowEvalContent = (ImageView) view.findViewById(R.id.iv_arrow_eval_content);

        mLlGoodsScore = (LinearLayout) view.findViewById(R.id.ll_goods_score);
        mTvGoodsScore = (TextView) view.findViewById(R.id.tv_goods_score);
        mIvArrowGoodsScore = (ImageView) view.findViewById(R.id.iv_arrow_goods_score);

        mLlEvalTime = (LinearLayout) view.findViewById(R.id.ll_eval_time);
        mTvEvalTime = (TextView) view.findViewById(R.id.tv_eval_time);
        mIvArrowEvalTime = (ImageView) view.findViewById(R.id.iv_arrow_eval_time);

        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 5), Color.parseColor("#FFF2F2F2")));
        // The adapter starts with no data; the first page arrives through the request below.
        mSellerGoodsScoreAdapter = new SellerGoodsScoreAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mSellerGoodsScoreAdapter);
        // The assignment inside the argument resets the page counter and passes 1, the same
        // pattern every refresh path uses.
        requestListData(downListener, mIntPage = 1);
    }

    private void initListener() {
        mLlEvalContent.setOnClickListener(this);
        mLlGoodsScore.setOnClickListener(this);
        mLlEvalTime.setOnClickListener(this);

        //下拉刷新事件
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestListData(downListener, mIntPage = 1);
            }
        });

        //adapter自带的加载更多
        mSellerGoodsScoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is not bumped here. For example, with mIntPage 2 this asks for page
                // 3, and mIntPage becomes 3 only if that page returns items.
                requestListData(upListener, (mIntPage + 1));

            }
        });

        //空数据点击重新请求网络
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the empty view to its loading state before retrying page 1 through the
                // refresh path.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_goods_score://商品评分

                // The first click only creates the popup. Later clicks dismiss it and restore the
                // grey text and down arrow if it is showing, or highlight the label and show it
                // below the row otherwise.
                if (mSelectEvalStarPopupWindow == null) {
                    mSelectEvalStarPopupWindow = new SelectEvalStarPopupWindow(getMyActivity(), mIntGoodsStarLevel, mTvGoodsScore, mLlGoodsScore, mIvArrowGoodsScore);
                } else if (mSelectEvalStarPopupWindow.popupWindow.isShowing()) {
                    mSelectEvalStarPopupWindow.popupWindow.dismiss();
                    mTvGoodsScore.setTextColor(Color.parseColor("#FF838383"));
                    mIvArrowGoodsScore.setImageResource(R.mipmap.arrow_down);

                } else {
                    mTvGoodsScore.setTextColor(Color.parseColor("#FFFF6C02"));
                    mIvArrowGoodsScore.setImageResource(R.mipmap.arrow_up);
                    mSelectEvalStarPopupWindow.showAsDropDown(mSelectEvalStarPopupWindow.popupWindow, mLlGoodsScore, 0, 0);
                }
                // Registered on every click, so a listener is in place right after creation. Any
                // star change reloads from page 1 with the new level.
                mSelectEvalStarPopupWindow.setCallBack(new CommonCallBack() {
                    @Override
                    public void callBack(int value) {
                        mIntGoodsStarLevel = value;
                        requestListData(downListener, mIntPage = 1);
                    }
                });
                break;
            case R.id.ll_eval_content://评论内容
                // The wait dialog is hidden in mHandlerSafe on either the success or the fail
                // message. Building the content popup waits for that reply.
                showWaitDialog();
                HgdApi.getRequestInstance().evaluateShopInfo(mHandlerSafe);

                break;
            case R.id.ll_eval_time://评论时间
                // Same create, dismiss or show toggle as the star filter, keyed on the time popup.
                if (mSelectEvalTimePopupWindow == null) {
                    mSelectEvalTimePopupWindow = new SelectEvalTimePopupWindow(getMyActivity(), mStrEvaluateTimeType, mTvEvalTime, mLlEvalTime, mIvArrowEvalTime);
                } else if (mSelectEvalTimePopupWindow.popupWindow.isShowing()) {
                    mSelectEvalTimePopupWindow.popupWindow.dismiss();
                    mTvEvalTime.setTextColor(Color.parseColor("#FF838383"));
                    mIvArrowEvalTime.setImageResource(R.mipmap.arrow_down);

                } else {
                    mTvEvalTime.setTextColor(Color.parseColor("#FFFF6C02"));
                    mIvArrowEvalTime.setImageResource(R.mipmap.arrow_up);
                    mSelectEvalTimePopupWindow.showAsDropDown(mSelectEvalTimePopupWindow.popupWindow, mLlEvalTime, 0, 0);
                }
                mSelectEvalTimePopupWindow.setCallBack(new ChooseCallback() {
                    @Override
                    public void myXuanZeResult(Object result) {
                        // The callback result is cast to String, so the popup must pass a String
                        // here.
                        mStrEvaluateTimeType = (String) result;
                        requestListData(downListener, mIntPage = 1);
                    }
                });
                break;
            default:
                break;
        }
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On EVALUATE_SHOP_INFO_SUCCESSFUL, obj carries an EvaluateShopInfoBean. On
                // EVALUATE_SHOP_INFO_FAIL, obj carries an error string, which may be empty and then
                // shows no toast.
                case HgdApi.EVALUATE_SHOP_INFO_SUCCESSFUL://店铺评价信息获取成功
                    hideWaitDialog();
                    // Kept so a reopened popup can be refreshed with the latest shop info.
                    mEvaluateShopInfoBean = (EvaluateShopInfoBean) msg.obj;
                    if (mSelectEvalContentPopupWindow == null) {
                        // A new popup receives the bean through its constructor; an existing one
                        // gets it through updateView only when it is being shown again.
                        mSelectEvalContentPopupWindow = new SelectEvalContentPopupWindow(getMyActivity(), mStrEvalContentType, mEvaluateShopInfoBean, mTvEvalContent, mLlEvalContent, mIvArrowEvalContent);
                    } else if (mSelectEvalContentPopupWindow.popupWindow.isShowing()) {
                        mSelectEvalContentPopupWindow.popupWindow.dismiss();
                        mTvEvalContent.setTextColor(Color.parseColor("#FF838383"));
                        mIvArrowEvalContent.setImageResource(R.mipmap.arrow_down);

                    } else {
                        mTvEvalContent.setTextColor(Color.parseColor("#FFFF6C02"));
                        mIvArrowEvalContent.setImageResource(R.mipmap.arrow_up);
                        mSelectEvalContentPopupWindow.showAsDropDown(mSelectEvalContentPopupWindow.popupWindow, mLlEvalContent, 0, 0);
                        mSelectEvalContentPopupWindow.updateView(mEvaluateShopInfoBean);
                    }

                    // Set after each successful fetch. A content choice becomes the
                    // evaluateContent filter and reloads page 1.
                    mSelectEvalContentPopupWindow.setCallBack(new ChooseCallback() {
                        @Override
                        public void myXuanZeResult(Object result) {
                            mStrEvalContentType = (String) result;
                            requestListData(downListener, mIntPage = 1);
                        }
                    });

                    break;
                case HgdApi.EVALUATE_SHOP_INFO_FAIL://店铺评价信息获取失败
                    hideWaitDialog();
                    // Cast directly, so a fail message must carry a String or null.
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    }
                    break;
            }
        }
    };

    private void requestListData(StringCallback callback, int page) {
        HashMap<String, String> params = new HashMap<>();
        // Reads the logged-in member from AppConstants.member, which must be set before any list
        // request.
        params.put("memberId", AppConstants.member.getMemberId() + "");
        params.put("page", page + "");
        params.put("evaluateContent", mStrEvalContentType);//评论内容类型
        params.put("goodsStarLevel", mIntGoodsStarLevel + "");//商品星级
        params.put("evaluateTime", mStrEvaluateTimeType + "");//评价时间
        // The callback passed in decides whether the reply replaces or appends the list.
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v4/evaluate/shop/goods", "normal");
    }

    /**
     * 解析列表数据
     *
     * @param response
     * @param mode
     */
    private void parserListData(String response, MODE mode) {
        try {
            // Any parse failure, including a missing field, falls to the catch block, which treats
            // it like a failed request for the given mode.
            JSONObject jsonObject = new JSONObject(response);

            // getBoolean throws when "success" is absent, so such a reply takes the catch path.
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                // Hidden first; an empty DOWN result below switches the empty view back on as
                // NODATA.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // 商品集合
                List<EvaluateGoodsListBean> items = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<EvaluateGoodsListBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    // A successful refresh always re-anchors paging at page 1, whatever page was
                    // requested.
                    mIntPage = 1;
                    // The list is replaced even when items is null or empty, which clears the
                    // previous filter's rows.
                    mSellerGoodsScoreAdapter.setNewData(items);

                    if (items == null || items.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // A non-empty page advances the counter and appends. An empty or null page
                    // calls loadMoreEnd, which leaves mIntPage unchanged.
                    if (items != null && items.size() > 0) {
                        mIntPage += 1;
                        mSellerGoodsScoreAdapter.addData(items);
                        mSellerGoodsScoreAdapter.loadMoreComplete();//成功
                    } else {
                        mSellerGoodsScoreAdapter.loadMoreEnd();//结束
                    }
                }
            } else {
                // When success is false, a refresh shows the network-error view and load-more is
                // marked failed. Both then pass the JSON to the shared API error handler.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mSellerGoodsScoreAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Same per-mode failure signal as an unsuccessful reply, but without the shared API
            // error handling.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mSellerGoodsScoreAdapter.loadMoreFail();
            }
        }
    }


    /**
     * 下拉刷新http请求响应监听类
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Guarded because the view may not have been found. Stopping the indicator before
            // parsing ends the spinner whatever the outcome.
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A transport error on refresh shows the network-error view, which the empty layout's
            // click listener can retry.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, BaseFragment.MODE.DOWN);
        }
    };

    /**
     * 上拉加载更多http请求响应监听类
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // Marks load-more failed without touching mIntPage, so the next load-more asks for the
            // same page again.
            mSellerGoodsScoreAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // The UP mode makes parserListData append the items and advance mIntPage only on a
            // non-empty page.
            parserListData(response, BaseFragment.MODE.UP);
        }
    };

    @Override
    public void onDestroy() {
        if (mHandlerSafe != null) {
            // Pending EVALUATE_SHOP_INFO_FAIL/EVALUATE_SHOP_INFO_SUCCESSFUL messages are dropped so
            // that they do not build popups or touch views after the fragment is destroyed.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        // Messages are cleared before the base class runs its own destruction.
        super.onDestroy();
    }
}
