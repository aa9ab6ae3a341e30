/*
 * Checks that the goods and shop pages draw the pictures the server hands out. The test reads a
 * served image's colour, waits until a picture of that colour appears, then checks again. Native
 * graphics mode makes the bitmaps real, so their pixels can be compared.
 */
package com.valratia.user.util;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/** Pictures load through Glide from the addresses the server hands out (drawn for real: Glide crops them). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest extends ShopTestCase {

    @Test
    public void goodsAndShopPagesShowTheServersPictures() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle goods = new Bundle();
        goods.putLong("goodsId", 301);
        goods.putLong("shopId", 201);
        StubActivity detail = openPage("goods_detail", goods);
        int goodsColour = colourServedAt("/img/G301.png");
        // waitUntil calls drawn repeatedly until it returns true.
        waitUntil(() -> drawn(detail, goodsColour));
        assertTrue(shownColours(root(detail)).contains(goodsColour));

        Bundle shop = new Bundle();
        shop.putLong("shopId", 201);
        StubActivity store = openPage("door_detail", shop);
        settle();
        int shopColour = colourServedAt("/img/shop201.png");
        waitUntil(() -> drawn(store, shopColour));
        assertTrue(shownColours(root(store)).contains(shopColour));
    }

    /** Lets frames pass (a picture's size is known once its view is drawn), then looks for the colour. */
    private static boolean drawn(StubActivity page, int colour) {
        // Each poll advances the page once before the views are searched.
        settle();
        return shownColours(root(page)).contains(colour);
    }

    private int colourServedAt(String path) throws Exception {
        BufferedImage image = ImageIO.read(new URL(baseUrl + path));
        // getRGB returns ARGB, so OR-ing in 0xFF000000 forces full opacity. For example,
        // 0x00336699 becomes 0xFF336699, which compares equal to getPixel of an opaque bitmap. The
        // match needs the served top-left colour to also appear at the centre of the drawn bitmap
        // after cropping.
        return image.getRGB(0, 0) | 0xFF000000;
    }

    /** The middle pixel's colour of each picture shown under the view. */
    private static Set<Integer> shownColours(View view) {
        Set<Integer> colours = new HashSet<>();
        if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            // Only bitmap drawables with a bitmap are sampled; other drawables add nothing.
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                // The centre is taken by integer halving, so a 101 × 51 bitmap is sampled at (50,
                // 25).
                colours.add(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recurses into every child, so pictures nested at any depth under the root are
                // included.
                colours.addAll(shownColours(((ViewGroup) view).getChildAt(i)));
            }
        }
        return colours;
    }
}
