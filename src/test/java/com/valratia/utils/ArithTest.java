/*
 * Asserts with zero tolerance the results Arith must give: exact decimal sums, differences and
 * products, two-place money text rounded half up, price text with trailing zeros cut, -1/0/1
 * comparisons, and half-up division at a chosen scale.
 */
package com.valratia.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The money and count rules of the cart, till, payment and live pages. */
public class ArithTest {

    @Test
    public void sumsDifferencesAndLineTotalsAreExactToTheCent() {
        // Cart totals, change given at the till, price times quantity on a till line.
        assertEquals(0.3, Arith.add(0.1, 0.2), 0);
        // Plain 1.0 - 0.9 in double gives 0.09999999999999998, so delta 0 demands the exact
        // decimal 0.1.
        assertEquals(0.1, Arith.sub(1.0, 0.9), 0);
        assertEquals(59.7, Arith.mul(19.9, 3), 0);
    }

    @Test
    public void moneyIsShownWithTwoDecimalsRoundedHalfUpAndNeverAsAnExponent() {
        assertEquals("2.35", Arith.doubleToString(2.345));
        assertEquals("12.50", Arith.doubleToString(12.5));
        // Double.toString(1.0E7) gives "1.0E7", so plain digits with two places are expected
        // instead.
        assertEquals("10000000.00", Arith.doubleToString(1.0E7));
    }

    @Test
    public void pricesLoseOnlyTheZerosAfterTheirPoint() {
        assertEquals("12.5", Arith.subZeroAndDot("12.50"));
        assertEquals("3", Arith.subZeroAndDot("3.0"));
        // With no point, zeros stay: "100" is not cut to "1".
        assertEquals("100", Arith.subZeroAndDot("100"));
    }

    @Test
    public void aTotalExceedsTheBalanceOnlyByValue() {
        // The pay page refuses the balance when the total is greater than it.
        assertEquals(0, Arith.compareTo(88.00, 88.0));
        assertEquals(1, Arith.compareTo(88.01, 88.0));
        assertEquals(-1, Arith.compareTo(87.99, 88.0));
    }

    @Test
    public void largeCountsAndPercentsAreRoundedHalfUp() {
        // Likes and viewers over ten thousand are shown in 万 to one decimal; progress in whole percent.
        assertEquals(2.5, Arith.div(25000, 10000, 1), 0);
        // 12550 / 10000.0 is 1.255, which rounds up to 1.3 at one decimal.
        assertEquals(1.3, Arith.div(12550, 10000.0, 1), 0);
        // Exactly half rounds up, 49.5 to 50.
        assertEquals(50, Arith.getInt(49.5));
    }
}
