/*
 * Reuses all of RefundingListFragment, changing only the status sent to refund_list_new.
 */
package com.valratia.user.ui.order;

/**
 * Tab "退款成功" of RefundCenterFragment: the same list as RefundingListFragment, for the refunds
 * that have completed.
 */
public class RefundSuccessListFragment extends RefundingListFragment {

    @Override
    protected String getRefundStatus() {
        return "success";
    }
}
