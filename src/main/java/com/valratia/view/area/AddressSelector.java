/*
 * Runs a four-level area choice (province, city, county, street) on top of AreaLevelView, which
 * owns the views and reports taps back through onItemChosen and onTabChosen. mChosen holds the
 * path picked so far and mLevel the level being chosen. Each step trims mChosen to that level and
 * calls loadLevel, which asks the server for the children of the last chosen id and stores them in
 * mLevelAreas[level]. A tap then indexes that same list. The choice ends in finish(), which copies
 * mChosen into beans for the listener. Loading of the provinces starts in the constructor.
 */
package com.valratia.view.area;

import android.content.Context;

import com.valratia.AppConstants;
import com.valratia.bean.CityBean;
import com.valratia.bean.CountryBean;
import com.valratia.bean.ProvinceBean;
import com.valratia.bean.StreetBean;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Chooses province, city, county and street one after another. Each level's areas are asked from
 * the server (url_address_select, form field "parentId": the chosen area's id, 0 for the
 * provinces; answer data: a list of {id, code, name}). Choosing a county with no streets, or a
 * street, ends the choice and calls the {@link OnAddressSelectedListener}.
 */
public class AddressSelector extends AreaLevelView {
    /**
     * Index of the last level; levels 0 to 3 are province, city, county and street, so four
     * per-level lists are kept.
     */
    private static final int LEVEL_STREET = 3;

    /**
     * Slot i holds the areas of level i from the latest answer; onItemChosen reads a tapped
     * position against this list, so it must stay in the same order as the names passed to
     * showNames.
     */
    private final List<List<Area>> mLevelAreas = new ArrayList<>();
    /**
     * Index i holds the area chosen at level i; while level L is being chosen the list is trimmed
     * to size L, so its size also gives the number of named tabs.
     */
    private final List<Area> mChosen = new ArrayList<>();
    private int mLevel = 0;
    /**
     * Incremented by every load; each callback keeps its own number and ignores the answer unless
     * it is still the latest, so a slow answer for a level the user has left cannot overwrite the
     * list shown now.
     */
    private int mRequestSeq = 0;
    private OnAddressSelectedListener mListener;
    private OnDialogCloseListener mCloseListener;

    public AddressSelector(Context context) {
        super(context);
        setCloseAction(new Runnable() {
            @Override
            public void run() {
                if (mCloseListener != null) {
                    mCloseListener.dialogClose();
                }
            }
        });
        // Pre-fills one empty list per level so that set(level) in onResponse and get(mLevel) in
        // onItemChosen never go out of range.
        for (int i = 0; i <= LEVEL_STREET; i++) {
            mLevelAreas.add(new ArrayList<Area>());
        }
        // Parent id 0 asks for the provinces.
        loadLevel(0, 0);
    }

    static class Area {
        Integer id;
        String code;
        String name;
    }

    public interface OnDialogCloseListener {
        void dialogClose();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        mListener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        mCloseListener = listener;
    }

    /**
     * Starts from an earlier choice: its names fill the tabs, and the list shows the areas of its
     * last level. A missing province leaves the choice empty.
     */
    public void setDisplaySelectorArea(String provinceCode, Integer provinceId, String provinceName,
                                       String cityCode, Integer cityId, String cityName,
                                       String countryCode, Integer countryId, String countryName,
                                       String streetCode, Integer streetId, String streetName) {
        if (provinceId == null) {
            return;
        }
        mChosen.clear();
        mChosen.add(area(provinceId, provinceCode, provinceName));
        if (cityId != null) {
            mChosen.add(area(cityId, cityCode, cityName));
            if (countryId != null) {
                mChosen.add(area(countryId, countryCode, countryName));
                if (streetId != null) {
                    mChosen.add(area(streetId, streetCode, streetName));
                }
            }
        }
        // Example: province and city given, so mChosen has size 2 and level is 1; the parent is
        // the province's id and mChosen is trimmed to just the province, so the city list is
        // loaded under the province tab.
        int level = Math.min(mChosen.size() - 1, LEVEL_STREET);
        Integer parentId = level == 0 ? Integer.valueOf(0) : mChosen.get(level - 1).id;
        // Drops the entry of the level being shown, keeping the invariant that mChosen's size
        // equals the level being chosen.
        while (mChosen.size() > level) {
            mChosen.remove(mChosen.size() - 1);
        }
        loadLevel(level, parentId);
    }

    /**
     * A null name is stored as an empty string, so tabs and the listener's beans always get a
     * non-null name.
     */
    private static Area area(Integer id, String code, String name) {
        Area a = new Area();
        a.id = id;
        a.code = code;
        a.name = name == null ? "" : name;
        return a;
    }

    private List<String> chosenNames() {
        List<String> names = new ArrayList<>();
        for (Area a : mChosen) {
            names.add(a.name);
        }
        return names;
    }

    /**
     * Sets the level and redraws the tabs at once, shows the loading hint and clears the list,
     * then fills the list only when the answer for this call arrives.
     */
    private void loadLevel(final int level, Integer parentId) {
        mLevel = level;
        showTabs(chosenNames());
        showHint("加载中...");
        // The number this call's callbacks compare against mRequestSeq; any later load makes them
        // stale.
        final int seq = ++mRequestSeq;
        HashMap<String, String> params = new HashMap<>();
        // Sent as the string form of the id, "0" for the provinces.
        params.put("parentId", "" + parentId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (seq == mRequestSeq) {
                    showHint("加载失败，请重试");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (seq != mRequestSeq) {
                    return;
                }
                List<Area> areas = parseAreas(response);
                if (areas == null) {
                    showHint("加载失败，请重试");
                    return;
                }
                // A county with no streets ends the choice here with three entries in mChosen, so
                // finish() passes a null street; an empty answer at any other level only shows the
                // empty hint.
                if (areas.isEmpty() && level == LEVEL_STREET) {
                    finish();
                    return;
                }
                // Stored before the names are shown so list positions and mLevelAreas[level]
                // always match.
                mLevelAreas.set(level, areas);
                List<String> names = new ArrayList<>();
                for (Area a : areas) {
                    names.add(a.name);
                }
                if (names.isEmpty()) {
                    showHint("暂无数据");
                } else {
                    showNames(names);
                }
            }
        }, params, AppConstants.url_address_select, "normal");
    }

    /**
     * The areas in an answer; null when it failed.
     */
    static List<Area> parseAreas(String response) {
        // Returns null when the text is not JSON, success is not true, or an item cannot be read;
        // a missing data array gives an empty list instead.
        try {
            JSONObject obj = new JSONObject(response);
            if (!obj.optBoolean("success")) {
                return null;
            }
            List<Area> areas = new ArrayList<>();
            JSONArray data = obj.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    Area a = new Area();
                    // The id is null when the key is absent or holds JSON null; otherwise getInt
                    // is used, which throws for a non-number and so makes the whole answer fail.
                    a.id = item.has("id") && !item.isNull("id") ? item.getInt("id") : null;
                    // The code is null for JSON null or an absent key, else its string form.
                    a.code = item.isNull("code") ? null : item.optString("code", null);
                    a.name = item.optString("name", "");
                    areas.add(a);
                }
            }
            return areas;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onItemChosen(int position) {
        // The list of the level now shown; a position outside it (for instance while that level is
        // still loading) is ignored.
        List<Area> areas = mLevelAreas.get(mLevel);
        if (position < 0 || position >= areas.size()) {
            return;
        }
        // Keeps index mLevel free for the new choice even if mChosen has grown past the current
        // level.
        while (mChosen.size() > mLevel) {
            mChosen.remove(mChosen.size() - 1);
        }
        Area area = areas.get(position);
        mChosen.add(area);
        // A street ends the choice with four entries; any other level loads the children of the
        // chosen area.
        if (mLevel == LEVEL_STREET) {
            finish();
        } else {
            loadLevel(mLevel + 1, area.id);
        }
    }

    @Override
    protected void onTabChosen(int level) {
        // Ignores the current level's tab and any index past the chosen names; only a tab of an
        // earlier choice goes back.
        if (level >= mChosen.size() || level == mLevel) {
            return;
        }
        // Example: at the street level with [province, city, county], tapping tab 1 takes the
        // province's id as parent, trims mChosen to [province] and reloads the cities.
        Integer parentId = level == 0 ? Integer.valueOf(0) : mChosen.get(level - 1).id;
        while (mChosen.size() > level) {
            mChosen.remove(mChosen.size() - 1);
        }
        loadLevel(level, parentId);
    }

    private void finish() {
        // Nothing is reported without a listener or before province, city and county are all
        // chosen.
        if (mListener == null || mChosen.size() < 3) {
            return;
        }
        ProvinceBean province = new ProvinceBean();
        province.id = mChosen.get(0).id;
        province.code = mChosen.get(0).code;
        province.name = mChosen.get(0).name;
        CityBean city = new CityBean();
        city.id = mChosen.get(1).id;
        city.code = mChosen.get(1).code;
        city.name = mChosen.get(1).name;
        CountryBean country = new CountryBean();
        country.id = mChosen.get(2).id;
        country.code = mChosen.get(2).code;
        country.name = mChosen.get(2).name;
        StreetBean street = null;
        // The street bean is built only when a fourth level was chosen; otherwise it stays null.
        if (mChosen.size() > 3) {
            street = new StreetBean();
            street.id = mChosen.get(3).id;
            street.code = mChosen.get(3).code;
            street.name = mChosen.get(3).name;
        }
        mListener.onAddressSelected(province, city, country, street);
    }
}
