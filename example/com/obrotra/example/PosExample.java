package com.obrotra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.obrotra.common.DBOperationUtils;
import com.obrotra.common.POSFunctionUtils;
import com.obrotra.common.PrintUtils;
import com.obrotra.common.R;
import com.obrotra.stubs.ManagementServer;
import com.obrotra.stubs.ShadowExtendFunction;
import com.obrotra.stubs.ShadowSmartCardJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The host app's part, on Robolectric and the stand-ins: an Activity calls the library and prints
 * what comes back. Run it with: mvn -q test -Dtest=PosExample
 */
@RunWith(RobolectricTestRunner.class)
public class PosExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The operator logged in on the terminal, and a card in the stand-in's slot.
        Settings.System.putString(activity.getContentResolver(), "persist.sys.zng.operatorid", "12");
        ShadowSmartCardJni.insertIcCard("6222021234567890", "6222021234567890D2512", 50000);
        // Log uploads go to the management server stand-in through the JVM's proxy settings.
        ManagementServer server = new ManagementServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.start()));
        try {
            POSFunctionUtils pos = new POSFunctionUtils(activity);
            show("activate", pos.posActivateFunction("DEV-01", "ACT-01"));
            ManagementServer.Request upload = server.next(10, TimeUnit.SECONDS);
            System.out.println("log uploaded: " + (upload == null ? "nothing" : upload.fields + " " + upload.fileName));
            show("sign in", pos.posSignIn());

            pos.setServerIp("127.0.0.1");
            pos.setServerPort(8583);
            System.out.println("server: " + pos.GetServerIp() + ":" + pos.GetServerPort());

            byte[] pin = new byte[8];
            System.out.println("sale of 1.00: " + pos.Consume(1, pin, 0, "", "", "100"));
            String voucher = pos.getVoucherNum();
            System.out.println("voucher: " + voucher);
            System.out.println("balance: " + pos.checkBalance(1, pin, 0, "", ""));

            DBOperationUtils records = new DBOperationUtils(activity);
            System.out.println("record stored: " + records.insertReturnRet(
                    "all_AuditNumber:" + voucher + ";all_TradeMoney:100;card_PrimaryId:6222021234567890;"));
            System.out.println("record found: " + records.useVoucherNumberSelectDeal(voucher.getBytes(), voucher.length()));

            PrintUtils printer = new PrintUtils(activity);
            printer.startPrint();
            printer.printCenterText("签购单");
            printer.printText("凭证号: " + voucher);
            printer.printText("金额: 1.00");
            printer.printOneDCodeBMP(voucher);
            printer.stopPrint();
            System.out.println("paper:\n" + ShadowExtendFunction.paper());
        } finally {
            server.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Prints a call's result and the text of the dialog it ends in. */
    private static void show(String what, int result) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_error_msg);
        System.out.println(what + ": " + result + (text == null ? "" : " (" + text.getText() + ")"));
    }
}
