package jp.co.draralor.nrkj.spot;

import jp.co.draralor.nrkj.common.BaseTabActivity;

public class SpotSearchActivity extends BaseTabActivity {

	public SpotSearchActivity() {
		super();
	}

	/**
	 * The screen hooks do nothing; this screen adds no setup.
	 */
	@Override
	public final void initViews() {
    }
	
	@Override
	public final void loadData() {
	}

	@Override
	public final void handleResult(Object result) {

	}
}
