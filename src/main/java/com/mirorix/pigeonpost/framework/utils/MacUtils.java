/*
 * Reads the hardware address of the Wi-Fi interface from the list of network interfaces.
 */
package com.mirorix.pigeonpost.framework.utils;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtils {

    /**
     * The MAC address of wlan0 as "aa:bb:..", or "02:00:00:00:00:00" when it can't be read.
     */
    public static String getMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, in any case, is looked at; all others are
                // skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null) {
                    // A null address ends the search at once and falls through to the placeholder
                    // value.
                    break;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Masking gives the byte's value from 0 to 255, printed as two lower-case hex
                    // digits.
                    builder.append(String.format("%02x", b & 0xff));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            LogUtils.d("MacUtils: " + e);
        }
        return "02:00:00:00:00:00";
    }
}
