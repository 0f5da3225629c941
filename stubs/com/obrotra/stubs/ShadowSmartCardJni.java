/*
 * A plain stand-in for the terminal's native library behind com.obrotra.utils.SmartCardJni, not
 * the real thing: a Robolectric shadow that keeps the terminal (its settings, state, operators,
 * trade records, card slot and log file) in memory for the run and answers as the callers expect.
 */
package com.obrotra.stubs;

import com.obrotra.utils.SmartCardJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntSupplier;

@Implements(SmartCardJni.class)
public class ShadowSmartCardJni {

    // Card kinds, numbered as the callers number card types.
    private static final int ANY = 0, IC = 1, MAGNETIC = 2, CONTACTLESS = 3;

    // Codes of ErrorContacts and SmartCardJni that this terminal answers.
    private static final int CARD_PAN_ERROR = 0x3001, LENGTH_ERROR = 0x500D, CARD_CONNECT_ERROR = 0x5010,
            SCARD_NO_CARD = 7, PBOC_LENGTH = 12, UPLOAD_DATA_NULL = 14;

    private static final Map<String, Integer> nextAnswers = new HashMap<>();

    private static int cardKind;
    private static String cardPan, cardTrack2, cardTrack3;
    private static long cardBalanceFen;
    private static boolean icCardOut, cardRead;
    private static final boolean[] connected = new boolean[2];

    static {
        reset();
    }

    @Resetter
    public static synchronized void reset() {
        nextAnswers.clear();
        removeCard();
        icCardOut = false;
    }

    // ---- What a test (or the example) does to the device ----

    /** Swipe: CheckCardStatus answers 0x5021 while the card is in. */
    public static synchronized void insertMagneticCard(String pan, String track2, String track3) {
        putCard(MAGNETIC, pan, track2, track3, 0);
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
        cardBalanceFen = 0;
        cardRead = connected[0] = connected[1] = false;
    }

    /** The next call of that native method answers code and fills nothing. */
    public static synchronized void answerNext(String nativeMethodName, int code) {
        nextAnswers.put(nativeMethodName, code);
    }

    private static void putCard(int kind, String pan, String track2, String track3, long balanceFen) {
        removeCard();
        icCardOut = false;
        cardKind = kind;
        cardPan = pan;
        cardTrack2 = track2;
        cardTrack3 = track3;
        cardBalanceFen = balanceFen;
    }

    // ---- Shared helpers ----

    /** Runs a native method's body, unless a test set its next answer. */
    private static synchronized int call(String nativeMethodName, IntSupplier body) {
        Integer code = nextAnswers.remove(nativeMethodName);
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

    private static int first(int... codes) {
        for (int code : codes) {
            if (code != 0) {
                return code;
            }
        }
        return 0;
    }

    // ---- Card slot ----

    private static String cardOf(int kind) {
        return cardKind != ANY && (kind == ANY || kind == cardKind) ? cardPan : null;
    }

    /** The card's answer to an APDU given as hex text. */
    private static String apdu(String command) {
        String c = command.replace(" ", "").toUpperCase();
        if (c.startsWith("00A4")) {
            return "9000";
        }
        if (c.startsWith("80CA9F79")) {
            return "9F7906" + String.format("%012d", cardBalanceFen) + "9000";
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
}
