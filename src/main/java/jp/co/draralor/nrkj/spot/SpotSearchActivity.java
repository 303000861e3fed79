package jp.co.draralor.nrkj.spot;

import jp.co.draralor.nrkj.common.BaseTabActivity;

public class SpotSearchActivity extends BaseTabActivity {

	public SpotSearchActivity() {
		super();
	}

	/**
	 * The tab hooks do nothing; this screen adds no tab setup.
	 */
	@Override
	public final void initViews() {
    }
	
	@Override
	public final void onTabSetup() {
	}

	@Override
	public final void onTabSelected(Integer lastSelectedTabId) {

	}
}
