/*
 * Builds explicit intents that carry a page name and an optional bundle, and shows that page as a
 * single Fragment filling this activity. onCreate adds the activity to AppContext.stubActivityList
 * and builds a container with a stable id. It then either takes back the fragment the fragment
 * manager restored under the page tag, or makes a new one through PageRegistry.create with the
 * intent's bundle as arguments. onPostCreate and onRestart call the fragment's
 * onHiddenChanged(false), and key presses and resetData reach it first when it is a BaseFragment;
 * onDestroy removes the activity from the list.
 */
package com.valratia.core.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.valratia.AppConstants;

/**
 * Hosts one page: the Fragment that {@link PageRegistry} names for the intent's page name, with
 * the intent's bundle as its arguments. Each opened page is a StubActivity of its own.
 */
public class StubActivity extends BaseActivity {
    public static final String EXTRA_PAGE_NAME = "pageName";
    public static final String EXTRA_BUNDLE = "bundle";
    /** The argument that carries ctorJmpIntent's data to the page. */
    public static final String ARG_DATA = "data";
    public static final String EXTRA_CHANGE_ROLE_JUMP = "changeRoleJump";

    private static final String TAG_PAGE = "page";
    private static final String STATE_CONTAINER_ID = "containerId";

    private String mPageName;
    private Fragment mFragment;
    private int mContainerId;

    /** An intent that opens the page, handing it data under the argument "data". */
    public static Intent ctorJmpIntent(String pageName, String data) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_DATA, data);
        return ctorPageIntent(pageName, bundle);
    }

    /** As ctorJmpIntent, for the navigation that a change of role opens. */
    public static Intent ctorJmpIntentChangeRoleJump(String pageName, String data) {
        Intent intent = ctorJmpIntent(pageName, data);
        // Nothing in this class reads this flag; it is only carried on the intent.
        intent.putExtra(EXTRA_CHANGE_ROLE_JUMP, true);
        return intent;
    }

    /**
     * A null bundle leaves EXTRA_BUNDLE unset, so the fragment later gets null arguments.
     */
    static Intent ctorPageIntent(String pageName, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(AppConstants.PAGENAME, StubActivity.class.getName());
        intent.putExtra(EXTRA_PAGE_NAME, pageName);
        if (bundle != null) {
            intent.putExtra(EXTRA_BUNDLE, bundle);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.stubActivityList.add(this);
        FrameLayout container = new FrameLayout(this);
        // A restored fragment goes back into the view id it was first added to, so the id saved in
        // onSaveInstanceState is reused here. A fresh id would leave the restored page with no
        // matching container.
        mContainerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTAINER_ID, View.generateViewId())
                : View.generateViewId();
        container.setId(mContainerId);
        setContentView(container);
        mPageName = getIntent().getStringExtra(EXTRA_PAGE_NAME);
        mFragment = getSupportFragmentManager().findFragmentByTag(TAG_PAGE);
        if (mFragment == null) {
            // An intent with no page name, or with an unknown one, throws here and onCreate fails.
            mFragment = PageRegistry.create(mPageName);
            mFragment.setArguments(getIntent().getBundleExtra(EXTRA_BUNDLE));
            // commitNow attaches the fragment before onCreate returns, so it is in place when
            // onPostCreate calls into it.
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), mFragment, TAG_PAGE).commitNow();
        }
    }

    /**
     * Pages load and refresh when they are shown (onHiddenChanged(false)): once their views are
     * up, and again whenever the page comes back to the front.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mFragment.onHiddenChanged(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, mContainerId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the stopped activity comes back to the front, for example after
        // another activity covered it, so the page refreshes the same way it did when first shown.
        mFragment.onHiddenChanged(false);
    }

    public String getPageName() {
        return mPageName;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    /** Hands data back to this page, as popBack and gotoPage do. */
    void resetData(Bundle bundle) {
        if (mFragment instanceof BaseFragment) {
            ((BaseFragment) mFragment).onDataReset(bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true means the page consumed the key, and the activity's default handling,
        // such as back, is skipped.
        if (mFragment instanceof BaseFragment && ((BaseFragment) mFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        AppContext.stubActivityList.remove(this);
        super.onDestroy();
    }
}
