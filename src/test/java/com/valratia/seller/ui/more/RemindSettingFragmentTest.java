/*
 * Checks the message-reminder switch. It starts on, tapping it saves the change with a success
 * toast, and a freshly opened reminder page reads the switch back as off.
 */
package com.valratia.seller.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.CheckBox;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class RemindSettingFragmentTest extends ShopTestCase {

    @Test
    public void theReminderSwitchIsStoredAndReadBack() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        bundle.putString("userRole", "shop");
        StubActivity settings = openPage("seller_more_settings", bundle);
        tap(settings, "消息提醒设置");
        StubActivity remind = (StubActivity) followStarted(settings);
        assertEquals("remind_setting", remind.getPageName());
        // The fixture starts with the reminder on, so one tap turns it off.
        assertTrue(((CheckBox) remind.findViewById(R.id.cb_whitebar_remind)).isChecked());

        click(remind, R.id.cb_whitebar_remind);
        assertEquals("设置成功", lastToast());

        // A new page, opened without a Bundle, must load the saved value rather than reuse the
        // first page's view state.
        StubActivity again = openPage("remind_setting", null);
        assertFalse(((CheckBox) again.findViewById(R.id.cb_whitebar_remind)).isChecked());
    }
}
