/*
 * Two network lookups: the device's IPv4 address, read from the interfaces in the order the system
 * lists them, and the type of the active connection, read through ConnectivityManager with the
 * context held by ContextUtils, which must be initialised before the first call.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * The first IPv4 address of an interface that is up and not the loopback, or "".
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                // An interface with only IPv6 addresses yields nothing here, and the search moves
                // on to the next interface.
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * ConnectivityManager.TYPE_* of the active connection (TYPE_WIFI, TYPE_MOBILE …), -1 when offline.
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) ContextUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A connection that exists but is still connecting also gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
