/*
 * Tags a copied bill with an int type; the groupName constructor passes null to the copy
 * constructor, which leaves every bill field at its default.
 */
package com.valratia.seller.bean;

public class SellerTradeBillItem extends SellerTradeBill {
    public SellerTradeBillItem(int type, SellerTradeBill bill) {
        super(bill);
        this.type = type;
    }

    public SellerTradeBillItem(int type, String groupName) {
        super(null);
        this.type = type;
        this.groupName = groupName;

    }

    public int type;

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public String groupName;
}
