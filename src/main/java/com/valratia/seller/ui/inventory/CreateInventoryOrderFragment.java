/*
 * Collects the title, date and remark for a new inventory order and hands them to the next page of
 * the creation flow. A date dialog returns a TimeSelectBean, which is kept and formatted as
 * year-MM-dd for display and submission. jumpToNext requires a title and a chosen date before it
 * bundles a CreateInventoryOrderBean and opens "seller_create_inventory_order_second". The
 * fragment registers with EventBus in onActivityCreated and unregisters in onDestroy, closing
 * itself when certain InventoryOrderEvent types arrive.
 */
package com.valratia.seller.ui.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.InventoryDateSelectDialog;
import com.valratia.seller.bean.CreateInventoryOrderBean;
import com.valratia.seller.bean.TimeSelectBean;
import com.valratia.seller.event.InventoryOrderEvent;
import com.valratia.utils.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 创建盘点单-----基本信息录入
 */
public class CreateInventoryOrderFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CreateInventoryOrderFragment";

    private ImageView mIvBack;
    private EditText mEtTitle;
    private TextView mTvTime;
    private EditText mEtNote;
    private TextView mTvCreate;
    /**
     * Stays null until a date is picked; jumpToNext checks it to block moving on without a date.
     */
    private String mStrDate;

    /**
     * Last date picked, passed back into the dialog so it reopens on that selection; null on the
     * first open.
     */
    private TimeSelectBean mTimeSelectBean;

    /**
     * Zero-padded month and day strings, rebuilt on every pick and used only to assemble mStrDate.
     */
    private String months;
    private String days;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_create_inventory_order, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // White status bar with dark icons; onHiddenChanged applies it again each time the
        // fragment is shown.
        setStatusBar();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before initListener, which attaches click listeners to the views it
        // finds.
        initView(getView());
        initData();
        initListener();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }


    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEtTitle = view.findViewById(R.id.et_title);
        mTvTime = view.findViewById(R.id.tv_select_date);
        mEtNote = view.findViewById(R.id.et_note);
        mTvCreate = view.findViewById(R.id.tv_create_inventory);
    }


    private void initData() {

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);

        mTvTime.setOnClickListener(this);

        mTvCreate.setOnClickListener(this);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_select_date://选择时间
                showDateDialog();
                break;
            case R.id.tv_create_inventory://进行下一步
                jumpToNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the status bar style whenever this fragment becomes visible again after being
        // hidden.
        if (hidden == false)
            setStatusBar();
    }

    //---------------------------以下是自定义方法

    private void showDateDialog() {
        InventoryDateSelectDialog mDialog = new InventoryDateSelectDialog(getMyActivity(), mTimeSelectBean);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // The callback is attached after show; results that are not a TimeSelectBean are ignored
        // and leave the previous date in place.
        mDialog.setCallBack((obj) -> {
            if (obj instanceof TimeSelectBean) {
                mTimeSelectBean = (TimeSelectBean) obj;
                // Pads single digits so the text has a fixed layout, e.g. month 3 and day 7 give
                // "03" and "07", producing year + "-03-07".
                if (mTimeSelectBean.getMonth() < 10)
                    months = "0" + mTimeSelectBean.getMonth();
                else
                    months = mTimeSelectBean.getMonth() + "";
                if (mTimeSelectBean.getDay() < 10)
                    days = "0" + mTimeSelectBean.getDay();
                else
                    days = mTimeSelectBean.getDay() + "";
                mStrDate = mTimeSelectBean.getYear() + "-" + months + "-" + days;
                mTvTime.setText(mStrDate);
            }
        });
    }

    private void jumpToNext() {
        CreateInventoryOrderBean createInventoryOrderBean = new CreateInventoryOrderBean();
        // The title is tested without trimming, so whitespace-only text passes; only the remark is
        // trimmed before it is stored.
        if (TextUtils.isEmpty(mEtTitle.getText().toString())){
            UIUtil.showToast("请输入盘点标题");
            return;
        }else if (TextUtils.isEmpty(mStrDate)){
            UIUtil.showToast("请选择盘点日期");
            return;
        }
        createInventoryOrderBean.setTitle(mEtTitle.getText().toString());
        createInventoryOrderBean.setDate(mStrDate);
        createInventoryOrderBean.setRemark(mEtNote.getText().toString().trim());

        Bundle bundle = new Bundle();
        // The bean is passed to the second page under the key "createInventoryOrderBean".
        bundle.putSerializable("createInventoryOrderBean", createInventoryOrderBean);
        openPage("seller_create_inventory_order_second", bundle, true);
    }


    @Subscribe
    public void onMessageEvent(InventoryOrderEvent event) {
        // Type 2 is the value InventoryAllFragment posts after a confirmed completion; on it, or
        // on -1, this page pops itself off the stack.
        if (event.type == -1 || event.type == 2) {
            popBack(null);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
