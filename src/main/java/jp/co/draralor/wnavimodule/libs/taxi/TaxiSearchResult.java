/*
 * Turns the taxi search service's JSON reply into an object of route totals, route coordinates,
 * taxi companies and a fare definition. parse builds one of three shapes: an error carrying the
 * service status and messages, an error with status -1 when the cost is zero, or a full result
 * with status 0. Fields not filled by a shape keep their defaults (zero numbers, null lists).
 */
package jp.co.draralor.wnavimodule.libs.taxi;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxiSearchResult {
	public static final int STATUS_SUCCESS = 0;

	private static final String RESPONSE_INFO = "response_info";
	private static final String STATUS = "status";
	private static final String MESSAGES = "messages";
	private static final String RESULTS = "results";
	private static final String DEPART = "f";
	private static final String ARRIVE = "t";
	private static final String COST = "cost";
	private static final String TIME = "time";
	private static final String DISTANCE = "distance";
	private static final String COORDINATES = "coordinate";
	private static final String LAT = "lat";
	private static final String LON = "lon";
	private static final String TAXI_COMPANIES = "taxi_info";
	private static final String COMPANY_NAME = "name";
	private static final String BRANCH_NAME = "brch_name";
	private static final String TELEPHONE = "tel";
	private static final String FARE_DEFINITION = "fare_def";
	private static final String FIRST_DISTANCE = "first_distance";
	private static final String FIRST_FARE = "first_fare";
	private static final String ADDITIONAL_DISTANCE = "additional_distance";
	private static final String ADDITIONAL_FARE = "additional_fare";

	/**
	 * Stays -1 unless parse sets it, which is also the value used for a zero-cost reply.
	 */
	private int mStatusCode = -1;
	private String mErrorMessage;
	private String mDepart;
	private String mArrive;
	private int mCost = 0;
	private int mTime = 0;
	private int mDistance = 0;
	private ArrayList<LatLon> mCoordinates = null;
	private ArrayList<TaxiCompanyInfo> mTaxiCompanies = null;
	private FareDefinition mFareDefinition = null;

	/**
	 * Returns null for an empty string or for any JSONException, for example a missing key or a
	 * value of the wrong type anywhere in the expected structure.
	 */
	static TaxiSearchResult parse(final String data) {
		if (data.equals("")) {
			return null;
		}
		try {
			final JSONObject jsonObject = new JSONObject(data);
			final JSONObject responseInfo = jsonObject.getJSONObject(RESPONSE_INFO);
			final int statusCode = responseInfo.getInt(STATUS);
			if (statusCode != STATUS_SUCCESS) {
				// Joins the messages with newlines and adds no trailing newline, so ["a","b"]
				// becomes "a\nb". If the messages array is missing, the whole parse returns null.
				final JSONArray messages = responseInfo.getJSONArray(MESSAGES);
				final StringBuilder sb = new StringBuilder();
				for (int i = 0; i < messages.length(); i++) {
					sb.append(messages.getString(i));
					if (i != messages.length() - 1) {
						sb.append("\n");
					}
				}
				final TaxiSearchResult result = new TaxiSearchResult();
				result.mStatusCode = statusCode;
				result.mErrorMessage = sb.toString();
				return result;
			}
			final JSONObject results = jsonObject.getJSONObject(RESULTS);
			final String depart = results.getString(DEPART);
			final String arrive = results.getString(ARRIVE);
			final int cost = results.getInt(COST);
			final int time = results.getInt(TIME);
			final int distance = results.getInt(DISTANCE);

			// A successful status with cost 0 still counts as a failure, reported with status -1
			// and a fixed message. The coordinates, companies and fare definition are not read in
			// that case.
			if (cost == 0) {
				final TaxiSearchResult result = new TaxiSearchResult();
				result.mStatusCode = -1;
				result.mErrorMessage = "タクシー料金検索ができませんでした。";
				return result;
			}

			// Coordinates are read as integers and keep the array's order. One bad entry fails the
			// whole parse.
			final JSONArray coordinatesArray = results.getJSONArray(COORDINATES);
			final ArrayList<LatLon> coordinates = new ArrayList<LatLon>();
			for (int i = 0; i < coordinatesArray.length(); i++) {
				final JSONObject coordinateObject = coordinatesArray.getJSONObject(i);
				final int lat = coordinateObject.getInt(LAT);
				final int lon = coordinateObject.getInt(LON);
				coordinates.add(new LatLon(lat, lon));
			}

			// Each company needs all three of name, branch name and phone as strings. Otherwise
			// parse returns null.
			final JSONArray taxiCompaniesArray = results.getJSONArray(TAXI_COMPANIES);
			final ArrayList<TaxiCompanyInfo> taxiCompanies = new ArrayList<TaxiCompanyInfo>();
			for (int i = 0; i < taxiCompaniesArray.length(); i++) {
				final JSONObject companyObject = taxiCompaniesArray.getJSONObject(i);
				final String name = companyObject.getString(COMPANY_NAME);
				final String branch = companyObject.getString(BRANCH_NAME);
				final String telephone = companyObject.getString(TELEPHONE);
				taxiCompanies.add(new TaxiCompanyInfo(name, branch, telephone));
			}

			final JSONObject fareDefinitionObject = results.getJSONObject(FARE_DEFINITION);
			final int firstDistance = fareDefinitionObject.getInt(FIRST_DISTANCE);
			final int firstFare = fareDefinitionObject.getInt(FIRST_FARE);
			final int additionalDistance = fareDefinitionObject.getInt(ADDITIONAL_DISTANCE);
			final int additionalFare = fareDefinitionObject.getInt(ADDITIONAL_FARE);

			// Built only after every key has been read, so a partly filled success result is never
			// returned.
			final TaxiSearchResult mResult = new TaxiSearchResult();
			mResult.mStatusCode = statusCode;
			mResult.mDepart = depart;
			mResult.mArrive = arrive;
			mResult.mCost = cost;
			mResult.mTime = time;
			mResult.mDistance = distance;
			mResult.mCoordinates = coordinates;
			mResult.mTaxiCompanies = taxiCompanies;
			mResult.mFareDefinition = new FareDefinition(firstDistance, firstFare, additionalDistance, additionalFare);
			return mResult;
		} catch (final JSONException e) {
		}
		return null;
	}

	public String getArrive() {
		return mArrive;
	}

	public ArrayList<LatLon> getCoordinates() {
		return mCoordinates;
	}

	public int getCost() {
		return mCost;
	}

	public String getDepart() {
		return mDepart;
	}

	public int getDistance() {
		return mDistance;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public FareDefinition getFareDefinition() {
		return mFareDefinition;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public ArrayList<TaxiCompanyInfo> getTaxiCompanies() {
		return mTaxiCompanies;
	}

	public int getTime() {
		return mTime;
	}

	/**
	 * Holds one taxi company entry. It can only be built inside this package and has no setters.
	 */
	public static class TaxiCompanyInfo {
		private String mName;
		private String mBranchName;
		private String mTelephone;

		TaxiCompanyInfo(final String name, final String branch, final String telephone) {
			mName = name;
			mBranchName = branch;
			mTelephone = telephone;
		}

		public String getBranchName() {
			return mBranchName;
		}

		public String getName() {
			return mName;
		}

		public String getTelephone() {
			return mTelephone;
		}
	}

	/**
	 * Holds the four fare_def integers exactly as received. The constructor is private, so only
	 * parse creates one, but the fields stay publicly writable.
	 */
	public static class FareDefinition {
		public int firstDistance;
		public int firstFare;
		public int additionalDistance;
		public int additionalFare;

		private FareDefinition(
				final int firstDistance,
				final int firstFare,
				final int additionalDistance,
				final int additionalFare) {
			this.firstDistance = firstDistance;
			this.firstFare = firstFare;
			this.additionalDistance = additionalDistance;
			this.additionalFare = additionalFare;
		}
	}
}
