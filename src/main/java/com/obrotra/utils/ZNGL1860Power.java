/*
 * Declares six native methods that return int status, bound to the library the static block loads;
 * if loading fails, only a warning is printed.
 */
package com.obrotra.utils;

public class ZNGL1860Power {
	static {
		try {
			System.loadLibrary("ZNGPower-2.0");
		} catch (UnsatisfiedLinkError ule) {
			System.err.println("WARNING: Could not load library ZNGPower-2.0!");
		}
	}

	public native int SmartcardPowerOn();	
	public native int SmartcardPowerOff();
	public native int SmartcardGetPower();
	public native int PrinterPowerOn();	
	public native int PrinterPowerOff();
	public native int PrinterGetPower();
}
