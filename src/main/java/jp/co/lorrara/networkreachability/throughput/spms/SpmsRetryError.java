/*
 * Maps the 23 retry-error type constants, numbered 1 to 23, to numeric status codes and to reason
 * strings, each through its own switch. Types 2 to 14 give statuses 100 to 112, type 1 gives 0,
 * and types 15 to 23 give 501 to 509, so a status is not a fixed offset from its type.
 * SpmsTools.measure uses statusCodeFromRetryError as a reverse lookup: it negates a failed native
 * result, looks for the type whose status equals it, and reports that type's reason text. Any
 * input outside 1 to 23 makes both lookups throw NullPointerException.
 */
package jp.co.lorrara.networkreachability.throughput.spms;

/**
 * Holds only constants and static lookups; being abstract, it cannot be instantiated directly.
 */
public abstract class SpmsRetryError {

    /**
     * The values must stay distinct because each one is a case label in both switches. The literal
     * statuses that measure writes line up with these types: 100 for a dup call (type 2), 101 for
     * an auth error (type 3), 102 for a bad descriptor (type 4) and 109 for no result data (type
     * 11).
     */
    public static final int RetryErrorTypeUnkonw = 1;
    public static final int RetryErrorTypeDupCall = 2;
    public static final int RetryErrorTypeAuthApiey = 3;
    public static final int RetryErrorTypeConkeyOrHostOrPort = 4;
    public static final int RetryErrorTypeHostOrPort1 = 5;
    public static final int RetryErrorTypeHostOrPort2 = 6;
    public static final int RetryErrorTypeCouldNotOpenUdp = 7;
    public static final int RetryErrorTypecouldNotSetNonblockingMode = 8;
    public static final int RetryErrorTypeCouldNotSendKey = 9;
    public static final int RetryErrorTypeCouldNotSendNotify = 10;
    public static final int RetryErrorTypeNoReslutData = 11;
    public static final int RetryErrorTypeMinusSpeedValue = 12;
    public static final int RetryErrorTypeUserCancel = 13;
    public static final int RetryErrorTypeInvalidConnectKey = 14;
    public static final int RetryErrorTypeTimeOut = 15;
    public static final int RetryErrorTypeNoBigPacket = 16;
    public static final int RetryErrorType503 = 17;
    public static final int RetryErrorType504 = 18;
    public static final int RetryErrorType505 = 19;
    public static final int RetryErrorType506 = 20;
    public static final int RetryErrorType507 = 21;
    public static final int RetryErrorType508 = 22;
    public static final int RetryErrorType509 = 23;

    /**
     * Takes a type constant, not a status code, and returns its status; for example
     * RetryErrorTypeDupCall (2) gives 100 and RetryErrorTypeTimeOut (15) gives 501.
     */
    public static int statusCodeFromRetryError(int code) {
        switch (code) {
            case RetryErrorTypeUnkonw:
                return 0;
            case RetryErrorTypeDupCall:
                return 100;
            case RetryErrorTypeAuthApiey:
                return 101;
            case RetryErrorTypeConkeyOrHostOrPort:
                return 102;
            case RetryErrorTypeHostOrPort1:
                return 103;
            case RetryErrorTypeHostOrPort2:
                return 104;
            case RetryErrorTypeCouldNotOpenUdp:
                return 105;
            case RetryErrorTypecouldNotSetNonblockingMode:
                return 106;
            case RetryErrorTypeCouldNotSendKey:
                return 107;
            case RetryErrorTypeCouldNotSendNotify:
                return 108;
            case RetryErrorTypeNoReslutData:
                return 109;
            case RetryErrorTypeMinusSpeedValue:
                return 110;
            case RetryErrorTypeUserCancel:
                return 111;
            case RetryErrorTypeInvalidConnectKey:
                return 112;
            // The status jumps here from 112 to 501, so the mapping is a table and not an offset.
            case RetryErrorTypeTimeOut:
                return 501;
            case RetryErrorTypeNoBigPacket:
                return 502;
            case RetryErrorType503:
                return 503;
            case RetryErrorType504:
                return 504;
            case RetryErrorType505:
                return 505;
            case RetryErrorType506:
                return 506;
            case RetryErrorType507:
                return 507;
            case RetryErrorType508:
                return 508;
            case RetryErrorType509:
                return 509;
            default:
                // Any value outside 1 to 23 ends here, including 0 or a status code passed by
                // mistake.
                throw new NullPointerException();
        }
    }

    /**
     * Returns the constant's own identifier as text, which measure stores as ret_reason; a new
     * constant needs a case in both switches to keep them in step.
     */
    public static String reasonTextFromRetryError(int code) {
        switch (code) {
            case RetryErrorTypeUnkonw:
                return "RetryErrorTypeUnkonw";
            case RetryErrorTypeDupCall:
                return "RetryErrorTypeDupCall";
            case RetryErrorTypeAuthApiey:
                return "RetryErrorTypeAuthApiey";
            case RetryErrorTypeConkeyOrHostOrPort:
                return "RetryErrorTypeConkeyOrHostOrPort";
            case RetryErrorTypeHostOrPort1:
                return "RetryErrorTypeHostOrPort1";
            case RetryErrorTypeHostOrPort2:
                return "RetryErrorTypeHostOrPort2";
            case RetryErrorTypeCouldNotOpenUdp:
                return "RetryErrorTypeCouldNotOpenUdp";
            case RetryErrorTypecouldNotSetNonblockingMode:
                return "RetryErrorTypecouldNotSetNonblockingMode";
            case RetryErrorTypeCouldNotSendKey:
                return "RetryErrorTypeCouldNotSendKey";
            case RetryErrorTypeCouldNotSendNotify:
                return "RetryErrorTypeCouldNotSendNotify";
            case RetryErrorTypeNoReslutData:
                return "RetryErrorTypeNoReslutData";
            case RetryErrorTypeMinusSpeedValue:
                return "RetryErrorTypeMinusSpeedValue";
            case RetryErrorTypeUserCancel:
                return "RetryErrorTypeUserCancel";
            case RetryErrorTypeInvalidConnectKey:
                return "RetryErrorTypeInvalidConnectKey";
            case RetryErrorTypeTimeOut:
                return "RetryErrorTypeTimeOut";
            case RetryErrorTypeNoBigPacket:
                return "RetryErrorTypeNoBigPacket";
            case RetryErrorType503:
                return "RetryErrorType503";
            case RetryErrorType504:
                return "RetryErrorType504";
            case RetryErrorType505:
                return "RetryErrorType505";
            case RetryErrorType506:
                return "RetryErrorType506";
            case RetryErrorType507:
                return "RetryErrorType507";
            case RetryErrorType508:
                return "RetryErrorType508";
            case RetryErrorType509:
                return "RetryErrorType509";
            default:
                // Same range rule as the status lookup: an unknown type throws.
                throw new NullPointerException();
        }
    }
}
