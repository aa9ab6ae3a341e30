/*
 * Drives a RecyclerView for a seller cart whose one flat list mixes shop header rows
 * (SellerCartShopBean) and goods rows (SellerCartGoodsBean). The type of each element picks both
 * its view type and its binder. setData replaces the list and setEdit switches edit mode, but
 * neither notifies the RecyclerView, so the caller must refresh after them. Binding writes back
 * into the beans, clearing their chosen flag outside edit mode in some cases, so the beans also
 * hold the selection state. Every tap is forwarded to the CartCallback with the bound position and
 * an action code, so setCartCallback must run before rows can be tapped.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.SellerCartGoodsBean;
import com.valratia.seller.bean.SellerCartShopBean;
import com.valratia.seller.bean.SellerSkuValueList;
import com.valratia.user.callback.CartCallback;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.view.SellerSlidingXinMenu;

import java.util.ArrayList;

public class SellerHomeCartXinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Goods rows are expected to follow their shop row, because bindType2 finds a group's last row
     * by looking at the next element; any element that is not a SellerCartShopBean is bound as a
     * goods row.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    /**
     * View-type ids that getItemViewType returns and onCreateViewHolder switches on.
     */
    public static final int VIEW_TYPE_GROUP = 0xff01;
    public static final int VIEW_TYPE_CHILD = 0xff02;
    private Context mContext;
    /**
     * When false, binding clears the chosen flag on some rows (see bindType1 and bindType2); a
     * change takes effect only at the next bind.
     */
    private boolean isEdit = false;
    private CartCallback mCartCallback;
    /**
     * mOpenMenu is the swipe menu recorded by holdOpenMenu and closed by closeOpenMenu;
     * mScrollingMenu is only stored and returned by its getter and setter here.
     */
    private SellerSlidingXinMenu mScrollingMenu, mOpenMenu;

    public SellerSlidingXinMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(SellerSlidingXinMenu scrollingMenu) {
        mScrollingMenu = scrollingMenu;
    }

    public void holdOpenMenu(SellerSlidingXinMenu menu) {
        mOpenMenu = menu;
    }

    /**
     * Closes and forgets the held menu only while it is still open; a menu that is already closed
     * stays referenced until holdOpenMenu replaces it.
     */
    public void closeOpenMenu() {
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public SellerHomeCartXinAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear at the next bind;
     * the caller still has to call a notify method.
     */
    public void setData(ArrayList<Object> dataArrayList) {
        mDataArrayList = dataArrayList;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setCartCallback(CartCallback cartCallback) {
        mCartCallback = cartCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For an unknown view type this only logs and returns null; getItemViewType yields only
        // the two known ids.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_GROUP:
                viewHolder = new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.seller_item_home_cart_group, parent, false));
                break;
            case VIEW_TYPE_CHILD:
                viewHolder = new MyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.seller_item_home_cart_child, parent, false));
                break;
            default:
                Log.d("error", "viewholder is null");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder1) {
            bindType1((MyViewHolder1) holder, position);
        } else if (holder instanceof MyViewHolder2) {
            bindType2((MyViewHolder2) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isGroup(position) ? VIEW_TYPE_GROUP : VIEW_TYPE_CHILD;
    }

    /**
     * A row is a header exactly when its element is a SellerCartShopBean.
     */
    private boolean isGroup(int position) {
        return mDataArrayList.get(position) instanceof SellerCartShopBean;
    }

    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        private ConstraintLayout mClContent;
        private CheckBox mCbGroup;
        private TextView mTvShopName;
        private LinearLayout mLlCoupon;
        private TextView mTvCouponName;
        private LinearLayout mLlPromo;
        private TextView mTvPromoInfo;

        public MyViewHolder1(@NonNull View itemView) {
            super(itemView);
            mClContent = itemView.findViewById(R.id.cl_content);
            mCbGroup = itemView.findViewById(R.id.iv_shop_select);
            mTvShopName = itemView.findViewById(R.id.tv_shop_name);
            mLlCoupon = itemView.findViewById(R.id.ll_coupon);
            mTvCouponName = itemView.findViewById(R.id.tv_coupon_name);
            mLlPromo = itemView.findViewById(R.id.ll_promo);
            mTvPromoInfo = itemView.findViewById(R.id.tv_promo_name);
        }
    }

    /**
     * Fills a shop header from its bean and decides the group checkbox from edit mode and the
     * statuses of the group's goods.
     */
    private void bindType1(MyViewHolder1 holder, final int pos) {
        SellerCartShopBean group = (SellerCartShopBean) mDataArrayList.get(pos);
        holder.mTvShopName.setText(group.getSupName());
        // Coupon and promo sections are set both ways on each bind because holders are recycled,
        // and they collapse to GONE when the text is null or empty.
        if (TextUtils.isEmpty(group.getSupCoupon())) {
            holder.mLlCoupon.setVisibility(View.GONE);
        } else {
            holder.mLlCoupon.setVisibility(View.VISIBLE);
            holder.mTvCouponName.setText(group.getSupCoupon() + "");
        }
        if (TextUtils.isEmpty(group.getPromoInfo())) {
            holder.mLlPromo.setVisibility(View.GONE);
        } else {
            holder.mLlPromo.setVisibility(View.VISIBLE);
            holder.mTvPromoInfo.setText(group.getPromoInfo() + "");
        }
        // Set to true if any goods in the group has a null or false status; for example, statuses
        // [true, null] give true and [true, true] give false, as does an empty or null goods list.
        final boolean[] isDel = {false};
        if (group.getCartListGoods() != null && group.getCartListGoods().size() > 0) {
            for (SellerCartGoodsBean item : group.getCartListGoods()) {
                if (item.getGoodsStatus() == null || !item.getGoodsStatus()) {
                    isDel[0] = true;
                }
            }
        }
        // Outside edit mode, a group with no null or false goods status is shown unchecked and its
        // bean's chosen flag is cleared; otherwise the box mirrors the bean.
        if (!isEdit && !isDel[0]) {
            holder.mCbGroup.setChecked(false);
            group.setChoose(false);
        } else {
            holder.mCbGroup.setChecked(group.isChoose());
        }
        // The bean is not toggled here; the callback receives the opposite of the current flag,
        // and the box changes only if the callback updates the bean and rebinds. pos is the
        // position as of the last bind.
        holder.mCbGroup.setOnClickListener(v -> {
            mCartCallback.expandGroupCheckChangeListener(pos, !group.isChoose());
        });
        holder.mClContent.setOnClickListener(v -> {
            // Only an explicit false status shows the area-protection toast; null or true forwards
            // the click to groupContentClick.
            if (group.getStatus() != null && !group.getStatus()) {
                UIUtil.showToast("该供货商设置了区域保护，没有对您门店所在区域开放");
            } else {
                mCartCallback.groupContentClick(pos);
            }
        });
    }

    /**
     * Holder for a goods row, which covers plain goods, combination members with their own amount
     * display and stepper, and a gift block.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        private LinearLayout mLlMain;
        private LinearLayout mLlContent;
        private LinearLayout mLlContentMask;
        private TextView mTvAreaProtectHint;
        private CheckBox mCbChild;
        private ImageView mIvNoCheck;
        private ImageView mIvPic;
        private TextView mTvGoodsName;
        private TextView mTvGoodsPrice;
        private LinearLayout mLlSpecEdit;
        private TextView mTvSpecEdit;
        private ImageView mIvMinus;
        private TextView mTvAmountEdit;
        private ImageView mIvAdd;
        private Button mBtnDel;
        private TextView mTvSpTime;
        private LinearLayout mLlGift;
        private ImageView mIvGiftPic;
        private TextView mTvGiftGoodsName;
        private TextView mTvGiftSpecName;
        private TextView mTvGiftPrice;
        private TextView mTvGiftNum;
        private LinearLayout mLlMixSuper;
        private TextView mTvMixPrice;
        private LinearLayout mLlGoods;
        private LinearLayout mLlAmount;
        private LinearLayout mLlMixAmount;
        private TextView mTvMixAmount;
        private LinearLayout mLlMixAmountEdit;
        private ImageView mIvMixMinus;
        private TextView mTvMixAmountEdit;
        private ImageView mIvMixAdd;

        public MyViewHolder2(@NonNull View itemView) {
            super(itemView);
            mLlMain = itemView.findViewById(R.id.sil_main);
            mLlContent = itemView.findViewById(R.id.ll_content);
            mLlContentMask = itemView.findViewById(R.id.ll_content_mask);
            mTvAreaProtectHint = itemView.findViewById(R.id.tv_area_protect_hint);
            mCbChild = itemView.findViewById(R.id.iv_goods_select);
            mIvNoCheck = itemView.findViewById(R.id.iv_goods_no_select);
            mIvPic = itemView.findViewById(R.id.iv_goods_pic);
            mTvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mTvGoodsPrice = itemView.findViewById(R.id.tv_price);
            mLlSpecEdit = itemView.findViewById(R.id.ll_spec_edit);
            mTvSpecEdit = itemView.findViewById(R.id.tv_spec);
            mIvMinus = itemView.findViewById(R.id.iv_minus);
            mTvAmountEdit = itemView.findViewById(R.id.tv_amount);
            mIvAdd = itemView.findViewById(R.id.iv_add);
            mBtnDel = itemView.findViewById(R.id.btn_delete);
            mTvSpTime = itemView.findViewById(R.id.tv_special_time);
            mLlGift = itemView.findViewById(R.id.ll_gift);
            mIvGiftPic = itemView.findViewById(R.id.iv_gift_goods_pic);
            mTvGiftGoodsName = itemView.findViewById(R.id.tv_gift_goods_name);
            mTvGiftSpecName = itemView.findViewById(R.id.tv_gift_specs);
            mTvGiftPrice = itemView.findViewById(R.id.tv_gift_price);
            mTvGiftNum = itemView.findViewById(R.id.tv_gift_goods_num);
            mLlMixSuper = itemView.findViewById(R.id.ll_mix);
            mTvMixPrice = itemView.findViewById(R.id.tv_mix_price);
            mLlGoods = itemView.findViewById(R.id.ll_goods);
            mLlAmount = itemView.findViewById(R.id.ll_amount);
            mLlMixAmount = itemView.findViewById(R.id.ll_mix_amount);
            mTvMixAmount = itemView.findViewById(R.id.tv_mix_amount);
            mLlMixAmountEdit = itemView.findViewById(R.id.ll_mix_amount_edit);
            mIvMixMinus = itemView.findViewById(R.id.iv_mix_minus);
            mTvMixAmountEdit = itemView.findViewById(R.id.tv_mix_amount_edit);
            mIvMixAdd = itemView.findViewById(R.id.iv_mix_add);
        }
    }

    private void bindType2(MyViewHolder2 holder, final int pos) {
        final SellerCartGoodsBean item = (SellerCartGoodsBean) mDataArrayList.get(pos);
        // The bottom-border drawable marks the last goods row of a group, meaning the next element
        // is a shop or there is no next element. In [shopA, g1, g2, shopB, g3], g2 and g3 get the
        // bottom border and g1 gets the center border.
        if ((pos + 1 < mDataArrayList.size() && mDataArrayList.get(pos + 1) instanceof SellerCartShopBean)
                || mDataArrayList.size() == (pos + 1)) {
            holder.mLlMain.setBackgroundResource(R.drawable.border_white_bottom);
        } else {
            holder.mLlMain.setBackgroundResource(R.drawable.border_white_center);
        }
        // Combination members get a tinted background, and only combinationType 1 shows the
        // combination single price; plain goods get the right-border drawable instead.
        if (item.getCombinationId() != null) {
            holder.mLlGoods.setBackgroundColor(Color.parseColor("#ABFFF6F0"));
            if (item.getCombinationType().equals(1)) {
                holder.mLlMixSuper.setVisibility(View.VISIBLE);
                holder.mTvMixPrice.setText("¥" + Arith.doubleToString(item.getCombinationSinglePrice()));
            } else {
                holder.mLlMixSuper.setVisibility(View.GONE);
            }
        } else {
            holder.mLlMixSuper.setVisibility(View.GONE);
            holder.mLlGoods.setBackgroundResource(R.drawable.border_white_right);
        }
        holder.mTvGoodsName.setText(item.getGoodsName());
        // The old image is cleared first, so a recycled holder does not keep another row's picture
        // when no URL is loaded below.
        holder.mIvPic.setImageDrawable(null);
        // With a SKU id and a spec name, the matching skuValueList entry supplies the spec text
        // and the picture if it has one. If no entry matches, the code falls back to the first
        // goods picture, as the no-SKU branch does. Every match is applied, so the last one wins.
        if (item.getSupSkuId() != null && !TextUtils.isEmpty(item.getSpecName())) {
            boolean isSkuS = false;
            for (SellerSkuValueList skuValueList : item.getSkuValueList()) {
                if (item.getSupSkuId().equals(skuValueList.getSupSkuId())) {
                    isSkuS = true;
                    holder.mLlSpecEdit.setVisibility(View.VISIBLE);
                    holder.mTvSpecEdit.setText(skuValueList.getSupSkuValue() + "");
                    if (!TextUtils.isEmpty(skuValueList.getSkuGoodsPicUrl())) {
                        GlideUtils.displayNativeWithUrl(holder.mIvPic, skuValueList.getSkuGoodsPicUrl());
                    }
                }
            }
            if (!isSkuS) {
                holder.mTvSpecEdit.setText("");
                // INVISIBLE keeps the spec area's space in the layout, unlike GONE.
                holder.mLlSpecEdit.setVisibility(View.INVISIBLE);
                if (item.getGoodsPicUrl() != null && item.getGoodsPicUrl().size() > 0) {
                    GlideUtils.displayNativeWithUrl(holder.mIvPic, item.getGoodsPicUrl().get(0).getDetailUrl());
                }
            }
        } else {
            holder.mTvSpecEdit.setText("");
            holder.mLlSpecEdit.setVisibility(View.INVISIBLE);
            if (item.getGoodsPicUrl() != null && item.getGoodsPicUrl().size() > 0) {
                GlideUtils.displayNativeWithUrl(holder.mIvPic, item.getGoodsPicUrl().get(0).getDetailUrl());
            }
        }
        if (TextUtils.isEmpty(item.getSpTime())) {
            holder.mTvSpTime.setVisibility(View.GONE);
        } else {
            holder.mTvSpTime.setVisibility(View.VISIBLE);
            holder.mTvSpTime.setText(item.getSpTime());
        }
        holder.mTvGoodsPrice.setText(Arith.doubleToString(item.getGoodsPrice()) + "");

        // Outside edit mode, a goods row with status true cannot be selected: its chosen flag is
        // cleared and a placeholder icon replaces the checkbox. Otherwise, combinationType 2 rows
        // hide both controls, with the icon INVISIBLE so it keeps its space, and all other rows
        // show the checkbox bound to the bean.
        if (!isEdit && item.getGoodsStatus() != null && item.getGoodsStatus()) {
            holder.mCbChild.setChecked(false);
            item.setChoose(false);
            holder.mIvNoCheck.setVisibility(View.VISIBLE);
            holder.mCbChild.setVisibility(View.GONE);
        } else {
            if (item.getCombinationId() != null && item.getCombinationType().equals(2)) {
                holder.mIvNoCheck.setVisibility(View.INVISIBLE);
                holder.mCbChild.setVisibility(View.GONE);
            } else {
                holder.mCbChild.setChecked(item.isChoose());
                holder.mIvNoCheck.setVisibility(View.GONE);
                holder.mCbChild.setVisibility(View.VISIBLE);
            }
        }
        // Combination members show a fixed "×n" needed count instead of the editable amount
        // stepper.
        if (item.getCombinationId() != null) {
            holder.mLlAmount.setVisibility(View.GONE);
            holder.mLlMixAmount.setVisibility(View.VISIBLE);
            holder.mTvMixAmount.setText("×" + item.getCombinationNeedNum());
        } else {
            holder.mLlAmount.setVisibility(View.VISIBLE);
            holder.mLlMixAmount.setVisibility(View.GONE);
            holder.mTvAmountEdit.setText(item.getCnt() + "");
        }
        // Only the row flagged combinationLast shows the stepper for the combination's count.
        if (item.getCombinationLast() != null && item.getCombinationLast()) {
            holder.mLlMixAmountEdit.setVisibility(View.VISIBLE);
            holder.mTvMixAmountEdit.setText(item.getCombinationNum() + "");
        } else {
            holder.mLlMixAmountEdit.setVisibility(View.GONE);
        }
        holder.mCbChild.setOnClickListener(v -> {
            mCartCallback.expandChildCheckChangeListener(pos, !item.isChoose());
        });
        holder.mIvMinus.setOnClickListener(v -> {
            // The minus button does nothing at a count of 1 or less; otherwise it sends code 2.
            // The add button sends 1, tapping the amount sends 3, the spec area sends 4 and delete
            // sends 5.
            if (item.getCnt() <= 1) {
                return;
            }
            mCartCallback.expandChildParamsChangeListener(pos, 2);
        });
        holder.mIvAdd.setOnClickListener(v -> {
            mCartCallback.expandChildParamsChangeListener(pos, 1);
        });
        holder.mTvAmountEdit.setOnClickListener(v -> {
            mCartCallback.expandChildParamsChangeListener(pos, 3);
        });
        // Combination members send code 4 through childMixParamsChangeListener instead of
        // expandChildParamsChangeListener.
        holder.mLlSpecEdit.setOnClickListener(v -> {
            if (item.getCombinationId() != null) {
                //组合产品单独处理
                mCartCallback.childMixParamsChangeListener(pos, 4);
            } else {
                mCartCallback.expandChildParamsChangeListener(pos, 4);
            }
        });
        holder.mBtnDel.setOnClickListener(v -> {
            // Closes the open swipe menu before the callback acts on the row.
            closeOpenMenu();
            mCartCallback.expandChildParamsChangeListener(pos, 5);
        });
        holder.mLlContent.setOnClickListener(v -> {
            mCartCallback.childContentClick(pos);
        });

        // The combination stepper sends the same codes through childMixParamsChangeListener, and
        // its minus checks getCnt() the same way the plain minus does.
        holder.mIvMixMinus.setOnClickListener(v -> {
            if (item.getCnt() <= 1) {
                return;
            }
            mCartCallback.childMixParamsChangeListener(pos, 2);
        });
        holder.mIvMixAdd.setOnClickListener(v -> {
            mCartCallback.childMixParamsChangeListener(pos, 1);
        });
        holder.mTvMixAmountEdit.setOnClickListener(v -> {
            mCartCallback.childMixParamsChangeListener(pos, 3);
        });
        // The gift block appears only when extension goods exist with a non-null, non-zero
        // giveGift, which is shown as the gift quantity; the gift price is fixed text.
        if (item.getExtensionGoods() != null && item.getExtensionGoods().getGiveGift() != null && item.getExtensionGoods().getGiveGift() != 0) {
            holder.mLlGift.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getExtensionGoods().getPictureUrl())) {
                GlideUtils.displayNativeWithUrl(holder.mIvGiftPic, item.getExtensionGoods().getPictureUrl());
            }
            holder.mTvGiftGoodsName.setText(item.getExtensionGoods().getGiveGoodsName() + "");
            if (!TextUtils.isEmpty(item.getExtensionGoods().getGiveGoodsSkuName())) {
                holder.mTvGiftSpecName.setText(item.getExtensionGoods().getGiveGoodsSkuName());
            } else {
                // Cleared explicitly, so a recycled holder drops an earlier gift's spec name.
                holder.mTvGiftSpecName.setText("");
            }
            holder.mTvGiftPrice.setText("0.00");
            holder.mTvGiftNum.setText(item.getExtensionGoods().getGiveGift() + "");
        } else {
            holder.mLlGift.setVisibility(View.GONE);
        }
        // A status of true shows the mask and the area-protection hint. The mask's empty click
        // listener makes it clickable, so taps on it do nothing.
        if (item.getGoodsStatus() != null && item.getGoodsStatus()) {
            holder.mLlContentMask.setVisibility(View.VISIBLE);
            holder.mLlContentMask.setOnClickListener(v -> {

            });
            holder.mTvAreaProtectHint.setVisibility(View.VISIBLE);
        } else {
            holder.mLlContentMask.setVisibility(View.GONE);
            holder.mTvAreaProtectHint.setVisibility(View.GONE);
        }
    }
}
