/*
 * Button click handler whose body is empty; the alert dialog's own button handling closes the
 * dialog.
 */
package jp.co.draralor.nrkj.tg;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
