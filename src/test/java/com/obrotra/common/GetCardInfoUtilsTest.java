package com.obrotra.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obrotra.common.listener.GetCardInfoListener;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.stubs.ShadowSmartCardJni;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reading the swiped card through GetCardInfoUtils and POSFunctionUtils.getMCardInfo. */
@RunWith(RobolectricTestRunner.class)
public class GetCardInfoUtilsTest {
    private Activity activity;
    private final StringBuilder heard = new StringBuilder();
    private final GetCardInfoListener listener = new GetCardInfoListener() {
        @Override
        public void getCradInfoSuccess() {
            heard.append("success;");
        }

        @Override
        public void getCradInfoFailed(String errorMsg) {
            heard.append("failed ").append(errorMsg).append(';');
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String stored() {
        return SharePreUtil.getString(activity, "magcardNumber", "-") + "|"
                + SharePreUtil.getString(activity, "magcardSecondInfo", "-") + "|"
                + SharePreUtil.getString(activity, "magcardThreeInfo", "-");
    }

    @Test
    public void swipedCardNumberAndTracksAreStored() {
        ShadowSmartCardJni.insertMagneticCard("6222001111222233", "6222001111222233=2512101", "996222001111222233", 0);
        new GetCardInfoUtils(activity).GetCardInfo("2", "100", listener);
        assertEquals("success;", heard.toString());
        assertEquals("6222001111222233|6222001111222233=2512101|996222001111222233", stored());

        ShadowSmartCardJni.insertMagneticCard("6222009999000011", "6222009999000011=2601", "", 0);
        assertEquals(0, new POSFunctionUtils(activity).getMCardInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6222009999000011|6222009999000011=2601|", stored());
    }

    @Test
    public void failedReadReachesListenerAndStoresNothing() {
        new GetCardInfoUtils(activity).GetCardInfo("2", "100", listener);
        assertEquals("failed " + 0x3001 + ";", heard.toString());
        assertEquals(0x3001, new POSFunctionUtils(activity).getMCardInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-|-|-", stored());
    }
}
