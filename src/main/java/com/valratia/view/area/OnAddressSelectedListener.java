/*
 * Receives the area chosen in an AddressSelector and gets province, city and county beans together
 * with a street that may be null.
 */
package com.valratia.view.area;

import com.valratia.bean.CityBean;
import com.valratia.bean.CountryBean;
import com.valratia.bean.ProvinceBean;
import com.valratia.bean.StreetBean;

/**
 * Hears the area chosen in an {@link AddressSelector}; street is null when the county has no
 * streets.
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(ProvinceBean province, CityBean city, CountryBean country, StreetBean street);
}
