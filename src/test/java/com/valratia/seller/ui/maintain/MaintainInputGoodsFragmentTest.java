/*
 * Tests the goods input page of a repair order, opened in @Before from the create-order page so
 * every test starts with its first goods row ready to fill. It also holds the shared picture check
 * that CreateMaintainOrderFragmentTest runs on the create page. Each upload taps the last tile of
 * a row's picture list, hands back a cropped picture and waits for background work. The adapter's
 * data is then read directly. Other tests check that filled goods return to the order, that goods
 * without a fault text are refused, and that removing the only selected part brings the total back
 * to zero.
 */
package com.valratia.seller.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.view.photopickup.Image;
import com.valratia.view.recyclerview.CommonAdapter;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class MaintainInputGoodsFragmentTest extends ShopOwnerTestCase {

    /**
     * The create-order page, kept so a test can check that confirmed goods land in its rv_goods
     * list.
     */
    private StubActivity order;
    /**
     * The goods input page followed from order; most tests act on it.
     */
    private StubActivity input;
    /** The first goods to type in. */
    private View goods;

    @Before
    public void openInputGoods() throws Exception {
        signInShopOwner();
        order = openPage("create_maintain_order", null);
        click(order, R.id.ll_edit_goods);
        input = (StubActivity) followStarted(order);
        goods = row(list(input, R.id.rv_goods), 0);
    }

    @Test
    public void typedInGoodsJoinTheRepairOrder() throws Exception {
        assertEquals("maintain_input_goods", input.getPageName());
        type(goods.findViewById(R.id.et_goods_name), "美的洗衣机");
        type(goods.findViewById(R.id.et_sku_name), "10公斤");
        type(goods.findViewById(R.id.et_brand_name), "美的");
        type(goods.findViewById(R.id.et_malfunction_desc), "不脱水");
        click(input, R.id.tv_confirm_submit);

        assertTrue(input.isFinishing());
        assertTrue(textsIn(row(list(order, R.id.rv_goods), 0)).contains("美的洗衣机"));
    }

    @Test
    public void aRowKeepsItsPicturesWhenAnotherRowGetsOneInBetween() throws Exception {
        click(input, R.id.tv_add_input_goods);
        assertTheFirstRowKeepsItsPicturesWhenTheSecondGetsOneInBetween(input);
    }

    /**
     * Uploads a fault picture to the first goods row of the page, then the second, then the first
     * again: the first row holds both of its pictures and both ids.
     */
    static void assertTheFirstRowKeepsItsPicturesWhenTheSecondGetsOneInBetween(StubActivity page) throws Exception {
        // Row 0's first picture is kept so the test can show it is still the same picture after
        // the upload into row 1.
        uploadFaultPicture(page, 0, "first.png");
        Image first = goodsOf(page).get(0).getMalfunctionPics().get(0);
        uploadFaultPicture(page, 1, "other.png");
        uploadFaultPicture(page, 0, "second.png");

        MaintainGoodsBean a = goodsOf(page).get(0);
        // Two pictures and the add tile.
        assertEquals(3, a.getMalfunctionPics().size());
        assertEquals(first, a.getMalfunctionPics().get(0));
        // The ids field lists the row's ids in order, each followed by a comma; ids 7 and 9, for
        // example, give "7,9,".
        assertEquals(first.getId() + "," + a.getMalfunctionPics().get(1).getId() + ",", a.getMalfunctionPicIds());
    }

    /** The goods rows of a page that lists them in rv_goods, as the user has filled them in. */
    private static List<MaintainGoodsBean> goodsOf(StubActivity page) {
        // Reads the adapter's backing list, so the beans show what the page holds rather than what
        // is drawn; the cast assumes rv_goods is backed by a CommonAdapter of goods beans.
        return ((CommonAdapter<MaintainGoodsBean>) list(page, R.id.rv_goods).getAdapter()).getData();
    }

    /** Taps the add tile of the goods row's fault pictures; the cropped picture is uploaded. */
    private static void uploadFaultPicture(StubActivity page, int goodsRow, String name) throws Exception {
        // Granted on every call, so each upload reaches the picker however many a test makes.
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pictures = list(row(list(page, R.id.rv_goods), goodsRow), R.id.rv_malfunction_pic);
        // The add tile sits last in the picture list, so its position is the item count minus one;
        // with one picture and the tile, that is position 1.
        tap(row(pictures, pictures.getAdapter().getItemCount() - 1), R.id.iv_pic);
        handBackCroppedPicture(page, name);
        // Waits for the upload to finish so the next step sees the picture and its id in the row.
        waitForBackgroundWork();
    }

    @Test
    public void partsTakenOffAgainLeaveTheTotal() throws Exception {
        // Opened directly with the repaired-goods bundle, apart from the page @Before opened.
        StubActivity repaired = openPage("maintain_input_goods", AddSlaveGoodsFragmentTest.repairedGoods());
        tap(row(list(repaired, R.id.rv_goods), 0), R.id.tv_add_slave);
        StubActivity parts = (StubActivity) followStarted(repaired);
        click(parts, R.id.ll_select_slave);
        StubActivity stock = (StubActivity) followStarted(parts);
        // Row 1 of the stock list is added and its spec confirmed in the dialog, then
        // tv_select_already returns the pick to the parts page.
        tap(row(list(stock, R.id.rv_goods), 1), R.id.iv_add_goods);
        tap(latestDialog(), R.id.tv_sku_confirm);
        click(stock, R.id.tv_select_already);
        click(parts, R.id.tv_confirm);
        row(list(repaired, R.id.rv_goods), 0);
        settle(600);

        // Tapping the part count on row 0 reopens the parts page holding the part just added.
        tap(row(list(repaired, R.id.rv_goods), 0), R.id.tv_slave_num);
        parts = (StubActivity) followStarted(repaired);
        // Removing the only part and confirming leaves the goods without parts, so the total read
        // below must be ¥0.00.
        tap(row(list(parts, R.id.rv_slave_goods), 0), R.id.iv_operate);
        tap(latestDialog(), R.id.tv_right);
        click(parts, R.id.tv_confirm);
        row(list(repaired, R.id.rv_goods), 0);
        settle(600);

        assertEquals("¥0.00", ((TextView) repaired.findViewById(R.id.tv_goods_total_money)).getText().toString());
    }

    @Test
    public void goodsWithoutAFaultAreNotTakenIn() throws Exception {
        type(goods.findViewById(R.id.et_goods_name), "美的洗衣机");
        click(input, R.id.tv_confirm_submit);

        // Only the name is filled in, so the page shows the fill-in-details toast and stays open.
        assertEquals("请完善信息后再进行提交", lastToast());
        assertFalse(input.isFinishing());
    }
}
