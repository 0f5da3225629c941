/*
 * A plain stand-in for the terminal's native PbocExternjni library, not the real thing: it looks
 * for the key file and for a file under a USB root on this machine's real file system.
 */
package com.obrotra.stubs;

import com.obrotra.utils.PbocExternjni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;

@Implements(value = PbocExternjni.class, isInAndroidSdk = false)
public class ShadowPbocExternjni {
    /** The answer when the file is not there. */
    public static final int NOT_FOUND = -1;

    /** 0 when the file named snstr is in the folder path, else NOT_FOUND. */
    @Implementation
    protected int DetectKeyFileExist(byte[] path, int pathlen, byte[] snstr, int snstrlen) {
        File file = new File(text(path, pathlen), text(snstr, snstrlen));
        return file.isFile() ? 0 : NOT_FOUND;
    }

    /**
     * Looks for the file named filedir anywhere under the folder usbdir; writes its path into
     * snstr as UTF-8 and answers the path's length in bytes, or NOT_FOUND.
     */
    @Implementation
    protected int DetectUsbFileDir(byte[] usbdir, int usbdirlen, byte[] filedir, int filedirlen, byte[] snstr) {
        File found = find(new File(text(usbdir, usbdirlen)), text(filedir, filedirlen));
        if (found == null) {
            return NOT_FOUND;
        }
        byte[] path = found.getPath().getBytes(StandardCharsets.UTF_8);
        System.arraycopy(path, 0, snstr, 0, path.length);
        return path.length;
    }

    private static File find(File dir, String name) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return null;
        }
        for (File entry : entries) {
            if (entry.isFile() && entry.getName().equals(name)) {
                return entry;
            }
        }
        for (File entry : entries) {
            File found = entry.isDirectory() ? find(entry, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(byte[] bytes, int len) {
        return new String(bytes, 0, len, StandardCharsets.UTF_8);
    }
}
