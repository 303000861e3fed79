/*
 * Maps identifier reply results to a fixed set of codes. Codes can be looked up by numeric code or
 * by status text, and UNKNOWN is the fallback for anything unmatched.
 */
package jp.co.telsaro.wgwifikit.internal.identifier;

public enum WGIdentifierCode {
  OK(0x01, "ok"),
  WAIT(0x02, "wait"),
  ACCESS_DENIED(0x03, "access_denied"),
  SERVER_ERROR(0x80, "server error"),
  INTERNAL_ERROR(0x90, "internal error"),
  UNKNOWN(0xff, "");

  Integer code() {
    return mCode;
  }

  String text() {
    return mText;
  }

  public static WGIdentifierCode fromCode(Integer code) {
    for (WGIdentifierCode element : values()) {
      if (element.code().equals(code)) {
        return element;
      }
    }
    return WGIdentifierCode.UNKNOWN;
  }

  /**
   * Matches status text exactly and case-sensitively, so a null or unlisted text such as "OK"
   * finds no match and returns UNKNOWN.
   */
  public static WGIdentifierCode fromText(String text) {
    for (WGIdentifierCode element : values()) {
      if (element.text().equals(text)) {
        return element;
      }
    }
    return WGIdentifierCode.UNKNOWN;
  }

  WGIdentifierCode(Integer code, String text) {
    this.mCode = code;
    this.mText = text;
  }

  /**
   * Compares numeric codes rather than identity, so only OK itself returns true.
   */
  public Boolean isOk() {
    return code().equals(WGIdentifierCode.OK.code());
  }

  public Boolean isWait() {
    return code().equals(WGIdentifierCode.WAIT.code());
  }

  public Boolean isAccessDenied() {
    return code().equals(WGIdentifierCode.ACCESS_DENIED.code());
  }

  private final Integer mCode;

  private final String mText;
}
