/*
 * Lists the bank cards bound to the current account and opens the card-binding page to add one.
 * The cards come from HgdApi.bindCardInfo, whose reply arrives as a message on mHandlerSafe and
 * refills mListBank, the list the adapter holds. The request is made from initData, which runs
 * each time the page is shown again, so a card bound on the next page appears on return. The role
 * argument is forwarded unchanged to the binding page.
 */
package com.valratia.seller.ui.cash;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.BindBankBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.PayBankManageAdapter;
import com.valratia.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡管理
 * 已绑定的银行卡列表，添加银行卡进入绑卡页面
 */
public class BankManageFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private RecyclerView mRvBank;
    private TextView mTvEmpty, mTvAddBank;
    private PayBankManageAdapter mAdapter;
    /**
     * Handed to PayBankManageAdapter in initView, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private List<BindBankBean> mListBank = new ArrayList<>();
    //打开页面时传过来的角色
    private String mStrRole;

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A successful reply replaces the whole list; a null payload leaves it empty,
                // which shows the empty-state text.
                case HgdApi.BIND_CARD_INFO_SUCCESSFUL:
                    hideWaitDialog();
                    mListBank.clear();
                    if (msg.obj != null) {
                        mListBank.addAll((List<BindBankBean>) msg.obj);
                    }
                    mAdapter.notifyDataSetChanged();
                    mTvEmpty.setVisibility(mListBank.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
                // On failure the previous list stays on screen; the server's message is toasted
                // only when it is not empty.
                case HgdApi.BIND_CARD_INFO_FAIL:
                    hideWaitDialog();
                    String errMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errMsg)) {
                        UIUtil.showToast(errMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bank_manage, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    //确保只有本界面可以修改状态栏的颜色
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            //每次回到本页面（如绑卡之后）重新获取银行卡
            initData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without a role argument mStrRole stays null.
        if (bundle != null && bundle.containsKey("role")) {
            mStrRole = bundle.getString("role");
        }
        initView(getView());
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mRvBank = (RecyclerView) view.findViewById(R.id.rv_bank);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mTvAddBank = (TextView) view.findViewById(R.id.tv_add_bank);
        mRvBank.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mAdapter = new PayBankManageAdapter(getMyActivity(), mListBank);
        mRvBank.setAdapter(mAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvAddBank.setOnClickListener(this);
    }

    private void initData() {
        // The adapter is null until initView runs in onActivityCreated, so an earlier unhide makes
        // no request instead of reaching views that do not exist yet.
        if (mAdapter == null) {
            return;
        }
        showWaitDialog();
        HgdApi.getRequestInstance().bindCardInfo(mHandlerSafe);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_add_bank:
                Bundle bundle = new Bundle();
                bundle.putString("role", mStrRole);
                // role is put into the bundle even when none was given, in which case it is null.
                openPage("seller_draw_cash_init", bundle, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dropping queued messages keeps a late reply from touching views after the page is
        // destroyed.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
