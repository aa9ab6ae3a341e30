/*
 * Called with the chosen province bean and the city bean tapped in its list.
 */
package com.valratia.view.area;

import com.valratia.bean.BankCityBean;
import com.valratia.bean.BankProvinceBean;

/**
 * Hears the province and city chosen in a {@link BankAddressSelector}.
 */
public interface OnBankAddressSelectedListener {
    void onAddressSelected(BankProvinceBean provinceBean, BankCityBean cityBean);
}
