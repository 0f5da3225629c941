/*
 * Checks PrintUtils against ShadowExtendFunction, which records everything sent to the printer as
 * readable "paper" text with bracketed tokens for commands and keeps each raster bitmap as bytes.
 * Receipt text, format commands, barcodes and raw bitmaps are compared with that record; printer
 * status codes are mapped to texts and error dialogs, and PrintPowerOnAndOffUtils' power check is
 * tied to the status. Every PrintUtils is built through newPrinter, which waits for the init
 * thread so the shadow is ready before anything prints.
 */
package com.obrotra.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.common.BitArray;
import com.google.zxing.oned.Code128Reader;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.stubs.ShadowExtendFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Receipts, printer status and printer power. */
@RunWith(RobolectricTestRunner.class)
public class PrintUtilsTest {
    private Activity activity;
    private PrintUtils printer;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        printer = newPrinter();
    }

    /** Builds a PrintUtils and waits for the printer init thread it may start. */
    private PrintUtils newPrinter() throws InterruptedException {
        // Threads alive before construction are remembered, and every thread that appears
        // afterwards is joined, so the test goes on only after printer init has finished.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        PrintUtils made = new PrintUtils(activity);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join();
            }
        }
        return made;
    }

    /** Reads the middle row of a GS v 0 raster as a Code 128 barcode. */
    private static String decodeBarcode(byte[] raster) throws Exception {
        assertArrayEquals(new byte[] {0x1D, 0x76, 0x30, 0x00}, Arrays.copyOf(raster, 4));
        // Width in bytes and height in rows are little-endian 16-bit values after the four header
        // bytes; e.g. bytes 2,0,2,0 give width 2 bytes (16 dots) and height 2.
        int widthBytes = (raster[4] & 0xFF) | (raster[5] & 0xFF) << 8;
        int height = (raster[6] & 0xFF) | (raster[7] & 0xFF) << 8;
        // Each row holds widthBytes bytes, so the raster is the 8-byte header plus widthBytes
        // times height data bytes.
        assertEquals(8 + widthBytes * height, raster.length);
        int y = height / 2;
        BitArray row = new BitArray(widthBytes * 8);
        for (int x = 0; x < widthBytes * 8; x++) {
            // Dot x of row y is in byte 8 + y*widthBytes + x/8, most significant bit first, so dot
            // 9 of row 0 tests 0x40 of the second data byte.
            if ((raster[8 + y * widthBytes + x / 8] & (0x80 >> (x % 8))) != 0) {
                row.set(x);
            }
        }
        // Only the middle row is read, which crosses every bar of a one-dimensional code.
        return new Code128Reader().decodeRow(y, row, null).getText();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_error_msg)).getText().toString();
    }

    @Test
    public void receiptGoesOntoThePaperInOrder() throws Exception {
        printer.startPrint();
        printer.printText("商户名称: 测试店");
        printer.printBoldAndBigText("金额: 12.34");
        printer.printCenterText("谢谢惠顾");
        printer.printTwoDemChar("https://q.example/pay?id=7");
        printer.printOneDemChar("20240101000123");
        printer.printOneDCodeBMP("NO20240101");
        printer.stopPrint();

        // Each call shows up in call order: startPrint sets line space 3, the bold-and-big and
        // centred texts wrap their content in a format and reset it, and stopPrint ends with a
        // centred dashed line and a paper step of 3. The number in "[bitmap n]" is the byte length
        // of that raster.
        assertEquals("[line space 3]商户名称: 测试店\n"
                + "[double height][bold 1]金额: 12.34[bold 0][normal]\n"
                + "[align 1]谢谢惠顾\n[align 0]"
                + "[QR https://q.example/pay?id=7][barcode 20240101000123][bitmap 7568]"
                + "[align 1]\n-------------------------------\n[align 0][step 3]",
                ShadowExtendFunction.paper());
        // The first stored bitmap is the one-dimensional barcode image, and decoding its middle
        // row must give back the printed text.
        assertEquals("NO20240101", decodeBarcode(ShadowExtendFunction.bitmaps().get(0)));
    }

    @Test
    public void formatCommandsAndBitmapsReachThePrinter() {
        printer.setLineSpaceDefault();
        printer.setSectionSpace(8);
        printer.setCharDoubleWidth();
        printer.setCharFormatNormal();
        printer.printerSetOverstriking(1);
        printer.printerSetUnderline(1);
        printer.printTextNotNewLine("A");
        printer.printerSetUnderline(new byte[] {0x1B, 0x2D, 0x00});
        printer.printNewLine();
        // printStepPass answers with the step it was given.
        assertEquals(5, printer.printStepPass(5));

        // A 10 by 2 image needs 2 bytes per row: dots 0 and 9 black give 0x80 and 0x40 in row 0,
        // dot 4 of row 1 gives 0x08 then 0x00, so 8 header bytes plus 4 data bytes make "[bitmap
        // 12]".
        int[] pixels = new int[10 * 2];
        Arrays.fill(pixels, Color.WHITE);
        pixels[0] = Color.BLACK;
        pixels[9] = Color.BLACK;
        pixels[10 + 4] = Color.BLACK;
        printer.printerBMPRudeData(Bitmap.createBitmap(pixels, 10, 2, Bitmap.Config.ARGB_8888));
        byte[] raw = {1, 2, 3, 4, 5};
        // With no count given, the raw-bytes overload sends only as many bytes as the stored "len"
        // value, here the first 3 of 5; the overload with a count sends that many, here 2.
        SharePreUtil.putMapInteger(activity, "len", 3);
        printer.printerBMPRudeData(raw);
        printer.printerBMPRudeData(raw, 2);

        assertEquals("[line space default][section space 8][double width][normal][bold 1][underline 1]A"
                + "[cmd 1B 2D 00]\n[step 5][bitmap 12][bitmap 3][bitmap 2]", ShadowExtendFunction.paper());
        assertArrayEquals(new byte[] {0x1D, 0x76, 0x30, 0x00, 2, 0, 2, 0, (byte) 0x80, 0x40, 0x08, 0x00},
                ShadowExtendFunction.bitmaps().get(0));
        assertArrayEquals(new byte[] {1, 2, 3}, ShadowExtendFunction.bitmaps().get(1));
        assertArrayEquals(new byte[] {1, 2}, ShadowExtendFunction.bitmaps().get(2));
    }

    @Test
    public void printerStatusShowsItsTextAndCheckPowersTheStatusOff() throws Exception {
        ShadowExtendFunction.setStatus(2);
        // detectionPrinter returns the status code, keeps it in the static printStatus and posts
        // the error dialog to the main thread, which is why the looper is run before the text is
        // read.
        assertEquals(2, printer.detectionPrinter());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打印机缺纸", dialogText());
        assertEquals(2, PrintUtils.printStatus);

        PrintPowerOnAndOffUtils power = new PrintPowerOnAndOffUtils(activity);
        // Once power-on succeeds, checkPowerStatus is true and printStatus reads -5; after
        // checkPrinter records status 3, checkPowerStatus turns false.
        assertEquals(0, power.powerOn());
        assertTrue(power.checkPowerStatus());
        assertEquals(-5, PrintUtils.printStatus);
        ShadowExtendFunction.setStatus(3);
        assertEquals(3, printer.checkPrinter());
        assertFalse(power.checkPowerStatus());
        assertEquals("打印机过热", printer.printerStatus(3));
    }

    @Test
    public void eachStatusGivesItsText() throws Exception {
        // Codes not given a text of their own, such as 5 and 9, fall back to the printer-fault
        // text; 0 gives an empty string.
        int[] codes = {0, -1, -2, 1, 2, 3, 4, 5, 9};
        String[] chinese = {"", "底层库没有进行初始化", "串口通信失败", "打印机有故障", "打印机缺纸", "打印机过热",
                "请稍后重试!", "打印机有故障", "打印机有故障"};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(chinese[i], printer.printerStatus(codes[i]));
        }
        Utils.putStringValuesIntoSettings(activity, "com.obrotra.language", "en");
        // A fresh printer is built after the language setting changes to "en", and it answers in
        // English.
        assertEquals("Printer out of paper", newPrinter().printerStatus(2));
    }

    @Test
    public void lowBatteryOnlyWhileNotCharging() {
        // A battery level of 8 while discharging turns status 5, and the dialog for status 1, into
        // the low-battery text.
        Utils.putIntValuesIntoSettings(activity, "battery_level", 8);
        Utils.putIntValuesIntoSettings(activity, "battery_status", BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("电量过低,打印机不可用", printer.printerStatus(5));
        ShadowExtendFunction.setStatus(1);
        printer.detectionPrinter();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("电量过低,打印机不可用", dialogText());

        // Charging, or a level of 10 while discharging, brings back the normal fault text.
        Utils.putIntValuesIntoSettings(activity, "battery_status", BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("打印机有故障", printer.printerStatus(1));
        Utils.putIntValuesIntoSettings(activity, "battery_level", 10);
        Utils.putIntValuesIntoSettings(activity, "battery_status", BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("打印机有故障", printer.printerStatus(5));
    }
}
