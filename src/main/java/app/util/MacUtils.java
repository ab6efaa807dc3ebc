/*
 * Reads the hardware address of the interface named wlan0, matched without regard to case, from
 * the interfaces the system lists, and prints it as colon-separated hex; no such interface, no
 * address or a SocketException gives an empty string.
 */
package app.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class MacUtils {

    private MacUtils() {
    }

    /**
     * The Wi-Fi interface's hardware address as "AA:BB:CC:DD:EE:FF", or "" when there is none.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02X prints each byte as two uppercase hex digits, a negative byte as its
                    // unsigned value, so -1 gives "FF"; an empty address array gives "".
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
