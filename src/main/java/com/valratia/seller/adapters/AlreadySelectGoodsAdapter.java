/*
 * Binds each selected-goods bean into a row of item_dialog_already_select_goods_layout, showing
 * its picture, name, chosen spec, price and cart count, plus an over-stock notice when the cart
 * count is above the goods count. Every tap in a row (delete, minus, plus, count, spec) is passed
 * to the onCartClickListener given to setOnCartClick, together with the row's detail, sku and
 * barcode ids; the adapter never changes the bean itself, so the displayed count changes only when
 * the caller updates the data and rebinds. setOnCartClick has to be called before any row is
 * tapped. The adapter also keeps the swipe menu currently scrolling and the one left open, so a
 * caller can close the open menu.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.MobileCashGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.SelectGoodsSlidingMenu;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class AlreadySelectGoodsAdapter extends CommonAdapter<MobileCashGoodsBean.goodsBean> {

    private onCartClickListener mListener;
    private SelectGoodsSlidingMenu mScrollingMenu;//正在滑动中的menu
    private SelectGoodsSlidingMenu mOpenMenu;//是否已经打开的menu
    private Context mContext;

    public SelectGoodsSlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(SelectGoodsSlidingMenu scrollingMenu) {
        this.mScrollingMenu = scrollingMenu;
    }

    /**
     * Only records the menu for closeOpenMenu; a menu recorded earlier is replaced without being
     * closed.
     */
    public void holdOpenMenu(SelectGoodsSlidingMenu openMenu) {
        this.mOpenMenu = openMenu;
    }

    /**
     * The reference is cleared only when the menu was still open and got closed here; if it had
     * already closed on its own, the reference stays.
     */
    public void closeOpenMenu() {
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    /**
     * The layout id and the list go to CommonAdapter, which creates the rows and calls convert for
     * each position.
     */
    public AlreadySelectGoodsAdapter(Context context, List<MobileCashGoodsBean.goodsBean> bean) {
        super(context, R.layout.item_dialog_already_select_goods_layout, bean);
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, MobileCashGoodsBean.goodsBean itemBean, final int position) {
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getPicUrl());
        holder.setText(R.id.tv_goods_name, itemBean.getGoodsName() != null ? itemBean.getGoodsName() : "");
        // The unit is appended after a slash only when it is non-empty, e.g. sku "Red" with unit
        // "box" gives "已选：Red/box", and with an empty unit gives "已选：Red".
        String main_sku_name = TextUtils.isEmpty(itemBean.getUnitName()) ? "已选：" + itemBean.getSkuName() : "已选：" + itemBean.getSkuName() + "/" + itemBean.getUnitName();
        holder.setText(R.id.tv_sku_name, main_sku_name);
        holder.setText(R.id.tv_goods_price, "¥" + Arith.doubleToString(Double.valueOf(itemBean.getPrice().doubleValue())));
        // The count is written as the string form of getCartCnt, and the line below parses that
        // same text back.
        holder.setText(R.id.tv_num, itemBean.getCartCnt() + "");

        // The count just written is read back from the TextView as a double and compared with the
        // stock held in getGoodsCnt.
        double cartCnt = Double.parseDouble(((TextView) holder.getView(R.id.tv_num)).getText().toString().trim());
        double cartCnt2 = itemBean.getGoodsCnt().doubleValue();
        if (cartCnt > cartCnt2){
            holder.setVisible(R.id.tv_over_cnt,true);
            // Example: count 5 and goods count 3 give BigDecimal.valueOf(5.0) minus 3, which is
            // shown as "2.0".
            holder.setText(R.id.tv_over_cnt , String.format("已超出库存：%1$s", BigDecimal.valueOf(cartCnt).subtract(itemBean.getGoodsCnt())));
        }else {
            // The notice is hidden explicitly because a recycled row may still be showing it from
            // an earlier item.
            holder.setVisible(R.id.tv_over_cnt,false);
        }

        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the text and the icon delete buttons send the same detail id to onDelete.
                mListener.onDelete(itemBean.getDetailId());
            }
        });

        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDelete(itemBean.getDetailId());
            }
        });

        holder.getView(R.id.iv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of zero or below shows a toast and sends nothing, e.g. count 1 gives 0
                // and is refused, while count 2.5 sends 1.5.
                double temCartCount = itemBean.getCartCnt().doubleValue() - 1;
                if (temCartCount < 0 || temCartCount == 0) {
                    UIUtil.showToast("商品数量不能更少了");
                } else {
                    mListener.onModifyCart(itemBean.getDetailId(), temCartCount, itemBean.getSkuId(), itemBean.getBarcodeId());
                }
            }
        });

        holder.getView(R.id.tv_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editor receives the current count together with the goods count, so it can
                // compare the two.
                mListener.onEditCartCnt(itemBean.getDetailId(), itemBean.getCartCnt().doubleValue(), itemBean.getSkuId(), itemBean.getBarcodeId(),itemBean.getGoodsCnt().doubleValue());
            }
        });

        holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing limits the increment by stock here; a count above stock only shows up as
                // the over-stock notice after the next rebind.
                double temCartCount = itemBean.getCartCnt().doubleValue() + 1;
                mListener.onModifyCart(itemBean.getDetailId(), temCartCount, itemBean.getSkuId(), itemBean.getBarcodeId());
            }
        });

        holder.getView(R.id.tv_sku_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spec tap passes the goods id and the current count, so the listener can
                // change the spec without dropping the quantity.
                mListener.onModifySku(itemBean.getDetailId(), itemBean.getGoodsId(), itemBean.getSkuId(), itemBean.getBarcodeId(), itemBean.getCartCnt().doubleValue());
            }
        });
    }

    /**
     * The listener receives ids and counts only, never the bean or the position.
     */
    public interface onCartClickListener {

        void onDelete(long detailId);

        void onModifyCart(long detailId, double cartCnt, long skuId, long barcodeId);

        void onEditCartCnt(long detailId, double cartCnt, long skuId, long barcodeId ,double goodsCnt);

        void onModifySku(long detailId, long goodsId, long skuId, long barcodeId, double cartCnt);
    }

    public void setOnCartClick(onCartClickListener listener) {
        this.mListener = listener;
    }
}
