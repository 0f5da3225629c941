/*
 * Drives a built-in thermal printer through native calls on an ExtendFunction instance, turning
 * strings, bitmaps and barcode content into text, image and code output. Text is encoded as UTF-8
 * before it crosses to native code, and most style setters return the native result code
 * unchanged. detectionPrinter posts its result to mHandler, which calls printStatus to store the
 * code in the shared static printStatus and show a localized toast. printerStatus maps the same
 * codes to a string without showing anything. checkPrinter is the one path that switches printer
 * power on and off around the check.
 */
package com.obrotra.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.obrotra.common.init.InitExtendFunction;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.MyDialogUtil;
import com.obrotra.common.utils.PrintBitmapUtils;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.utils.ExtendFunction;

import java.io.UnsupportedEncodingException;

public class PrintUtils {
    private final int SELECT_PRINTER_RES = 113; //打印机检测
    private final int PRINT_TEXT_RES = 114; //打印字符
    private final int PRINT_NEW_LINE_RES = 115; // 打印换行
    /**
     * Public constant that no method in this class reads.
     */
    public static int INPUT_ERROR = 7; //判断输入错误返回值
    private ExtendFunction mExtendFunction;
    private Context mContext;
    /**
     * Static, so every instance shares it. It starts at -5 and changes only when mHandler
     * processes a SELECT_PRINTER_RES message, which happens after detectionPrinter has already
     * returned.
     */
    public static int printStatus = -5;
    private PrintPowerOnAndOffUtils mPrintPowerOnAndOffUtils;
    /**
     * Set once in the constructor from the device language. It picks the Chinese or English text
     * of every hint and status string.
     */
    boolean isChineseContacts = false;
    String hintText = "";
    private MyDialogUtil myDialogUtil;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * object, so the toasts run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SELECT_PRINTER_RES:
                    // Both branches end up calling printStatus with arg1, because arg1 is 0 in the
                    // first branch.
                    if (msg.arg1 == 0) {
                        printStatus(0);
                    }else {
                        printStatus(msg.arg1);
                    }
                    break;
                case PRINT_TEXT_RES:
                    if (msg.arg1 == 0) {
                    } else if (msg.arg1 == 1) {
                        hintText = isChineseContacts ? "打印机连接失败" : "Printer connect failed";
                        myDialogUtil.getToastDialog(hintText, myDialogUtil.SHORT_TIME);
                    } else {

                    }
                    break;
                case PRINT_NEW_LINE_RES:
                    if (msg.arg1 == 0) {

                    } else if (msg.arg1 == 1) {
                        hintText = isChineseContacts ? "打印机连接失败" : "Printer connect failed";
                        myDialogUtil.getToastDialog(hintText, myDialogUtil.SHORT_TIME);
                    } else {

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the code in the shared static field first, then shows the toast for it. Codes 0, -2
     * and any unlisted value show no toast, and -2 is only logged.
     */
    private void printStatus(int ret) {
        printStatus = ret;
        switch (printStatus) {
            case 0:
                break;
            case -1:
                hintText = isChineseContacts ? "底层库没有进行初始化" : "The underlying libraries do not initialize";
                myDialogUtil.getToastDialog(hintText, myDialogUtil.LONG_TIME);
                break;
            case -2:
                Logger.d("lss", "串口通信失败");
                break;
            case 1:
            // Codes 1 and 5 share one branch. The toast depends on the battery values read from
            // settings. For example, level 8 while not charging gives the low-power text, while
            // level 8 while charging gives the fault text. If the settings are missing, the
            // defaults (level 100, status unknown) lead to the fault text.
            case 5:
                int batteryLevel = Utils.getIntValuesIntoSettings(mContext, "battery_level", 100); // 获取电池电量
                int batteryStatus = Utils.getIntValuesIntoSettings(mContext, "battery_status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                if (batteryStatus != BatteryManager.BATTERY_STATUS_CHARGING && batteryLevel < 10) {
                    hintText = isChineseContacts ? "电量过低,打印机不可用" : "Low power,printer is unavailable";
                    myDialogUtil.getToastDialog(hintText, myDialogUtil.SHORT_TIME);
                }else {
                    hintText = isChineseContacts ? "打印机有故障" : "Printer fault";
                    myDialogUtil.getToastDialog(hintText, myDialogUtil.SHORT_TIME);
                }
                break;
            case 2:
                hintText = isChineseContacts ? "打印机缺纸" : "Printer out of paper";
                myDialogUtil.getToastDialog(hintText, myDialogUtil.SHORT_TIME);
                break;
            case 3:
                hintText = isChineseContacts ? "打印机过热" : "Printer overheating";
                myDialogUtil.getToastDialog(hintText, myDialogUtil.SHORT_TIME);
                break;
            case 4:
                Logger.d("lss","打印机未就绪");
                hintText = isChineseContacts ? "请稍后重试!" : "Please try again later";
                myDialogUtil.getToastDialog(hintText, myDialogUtil.SHORT_TIME);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same mapping as printStatus but only returns text. It differs in two ways: 0 gives
     * an empty string, and an unlisted code such as -5 gives the fault text instead of nothing.
     */
    public String printerStatus(int ret) {
        String statusText = "";
        switch (ret) {
            case 0:
                break;
            case -1:
                statusText = isChineseContacts ? "底层库没有进行初始化" : "The underlying libraries do not initialize";
                break;
            case -2:
                statusText = isChineseContacts ? "串口通信失败" : "UART communicate Fail";
                break;
            case 1:
            case 5:
                int batteryLevel = Utils.getIntValuesIntoSettings(mContext, "battery_level", 100); // 获取电池电量
                int batteryStatus = Utils.getIntValuesIntoSettings(mContext, "battery_status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                if (batteryStatus != BatteryManager.BATTERY_STATUS_CHARGING && batteryLevel < 10) {
                    statusText = isChineseContacts ? "电量过低,打印机不可用" : "Low power,printer is unavailable";
                }else {
                    statusText = isChineseContacts ? "打印机有故障" : "Printer fault";
                }
                break;
            case 2:
                statusText = isChineseContacts ? "打印机缺纸" : "Printer out of paper";
                break;
            case 3:
                statusText = isChineseContacts ? "打印机过热" : "Printer overheating";
                break;
            case 4:
                statusText = isChineseContacts ? "请稍后重试!" : "Please try again later";
                break;
            default:
                statusText = isChineseContacts ? "打印机有故障" : "Printer fault";
                break;
        }
        return statusText;
    }

    /**
     * Reads the language once here. A language change after construction does not alter the
     * messages.
     */
    public PrintUtils(Context context) {
        this.mContext = context;
        this.mExtendFunction = InitExtendFunction.getInstance();
        this.myDialogUtil = new MyDialogUtil(mContext);
        this.mPrintPowerOnAndOffUtils = new PrintPowerOnAndOffUtils(mContext);
        this.isChineseContacts = Utils.isChineseLanguage(mContext);

    }

    /**
     * Powers the printer on only if it is off, then waits 300 ms before the native init. After the
     * check it always powers off, even when the printer was already on beforehand. The native init
     * code is returned as-is, and no toast is shown.
     */
    public int checkPrinter() {
        boolean isPower = mPrintPowerOnAndOffUtils.checkPowerStatus(); // 判断打印机是否为上电
        if (!isPower) { //打印机未上电
            // 打印机上电
            mPrintPowerOnAndOffUtils.powerOn();
            // Gives the printer time to come up before native_printerInit runs.
            SystemClock.sleep(300);
        }
        int ret = -5;
        ret = mExtendFunction.native_printerInit();
        Logger.d("lss", " detectionPrinter = " + ret);
        // Waits 100 ms after the init before the power-off call.
        SystemClock.sleep(100);
        // 判断完，进行打印机下电
        mPrintPowerOnAndOffUtils.powerOff();
        return ret;
    }

    //检测打印机状态
    public int detectionPrinter() {
        int ret = -5;
        Message msg = new Message();
        ret = mExtendFunction.native_printerInit();
        Logger.d("lss", " detectionPrinter = " + ret);
        if (ret == 0) {
            msg.what = SELECT_PRINTER_RES;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        } else {
            msg.what = SELECT_PRINTER_RES;
            msg.arg1 = ret;
            mHandler.sendMessage(msg);
        }
        return ret;
    }


    /**
     * Sets the line spacing to 3 dot rows before a job.
     */
    public void startPrint() {
        setLineSpace(3);
    }

    /**
     * Prints a centered dashed divider and then restores left alignment, so text that follows is
     * not centered. Finally it feeds 3 steps. The leading newline in the string adds a line break
     * before the dashes.
     */
    public void stopPrint() {
        printerSetLineAlign(1);
        printText("\n-------------------------------");
        printerSetLineAlign(0);
        printStepPass(3);
    }

    /**
     * The native result goes only to the log. The value returned is the length argument itself.
     */
    public int printStepPass(int length) {
        int ret = mExtendFunction.native_stepPass(length);
        Logger.d("lss", " printStepPass = " + ret);
        return length;
    }

    /**
     * Sends the bytes without a newline, so later text continues on the same line. If printerInfo
     * is null, the NullPointerException is caught and 0 is returned.
     */
    public int printTextNotNewLine(String printerInfo) {
        int ret = 0;
        try {
            byte[] info = printerInfo.getBytes("UTF-8");
            ret = mExtendFunction.native_printerChar(info, info.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The returned code is the result of the newline call, which overwrites the result of the
     * character call.
     */
    public int printText(String printerInfo) {
        int ret = 0;
        try {
            byte[] info = printerInfo.getBytes("UTF-8");
            ret = mExtendFunction.native_printerChar(info, info.length);
            ret = mExtendFunction.native_printerNewLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Switches on double height and bold, prints, and then switches both off, so text printed
     * later starts with normal format and bold off. The returned code is the one from the final
     * newline.
     */
    public int printBoldAndBigText(String printerInfo) {
        int ret = 0;
        try {
            byte[] info = printerInfo.getBytes("UTF-8");
            ret = mExtendFunction.native_setCharDoubleHeight(); //设置倍高
            ret = mExtendFunction.native_PrinterSetOverstriking(1); // 设置加粗
            ret = mExtendFunction.native_printerChar(info, info.length);
            ret = mExtendFunction.native_PrinterSetOverstriking(0); // 取消加粗
            ret = mExtendFunction.native_setCharFormatNormal(); // 取消倍高
            ret = mExtendFunction.native_printerNewLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Centers the line and then sets left alignment again. The returned code comes from the
     * alignment reset, not from the print.
     */
    public int printCenterText(String printerInfo) {
        int ret = 0;
        try {
            byte[] info = printerInfo.getBytes("UTF-8");
            ret = mExtendFunction.native_PrinterSetLineAlign(1); // 对齐方式
            ret = mExtendFunction.native_printerChar(info, info.length);
            ret = mExtendFunction.native_printerNewLine();
            ret = mExtendFunction.native_PrinterSetLineAlign(0); // 恢复成左对齐
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void printNewLine() {
        int ret = mExtendFunction.native_printerNewLine();
        Logger.d("lss", " printNewLine = " + ret);
    }

    /**
     * The byte count does not come from signByte.length. It is read from the shared preference
     * "len", with a default of 0.
     */
    public void printerBMPRudeData(byte[] signByte) {
        int len = SharePreUtil.getInteger(mContext, "len", 0);
        Logger.d("lss", " len = " + len);
        int ret = mExtendFunction.native_PrinterBMPRudeData(signByte, len);
        Logger.d("lss", " printerBMPRudeData = " + ret);
    }

    /**
     * Converts the bitmap with PrintBitmapUtils.dealBitmap and sends the full converted array.
     */
    public void printerBMPRudeData(Bitmap mBitmap) {
        byte[] bmpData = PrintBitmapUtils.dealBitmap(mBitmap);
        int ret = mExtendFunction.native_PrinterBMPRudeData(bmpData, bmpData.length);
        Logger.d("lss", " printerBMPRudeData = " + ret);
    }

    /**
     * Sends exactly len bytes of signByte, with the count chosen by the caller.
     */
    public void printerBMPRudeData(byte[] signByte, int len) {
        int ret = mExtendFunction.native_PrinterBMPRudeData(signByte, len);
        Logger.d("lss", " printerBMPRudeData = " + ret);
    }

    // 二维码打印
    public void printTwoDemChar(String printerInfo) {
        // Only UnsupportedEncodingException is caught here, so a null printerInfo raises a
        // NullPointerException to the caller. UTF-8 is a charset every Java platform must support.
        try {
            byte[] info = printerInfo.getBytes("UTF-8");
            int ret = mExtendFunction.native_printerTwoDemChar(info, info.length);
            Logger.d("lss", " printTwoDemChar = " + ret);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 一维码打印（条形码）
    public void printOneDemChar(String printerInfo) {
        // The content goes to the native one-dimensional code routine as UTF-8 bytes. The result
        // is logged and not returned.
        try {
            byte[] info = printerInfo.getBytes("UTF-8");
            int ret = mExtendFunction.native_printerOneDemChar(info, info.length);
            Logger.d("lss", " printOneDemChar = " + ret);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public int setLineSpaceDefault() {
        return mExtendFunction.native_setLineSpaceDefault();
    }

    /**
     * dotRow is passed straight to native code and is not checked.
     */
    public int setLineSpace(int dotRow) {
        return mExtendFunction.native_setLineSpace(dotRow);
    }

    public int setSectionSpace(int dotRow) {
        return mExtendFunction.native_setSectionSpace(dotRow);
    }

    public int setCharDoubleWidth() {
        return mExtendFunction.native_setCharDoubleWidth();
    }

    public int setCharDoubleHeight() {
        return mExtendFunction.native_setCharDoubleHeight();
    }

    public int setCharFormatNormal() {
        return mExtendFunction.native_setCharFormatNormal();
    }

    public int printerSetLineAlign(int type) {
        return mExtendFunction.native_PrinterSetLineAlign(type);
    }

    public int printerSetOverstriking(int type) {
        return mExtendFunction.native_PrinterSetOverstriking(type);
    }

    //设置下划线
    public int printerSetUnderline(int type) {
        return mExtendFunction.native_PrinterSetUnderline(type);
    }

    //设置下划线
    public int printerSetUnderline(byte[] cmd) {
        return mExtendFunction.native_printerCmdTransmit(cmd, cmd.length);
    }

    /**
     * Builds a 500 by 120 barcode bitmap (with 15 and 15 as the two float arguments), converts it
     * to black and white, and prints its converted data. If either step returns null, nothing is
     * printed and nothing is logged.
     */
    public void printOneDCodeBMP(String oneCodeContent) {
         Bitmap oneCode = PrintBitmapUtils.CreateOneDCode(oneCodeContent, 500, 120, 15, 15);
         if (oneCode != null) {
             oneCode = PrintBitmapUtils.convertToBlackWhite_2(oneCode);
             if (oneCode != null) {
                 byte[] bmpData = PrintBitmapUtils.dealBitmap(oneCode);
                 int ret = mExtendFunction.native_PrinterBMPRudeData(bmpData, bmpData.length);
                 Logger.d("lss", " printerBMPRudeData = " + ret);
             }
         }
    }

    /**
     * Same flow as the fixed-size version, with the size and the two float arguments passed
     * through from the caller unchanged.
     */
    public void printOneDCodeBMP(String oneCodeContent,int width,int height,float pointx,float pointy) {
        Bitmap oneCode = PrintBitmapUtils.CreateOneDCode(oneCodeContent, width, height, pointx, pointy);
        if (oneCode != null) {
            oneCode = PrintBitmapUtils.convertToBlackWhite_2(oneCode);
            if (oneCode != null) {
                byte[] bmpData = PrintBitmapUtils.dealBitmap(oneCode);
                int ret = mExtendFunction.native_PrinterBMPRudeData(bmpData, bmpData.length);
                Logger.d("lss", " printerBMPRudeData = " + ret);
            }
        }
    }
}
