/*
 * Declares native methods, each returning an int, backed by a JNI library that the static
 * initializer loads. A load failure is printed rather than thrown, so the calls can later fail
 * with UnsatisfiedLinkError.
 */
package com.obrotra.utils;

public class PbocExternjni {
	static {
		try {
			System.loadLibrary("PbocExternjni");
		} catch (UnsatisfiedLinkError ule) {
			System.err.println("WARNING: Could not load library PbocExternjni!");
		}
	}

	public native int GetKeyAccordSn(byte[] sn,int len,byte[] file);
    public native int SetSnKey(byte[] sn,int snlen,byte[] file,int filelen);
    public native int ResetSecureInfo();
    public native int DetectKeyFileExist(byte[] path,int pathlen,byte[] snstr,int snstrlen);
    public native int GetKeyICID(byte[] icid);
    public native int GetKeyVersion(byte[] icid);
    public native int DetectUsbDir(byte[] usbdir);
    public native int DetectUsbFileDir(byte[] usbdir,int usbdirlen,byte[] filedir,int filedirlen,byte[] snstr);
}
