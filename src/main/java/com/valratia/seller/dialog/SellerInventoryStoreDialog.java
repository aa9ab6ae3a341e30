/*
 * Shows a bottom sheet listing the stores that hold a stock item and reports the store the seller
 * taps. The public constructor saves the current store id and the list, then builds an inner
 * adapter that marks each row whose store id equals that id. Tapping a row moves the single mark
 * to that row, passes the row's item to the callback given through setCallBack, and closes the
 * dialog. setCallBack must be called before any row can be tapped.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.seller.bean.InventorySkuStoreDistribution;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * des：商家端库存所在的门店
 */

public class SellerInventoryStoreDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be set before a row is tapped, because the row click handler calls it without checking.
     */
    private ChooseCallback mChooseCallback;

    public void setCallBack(ChooseCallback callBack){
        this.mChooseCallback = callBack;
    }

    private Context    mContext;
    private RecyclerView mRvMain;
    private List<InventorySkuStoreDistribution> mListPickChildBean ;

    private ExpressAdapter mRedPacketAdapter;

    /**
     * Id of the currently chosen store; when it is null, no row starts marked.
     */
    private Long storeId;

    /**
     * Builds the view; the public constructor chains here first and only afterwards assigns the
     * fields and the adapter.
     */
    private SellerInventoryStoreDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view=View.inflate(context, R.layout.dialog_inventory_store, null);
        initView(view);
        // Requested before setContentView, because Dialog only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch that reaches the root view, rather than being consumed by a child, closes the
        // dialog; returning true consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    public SellerInventoryStoreDialog(Context context,Long storeId, List<InventorySkuStoreDistribution> listPickChildBean) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.storeId = storeId;
        this.mListPickChildBean = listPickChildBean;
        // Runs after the fields are assigned, because the adapter reads both the list and storeId
        // when it is built.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom edge and stretches it to the full display width in
        // pixels.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = display.getWidth();
        this.getWindow().setAttributes(params);
    }

    private void initView(View view) {
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_express);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        mRedPacketAdapter = new ExpressAdapter(mContext,mListPickChildBean);
        mRvMain.setAdapter(mRedPacketAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
        dismiss();
    }

    /**
     * Keeps one flag per row, parallel to the data list, that decides which rows show the selected
     * icon.
     */
    private class ExpressAdapter extends CommonAdapter<InventorySkuStoreDistribution> {

        /**
         * Same length and order as the data list; after any tap exactly one entry is true.
         */
        private List<Boolean> isClicksExpressName;

        /**
         * Example: storeId 7 and rows with store ids 3, 7, 9 give flags false, true, false; an
         * empty list gives no flags.
         */
        private void initData(List<InventorySkuStoreDistribution> list) {
            isClicksExpressName = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                isClicksExpressName.add(i,false);
                InventorySkuStoreDistribution inventorySkuStoreDistribution = list.get(i);
                // Uses equals, so Long values are matched by value rather than by object identity.
                if(storeId != null && storeId.equals(inventorySkuStoreDistribution.getStoreId())){
                    isClicksExpressName.set(i,true);
                }
            }
        }

        public ExpressAdapter(Context context, List<InventorySkuStoreDistribution> datas) {
            super(context, R.layout.item_inventory_store, datas);
            initData(datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(final ViewHolder holder, final InventorySkuStoreDistribution item, final int position) {
            holder.setText(R.id.tv_express_name,item.getStoreName()+"");

            // The flag at this adapter position chooses between the selected and default icons.
            if(isClicksExpressName.get(position)){
                holder.setImageResource(R.id.iv_select,R.mipmap.ic_spec_select);
            }else {
                holder.setImageResource(R.id.iv_select,R.mipmap.ic_spec_default);
            }

            myViewClick(holder,item,position);
        }

        public void myViewClick(final ViewHolder holder, final InventorySkuStoreDistribution item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every flag and then flips the tapped one, which was just cleared, so
                    // the tapped row always ends up true.
                    for (int i = 0; i < isClicksExpressName.size(); i++) {
                        isClicksExpressName.set(i, false);
                    }
                    isClicksExpressName.set(position, !isClicksExpressName.get(position));

                    notifyDataSetChanged();
                    // Reports the tapped item before closing; the marks stay in the adapter if the
                    // same dialog is shown again.
                    mChooseCallback.myXuanZeResult(item);
                    dismiss();
                }
            });
        }
    }
}
