/*
 * Converts identifier replies from the remote API into a result code plus account data. signIn
 * checks an existing identifier and hands off to signUp, which issues a new one, when the server
 * reports the identifier's state as invalid. Both paths validate the reply the same way and build
 * the account from its password, state and parsed expiration.
 */
package jp.co.telsaro.wgwifikit.internal.identifier;

import android.text.TextUtils;

import java.util.Calendar;

import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountData;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountState;
import jp.co.telsaro.wgwifikit.internal.data.store.remote.WGIdentifierApi;
import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarUtil;
import lombok.val;

public final class WGIdentifierSignIn {
  /**
   * Outcome of a sign-in or sign-up, where data is null whenever the code is not OK.
   */
  public static final class Result {
    public WGIdentifierCode code() {
      return mCode;
    }

    public WGWifiAccountData data() {
      return mData;
    }

    private Result(WGIdentifierCode code, WGWifiAccountData data) {
      this.mCode = code;
      this.mData = data;
    }

    private final WGIdentifierCode mCode;
    private final WGWifiAccountData mData;
  }

  public WGIdentifierSignIn(WGIdentifierApi api) {
    this.mApi = api;
  }

  public Result signIn(
      String wigId,
      Calendar expirationDate,
      String ownerReferenceData) {

    // A null reply is treated as SERVER_ERROR. A reply whose status text is not "ok", such as
    // "wait", passes its mapped code back unchanged.
    val reply = this.mApi.checkWigId(wigId);
    if (reply == null) {
      return new Result(WGIdentifierCode.SERVER_ERROR, null);
    }

    val code = WGIdentifierCode.fromText(reply.status());
    if (!code.isOk()) {
      return new Result(code, null);
    }

    val password = reply.password();
    if (TextUtils.isEmpty(wigId) || TextUtils.isEmpty(password)) {
      return new Result(WGIdentifierCode.SERVER_ERROR, null);
    }

    // A missing status becomes the empty string so the state lookup gets no null. An invalid state
    // abandons this id and issues a new one with the caller's expiration date and owner data.
    val status = reply.idStatus() == null ? "" : reply.idStatus();
    if (WGWifiAccountState.fromText(status).isInvalid()) {
      return this.signUp(expirationDate, ownerReferenceData);
    }
    // Parsing returns null when the reply date does not round-trip through the API's format, so
    // the account may carry a null expiration.
    val expirationCal = CalendarUtil.parse(reply.expirationDate(), this.mApi.dateFormat());
    return new Result(
        code,
        new WGWifiAccountData(
            new WGWifiAccount(wigId, password, expirationCal, ownerReferenceData),
            WGWifiAccountState.fromText(status),
            password));
  }

  public Result signUp(
      Calendar expirationDate,
      String ownerReferenceData) {

    val reply = this.mApi.issueWigId(expirationDate, ownerReferenceData);
    if (reply == null) {
      return new Result(WGIdentifierCode.SERVER_ERROR, null);
    }

    val code = WGIdentifierCode.fromText(reply.status());
    if (!code.isOk()) {
      return new Result(code, null);
    }

    val wigId = reply.wigId();
    val password = reply.password();
    if (TextUtils.isEmpty(wigId) || TextUtils.isEmpty(password)) {
      return new Result(WGIdentifierCode.SERVER_ERROR, null);
    }

    val status = reply.idStatus() == null ? "" : reply.idStatus();
    val expirationCal = CalendarUtil.parse(reply.expirationDate(), this.mApi.dateFormat());
    return new Result(
        code,
        new WGWifiAccountData(
            new WGWifiAccount(wigId, password, expirationCal, ownerReferenceData),
            WGWifiAccountState.fromText(status),
            password));
  }

  private final WGIdentifierApi mApi;
}
