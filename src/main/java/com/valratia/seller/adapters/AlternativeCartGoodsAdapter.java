/*
 * Binds alternative-cart goods into item_alternative_cart_goods_new_layout rows, showing gift,
 * sold-out and agreement markers, the chosen spec, the price, the count and an over-stock notice
 * measured against getStock. Row taps go to the onCartClickListener set through setOnCartClick:
 * count changes, count editing and spec changes carry the cart detail id with the shop sku,
 * barcode and goods ids, delete carries only the shop sku and barcode ids, and the gift toggle
 * carries the detail id and the requested direction. The bean is never modified here, so the
 * caller must update the list and rebind. As in the other swipe adapter, the menu that is
 * scrolling and the one that is open are kept so the open one can be closed from outside.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.AlternativeGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.AlternativeSlidingMenu;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class AlternativeCartGoodsAdapter extends CommonAdapter<AlternativeGoodsBean.GoodsBean> {

    private onCartClickListener mListener;
    private AlternativeSlidingMenu mScrollingMenu;//正在滑动中的menu
    private AlternativeSlidingMenu mOpenMenu;//是否已经打开的menu

    public AlternativeSlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(AlternativeSlidingMenu scrollingMenu) {
        this.mScrollingMenu = scrollingMenu;
    }

    public void holdOpenMenu(AlternativeSlidingMenu openMenu) {
        this.mOpenMenu = openMenu;
    }

    /**
     * Closes and forgets the recorded menu only when it is still open; a menu that has already
     * closed stays recorded.
     */
    public void closeOpenMenu() {
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public AlternativeCartGoodsAdapter(Context context, List<AlternativeGoodsBean.GoodsBean> bean) {
        super(context, R.layout.item_alternative_cart_goods_new_layout, bean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, AlternativeGoodsBean.GoodsBean itemBean, final int position) {
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getGoodsPicUrl());
        // The gift tag shows only for gift type 1.
        holder.setVisible(R.id.tv_gift, itemBean.getGiftType() == 1);
        // Gift type 0 labels the button as setting a gift, and any other value as cancelling it,
        // which matches the direction sent in the gift click handler.
        holder.setText(R.id.tv_set_gift, itemBean.getGiftType() == 0 ? "设为赠品" : "取消赠品");
        // The sold-out tag shows when getSaleOut is 0.
        holder.setVisible(R.id.tv_sell_out, itemBean.getSaleOut() == 0);
        holder.setVisible(R.id.tv_agreement, itemBean.isCustomerFlag());
        // In rows where the agreement tag is shown, the name is prefixed with a full-width space
        // and a normal space.
        holder.setText(R.id.tv_goods_name, itemBean.isCustomerFlag() ?
                "　 " + itemBean.getGoodsName() : itemBean.getGoodsName());
        String main_sku_name = TextUtils.isEmpty(itemBean.getUnitName()) ? "已选：" + itemBean.getSkuValue() : "已选：" + itemBean.getSkuValue() + "/" + itemBean.getUnitName();
        holder.setText(R.id.tv_sku_name, main_sku_name);
        // A null price is shown as "¥0.00" instead of being formatted.
        holder.setText(R.id.tv_goods_price, itemBean.getGoodsPrice() != null ? "¥" + Arith.doubleToString(Double.valueOf(itemBean.getGoodsPrice().doubleValue())) : "¥0.00");
        // The count string goes through Arith.subZeroAndDot, and the line below parses that
        // display text back.
        holder.setText(R.id.tv_num, "" + Arith.subZeroAndDot(itemBean.getCnt().toString()));

        double cartCnt = Double.parseDouble(((TextView) holder.getView(R.id.tv_num)).getText().toString().trim());
        BigDecimal cartCnt2 = itemBean.getStock();
        // Example: a count of 5 against stock 3 shows "2.0", because BigDecimal.valueOf(5.0) minus
        // 3 keeps one decimal place; equal values hide the notice.
        if (cartCnt > cartCnt2.doubleValue()){
            holder.setVisible(R.id.tv_over_cnt,true);
            holder.setText(R.id.tv_over_cnt , String.format("已超出库存：%1$s", BigDecimal.valueOf(cartCnt).subtract(itemBean.getStock()).toString()));
        }else {
            // Hidden explicitly so a recycled row does not keep the notice from its previous item.
            holder.setVisible(R.id.tv_over_cnt,false);
        }

        holder.getView(R.id.tv_sku_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onModifySku(itemBean.getCartDetailId(), itemBean.getGoodsId(), itemBean.getShopSkuId(), itemBean.getBarcodeId(), itemBean.getCnt().doubleValue());
            }
        });

        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is keyed by shop sku and barcode, not by the cart detail id that the
                // other callbacks use.
                mListener.onDelete(itemBean.getShopSkuId(), itemBean.getBarcodeId());
            }
        });

        holder.getView(R.id.iv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero or below is refused with a toast, e.g. a count of 1 gives 0 and nothing is
                // sent.
                double temCartCount = itemBean.getCnt().doubleValue() - 1;
                if (temCartCount < 0 || temCartCount == 0) {
                    UIUtil.showToast("商品数量不能小于0");
                } else {
                    mListener.onModifyCart(itemBean.getCartDetailId(), temCartCount, itemBean.getShopSkuId(), itemBean.getBarcodeId(), itemBean.getGoodsId());
                }
            }
        });

        holder.getView(R.id.tv_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other callbacks, the count and stock are passed as the BigDecimal
                // values themselves, not converted to double.
                mListener.onEditCartCnt(itemBean.getCartDetailId(), itemBean.getCnt(),
                        itemBean.getShopSkuId(), itemBean.getBarcodeId(), itemBean.getGoodsId(), itemBean.getStock());
            }
        });

        holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The increment is not bounded by stock here; the over-stock notice appears after
                // the next rebind.
                double temCartCount = itemBean.getCnt().doubleValue() + 1;
                mListener.onModifyCart(itemBean.getCartDetailId(), temCartCount, itemBean.getShopSkuId(), itemBean.getBarcodeId(), itemBean.getGoodsId());
            }
        });

        holder.getView(R.id.tv_set_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True asks the listener to make the item a gift (type 0 now); false asks it to
                // cancel the gift.
                boolean isSetGift = itemBean.getGiftType() == 0;
                mListener.onSetGift(itemBean.getCartDetailId(), isSetGift);
            }
        });

    }

    /**
     * Every callback carries ids and values copied from the row's bean, never the position.
     */
    public interface onCartClickListener {

        void onModifyCart(long detailId, double cartCnt, long skuId, long barcodeId ,long goodsId);

        void onEditCartCnt(long detailId, BigDecimal cartCnt, long skuId, long barcodeId ,long  goodsId,BigDecimal goodsCnt);

        void onModifySku(long detailId, long goodsId, long skuId, long barcodeId, double cartCnt);

        void onDelete(long shopSkuId, long barcodeId);

        void onSetGift(long detailId, boolean setGift);
    }

    public void setOnCartClick(AlternativeCartGoodsAdapter.onCartClickListener listener) {
        this.mListener = listener;
    }
}
