package jp.co.draralor.wnavimodule.libs.poisearch;

import g9.b_2;

import jp.co.draralor.wnavimodule.libs.comm.PointJsonObject;

public class SuggestResult
{

	/**
	 * One keyed group of hits; types holds one entry per group.
	 */
	static class SuggestTypeResult
	{
		String key;
		PointJsonObject[] hits;
	}

	@b_2("hits")
	SuggestTypeResult[] types;

	@b_2("api_version")
	private String apiVersion;
	@b_2("took")
	private Double timeRequired;
	@b_2("mod_poi")
	private String poiModuleVersion;
	@b_2("poi_update")
	private String poiLastUpdate;

	public int timestamp;
}
