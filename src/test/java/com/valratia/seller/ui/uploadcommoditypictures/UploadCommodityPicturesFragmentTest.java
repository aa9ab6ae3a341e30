/*
 * Tests the page that lists a shop's goods for adding pictures, opened with shopId in the bundle.
 * One test opens a goods row's picture page, hands back a cropped main picture and saves. It then
 * checks through the goods detail endpoint that the goods is marked as having a picture with an
 * uploaded URL. The other test checks that a chosen category still filters the list after its
 * panel is reopened and a sort is picked.
 */
package com.valratia.seller.ui.uploadcommoditypictures;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class UploadCommodityPicturesFragmentTest extends ShopTestCase {

    /** Pick a shop goods, give it a main picture and save: the goods now has that picture. */
    @Test
    public void mainPictureIsUploadedAndSaved() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        // Shop 201 and its goods 501 are read back at the end through the detail endpoint.
        bundle.putLong("shopId", 201L);
        StubActivity list = openPage("upload_commodity_pictures", bundle);
        assertTrue(texts(list).toString(), texts(list).contains("格力变频空调 KFR-35"));

        // Taps cl_main in the row showing this goods name, which opens that goods' picture page.
        tapInRow(list, "格力变频空调 KFR-35", R.id.cl_main);
        StubActivity add = (StubActivity) followStarted(list);
        assertTrue(texts(add).toString(), texts(add).contains("格力变频空调 KFR-35"));

        // Tapping the main picture opens the album; the cropper hands back the picture, which is
        // uploaded, then saved.
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(add, R.id.iv_main_figure);
        handBackCroppedPicture(add, "main.jpg");
        waitForBackgroundWork();
        click(add, R.id.tv_save);

        JsonObject goods = post("/api/v4/shop/cashier/goodsDetail4UploadPic", "shopId", "201", "goodsId", "501")
                .getAsJsonObject("data");
        assertTrue(goods.toString(), goods.get("uploadPic").getAsBoolean());
        assertTrue(goods.get("picUrl").getAsString().startsWith(baseUrl + "/upload/"));
    }

    /** A category picked stays the filter after its panel is opened and closed again. */
    @Test
    public void thePickedCategoryStaysTheFilterWhenItsPanelIsOpenedAgain() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201L);
        StubActivity list = openPage("upload_commodity_pictures", bundle);
        click(list, R.id.ll_goods_category);
        tap(list, "洗衣机");
        // Picking the category hides goods outside it.
        assertFalse(texts(list).toString(), texts(list).contains("格力变频空调 KFR-35"));

        // The panel is opened and closed again and the default sort is picked, which reloads the
        // list; the picked category must still filter it.
        click(list, R.id.ll_goods_category);
        click(list, R.id.ll_goods_category);
        click(list, R.id.ll_goods_sort);
        click(list, R.id.ll_sort_default);

        assertTrue(texts(list).toString(), texts(list).contains("空调连接铜管 3米"));
        assertFalse(texts(list).toString(), texts(list).contains("格力变频空调 KFR-35"));
    }
}
