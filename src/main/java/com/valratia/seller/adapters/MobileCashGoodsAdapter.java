/*
 * Shows the cart of a mobile checkout. Each row binds one cart line's picture, gift or agreement
 * badge, name, sku and unit, price, quantity and any excess over stock. Taps on the sku text, the
 * gift toggle, delete, minus, the quantity and plus become calls on the listener set through
 * setOnCartClick. The adapter changes no cart data itself: every action passes the line's detail
 * id and the new values to the listener. holdOpenMenu records a swiped-open row menu, and
 * closeOpenMenu closes that menu if it is still open and then forgets it.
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
import com.valratia.utils.TextViewUtils;
import com.valratia.view.MobileCashSlidingMenu;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class MobileCashGoodsAdapter extends CommonAdapter<MobileCashGoodsBean.goodsBean> {

    private Context mContext;
    private onCartClickListener mListener;
    private MobileCashSlidingMenu mScrollingMenu;

    public MobileCashSlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(MobileCashSlidingMenu scrollingMenu) {
        this.mScrollingMenu = scrollingMenu;
    }

    /**
     * 保存上一个打开的Menu
     */
    private MobileCashSlidingMenu mOpenMenu;

    /**
     * 保存侧滑打开的菜单
     *
     * @param menu
     */
    public void holdOpenMenu(MobileCashSlidingMenu menu) {
        // Replaces any earlier menu without closing it, so call closeOpenMenu before holding a new
        // one if the previous menu must shut.
        mOpenMenu = menu;
    }

    /**
     * 关闭之前打开的侧滑菜单
     */
    public void closeOpenMenu() {
        // The reference is cleared only after a close, so a held menu that is already closed stays
        // held until it is replaced.
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public MobileCashGoodsAdapter(Context context, List<MobileCashGoodsBean.goodsBean> data) {
        super(context, R.layout.item_mobile_cash_goods_layout, data);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * A line counts as marked when gift type or cashier tag is 1; the name then gets an
     * ideographic space and a space in front of it, and lines where both are 0 show the bare name.
     */
    @Override
    protected void convert(ViewHolder holder, final MobileCashGoodsBean.goodsBean itemBean, int position) {
        /**
         *商品图片
         */
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getPicUrl());
        /**
         * 嵌入图标
         */
        holder.setVisible(R.id.tv_goods_status, itemBean.getGiftType() == 1 || itemBean.getCashierTag() == 1);
        // The badge is visible when either flag is 1, and gift type 1 wins the badge background
        // over cashier tag 1.
        if (itemBean.getGiftType() == 1) {
            holder.setBackgroundRes(R.id.tv_goods_status, R.mipmap.ic_gift);
        } else if (itemBean.getCashierTag() == 1) {
            holder.setBackgroundRes(R.id.tv_goods_status, R.mipmap.ic_member_agreement);
        }
        /**
         * 商品信息
         */
        holder.setText(R.id.tv_goods_name, itemBean.getGiftType() == 0 && itemBean.getCashierTag() == 0 ?
                itemBean.getGoodsName() : "\u3000 " + itemBean.getGoodsName());
        /**
         * 商品规格描述
         */
        holder.setText(R.id.tv_sku_name, TextUtils.isEmpty(itemBean.getUnitName()) ? "已选：" + itemBean.getSkuName() :
                "已选：" + itemBean.getSkuName() + "/" + itemBean.getUnitName());
        /**
         * 商品价格 如果存在协议 显示协议价格
         */
        if (itemBean.getAgreementId() != null) {
            // A line with an agreement id shows the agreement price, or '¥0.00' if that price is
            // null, even when the line is a gift.
            TextViewUtils.ChangeTextSize((TextView) holder.getView(R.id.tv_goods_price), itemBean
                    .getAgreementPrice() != null ? "¥" + Arith.doubleToString(itemBean.getAgreementPrice().doubleValue())
                    : "¥0.00");
        } else {
            // Without an agreement, a gift line shows '¥0.00' and any other line shows its own
            // price.
            TextViewUtils.ChangeTextSize((TextView) holder.getView(R.id.tv_goods_price), itemBean.
                    getGiftType() == 0 ? "¥" + Arith.doubleToString(itemBean.getPrice().doubleValue()) : "¥0.00");
        }
        /**
         * 显示设为赠品
         */
        holder.setText(R.id.tv_set_gift, itemBean.getGiftType() == 0 ? "设为赠品" : "取消赠品");
        /**
         * 设置购物车商品数量
         */
        holder.setText(R.id.tv_num, itemBean.getCartCnt() + "");
        /**
         * 如果购物车中的数量大于商品数量超出库存，则显示超出信息
         */
        double cartCnt = Double.parseDouble(((TextView) holder.getView(R.id.tv_num)).getText().toString().trim());
        // The count is parsed back from the text just set, which is the cart count; for example,
        // cart 5 against stock 3 shows '已超出库存：2.0', because BigDecimal.valueOf(5.0) minus 3 is
        // 2.0, while equal counts show nothing.
        if (cartCnt > itemBean.getGoodsCnt().doubleValue()) {
            holder.setVisible(R.id.tv_over_cnt, true);
            holder.setText(R.id.tv_over_cnt, String.format("已超出库存：%1$s", BigDecimal.valueOf(cartCnt)
                    .subtract(itemBean.getGoodsCnt())));
        } else {
            // Hiding the note explicitly clears it on a reused row that showed an excess before.
            holder.setVisible(R.id.tv_over_cnt, false);
        }
        /**
         * 监听规格点击
         */
        holder.getView(R.id.tv_sku_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * DetailId,GoodsId,SkuId,BarcodeId,CartCnt
                 */
                mListener.onModifySku(itemBean.getDetailId(), itemBean.getGoodsId(), itemBean.getSkuId(),
                        itemBean.getBarcodeId(), itemBean.getCartCnt().doubleValue());
            }
        });
        /**
         * 监听是否设为赠品
         */
        holder.getView(R.id.tv_set_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * DetailId,GiftType
                 */
                int giftType = itemBean.getGiftType() == 0 ? 1 : 0;
                // Sends the toggled gift type: 0 becomes 1 and any other value becomes 0, which
                // matches the '设为赠品'/'取消赠品' label set above.
                mListener.onSetGift(itemBean.getDetailId(), giftType);
            }
        });
        /**
         * 监听删除事件
         */
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * DetailId
                 */
                mListener.onDelete(itemBean.getDetailId());
            }
        });
        /**
         * 监听减少事件
         */
        holder.getView(R.id.iv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 获取所要减少的数量
                 */
                double cartCount = itemBean.getCartCnt().doubleValue() - 1;
                // A line can go no lower than 1: from cart 1 the new count would be 0, so a toast
                // is shown and the listener is not called; from a fractional count such as 0.5 the
                // result is negative and is blocked the same way.
                if (cartCount < 0 || cartCount == 0) {
                    UIUtil.showToast("商品数量不能更少了");
                    return;
                }
                mListener.onModifyCart(itemBean.getDetailId(), cartCount, itemBean.getSkuId(),
                        itemBean.getBarcodeId());
            }
        });
        /**
         * 监听点击商品数量,进行最大值限制
         * CartCnt
         */
        holder.getView(R.id.tv_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stock count as the maximum so the listener can limit the edit; the
                // adapter itself applies no limit.
                mListener.onEditCartCnt(itemBean.getDetailId(), itemBean.getCartCnt().doubleValue(), itemBean.getSkuId(),
                        itemBean.getBarcodeId(), itemBean.getGoodsCnt().doubleValue());
            }
        });
        /**
         * 监听增加事件
         */
        holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 获取所要增加的数量
                 */
                double cartCount = itemBean.getCartCnt().doubleValue() + 1;
                // Adding has no upper bound here; a count above stock is accepted and shown as an
                // excess note when the row is bound.
                mListener.onModifyCart(itemBean.getDetailId(), cartCount, itemBean.getSkuId(),
                        itemBean.getBarcodeId());
            }
        });
    }

    public void setOnCartClick(onCartClickListener listener) {
        mListener = listener;
    }

    /**
     * Cart actions; every cartId parameter receives the line's detail id, and counts are doubles
     * so fractional quantities can pass through.
     */
    public interface onCartClickListener {
        void onModifyCart(long cartId, double cartCount, long skuId, long barcodeId);

        void onModifySku(long cartId, long goodsId, long skuId, long barcodeId, double cartCount);

        void onSetGift(long cartId, int giftType);

        void onDelete(long cartId);

        void onEditCartCnt(long cartId, double cartCount, long skuId, long barcodeId, double maxCount);
    }

}
