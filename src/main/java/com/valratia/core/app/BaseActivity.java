package com.valratia.core.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Closes the wait dialog. The activities never open one (pages do, through BaseFragment), so
     * there is nothing to close here.
     */
    public void hideWaitDialog() {
    }
}
