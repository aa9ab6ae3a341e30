/*
 * Lists delivery addresses with receiver name, mobile and the full address text. The default
 * address gets a highlighted label. A checkbox marks the chosen address unless the list was opened
 * from address management. Taps on the content, edit and delete views go to the AddressCallback
 * given through setCallBack. The row that opened its sliding menu is recorded with holdOpenMenu so
 * that closeOpenMenu can shut it, which the delete tap does before reporting.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.OrderAddressBean;
import com.valratia.callback.AddressCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.view.AddressSlidingMenu;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderSelectAddressAdapter extends CommonAdapter<OrderAddressBean> {
    /**
     * Held only so the host can store and read it back through the getter and setter.
     */
    private AddressSlidingMenu mScrollingMenu;
    /**
     * This is the menu last recorded as open. closeOpenMenu clears it only when that menu still
     * reports being open.
     */
    private AddressSlidingMenu mOpenMenu;
    private AddressCallback mChooseCallback;
    /**
     * This is the address to check. Zero means none was given, and the default flag decides
     * instead.
     */
    private long mLongAddressId;
    private BaseFragment fm;
    /**
     * When true, the selection checkbox is hidden and no checked state is set.
     */
    private boolean isFromManage;


    public AddressSlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(AddressSlidingMenu scrollingMenu) {
        mScrollingMenu = scrollingMenu;
    }

    public void holdOpenMenu(AddressSlidingMenu openMenu) {
        mOpenMenu = openMenu;
    }

    public void closeOpenMenu() {
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public void setCallBack(AddressCallback mChooseCallback) {
        this.mChooseCallback = mChooseCallback;
    }

    public OrderSelectAddressAdapter(Context context, List<OrderAddressBean> datas, BaseFragment fm, long addressId, boolean isFromManage) {
        super(context, R.layout.item_select_address, datas);
        this.fm = fm;
        this.mLongAddressId = addressId;
        this.isFromManage = isFromManage;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, OrderAddressBean itemData, int position) {
        if (isFromManage) {
            holder.setVisible(R.id.cb_select_address, false);
        } else {
            holder.setVisible(R.id.cb_select_address, true);
            // With addressId 0, the row whose defaultFlag equals 1 is checked. With addressId 42,
            // only the row whose getAddressId() is 42 is checked. Every branch sets the checked
            // state explicitly so reused holders are reset.
            if (mLongAddressId == 0) {
                if (itemData.getDefaultFlag() != null && itemData.getDefaultFlag().equals(1)) {
                    holder.setChecked(R.id.cb_select_address, true);
                } else {
                    holder.setChecked(R.id.cb_select_address, false);
                }
            } else {
                if (mLongAddressId == itemData.getAddressId()) {
                    holder.setChecked(R.id.cb_select_address, true);
                } else {
                    holder.setChecked(R.id.cb_select_address, false);
                }
            }
        }
        holder.setText(R.id.tv_mobile, "" + itemData.getReceiverMobile());
        holder.setText(R.id.tv_name, "" + itemData.getReceiverName());

        TextView addressName = (TextView) holder.getView(R.id.tv_address_name);
        // The street part is left out when empty. Province, city, county-level name and address
        // are joined with no separators.
        if (itemData.getDefaultFlag() != null && itemData.getDefaultFlag().equals(1)) {
            String str = " 默认" + "   " + itemData.getProvinceName() + itemData.getCityName() + itemData.getCountryName() + ((TextUtils.isEmpty(itemData.getStreetName())) ? "" : itemData.getStreetName()) + itemData.getAddress() + "";
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF7900"));
            // The span covers characters 0 to 4: the leading space, the two-character label and
            // the first of the three spaces. That segment gets orange text on a pale background.
            builder.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#FDF3EA"));
            builder.setSpan(backgroundColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            addressName.setText(builder);

        } else {
            addressName.setText(itemData.getProvinceName() + itemData.getCityName() + itemData.getCountryName() + ((TextUtils.isEmpty(itemData.getStreetName())) ? "" : itemData.getStreetName()) + itemData.getAddress() + "");
        }

        // Listeners are reattached on every bind so each one captures the bean now shown in that
        // holder.
        myViewClick(holder, itemData, position);

    }


    /**
     * The callback is used without a null check, so setCallBack must be called before the user can
     * tap a row.
     */
    public void myViewClick(ViewHolder viewHolder, final OrderAddressBean itemData, final int position) {
        viewHolder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseCallback.childContentClick(itemData);
            }
        });

        viewHolder.setOnClickListener(R.id.iv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseCallback.childParamsChangeListener(itemData);
            }
        });

        viewHolder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open sliding menu is closed and its reference cleared before the host
                // handles the deletion.
                closeOpenMenu();
                mChooseCallback.childDel(itemData);
            }
        });

    }

}
