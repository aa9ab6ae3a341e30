/*
 * Checks the ranking page's goods order and its wholesale price lines. The test works on the flat
 * list of texts: it finds each product by the end of its name, checks their order, and reads the
 * text just after a name as that product's price line.
 */
package com.valratia.seller.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class SellerRankGoodsFragmentTest extends ShopTestCase {

    @Test
    public void theRankingListsBestSellersFirstAndHidesUnauthorizedWholesalePrices() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity rank = openPage("seller_rank_goods", null);

        List<String> texts = texts(rank);
        // Positions are found by the end of the text, since the shown text can carry more before
        // the product name.
        int rice = indexEndingWith(texts, "智能电饭煲 4L（进货）");
        int air = indexEndingWith(texts, "变频挂机空调 1.5 匹（进货）");
        int earphones = indexEndingWith(texts, "蓝牙降噪耳机（进货）");
        // Finding the rice cooker, then the air conditioner, then the earphones proves the
        // best-seller order; a −1 from a missing name fails the check.
        assertTrue(texts.toString(), rice >= 0 && air > rice && earphones > air);
        // The text right after a product name is its wholesale price line.
        assertEquals("批发价：¥260.00", texts.get(rice + 1));
        // The earphones' price is hidden behind a notice instead of a number.
        assertEquals("批发价：授权可见", texts.get(earphones + 1));
    }

    /**
     * Returns the first index whose text ends with the given suffix, or −1 if none does; an empty
     * list also gives −1.
     */
    private static int indexEndingWith(List<String> texts, String end) {
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).endsWith(end)) {
                return i;
            }
        }
        return -1;
    }
}
