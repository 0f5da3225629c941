/*
 * Robolectric tests that pin down what Utils and ChannelUnionpayUtils return: card BIN lookups in
 * the card_bin.db asset, money and date formatting, values kept in system settings, the no-network
 * prompt and the settings screen it opens, Wi-Fi, Bluetooth and ping status, and small text
 * helpers. setUp gives each test a resumed Activity to use as the Context. The device state that
 * Utils reads (Build fields, network info, Wi-Fi and Bluetooth) is arranged through Robolectric
 * shadows or ReflectionHelpers before the call that reads it. Effects such as started intents and
 * the latest dialog are then checked through the shadows.
 */
package com.obrotra.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.obrotra.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Card BIN lookup and the helpers in Utils. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume. It can then serve as the
        // Context whose files dir, content resolver and system services Utils uses, and it can
        // show the prompt dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void cardBinLookupGivesBankCardNameAndCredit() throws Exception {
        // The last argument of queryBankName decides the form. As these two rows expect, 1 gives
        // the bank name, "&" and the card kind, and 0 gives the bank name alone.
        assertEquals("中国建设银行&贷记卡", Utils.queryBankName(activity, "01050000", "436742", 1));
        assertEquals("中国工商银行", Utils.queryBankName(activity, "01020000", "622202", 0));
        // queryBankType is given whole card numbers, so a 19-digit and a 16-digit number must both
        // resolve from their leading digits.
        assertEquals("牡丹灵通卡(借记卡)", Utils.queryBankType(activity, "6222021234567890123"));
        assertEquals("金穗借记卡", Utils.queryBankType(activity, "9559980012345678"));
        // getIsCreditCard answers from the same BIN data: the first two numbers are expected to be
        // credit cards and the third is not.
        assertTrue(Utils.getIsCreditCard(activity, "4367421234567890"));
        assertTrue(Utils.getIsCreditCard(activity, "5183781234567890"));
        assertFalse(Utils.getIsCreditCard(activity, "6214831234567890"));

        File copy = new File(activity.getFilesDir(), "copy.db");
        // The expected bytes are read from the test classpath, from the same asset that copyFile
        // is expected to copy.
        InputStream asset = Utils.class.getResourceAsStream("/assets/card_bin.db");
        byte[] shipped = new byte[asset.available()];
        // available() is taken as the whole size. This assert makes a short single read fail the
        // test, instead of letting it compare against a partly filled array.
        assertEquals(shipped.length, asset.read(shipped));
        // copyFile must return the number of bytes it wrote, equal to the asset's size, and the
        // copy must match the asset byte for byte.
        assertEquals(shipped.length, Utils.copyFile(activity, copy.getPath()));
        assertArrayEquals(shipped, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void unknownCardGivesNothing() {
        // The bank code and the BIN must belong together: 622202 resolves under 01020000 in the
        // test above, but under 01050000 it gives the empty string.
        assertEquals("", Utils.queryBankName(activity, "01050000", "622202", 1));
        // An unknown card gives an empty string and false, not null or an exception.
        assertEquals("", Utils.queryBankType(activity, "1234567890123456"));
        assertFalse(Utils.getIsCreditCard(activity, "1234567890123456"));
    }

    @Test
    public void moneyAndDateFormats() {
        // pennyToDollar divides fen by 100, so "1234" gives 12.34. An empty string gives 0 rather
        // than failing.
        assertEquals(12.34, Utils.pennyToDollar("1234"), 1e-9);
        assertEquals(0, Utils.pennyToDollar(""), 0);
        // The string form always keeps two decimals and a leading zero, so 5 fen becomes "0.05".
        assertEquals("0.05", Utils.pennyToDollarReturnString("5"));
        assertEquals("1234.56", Utils.pennyToDollarReturnString("123456"));
        // pennyToDollarReturnLong goes the other way, from yuan to fen as text: "12.3" gives
        // "1230".
        assertEquals("1230", Utils.pennyToDollarReturnLong("12.3"));
        // getMonthAndDayTime keeps the month and day as MMdd from a date separated by "-" or "/".
        // A dotted date gives "".
        assertEquals("1212", Utils.getMonthAndDayTime("2014-12-12 15:43:21"));
        assertEquals("0305", Utils.getMonthAndDayTime("2014/03/05 08:00:00"));
        assertEquals("", Utils.getMonthAndDayTime("2014.03.05"));
        assertEquals("2014-12-12", Utils.getMinusDateFormat("20141212"));
        assertEquals("2014/12/12", Utils.getDateFormat("20141212"));
        assertEquals("15:43:21", Utils.getTimeFormat("154321"));
        // A time that is not six digits comes back unchanged.
        assertEquals("1543", Utils.getTimeFormat("1543"));

        // The expected values are built from the clock at test time, in the formats that Utils
        // must produce.
        Calendar day = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("yyyy:MM:dd").format(day.getTime()), Utils.getYearTime());
        // getSixtyDayDate is expected to give the date 30 days back from today.
        day.add(Calendar.DAY_OF_MONTH, -30);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), Utils.getSixtyDayDate());
    }

    @Test
    public void settingsOperatorAndSignInValues() {
        // getLoginOperId reads the operator id from this Settings.System key.
        Settings.System.putString(activity.getContentResolver(), "persist.sys.zng.operatorid", "01");
        assertEquals("01", Utils.getLoginOperId(activity));

        // With no sign time stored, timeCompare is false. It becomes true once setSignTime stores
        // today's getYearTime value, and an older date makes it false again.
        assertFalse(Utils.timeCompare(activity));
        Utils.setSignInOperId(activity, "02");
        Utils.setSignTime(activity, Utils.getYearTime());
        assertEquals("02", Utils.getSignInOperId(activity));
        assertTrue(Utils.timeCompare(activity));
        Utils.setSignTime(activity, "2014:12:12");
        assertFalse(Utils.timeCompare(activity));

        // isBluetoothPrint is false while print_way_type_key is unset, and true once that key
        // holds 1.
        assertFalse(Utils.isBluetoothPrint(activity));
        Utils.putIntValuesIntoSettings(activity, "print_way_type_key", 1);
        assertTrue(Utils.isBluetoothPrint(activity));

        // isChineseLanguage is true when no language is stored and false for "en". It is also true
        // for the upper-case "ZH".
        assertTrue(Utils.isChineseLanguage(activity));
        Utils.putStringValuesIntoSettings(activity, "com.obrotra.language", "en");
        assertFalse(Utils.isChineseLanguage(activity));
        Utils.putStringValuesIntoSettings(activity, "com.obrotra.language", "ZH");
        assertTrue(Utils.isChineseLanguage(activity));
    }

    /**
     * Shared steps for the prompt tests. It sets Build.DISPLAY and takes the active network away.
     * It then checks that both network checks answer false and that checkNetworkState put up the
     * prompt with this message. Finally it confirms the prompt and returns the closed dialog, and
     * the caller inspects whatever activity the confirm click started.
     */
    private Dialog promptWithoutNetwork(String display) {
        // DISPLAY is a static final field of Build, so it is set by reflection. It has to be in
        // place before checkNetworkState runs, because the settings screen chosen later differs
        // with it.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Utils.checkSimpleNetworkState(activity));
        assertFalse(Utils.checkNetworkState(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络不可用,如果继续,请先设置网络!",
                ((TextView) dialog.findViewById(R.id.tv_prompt_msg)).getText().toString());
        dialog.findViewById(R.id.button_confirm).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void networkPromptOpensTheSettingsOfTheFirmware() {
        // Robolectric's default connectivity has an active network, so the check passes. Removing
        // the mobile and Wi-Fi entries by type leaves that active network in place, so the answer
        // stays true and no prompt is shown.
        assertTrue(Utils.checkNetworkState(activity));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(Utils.checkNetworkState(activity));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertTrue(Utils.checkNetworkState(activity));
        assertNull(ShadowDialog.getLatestDialog());

        // The display value "PFT_1.0" opens one settings activity on its wifi item and "HFT_1.0"
        // opens another. "OTHER" opens nothing after the click.
        promptWithoutNetwork("PFT_1.0");
        // getNextStartedActivity takes the intent off the shadow's list, so each step sees only
        // the activity its own click started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obrotra.settings.activity.SettingsActivity", intent.getComponent().getClassName());
        assertEquals("wifi", intent.getStringExtra("setting_item"));

        promptWithoutNetwork("HFT_1.0");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obrotra.hand.settings.SettingsActivity", intent.getComponent().getClassName());

        promptWithoutNetwork("OTHER");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelClosesThePromptOnly() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "PFT_1.0");
        Utils.checkNetworkState(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only dismisses the prompt. Nothing is started, even though this DISPLAY value
        // would open settings on confirm.
        dialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wifiNameAndBluetoothState() {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // A connection info with no SSID set gives an empty name.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        assertEquals("", Utils.checkWIFI(activity));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("shop");
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("shop", Utils.checkWIFI(activity));

        // The state text comes from the default adapter: "open" when it is enabled, "close" when
        // disabled, and "error" once the shadow reports Bluetooth as unsupported.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals("open", Utils.checkBluetoothState());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals("close", Utils.checkBluetoothState());
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals("error", Utils.checkBluetoothState());
    }

    @Test
    public void pingTellsReachableFromUnresolvable() {
        // Loopback answers the ping. The .invalid domain is reserved and never resolves, so the
        // second call fails whatever network the machine has.
        assertEquals("success", Utils.checkNetWorkResound("127.0.0.1"));
        assertEquals("failed", Utils.checkNetWorkResound("no-such-host.invalid"));
    }

    @Test
    public void textHelpers() {
        // addSeparator inserts the separator after every 4 characters but not at the end. So 10
        // digits give groups of 4, 4 and 2, and 8 digits give two groups with no trailing "-".
        assertEquals("6222 0212 34", Utils.addSeparator("6222021234", 4, " "));
        assertEquals("6222-0212", Utils.addSeparator("62220212", 4, "-"));

        // isNumer accepts digits only, with a leading zero allowed. A space, a decimal point, the
        // text "null" and null itself are all rejected.
        assertTrue(Utils.isNumer("0123"));
        assertFalse(Utils.isNumer(" 12"));
        assertFalse(Utils.isNumer("1.5"));
        assertFalse(Utils.isNumer("null"));
        assertFalse(Utils.isNumer(null));

        // For these 15 bytes, getDeviceCode gives "ZNG" followed by the 4th to 12th characters.
        // The first three and the last three characters are dropped.
        assertEquals("ZNG123456789", Utils.getDeviceCode("ABC123456789XYZ".getBytes()));
        // getLVValues reads the first byte as the length, here 3, and returns that many following
        // bytes, leaving out the extra 'd'.
        assertEquals("abc", Utils.getLVValues(new byte[] {3, 'a', 'b', 'c', 'd'}));

        EditText edit = new EditText(activity);
        // hideKeyBoard must turn off showing the soft keyboard when the field gains focus.
        Utils.hideKeyBoard(edit);
        assertFalse(edit.getShowSoftInputOnFocus());
    }

    @Test
    public void systemTypeFollowsTheReleaseAndQuickPassTheChannel() {
        // getSystemType follows Build.VERSION.RELEASE. Robolectric's default release gives "A31s",
        // "4.4.2" gives "Hphone" and "4.0.4" gives "4412", and isA31sPad and isHandPhone agree
        // with it.
        assertEquals("A31s", Utils.getSystemType());
        assertTrue(Utils.isA31sPad());
        ShadowBuild.setVersionRelease("4.4.2");
        assertEquals("Hphone", Utils.getSystemType());
        assertTrue(Utils.isHandPhone());
        ShadowBuild.setVersionRelease("4.0.4");
        assertEquals("4412", Utils.getSystemType());
        assertFalse(Utils.isA31sPad());

        // isSupportQPCard matches channel names exactly, case included, and answers false for
        // null.
        assertTrue(ChannelUnionpayUtils.isSupportQPCard("RUIYINXIN"));
        assertTrue(ChannelUnionpayUtils.isSupportQPCard("CHANGJIE"));
        assertFalse(ChannelUnionpayUtils.isSupportQPCard("ruiyinxin"));
        assertFalse(ChannelUnionpayUtils.isSupportQPCard(null));
    }
}
