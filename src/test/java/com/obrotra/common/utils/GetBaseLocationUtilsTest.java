/*
 * Checks the JSON from GetBaseLocationUtils.getNetworkInfo, parsed with Gson into a map, under
 * networks set through the ConnectivityManager and TelephonyManager shadows. A GSM cell gives its
 * real identity; wifi, a missing cell location or a CDMA location give placeholder values whose
 * lengths depend on the channel passed in.
 */
package com.obrotra.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

/** The network info JSON. */
@RunWith(RobolectricTestRunner.class)
public class GetBaseLocationUtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void connect(int type, int subType) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is connected and available, with the given type and TelephonyManager
        // subtype, and becomes the active network that getNetworkInfo reads.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
    }

    private Map<?, ?> info(String channel) {
        return new Gson().fromJson(GetBaseLocationUtils.getNetworkInfo(activity, channel), Map.class);
    }

    @Test
    public void cellNetworkGivesTheCellIdentity() {
        // Subtype 13 is TelephonyManager's LTE type and is reported as type "3"; subtype 3, UMTS,
        // gives "1".
        connect(ConnectivityManager.TYPE_MOBILE, 13);
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(4660, 22136);
        shadowOf(tm).setCellLocation(cell);
        // The subscriber id becomes the JSON imsi, and the GSM location gives lac 4660 and cell id
        // 22136 as decimal strings.
        shadowOf(tm).setSubscriberId("460001234567890");

        Map<?, ?> json = info("GZABC");
        assertEquals("3", json.get("type"));
        assertEquals("22136", json.get("cellid"));
        assertEquals("460001234567890", json.get("imsi"));
        assertEquals("4660", json.get("lac"));
        // A cell answer has exactly four keys: type, cellid, imsi and lac.
        assertEquals(4, json.size());

        connect(ConnectivityManager.TYPE_MOBILE, 3);
        assertEquals("1", info("GZABC").get("type"));
    }

    @Test
    public void wifiOrNoCellGivesZerosSizedByChannel() {
        connect(ConnectivityManager.TYPE_WIFI, 0);
        Map<?, ?> json = info(ChannelUnionpayUtils.HAIKE_CHANNEL);
        assertEquals("0", json.get("type"));
        // Placeholders are zero-filled strings: a five-digit cell id, a fifteen-digit IMSI and a
        // four-digit lac for this channel, plus a fourteen-digit time value.
        assertEquals("00000", json.get("cellid"));
        assertEquals("000000000000000", json.get("imsi"));
        assertEquals("0000", json.get("lac"));
        assertTrue(((String) json.get("time")).matches("\\d{14}"));
        // The lac placeholder is five digits for CHANGJIE_CHANNEL, one more than for
        // HAIKE_CHANNEL.
        assertEquals("00000", info(ChannelUnionpayUtils.CHANGJIE_CHANNEL).get("lac"));

        connect(ConnectivityManager.TYPE_MOBILE, 13);
        json = info(null);
        // A mobile network without a cell location gives type "-1" with the four-digit lac
        // placeholder, also for a null channel, and four keys in all.
        assertEquals("-1", json.get("type"));
        assertEquals("0000", json.get("lac"));
        assertEquals(4, json.size());
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A CDMA location is not read for an identity and still gives type "-1".
        shadowOf(tm).setCellLocation(new CdmaCellLocation());
        assertEquals("-1", info(null).get("type"));
    }
}
