package com.mirorix.pigeonpost.framework.utils;

import java.math.BigDecimal;

public class NumberUtils {

    /**
     * The number rounded half-up to the given places, as plain text.
     */
    public static String keepPrecision(double number, int scale) {
        return new BigDecimal(String.valueOf(number)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
