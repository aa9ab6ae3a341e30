/*
 * Drives the role switch from the settings page through the role picker and checks where each user
 * lands. Each test signs in as personal, opens settings, follows the page the role item starts,
 * then taps the shop choice. The owner ends on the main navigation, with the shop role stored both
 * in preferences and on the in-memory member. A buyer with no shop is sent to add_role and keeps
 * the personal role.
 */
package com.valratia.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ChangeRoleFragmentTest extends ShopTestCase {

    /** 设置 → 角色变更 → 门店: the session and the stored role become the shop's, and the shop's tabs open. */
    @Test
    public void anOwnerSwitchesFromPersonalToTheShop() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "personal");
        StubActivity settings = openPage("more_settings", null);
        click(settings, R.id.ll_change_role);
        StubActivity roles = (StubActivity) followStarted(settings);
        assertEquals("change_role", roles.getPageName());
        assertTrue(texts(roles).containsAll(List.of("个人", "门店")));

        click(roles, R.id.ll_shop);

        StubActivity main = pageStartedBy(roles, "navigation");
        // settle lets the navigation page finish loading its tabs before their labels are read.
        settle();
        assertTrue(texts(main).toString(), texts(main).containsAll(List.of("销售", "进货", "消息")));
        // Both the stored preference and AppConstants.member must say shop; checking only one
        // would miss a switch that is shown but not kept.
        assertEquals("shop", PrefUtil.getInstance(RuntimeEnvironment.getApplication()).getRoleType());
        assertEquals("shop", AppConstants.member.getUserRole());
    }

    /** A buyer without a shop is taken to open one (add_role, AddRoleXinFragment). */
    @Test
    public void aBuyerWithoutAShopIsAskedToOpenOne() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity settings = openPage("more_settings", null);
        click(settings, R.id.ll_change_role);
        StubActivity roles = (StubActivity) followStarted(settings);

        click(roles, R.id.ll_shop);

        assertEquals("add_role", ((StubActivity) followStarted(roles)).getPageName());
        // The role is unchanged because picking the shop only opened the add_role page.
        assertEquals("personal", AppConstants.member.getUserRole());
    }
}
