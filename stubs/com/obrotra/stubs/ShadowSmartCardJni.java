/*
 * A plain stand-in for the terminal's native library behind com.obrotra.utils.SmartCardJni, not
 * the real thing: a Robolectric shadow that keeps the terminal (its settings, state, operators,
 * trade records, card slot, the host's accounts and log file) in memory for the run and answers as
 * the callers expect.
 */
package com.obrotra.stubs;

import com.obrotra.utils.SmartCardJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;

@Implements(SmartCardJni.class)
public class ShadowSmartCardJni {

    // Card kinds, numbered as the callers number card types.
    private static final int ANY = 0, IC = 1, MAGNETIC = 2, CONTACTLESS = 3;

    // Terminal states, as GetPosStatus, RegisterPos and CheckinPos answer them.
    private static final int UNREGISTERED = 0x2002, NOT_SIGNED_IN = 0x2003, REGISTERED = 0x2004, SIGNED_IN = 0x2005;

    // Codes of ErrorContacts and SmartCardJni that this terminal answers.
    private static final int CARD_PAN_ERROR = 0x3001, NEED_QP_CARD = 0x400A, NEED_MAG_CARD = 0x400B,
            NEED_IC_CARD = 0x400C, LENGTH_ERROR = 0x500D, CONTEXT_ERROR = 0x500E, CARD_CONNECT_ERROR = 0x5010,
            INVALID_DATA = 0x5019, FILE_ERROR = 0x501C, INSERT_FAILED = 0x7001, UPDATE_FAILED = 0x7002,
            DELETE_FAILED = 0x7003, BAD_CONDITION = 0x7007, NOT_FOUND = 0x7009, QUERY_OVER = 0x700A,
            QUERY_UNINIT = 0x700B, NOT_PRE_PERSONALIZED = 0x3118, NOT_PERSONALIZED = 0x3119,
            NOT_ORIGINAL_DEAL = 0x25, PIN_ERROR = 0x55, BALANCE_SHORT = 0x51, SCARD_NO_CARD = 7,
            PBOC_LENGTH = 12, UPLOAD_DATA_NULL = 14, ANSWER_LOST = 0x5003;

    // For each trade whose host answer was lost, the call that follows it up: its reversal, T0 enquiry or resend.
    private static final Map<String, String> FOLLOW_UPS = new HashMap<>();

    static {
        String[][] followUps = {
                {"ConsumeReversal", "Consume", "ICConsume", "QPConsume"},
                {"ConsumeRepealReversal", "ConsumeRepeal", "ICConsumeRepeal", "QPConsumeRepeal"},
                {"PreAuthReversal", "PreAuthorization", "PreAuthorization2", "QPPreAuthorization2"},
                {"PreAuthRepealReversal", "PreAuthRepeal", "PreAuthRepeal2", "QPPreAuthRepeal2"},
                {"PreAuthRequestReversal", "PreAuthRequest", "PreAuthRequest2", "QPPreAuthRequest2"},
                {"PreAuthRequestRepealReversal", "PreAuthRequestRepeal", "PreAuthRequestRepeal2", "QPPreAuthRequestRepeal2"},
                {"ConsumeInquireT0", "ConsumeT0", "ICConsumeT0", "QPConsumeT0"},
                {"ResendElectronicSign", "ElectronicSignUpload"}};
        for (String[] row : followUps) {
            for (int i = 1; i < row.length; i++) {
                FOLLOW_UPS.put(row[i], row[0]);
            }
        }
    }

    // Settings that go out with every host message, when set.
    private static final String[] MESSAGE_SETTINGS = {"ThirdOrderID", "MemberInfo", "Longitude", "Latitude", "BaseStation"};

    /** Identity values the terminal holds itself; a test or the example may set them. */
    public static String keyIcid, publisherId, keyVersion, buildProperty, devSn, softVersion, batchNumber;
    public static int cosStatus;
    /** Card BINs (leading digits) of the terminal's B and C tables. */
    public static final Set<String> cardBinTableB = new HashSet<>(), cardBinTableC = new HashSet<>();
    /** The terminal's tips for response codes, keyed by the code as hex text ("51", "999"). */
    public static final Map<String, String> errorTips = new HashMap<>();
    /** The tip text that came with the host's last answer. */
    public static String responseTips;

    private static final Map<String, Integer> nextAnswers = new HashMap<>();
    private static final Map<String, Object> settings = new HashMap<>();
    private static final Map<String, String> users = new TreeMap<>();
    private static final List<Map<String, String>> records = new ArrayList<>();
    private static final Set<String> orders = new HashSet<>();
    private static final Set<String> tradeTypes = new LinkedHashSet<>();
    private static final Map<String, Long> accounts = new HashMap<>();
    private static final Map<String, Map<String, String>> waiting = new LinkedHashMap<>();
    private static Iterator<Map<String, String>> cursor;
    private static int state, voucher;
    private static boolean prePersonalized, personalized, answerLost;
    private static String calling, importStep1, lastSent, lastReceived, lastTrace, preConsumed;
    private static File logFile;

    private static int cardKind;
    private static String cardPan, cardTrack2, cardTrack3;
    private static boolean icCardOut, cardRead;
    private static final boolean[] connected = new boolean[2];

    static {
        reset();
    }

    @Resetter
    public static synchronized void reset() {
        keyIcid = publisherId = keyVersion = buildProperty = devSn = softVersion = batchNumber = responseTips = "";
        cosStatus = 0;
        cardBinTableB.clear();
        cardBinTableC.clear();
        errorTips.clear();
        nextAnswers.clear();
        settings.clear();
        users.clear();
        records.clear();
        orders.clear();
        tradeTypes.clear();
        accounts.clear();
        waiting.clear();
        cursor = null;
        state = UNREGISTERED;
        voucher = 1;
        prePersonalized = personalized = answerLost = false;
        importStep1 = null;
        lastSent = lastReceived = lastTrace = preConsumed = "";
        if (logFile != null) {
            logFile.delete();
            logFile = null;
        }
        removeCard();
        icCardOut = false;
    }

    // ---- What a test (or the example) does to the device ----

    // Each card comes with the balance of its account at the host, in fen; the account stays after the card goes.

    /** Swipe: CheckCardStatus answers 0x5021 while the card is in. */
    public static synchronized void insertMagneticCard(String pan, String track2, String track3, long balanceFen) {
        putCard(MAGNETIC, pan, track2, track3, balanceFen);
    }

    /** CheckCardStatus answers 0x5011 while the card is in, and 0x5012 after removeCard until another comes. */
    public static synchronized void insertIcCard(String pan, String track2, long balanceFen) {
        putCard(IC, pan, track2, "", balanceFen);
    }

    /** CheckCardStatus answers 0x5013 while the card is held to the reader. */
    public static synchronized void tapContactlessCard(String pan, String track2, long balanceFen) {
        putCard(CONTACTLESS, pan, track2, "", balanceFen);
    }

    /** No card: CheckCardStatus answers 0x66, or 0x5012 right after an IC card. */
    public static synchronized void removeCard() {
        icCardOut = cardKind == IC;
        cardKind = ANY;
        cardPan = cardTrack2 = cardTrack3 = "";
        cardRead = connected[0] = connected[1] = false;
    }

    /** The next call of that native method answers code and fills nothing. */
    public static synchronized void answerNext(String nativeMethodName, int code) {
        nextAnswers.put(nativeMethodName, code);
    }

    /**
     * The next host message goes out (its trace is used) but its answer never comes: the call answers
     * 0x5003, and a trade that has a reversal, T0 enquiry or signature resend waits for it.
     */
    public static synchronized void loseNextAnswer() {
        answerLost = true;
    }

    private static void putCard(int kind, String pan, String track2, String track3, long balanceFen) {
        removeCard();
        icCardOut = false;
        cardKind = kind;
        cardPan = pan;
        cardTrack2 = track2;
        cardTrack3 = track3;
        accounts.put(pan, balanceFen);
    }

    // ---- Shared helpers ----

    /** Runs a native method's body, unless a test set its next answer; host messages are named after it. */
    private static synchronized int call(String nativeMethodName, IntSupplier body) {
        Integer code = nextAnswers.remove(nativeMethodName);
        calling = nativeMethodName;
        return code != null ? code : body.getAsInt();
    }

    private static String text(byte[] bytes, int length) {
        return bytes == null ? "" : new String(bytes, 0, Math.max(0, Math.min(length, bytes.length)), StandardCharsets.UTF_8);
    }

    private static String text(byte[] bytes) {
        return text(bytes, bytes == null ? 0 : bytes.length);
    }

    /** Writes text as LLV; when it does not fit, writes the length the buffer needs and answers 20493. */
    private static int llv(byte[] buffer, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        boolean fits = bytes.length + 2 <= buffer.length;
        int length = fits ? bytes.length : bytes.length + 2;
        if (buffer.length >= 2) {
            buffer[0] = (byte) (length >> 8);
            buffer[1] = (byte) length;
        }
        if (!fits) {
            return LENGTH_ERROR;
        }
        System.arraycopy(bytes, 0, buffer, 2, bytes.length);
        return 0;
    }

    /** Writes into the very Integer object passed, as the native side does. */
    private static int writeInt(Integer target, int value) {
        try {
            Field field = Integer.class.getDeclaredField("value");
            field.setAccessible(true);
            field.setInt(target, value);
            return 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("writing an Integer argument", e);
        }
    }

    private static int first(int... codes) {
        for (int code : codes) {
            if (code != 0) {
                return code;
            }
        }
        return 0;
    }

    private static int set(String name, Object value) {
        settings.put(name, value);
        return 0;
    }

    private static int set(String name, byte[] value, int length) {
        return set(name, text(value, length));
    }

    private static String setting(String name) {
        Object value = settings.get(name);
        return value == null ? "" : value.toString();
    }

    private static int intSetting(String name) {
        Object value = settings.get(name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static int get(String name, byte[] buffer) {
        return llv(buffer, setting(name));
    }

    private static int get(String name, Integer target) {
        return writeInt(target, intSetting(name));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** The terminal's keyed digest; the key ICID stands in for the device key. */
    private static String sign(String data) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((keyIcid + "|" + data).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static File logFile() {
        try {
            if (logFile == null) {
                logFile = File.createTempFile("terminal-", ".log");
                logFile.deleteOnExit();
            }
            return logFile;
        } catch (IOException e) {
            throw new IllegalStateException("creating the terminal log", e);
        }
    }

    /**
     * One message to the host and its answer: uses the next voucher number and adds a line to the log.
     * An answer clears what waited for this call; a lost answer leaves the trade waiting for its follow-up.
     */
    private static int host(byte[] oper, String pan, String amount, String ref) {
        // No network is used here: the message is only written to the log file. Unless
        // loseNextAnswer was called, it is always answered with 00, whereas the terminal's library
        // depends on what the host actually answers.
        boolean lost = answerLost;
        answerLost = false;
        lastTrace = String.format("%06d", voucher++);
        StringBuilder sent = new StringBuilder(calling).append(" oper=").append(text(oper)).append(" pan=").append(pan)
                .append(" amount=").append(amount).append(" ref=").append(ref);
        for (String key : MESSAGE_SETTINGS) {
            if (!setting(key).isEmpty()) {
                sent.append(' ').append(key).append('=').append(setting(key));
            }
        }
        lastSent = sent.toString();
        lastReceived = lost ? "" : "answer=00 trace=" + lastTrace;
        try (Writer log = new FileWriter(logFile(), true)) {
            log.write(now("yyyy-MM-dd HH:mm:ss") + " " + lastSent + " " + lastReceived + "\n");
        } catch (IOException e) {
            throw new IllegalStateException("writing the terminal log", e);
        }
        String followUp = FOLLOW_UPS.get(calling);
        if (!lost) {
            waiting.remove(calling);
        } else if (followUp != null) {
            // A signature waits under the trade it signs; any other trade under its own audit number.
            Map<String, String> trade = new LinkedHashMap<>();
            trade.put("all_AuditNumber", followUp.equals("ResendElectronicSign") ? ref : lastTrace);
            trade.put("all_TradeMoney", amount);
            trade.put("card_PrimaryId", pan);
            waiting.put(followUp, trade);
        }
        return lost ? ANSWER_LOST : 0;
    }

    /** A reversal, enquiry or resend: sends the values of the trade that waits for this call. */
    private static int followUp(byte[] oper) {
        Map<String, String> trade = waiting.getOrDefault(calling, Collections.emptyMap());
        return host(oper, trade.getOrDefault("card_PrimaryId", ""), trade.getOrDefault("all_TradeMoney", ""),
                trade.getOrDefault("all_AuditNumber", ""));
    }

    /** Answers 1 and writes the first trade waiting for such a call as LLV; 0 when none waits. */
    private static int waitingFor(byte[] out, Predicate<String> followUp) {
        for (Map.Entry<String, Map<String, String>> trade : waiting.entrySet()) {
            if (followUp.test(trade.getKey())) {
                return first(llv(out, format(trade.getValue())), 1);
            }
        }
        return 0;
    }

    private static long account(String pan) {
        return accounts.getOrDefault(pan, 0L);
    }

    // ---- Card slot ----

    private static String cardOf(int kind) {
        return cardKind != ANY && (kind == ANY || kind == cardKind) ? cardPan : null;
    }

    /** The card's answer to an APDU given as hex text. */
    private static String apdu(String command) {
        // Only these two command prefixes get an answer in this stub, and every other APDU gets
        // 6D00. A real card processes the commands it is sent.
        String apdu = command.replace(" ", "").toUpperCase();
        if (apdu.startsWith("00A4")) {
            return "9000";
        }
        if (apdu.startsWith("80CA9F79")) {
            return "9F7906" + String.format("%012d", account(cardPan)) + "9000";
        }
        return "6D00";
    }

    private static int connect(int channel) {
        if (cardOf(IC) == null && cardOf(CONTACTLESS) == null) {
            return CARD_CONNECT_ERROR;
        }
        connected[channel] = true;
        return 0;
    }

    private static int exchange(int channel, byte[] command, int length, byte[] out) {
        return connected[channel] ? llv(out, apdu(text(command, length))) : CARD_CONNECT_ERROR;
    }

    private static int disconnect(int channel) {
        connected[channel] = false;
        return 0;
    }

    @Implementation
    protected int CheckCardStatus() {
        return call("CheckCardStatus", () -> cardKind == IC ? 0x5011 : cardKind == CONTACTLESS ? 0x5013
                : cardKind == MAGNETIC ? 0x5021 : icCardOut ? 0x5012 : 0x66);
    }

    @Implementation
    protected int GetMCardInfo(byte[] pan, int panLen, byte[] track1, int track1Len, byte[] track2, int track2Len, byte[] track3, int track3Len) {
        return call("GetMCardInfo", () -> cardOf(MAGNETIC) == null ? CARD_PAN_ERROR
                : first(llv(pan, cardPan), llv(track1, ""), llv(track2, cardTrack2), llv(track3, cardTrack3)));
    }

    @Implementation
    protected int GetSmartCardInfo(int sn) {
        return call("GetSmartCardInfo", () -> {
            cardRead = cardOf(IC) != null || cardOf(CONTACTLESS) != null;
            return cardRead ? 0 : SCARD_NO_CARD;
        });
    }

    @Implementation
    protected int UploadSmartCardInfo(byte[] pan, byte[] track2, byte[] lengths) {
        return call("UploadSmartCardInfo", () -> {
            byte[] number = cardPan.getBytes(StandardCharsets.UTF_8);
            byte[] track = cardTrack2.getBytes(StandardCharsets.UTF_8);
            if (cardOf(IC) == null && cardOf(CONTACTLESS) == null) {
                return SCARD_NO_CARD;
            }
            if (!cardRead) {
                return UPLOAD_DATA_NULL;
            }
            if (number.length > pan.length || track.length > track2.length) {
                return PBOC_LENGTH;
            }
            System.arraycopy(number, 0, pan, 0, number.length);
            System.arraycopy(track, 0, track2, 0, track.length);
            lengths[0] = (byte) number.length;
            lengths[1] = (byte) track.length;
            return 0;
        });
    }

    @Implementation
    protected int QuickPassReaderControl(int flags, int voltage) {
        return call("QuickPassReaderControl", () -> 0);
    }

    @Implementation
    protected int IConnectCard(int server) {
        return call("IConnectCard", () -> connect(0));
    }

    @Implementation
    protected int IExchangeCard(int server, byte[] command, int commandLen, byte[] out, int outLen) {
        return call("IExchangeCard", () -> exchange(0, command, commandLen, out));
    }

    @Implementation
    protected int IDisconnectCard(int server) {
        return call("IDisconnectCard", () -> disconnect(0));
    }

    @Implementation
    protected int IConnectCardSelf(int server) {
        return call("IConnectCardSelf", () -> connect(1));
    }

    @Implementation
    protected int IExchangeCardSelf(int server, byte[] command, int commandLen, byte[] out, int outLen) {
        return call("IExchangeCardSelf", () -> exchange(1, command, commandLen, out));
    }

    @Implementation
    protected int IDisconnectCardSelf(int server) {
        return call("IDisconnectCardSelf", () -> disconnect(1));
    }

    // ---- Start and end ----

    @Implementation
    protected int Init(int id) {
        return call("Init", () -> 0);
    }

    @Implementation
    protected int Release() {
        return call("Release", () -> 0);
    }

    // ---- Identity ----

    @Implementation
    protected int GetKeyICID(byte[] out, int len) {
        return call("GetKeyICID", () -> llv(out, keyIcid));
    }

    @Implementation
    protected int GetPublishId(byte[] out, int len) {
        return call("GetPublishId", () -> llv(out, publisherId));
    }

    @Implementation
    protected int GetKeyVersion(byte[] out, int len) {
        return call("GetKeyVersion", () -> llv(out, keyVersion));
    }

    @Implementation
    protected int GetBuildProperty(byte[] out, int cmd) {
        return call("GetBuildProperty", () -> llv(out, buildProperty));
    }

    @Implementation
    protected int GetPosDevSn(byte[] out, int len) {
        return call("GetPosDevSn", () -> llv(out, devSn));
    }

    @Implementation
    protected int GetSoftVersion(byte[] out, int len) {
        return call("GetSoftVersion", () -> llv(out, softVersion));
    }

    @Implementation
    protected int GetBatchNumber(byte[] out, int len) {
        return call("GetBatchNumber", () -> llv(out, batchNumber));
    }

    @Implementation
    protected int GetCosStatus(Integer status) {
        return call("GetCosStatus", () -> writeInt(status, cosStatus));
    }

    @Implementation
    protected int GetSETime(Integer time) {
        return call("GetSETime", () -> writeInt(time, (int) (System.currentTimeMillis() / 1000)));
    }

    @Implementation
    protected int GetVoucherNum(byte[] out, int len) {
        return call("GetVoucherNum", () -> llv(out, String.format("%06d", voucher)));
    }

    @Implementation
    protected int GetCurrentTradeCounts(Integer counts) {
        return call("GetCurrentTradeCounts", () -> writeInt(counts, records.size()));
    }

    // ---- Settings: each Set keeps its value, the matching Get gives it back ----

    @Implementation
    protected int SetServerIp(byte[] ip, int len) {
        return call("SetServerIp", () -> set("ServerIp", ip, len));
    }

    @Implementation
    protected int GetServerIp(byte[] out, int len) {
        return call("GetServerIp", () -> get("ServerIp", out));
    }

    @Implementation
    protected int SetServerPort(int port) {
        return call("SetServerPort", () -> set("ServerPort", port));
    }

    @Implementation
    protected int GetServerPort(Integer port) {
        return call("GetServerPort", () -> get("ServerPort", port));
    }

    @Implementation
    protected int SetTmsServerIp(byte[] ip, int len) {
        return call("SetTmsServerIp", () -> set("TmsServerIp", ip, len));
    }

    @Implementation
    protected int GetTmsServerIp(byte[] out, int len) {
        return call("GetTmsServerIp", () -> get("TmsServerIp", out));
    }

    @Implementation
    protected int SetTmsServerPort(int port) {
        return call("SetTmsServerPort", () -> set("TmsServerPort", port));
    }

    @Implementation
    protected int GetTmsServerPort(Integer port) {
        return call("GetTmsServerPort", () -> get("TmsServerPort", port));
    }

    @Implementation
    protected int SetBackupServerIp(byte[] ip, int len) {
        return call("SetBackupServerIp", () -> set("BackupServerIp", ip, len));
    }

    @Implementation
    protected int GetBackupServerIp(byte[] out, int len) {
        return call("GetBackupServerIp", () -> get("BackupServerIp", out));
    }

    @Implementation
    protected int SetBackupServerPort(int port) {
        return call("SetBackupServerPort", () -> set("BackupServerPort", port));
    }

    @Implementation
    protected int GetBackupServerPort(Integer port) {
        return call("GetBackupServerPort", () -> get("BackupServerPort", port));
    }

    @Implementation
    protected int SetTmsBackupServerIp(byte[] ip, int len) {
        return call("SetTmsBackupServerIp", () -> set("TmsBackupServerIp", ip, len));
    }

    @Implementation
    protected int GetTmsBackupServerIp(byte[] out, int len) {
        return call("GetTmsBackupServerIp", () -> get("TmsBackupServerIp", out));
    }

    @Implementation
    protected int SetTmsBackupServerPort(int port) {
        return call("SetTmsBackupServerPort", () -> set("TmsBackupServerPort", port));
    }

    @Implementation
    protected int GetTmsBackupServerPort(Integer port) {
        return call("GetTmsBackupServerPort", () -> get("TmsBackupServerPort", port));
    }

    @Implementation
    protected int SetNetServerIp(byte[] ip, int len) {
        return call("SetNetServerIp", () -> set("NetServerIp", ip, len));
    }

    @Implementation
    protected int GetNetServerIp(byte[] out, int len) {
        return call("GetNetServerIp", () -> get("NetServerIp", out));
    }

    @Implementation
    protected int SetNetServerPort(int port) {
        return call("SetNetServerPort", () -> set("NetServerPort", port));
    }

    @Implementation
    protected int GetNetServerPort(Integer port) {
        return call("GetNetServerPort", () -> get("NetServerPort", port));
    }

    @Implementation
    protected int SetTermDownloadTPDU(byte[] tpdu, int len) {
        return call("SetTermDownloadTPDU", () -> set("TermDownloadTPDU", tpdu, len));
    }

    @Implementation
    protected int GetTermDownloadTPDU(byte[] out, int len) {
        return call("GetTermDownloadTPDU", () -> get("TermDownloadTPDU", out));
    }

    @Implementation
    protected int SetNetTPDU(byte[] tpdu, int len) {
        return call("SetNetTPDU", () -> set("NetTPDU", tpdu, len));
    }

    @Implementation
    protected int GetNetTPDU(byte[] out, int len) {
        return call("GetNetTPDU", () -> get("NetTPDU", out));
    }

    @Implementation
    protected int SetRetryTimes(int counts) {
        return call("SetRetryTimes", () -> set("RetryTimes", counts));
    }

    @Implementation
    protected int GetRetryTimes(Integer counts) {
        return call("GetRetryTimes", () -> get("RetryTimes", counts));
    }

    @Implementation
    protected int SetMaxTradeCounts(int capacity) {
        return call("SetMaxTradeCounts", () -> set("MaxTradeCounts", capacity));
    }

    @Implementation
    protected int GetMaxTradeCounts(Integer counts) {
        return call("GetMaxTradeCounts", () -> get("MaxTradeCounts", counts));
    }

    @Implementation
    protected int SetMaxReturnGoodsValue(int value) {
        return call("SetMaxReturnGoodsValue", () -> set("MaxReturnGoodsValue", value));
    }

    @Implementation
    protected int GetMaxReturnGoodsValue(Integer value) {
        return call("GetMaxReturnGoodsValue", () -> get("MaxReturnGoodsValue", value));
    }

    @Implementation
    protected int SetTimeoutValue(int timeout) {
        return call("SetTimeoutValue", () -> set("TimeoutValue", timeout));
    }

    @Implementation
    protected int GetTimeoutValue(Integer timeout) {
        return call("GetTimeoutValue", () -> get("TimeoutValue", timeout));
    }

    @Implementation
    protected int SetPreAuthFlag(int flag) {
        return call("SetPreAuthFlag", () -> set("PreAuthFlag", flag));
    }

    @Implementation
    protected int GetPreAuthFlag(Integer flag) {
        return call("GetPreAuthFlag", () -> get("PreAuthFlag", flag));
    }

    @Implementation
    protected int SetPrintCounts(int counts) {
        return call("SetPrintCounts", () -> set("PrintCounts", counts));
    }

    @Implementation
    protected int GetPrintCounts(Integer counts) {
        return call("GetPrintCounts", () -> get("PrintCounts", counts));
    }

    @Implementation
    protected int SetQPPriorityFlag(int flag) {
        return call("SetQPPriorityFlag", () -> set("QPPriorityFlag", flag));
    }

    @Implementation
    protected int GetQPPriorityFlag(Integer flag) {
        return call("GetQPPriorityFlag", () -> get("QPPriorityFlag", flag));
    }

    @Implementation
    protected int SetProtocolType(int type) {
        return call("SetProtocolType", () -> set("ProtocolType", type));
    }

    @Implementation
    protected int GetProtocolType(Integer type) {
        return call("GetProtocolType", () -> get("ProtocolType", type));
    }

    @Implementation
    protected int SetManualFlag(int flag) {
        return call("SetManualFlag", () -> set("ManualFlag", flag));
    }

    @Implementation
    protected int GetManualFlag(Integer flag) {
        return call("GetManualFlag", () -> get("ManualFlag", flag));
    }

    @Implementation
    protected int SetLogFileSaveFlag(int flag) {
        return call("SetLogFileSaveFlag", () -> set("LogFileSaveFlag", flag));
    }

    @Implementation
    protected int GetLogFileSaveFlag(Integer flag) {
        return call("GetLogFileSaveFlag", () -> get("LogFileSaveFlag", flag));
    }

    @Implementation
    protected int SetCDCVMFlag(int flag) {
        return call("SetCDCVMFlag", () -> set("CDCVMFlag", flag));
    }

    @Implementation
    protected int GetCDCVMFlag(Integer flag) {
        return call("GetCDCVMFlag", () -> get("CDCVMFlag", flag));
    }

    @Implementation
    protected int SetQPSFlag(int flag) {
        return call("SetQPSFlag", () -> set("QPSFlag", flag));
    }

    @Implementation
    protected int GetQPSFlag(Integer flag) {
        return call("GetQPSFlag", () -> get("QPSFlag", flag));
    }

    @Implementation
    protected int SetSignFlag(int flag) {
        return call("SetSignFlag", () -> set("SignFlag", flag));
    }

    @Implementation
    protected int GetSignFlag(Integer flag) {
        return call("GetSignFlag", () -> get("SignFlag", flag));
    }

    @Implementation
    protected int SetQPSAmount(int amount) {
        return call("SetQPSAmount", () -> set("QPSAmount", amount));
    }

    @Implementation
    protected int GetQPSAmount(Integer amount) {
        return call("GetQPSAmount", () -> get("QPSAmount", amount));
    }

    @Implementation
    protected int SetSignAmount(int amount) {
        return call("SetSignAmount", () -> set("SignAmount", amount));
    }

    @Implementation
    protected int GetSignAmount(Integer amount) {
        return call("GetSignAmount", () -> get("SignAmount", amount));
    }

    @Implementation
    protected int SetCardBINBFlag(int flag) {
        return call("SetCardBINBFlag", () -> set("CardBINBFlag", flag));
    }

    @Implementation
    protected int GetCardBINBFlag(Integer flag) {
        return call("GetCardBINBFlag", () -> get("CardBINBFlag", flag));
    }

    @Implementation
    protected int SetCardBINCFlag(int flag) {
        return call("SetCardBINCFlag", () -> set("CardBINCFlag", flag));
    }

    @Implementation
    protected int GetCardBINCFlag(Integer flag) {
        return call("GetCardBINCFlag", () -> get("CardBINCFlag", flag));
    }

    @Implementation
    protected int SetMerchantName(byte[] name, int len) {
        return call("SetMerchantName", () -> set("MerchantName", name, len));
    }

    @Implementation
    protected int GetMerchantName(byte[] out, int len) {
        return call("GetMerchantName", () -> get("MerchantName", out));
    }

    @Implementation
    protected int SetTerminalNum(byte[] number, int len) {
        return call("SetTerminalNum", () -> set("TerminalId", number, len));
    }

    @Implementation
    protected int GetTerminalID(byte[] out, int len) {
        return call("GetTerminalID", () -> get("TerminalId", out));
    }

    @Implementation
    protected int SetShopNum(byte[] number, int len) {
        return call("SetShopNum", () -> set("MerchantId", number, len));
    }

    @Implementation
    protected int GetMerchantID(byte[] out, int len) {
        return call("GetMerchantID", () -> get("MerchantId", out));
    }

    @Implementation
    protected int SetPosSN(byte[] sn, int len) {
        return call("SetPosSN", () -> set("PosSn", sn, len));
    }

    @Implementation
    protected int GetPosSn(byte[] out, int len) {
        return call("GetPosSn", () -> get("PosSn", out));
    }

    @Implementation
    protected int SetPlatformType(int type) {
        return call("SetPlatformType", () -> set("PlatformType", String.valueOf(type)));
    }

    @Implementation
    protected int SetPlatformType(byte[] type, int typeLen, byte[] out, int outLen) {
        return call("SetPlatformType", () -> set("PlatformType", type, typeLen));
    }

    @Implementation
    protected int GetPlatformType(byte[] out, int len) {
        return call("GetPlatformType", () -> get("PlatformType", out));
    }

    @Implementation
    protected int SetSubPlatformType(byte[] type, int len) {
        return call("SetSubPlatformType", () -> set("SubPlatformType", type, len));
    }

    @Implementation
    protected int GetSubPlatformType(byte[] out, int len) {
        return call("GetSubPlatformType", () -> get("SubPlatformType", out));
    }

    @Implementation
    protected int SetSwId(byte[] swId, int len) {
        return call("SetSwId", () -> set("SwId", swId, len));
    }

    @Implementation
    protected int GetSwId(byte[] out, int len) {
        return call("GetSwId", () -> get("SwId", out));
    }

    @Implementation
    protected int SetCodepayChannel(byte[] channel, int len) {
        return call("SetCodepayChannel", () -> set("CodepayChannel", channel, len));
    }

    @Implementation
    protected int GetCodepayChannel(byte[] out, int len) {
        return call("GetCodepayChannel", () -> get("CodepayChannel", out));
    }

    @Implementation
    protected int SetActiveScanStatus(byte[] status, int len) {
        return call("SetActiveScanStatus", () -> set("ActiveScanStatus", status, len));
    }

    @Implementation
    protected int GetActiveScanStatus(byte[] out, int len) {
        return call("GetActiveScanStatus", () -> get("ActiveScanStatus", out));
    }

    @Implementation
    protected int SetPassiveScanStatus(byte[] status, int len) {
        return call("SetPassiveScanStatus", () -> set("PassiveScanStatus", status, len));
    }

    @Implementation
    protected int GetPassiveScanStatus(byte[] out, int len) {
        return call("GetPassiveScanStatus", () -> get("PassiveScanStatus", out));
    }

    @Implementation
    protected int SetCardTradeStatus(byte[] status, int len) {
        return call("SetCardTradeStatus", () -> set("CardTradeStatus", status, len));
    }

    @Implementation
    protected int GetCardTradeStatus(byte[] out, int len) {
        return call("GetCardTradeStatus", () -> get("CardTradeStatus", out));
    }

    @Implementation
    protected int SetSystemAppStatus(byte[] status, int len) {
        return call("SetSystemAppStatus", () -> set("SystemAppStatus", status, len));
    }

    @Implementation
    protected int GetSystemAppStatus(byte[] out, int len) {
        return call("GetSystemAppStatus", () -> get("SystemAppStatus", out));
    }

    // These go out with every later host message (see host).

    @Implementation
    protected int SetThirdOrderID(byte[] orderId, int len) {
        return call("SetThirdOrderID", () -> set("ThirdOrderID", orderId, len));
    }

    @Implementation
    protected int SetMemberInfo(byte[] memberInfo, int len) {
        return call("SetMemberInfo", () -> set("MemberInfo", memberInfo, len));
    }

    /** The caller passes the longitude first. */
    @Implementation
    protected int GetGPSInfo(byte[] longitude, int longitudeLen, byte[] latitude, int latitudeLen) {
        return call("GetGPSInfo", () -> first(set("Longitude", longitude, longitudeLen), set("Latitude", latitude, latitudeLen)));
    }

    @Implementation
    protected int SetBaseStationInfo(byte[] info, int len) {
        return call("SetBaseStationInfo", () -> set("BaseStation", info, len));
    }

    @Implementation
    protected int SetDownloadParaDefault() {
        return call("SetDownloadParaDefault", () -> {
            settings.clear();
            return 0;
        });
    }

    // ---- Terminal state ----

    @Implementation
    protected int RegisterPos(byte[] code, int codeLen, byte[] deviceId, int deviceIdLen) {
        return call("RegisterPos", () -> {
            if (state != UNREGISTERED) {
                return REGISTERED;
            }
            state = REGISTERED;
            return host(null, "", "", text(deviceId, deviceIdLen));
        });
    }

    @Implementation
    protected int UnRegisterPos(byte[] code, int len) {
        return call("UnRegisterPos", () -> {
            if (state == UNREGISTERED) {
                return UNREGISTERED;
            }
            state = UNREGISTERED;
            return host(null, "", "", "");
        });
    }

    @Implementation
    protected int CheckinPos(byte[] oper, int operLen, byte[] out) {
        return call("CheckinPos", () -> {
            if (state == UNREGISTERED || state == SIGNED_IN) {
                return state;
            }
            state = SIGNED_IN;
            return first(host(oper, "", "", ""), llv(out, now("yyyyMMddHHmmss")));
        });
    }

    @Implementation
    protected int CheckoutPos(byte[] oper, int operLen) {
        return call("CheckoutPos", () -> {
            if (state != SIGNED_IN) {
                return state == UNREGISTERED ? UNREGISTERED : NOT_SIGNED_IN;
            }
            state = NOT_SIGNED_IN;
            return host(oper, "", "", "");
        });
    }

    /** Answers the state code and writes 0 (unregistered), 1 (registered) or 2 (signed in) first. */
    @Implementation
    protected int GetPosStatus(byte[] out) {
        return call("GetPosStatus", () -> {
            out[0] = (byte) (state == UNREGISTERED ? 0 : state == SIGNED_IN ? 2 : 1);
            return state;
        });
    }

    @Implementation
    protected int SetPosStatus(int status) {
        return call("SetPosStatus", () -> {
            if (status < 0 || status > 2) {
                return INVALID_DATA;
            }
            state = status == 0 ? UNREGISTERED : status == 1 ? REGISTERED : SIGNED_IN;
            return 0;
        });
    }

    @Implementation
    protected int CleanAllPosBusinessInfo() {
        return call("CleanAllPosBusinessInfo", () -> {
            records.clear();
            orders.clear();
            cursor = null;
            return 0;
        });
    }

    @Implementation
    protected int CheckTradeStatus() {
        return call("CheckTradeStatus", () -> 0);
    }

    @Implementation
    protected int SocketForcedAbort(int delay) {
        return call("SocketForcedAbort", () -> 0);
    }

    @Implementation
    protected int CleanCache(int type) {
        return call("CleanCache", () -> {
            cursor = null;
            return 0;
        });
    }

    // ---- Operators ----

    @Implementation
    protected int AddUser(byte[] id, int idLen, byte[] password, int passwordLen) {
        return call("AddUser", () -> users.containsKey(text(id, idLen)) ? INSERT_FAILED
                : set(users, text(id, idLen), text(password, passwordLen)));
    }

    @Implementation
    protected int SetUserPwd(byte[] id, int idLen, byte[] password, int passwordLen) {
        return call("SetUserPwd", () -> !users.containsKey(text(id, idLen)) ? UPDATE_FAILED
                : set(users, text(id, idLen), text(password, passwordLen)));
    }

    @Implementation
    protected int DeleteUser(byte[] id, int idLen) {
        return call("DeleteUser", () -> users.remove(text(id, idLen)) == null ? DELETE_FAILED : 0);
    }

    @Implementation
    protected int UserLogin(byte[] id, int idLen, byte[] password, int passwordLen) {
        return call("UserLogin", () -> {
            String known = users.get(text(id, idLen));
            return known == null ? NOT_FOUND : known.equals(text(password, passwordLen)) ? 0 : PIN_ERROR;
        });
    }

    /** The caller passes the count array first: one count byte, then one byte per numeric operator id. */
    @Implementation
    protected int GetUserList(byte[] count, byte[] ids) {
        return call("GetUserList", () -> {
            int n = 0;
            for (String id : users.keySet()) {
                if (id.matches("\\d{1,2}") && n < ids.length) {
                    ids[n++] = (byte) Integer.parseInt(id);
                }
            }
            count[0] = (byte) n;
            return 0;
        });
    }

    private static int set(Map<String, String> map, String key, String value) {
        map.put(key, value);
        return 0;
    }

    // ---- Trade records ("key:value;" pairs, found by all_AuditNumber) ----

    private static Map<String, String> pairs(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split(";")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                map.put(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
        return map;
    }

    private static String format(Map<String, String> record) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> pair : record.entrySet()) {
            text.append(pair.getKey()).append(':').append(pair.getValue()).append(';');
        }
        return text.toString();
    }

    private static String join(List<Map<String, String>> found) {
        List<String> texts = new ArrayList<>();
        for (Map<String, String> record : found) {
            texts.add(format(record));
        }
        return String.join("|", texts);
    }

    private static List<Map<String, String>> matching(Map<String, String> conditions) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> record : records) {
            if (record.entrySet().containsAll(conditions.entrySet())) {
                found.add(record);
            }
        }
        return found;
    }

    private static Map<String, String> record(String auditNumber) {
        List<Map<String, String>> found = matching(Collections.singletonMap("all_AuditNumber", auditNumber));
        return found.isEmpty() ? null : found.get(0);
    }

    private static int open(List<Map<String, String>> found) {
        cursor = found.isEmpty() ? null : found.iterator();
        return found.isEmpty() ? NOT_FOUND : 0;
    }

    private static String totals() {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, String> record : records) {
            String money = record.get("all_TradeMoney");
            if (money != null && money.matches("\\d+(\\.\\d+)?")) {
                sum = sum.add(new BigDecimal(money));
            }
        }
        return "totalCounts:" + records.size() + ";totalSum:" + sum.toPlainString() + ";";
    }

    @Implementation
    protected int InsertTradeDetail(byte[] detail, int len) {
        return call("InsertTradeDetail", () -> {
            Map<String, String> record = pairs(text(detail, len));
            String auditNumber = record.get("all_AuditNumber");
            if (auditNumber == null || auditNumber.isEmpty() || record(auditNumber) != null) {
                return INSERT_FAILED;
            }
            records.add(record);
            return 0;
        });
    }

    @Implementation
    protected int UpdateTradeDetail(byte[] auditNumber, int auditLen, byte[] detail, int detailLen) {
        return call("UpdateTradeDetail", () -> {
            Map<String, String> record = record(text(auditNumber, auditLen));
            if (record == null) {
                return UPDATE_FAILED;
            }
            record.putAll(pairs(text(detail, detailLen)));
            return 0;
        });
    }

    @Implementation
    protected int QueryTradeDetail(byte[] auditNumber, int auditLen, byte[] out, int outLen) {
        return call("QueryTradeDetail", () -> {
            Map<String, String> record = record(text(auditNumber, auditLen));
            return record == null ? NOT_FOUND : llv(out, format(record));
        });
    }

    @Implementation
    protected int QueryTradeDetailCurrentDandB(byte[] conditions, int len, byte[] out, int outLen) {
        return call("QueryTradeDetailCurrentDandB", () -> {
            List<Map<String, String>> found = matching(pairs(text(conditions, len)));
            return found.isEmpty() ? NOT_FOUND : llv(out, format(found.get(0)));
        });
    }

    /** The records whose card number ends with the digits given; 20493 and the length needed when they do not fit. */
    @Implementation
    protected int QueryTradeDetailFuzzy(byte[] digits, int len, byte[] out, int outLen) {
        return call("QueryTradeDetailFuzzy", () -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> record : records) {
                String pan = record.get("card_PrimaryId");
                if (pan != null && pan.endsWith(text(digits, len))) {
                    found.add(record);
                }
            }
            return found.isEmpty() ? NOT_FOUND : llv(out, join(found));
        });
    }

    @Implementation
    protected int NewQueryTradeDetail(byte[] conditions, int len) {
        return call("NewQueryTradeDetail", () -> open(matching(pairs(text(conditions, len)))));
    }

    /** Takes a condition of the form where key ='value' (quotes inside doubled). */
    @Implementation
    protected int NewQueryTradeDetail2(byte[] condition, int len) {
        return call("NewQueryTradeDetail2", () -> {
            Matcher where = Pattern.compile("where\\s+(\\w+)\\s*=\\s*'((?:[^']|'')*)'").matcher(text(condition, len).trim());
            if (!where.matches()) {
                cursor = null;
                return BAD_CONDITION;
            }
            return open(matching(Collections.singletonMap(where.group(1), where.group(2).replace("''", "'"))));
        });
    }

    @Implementation
    protected int QueryTradeDetailStep(byte[] out, int len) {
        return call("QueryTradeDetailStep", () -> cursor == null ? QUERY_UNINIT
                : !cursor.hasNext() ? QUERY_OVER : llv(out, format(cursor.next())));
    }

    @Implementation
    protected int DeleteQueryTradeDetail() {
        return call("DeleteQueryTradeDetail", () -> {
            int ret = cursor == null ? QUERY_UNINIT : 0;
            cursor = null;
            return ret;
        });
    }

    @Implementation
    protected int QueryLastTradeDetail(byte[] out, int len) {
        return call("QueryLastTradeDetail", () -> records.isEmpty() ? NOT_FOUND : llv(out, format(records.get(records.size() - 1))));
    }

    @Implementation
    protected int QueryTotalTradeDetail(byte[] out, int len) {
        return call("QueryTotalTradeDetail", () -> llv(out, totals()));
    }

    /** Deletes the records whose all_TradeDateTime lies more than 30 days back. */
    @Implementation
    protected int DeleteOldTradeDetail() {
        return call("DeleteOldTradeDetail", () -> {
            String oldest = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
            records.removeIf(record -> {
                String date = record.getOrDefault("all_TradeDateTime", "").replace('/', '-');
                return date.length() >= 10 && date.substring(0, 10).compareTo(oldest) < 0;
            });
            return 0;
        });
    }

    @Implementation
    protected int DeleteAllTradeDetail() {
        return call("DeleteAllTradeDetail", () -> {
            records.clear();
            cursor = null;
            return 0;
        });
    }

    /** The records of the card in the slot. */
    @Implementation
    protected int GetCardTradeRecode(byte[] out, int len) {
        return call("GetCardTradeRecode", () -> cardOf(ANY) == null ? CARD_PAN_ERROR
                : llv(out, join(matching(Collections.singletonMap("card_PrimaryId", cardPan)))));
    }

    // ---- Card trades; the parameter names follow what the callers pass ----

    private static int kind(int cardType) {
        return cardType >= IC && cardType <= CONTACTLESS ? cardType : ANY;
    }

    private static String keyed(int isInputPan, byte[] pan, int length) {
        return isInputPan == 1 ? text(pan, length) : "";
    }

    private static int needCard(int kind) {
        return kind == IC ? NEED_IC_CARD : kind == CONTACTLESS ? NEED_QP_CARD : NEED_MAG_CARD;
    }

    /** The keyed card number, else the card of that kind in the slot; null when there is none. */
    private static String pan(int kind, String keyedPan) {
        return keyedPan.isEmpty() ? cardOf(kind) : keyedPan;
    }

    /** A card trade: the keyed card number, else the card of that kind in the slot, goes to the host. */
    private static int trade(int kind, String keyedPan, byte[] oper, String amount, String ref) {
        String pan = pan(kind, keyedPan);
        return pan == null ? needCard(kind) : host(oper, pan, amount, ref);
    }

    /** A trade that moves money on the card's account: sign -1 takes the amount (0x51 when short), +1 puts it back. */
    private static int pay(int kind, String keyedPan, byte[] oper, String amount, String ref, int sign) {
        String pan = pan(kind, keyedPan);
        if (pan != null && sign < 0 && fen(amount) > account(pan)) {
            return BALANCE_SHORT;
        }
        int code = trade(kind, keyedPan, oper, amount, ref);
        if (code == 0) {
            accounts.put(pan, account(pan) + sign * fen(amount));
        }
        return code;
    }

    /** The amount given to the pre-consume, for the one trade that follows it. */
    private static String preConsumed() {
        String amount = preConsumed;
        preConsumed = "";
        return amount;
    }

    /** The balance as the callers read it: 'C' (or 'D' below zero) at 7, then 12 digits in fen. */
    private static int balance(int kind, String keyedPan, byte[] oper, byte[] out) {
        int code = trade(kind, keyedPan, oper, "", "");
        if (code == 0) {
            long fen = account(pan(kind, keyedPan));
            out[7] = (byte) (fen < 0 ? 'D' : 'C');
            System.arraycopy(String.format("%012d", Math.abs(fen)).getBytes(StandardCharsets.UTF_8), 0, out, 8, 12);
        }
        return code;
    }

    private static long fen(String money) {
        if (!money.matches("\\d+(\\.\\d{1,2})?")) {
            return 0;
        }
        return money.contains(".") ? new BigDecimal(money).movePointRight(2).longValue() : Long.parseLong(money);
    }

    /** "1" when the card holder has to enter a PIN: above the QPS amount or with QPS off. */
    private static String pinFlag(String money) {
        return intSetting("QPSFlag") == 1 && fen(money) <= intSetting("QPSAmount") ? "0" : "1";
    }

    private static int readContactless(int code, String money, byte[] cardOut, byte[] flagsOut) {
        return code != 0 ? code : first(llv(cardOut, cardPan), llv(flagsOut, pinFlag(money)));
    }

    @Implementation
    protected int Consume(int cardType, byte[] pin, int pinLen, int isInputPan, byte[] pan, int panLen, byte[] expiry,
                          int expiryLen, byte[] money, int moneyLen, byte[] oper, int operLen) {
        return call("Consume", () -> pay(kind(cardType), keyed(isInputPan, pan, panLen), oper, text(money, moneyLen), "", -1));
    }

    @Implementation
    protected int ConsumeT0(int cardType, byte[] pin, int pinLen, int isInputPan, byte[] pan, int panLen, byte[] expiry,
                            int expiryLen, byte[] money, int moneyLen, byte[] oper, int operLen) {
        return call("ConsumeT0", () -> pay(kind(cardType), keyed(isInputPan, pan, panLen), oper, text(money, moneyLen), "", -1));
    }

    @Implementation
    protected int ICConsumeT0(byte[] pin, int pinLen, byte[] oper, int operLen) {
        return call("ICConsumeT0", () -> pay(IC, "", oper, preConsumed(), "", -1));
    }

    @Implementation
    protected int QPConsumeT0(byte[] pin, int pinLen, byte[] oper, int operLen) {
        return call("QPConsumeT0", () -> pay(CONTACTLESS, "", oper, preConsumed(), "", -1));
    }

    @Implementation
    protected int ICPreConsume(byte[] money, int moneyLen, byte[] cardOut, int cardOutLen, int payType) {
        return call("ICPreConsume", () -> {
            preConsumed = text(money, moneyLen);
            return cardOf(IC) == null ? NEED_IC_CARD : llv(cardOut, cardPan);
        });
    }

    @Implementation
    protected int ICConsume(byte[] pin, int pinLen, byte[] oper, int operLen) {
        return call("ICConsume", () -> pay(IC, "", oper, preConsumed(), "", -1));
    }

    @Implementation
    protected int QPPreConsume(byte[] money, int moneyLen, byte[] cardOut, int cardOutLen, byte[] flagsOut, int flagsOutLen, int payType) {
        return call("QPPreConsume", () -> {
            preConsumed = text(money, moneyLen);
            return readContactless(cardOf(CONTACTLESS) == null ? NEED_QP_CARD : 0, preConsumed, cardOut, flagsOut);
        });
    }

    /** Electronic cash: the amount comes off the card's own balance. */
    @Implementation
    protected int QPConsumeElecCash(byte[] money, int moneyLen, byte[] cardOut, int cardOutLen, byte[] flagsOut, int flagsOutLen, int payType) {
        return call("QPConsumeElecCash", () -> readContactless(pay(CONTACTLESS, "", null, text(money, moneyLen), "", -1),
                text(money, moneyLen), cardOut, flagsOut));
    }

    @Implementation
    protected int QPConsume(byte[] pin, int pinLen, byte[] oper, int operLen) {
        return call("QPConsume", () -> pay(CONTACTLESS, "", oper, preConsumed(), "", -1));
    }

    @Implementation
    protected int CheckBalance(int cardType, byte[] pin, int pinLen, int isInputPan, byte[] pan, int panLen, byte[] expiry,
                               int expiryLen, byte[] out, byte[] oper, int operLen) {
        return call("CheckBalance", () -> balance(kind(cardType), keyed(isInputPan, pan, panLen), oper, out));
    }

    @Implementation
    protected int QPCheckBalance(byte[] pin, int pinLen, int isInputPan, byte[] pan, int panLen, byte[] expiry, int expiryLen,
                                 byte[] out, byte[] oper, int operLen) {
        return call("QPCheckBalance", () -> balance(CONTACTLESS, keyed(isInputPan, pan, panLen), oper, out));
    }

    @Implementation
    protected int ICCheckBalance(byte[] pin, int pinLen, int isInputPan, byte[] pan, int panLen, byte[] expiry, int expiryLen,
                                 byte[] out, byte[] oper, int operLen) {
        return call("ICCheckBalance", () -> balance(IC, keyed(isInputPan, pan, panLen), oper, out));
    }

    @Implementation
    protected int ConsumeRepeal(int cardType, byte[] pin, int pinLen, int isInputPan, byte[] track2, int track2Len, byte[] track3,
                                int track3Len, byte[] voucherNo, int voucherLen, byte[] money, int moneyLen, byte[] oper, int operLen) {
        return call("ConsumeRepeal", () -> pay(kind(cardType), "", oper, text(money, moneyLen), text(voucherNo, voucherLen), 1));
    }

    @Implementation
    protected int QPConsumeRepeal(byte[] pin, int pinLen, byte[] swift, int swiftLen, byte[] money, int moneyLen, byte[] oper, int operLen) {
        return call("QPConsumeRepeal", () -> pay(CONTACTLESS, "", oper, text(money, moneyLen), text(swift, swiftLen), 1));
    }

    @Implementation
    protected int ICConsumeRepeal(byte[] pin, int pinLen, byte[] swift, int swiftLen, byte[] money, int moneyLen, byte[] oper, int operLen) {
        return call("ICConsumeRepeal", () -> pay(IC, "", oper, text(money, moneyLen), text(swift, swiftLen), 1));
    }

    @Implementation
    protected int PreAuthorization2(byte[] pin, int pinLen, byte[] money, int moneyLen, byte[] oper, int operLen) {
        return call("PreAuthorization2", () -> trade(IC, "", oper, text(money, moneyLen), ""));
    }

    @Implementation
    protected int PreAuthorization(int cardType, byte[] pin, int pinLen, int isInputPan, byte[] pan, int panLen, byte[] expiry,
                                   int expiryLen, byte[] money, int moneyLen, byte[] oper, int operLen) {
        return call("PreAuthorization", () -> trade(kind(cardType), keyed(isInputPan, pan, panLen), oper, text(money, moneyLen), ""));
    }

    @Implementation
    protected int PreAuthRepeal2(byte[] pin, int pinLen, byte[] money, int moneyLen, byte[] auth, int authLen, byte[] swift, int swiftLen,
                                 byte[] batch, int batchLen, byte[] date, int dateLen, byte[] oper, int operLen) {
        return call("PreAuthRepeal2", () -> trade(IC, "", oper, text(money, moneyLen), text(auth, authLen)));
    }

    @Implementation
    protected int PreAuthRepeal(int cardType, byte[] pin, int pinLen, int isInputPan, byte[] pan, int panLen, byte[] expiry, int expiryLen,
                                byte[] money, int moneyLen, byte[] auth, int authLen, byte[] swift, int swiftLen, byte[] batch, int batchLen,
                                byte[] date, int dateLen, byte[] oper, int operLen) {
        return call("PreAuthRepeal", () -> trade(kind(cardType), keyed(isInputPan, pan, panLen), oper, text(money, moneyLen), text(auth, authLen)));
    }

    @Implementation
    protected int PreAuthRequest2(byte[] pin, int pinLen, byte[] money, int moneyLen, byte[] auth, int authLen, byte[] swift, int swiftLen,
                                  byte[] batch, int batchLen, byte[] date, int dateLen, byte[] oper, int operLen) {
        return call("PreAuthRequest2", () -> pay(IC, "", oper, text(money, moneyLen), text(auth, authLen), -1));
    }

    @Implementation
    protected int PreAuthRequest(int cardType, byte[] pin, int pinLen, int isInputPan, byte[] pan, int panLen, byte[] expiry, int expiryLen,
                                 byte[] money, int moneyLen, byte[] auth, int authLen, byte[] swift, int swiftLen, byte[] batch, int batchLen,
                                 byte[] date, int dateLen, byte[] oper, int operLen) {
        return call("PreAuthRequest", () -> pay(kind(cardType), keyed(isInputPan, pan, panLen), oper, text(money, moneyLen), text(auth, authLen), -1));
    }

    @Implementation
    protected int PreAuthRequestRepeal2(byte[] pin, int pinLen, byte[] voucherNo, int voucherLen, byte[] auth, int authLen,
                                        byte[] money, int moneyLen, byte[] oper, int operLen) {
        return call("PreAuthRequestRepeal2", () -> pay(IC, "", oper, text(money, moneyLen), text(voucherNo, voucherLen), 1));
    }

    @Implementation
    protected int PreAuthRequestRepeal(int cardType, byte[] pin, int pinLen, int isInputPan, byte[] pan, int panLen, byte[] expiry,
                                       int expiryLen, byte[] voucherNo, int voucherLen, byte[] auth, int authLen, byte[] money,
                                       int moneyLen, byte[] oper, int operLen) {
        return call("PreAuthRequestRepeal", () -> pay(kind(cardType), keyed(isInputPan, pan, panLen), oper,
                text(money, moneyLen), text(voucherNo, voucherLen), 1));
    }

    @Implementation
    protected int QPPreAuthorization2(byte[] pin, int pinLen, byte[] money, int moneyLen, byte[] oper, int operLen) {
        return call("QPPreAuthorization2", () -> trade(CONTACTLESS, "", oper, text(money, moneyLen), ""));
    }

    @Implementation
    protected int QPPreAuthRepeal2(byte[] pin, int pinLen, byte[] money, int moneyLen, byte[] auth, int authLen, byte[] swift, int swiftLen,
                                   byte[] batch, int batchLen, byte[] date, int dateLen, byte[] oper, int operLen) {
        return call("QPPreAuthRepeal2", () -> trade(CONTACTLESS, "", oper, text(money, moneyLen), text(auth, authLen)));
    }

    @Implementation
    protected int QPPreAuthRequest2(byte[] pin, int pinLen, byte[] money, int moneyLen, byte[] auth, int authLen, byte[] swift, int swiftLen,
                                    byte[] batch, int batchLen, byte[] date, int dateLen, byte[] oper, int operLen) {
        return call("QPPreAuthRequest2", () -> pay(CONTACTLESS, "", oper, text(money, moneyLen), text(auth, authLen), -1));
    }

    @Implementation
    protected int QPPreAuthRequestRepeal2(byte[] pin, int pinLen, byte[] voucherNo, int voucherLen, byte[] auth, int authLen,
                                          byte[] money, int moneyLen, byte[] oper, int operLen) {
        return call("QPPreAuthRequestRepeal2", () -> pay(CONTACTLESS, "", oper, text(money, moneyLen), text(voucherNo, voucherLen), 1));
    }

    @Implementation
    protected int ReturnGoods(byte[] pin, int pinLen, int isInputPan, byte[] track2, int track2Len, byte[] track3, int track3Len,
                              byte[] money, int moneyLen, byte[] swift, int swiftLen, byte[] refundNo, int refundLen, byte[] date,
                              int dateLen, byte[] oper, int operLen) {
        return call("ReturnGoods", () -> pay(MAGNETIC, keyed(isInputPan, track2, track2Len), oper, text(money, moneyLen), text(swift, swiftLen), 1));
    }

    @Implementation
    protected int ICReturnGoodsStep2(byte[] pin, int pinLen, int isInputPan, byte[] pan, int panLen, byte[] expiry, int expiryLen,
                                     byte[] money, int moneyLen, byte[] swift, int swiftLen, byte[] refundNo, int refundLen, byte[] date,
                                     int dateLen, byte[] oper, int operLen) {
        return call("ICReturnGoodsStep2", () -> pay(IC, keyed(isInputPan, pan, panLen), oper, text(money, moneyLen), text(swift, swiftLen), 1));
    }

    @Implementation
    protected int QPReturnGoodsStep2(byte[] pin, int pinLen, int isInputPan, byte[] pan, int panLen, byte[] expiry, int expiryLen,
                                     byte[] money, int moneyLen, byte[] swift, int swiftLen, byte[] refundNo, int refundLen, byte[] date,
                                     int dateLen, byte[] oper, int operLen) {
        return call("QPReturnGoodsStep2", () -> pay(CONTACTLESS, keyed(isInputPan, pan, panLen), oper, text(money, moneyLen), text(swift, swiftLen), 1));
    }

    // Reversals and enquiries need no card.

    @Implementation
    protected int ConsumeReversal(byte[] oper, int len) {
        return call("ConsumeReversal", () -> followUp(oper));
    }

    @Implementation
    protected int ConsumeRepealReversal(byte[] oper, int len) {
        return call("ConsumeRepealReversal", () -> followUp(oper));
    }

    @Implementation
    protected int PreAuthReversal(byte[] oper, int len) {
        return call("PreAuthReversal", () -> followUp(oper));
    }

    @Implementation
    protected int PreAuthRepealReversal(byte[] oper, int len) {
        return call("PreAuthRepealReversal", () -> followUp(oper));
    }

    @Implementation
    protected int PreAuthRequestReversal(byte[] oper, int len) {
        return call("PreAuthRequestReversal", () -> followUp(oper));
    }

    @Implementation
    protected int PreAuthRequestRepealReversal(byte[] oper, int len) {
        return call("PreAuthRequestRepealReversal", () -> followUp(oper));
    }

    @Implementation
    protected int ConsumeInquireT0(byte[] oper, int operLen, byte[] reserved, int reservedLen) {
        return call("ConsumeInquireT0", () -> followUp(oper));
    }

    @Implementation
    protected int IsNeedInquireT0(byte[] oper, int operLen, byte[] out, int outLen) {
        return call("IsNeedInquireT0", () -> waitingFor(out, "ConsumeInquireT0"::equals));
    }

    @Implementation
    protected int IsNeedReversal(byte[] oper, int operLen, byte[] out, int outLen) {
        return call("IsNeedReversal", () -> waitingFor(out, followUp -> followUp.endsWith("Reversal")));
    }

    // ---- Settlement ----

    @Implementation
    protected int BatchSettlement(byte[] oper, int operLen) {
        return call("BatchSettlement", () -> host(oper, "", "", ""));
    }

    @Implementation
    protected int BatchSettlement(byte[] oper, int operLen, byte[] out, int outLen) {
        return call("BatchSettlement", () -> first(host(oper, "", "", ""), llv(out, totals())));
    }

    @Implementation
    protected int BatchUpload(int page, byte[] oper, int operLen, byte[] out, int outLen) {
        return call("BatchUpload", () -> first(host(oper, "", "", String.valueOf(page)), llv(out, "page:" + page + ";" + totals())));
    }

    // ---- QR payments: orders made here are known to later enquiries, voids, refunds and closes ----

    /** A new order: numbered from the date and the voucher number, its QR text or the code scanned kept with it. */
    private static int order(byte[] oper, String money, String auditNo, String scanned, byte[] qrOut, byte[] orderOut) {
        int code = host(oper, "", money, auditNo);
        if (code != 0) {
            return code;
        }
        String orderNo = now("yyyyMMdd") + lastTrace;
        orders.add(orderNo);
        if (scanned != null) {
            orders.add(scanned);
        }
        return first(qrOut == null ? 0 : llv(qrOut, "qr://pay?order=" + orderNo + "&amount=" + money), llv(orderOut, orderNo));
    }

    /** A call on an order made before (by its number or the code scanned); unknown: 0x25 and the tip for it. */
    private static int known(byte[] oper, String money, String orderNo, byte[] reservedOut, byte[] tipsOut) {
        if (!orders.contains(orderNo)) {
            return first(llv(tipsOut, errorTips.getOrDefault(Integer.toHexString(NOT_ORIGINAL_DEAL), "")), NOT_ORIGINAL_DEAL);
        }
        int code = host(oper, "", money, orderNo);
        return code != 0 || reservedOut == null ? code : llv(reservedOut, lastTrace);
    }

    @Implementation
    protected int WeChatConsumeBarcode(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] barcode,
                                       int barcodeLen, byte[] orderOut, int orderOutLen, byte[] tips, int tipsLen) {
        return call("WeChatConsumeBarcode", () -> order(oper, text(money, moneyLen), text(auditNo, auditLen),
                text(barcode, barcodeLen), null, orderOut));
    }

    @Implementation
    protected int WeChatConsumeQRcode(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] qrOut,
                                      int qrOutLen, byte[] orderOut, int orderOutLen, byte[] tips, int tipsLen) {
        return call("WeChatConsumeQRcode", () -> order(oper, text(money, moneyLen), text(auditNo, auditLen), null, qrOut, orderOut));
    }

    @Implementation
    protected int WeChatInquire(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] orderNo,
                                int orderLen, byte[] tips, int tipsLen) {
        return call("WeChatInquire", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), null, tips));
    }

    @Implementation
    protected int WeChatInquireBarcode(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] orderNo,
                                       int orderLen, byte[] tips, int tipsLen) {
        return call("WeChatInquireBarcode", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), null, tips));
    }

    @Implementation
    protected int WeChatConsumeRepeal(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] orderNo, int orderLen, byte[] tips, int tipsLen) {
        return call("WeChatConsumeRepeal", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), null, tips));
    }

    @Implementation
    protected int AlipayConsumeBarcode(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] barcode,
                                       int barcodeLen, byte[] orderOut, int orderOutLen, byte[] tips, int tipsLen) {
        return call("AlipayConsumeBarcode", () -> order(oper, text(money, moneyLen), text(auditNo, auditLen),
                text(barcode, barcodeLen), null, orderOut));
    }

    @Implementation
    protected int AlipayConsumeQRcode(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] qrOut,
                                      int qrOutLen, byte[] orderOut, int orderOutLen, byte[] tips, int tipsLen) {
        return call("AlipayConsumeQRcode", () -> order(oper, text(money, moneyLen), text(auditNo, auditLen), null, qrOut, orderOut));
    }

    @Implementation
    protected int AlipayInquire(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] orderNo,
                                int orderLen, byte[] tips, int tipsLen) {
        return call("AlipayInquire", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), null, tips));
    }

    @Implementation
    protected int AlipayInquireBarcode(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] orderNo,
                                       int orderLen, byte[] tips, int tipsLen) {
        return call("AlipayInquireBarcode", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), null, tips));
    }

    @Implementation
    protected int AlipayConsumeRepeal(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] orderNo, int orderLen, byte[] tips, int tipsLen) {
        return call("AlipayConsumeRepeal", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), null, tips));
    }

    @Implementation
    protected int OneCodePay(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] qrOut, int qrOutLen, byte[] orderOut,
                             int orderOutLen, byte[] tips, int tipsLen) {
        return call("OneCodePay", () -> order(oper, text(money, moneyLen), "", null, qrOut, orderOut));
    }

    @Implementation
    protected int OneCodepayInquire(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] orderNo,
                                    int orderLen, byte[] tips, int tipsLen) {
        return call("OneCodepayInquire", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), null, tips));
    }

    @Implementation
    protected int CUPCodeActiveScan(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] code,
                                    int codeLen, byte[] orderOut, int orderOutLen, byte[] tips, int tipsLen) {
        return call("CUPCodeActiveScan", () -> order(oper, text(money, moneyLen), text(auditNo, auditLen),
                text(code, codeLen), null, orderOut));
    }

    @Implementation
    protected int CUPCodePassiveScan(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] qrOut,
                                     int qrOutLen, byte[] orderOut, int orderOutLen, byte[] tips, int tipsLen) {
        return call("CUPCodePassiveScan", () -> order(oper, text(money, moneyLen), text(auditNo, auditLen), null, qrOut, orderOut));
    }

    @Implementation
    protected int CUPCodeInquire(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] orderNo,
                                 int orderLen, byte[] tips, int tipsLen) {
        return call("CUPCodeInquire", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), null, tips));
    }

    @Implementation
    protected int CUPCodeInquireBarcode(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] auditNo, int auditLen, byte[] orderNo,
                                        int orderLen, byte[] tips, int tipsLen) {
        return call("CUPCodeInquireBarcode", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), null, tips));
    }

    @Implementation
    protected int WeChatOrderClose(byte[] oper, int operLen, byte[] orderNo, int orderLen, byte[] tips, int tipsLen) {
        return call("WeChatOrderClose", () -> known(oper, "", text(orderNo, orderLen), null, tips));
    }

    @Implementation
    protected int WeChatCodepayRefunds(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] orderNo, int orderLen, byte[] reserved,
                                       int reservedLen, byte[] tips, int tipsLen) {
        return call("WeChatCodepayRefunds", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), reserved, tips));
    }

    @Implementation
    protected int WeChatRefundsInquire(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] orderNo, int orderLen, byte[] reserved,
                                       int reservedLen, byte[] tips, int tipsLen) {
        return call("WeChatRefundsInquire", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), reserved, tips));
    }

    @Implementation
    protected int AlipayCodepayRefunds(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] orderNo, int orderLen, byte[] reserved,
                                       int reservedLen, byte[] tips, int tipsLen) {
        return call("AlipayCodepayRefunds", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), reserved, tips));
    }

    @Implementation
    protected int CUPCodepayRefunds(byte[] oper, int operLen, byte[] money, int moneyLen, byte[] orderNo, int orderLen, byte[] reserved,
                                    int reservedLen, byte[] tips, int tipsLen) {
        return call("CUPCodepayRefunds", () -> known(oper, text(money, moneyLen), text(orderNo, orderLen), reserved, tips));
    }

    // ---- Downloads, keys and security ----

    @Implementation
    protected int ICParamDownload() {
        return call("ICParamDownload", () -> host(null, "", "", ""));
    }

    @Implementation
    protected int POSParamDownload() {
        return call("POSParamDownload", () -> host(null, "", "", ""));
    }

    @Implementation
    protected int CAKeyDownload() {
        return call("CAKeyDownload", () -> host(null, "", "", ""));
    }

    @Implementation
    protected int TMKDownload() {
        return call("TMKDownload", () -> host(null, "", "", ""));
    }

    @Implementation
    protected int TMKDownloadPrivate(byte[] tmk, int tmkLen, byte[] keyIndex, int keyIndexLen, byte[] terminalNo, int terminalNoLen) {
        return call("TMKDownloadPrivate", () -> host(null, "", "", text(keyIndex, keyIndexLen)));
    }

    @Implementation
    protected int QuickPassParamUpdate() {
        return call("QuickPassParamUpdate", () -> host(null, "", "", ""));
    }

    @Implementation
    protected int TmsUpdate() {
        return call("TmsUpdate", () -> host(null, "", "", ""));
    }

    @Implementation
    protected int ICImportSecDataStep1(byte[] merchantId, int merchantIdLen, byte[] terminalId, int terminalIdLen) {
        return call("ICImportSecDataStep1", () -> {
            importStep1 = text(merchantId, merchantIdLen) + "/" + text(terminalId, terminalIdLen);
            return 0;
        });
    }

    /** Needs step 1 first. */
    @Implementation
    protected int ICImportSecDataStep2(byte[] password, int len) {
        return call("ICImportSecDataStep2", () -> {
            if (importStep1 == null) {
                return CONTEXT_ERROR;
            }
            String ref = importStep1;
            importStep1 = null;
            return host(null, "", "", ref);
        });
    }

    @Implementation
    protected int PrePersonalize(byte[] out, int len) {
        return call("PrePersonalize", () -> {
            prePersonalized = true;
            return host(null, "", "", "");
        });
    }

    /** Needs the pre-personalisation first. */
    @Implementation
    protected int Personalize(byte[] out, int len) {
        return call("Personalize", () -> {
            if (!prePersonalized) {
                return NOT_PRE_PERSONALIZED;
            }
            personalized = true;
            return host(null, "", "", "");
        });
    }

    @Implementation
    protected int CleanPersonalData() {
        return call("CleanPersonalData", () -> {
            prePersonalized = personalized = false;
            return 0;
        });
    }

    private static int securityCheck() {
        return !prePersonalized ? NOT_PRE_PERSONALIZED : !personalized ? NOT_PERSONALIZED : 0;
    }

    @Implementation
    protected int SecuritySystemCheck() {
        return call("SecuritySystemCheck", ShadowSmartCardJni::securityCheck);
    }

    @Implementation
    protected int SecuritySystemCheckAndAuth(byte[] out, int len) {
        return call("SecuritySystemCheckAndAuth", () -> first(securityCheck(), llv(out, sign("auth:" + devSn))));
    }

    @Implementation
    protected int GenRemoteDownRequest(byte[] out, int len) {
        return call("GenRemoteDownRequest", () -> llv(out, sign("remote:" + devSn)));
    }

    @Implementation
    protected int ProcessRemoteDownRequest(byte[] keySign, int keySignLen, byte[] sn, int snLen, byte[] out, int outLen) {
        return call("ProcessRemoteDownRequest", () -> first(host(null, "", "", text(sn, snLen)),
                llv(out, sign(text(keySign, keySignLen) + text(sn, snLen)))));
    }

    @Implementation
    protected int ProcessRemoteAuth(byte[] message, int len) {
        return call("ProcessRemoteAuth", () -> host(null, "", "", ""));
    }

    @Implementation
    protected int CleanFileInfo() {
        return call("CleanFileInfo", () -> {
            if (logFile != null) {
                logFile.delete();
                logFile = null;
            }
            return 0;
        });
    }

    private static int inTable(Set<String> table, byte[] out) {
        if (cardOf(ANY) == null) {
            return CARD_PAN_ERROR;
        }
        for (String bin : table) {
            if (cardPan.startsWith(bin)) {
                return llv(out, "1");
            }
        }
        return llv(out, "0");
    }

    @Implementation
    protected int IsInCardBINTableB(byte[] out, int len) {
        return call("IsInCardBINTableB", () -> inTable(cardBinTableB, out));
    }

    @Implementation
    protected int IsInCardBINTableC(byte[] out, int len) {
        return call("IsInCardBINTableC", () -> inTable(cardBinTableC, out));
    }

    @Implementation
    protected int CardBINofBUpdate(byte[] out, int len) {
        return call("CardBINofBUpdate", () -> first(host(null, "", "", ""), llv(out, String.valueOf(cardBinTableB.size()))));
    }

    @Implementation
    protected int CardBINofCUpdate(byte[] out, int len) {
        return call("CardBINofCUpdate", () -> first(host(null, "", "", ""), llv(out, String.valueOf(cardBinTableC.size()))));
    }

    @Implementation
    protected int AddTradeType(byte[] oper, int operLen, byte[] typeName, int typeNameLen) {
        return call("AddTradeType", () -> {
            tradeTypes.add(text(typeName, typeNameLen));
            return 0;
        });
    }

    /** The trade switches: the trade types added. */
    @Implementation
    protected int POSMenuUpdate(byte[] out, int len) {
        return call("POSMenuUpdate", () -> first(host(null, "", "", ""), llv(out, String.join(",", tradeTypes))));
    }

    // ---- Error texts and logs ----

    @Implementation
    protected int GetErrorTips(byte[] code, int codeLen, byte[] out, int outLen) {
        return call("GetErrorTips", () -> {
            String tip = errorTips.get(text(code, codeLen));
            return tip == null ? NOT_FOUND : llv(out, tip);
        });
    }

    @Implementation
    protected int GetTipsFromResponse(byte[] out, int len) {
        return call("GetTipsFromResponse", () -> llv(out, responseTips));
    }

    @Implementation
    protected int GetLogOrErrorLogData(byte[] out, int len) {
        return call("GetLogOrErrorLogData", () -> llv(out, logFile().getPath()));
    }

    /** The last message sent to the host and its answer. */
    @Implementation
    protected int GetLog8583Msg(byte[] sent, int sentLen, byte[] received, int receivedLen, byte[] reserved, int reservedLen) {
        return call("GetLog8583Msg", () -> first(llv(sent, lastSent), llv(received, lastReceived), llv(reserved, "")));
    }

    // ---- Electronic signature ----

    /** 8 hex digits folded from the trade's date and reference number. */
    private static String featureCode(String date, String reference) {
        byte[] code = new byte[4];
        byte[] data = (date + reference).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            code[i % 4] ^= data[i];
        }
        return hex(code);
    }

    /** The last array is the signature file to upload, or, passed empty, the place for the feature code. */
    @Implementation
    protected int ElectronicSignUpload(byte[] oper, int operLen, byte[] pan, int panLen, byte[] money, int moneyLen, byte[] auditNo,
                                       int auditLen, byte[] date, int dateLen, byte[] reference, int referenceLen, byte[] fileOrOut,
                                       int fileOrOutLen) {
        return call("ElectronicSignUpload", () -> {
            if (fileOrOut.length > 0 && fileOrOut[0] == 0) {
                return llv(fileOrOut, featureCode(text(date, dateLen), text(reference, referenceLen)));
            }
            return !new File(text(fileOrOut, fileOrOutLen)).isFile() ? FILE_ERROR
                    : host(oper, text(pan, panLen), text(money, moneyLen), text(auditNo, auditLen));
        });
    }

    @Implementation
    protected int IsNeedResendElecSign(byte[] oper, int operLen, byte[] out, int outLen) {
        return call("IsNeedResendElecSign", () -> waitingFor(out, "ResendElectronicSign"::equals));
    }

    /** Sends the signature that waits again; nothing waiting: 0, and nothing is sent. */
    @Implementation
    protected int ResendElectronicSign(byte[] oper, int operLen) {
        return call("ResendElectronicSign", () -> waiting.containsKey("ResendElectronicSign") ? followUp(oper) : 0);
    }

    /** The picture file deflated and in Base64. */
    @Implementation
    protected int ElecSignCompress(byte[] oper, int operLen, byte[] path, int pathLen, byte[] out, int outLen) {
        return call("ElecSignCompress", () -> {
            File file = new File(text(path, pathLen));
            if (!file.isFile()) {
                return FILE_ERROR;
            }
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(packed)) {
                deflater.write(Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                return FILE_ERROR;
            }
            return llv(out, Base64.getEncoder().encodeToString(packed.toByteArray()));
        });
    }

    // ---- PIN pad and encryption ----

    /** Ten digits in an order drawn from the number given, written as they are (no length bytes). */
    @Implementation
    protected int GetRandomKeyArray(int seed, byte[] out) {
        return call("GetRandomKeyArray", () -> {
            List<String> keys = new ArrayList<>(Arrays.asList("0123456789".split("")));
            Collections.shuffle(keys, new Random(seed));
            byte[] layout = String.join("", keys).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(layout, 0, out, 0, layout.length);
            return 0;
        });
    }

    @Implementation
    protected int DataEncryptForPrint(byte[] time, int timeLen, byte[] money, int moneyLen, byte[] out, int outLen) {
        return call("DataEncryptForPrint", () -> llv(out, sign(text(time, timeLen) + text(money, moneyLen)).substring(0, 16)));
    }

    @Implementation
    protected int AppDataEncrypt(byte[] data, int dataLen, byte[] out, int outLen) {
        return call("AppDataEncrypt", () -> llv(out, sign(text(data, dataLen))));
    }
}
