/*
 * Static helpers for a payment terminal app. They read and write operator, sign-in and print
 * settings in Settings.System. They detect the product from the Android release string, and format
 * dates, times and cent amounts. They check the network, Wi-Fi and Bluetooth, and look up card
 * details in a card_bin.db SQLite file. Sign-in state crosses calls: setSignTime stores a string,
 * and both timeCompare overloads compare a string against getYearTime, so sign-in only counts as
 * today's when it was stored in the "yyyy:MM:dd" form. queryBankName and queryBankType both open
 * card_bin.db under external storage "/android/data/", and copyFile can write the bundled asset to
 * a chosen path.
 */
package com.obrotra.common.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class Utils {
    /**
     * Log tag passed to every Logger.d call in this class.
     */
    private static final String TAG = "lss";

    /**
     * 获得系统版本编号
     *
     * @return
     */
    public static String getSystemVersionCode() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获得当前产品的类型
     *
     * @return
     */
    public static String getSystemType() {
        // Matching is by substring and in order, so "4.0" is tested before "4.4". For example,
        // release "4.0.4" gives "4412", "4.4.2" gives "Hphone", and "5.1" gives "A31s". Any
        // release containing "4.0" anywhere, such as "14.0", also maps to "4412".
        String systemVersionCode = getSystemVersionCode();
        if (systemVersionCode.contains("4.0")) {
            return "4412";
        } else if (systemVersionCode.contains("4.4")) {
            return "Hphone";
        }
        return "A31s";
    }

    /**
     * 当前是否是A31s的平板产品
     *
     * @return
     */
    public static boolean isA31sPad() {
        String systemType = getSystemType();
        Logger.d(TAG, " systemType = " + systemType);
        // "A31s" is the fallback type, so this is true for every release that contains neither
        // "4.0" nor "4.4".
        if (systemType.equals("A31s")) {
            return true;
        }
        return false;
    }

    /**
     * 当前是否是手持产品
     *
     * @return
     */
    public static boolean isHandPhone() {
        String systemType = getSystemType();
        Logger.d(TAG, " systemType = " + systemType);
        if (systemType.equals("Hphone")) {
            return true;
        }
        return false;
    }

    /**
     * 当前是否是蓝牙打印请求
     *
     * @param mContext
     * @return
     */
    public static boolean isBluetoothPrint(Context mContext) {

        // An unset key reads as the default 0 (not Bluetooth). Any nonzero stored value counts as
        // Bluetooth printing.
        int printModel = Utils.getIntValuesIntoSettings(mContext,
                "print_way_type_key", 0);
        if (printModel == 0) {
            return false;
        }
        return true;
    }

    /**
     * 获得TLV中的v值
     *
     * @param data
     * @return
     */
    public static String getLVValues(byte data[]) {
        String returnValues = "";
        // The length prefix is a signed byte, so it only works for lengths 0 to 127. data must
        // also hold at least dataLength + 1 bytes, or the String constructor throws
        // IndexOutOfBoundsException, which is not caught.
        int dataLength = data[0];// 数据的长度
        Logger.d(TAG, " 数据长度  = " + dataLength);
        try {
            // Decodes the dataLength bytes after the prefix; for example, {3, 'A', 'B', 'C'} gives
            // "ABC". An encoding failure leaves the result as "".
            returnValues = new String(data, 1, dataLength, "UTF-8");
            Logger.d(TAG, " 有效数据 = " + returnValues);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return returnValues;
    }

    /**
     * 获取返回的序列号
     *
     * @param buffer
     * @return
     */
    public static String getDeviceCode(byte[] buffer) {
        String returnValues = "";
        try {
            returnValues = new String(buffer, "UTF-8");
            Logger.d(TAG, " 返回序列号  = " + returnValues);
            // Keeps the nine characters at indexes 3 to 11 and puts "ZNG" in front. For example,
            // "XYZ123456789" becomes "ZNG123456789". A decoded string shorter than 12 characters
            // throws StringIndexOutOfBoundsException, which is not caught here.
            returnValues = "ZNG" + returnValues.substring(3, 12);
            Logger.d(TAG, " 返回序列号  = " + returnValues);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return returnValues;
    }

    /**
     * 获取返回的key的版本号
     *
     * @param buffer
     * @return
     */
    public static String getKeyVersion(byte[] buffer) {
        String returnValues = "";
        try {
            returnValues = new String(buffer, "UTF-8");
            Logger.d(TAG, " 返回key 版本号  = " + returnValues);
            // Keeps only the first four characters. Fewer than four throws
            // StringIndexOutOfBoundsException, which is not caught.
            returnValues = returnValues.substring(0, 4);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return returnValues;
    }

    /**
     * 获取登录的操作员号
     */
    public static String getLoginOperId(Context mContext) {
        // Nothing in this class writes this key. Settings.System.getString returns null when it
        // has never been set.
        return Settings.System.getString(mContext.getContentResolver(),
                "persist.sys.zng.operatorid");
    }

    /**
     * 保存签到的操作员号
     */
    public static void setSignInOperId(Context mContext, String operId) {
        // Writing to Settings.System needs the WRITE_SETTINGS permission. The same applies to
        // every put method in this class.
        Settings.System.putString(mContext.getContentResolver(),
                "persist.sys.zng.signid", operId);
    }

    /**
     * 获取签到的操作员号
     */
    public static String getSignInOperId(Context mContext) {
        return Settings.System.getString(mContext.getContentResolver(),
                "persist.sys.zng.signid");
    }

    /**
     * 保存签到的时间
     */
    public static void setSignTime(Context mContext, String signTime) {
        // timeCompare compares this value with getYearTime(), so it must be stored in the
        // "yyyy:MM:dd" form to count as signed in today.
        Settings.System.putString(mContext.getContentResolver(),
                "persist.sys.zng.signtime", signTime);
    }

    /**
     * 获取签到的时间
     */
    public static String getSignTime(Context mContext) {
        return Settings.System.getString(mContext.getContentResolver(),
                "persist.sys.zng.signtime");
    }

    /**
     * 存储integer类型的值到设置中
     *
     * @param mContext
     * @param key
     * @param values
     */
    public static void putIntValuesIntoSettings(Context mContext, String key,
                                                int values) {
        Settings.System.putInt(mContext.getContentResolver(), key, values);
    }

    /**
     * 获取存储的integer型的数据
     *
     * @param mContext
     * @param key
     * @param defalutValues 默认值
     * @return
     */
    public static int getIntValuesIntoSettings(Context mContext, String key,
                                               int defalutValues) {
        // Settings.System returns defalutValues when the key is missing or does not hold an
        // integer.
        return Settings.System.getInt(mContext.getContentResolver(), key,
                defalutValues);
    }

    /**
     * 存储字符串类型值到系统设置
     *
     * @param mContext
     * @param key
     * @param values
     */
    public static void putStringValuesIntoSettings(Context mContext,
                                                   String key, String values) {
        Settings.System.putString(mContext.getContentResolver(), key, values);
    }

    /**
     * 获取字符串类型值
     */
    public static String getStringValuesIntoSettings(Context mContext,
                                                     String key) {
        return Settings.System.getString(mContext.getContentResolver(), key);
    }

    /**
     * 查看当前的系统语言是否是中文
     *
     * @return
     */
    public static boolean isChineseLanguage(Context mContext) {
        String values = Utils.getStringValuesIntoSettings(mContext,
                "com.obrotra.language");
        // An unset or empty value counts as Chinese. Otherwise only an exact "zh" or "ZH" does, so
        // "zh-CN" returns false.
        if (TextUtils.isEmpty(values) || values.equals("zh")
                || values.equals("ZH")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getYearTime() {
        // Uses colon separators, which is the form the sign-in comparisons expect.
        SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy:MM:dd");// 设置显示格式
        return yearDateFormat.format(new Date());
    }

    public static String getSystemYearTime() {
        SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy");// 设置显示格式
        return yearDateFormat.format(new Date());
    }

    /**
     * 2014-12-12 15:43:21 to 1212
     *
     * @param time
     * @return
     */
    public static String getMonthAndDayTime(String time) {
        String res = "";
        try {
            SimpleDateFormat simpleDateFormat;
            if (!TextUtils.isEmpty(time)) {
                // The separator picks the parse pattern. Input needs the full date and a seconds
                // field; missing seconds raises ParseException, which returns "". Null, empty, or
                // input with neither "-" nor "/" also returns "".
                if (time.contains("-")) {
                    simpleDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                } else if (time.contains("/")) {
                    simpleDateFormat = new SimpleDateFormat(
                            "yyyy/MM/dd HH:mm:ss");
                } else {
                    return res;
                }
                Date date = simpleDateFormat.parse(time);
                long ts = date.getTime();
                // The value is turned into a millisecond string and parsed back into an equal Date
                // before formatting, so that round trip does not change the result.
                res = String.valueOf(ts);

                // Only month and day survive; for example, "2014/12/12 15:43:21" gives "1212".
                simpleDateFormat = new SimpleDateFormat("MMdd");
                long lt = Long.parseLong(res);
                date = new Date(lt);
                res = simpleDateFormat.format(date);
            }
        } catch (ParseException e) {
            return res;
        }
        return res;
    }

    public static String getYearAfterTwoTime() {
        SimpleDateFormat yearDateFormat = new SimpleDateFormat("yy");// 设置显示格式
        return yearDateFormat.format(new Date());
    }

    public static String getMinusYearTime() {
        SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置显示格式
        return yearDateFormat.format(new Date());
    }

    public static String getMinuteTime() {
        SimpleDateFormat minuteDateFormat = new SimpleDateFormat("HH:mm:ss");// 设置显示格式
        return minuteDateFormat.format(new Date());
    }

    /**
     * 判断签到的日期和获得当前系统时间日期是否相同
     *
     * @return
     */
    public static boolean timeCompare(String signTime) {
        // Only a non-empty string exactly equal to today's "yyyy:MM:dd" matches. Other date
        // formats always fail.
        if (!TextUtils.isEmpty(signTime)) {
            if (signTime.equals(Utils.getYearTime())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得美元数
     *
     * @param money
     * @return
     */
    public static double pennyToDollar(String money) {
        if (TextUtils.isEmpty(money)) {
            return 0;
        }
        // "1234" gives 12.34. Text that is not a number throws NumberFormatException, which is not
        // caught.
        return Double.parseDouble(money) / 100;
    }

    /**
     * 获得美元字符数
     *
     * @param money
     * @return
     */
    public static String pennyToDollarReturnString(String money) {
        String pennyS = "0.00";
        if (TextUtils.isEmpty(money)) {
            return pennyS;
        }
        double penny = Double.parseDouble(money) / 100;
        // The pattern forces two decimals and has no grouping, so "5" gives "0.05" and "123456"
        // gives "1234.56". The decimal separator follows the default locale's DecimalFormat
        // symbols.
        DecimalFormat decimalFormat = new DecimalFormat("###############0.00");
        pennyS = decimalFormat.format(penny);
        return pennyS;
    }

    /**
     * 获得美元字符数
     *
     * @param money
     * @return
     */
    public static String pennyToDollarReturnLong(String money) {
        String pennyS = "0";
        if (TextUtils.isEmpty(money)) {
            return pennyS;
        }
        // This scales up by 100, the opposite of pennyToDollar: "12.34" gives "1234". The pattern
        // has no fraction digits, so any fractional cents are rounded by DecimalFormat's default
        // rounding.
        Double cents = Double.parseDouble(money) * 100;
        DecimalFormat decimalFormat = new DecimalFormat("############");
        pennyS = decimalFormat.format(cents);
        return pennyS;
    }

    /**
     * 隐藏EditText自带的软键盘
     *
     * @param et
     */
    public static void hideKeyBoard(EditText et) {
        // On API 10 and below there is no way to suppress the keyboard while keeping normal input,
        // so the field's input type is cleared instead.
        if (Build.VERSION.SDK_INT <= 10) {
            et.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            String methodName = null;
            int currentVersion = Build.VERSION.SDK_INT;
            // The method name differs by API level: 16 and up use setShowSoftInputOnFocus, 14 and
            // 15 use setSoftInputShownOnFocus. API 11 to 13 get no name and fall back to
            // TYPE_NULL.
            if (currentVersion >= 16) {
                // 4.2
                methodName = "setShowSoftInputOnFocus";
            } else if (currentVersion >= 14) {
                // 4.0
                methodName = "setSoftInputShownOnFocus";
            }

            if (methodName == null) {
                et.setInputType(InputType.TYPE_NULL);
            } else {
                Method setShowSoftInputOnFocus;
                try {
                    // getMethod finds public methods only. A missing method falls back to
                    // TYPE_NULL. The other reflection failures are only logged, which leaves the
                    // keyboard behaviour unchanged.
                    setShowSoftInputOnFocus = cls.getMethod(methodName,
                            boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    // Passing false keeps the field's input type and cursor but stops the soft
                    // keyboard opening on focus.
                    setShowSoftInputOnFocus.invoke(et, false);
                } catch (NoSuchMethodException e) {
                    et.setInputType(InputType.TYPE_NULL);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 检测当前的网络状态
     *
     * @param mContext
     * @return
     */
    public static boolean checkNetworkState(Context mContext) {
        /**
         * 获得网络状态管理器
         */
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        /* 获取NetworkInfo对象 */
        if (connectivityManager.getActiveNetworkInfo() != null) {
            // The result is false when there is no active network, and otherwise the active
            // network's isAvailable().
            flag = connectivityManager.getActiveNetworkInfo().isAvailable();
        } else {
            flag = false;
        }
        // When the network is unavailable, this variant also opens the network-settings prompt.
        // When it is available, it logs the connection type. checkSimpleNetworkState does the same
        // test with neither side effect.
        if (!flag) {
            setNetwork(mContext);
        } else {
            logConnectedNetwork(connectivityManager);
        }
        return flag;

    }

    /**
     * 检测当前的网络状态
     *
     * @param mContext
     * @return
     */
    public static boolean checkSimpleNetworkState(Context mContext) {
        /**
         * 获得网络状态管理器
         */
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        /* 获取NetworkInfo对象 */
        if (connectivityManager.getActiveNetworkInfo() != null) {
            flag = connectivityManager.getActiveNetworkInfo().isAvailable();
        } else {
            flag = false;
        }
        return flag;
    }

    public static String checkWIFI(Context mContext) {
        String wifiName = "";
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();

        // SSIDs arrive either quoted or, when unknown, in angle brackets. For example,
        // "\"Office\"" gives Office, "<unknown ssid>" gives "", and an unquoted name is returned
        // as is.
        String ssid = info.getSSID();

        if ((ssid == null) || (ssid.equals(""))) {
            wifiName = "";
        } else if (ssid.startsWith("\"", 0)) {
            wifiName = ssid.substring(1, ssid.length() - 1);
        } else if (ssid.startsWith("<", 0)) {
            wifiName = "";
        } else {
            wifiName = ssid;
        }
        return wifiName;
    }

    /**
     * 检测网络是否正常
     *
     * @param address
     *            网络地址
     * @return success 连接ok; failed 无法连接
     */
    public static String checkNetWorkResound(String address) {
        String result = "failed";
        Process p = null;
        String s = "";
        StringBuffer buf = new StringBuffer();
        boolean isNetClear = false;
        try {
            // Sends one ping (-c 1) with a 3-second deadline (-w 3). Runtime.exec splits the
            // command on whitespace, so address must be a single token.
            p = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 3 "
                    + address);
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));

            // All output is read before waitFor, so the process cannot stall on a full output
            // pipe.
            while ((s = br.readLine()) != null) {
                buf.append(s + "\r\n");
            }

            p.waitFor();

            Logger.d(TAG, "-----ping-result=" + buf.toString());
            isNetClear = parsePingInfo(buf.toString());
            Logger.d(TAG, "  网络回响   结果  status = " + isNetClear);
            if (isNetClear) {
                result = "success";
            } else {
                result = "failed";
            }
            // An IOException or an interruption skips this return and yields "failed". The finally
            // block destroys the process on every path.
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return result;
    }

    private static boolean parsePingInfo(String info) {
        if (TextUtils.isEmpty(info))
            return false;
        // Only the second output line is inspected. If its first space-separated word is "From",
        // it is treated as an error reply and returns false. Any other second line with at least
        // two words returns true. Fewer than two lines, or a second line with a single word,
        // returns false.
        String[] lines = info.split("\\n");
        Logger.d(TAG, "---parsePingInfo----i=" + lines.length);
        if (lines.length > 1) {
            String[] words = lines[1].split(" ");
            if (words.length > 1) {
                Logger.d(TAG,
                        "-------parsePingInfo---------------------------------s[0]=" + words[0]);
                if ("From".equals(words[0]))
                    return false;
                else
                    return true;
            } else
                return false;
        } else
            return false;
    }

    /**
     * 日期格式转换
     *
     * @param date
     * @return
     */
    public static String getMinusDateFormat(String date) {
        StringBuilder dateStr = new StringBuilder();
        // An 8-character value is split 4/2/2 with no digit check, so "yyyyMMdd" becomes
        // "yyyy-MM-dd". Any other length is returned unchanged, and null throws
        // NullPointerException.
        if (date.length() == 8) {
            dateStr.append(date.substring(0, 4));
            dateStr.append("-");
            dateStr.append(date.substring(4, 6));
            dateStr.append("-");
            dateStr.append(date.substring(6, 8));
        } else {
            dateStr.append(date);
        }
        return dateStr.toString();
    }

    /**
     * 日期格式转换
     *
     * @param date
     * @return
     */
    public static String getDateFormat(String date) {
        StringBuilder dateStr = new StringBuilder();
        // Same 4/2/2 split as getMinusDateFormat but with "/", giving "yyyy/MM/dd". Other lengths
        // pass through unchanged.
        if (date.length() == 8) {
            dateStr.append(date.substring(0, 4));
            dateStr.append("/");
            dateStr.append(date.substring(4, 6));
            dateStr.append("/");
            dateStr.append(date.substring(6, 8));
        } else {
            dateStr.append(date);
        }
        return dateStr.toString();
    }

    /**
     * 时间格式转换
     *
     * @param time
     * @return
     */
    public static String getTimeFormat(String time) {
        StringBuilder timeStr = new StringBuilder();
        // A 6-character value is split 2/2/2, so "153045" gives "15:30:45". Other lengths pass
        // through unchanged.
        if (time.length() == 6) {
            timeStr.append(time.substring(0, 2));
            timeStr.append(":");
            timeStr.append(time.substring(2, 4));
            timeStr.append(":");
            timeStr.append(time.substring(4, 6));
        } else {
            timeStr.append(time);
        }
        return timeStr.toString();
    }

    /**
     * 获取当前的蓝牙状态
     *
     * @return 返回蓝牙状态，error蓝牙无法使用
     */
    public static String checkBluetoothState() {

        String bluetoothState;

        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();// 得到蓝牙对象
        // getDefaultAdapter returns null on hardware without Bluetooth, which is reported as
        // "error" rather than "close".
        if (blueadapter == null) {
            bluetoothState = "error";
        } else {
            if (blueadapter.isEnabled()) {
                bluetoothState = "open";
            } else {
                bluetoothState = "close";
            }
        }

        Logger.d(TAG, "检测到当前蓝牙状态   " + bluetoothState);
        return bluetoothState;
    }

    /**
     * 设置网络
     *
     * @param mContext
     */
    private static void setNetwork(Context mContext) {
        final MyDialogUtil dialogUtil = new MyDialogUtil(mContext);
        // The inner version string decides which settings screen the confirm button opens. A
        // version containing neither "PFT" nor "HFT" only dismisses the dialog.
        final String systemVersion = CommonAboutDeviceUtils.getInner_Ver();
        dialogUtil.getOpreationDialog("网络不可用,如果继续,请先设置网络!",
                new MyDialogUtil.LeaveMyDialogListener() {

                    @Override
                    public void onClick(View view) {
                        // Button ids are looked up by resource name when a click arrives, so the
                        // layout must define button_cancel and button_confirm.
                        if (view.getId() == MResource.getIdByName(mContext,
                                "id", "button_cancel")) {
                            dialogUtil.dismissOperationDialog();
                        }
                        if (view.getId() == MResource.getIdByName(mContext,
                                "id", "button_confirm")) {
                            dialogUtil.dismissOperationDialog();
                            Intent intent = new Intent();
                            // 不同的产品版本，网络设置的调用方式不一样
                            if (systemVersion.contains("PFT")) {
                                ComponentName component = new ComponentName(
                                        "com.obrotra.settings",
                                        "com.obrotra.settings.activity.SettingsActivity");
                                intent.setComponent(component);
                                // Only this branch passes an extra, asking the settings screen to
                                // open on its wifi item.
                                intent.putExtra("setting_item", "wifi");
                                mContext.startActivity(intent);
                            } else if (systemVersion.contains("HFT")) {
                                ComponentName component = new ComponentName(
                                        "com.obrotra.handsettings",
                                        "com.obrotra.hand.settings.SettingsActivity");
                                intent.setComponent(component);
                                mContext.startActivity(intent);
                            }
                        }

                    }
                });
    }

    private static void logConnectedNetwork(ConnectivityManager connectivityManager) {
        NetworkInfo gprs = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A device with no mobile (or no wifi) radio has no network info of that kind.
        NetworkInfo.State gprsFlag = gprs == null ? null : gprs.getState();
        NetworkInfo wifi = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifiFlag = wifi == null ? null : wifi.getState();
        // Logging only. Mobile and Wi-Fi are checked separately, so both lines can appear when
        // both are connecting or connected.
        if (gprsFlag == NetworkInfo.State.CONNECTED
                || gprsFlag == NetworkInfo.State.CONNECTING) {
            Logger.d(TAG, " 当前连接状态是gprs");
        }

        if (wifiFlag == NetworkInfo.State.CONNECTED
                || wifiFlag == NetworkInfo.State.CONNECTING) {
            Logger.d(TAG, " 当前连接状态是wifi");
        }
    }

    /**
     * 返回30天以前的日期
     *
     * @return
     */
    public static String getSixtyDayDate() {
        Calendar c = Calendar.getInstance();
        // The day of the month may go to zero or below. The Calendar from getInstance is lenient,
        // so it rolls back into earlier months. For example, day 10 minus 30 is -20, which lands
        // 30 days before today.
        int day = c.get(Calendar.DAY_OF_MONTH) - 30;
        c.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置显示格式
        return yearDateFormat.format(c.getTime());
    }

    /**
     * 复制单个文件
     *
     * @param context
     * @param newPath 复制后路径
     * @return 文件字节大小
     */
    public static int copyFile(Context context, String newPath) {
        int bytesum = 0;
        int byteread = 0;
        try {
            // Loads the asset through the class's resource loader. If it is missing, the stream is
            // null, the NullPointerException is caught, and the method returns 0.
            InputStream inStream = context.getClass().getResourceAsStream(
                    "/assets/card_bin.db");
            // The size returned is the figure available() reported before copying, not a count of
            // bytes written. An empty stream returns 0 and nothing is written. Any exception
            // returns 0.
            bytesum = inStream.available();
            if (bytesum > 0) {
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                return bytesum;
            } else {
                inStream.close();
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * 查询卡号所属银行
     *
     * @param cardNumber
     * @return 银行名称&借贷标志
     */
    public static String queryBankName(Context context, String bankCode,
                                       String cardNumber, int appTip) {
        StringBuilder cardInfo = new StringBuilder();
        // The same fixed path is used in queryBankType. The database must already exist there, for
        // example copied there by copyFile.
        String copyPath = Environment.getExternalStorageDirectory().getPath()
                + "/android/data/" + "card_bin.db";

        SQLiteDatabase database;
        try {
            database = CardDBUtils.openDatabase(context, copyPath);
            // Needs an exact match on both bank code and cbmin, and only the first row is read.
            Cursor cursor = database
                    .rawQuery(
                            "select cbname,voutype from t_cardbin where cbcode=? and cbmin = ?",
                            new String[]{bankCode, cardNumber});
            if (cursor.moveToFirst()) {
                String cbname = cursor
                        .getString(cursor.getColumnIndex("cbname"));
                String voutype = cursor.getString(cursor
                        .getColumnIndex("voutype"));
                // appTip 0 returns the bank name alone. Any other value returns "name&voutype". No
                // matching row, or any exception, returns "" or whatever was already appended.
                if (appTip == 0) {
                    cardInfo.append(cbname);
                } else {
                    cardInfo.append(cbname).append("&").append(voutype);
                }
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            return cardInfo.toString();
        }
        return cardInfo.toString();
    }

    /**
     * 添加分隔符
     *
     * @param data
     * @param groupSize
     *            每几位数增加分割标识
     * @param separator
     *            分隔符
     * @return
     */
    public static String addSeparator(String data, int groupSize, String separator) {
        String newstr = "";
        // groupSize must be above 0, or the modulo throws ArithmeticException. Empty data gives "".
        // For example, ("6222021234", 4, " ") gives "6222 0212 34", with the last chunk taking
        // whatever is left.
        int size = data.length() % groupSize == 0 ? data.length() / groupSize
                : data.length() / groupSize + 1;
        for (int i = 0; i < size; i++) {
            int endIndex = (i + 1) * groupSize;
            if ((i + 1) == size) {
                endIndex = data.length();
            }
            if (i == 0) {
                newstr += data.substring(i, endIndex);
            } else {
                newstr += separator + data.substring(i * groupSize, endIndex);
            }
        }
        return newstr;
    }

    /**
     * 判断是贷记卡还是信用卡
     *
     * @param cardNumber
     * @return
     */
    public static boolean getIsCreditCard(Context context, String cardNumber) {
        String cardName = queryBankType(context, cardNumber);
        Logger.d(TAG, " cardName = " + cardName);
        if (!TextUtils.isEmpty(cardName)) {
            // A card counts as credit when its name contains either Chinese term for credit card.
            // An empty name, which includes a lookup failure, returns false.
            if (cardName.contains("贷记卡") || cardName.contains("信用卡")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询卡号类型
     *
     * @param cardNumber
     * @return 卡名称
     */
    public static String queryBankType(Context context, String cardNumber) {
        String cbname = "";
        String copyPath = Environment.getExternalStorageDirectory().getPath() + "/android/data/" + "card_bin.db";

        SQLiteDatabase database;
        try {
            database = CardDBUtils.openDatabase(context, copyPath);
            // Each row's cblen decides how many leading digits of the card number are compared
            // with its cbmin. With no ORDER BY, when several rows match, which one comes first is
            // not fixed.
            Cursor cursor = database.rawQuery("select cardname from t_cardbin where substr(?,1,cblen) = cbmin",
                    new String[]{cardNumber});
            if (cursor.moveToFirst()) {
                cbname = cursor.getString(cursor.getColumnIndex("cardname"));
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            return cbname;
        }
        return cbname;
    }

    /**
     * 判断签到的日期和获得当前系统时间日期是否相同
     *
     * @return
     */
    public static boolean timeCompare(Context mContext) {
        boolean isSign = false;
        // Reads the stored sign-in time, then applies the same exact "yyyy:MM:dd" comparison as
        // timeCompare(String).
        String signTime = getSignTime(mContext);
        if (!TextUtils.isEmpty(signTime)) {
            if (signTime.equals(Utils.getYearTime())) {
                isSign = true;
            }
        }
        return isSign;
    }

    public static String getMonthAndDayTime() {
        SimpleDateFormat yearDateFormat = new SimpleDateFormat("MMdd");// 设置显示格式
        return yearDateFormat.format(new Date());
    }

    public static boolean isNotEmpty(String cs) {
        // getString turns null into "", so null, "", whitespace-only and the literal "null" all
        // return false.
        return isNotEmpty(getString(cs), true);
    }

    public static String getString(String s) {
        return s == null ? "" : s;
    }

    public static boolean isNotEmpty(String s, boolean trim) {
        if (s == null) {
            return false;
        }
        // The literal text "null" is treated as empty, and this is checked before trimming, so "
        // null " passes this test.
        if (s.equals("null")) {
            return false;
        }
        if (trim) {
            s = s.trim();
        }
        if (s.length() <= 0) {
            return false;
        }
        return true;
    }

    public static boolean isNumer(String number) {
        if (!isNotEmpty(number, true)) {
            return false;
        }
        // matches() needs the whole string to be digits. number is not trimmed here, so " 12"
        // passes the trimmed emptiness check but fails the match. "0123" returns true, while
        // "12.5" and "-1" return false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(number);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
