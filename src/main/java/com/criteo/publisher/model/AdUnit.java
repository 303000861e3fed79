/*
 * Holds a placement id and an optional ad size. An AdUnit can be written out as a JSON request
 * entry or passed between Android components as a Parcelable. toJson leaves out "sizes" when no
 * size is set. The parcel constructor reads fields in the order writeToParcel writes them. CREATOR
 * is an AdUnitCreator.
 */
package com.criteo.publisher.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUnit implements Parcelable {

  private String placementId;

  private AdSize adSize;

  public AdUnit() {}

  public final String getPlacementId() {
    return placementId;
  }

  public final void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public final void setPlacementId(String placementId) {
    this.placementId = placementId;
  }

  public final AdSize getAdSize() {
    return adSize;
  }

  /**
   * Builds the JSON form of this ad unit.
   *
   * @return JSONObject holding the placement id and, if set, the ad size.
   * @throws JSONException if a value cannot be written
   */
  public final JSONObject toJson() throws JSONException {
    JSONObject requestJson = new JSONObject();
    JSONArray sizesJson = new JSONArray();

    // With a size set, the result looks like {"sizes":[formatted size],"placementId":...}, and the
    // array holds exactly one entry.
    if (adSize != null) {
      sizesJson.put(adSize.getFormattedSize());
      requestJson.put("sizes", sizesJson);
    }
    // In org.json, putting a null value removes the key, so a null placement id leaves
    // "placementId" out of the output.
    requestJson.put("placementId", placementId);

    return requestJson;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return "AdUnit{" +
        "placementId='" + placementId + '\'' +
        ", adSize=" + adSize +
        '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.placementId);
    dest.writeParcelable(this.adSize, flags);
  }

  /**
   * Reads must follow writeToParcel's order, the string first and then the AdSize. AdSize's class
   * loader is needed to rebuild the nested parcelable.
   */
  protected AdUnit(Parcel in) {
    this.placementId = in.readString();
    this.adSize = in.readParcelable(AdSize.class.getClassLoader());
  }

  public static final Creator CREATOR = new AdUnitCreator();
}
