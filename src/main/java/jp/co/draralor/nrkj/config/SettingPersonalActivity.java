/*
 * A tab screen whose view setup, data loading and result handling all do nothing.
 */
package jp.co.draralor.nrkj.config;

import jp.co.draralor.nrkj.common.BaseTabActivity;

public class SettingPersonalActivity extends BaseTabActivity {

	@Override
	public final void initViews() {}

	@Override
	public final void loadData() {}

	@Override
	public final void handleResult(Object o) {}

}
