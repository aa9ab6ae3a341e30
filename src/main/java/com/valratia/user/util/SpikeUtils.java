/*
 * Maps each SpikeTimeBean's spike time to a title string, keeping the list's order and length.
 */
package com.valratia.user.util;

import com.valratia.user.bean.SpikeTimeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Tab titles of the spike (flash sale) time slots.
 */
public class SpikeUtils {

    private SpikeUtils() {
    }

    /**
     * One title per slot, in the same order: a timestamp in milliseconds shows as "HH:mm"; any
     * other spike time shows as its text.
     */
    public static List<String> getSpikeTitle(List<SpikeTimeBean> list) {
        List<String> titles = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (list == null) {
            return titles;
        }
        for (SpikeTimeBean bean : list) {
            // A null bean or spike time gives an empty title, so the number of titles always
            // equals the list size.
            Object spikeTime = bean == null ? null : bean.getSpikeTime();
            String text = spikeTime == null ? "" : String.valueOf(spikeTime);
            // Ten or more digits count as epoch milliseconds; shorter numbers such as "10", or
            // text such as "10:00", stay as they are.
            if (text.matches("\\d{10,}")) {
                // A new formatter for each item, using the device's default locale and time zone.
                text = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(text)));
            }
            titles.add(text);
        }
        return titles;
    }
}
