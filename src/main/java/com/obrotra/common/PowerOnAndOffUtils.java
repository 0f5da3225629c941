/*
 * Controls a smart-card reader: it powers the card module on and off through ZNGL1860Power, sets
 * up the SmartCardJni instance, and runs a polling thread that turns card status codes into
 * prompts and card-read steps. Work passes through one Handler. The power-on messages start
 * threads that confirm power, set up the JNI and start detection. A contact-card insertion then
 * posts CHECK_CARD_STATUS_CHANGE, then PREPARE_CARD, then GET_CARD_INFO_CMD, and each of these
 * runs its native call on a new thread. Public static flags and the IFGETCARD and key_is_power_on
 * preferences carry state between threads, and powerOff ends detection by clearing if_loops.
 */
package com.obrotra.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.obrotra.common.init.InitSmartCard;
import com.obrotra.common.utils.ChannelUnionpayUtils;
import com.obrotra.common.utils.Logger;
import com.obrotra.common.utils.MyDialogUtil;
import com.obrotra.common.utils.SharePreUtil;
import com.obrotra.common.utils.Utils;
import com.obrotra.utils.SmartCardJni;
import com.obrotra.utils.ZNGL1860Power;

import java.io.UnsupportedEncodingException;

public class PowerOnAndOffUtils {

    private static final String TAG = "qdplatform";
    public Context mcontext;
    /**
     * Set to 1 once a power-on path has set up the JNI, and to 0 by powerOff; getPowerStatus
     * overwrites it with the value the hardware reports.
     */
    private static int powerFlag = 0;
    /**
     * Progress of the contact-card read: STATUS_UN_PREPARE (0), STATUS_PREPARE_GET_INFO_DOING
     * (0x100) while GetSmartCardInfo runs, and STATUS_PREPARE_GET_INFO_FINISH (0x101) once it
     * returns 0.
     */
    public static int mSmartCardStatus = 0;
    public static final int STATUS_UN_PREPARE = 0;

    /**
     * Set by a power-on path or lazily by CheckCardStatus; posStatus and both read steps call it
     * directly, so one of those must run first.
     */
    SmartCardJni mSmartCardJni;

    /**
     * Values of Message.what that the handler below switches on; 101 and 102 each start a power-on
     * thread, and only the 102 thread goes on to start card detection.
     */
    public static final int POWER_ON_INDEPENDENT_IKEY = 101;
    public static final int POWER_ON_IKEY = 102;
    public static final int TOAST_SHOW_MSG = 104;
    public static final int CHECK_CARD_STATUS_CHANGE = 106;
    public static final int PREPARE_CARD = 107;
    public static final int GET_CARD_INFO_CMD = 103;

    public static final int DEMOTION_CONSUME = 300;
    // 磁条卡解析失败
    public static final int MAGCARD_ANALYSIS_ERROR = 301;
    public static final int QUICK_CARD_CHECK_ERROR = 302;

    public static final int QP_CONSUME = 402;


    public static final int GET_POS_STATUS_RES = 108;

    public static final int CARD_OUT = 200;
    public static final int CARD_IN = 201;
    //插入桩                             1
    private final int CARD_INSERT           = 1;
    //拔出桩                              2
    private final int CARD_ABSENT           = 2;
    //拔出非接桩                           3
    private final int NON_CONTACT_ABSENT   = 3;

    /**
     * Values for mSmartCardStatus; the handler moves them from DOING to FINISH, or back to
     * STATUS_UN_PREPARE on failure.
     */
    public static final int STATUS_PREPARE_GET_INFO_DOING = 0x100;
    public static final int STATUS_PREPARE_GET_INFO_FINISH = 0x101;

    /**
     * Output buffers that UploadSmartCardInfo fills; infolen[0] holds the card-number length and
     * infolen[1] the track-data length, both read as offsets into these arrays.
     */
    private byte[] cardid = new byte[1024];
    private byte[] trackinfo = new byte[1024];
    private byte[] infolen = new byte[3];

    public static int i = 0;

    /**
     * Keeps the detection loop running; CheckCardStatus sets it true when it starts, and powerOff
     * sets it false to end the loop at its next check.
     */
    public static boolean if_loops = true;

    /**
     * Which kind of card the detection loop currently holds; while ifGetAtr or isCheckIcCard is
     * set, the loop looks for removal events instead of new cards.
     */
    public static boolean ifGetAtr = false;
    public static boolean ifMagcard = false;
    public static boolean ifGetNonContactCard = false;
    public static boolean isCheckIcCard = false;
    /**
     * Switches for each card kind: when one is false, the loop ignores that kind's status code but
     * still records it in oldType.
     */
    public static boolean isCheckIC = true;
    public static boolean isCheckMagCard = true;
    public static boolean isCheckNonContactCard = true;

    private MyDialogUtil myDialogUtil;

    ZNGL1860Power mZNGL1860Power;

    private POSFunctionUtils mPOSFunctionUtils;


    private String buildPro;
    private boolean isChineseContacts = false;

    /**
     * Resets the is_consume_deal setting to 0, so the forced quick-pass branches in detection stay
     * off until another writer sets it to 1.
     */
    public PowerOnAndOffUtils(Context context) {
        mcontext = context;
        mZNGL1860Power = new ZNGL1860Power();
        myDialogUtil = new MyDialogUtil(mcontext);
        mPOSFunctionUtils = new POSFunctionUtils(mcontext);
        isChineseContacts = Utils.isChineseLanguage(mcontext);
        Utils.putIntValuesIntoSettings(mcontext, "is_consume_deal", 0);
    }

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that builds this
     * object, and handleMessage runs there; the slow native calls are moved onto new threads.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String title;
            String content;
            String content_chinese;
            String content_english;
            String titleStr;
            boolean is_open_force_qp;

            switch (msg.what) {
                case QP_CONSUME:
                    title = isChineseContacts ? "提示" : "Reminder";
                    content = isChineseContacts ? "请挥卡，使用云闪付" : "Please swing card, using quick pass";
                    myDialogUtil.getOperationErrorDialog(title, content);
                    break;
                // Confirms power through GetPower and sets up the JNI, but unlike POWER_ON_IKEY it
                // does not start card detection.
                case POWER_ON_INDEPENDENT_IKEY:
                    new Thread() {
                        public void run() {
                            boolean is_loops = true;
                            while (is_loops) {
                                String result = GetPower();
                                if (result != null) {
                                    is_loops = false;
                                    if (result.equals("上电成功")) {
                                        SharePreUtil.putBoolean(mcontext, "key_is_power_on", true);
                                        mSmartCardJni = InitSmartCard.getInstance();
                                        InitSmartCard.smartCardJniInit();
                                        SystemClock.sleep(800);
                                        powerFlag = 1;
                                    }
                                }
                            }
                        }
                    }.start();
                    break;
                // GetPower returns one of two non-null strings; only the success string leads to
                // JNI setup, powerFlag = 1 and the start of the detection thread.
                case POWER_ON_IKEY:
                    new Thread() {
                        public void run() {
                            String result = GetPower();
                            if (result.equals("上电成功")) {
                                SharePreUtil.putBoolean(mcontext, "isOnKeySuccess", true);
                                Logger.d("lss", " 上电成功");
                                mSmartCardJni = InitSmartCard.getInstance();
                                InitSmartCard.smartCardJniInit();
                                SystemClock.sleep(800);
                                powerFlag = 1;
                                CheckCardStatus();
                            }
                        }
                    }.start();
                    break;
                // Second read step, posted only after PREPARE_CARD succeeded; if the upload
                // reports FAILED_UPLOAD_DATA_NULL, the status drops back to STATUS_UN_PREPARE so a
                // later insertion can prepare again.
                case GET_CARD_INFO_CMD:
                    new Thread(){

                        @Override
                        public void run() {

                            int ret = prepareAndGetCardInfoData();
                            if (ret == mSmartCardJni.FAILED_UPLOAD_DATA_NULL) {
                                mSmartCardStatus = STATUS_UN_PREPARE;
                            }
                        }

                    }.start();

                    break;
                // arg1 carries one of CARD_INSERT, CARD_ABSENT or NON_CONTACT_ABSENT, as posted by
                // the detection thread.
                case CHECK_CARD_STATUS_CHANGE:
                    Message mymsg = new Message();
                    if (msg.arg1 == CARD_INSERT) {
                        ifGetNonContactCard = false;
                        ifGetAtr = true;
                        ifMagcard = false;
                        mymsg.what = CARD_IN;
                        // 设置卡片插入状态
                        SharePreUtil.putBoolean(mcontext, "IFGETCARD", ifGetAtr);
                        // Starts the two-step contact read: PREPARE_CARD, then GET_CARD_INFO_CMD
                        // if that step succeeds.
                        handler.sendEmptyMessage(PREPARE_CARD);
                    } else if (msg.arg1 == CARD_ABSENT) {
                        myDialogUtil.disErrorOperationDialog();
                        ifGetNonContactCard = false;
                        // On removal, tells other components through a broadcast whose extra names
                        // the card-pulled-out receiver, after closing any open error dialog.
                        Intent intent = new Intent();
                        intent.setAction("com.obrotra.common.receiver.SendBroadCast");
                        intent.putExtra("common_operation_key", "com.obrotra.broadcast.receiver.CardPullOutBroadCast");
                        mcontext.sendBroadcast(intent);

                        mymsg.what = CARD_OUT;
                        ifGetAtr = false;
                        ifMagcard = false;
                        // 设置卡片插入状态
                        SharePreUtil.putBoolean(mcontext, "IFGETCARD", ifGetAtr);
                        Logger.d("卡移除", ifGetAtr + "");
                        mSmartCardStatus = STATUS_UN_PREPARE;
                    } else if (msg.arg1 == NON_CONTACT_ABSENT) {
                        ifGetNonContactCard = true;
                        mymsg.what = CARD_OUT;
                        ifMagcard = false;
                        ifGetAtr = false;
                        SharePreUtil.putBoolean(mcontext, "IFGETCARD", ifGetAtr);
                        mSmartCardStatus = STATUS_UN_PREPARE;
                    }
                    break;
                // Sets DOING before the thread starts, so the status is visible at once; the
                // thread then moves it to FINISH or back to STATUS_UN_PREPARE.
                case PREPARE_CARD:

                    mSmartCardStatus = STATUS_PREPARE_GET_INFO_DOING;
                    new Thread() {
                        public void run() {
                            int ret = getCardInfoFunctionPrepare();
                            if (ret == 0) {
                                mSmartCardStatus = STATUS_PREPARE_GET_INFO_FINISH;
                                Message msg = new Message();
                                msg.what = GET_CARD_INFO_CMD;
                                handler.sendMessage(msg);
                            } else {
                                mSmartCardStatus = STATUS_UN_PREPARE;
                            }
                        }
                    }.start();

                    break;
                // arg1 0 means obj holds the status buffer, and its first byte 0, 1 or 2 selects
                // the log line; any other first byte logs nothing. A nonzero arg1 is the native
                // error, logged in hex.
                case GET_POS_STATUS_RES:
                    if (msg.arg1 == 0) {
                        byte[] status = (byte[]) msg.obj;
                        if (status[0] == 0) {
                            Logger.d("lss", " 未注册");
                        } else if (status[0] == 1) {
                            Logger.d("lss", " 已注册");
                        } else if (status[0] == 2) {
                            Logger.d("lss", " 已签到");
                        }
                    } else {
                        Logger.d("lss", "查询POS状态失败" + " msg.arg1 = " + Integer.toHexString(msg.arg1));
                    }

                    break;

                // Picks between two prompts: the quick-pass prompt when the hardware supports QP
                // and its priority flag is 1, otherwise the generic swing-or-insert prompt.
                case DEMOTION_CONSUME:

                    is_open_force_qp = false;
                    // buildPro is assigned only when a detection thread starts. Before that it is
                    // null.
                    if (ChannelUnionpayUtils.isSupportQPCard(buildPro)) {
                        is_open_force_qp = mPOSFunctionUtils.getQPPriorityFlag() == 1;
                    }
                    content_chinese = "请挥卡，使用云闪付";
                    content_english = "Please swing card, using quick pass";
                    title = isChineseContacts ? "提示" : "Reminder";
                    content = isChineseContacts ? content_chinese : content_english;

                    // content was built from the first strings, so reusing content_chinese and
                    // content_english here only changes the prompt for the non-forced case.
                    titleStr = isChineseContacts ? "提示" : "Reminder";
                    content_chinese = "请挥卡或插卡";
                    content_english = "Please Swing/Swipe Card";

                    if (is_open_force_qp) {
                        myDialogUtil.getOperationErrorDialog(title, content);
                    } else {
                        myDialogUtil.getOperationErrorDialog(titleStr, isChineseContacts ? content_chinese : content_english);
                    }

                    break;
                // Posted when getMCardInfo returns neither 0 nor 12296; the message is shown as a
                // long toast and not as a dialog.
                case MAGCARD_ANALYSIS_ERROR:
                    Logger.d("lss", "  刷卡错误，请重试!");
                    content_chinese = "刷卡错误，请重试!";
                    content_english = "Read card error, please try again!";
                    content = isChineseContacts ? content_chinese : content_english;
                    myDialogUtil.getToastDialog(content, myDialogUtil.LONG_TIME);
                    break;
                // This handler does not post QUICK_CARD_CHECK_ERROR itself; the case only shows an
                // error dialog in the chosen language.
                case QUICK_CARD_CHECK_ERROR:
                    title = isChineseContacts ? "错误提示" : "Fault Reminder";
                    content_chinese = "挥卡失败,请确认是否存在多张卡!";
                    content_english = "Read quick pass fault, please user a single card!";
                    content = isChineseContacts ? content_chinese : content_english;
                    myDialogUtil.getOperationErrorDialog(title, content);
                    break;
            }

        }

    };

    /**
     * Reads the hardware power state and stores it in the static powerFlag, so any caller
     * overwrites the value that the power-on paths set.
     */
    public int getPowerStatus() {
        powerFlag = mZNGL1860Power.SmartcardGetPower();
        return powerFlag;
    }

    /**
     * True until powerOn or independentPowerOn is called; while it stays true, CheckCardStatus
     * sets up mSmartCardJni itself if it is null.
     */
    private boolean isVerifySmart = true;

    // IC卡上电
    public int powerOn() {
        // When SmartcardPowerOn returns 0, setup and detection are handed to the POWER_ON_IKEY
        // thread. Any other result sets up the JNI here and returns without starting detection.
        int ret = mZNGL1860Power.SmartcardPowerOn();
        isVerifySmart = false;
        if (ret == 0) {
            powerFlag = 0;
            Message mymsg = new Message();
            mymsg.what = POWER_ON_IKEY;
            handler.sendMessage(mymsg);
        } else {
            powerFlag = 1;
            mSmartCardJni = InitSmartCard.getInstance();
            InitSmartCard.smartCardJniInit();
            SystemClock.sleep(800);
            powerFlag = 1;
        }
        return ret;
    }

    /**
     * Same split as powerOn, but the 0 result posts POWER_ON_INDEPENDENT_IKEY, which also records
     * key_is_power_on and never starts detection.
     */
    public int independentPowerOn() {
        int ret = mZNGL1860Power.SmartcardPowerOn();
        isVerifySmart = false;
        if (ret == 0) {
            powerFlag = 0;
            Message mymsg = new Message();
            mymsg.what = POWER_ON_INDEPENDENT_IKEY;
            handler.sendMessage(mymsg);
        } else {
            mSmartCardJni = InitSmartCard.getInstance();
            InitSmartCard.smartCardJniInit();
            SystemClock.sleep(800);
            powerFlag = 1;
        }
        return ret;
    }

    /**
     * Plain passthroughs to the power driver that change no flags, unlike powerOn and powerOff.
     */
    public int smardCardPowerOn() {
        return mZNGL1860Power.SmartcardPowerOn();
    }

    public int smardCardPowerDown() {
        return mZNGL1860Power.SmartcardPowerOff();
    }

    // IC卡下电
    public void powerOff() {
        // Acts only when the hardware reports 1. It stops the detection loop, waits 300 ms, drops
        // the JNI instance, powers down and resets the shared flags; for any other reading it does
        // nothing.
        int ret = mZNGL1860Power.SmartcardGetPower();
        if (ret == 1) {
            if_loops = false;
            SystemClock.sleep(300);
            InitSmartCard.clearInstance();
            PowerDownCard();
            powerFlag = 0;
            SharePreUtil.putBoolean(mcontext, "key_is_power_on", false);
            mSmartCardStatus = STATUS_UN_PREPARE;
        }
    }

    // 查询POS状态
    public byte[] posStatus() {

        // Returns the same buffer whichever branch runs; success or the error code reaches the
        // handler only through GET_POS_STATUS_RES.
        int ret = -1;
        Message msg = new Message();


        byte[] status = new byte[10];
        ret = mSmartCardJni.GetPosStatus(status);

        if (ret == 0) {
            msg.what = GET_POS_STATUS_RES;
            msg.arg1 = 0;
            msg.obj = status;
            handler.sendMessage(msg);
        } else {
            msg.what = GET_POS_STATUS_RES;
            msg.arg1 = ret;
            handler.sendMessage(msg);
        }
        return status;
    }

    // 获取上电状态
    public String GetPower() {
        // Returns the success string at once if the module already reports 1. Otherwise it powers
        // on, waits 3 s, and succeeds only if SmartcardPowerOn returned 0.
        String str = "";
        int ret = getPowerStatus();
        int result = 1;
        if (ret == 1) {
            str = "上电成功";
            return str;
        } else {
            result = mZNGL1860Power.SmartcardPowerOn();
            SystemClock.sleep(3000);
        }

        if (result == 0) {
            str = "上电成功";
            return str;
        } else {
            str = "上电失败";
            return str;
        }
    }

    /**
     * May return null before any power-on path or CheckCardStatus has run.
     */
    public SmartCardJni getmSmartCardJni() {
        return mSmartCardJni;
    }

    /**
     * 卡状态检测
     */
    public void CheckCardStatus() {

        // Lazy setup of the JNI, skipped after a power-on call has cleared isVerifySmart.
        if (isVerifySmart) {
            if (mSmartCardJni == null) {
                mSmartCardJni = InitSmartCard.getInstance();
                InitSmartCard.smartCardJniInit();
            }
        }

        // Each call starts a new polling thread; all threads share if_loops and the static card
        // flags, so a second call while one runs leaves two loops polling.
        new Thread(){

            @Override
            public void run() {
                super.run();

                int oldType;
                Logger.d("lss", "开始卡检测");

                Logger.d("lss", "非接场 关场");
                // Stores the build property that later isSupportQPCard checks, in this thread and
                // in DEMOTION_CONSUME, use to decide whether the QP settings apply.
                buildPro = mPOSFunctionUtils.getBuildProperty();
                // Turns the contactless field off, then back on 300 ms later only when contactless
                // detection is enabled.
                mPOSFunctionUtils.mQuickPassReaderControl(0);

                if (isCheckNonContactCard) {
                    Logger.d("lss", "非接场 开");
                    SystemClock.sleep(300);
                    mPOSFunctionUtils.mQuickPassReaderControl(1);
                }

                // Last status code seen; the loop acts only on changes of this value.
                oldType = -1;

                isCheckIcCard = false;

                if_loops = true;

                ifGetAtr = false;
                ifGetNonContactCard = false;
                ifMagcard = false;

                // Polls about every 500 ms and checks if_loops again after the sleep, so powerOff
                // takes effect at the next pass.
                while (if_loops) {
                    SystemClock.sleep(500);
                    if (!if_loops) {
                        Logger.d("lss", "停止卡检测线程   ");
                        break;
                    }

                    int ret = mSmartCardJni.CheckCardStatus();

                    // A repeated code is ignored, and 102 is taken in silently as a first reading
                    // or after 105. For example, -1→102 is taken in, 102→20497 is handled,
                    // 20497→20497 is skipped, and 20497→20498 is handled.
                    if (oldType == ret) {
                        SystemClock.sleep(300);
                        continue;
                    } else if (oldType == -1 && ret == 102) {
                        oldType = ret;
                        SystemClock.sleep(300);
                        continue;
                    } else if (oldType == 105 && ret == 102) {
                        oldType = ret;
                        SystemClock.sleep(300);
                        continue;
                    }

                    oldType = ret;
                    Logger.d("lss", "卡检测返回结果  ret = " + Integer.toHexString(ret));

                    Message mymsg;
                    // Without a held card, 20497, 20499 and 20513 go to the contact, contactless
                    // and magnetic paths; with one, 20498 goes to removal, and 20499 and 20513 are
                    // still handled.
                    if (!ifGetAtr && !isCheckIcCard) {
                        // is_consume_deal and is_open_force_qp count only on QP-capable hardware;
                        // elsewhere both stay false and the card goes down the normal insertion
                        // path.
                        if (ret == 20497) {
                            if (isCheckIC) {
                                // 支持云闪付的升级硬件判断是否需要降级消费和是否有云闪付功能
                                boolean is_consume_deal = false;
                                boolean is_open_force_qp = false;
                                if (ChannelUnionpayUtils.isSupportQPCard(buildPro)) {
                                    is_consume_deal = Utils.getIntValuesIntoSettings(mcontext, "is_consume_deal", 0)
                                            == 1 ? true : false;
                                    is_open_force_qp = mPOSFunctionUtils.getQPPriorityFlag() == 1;
                                }
                                Logger.d("lss", " 检测到IC卡插入了" + " " + " is_open_force_qp = " + is_open_force_qp);
                                // In forced quick-pass mode, isCheckIcCard marks the card as held
                                // so its later removal is tracked, but no read starts and the user
                                // is asked to tap instead.
                                if (is_open_force_qp && is_consume_deal) {
                                    isCheckIcCard = true;
                                    handler.sendEmptyMessage(QP_CONSUME);
                                } else {
                                    ifGetAtr = true;

                                    myDialogUtil.disErrorOperationDialog();

                                    ifGetNonContactCard = false;
                                    ifMagcard = false;

                                    mymsg = new Message();
                                    mymsg.what = CHECK_CARD_STATUS_CHANGE;
                                    mymsg.arg1 = CARD_INSERT;
                                    handler.sendMessage(mymsg);


                                }
                            }

                        } else if (ret == 20499) {

                            // Marks the contactless card and posts NON_CONTACT_ABSENT, which the
                            // handler treats as a contactless card present.
                            if (isCheckNonContactCard) {
                                myDialogUtil.disErrorOperationDialog();

                                ifGetAtr = false;

                                ifGetNonContactCard = true;
                                ifMagcard = false;
                                Logger.e(TAG, "非接卡插入!");

                                mymsg = new Message();
                                mymsg.what = CHECK_CARD_STATUS_CHANGE;
                                mymsg.arg1 = NON_CONTACT_ABSENT;
                                handler.sendMessage(mymsg);
                            }

                        } else if (ret == 20513) {
                            // getMCardInfo returns 0 for a good read, which sets ifMagcard; 12296
                            // posts DEMOTION_CONSUME, and any other code posts
                            // MAGCARD_ANALYSIS_ERROR.
                            if (isCheckMagCard) {
                                myDialogUtil.disErrorOperationDialog();

                                int retM = mPOSFunctionUtils.getMCardInfo();
                                if (retM == 0) {
                                    ifGetAtr = false;
                                    ifGetNonContactCard = false;
                                    ifMagcard = true;
                                    Logger.e(TAG, "底层库检测到磁条卡!");
                                } else if (retM == 12296) {
                                    handler.sendEmptyMessage(DEMOTION_CONSUME);
                                } else {
                                    handler.sendEmptyMessage(MAGCARD_ANALYSIS_ERROR);
                                }
                            }
                        }
                    } else {
                        // Removal clears all held-card flags first, so the next pass handles a new
                        // insertion even when no CARD_ABSENT message follows.
                        if (ret == 20498) {
                            if (isCheckIC) {
                                Logger.d("lss", " 检测到IC卡拔出了");

                                myDialogUtil.disErrorOperationDialog();

                                isCheckIcCard = false;
                                ifGetAtr = false;
                                ifGetNonContactCard = false;
                                ifMagcard = false;

                                // 支持云闪付的升级硬件判断是否需要降级消费和是否有云闪付功能
                                boolean is_consume_deal = false;
                                boolean is_open_force_qp = false;
                                if (ChannelUnionpayUtils.isSupportQPCard(buildPro)) {
                                    is_consume_deal = Utils.getIntValuesIntoSettings(mcontext, "is_consume_deal", 0)
                                            == 1 ? true : false;
                                    is_open_force_qp = mPOSFunctionUtils.getQPPriorityFlag() == 1;
                                }

                                // In forced quick-pass mode no CARD_ABSENT is posted, so the
                                // broadcast, the IFGETCARD update and the status reset in the
                                // handler are skipped.
                                if (!(is_open_force_qp && is_consume_deal)) {
                                    mymsg = new Message();
                                    mymsg.what = CHECK_CARD_STATUS_CHANGE;
                                    mymsg.arg1 = CARD_ABSENT;
                                    handler.sendMessage(mymsg);
                                }
                            }

                        } else if (ret == 20499) {
                            // Handled while a card is held as well, so a contactless card takes
                            // over from a held contact card.
                            if (isCheckNonContactCard) {
                                myDialogUtil.disErrorOperationDialog();
                                ifGetAtr = false;
                                ifGetNonContactCard = true;
                                ifMagcard = false;

                                mymsg = new Message();
                                mymsg.what = CHECK_CARD_STATUS_CHANGE;
                                mymsg.arg1 = NON_CONTACT_ABSENT;
                                handler.sendMessage(mymsg);
                            }

                        } else if (ret == 20513) {
                            // Same outcomes as the magnetic branch above; only the logging
                            // differs.
                            if (isCheckMagCard) {
                                myDialogUtil.disErrorOperationDialog();
                                int retM = mPOSFunctionUtils.getMCardInfo();
                                Logger.e("lss", "   检测到磁条卡 retM =  " + Integer.toHexString(retM));
                                if (retM == 0) {
                                    Logger.e(TAG, "底层库检测到磁条卡!");
                                    ifGetAtr = false;
                                    ifGetNonContactCard = false;
                                    ifMagcard = true;
                                } else if (retM == 12296) {
                                    handler.sendEmptyMessage(DEMOTION_CONSUME);
                                } else {
                                    handler.sendEmptyMessage(MAGCARD_ANALYSIS_ERROR);
                                }
                            }
                        }
                    }

                }
            }
        }.start();
    }

    /**
     * Leaves isCheckIcCard and oldType alone, so a forced-QP hold remains, and a repeat of the
     * last status code is still skipped.
     */
    public void clearStatus() {
        ifGetAtr = false;
        ifGetNonContactCard = false;
        ifMagcard = false;

    }


    /**
     * Returns 0 on success and 1 on any native error, after logging the error text from
     * ParasErrorNo.
     */
    private int getCardInfoFunctionPrepare() {
        int ret = mSmartCardJni.GetSmartCardInfo(0);

        Logger.d("TAG", "GetSmartCardInfo return " + ret);
        if (ret == 0) {

            return 0;
        } else {
            final String errorInfo = mSmartCardJni.ParasErrorNo(ret);
            Logger.i(TAG, "读取卡信息失败,错误码:" + ret + "\n错误信息：" + errorInfo);


            return 1;
        }

    }

    /**
     * Returns the native result unchanged, so the GET_CARD_INFO_CMD thread can compare it with
     * FAILED_UPLOAD_DATA_NULL.
     */
    private int prepareAndGetCardInfoData() {

        int ret = 0;

        // Fills the three field buffers; on success only the masked card number and the track-data
        // length are logged.
        ret = mSmartCardJni.UploadSmartCardInfo(cardid, trackinfo, infolen);

        if (ret == 0) {


            String str;
            try {

                // infolen entries are signed bytes, so a valid length lies in 0..127; a negative
                // length or one past 1024 makes this constructor throw IndexOutOfBoundsException,
                // which the catch blocks do not handle.
                str = new String(cardid, 0, infolen[0], "UTF-8");
                Logger.d("TAG", "卡号:\n" + maskCardNumber(str) + "\n");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                str = new String(trackinfo, 0, infolen[1], "UTF-8");

                Logger.d("TAG", "二磁道等效数据长度: \n" + str.length() + "\n");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            final String errorInfo = mSmartCardJni.ParasErrorNo(ret);

            Logger.d("TAG", "Get Card Info error\n" + errorInfo + "\n");

        }
        return ret;

    }


    /**
     * Keeps the last four characters and stars the rest: "123456789" becomes "*****6789". A value
     * of four or fewer characters comes back unchanged, and "" gives "".
     */
    private static String maskCardNumber(String value) {
        int keep = Math.min(4, value.length());
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < value.length() - keep; k++) {
            sb.append('*');
        }
        sb.append(value.substring(value.length() - keep));
        return sb.toString();
    }

    /**
     * Powers the card off only when the driver object exists.
     */
    private void PowerDownCard() {
        if (mZNGL1860Power != null) {
            mZNGL1860Power.SmartcardPowerOff();
        }
    }

}
