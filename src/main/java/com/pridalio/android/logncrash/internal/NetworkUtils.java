/*
 * Reports the device's network state for crash logs: a label for the active connection, whether
 * sending is allowed under a LogFilter, and an IPv4 address or host name. Every method handles a
 * null context or a missing ConnectivityManager by logging a warning and returning a fallback ("No
 * Connection", false or "localhost") instead of throwing. The two name-prefix arrays are used only
 * by getIpAddress, to match interfaces to the active network kind.
 */
package com.pridalio.android.logncrash.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetworkUtils 
{
    /**
     * These prefixes are matched with startsWith against interface display names. "rmnet"
     * therefore already covers "rmnet_sdio", and "eth" appears in both arrays, so an eth interface
     * can match for either Wi-Fi or mobile.
     */
    private static String[]	mobileInterfaceNames = new String[]{"rmnet", "ppp", "pdp", "pnp", "rmnet_sdio", "uwbr", "wimax", "vsnet", "usb", "ccmni", "eth"};
    private static String[]	wifiInterfaceNames = new String[]{"wlan", "eth", "tiwlan", "athwlan", "ra"};

    /**
     * Maps the active network's integer type to a label. Types 0 and 2 to 5 become "Cellular". Any
     * unlisted type, such as 8, falls through to "No Connection", the same as having no active
     * network.
     */
    public static String getNetworkType(Context context)
    {
        if (context == null)
        {
            Log.w("LOGNCRASH", "getCurrentNetwork  context is null : " + "No Connection");
            return "No Connection";
        }

        // "connectivity" is the string value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null)
        {
            Log.w("LOGNCRASH", "getCurrentNetwork  connectivityManager is null : " + "No Connection");
            return "No Connection";
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null)
        {
            Log.w("LOGNCRASH", "getCurrentNetwork  networlList is null : " + "No Connection");
            return "No Connection";
        }

        int networkType = networkInfo.getType();

        switch (networkType)
        {
	        case 0:
	        case 2:
	        case 3:
	        case 4:
	        case 5:
	            return "Cellular";
	        case 1:
	            return "Wi-Fi";
	        case 6:
	            return "WIMAX";
	        case 7:
	            return "Bluetooth";
	        case 9:
	            return "Ethernet";
        }        
        return "No Connection";
    }

    /**
     * Returns true as soon as type 1, the type getNetworkType labels Wi-Fi, is connected, whatever
     * logType is. Only when logType is LogFilter.ALL does it go on to accept a connection of any
     * type from 0 to 9. Example: a phone on cellular only gets true with ALL and false with any
     * other filter.
     */
    public static boolean isConnected(Context context, LogFilter logType)
    {
        if (context == null)
        {
            Log.w("LOGNCRASH", "isWIFIConnected :  context is null ");
        }
        else
        {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
            if (manager == null)
            {
                Log.w("LOGNCRASH", "isWIFIConnected :  connectivityManager is null ");
            }
            else
            {
                NetworkInfo networkInfo = manager.getNetworkInfo(1);
                if ((networkInfo != null) && (networkInfo.isConnected()))
                {
                    return true;
                }
            }
        }
        // The first block may have logged and fallen through without returning, which is why the
        // null checks are repeated here.
        if (logType == LogFilter.ALL)
        {
            if (context == null)
            {
                Log.w("LOGNCRASH", "isNetworkConnected :  context is null ");
            }
            else
            {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                if (connectivityManager == null)
                {
                    Log.w("LOGNCRASH", "isNetworkConnected :  connectivityManager is null ");
                }
                else
                {
                    // Each lookup can return null for a type the device lacks, hence the null
                    // check before every isConnected call below.
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                    NetworkInfo wimaxInfo = connectivityManager.getNetworkInfo(2);
                    NetworkInfo mmsInfo = connectivityManager.getNetworkInfo(3);
                    NetworkInfo supl = connectivityManager.getNetworkInfo(4);
                    NetworkInfo dun = connectivityManager.getNetworkInfo(5);
                    NetworkInfo hipri = connectivityManager.getNetworkInfo(6);
                    NetworkInfo bluetooth = connectivityManager.getNetworkInfo(7);
                    NetworkInfo dummy = connectivityManager.getNetworkInfo(8);
                    NetworkInfo ethernet = connectivityManager.getNetworkInfo(9);

                    // One connected type out of the ten is enough for true. If all are null or
                    // disconnected, the result is false.
                    return (((mobileInfo != null) && (mobileInfo.isConnected())) || ((wifiInfo != null) && (wifiInfo.isConnected())) || ((wimaxInfo != null) && (wimaxInfo.isConnected())) || ((mmsInfo != null) && (mmsInfo.isConnected())) || ((supl != null) && (supl.isConnected())) || ((dun != null) && (dun.isConnected())) || ((hipri != null) && (hipri.isConnected())) || ((bluetooth != null) && (bluetooth.isConnected())) || ((dummy != null) && (dummy.isConnected())) || ((ethernet != null) && (ethernet.isConnected())));
                }
            }
        }
        return false;
    }

    public static String getIpAddress(Context context)
    {
        if (context == null)
        {
            Log.w("LOGNCRASH", "getCurrentNetworkIPAddress  context is null: " + "localhost");
            return "localhost";
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null)
        {
            Log.w("LOGNCRASH", "getCurrentNetworkIPAddress  connectivityManager is null: " + "localhost");
            return "localhost";
        }

        // This is read once before the loop. If it is null, or its type name is neither WIFI nor
        // MOBILE, no address can match and the method ends at the host-name fallback.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        try
        {
            for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements();)
            {
                NetworkInterface networkInterface = (NetworkInterface)e.nextElement();
                for (Enumeration ee = networkInterface.getInetAddresses(); ee.hasMoreElements();)
                {
                    InetAddress inetAddress = (InetAddress)ee.nextElement();

                    // IPv6 addresses are skipped, so any address returned from the loop is IPv4.
                    if (inetAddress instanceof Inet6Address)
                    {
                        continue;
                    }
                    // Every IPv4 address examined is logged, loopback included, before the
                    // loopback check.
                    Log.i("LOGNCRASH", "[getHostAddress]" + inetAddress.isLoopbackAddress() + "/" + inetAddress.getHostAddress());

                    if (inetAddress.isLoopbackAddress())
                    {
                        continue;
                    }

                    if ((networkInfo != null) && (networkInfo.getTypeName() != null) && (networkInfo.getTypeName().equalsIgnoreCase("WIFI")))
                    {
                        for (String interfaceItem : wifiInterfaceNames)
                        {
                            if (networkInterface.getDisplayName().startsWith(interfaceItem))
                            {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                    else if ((networkInfo != null) && (networkInfo.getTypeName() != null) && (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")))
                    {
                        for (String interfaceItem : mobileInterfaceNames)
                        {
                            if (networkInterface.getDisplayName().startsWith(interfaceItem))
                            {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }
        }
        catch (SocketException e)
        {
            // A SocketException ends the search but not the method; the host-name fallback still
            // runs.
            Log.w("LOGNCRASH", "[getCurrentNetworkIPAddress] SocketException : " + e.toString() + " / message : " + e.getMessage());
        }
        String address = "localhost";
        try
        {
            // Any failure to get the local host name leaves address as "localhost".
            address = InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e)
        {
            Log.w("LOGNCRASH", "[getCurrentNetworkIPAddress] error occur when get HostName : " + e.toString() + " / message : " + e.getMessage());
        }

        return address;
    }
}
