/*
 * Reuses the seller's coupon detail screen for the buyer. It swaps in the buyer layout and
 * intercepts the confirm button: taps while it reads 立即使用 go to the entry page, and every other
 * click goes to the seller class's handler.
 */
package com.valratia.user.ui.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.ui.card.SellerCardCouponDetailFragment;
import com.valratia.utils.CommonMethod;

/**
 * coupon_detail: one coupon of the buyer's card bag (the id under AppConstants.KEY), as
 * SellerCardCouponDetailFragment shows it; its 立即使用 button opens the buyer's home, as
 * CardRedPacketDetailFragment's does.
 */
public class CouponDetailFragment extends SellerCardCouponDetailFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_coupon_detail, null);
    }

    @Override
    public void onClick(View v) {
        // Only the "立即使用" label, set for a USABLE coupon, leads anywhere.
        if (v.getId() == R.id.tv_confirm && "立即使用".equals(((TextView) v).getText().toString().trim())) {
            // Returning here skips the seller class's handling of tv_confirm; any other label on
            // that button, and every other view, falls through to super.onClick.
            CommonMethod.doIntentToEntryFragment(getMyActivity());
            return;
        }
        super.onClick(v);
    }
}
