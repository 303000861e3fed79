/*
 * Gson-mapped shape of a suggest API response: hit lists grouped per type, plus API version,
 * timing and POI data metadata.
 */
package jp.co.draralor.wnavimodule.libs.poisearch;

import com.google.gson.annotations.SerializedName;

import jp.co.draralor.wnavimodule.libs.comm.PointJsonObject;

public class SuggestResult
{

	static class SuggestTypeResult
	{
		String key;
		PointJsonObject[] hits;
	}

	/**
	 * The JSON "hits" array maps to one entry per type, each with a key and its points.
	 */
	@SerializedName("hits")
	SuggestTypeResult[] types;

	@SerializedName("api_version")
	private String apiVersion;
	@SerializedName("took")
	private Double timeRequired;
	@SerializedName("mod_poi")
	private String poiModuleVersion;
	@SerializedName("poi_update")
	private String poiLastUpdate;

	public int timestamp;
}
