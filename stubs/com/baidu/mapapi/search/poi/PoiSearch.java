// Stand-in for the Baidu map SDK's place search (com.baidu.mapapi.search.poi.PoiSearch). The map
// search service cannot be reached here, so every search answers "result not found", posted to
// the main thread as the SDK posts its answers, unless a test has given it places with
// setStandInPlaces: then a search answers the places of the city whose name or address holds
// the keyword.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static volatile List<PoiInfo> sStandInPlaces;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    /** For tests: the places searches look in from now on; null for none. */
    public static void setStandInPlaces(List<PoiInfo> places) {
        sStandInPlaces = places;
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * option.pageNum is not read, so every match comes back whatever page is asked. The SDK
     * returns results one page at a time.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) {
            return false;
        }
        final List<PoiInfo> found = new ArrayList<>();
        List<PoiInfo> places = sStandInPlaces;
        if (places != null) {
            for (PoiInfo place : places) {
                boolean inCity = place.city == null || place.city.contains(option.city)
                        || option.city.contains(place.city);
                boolean named = (place.name != null && place.name.contains(option.keyword))
                        || (place.address != null && place.address.contains(option.keyword));
                if (inCity && named) {
                    found.add(place);
                }
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    PoiResult result = new PoiResult();
                    if (found.isEmpty()) {
                        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    } else {
                        result.poiList = found;
                    }
                    mListener.onGetPoiResult(result);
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
