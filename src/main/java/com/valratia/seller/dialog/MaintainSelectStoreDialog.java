/*
 * Shows a bottom-anchored, screen-wide dialog that lists per-store stock entries, each with a
 * name, an available count and a check icon, under a header showing the total available stock. The
 * private constructor inflates the layout, binds the views and wires the close icon. The public
 * constructor then stores the arguments, fills the header and attaches the adapter, so the views
 * exist before data is written into them. Tapping a row passes that row's bean to the callback and
 * closes the dialog; the row whose store id equals the given id shows the checked icon.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.seller.bean.MaintainGoodsSkuBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class MaintainSelectStoreDialog extends Dialog {
    private Context mContext;
    //可用总库存数量
    private double mStoreCnt;
    /**
     * Rendered by StoreAdapter, which receives this same list reference in initAdapter.
     */
    private List<MaintainGoodsSkuBean.distributionsBean> mStoreList;
    /**
     * Compared with each row's store id to choose between the checked and unchecked icon.
     */
    private int mStoreId;

    //选择项回调函数
    public ChooseCallback mCallBack;

    /**
     * Row clicks invoke this callback, so set it before the user can tap a row.
     */
    public void setStoreCallBack(ChooseCallback callBack) {
        this.mCallBack = callBack;
    }

    private ImageView mIvClose;
    private TextView mTvStoreCnt;
    private RecyclerView mRvStore;

    /**
     * Reached only through the public constructor; it runs first so that initData and initAdapter
     * find the views already bound.
     */
    private MaintainSelectStoreDialog(Context context, int themeResId) {
        super(context, themeResId);
        View contentView = View.inflate(context, R.layout.dialog_maintain_select_store_layout, null);
        initView(contentView);
        initListener();
        super.setContentView(contentView);
    }

    /**
     * Chains to the private constructor with the bottom dialog style, then stores the arguments;
     * initData and initAdapter run last because both read these fields.
     */
    public MaintainSelectStoreDialog(Context context, double storeCnt, int storeId, List<MaintainGoodsSkuBean.distributionsBean> storeList) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStoreCnt = storeCnt;
        this.mStoreList = storeList;
        this.mStoreId = storeId;
        initData();
        initAdapter();
    }

    private void initView(View v) {
        mIvClose = (ImageView) v.findViewById(R.id.iv_close);
        mTvStoreCnt = (TextView) v.findViewById(R.id.tv_store_cnt);
        mRvStore = (RecyclerView) v.findViewById(R.id.rv_store);
    }

    private void initListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Uses the dialog's own getContext() for the adapter and for a vertical linear layout manager.
     */
    private void initAdapter() {
        StoreAdapter adapter = new StoreAdapter(getContext(), mStoreList);
        mRvStore.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvStore.setAdapter(adapter);
    }

    private void initData() {
        // %1$s prints the double in its default string form, so a total of 12 shows as
        // "(可用总库存：12.0)".
        mTvStoreCnt.setText(String.format("(可用总库存：%1$s)", mStoreCnt));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Only the width changes, to the full display width; the attributes take effect once they
        // are written back through setAttributes.
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        getWindow().setAttributes(p);
    }

    /**
     * Binds each distribution bean to item_maintain_goods_distribution_layout through
     * CommonAdapter's convert hook.
     */
    private class StoreAdapter extends CommonAdapter<MaintainGoodsSkuBean.distributionsBean> {

        public StoreAdapter(Context context, List<MaintainGoodsSkuBean.distributionsBean> datas) {
            super(context, R.layout.item_maintain_goods_distribution_layout, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Adds nothing to the base class's holder creation.
            ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            return viewHolder;
        }

        @Override
        protected void convert(ViewHolder viewHolder, final MaintainGoodsSkuBean.distributionsBean itemBean, int position) {

            // A null name is shown as empty text.
            String storeName = itemBean.getStoreName() != null ? itemBean.getStoreName() : "";
            viewHolder.setText(R.id.tv_store_name, storeName);

            // A null count shows "可用库存：0"; otherwise the count's toString is inserted, so a count
            // of 5 becomes "可用库存：5".
            String storeCnt = itemBean.getCurrentCnt() != null ? String.format("可用库存：%1$s", itemBean.getCurrentCnt().toString()) : "可用库存：0";
            viewHolder.setText(R.id.tv_cnt_num, storeCnt);

            // Compared as int values: with mStoreId 3, only a row whose store id is 3 gets the
            // checked icon.
            int mipID = mStoreId == itemBean.getStoreId().intValue() ? R.mipmap.ic_check_true : R.mipmap.ic_check_false;
            viewHolder.setImageResource(R.id.iv_select, mipID);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands back the tapped bean itself and then closes; the list is not redrawn,
                    // so the selection reaches the caller only through the callback.
                    mCallBack.myXuanZeResult(itemBean);
                    dismiss();
                }
            });

        }

    }
}
