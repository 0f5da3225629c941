/*
 * Builds a JSON string describing the device's network and cell for a payment channel.
 * getNetworkInfo checks Wi-Fi first and writes zero-filled values. Otherwise it reads the GSM cell
 * location from TelephonyManager, and falls back to zero fill with type -1 when there is none. The
 * channel decides whether a "time" key is added and how wide the zero-filled "lac" is.
 * getNetWorkType maps the active connection to the coarse NETWORK_* codes.
 */
package com.obrotra.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class GetBaseLocationUtils {

    /**
     * These codes are what getNetWorkType returns. They differ from the "type" values written into
     * the JSON, where Wi-Fi is 0 and not 1.
     */
    public final static int NETWORK_WIFI = 1; // wifi network
    public final static int NETWORK_4G = 4; // "4G" networks
    public final static int NETWORK_3G = 3; // "3G" networks
    public final static int NETWORK_2G = 2; // "2G" networks
    public final static int NETWORK_UNKNOWN = 5; // unknown network
    public final static int NETWORK_NO = -1; // no network

    /**
     * Raw subtype numbers matched in getNetWorkType's switch next to the TelephonyManager
     * constants: GSM as 2G, TD-SCDMA as 3G, IWLAN as 4G.
     */
    private static final int NETWORK_TYPE_GSM = 16;

    private static final int NETWORK_TYPE_TD_SCDMA = 17;

    private static final int NETWORK_TYPE_IWLAN = 18;

    /*
     * 返回json格式如下
     * time: 时间
     * type: 网络类型
     * cellid: 基站id
     * imsi: 用户识别码
     * lac: 地区编号
     */
    public static String getNetworkInfo(Context context, String channel) {
        int type;
        String cellid = "";
        String imsi = "";
        String lac = "";
        // Gson writes the entries in HashMap iteration order, so the key order in the JSON is not
        // the order of the put calls.
        HashMap<String, String> map = new HashMap<>();
        // Only the HAIKE channel gets a "time" key, filled from getSystemTime as 14 digits.
        if (!TextUtils.isEmpty(channel) && channel.equals(ChannelUnionpayUtils.HAIKE_CHANNEL)) {
            map.put("time", getSystemTime());
        }
        // Wi-Fi wins over any cell data, so a device on Wi-Fi always reports cellid "00000" and a
        // 15-zero imsi, whatever its SIM state.
        if (isWifiConnected(context)) {
            type = 0;
            cellid = "00000";
            imsi = "000000000000000";
            // Only CHANGJIE gets a five-zero lac. HAIKE, any other channel, and a null or empty
            // channel all get "0000".
            if (!TextUtils.isEmpty(channel) && channel.equals(ChannelUnionpayUtils.HAIKE_CHANNEL)) {
                lac = "0000";
            } else if (!TextUtils.isEmpty(channel) && channel.equals(ChannelUnionpayUtils.CHANGJIE_CHANNEL)) {
                lac = "00000";
            } else {
                lac = "0000";
            }
            map.put("type", String.valueOf(type));
            map.put("cellid", cellid);
            map.put("imsi", imsi);
            map.put("lac", lac);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // When no GSM cell location is known (none, or another kind such as CDMA), location is
            // null and the zero-filled branch runs.
            CellLocation cell = tm.getCellLocation();
            GsmCellLocation location = cell instanceof GsmCellLocation ? (GsmCellLocation) cell : null;
            if (location != null) {
                // Type 3 means the active network subtype is LTE (via is4G); any other GSM cell
                // gives 1.
                type = is4G(context) ? 3 : 1;
                cellid = String.valueOf(location.getCid());
                // String.valueOf turns a null subscriber id into the four-character text "null",
                // not an empty value.
                imsi = String.valueOf(tm.getSubscriberId());
                lac = String.valueOf(location.getLac());
                map.put("type", String.valueOf(type));
                map.put("cellid", cellid);
                map.put("imsi", imsi);
                map.put("lac", lac);
            } else {
                // No GSM location gives type -1 with the same zero fill and channel-dependent lac
                // width as the Wi-Fi branch.
                type = -1;
                cellid = "00000";
                imsi = "000000000000000";
                if (!TextUtils.isEmpty(channel) && channel.equals(ChannelUnionpayUtils.HAIKE_CHANNEL)) {
                    lac = "0000";
                } else if (!TextUtils.isEmpty(channel) && channel.equals(ChannelUnionpayUtils.CHANGJIE_CHANNEL)) {
                    lac = "00000";
                } else {
                    lac = "0000";
                }

                map.put("type", String.valueOf(type));
                map.put("cellid", cellid);
                map.put("imsi", imsi);
                map.put("lac", lac);
            }
        }

        // Every value is a string, so type is quoted. For example, Wi-Fi on a non-HAIKE channel
        // gives the keys type "0", cellid "00000", imsi of 15 zeros and lac "0000".
        return new Gson().toJson(map);
    }

    /**
     * A new formatter is made on each call, using the default locale and time zone. It produces
     * year, month, day, hour, minute and second as one 14-character string.
     */
    public static String getSystemTime() {
        //1.创建格式化对象,里面需要指定日期的格式
        SimpleDateFormat systemDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        //2.创建Date类型的系统时间对象
        Date date = new Date();
        //3.将日期按照指定格式进行格式化
        return systemDateFormat.format(date);
    }




    /**
     * 判断 网络类型
     *
     * @return int -1 代表无网络，1代表wifi，2代表2g，3代表3g，4代表4g, 5代表网络未知
     */
    private static int getNetWorkType(Context context) {
        // Starts at NETWORK_NO (-1) and stays there when there is no active network or it is
        // unavailable. A non-Wi-Fi, non-mobile transport gives NETWORK_UNKNOWN (5).
        int netType = NETWORK_NO; // no network
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case NETWORK_TYPE_IWLAN:
                        netType = NETWORK_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS: // "3G"
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // "3G"
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // "3G"
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // "3G"
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // "3G"
                    case TelephonyManager.NETWORK_TYPE_HSPA: // "3G"
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // "3G"
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // "3G"
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // "3G"
                    case NETWORK_TYPE_TD_SCDMA:
                        netType = NETWORK_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS: // "2G"
                    case TelephonyManager.NETWORK_TYPE_EDGE: // "2G"
                    case TelephonyManager.NETWORK_TYPE_CDMA: // "2G"
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // "2G"
                    case TelephonyManager.NETWORK_TYPE_IDEN: // "2G"
                    case NETWORK_TYPE_GSM:
                        netType = NETWORK_2G;
                        break;
                    default:
                        // For an unlisted subtype, the subtype name decides, ignoring case. For
                        // example, "wcdma" gives NETWORK_3G, while any other name gives
                        // NETWORK_UNKNOWN.
                        String subtypeName = info.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            netType = NETWORK_3G;
                        } else {
                            netType = NETWORK_UNKNOWN;
                        }
                        break;
                }
            } else {
                netType = NETWORK_UNKNOWN;
            }
        }
        return netType;
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Only LTE counts here. IWLAN, which getNetWorkType treats as 4G, returns false.
     */
    private static boolean is4G(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isAvailable()) {
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) // "4G":
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断wifi是否连接
     */
    private static boolean isWifiConnected(Context context) {
        // Only the transport type is checked, not whether the connection is established, and
        // getActiveNetworkInfo is queried twice.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
            if (connectivityManager != null && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }
}
