/*
 * Plain JUnit tests, without Robolectric, check that xPrinterUtils builds the exact ESC/POS byte
 * commands for the Bluetooth printer. They cover the fixed commands, the line space and barcode
 * that take an argument, and the bit-image command cut from a larger buffer at an offset.
 */
package com.obrotra.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/** The Bluetooth printer's command bytes. */
public class XPrinterUtilsTest {
    /**
     * Takes ints so that bytes above 0x7F, such as 0x80, can be written without casts. Each value
     * is narrowed to its low 8 bits.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void commandsHaveTheirEscPosBytes() {
        assertArrayEquals(bytes(0x1B, 0x40), xPrinterUtils.PrinterInit());
        assertArrayEquals(bytes(0x0A), xPrinterUtils.PrinterNewLine());
        assertArrayEquals(bytes(0x1B, 0x32), xPrinterUtils.SetDefaultLineSpace());
        assertArrayEquals(bytes(0x1B, 0x33, 30), xPrinterUtils.SetLineSpace(30));
        assertArrayEquals(bytes(0x1B, 0x21, 0x08), xPrinterUtils.EnableOverStriking());
        assertArrayEquals(bytes(0x1B, 0x21, 0x10), xPrinterUtils.EnableOverHeight());
        assertArrayEquals(bytes(0x1B, 0x21, 0x20), xPrinterUtils.EnableOverWidth());
        assertArrayEquals(bytes(0x1B, 0x21, 0x80), xPrinterUtils.EnableUnderLine());
        assertArrayEquals(bytes(0x1B, 0x21, 0x00), xPrinterUtils.ClearAllModel());
        // The expected barcode command carries the height from the first argument and the barcode
        // type 0x06. These are followed by the text's bytes, a 0x00 end mark and a line feed.
        assertArrayEquals(bytes(0x1D, 0x68, 80, 0x1D, 0x6B, 0x06, '1', '2', '3', 0x00, 0x0A),
                xPrinterUtils.PrintBarcode(80, "123"));
    }

    @Test
    public void bitmapCommandTakes1152BytesFromTheOffset() {
        // Each byte holds its own index mod 256, so any byte in the command can be traced back to
        // its buffer position. The 1162 bytes are the offset of 10 plus 1152.
        byte[] data = new byte[10 + 1152];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        byte[] command = xPrinterUtils.PrintBitmap(data, 10);
        // ESC * with 0x80, 0x01 gives 384 columns (0x80 + 0x01 × 256), and mode 0x21 takes 3 bytes
        // per column. That makes 384 × 3 = 1152 data bytes between 5 header bytes and 3 trailer
        // bytes.
        assertEquals(5 + 1152 + 3, command.length);
        // The sixth byte is data[10], the first byte at the offset.
        assertArrayEquals(bytes(0x1B, 0x2A, 0x21, 0x80, 0x01, 10), Arrays.copyOf(command, 6));
        // The buffer's last byte lands just before the 3-byte trailer, so exactly the 1152 bytes
        // from the offset are copied.
        assertEquals(data[data.length - 1], command[command.length - 4]);
        assertArrayEquals(bytes(0x1B, 0x4A, 0x02), Arrays.copyOfRange(command, command.length - 3, command.length));
    }
}
