/*
 * Holds one spot search category: its code, image resources, name, default index, and a visible
 * flag that decides whether PoiSpotLayout.initViews gives it a grid button.
 */
package jp.co.draralor.wnavimodule.wnavi.poi;

public class SpotCategory {
	public int		categoryCode;
	public int		categoryResId;
	public int		searchBtnResId;
	public String	categoryName;
	public int		defaultIndex;
	public boolean	visible;

	public SpotCategory(
			int categoryCode,
			int categoryResId,
			int searchBtnResId,
			String categoryName,
			int defaultIndex,
			boolean visible) {
		this.categoryCode   = categoryCode;
		this.categoryResId  = categoryResId;
		this.searchBtnResId = searchBtnResId;
		this.categoryName   = categoryName;
		this.defaultIndex   = defaultIndex;
		this.visible        = visible;
	}

	public int getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryName() {
		// A null name is returned as an empty string.
		return categoryName == null ? "" : categoryName;
	}
}
