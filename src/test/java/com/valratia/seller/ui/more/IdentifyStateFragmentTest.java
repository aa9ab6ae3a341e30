/*
 * Checks that a verified owner who opens real-name authentication from the security page sees the
 * verified state, a masked name and a masked ID number.
 */
package com.valratia.seller.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.Arrays;

public class IdentifyStateFragmentTest extends ShopTestCase {

    @Test
    public void aVerifiedOwnerSeesTheMaskedIdentity() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity security = openPage("seller_account_security", null);
        click(security, R.id.ll_real_name_authentication);
        StubActivity state = (StubActivity) followStarted(security);
        assertEquals("identify_state", state.getPageName());
        // containsAll needs all three texts, so the state, the masked name and the masked number
        // must all appear.
        assertTrue(texts(state).containsAll(Arrays.asList("已认证", "王*", "3101**********2222")));
    }
}
