package com.valratia.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void withNoStoredMemberTheStartOpensLogin() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(StubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra(StubActivity.EXTRA_PAGE_NAME));
    }
}
