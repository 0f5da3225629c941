/*
 * Binds instance native methods, each returning an int and most taking a byte array with a
 * separate length, to a JNI library that the static block loads once when the class is
 * initialized. Because both the methods and the result constants are instance members, callers
 * must create an object before using either.
 */
package com.obrotra.utils;

public class ExtendFunction {
	/**
	 * Result codes 0 to 4 held as instance constants; the shown code never compares a native
	 * return value against them.
	 */
	public final int HMC_Sucess = 0;
	public final int HMC_MagcardError = 1;	
	public final int HMC_ReadDataTimeOut = 2;
	public final int HMC_GetIdError = 3;
	public final int HMC_SysError = 4;
	static {
		try {
			System.loadLibrary("ExtendFunctionJni-1.1");
		} catch (UnsatisfiedLinkError ule) {
			// Catching the error lets the class still load, but the native methods then fail with
			// UnsatisfiedLinkError when called.
			System.err.println("WARNING: Could not load library ExtendFunctionJni!");
		}
	}

	public native int native_ExtendFunctionInit();
	public native int native_BlueXprinter24BmpPack(byte[] data, int len,byte[] out);
	public native int native_BlueXprinterTwoDemPack(byte[] data, int len,byte[] out);
	
	public native int native_printerInit();
	public native int native_printerChar(byte[] buf, int len);
	public native int native_setLineSpaceDefault();
	public native int native_setLineSpace(int Spaceheight);
	public native int native_setSectionSpace(int high);
	public native int native_stepPass(int numsetp);
	public native int native_setCharDoubleWidth();
	public native int native_setCharDoubleHeight();
	public native int native_setCharFormatNormal();
	public native int native_printerBitmap(int n_mode, byte[] buf, int len);
	public native int native_printerNewLine();
	public native int native_printerTwoDemChar(byte[] data, int len);
	public native int native_printerOneDemChar(byte[] data, int len);
	public native int native_PrinterBMPRudeData(byte[] data ,int BMPdatalen);
	public native int native_PrinterSetLineAlign(int mode);
	public native int native_PrinterSetOverstriking(int mode);
	public native int native_PrinterSetUnderline(int mode);
	public native int native_printerCmdTransmit(byte[] CmdString,int cmdlen);
}
