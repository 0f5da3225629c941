/*
 * A plain stand-in for the terminal's native power library (ZNGL1860Power), not the real thing:
 * it keeps the smart-card and printer power switches as two flags in memory.
 */
package com.obrotra.stubs;

import com.obrotra.utils.ZNGL1860Power;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = ZNGL1860Power.class, isInAndroidSdk = false)
public class ShadowZNGL1860Power {
    private static boolean smartCardOn;
    private static boolean printerOn;

    @Resetter
    public static void reset() {
        smartCardOn = false;
        printerOn = false;
    }

    @Implementation
    protected int SmartcardPowerOn() {
        smartCardOn = true;
        return 0;
    }

    @Implementation
    protected int SmartcardPowerOff() {
        smartCardOn = false;
        return 0;
    }

    /** 1 powered, 0 not. */
    @Implementation
    protected int SmartcardGetPower() {
        return smartCardOn ? 1 : 0;
    }

    @Implementation
    protected int PrinterPowerOn() {
        printerOn = true;
        return 0;
    }

    @Implementation
    protected int PrinterPowerOff() {
        printerOn = false;
        return 0;
    }

    /** 1 powered, 0 not. */
    @Implementation
    protected int PrinterGetPower() {
        return printerOn ? 1 : 0;
    }
}
