/*
 * Builds raw printer command byte sequences, and each call returns a new array for the caller to
 * send to the printer. Most methods return a fixed two- or three-byte command, with SetLineSpace
 * adding its argument as the last byte. PrintBarcode wraps a string with a height command, a
 * barcode command and terminators. PrintBitmap copies one fixed-size slice of a larger image
 * buffer, starting at a caller-given offset, between a header and a trailer.
 */
package com.obrotra.common.utils;

public class xPrinterUtils {
    /**
     * 24 × 48 = 1152, the number of image bytes PrintBitmap copies per call.
     */
    public static final int XPRINTER_BITMAP_BYTE_COUNT = (24 * 48);

    //初始化打印机定义

    public static byte[] PrinterInit() {
        byte printerInit[] = new byte[2];
        printerInit[0] = 0x1B;
        printerInit[1] = 0x40;
        return printerInit;
    }

    //换行
    public static byte[] PrinterNewLine() {
        byte newLine[] = new byte[1];
        newLine[0] = 0X0A;
        return newLine;
    }

    //打印配置命令

    //设置默认行间距

    public static byte[] SetDefaultLineSpace() {
        byte[] mDefaultlineSpace = new byte[2];
        mDefaultlineSpace[0] = 0x1b;
        mDefaultlineSpace[1] = 0x32;
        return mDefaultlineSpace;
    }

    //设置行间距

    public static byte[] SetLineSpace(int n) {
        byte mSetlineSpace[] = new byte[3];
        mSetlineSpace[0] = 0x1b;
        mSetlineSpace[1] = 0x33;
        mSetlineSpace[2] = (byte) n;
        return mSetlineSpace;
    }

    //设置加粗
    public static byte[] EnableOverStriking() {
        byte mEnableOverStriking[] = new byte[3];
        mEnableOverStriking[0] = 0x1b;
        mEnableOverStriking[1] = 0x21;
        mEnableOverStriking[2] = 0x08;
        return mEnableOverStriking;
    }

    //设置加高
    public static byte[] EnableOverHeight() {
        byte mEnableOverHeight[] = new byte[3];
        mEnableOverHeight[0] = 0x1b;
        mEnableOverHeight[1] = 0x21;
        mEnableOverHeight[2] = 0x10;
        return mEnableOverHeight;
    }

    //设置加宽
    public static byte[] EnableOverWidth() {
        byte mEnableOverWidth[] = new byte[3];

        mEnableOverWidth[0] = 0x1b;
        mEnableOverWidth[1] = 0x21;
        mEnableOverWidth[2] = 0x20;
        return mEnableOverWidth;
    }

    //设置下划线
    public static byte[] EnableUnderLine() {
        byte mEnableUnderLine[] = new byte[3];
        mEnableUnderLine[0] = 0x1b;
        mEnableUnderLine[1] = 0x21;
        // 0x80 & 0xFF is 128, and the cast back to byte keeps the same bit pattern (-128 as a
        // signed byte).
        int n = 0x80 & 0xFF;//取一个字节的数值
        mEnableUnderLine[2] = (byte) n;
        return mEnableUnderLine;
    }

    //清除所有模式设置
    public static byte[] ClearAllModel() {
        byte mClearAllModel[] = new byte[3];
        mClearAllModel[0] = 0x1b;
        mClearAllModel[1] = 0x21;
        mClearAllModel[2] = 0x00;
        return mClearAllModel;
    }

    //打印条码
    public static byte[] PrintBarcode(int Height, String str) {
        // Layout: three height bytes, three barcode-command bytes, the data, then 0x00 and 0x0a.
        // For example, "123" gives 11 bytes. The size is based on the character count and getBytes
        // uses the default charset, so only single-byte characters fit exactly.
        byte PrintBarcode[] = new byte[8 + str.length()];
        byte[] strbyte = str.getBytes();
        PrintBarcode[0] = 0x1d;
        PrintBarcode[1] = 0x68;
        PrintBarcode[2] = (byte) Height;
        PrintBarcode[3] = 0x1d;
        PrintBarcode[4] = 0x6b;
        PrintBarcode[5] = 0x06;
        for (int i = 0; i < str.length(); i++) {
            PrintBarcode[6 + i] = strbyte[i];
        }
        PrintBarcode[6 + str.length()] = 0x00;
        PrintBarcode[7 + str.length()] = 0x0a;
        return PrintBarcode;
    }

    public static byte[] PrintBitmap(byte[] data, int count) {
        //定义一个横向24点的位图点阵
        byte mPrintPic[] = new byte[5 + XPRINTER_BITMAP_BYTE_COUNT + 3];
        //横向24点命令
        mPrintPic[0] = 0x1b;
        mPrintPic[1] = 0x2a;
        mPrintPic[2] = 0x21;
        mPrintPic[3] = (byte) 0x80;
        mPrintPic[4] = 0x01;//位图点阵的最高位字节（水平方向上点阵数）
        //将点阵数据放到一起
        for (int i = 0; i < XPRINTER_BITMAP_BYTE_COUNT; i++) {
            // count is the offset of this slice in data, and data needs at least count + 1152
            // bytes. A caller can step count by 1152 to print a taller image slice by slice.
            mPrintPic[5 + i] = data[i + count];
        }
        //构造结束符，为下一次打印做准备
        mPrintPic[mPrintPic.length - 3] = 0x1b;
        // The trailer fills the last three of the 1160 bytes: 5 header bytes, 1152 image bytes,
        // then these 3.
        mPrintPic[mPrintPic.length - 2] = 0x4a;
        mPrintPic[mPrintPic.length - 1] = 0x02;
        return mPrintPic;
    }
}
