/*
 * Binds each SellerSwellGoodsBean in the list to one item_swell_ing row and wires two taps that
 * move on through the host fragment's openPage. The base adapter calls convert for each row it
 * binds, so both listeners are rebuilt on every rebind and read the item they were bound with.
 * roleType, fixed at construction, picks both the name shown in the supplier slot and the page the
 * enter link opens. isFromStore hides that slot on every row.
 */
package com.valratia.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.SellerSwellGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of the swell (膨胀) coupons now on sale. Like SwellSoonAdapter, but without countdown or
 * reminder: a tap opens swell_detail, "enter" opens the supplier (shop role) or the shop
 * (personal role).
 */
public class SwellIngAdapter extends BaseQuickAdapter<SellerSwellGoodsBean, BaseViewHolder> {
    private BaseFragment fragment;
    private String roleType;
    /**
     * When true, the name and the enter link stay hidden on every row, whatever the item holds.
     */
    private boolean isFromStore;

    public SwellIngAdapter(Context context, BaseFragment fragment, String roleType, List<SellerSwellGoodsBean> data, boolean isFromStore) {
        super(context, R.layout.item_swell_ing, data);
        this.fragment = fragment;
        this.roleType = roleType;
        this.isFromStore = isFromStore;
    }

    @Override
    public void convert(BaseViewHolder helper, SellerSwellGoodsBean item) {
        // A null or empty pic is passed on as an empty string, so the image call never receives
        // null.
        helper.setSimpleDraweeViewByUrl(R.id.iv_head, TextUtils.isEmpty(item.getPic()) ? "" : item.getPic());
        helper.setText(R.id.tv_goods_name, item.getGoodsName() + "");
        // Only REDPACKET, in any letter case, picks the platform labels. Any other value takes the
        // merchant branch, including null, because equalsIgnoreCase on the literal accepts a null
        // argument.
        if ("REDPACKET".equalsIgnoreCase(item.getCouponType())) {
            helper.setText(R.id.tv_coupon, "平台红包");
            helper.setText(R.id.tv_limit_info, "全平台（不限商家）可用");
        } else {
            helper.setText(R.id.tv_coupon, "商家优惠券");
            helper.setText(R.id.tv_limit_info, "仅限指定商家内使用");
        }
        // Both amounts are turned into text before Arith.subZeroAndDot reshapes them, and the yen
        // sign is put in front of its result.
        helper.setText(R.id.tv_price, "¥" + Arith.subZeroAndDot(item.getPrice() + ""));
        helper.setText(R.id.tv_deduction_price, "¥" + Arith.subZeroAndDot(item.getMoney() + ""));

        // The slot shows when the row is not from a store and at least one of the two names is
        // non-empty. For example, supName empty, shopName "A" and isFromStore false give true; a
        // shop role then shows the empty supName.
        boolean showSup = !isFromStore && !(TextUtils.isEmpty(item.getSupName()) && TextUtils.isEmpty(item.getShopName()));
        helper.setVisible(R.id.tv_sup_name, showSup);
        helper.setVisible(R.id.tv_enter_sup, showSup);
        if (showSup) {
            // The shop role shows supName; every other role, null included, shows shopName.
            helper.setText(R.id.tv_sup_name, "shop".equals(roleType) ? item.getSupName() + "" : item.getShopName() + "");
        }

        helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a roleType or couponId the tap does nothing. putLong takes a primitive
                // long, so this null check also keeps the unboxing from throwing.
                if (TextUtils.isEmpty(roleType) || item.getCouponId() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("couponId", item.getCouponId());
                bundle.putString("roleType", roleType);
                fragment.openPage("swell_detail", bundle, true);
            }
        });
        helper.setOnClickListener(R.id.tv_enter_sup, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Each branch checks its id for null before unboxing it. A role other than shop or
                // personal, or a null id, leaves the tap without effect.
                if ("shop".equals(roleType) && item.getSupId() != null) {
                    bundle.putLong("supId", item.getSupId());
                    fragment.openPage("sup_store_detail", bundle, true);
                } else if ("personal".equals(roleType) && item.getShopId() != null) {
                    bundle.putLong("shopId", item.getShopId());
                    fragment.openPage("door_detail", bundle, true);
                }
            }
        });
    }
}
