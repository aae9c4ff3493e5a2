/*
 * Finds a local IP address as text. It uses the Wi-Fi connection's address when Wi-Fi is on and
 * connected, otherwise the first non-loopback address of any network interface, or the empty
 * string if there is none. IP holds the result computed once at class load, so it does not follow
 * later network changes; call GetIP for a current value.
 */
package com.ixvenia.net.http;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ixvenia.app.LXApplication;
import com.ixvenia.utils.ULog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IpAddress {
    public final static String IP = GetIP();

    public static String GetIP() {
        WifiManager wifiManager = (WifiManager) LXApplication.getContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi switched on but not connected has no address, so the mobile one is used then.
        if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0) {
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            return intToIp(ip);
        } else {
            return getNetworkIP();
        }
    }

    /**
     * The Wi-Fi int holds the first octet in its lowest byte, so shifting by 0, 8, 16 and 24 and
     * masking each with 0xFF prints the octets in order; e.g. a lowest byte of 0x0A prints first,
     * as 10.
     */
    private static String intToIp(int ipInt) {
        return new StringBuilder().append(ipInt & 0xFF).append(".")
                .append((ipInt >> 8) & 0xFF).append(".").append((ipInt >> 16) & 0xFF)
                .append(".").append((ipInt >> 24) & 0xFF).toString();
    }

    public static String getNetworkIP() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Enumeration order decides the result, and the first non-loopback entry may
                    // be an IPv6 address, whose text form getHostAddress returns.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ULog.e("IpAddress error getNetworkIP msg:" + ex.getMessage());
        }
        return "";
    }
}
