/*
 * Static helpers that turn doubles into BigDecimal, compute in decimal and convert back to a
 * double or to text. Money text entered by the user goes through toMoney; display strings come
 * from doubleToString and subZeroAndDot.
 */
package com.valratia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles. Each operand goes through BigDecimal.valueOf, so 0.1 + 0.2
 * gives 0.3 instead of 0.30000000000000004.
 */
public class Arith {

    private Arith() {
    }

    public static double add(double v1, double v2) {
        // valueOf goes through Double.toString, so 0.1 is taken as 0.1 rather than as its exact
        // binary value.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /** The text as an amount; empty or unparsable text, such as a lone ".", counts as 0. */
    public static BigDecimal toMoney(CharSequence s) {
        try {
            // Empty text skips parsing; a null s is not handled here and throws.
            return s.length() > 0 ? BigDecimal.valueOf(Double.parseDouble(s.toString())) : BigDecimal.valueOf(0);
        } catch (NumberFormatException e) {
            return BigDecimal.valueOf(0);
        }
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * v1 / v2 rounded half up to scale decimal places, e.g. div(25000, 10000, 1) gives 2.5.
     */
    public static double div(double v1, double v2, int scale) {
        // A scale of zero is allowed and rounds to a whole number: div(7, 2, 0) gives 4.0.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // A v2 of 0 makes divide throw ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * -1, 0 or 1 as v1 is less than, equal to or greater than v2 by value.
     */
    public static int compareTo(double v1, double v2) {
        // Unlike BigDecimal.equals, compareTo ignores scale, so 2.0 and 2.00 compare as equal.
        return BigDecimal.valueOf(v1).compareTo(BigDecimal.valueOf(v2));
    }

    /**
     * The value with two decimal places, rounded half up: 12.5 gives "12.50", 0 gives "0.00".
     */
    public static String doubleToString(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Drops trailing zeros after the decimal point and then a trailing dot: "12.50" gives "12.5",
     * "3.0" gives "3", "100" stays "100". The result stays a parseable number when the input is.
     */
    public static String subZeroAndDot(String s) {
        // indexOf > 0 also skips text that starts with '.', and text with no dot is left alone, so
        // "100" keeps its zeros.
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * The value rounded half up to a whole number.
     */
    public static int getInt(double v) {
        // Half up rounds away from zero: 2.5 gives 3 and -2.5 gives -3; intValue keeps only the
        // low 32 bits of values outside the int range.
        return BigDecimal.valueOf(v).setScale(0, RoundingMode.HALF_UP).intValue();
    }
}
