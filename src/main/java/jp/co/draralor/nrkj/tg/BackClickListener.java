package jp.co.draralor.nrkj.tg;

import android.view.View;

/**
 * The travel guide's back button: the page goes back when its history allows it.
 */
final class BackClickListener implements View.OnClickListener {
	private final TGViewActivity activity;

	BackClickListener(TGViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.webView != null && activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
	}
}
