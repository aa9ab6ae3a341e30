/*
 * Navigation runs on AppContext.stubActivityList, where each open page lives in its own
 * StubActivity: openPage starts a new one, gotoPage finishes the ones above a match, and popBack
 * finishes the current one, handing any bundle to the page below through StubActivity.resetData.
 * Pages shown as tabs reach their NavigationFragment parent for badges and tab switches. One wait
 * dialog is built on first use, shown around requests and dismissed in onDestroy.
 */
package com.valratia.core.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valratia.core.util.UIUtil;

import java.util.List;

/**
 * Base of every page: opens other pages by name, goes back with data, and shows a wait dialog
 * while a request runs.
 */
public class BaseFragment extends Fragment {
    /** Which way a list was pulled: DOWN reloads its first page, UP loads the next. */
    public enum MODE {DOWN, UP}

    /**
     * Built on the first showWaitDialog and reused after that; it belongs to the activity it was
     * created with.
     */
    private Dialog mWaitDialog;

    public FragmentActivity getMyActivity() {
        return getActivity();
    }

    /** True once the page is no longer shown in a live activity, so a late timer tick is dropped. */
    public boolean isActivityFinished() {
        Activity activity = getActivity();
        // isAdded also covers a page that was removed while its activity lives on.
        return activity == null || activity.isFinishing() || !isAdded();
    }

    /**
     * Opens the page in a new StubActivity; anim false opens it without a transition. A name with
     * no screen (README lists them) shows the notice for what isn't offered yet.
     */
    public void openPage(String pageName, Bundle bundle, boolean anim) {
        Activity activity = getActivity();
        if (activity == null) {
            // A page that is not attached opens nothing.
            return;
        }
        // Checked before starting, so an unknown name never reaches StubActivity.
        if (!PageRegistry.has(pageName)) {
            UIUtil.showToast("功能正在升级,敬请期待!");
            return;
        }
        activity.startActivity(StubActivity.ctorPageIntent(pageName, bundle));
        if (!anim) {
            // Zero resources cancel both the enter and the exit animation of this start.
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Goes back to the page if it is open, closing the pages above it and handing it the bundle;
     * else opens it.
     */
    public void gotoPage(String pageName, Bundle bundle, boolean anim) {
        List<Activity> stack = AppContext.stubActivityList;
        // Searches from the top, so the newest match wins when a name is open twice; with pages
        // home, list and detail, gotoPage of list finishes detail and keeps list.
        for (int i = stack.size() - 1; i >= 0; i--) {
            // Every entry in the list must be a StubActivity for this cast to hold.
            StubActivity stub = (StubActivity) stack.get(i);
            if (pageName.equals(stub.getPageName())) {
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.get(j).finish();
                }
                // Without a bundle the found page is only uncovered and is told nothing.
                if (bundle != null) {
                    stub.resetData(bundle);
                }
                return;
            }
        }
        // With no match a fresh page opens, going through the same unknown-name check.
        openPage(pageName, bundle, anim);
    }

    /** Closes this page; a bundle is handed to the page below through its onDataReset. */
    public void popBack(Bundle bundle) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // indexOf gives -1 when this activity is not in the list and 0 for the bottom page, which
        // has nothing below it; both skip the hand-back.
        int index = AppContext.stubActivityList.indexOf(activity);
        if (bundle != null && index > 0) {
            ((StubActivity) AppContext.stubActivityList.get(index - 1)).resetData(bundle);
        }
        activity.finish();
    }

    /** Same as popBack. */
    public void popStack(Bundle bundle) {
        popBack(bundle);
    }

    /** Receives the bundle that a page above hands back; pages that take data override it. */
    protected void onDataReset(Bundle bundle) {
    }

    /** Key events reach the page first; true means handled. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // By default every key is passed on.
        return false;
    }

    /** Shows the text as a badge on the main screen's tab; for a page shown as a tab. */
    public void setNewsVisible(int tab, String text) {
        // For a page that is not hosted in a NavigationFragment this does nothing.
        if (getParentFragment() instanceof NavigationFragment) {
            ((NavigationFragment) getParentFragment()).setBadge(tab, text);
        }
    }

    public void setNewsGone(int tab) {
        // Null text hides the badge.
        setNewsVisible(tab, null);
    }

    /**
     * Switches the main screen to the tab; a bundle is handed to that tab's page through its
     * onDataReset. For a page shown as a tab.
     */
    public void switchTabColumTo(int tab, Bundle bundle) {
        if (getParentFragment() instanceof NavigationFragment) {
            ((NavigationFragment) getParentFragment()).showTab(tab, bundle);
        }
    }

    /** Draws the view with the colour saturation given: 0 shows it in grey, 1 in its own colours. */
    public void isThemeGrey(View view, float saturation) {
        // A value of 0.5 halves the saturation; the hardware layer makes the filter apply to the
        // whole view, children included.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public void showWaitDialog() {
        Activity activity = getActivity();
        // A dialog can't be shown on an activity that is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new Dialog(activity);
            mWaitDialog.setContentView(new ProgressBar(activity));
            mWaitDialog.setCanceledOnTouchOutside(false);
        }
        // Calls don't nest: repeated shows keep one dialog up, and a single hideWaitDialog closes
        // it.
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before destruction so the dialog is not left attached to a window that is
        // going away.
        hideWaitDialog();
        super.onDestroy();
    }
}
