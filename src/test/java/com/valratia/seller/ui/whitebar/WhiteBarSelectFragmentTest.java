/*
 * Covers repaying a white bar with a transfer voucher. The repay page is reached from the bar
 * list's repay button and must show the supplier and the amount 1800.00. A picture picked from the
 * album fills the voucher slot, and confirming sends it. Once background work drains, a success
 * dialog must be showing, and the first bar in the server's list must have repayState WAITCONFIRM.
 */
package com.valratia.seller.ui.whitebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class WhiteBarSelectFragmentTest extends ShopTestCase {

    /** Repaying a white bar: the transfer voucher goes up and the bar waits for the supplier. */
    @Test
    public void repaymentVoucherWaitsForTheSupplier() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // Storage and camera permissions are granted up front, before the page that picks the
        // voucher picture is opened.
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubActivity bars = openPage("seller_white_bar", null);
        click(bars, R.id.tv_repay);
        StubActivity repay = (StubActivity) followStarted(bars);
        assertTrue(texts(repay).toString(), texts(repay).containsAll(java.util.Arrays.asList("华东家电供应链", "1800.00")));

        // The voucher comes from the album.
        pickFromAlbum(repay, R.id.iv_photo_upload, "voucher.png");
        click(repay, R.id.tv_confirm);
        waitForBackgroundWork();

        assertTrue(texts(latestDialog()).contains("提交成功"));
        JsonObject bar = post("/api/v4/whiteBar/shop/list").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("WAITCONFIRM", bar.get("repayState").getAsString());
    }
}
