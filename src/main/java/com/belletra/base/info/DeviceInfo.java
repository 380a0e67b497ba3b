/*
 * Static helpers that read facts about the device and its network. They cover build properties,
 * the first line of /proc/cpuinfo or the wlan0 address file (read through a shell process), the
 * SIM's IMSI, the Wi-Fi MAC and the current connection type. Each helper logs its result through
 * ZLog before returning it. The two shell readers share release() to close their reader and kill
 * the process. Both IMSI helpers go through getSubscriberId, so a refused permission becomes null
 * rather than an exception.
 */
package com.belletra.base.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belletra.base.info.debug.ZLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

public class DeviceInfo {
    
    private static final String TAG = "BaseInformation";
    /**
     * 设备型号
     * 
     * @return 设备型号
     *
     */
    public static String getModel() {
        // replaceAll takes a regex, but a single space matches literally. A model such as "Pixel
        // 4" becomes "Pixel-4".
        String model = Build.MODEL.replaceAll(" ", "-");
        ZLog.d(TAG, "getModel model = " + model);
        return model;
    }
    
    /**
     * Andriod的SDK版本
     * 
     * @return 版本号
     */
    public static String getSDKLevel() {
        // Build.VERSION.SDK is the API level in string form, for example "19" rather than an int.
        String version_sdk = Build.VERSION.SDK; // "VERSION.SDK": Andriod的SDK版本
        ZLog.d(TAG, "getSDKLevel version_sdk = " + version_sdk);
        return version_sdk;
    }
    
    /**
     * Andriod的系统版本
     * 
     * @return 版本号
     */
    public static String getAndroidVersion() {
        String version_release = Build.VERSION.RELEASE; // "VERSION.RELEASE": Andriod的系统版本
        ZLog.d(TAG, "getSDKLevel version_release = " + version_release);
        return version_release;
    }
    
    /**
     * 获取CPU信息
     * 
     * @return /proc/cpuinfo 的第一行，读取失败为 null
     *
     */
    public static String getCpu() {
        // cpuSerial stays null if the command fails or prints nothing; that null is what the
        // method returns.
        String str = "", cpuSerial = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;
        Process pp = null;
        try {
            pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            // The loop breaks on the first non-null line, so it performs at most one successful
            // read. Only that first line is returned, trimmed.
            do { 
                str = input.readLine();
                if (str != null) {
                    cpuSerial = str.trim();
                    break;
                }
            } while (str != null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the process and its stream are released either
            // way.
            release(pp, input, ir);
        }
        ZLog.d(TAG, "getCpu cpuSerial = " + cpuSerial);
        return cpuSerial;
    }

    /**
     * 获取Mac地址
     * 
     * @return Mac地址
     *
     */
    public static String getMac() {
        String str = "";
        String macSerial = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;
        Process pp = null;
        try {
            // Runtime.exec(String) splits the command on whitespace, so the trailing space adds no
            // empty argument.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            do { 
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            } while (str != null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            release(pp, input, ir);
        }
        ZLog.d(TAG, "getMac macSerial = " + macSerial);
        return macSerial;      
    }        
    
    /**
     * 产生随机的 UUID
     * 
     * @return uuidRaw
     *
     */
    public static String newRandomUUID() {
        String uuidRaw = UUID.randomUUID().toString();
        // Removing the four dashes leaves 32 hex characters.
        uuidRaw = uuidRaw.replaceAll("-", "");
        ZLog.d(TAG, "newRandomUUID uuidRaw = " + uuidRaw);
        return uuidRaw;
    }
    
    /**
     * 获取运营商名
     * 
     * @param context 上下文
     * 
     * @return ProvidersName
     *
     */
	public static String getProvidersName(Context context) {
        String ProvidersName = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null IMSI becomes "", so the startsWith checks below cannot throw. The subscriber ID
        // is fetched twice here.
        String IMSI = getSubscriberId(telephonyManager) == null ? "" : getSubscriberId(telephonyManager);
        ZLog.d(TAG, "IMSI = " + IMSI);
        // The IMSI is matched by its five-digit prefix. An empty IMSI or any unlisted prefix
        // leaves ProvidersName null.
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
            ProvidersName = "CMCC";
        } else if (IMSI.startsWith("46001")) {
            ProvidersName = "CUCC";
        } else if (IMSI.startsWith("46003")) {
            ProvidersName = "CTCC";
        }
        ZLog.d(TAG, "getProvidersName ProvidersName = " + ProvidersName);
        return ProvidersName;
    }
    
    /**
     * SIM 卡的唯一标识 IMSI
     * 
     * @param context 上下文
     * 
     * @return IMSI
     *
     */
    public static String getMobileIMSI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when the system refuses the read; unlike getProvidersName, it does not turn
        // null into "".
        String IMSI = getSubscriberId(telephonyManager);
        ZLog.d(TAG, "getMobileIMSI IMSI = " + IMSI);
        return IMSI;
    }

    /**
     * Closing the LineNumberReader also closes the InputStreamReader it wraps, so ir is closed
     * directly only when the wrapper was never built. The catch sits before the destroy call, so
     * the process is destroyed even if close throws.
     */
    private static void release(Process pp, LineNumberReader input, InputStreamReader ir) {
        try {
            if (input != null) {
                input.close();
            } else if (ir != null) {
                ir.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (pp != null) {
            pp.destroy();
        }
    }

    /**
     * From Android 10 on, reading the IMSI needs a permission only system apps get, and the call
     * throws without it; there is no IMSI then.
     */
    private static String getSubscriberId(TelephonyManager telephonyManager) {
        try {
            return telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
    
    /**
     * 获取本机的MAC地址
     * 
     * @param context 上下文
     * 
     * @return MAC地址
     *
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // getMacAddress is called twice, once for the log and once for the return value.
        ZLog.d(TAG, "getLocalMacAddress Mac = " + info.getMacAddress());
        return info.getMacAddress();
    }

    /**
     * 获取当前网络连接的类型信息
     * 
     * @param context 上下文
     * 
     * @return networkInfo
     *
     */
    public static String checkNetworkInfo(Context context) {
        // "NONE" is both the fallback result and the marker that lets the mobile check run.
        String networkInfo = "NONE";
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo NWIFIInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo NMobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        
        // wifi
        if (NWIFIInfo != null) {
            // The state is read from a fresh getNetworkInfo call, not from NWIFIInfo. CONNECTING
            // counts the same as CONNECTED.
            NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                networkInfo = "WIFI";
            }
        }
        // mobile
        if (NMobileInfo != null && "NONE".equals(networkInfo)) {
            NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                networkInfo = "MOBILE";
            }
        }
        ZLog.d(TAG, "checkNetworkInfo networkInfo = " + networkInfo);
        return networkInfo;
    }
}
