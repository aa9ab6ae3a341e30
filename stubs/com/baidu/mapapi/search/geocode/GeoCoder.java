// Stand-in for the Baidu map SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder). The map
// search service cannot be reached here, so a reverse geocode answers "result not found", posted
// to the main thread as the SDK posts its answers, unless a test has described the district with
// setStandInAddress: then it answers that district code and the places nearby.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {

    private static volatile ReverseGeoCodeResult.AddressComponent sStandInDistrict;
    private static volatile List<PoiInfo> sStandInNearby;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    /** For tests: the district code and nearby places every reverse geocode answers; null for none. */
    public static void setStandInAddress(Integer adcode, List<PoiInfo> nearby) {
        if (adcode == null) {
            sStandInDistrict = null;
        } else {
            ReverseGeoCodeResult.AddressComponent district = new ReverseGeoCodeResult.AddressComponent();
            district.adcode = adcode;
            sStandInDistrict = district;
        }
        sStandInNearby = nearby;
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                    if (sStandInDistrict == null) {
                        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    } else {
                        result.addressDetail = sStandInDistrict;
                        result.poiList = sStandInNearby;
                    }
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
