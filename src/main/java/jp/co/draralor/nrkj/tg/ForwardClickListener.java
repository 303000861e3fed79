package jp.co.draralor.nrkj.tg;

import android.view.View;

/**
 * The travel guide's forward button: the page goes forward when its history allows it.
 */
final class ForwardClickListener implements View.OnClickListener {
	private final TGViewActivity activity;

	ForwardClickListener(TGViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.webView != null && activity.webView.canGoForward()) {
			activity.webView.goForward();
		}
	}
}
