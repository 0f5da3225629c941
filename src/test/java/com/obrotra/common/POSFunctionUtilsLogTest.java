package com.obrotra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obrotra.stubs.ManagementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Job 14: the terminal's log file is uploaded to the management server. */
@RunWith(RobolectricTestRunner.class)
public class POSFunctionUtilsLogTest {

    @Test
    public void upgradeLogDataPostsTheLogFileWithTypeAndTradeStatus() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File log = new File(activity.getFilesDir(), "pos.log");
        FileOutputStream out = new FileOutputStream(log);
        out.write("2024-01-02 消费 100\n".getBytes(StandardCharsets.UTF_8));
        out.close();

        ManagementServer server = new ManagementServer();
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start()));
        try {
            new POSFunctionUtils(activity).upgradeLogData(7, log.getPath());
            shadowOf(Looper.getMainLooper()).idle();
            ManagementServer.Request request = server.next(20, TimeUnit.SECONDS);

            assertNotNull(request);
            assertEquals("/index.php", request.path);
            assertEquals("2", request.fields.get("type"));
            assertEquals("7", request.fields.get("tradeStatus"));
            assertEquals("pos.log", request.fileName);
            assertEquals("2024-01-02 消费 100\n", request.fileContent);
        } finally {
            server.stop();
            restore("http.proxyHost", host);
            restore("http.proxyPort", port);
        }
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
