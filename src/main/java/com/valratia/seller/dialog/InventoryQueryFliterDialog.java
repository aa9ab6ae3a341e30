/*
 * Bottom-sheet filter dialog for an inventory query: the user picks one stock status tag and
 * optionally a supplier, and confirm hands both values to the listener. The status tags come from
 * a fixed five-entry list shown in a single-select TagFlowLayout, and selecting a tag writes
 * mCntType. The supplier is chosen on a page opened through the host fragment, and a UserEvent
 * with a non-zero id received on the EventBus fills the supplier field. The dialog registers on
 * the bus at construction, unregisters in onStop and registers again in onStart. Reset and the
 * supplier clear button put the values back to their defaults.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.InventoryStatusBean;
import com.valratia.seller.event.UserEvent;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InventoryQueryFliterDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private BaseFragment mFragment;
    private ImageView mIvClose, mIvCancelSupplier;
    private TagFlowLayout mTagCntFlow;
    private RelativeLayout mRlSupplier;
    private TextView mTvSupplier, mTvReset, mTvConfirm;
    /**
     * Fixed status options whose list index is the tag position used by the adapter callbacks, so
     * their order decides what mIntPosition points at.
     */
    private List<InventoryStatusBean> mStatusList = new ArrayList<>();
    private TagAdapter mTagCntAdapter;
    /**
     * Position the adapter preselects when it builds its tags; only reset writes it, setting 0,
     * which is the entry with the empty status code.
     */
    private int mIntPosition = 0;
    /**
     * Status code passed on confirm; the empty string matches entry 0 and is also the value after
     * reset.
     */
    private String mCntType = "";
    /**
     * Supplier id passed on confirm; 0 stands for no supplier, and onEvent ignores events whose id
     * is 0.
     */
    private int mSupId = 0;
    private onFliterListener mListener;

    /**
     * Private, so callers go through the two-argument constructor. It builds views and the adapter
     * before mContext and mFragment are assigned, so nothing called from here may use those two
     * fields.
     */
    private InventoryQueryFliterDialog(Context context, int themeResId) {
        super(context, themeResId);
        View diaView = View.inflate(context, R.layout.dialog_inventory_query_fliter_layout, null);
        initView(diaView);
        initAdapter();
        super.setContentView(diaView);
    }

    public InventoryQueryFliterDialog(Context context, BaseFragment fragment) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mFragment = fragment;
    }

    private void initView(View view) {
        // Registering here, and not only in onStart, lets supplier events arrive before the dialog
        // is shown. The check avoids the error EventBus raises when a subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mTagCntFlow = (TagFlowLayout) view.findViewById(R.id.tag_inventory_status);
        mRlSupplier = (RelativeLayout) view.findViewById(R.id.rl_supplier);
        mTvSupplier = (TextView) view.findViewById(R.id.tv_supplier);
        mIvCancelSupplier = (ImageView) view.findViewById(R.id.iv_cancel_supplier);
        mTvReset = (TextView) view.findViewById(R.id.tv_reset);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mIvClose.setOnClickListener(this);
        mRlSupplier.setOnClickListener(this);
        mIvCancelSupplier.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initAdapter() {
        mStatusList.add(new InventoryStatusBean("", "全部"));
        mStatusList.add(new InventoryStatusBean("normal", "正常"));
        mStatusList.add(new InventoryStatusBean("low", "低库存"));
        mStatusList.add(new InventoryStatusBean("high", "高库存"));
        mStatusList.add(new InventoryStatusBean("zero", "无库存"));
        // Single selection, so choosing a tag unselects the previous one and mCntType always holds
        // one status code.
        mTagCntFlow.setMaxSelectCount(1);
        mTagCntAdapter = new TagAdapter<InventoryStatusBean>(mStatusList) {
            @Override
            public View getView(FlowLayout parent, int position, InventoryStatusBean bean) {
                // Inflated with attachToRoot false so that the flow layout adds the returned view
                // itself.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_inventory_cnt_status_layout, mTagCntFlow, false);
                tv.setText(bean.getStatusDesc());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                view.setSelected(true);
                // Only selection writes mCntType; unselecting leaves the last code in place.
                mCntType = mStatusList.get(position).getStatus();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                view.setSelected(false);
            }

            @Override
            public boolean setSelected(int position, InventoryStatusBean bean) {
                // Called for each tag while the adapter builds its views. Returning true for
                // mIntPosition marks that tag selected, so after reset's notifyDataChanged the
                // first tag is highlighted again.
                if (mIntPosition == position) {
                    mTagCntFlow.setSelectView(position);
                    return true;
                }
                return false;
            }
        };

        mTagCntFlow.setAdapter(mTagCntAdapter);
    }

    @Subscribe
    public void onEvent(UserEvent event) {
        // Id 0 is the no-supplier value, so such an event leaves the current choice as it is.
        // Otherwise the name is shown, the clear icon appears, the field switches to its outlined
        // background and the id is kept for confirm.
        if (event.getId() != 0) {
            mTvSupplier.setText(event.getName());
            mIvCancelSupplier.setVisibility(View.VISIBLE);
            mRlSupplier.setBackground(mContext.getDrawable(R.drawable.bg_stroke_blue_corner_5));
            mSupId = event.getId();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pins the window to the bottom edge and stretches it to the display width; this runs in
        // onCreate, once the window exists and before it is drawn.
        super.onCreate(savedInstanceState);
        //获取窗口对象getWindow()获得作为承载Activity界面的最底下一层的View。
        getWindow().setGravity(Gravity.BOTTOM);
        //获取窗口管理器
        WindowManager mWindowManager = getWindow().getWindowManager();
        //获取当前窗口对象的参数（大小、 ）
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Display d = mWindowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        lp.width = d.getWidth(); //设置窗口宽度为充满全屏
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onStart, so a hidden dialog stops receiving supplier events and receives them
        // again when shown once more.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close://关闭弹窗
                dismiss();
                break;
            case R.id.rl_supplier://选择供应商
                // Opens the supplier list page by name through the host fragment; the chosen
                // supplier comes back through onEvent, not as a return value.
                mFragment.openPage("inventory_query_supplier_list", null, true);
                break;
            case R.id.iv_cancel_supplier://删除供应商
                // Undoes what onEvent set: the id returns to 0, the name and clear icon go, and
                // the plain background comes back.
                mSupId = 0;
                mTvSupplier.setText("");
                mIvCancelSupplier.setVisibility(View.GONE);
                mRlSupplier.setBackground(mContext.getDrawable(R.drawable.bg_blue_corner_5));
                break;
            case R.id.tv_reset://重置
                // Resets both filters: the status returns to entry 0 by rebuilding the tags, and
                // the supplier returns to 0.
                mCntType = "";
                mIntPosition = 0;
                mTagCntAdapter.notifyDataChanged();
                mSupId = 0;
                mTvSupplier.setText("");
                mIvCancelSupplier.setVisibility(View.GONE);
                mRlSupplier.setBackground(mContext.getDrawable(R.drawable.bg_blue_corner_5));
                break;
            case R.id.tv_confirm://确认筛选
                // Requires setOnClick to have been called first. The values are passed as they
                // stand, for example an empty code and 0 after reset.
                mListener.onFliter(mCntType, mSupId);
                dismiss();
                break;
        }
    }

    public void setOnClick(onFliterListener mListener) {
        this.mListener = mListener;
    }

    public interface onFliterListener {
        void onFliter(String cntType, int supplierId);
    }

}
