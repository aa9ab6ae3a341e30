/*
 * Builds the tab bar in code. readConf parses the data argument into parallel arrays, onCreateView
 * makes one content frame and one tab view per page name, and showTab swaps pages in the frame
 * with hide and show, creating each page from PageRegistry on first use and tagging it with its
 * page name. mCurrent tracks the tab shown, and it is saved along with the frame id so a recreated
 * screen reattaches to its restored pages. Badges, handed-back data and hidden changes reach the
 * pages by looking them up by tag.
 */
package com.valratia.core.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valratia.AppConstants;
import com.valratia.bean.PushInfoBean;
import com.valratia.user.event.OpenAppEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: a bar of tabs, each showing one page. Its data is a JSON object whose comma
 * lists, aligned by index, name the tabs' pages, titles and normal / focused icons (mipmap names);
 * sCurrentPage picks the first tab shown.
 */
public class NavigationFragment extends BaseFragment {
    /**
     * Keys of the JSON data argument: pageNames is required, the others are optional.
     */
    public static final String sPageNames = "pageNames";
    public static final String sTabNames = "tabNames";
    public static final String sNormalIcons = "normalIcons";
    public static final String sFocusIcons = "focusIcons";
    public static final String sCurrentPage = "currentPage";
    /**
     * Saved-state keys for the frame id and the tab shown.
     */
    private static final String STATE_CONTENT_ID = "contentId";
    private static final String STATE_CURRENT = "current";

    /**
     * Colour of unfocused tab text; COLOR_FOCUSED serves for focused text and for badge
     * backgrounds.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_FOCUSED = Color.parseColor("#E8380D");

    /**
     * Parallel arrays indexed by tab; only mPageNames sets the tab count, and the others may be
     * shorter.
     */
    private String[] mPageNames;
    private String[] mTabNames;
    private String[] mNormalIcons;
    private String[] mFocusIcons;
    /**
     * -1 means no tab is shown yet, so the first showTab hides nothing.
     */
    private int mCurrent = -1;
    private FrameLayout mContent;
    /**
     * One view per tab, filled in onCreateView and indexed like mPageNames.
     */
    private ImageView[] mTabIcons;
    private TextView[] mTabTexts;
    private TextView[] mBadges;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // readConf must run first because it sets mPageNames, which sizes every array below.
        int first = readConf();
        if (savedInstanceState != null) {
            // The restored tab pages keep their shown or hidden state; the one shown stays shown.
            first = savedInstanceState.getInt(STATE_CURRENT, first);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The frame needs an id because fragment transactions add pages by container id.
        mContent = new FrameLayout(getContext());
        // A recreated screen keeps the id its restored tab pages were added under.
        mContent.setId(savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTENT_ID, View.generateViewId())
                : View.generateViewId());
        // Height 0 with weight 1 lets the frame take all the height above the bar.
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTabIcons = new ImageView[mPageNames.length];
        mTabTexts = new TextView[mPageNames.length];
        mBadges = new TextView[mPageNames.length];
        for (int i = 0; i < mPageNames.length; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 8, 0, 8);
            mTabIcons[i] = new ImageView(getContext());
            // The icon size and the padding are raw pixels, not dp.
            tab.addView(mTabIcons[i], new LinearLayout.LayoutParams(56, 56));
            mTabTexts[i] = new TextView(getContext());
            // A missing title falls back to the page name: with three pages and tabNames A,B, the
            // third tab shows its page name.
            mTabTexts[i].setText(i < mTabNames.length ? mTabNames[i] : mPageNames[i]);
            mTabTexts[i].setGravity(Gravity.CENTER);
            tab.addView(mTabTexts[i]);
            mBadges[i] = new TextView(getContext());
            mBadges[i].setTextColor(Color.WHITE);
            mBadges[i].setBackgroundColor(COLOR_FOCUSED);
            mBadges[i].setVisibility(View.GONE);
            tab.addView(mBadges[i]);
            // index is a final copy of i, so each listener keeps its own tab.
            tab.setOnClickListener(v -> showTab(index));
            bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // If the first page has no screen, showTab returns and the frame stays empty.
        showTab(first);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mContent is null when the view was never created, and then no frame id is saved.
        if (mContent != null) {
            outState.putInt(STATE_CONTENT_ID, mContent.getId());
        }
        if (mCurrent >= 0) {
            outState.putInt(STATE_CURRENT, mCurrent);
        }
    }

    /** Reads the tab lists from the data argument; returns the first tab to show. */
    private int readConf() {
        // Missing arguments leave data null; null data and malformed JSON both end in
        // IllegalArgumentException, so the screen can't open without valid data.
        String data = getArguments() == null ? null : getArguments().getString(StubActivity.ARG_DATA);
        int current = 0;
        try {
            JSONObject conf = new JSONObject(data);
            // getString throws JSONException when pageNames is missing, so a built tab bar always
            // has page names.
            mPageNames = conf.getString(sPageNames).split(",");
            mTabNames = conf.optString(sTabNames).split(",");
            mNormalIcons = conf.optString(sNormalIcons).split(",");
            mFocusIcons = conf.optString(sFocusIcons).split(",");
            // optInt falls back to 0 when the key is missing or is not a number.
            current = conf.optInt(sCurrentPage, 0);
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException("Bad tab bar data: " + data, e);
        }
        // Values out of range fall back to tab 0; currentPage 5 with three pages shows the first
        // tab.
        return current >= 0 && current < mPageNames.length ? current : 0;
    }

    public void showTab(int index) {
        // index must lie within mPageNames, since it is used to index the array directly.
        showTab(index, null);
    }

    /** Shows the tab; a bundle is handed to its page through onDataReset, before it is created. */
    public void showTab(int index, Bundle bundle) {
        // A tab whose page has no screen (README lists those names) can't be chosen.
        if (!PageRegistry.has(mPageNames[index])) {
            return;
        }
        // Choosing the tab already shown only passes the bundle on; no transaction runs.
        if (index == mCurrent) {
            deliver(getChildFragmentManager().findFragmentByTag(mPageNames[index]), bundle);
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The old page is hidden, not removed, so its views and state survive the tab switch.
        if (mCurrent >= 0) {
            Fragment shown = manager.findFragmentByTag(mPageNames[mCurrent]);
            if (shown != null) {
                transaction.hide(shown);
            }
        }
        Fragment page = manager.findFragmentByTag(mPageNames[index]);
        if (page == null) {
            // On the first visit the page is created and tagged with its name, which every later
            // lookup uses.
            page = PageRegistry.create(mPageNames[index]);
            transaction.add(mContent.getId(), page, mPageNames[index]);
        } else {
            transaction.show(page);
        }
        deliver(page, bundle);
        // commitNow applies the change at once, so the page can be found by tag right after.
        transaction.commitNow();
        mCurrent = index;
        // Every tab is repainted, so only the chosen one shows the focused icon and colour.
        for (int i = 0; i < mPageNames.length; i++) {
            boolean focused = i == index;
            String icon = focused ? at(mFocusIcons, i) : at(mNormalIcons, i);
            // Icon names are looked up as mipmap resources in the AppConstants.PAGENAME package;
            // an unknown or missing name gives id 0, which leaves the icon empty.
            int id = TextUtils.isEmpty(icon) ? 0
                    : getResources().getIdentifier(icon, "mipmap", AppConstants.PAGENAME);
            mTabIcons[i].setImageResource(id);
            mTabTexts[i].setTextColor(focused ? COLOR_FOCUSED : COLOR_NORMAL);
        }
    }

    private static void deliver(Fragment page, Bundle bundle) {
        // Only BaseFragment pages take data; other pages and a null bundle are skipped.
        if (bundle != null && page instanceof BaseFragment) {
            ((BaseFragment) page).onDataReset(bundle);
        }
    }

    /** Shows the text as the tab's badge; null hides it. */
    public void setBadge(int tab, String text) {
        // A tab out of range is ignored instead of throwing.
        if (tab < 0 || tab >= mBadges.length) {
            return;
        }
        mBadges[tab].setText(text);
        mBadges[tab].setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private static String at(String[] list, int i) {
        // Returns null past the end, so a shorter icon list leaves the later tabs without an icon.
        return i < list.length ? list[i] : null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A push notification that started the app is opened once the tabs' pages listen; the
        // page that opens it clears it.
        PushInfoBean pushInfoBean = AppContext.getInstance().getPushInfoBean();
        // It is posted on every start while the bean is still set, so it comes again until a page
        // clears it.
        if (pushInfoBean != null) {
            EventBus.getDefault().post(new OpenAppEvent(pushInfoBean));
        }
    }

    /** Showing the main screen again shows the tab shown again, so its page reloads too. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the page of the tab shown is told; the other tab pages stay hidden either way.
        Fragment page = mCurrent < 0 ? null
                : getChildFragmentManager().findFragmentByTag(mPageNames[mCurrent]);
        if (page != null) {
            page.onHiddenChanged(hidden);
        }
    }

    /** Data handed back to the main screen goes to the tab shown. */
    @Override
    protected void onDataReset(Bundle bundle) {
        // With no tab shown yet the bundle is dropped.
        Fragment page = mCurrent < 0 ? null
                : getChildFragmentManager().findFragmentByTag(mPageNames[mCurrent]);
        if (page instanceof BaseFragment) {
            ((BaseFragment) page).onDataReset(bundle);
        }
    }
}
