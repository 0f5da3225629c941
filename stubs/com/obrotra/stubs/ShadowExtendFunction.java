/*
 * A plain stand-in for the terminal's native printer library (ExtendFunction), not the real
 * thing: what is printed goes onto a paper record in memory, and native_printerInit answers the
 * printer status a test sets.
 */
package com.obrotra.stubs;

import com.obrotra.utils.ExtendFunction;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The paper, read by {@link #paper()}: text as printed (UTF-8), new lines as "\n", and each
 * command in brackets: [line space n], [line space default], [section space n], [step n],
 * [double width], [double height], [normal], [align n], [bold n], [underline n],
 * [cmd 1B 2D 01] (raw bytes), [QR content], [barcode content], [bitmap n] (n raw bytes, kept in
 * order in {@link #bitmaps()}).
 */
@Implements(value = ExtendFunction.class, isInAndroidSdk = false)
public class ShadowExtendFunction {
    private static final StringBuilder paper = new StringBuilder();
    private static final List<byte[]> bitmaps = new ArrayList<byte[]>();
    private static int status;

    @Resetter
    public static synchronized void reset() {
        paper.setLength(0);
        bitmaps.clear();
        status = 0;
    }

    /** What native_printerInit answers from now on (0 ready, 2 out of paper ...). */
    public static synchronized void setStatus(int code) {
        status = code;
    }

    public static synchronized String paper() {
        return paper.toString();
    }

    /** The raw bitmap data printed, in order. */
    public static synchronized List<byte[]> bitmaps() {
        return new ArrayList<byte[]>(bitmaps);
    }

    private static synchronized int print(String text) {
        paper.append(text);
        return 0;
    }

    private static String text(byte[] buf, int len) {
        return new String(buf, 0, len, StandardCharsets.UTF_8);
    }

    @Implementation
    protected int native_ExtendFunctionInit() {
        return 0;
    }

    @Implementation
    protected int native_printerInit() {
        synchronized (ShadowExtendFunction.class) {
            return status;
        }
    }

    @Implementation
    protected int native_printerChar(byte[] buf, int len) {
        return print(text(buf, len));
    }

    @Implementation
    protected int native_printerNewLine() {
        return print("\n");
    }

    @Implementation
    protected int native_setLineSpaceDefault() {
        return print("[line space default]");
    }

    @Implementation
    protected int native_setLineSpace(int Spaceheight) {
        return print("[line space " + Spaceheight + "]");
    }

    @Implementation
    protected int native_setSectionSpace(int high) {
        return print("[section space " + high + "]");
    }

    @Implementation
    protected int native_stepPass(int steps) {
        return print("[step " + steps + "]");
    }

    @Implementation
    protected int native_setCharDoubleWidth() {
        return print("[double width]");
    }

    @Implementation
    protected int native_setCharDoubleHeight() {
        return print("[double height]");
    }

    @Implementation
    protected int native_setCharFormatNormal() {
        return print("[normal]");
    }

    @Implementation
    protected int native_PrinterSetLineAlign(int mode) {
        return print("[align " + mode + "]");
    }

    @Implementation
    protected int native_PrinterSetOverstriking(int mode) {
        return print("[bold " + mode + "]");
    }

    @Implementation
    protected int native_PrinterSetUnderline(int mode) {
        return print("[underline " + mode + "]");
    }

    @Implementation
    protected int native_printerCmdTransmit(byte[] CmdString, int cmdlen) {
        StringBuilder hex = new StringBuilder("[cmd");
        for (int i = 0; i < cmdlen; i++) {
            hex.append(String.format(" %02X", CmdString[i]));
        }
        return print(hex.append(']').toString());
    }

    @Implementation
    protected int native_printerTwoDemChar(byte[] data, int len) {
        return print("[QR " + text(data, len) + "]");
    }

    @Implementation
    protected int native_printerOneDemChar(byte[] data, int len) {
        return print("[barcode " + text(data, len) + "]");
    }

    @Implementation
    protected int native_PrinterBMPRudeData(byte[] data, int BMPdatalen) {
        synchronized (ShadowExtendFunction.class) {
            bitmaps.add(Arrays.copyOf(data, BMPdatalen));
            return print("[bitmap " + BMPdatalen + "]");
        }
    }
}
