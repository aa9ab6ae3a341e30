package com.valratia.core.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
