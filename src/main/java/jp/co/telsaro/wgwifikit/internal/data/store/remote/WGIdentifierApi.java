/*
 * Declares the remote calls that check, issue, update and delete an identifier, each returning its
 * parsed reply object. dateFormat supplies the format that callers such as sign-in use to parse
 * the expiration date strings in those replies.
 */
package jp.co.telsaro.wgwifikit.internal.data.store.remote;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonCheck;
import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonDelete;
import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonIssue;
import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonUpdate;

public interface WGIdentifierApi {
  SimpleDateFormat dateFormat();

  WGIdentifierJsonCheck.Reply checkWigId(String wigId);

  WGIdentifierJsonIssue.Reply issueWigId(Calendar expirationDate, String ownerReferenceData);

  WGIdentifierJsonUpdate.Reply updateWigId(String wigId, Calendar expirationDate);

  WGIdentifierJsonDelete.Reply deleteWigId(String wigId, Calendar expirationDate);
}
