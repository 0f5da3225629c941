/*
 * Checks PbocExternUtils' two file lookups against real files in a JUnit temporary folder, using a
 * PbocExternUtils built on a Robolectric activity. detectKeyFileExist answers 0 when the named
 * file sits in the given directory and ShadowPbocExternjni.NOT_FOUND when it does not.
 * detectUsbFileDir answers the full path of the named file below the given root, or an empty
 * string when nothing matches.
 */
package com.obrotra.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obrotra.stubs.ShadowPbocExternjni;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The key file and a file on the USB stick. */
@RunWith(RobolectricTestRunner.class)
public class PbocExternUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PbocExternUtils pboc;

    @Before
    public void setUp() {
        pboc = new PbocExternUtils(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void findsTheKeyFileAndTheFileUnderTheUsbRoot() throws Exception {
        File keys = folder.newFolder("keys");
        new File(keys, "K0001.key").createNewFile();
        File usb = folder.newFolder("usb");
        // The wanted file lies two folders below the USB root (usb/sda1/update/app.bin), so the
        // search must descend into subdirectories, not only list the root.
        File onStick = new File(folder.newFolder("usb", "sda1", "update"), "app.bin");
        onStick.createNewFile();
        // A plain file directly under the root must be passed over rather than taken for a match
        // or a folder.
        new File(usb, "readme.txt").createNewFile();

        assertEquals(0, pboc.detectKeyFileExist(keys.getPath(), "K0001.key"));
        assertEquals(onStick.getPath(), pboc.detectUsbFileDir(usb.getPath(), "app.bin"));
    }

    @Test
    public void missingFilesGiveTheFailureAnswer() throws Exception {
        File keys = folder.newFolder("keys");
        File usb = folder.newFolder("usb");
        // A file of another name in the key folder does not satisfy the lookup, and app.bin lying
        // outside the USB root is not found there either.
        new File(keys, "app.bin").createNewFile();

        assertEquals(ShadowPbocExternjni.NOT_FOUND, pboc.detectKeyFileExist(keys.getPath(), "K0001.key"));
        assertEquals("", pboc.detectUsbFileDir(usb.getPath(), "app.bin"));
        // A root that was never created gives the same empty answer as an empty one.
        assertEquals("", pboc.detectUsbFileDir(new File(folder.getRoot(), "none").getPath(), "app.bin"));
    }
}
