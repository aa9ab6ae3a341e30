package com.valratia.callback;

import com.valratia.bean.OrderAddressBean;

/**
 * Actions on a row of the address list.
 */
public interface AddressCallback {

    /** A row was tapped: this address is chosen. */
    void childContentClick(OrderAddressBean info);

    /** The edit action of a row. */
    void childParamsChangeListener(OrderAddressBean info);

    /** The delete action of a row. */
    void childDel(OrderAddressBean info);
}
