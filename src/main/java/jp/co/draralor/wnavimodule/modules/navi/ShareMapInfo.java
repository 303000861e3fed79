/*
 * Builds share and debug e-mail content for the current navigation route and hands it to
 * ShareAppUtils' app selector. sendDebugMail first shows a dialog with an editable recipient
 * address, prefilled from naviInterface. The body, the attachment paths and the saved address are
 * only handled when OK is pressed. shareRouteMap builds a shorter body with no preset recipients
 * and no attachments. Both end in showShareAppSelector, which shows a toast when the selector
 * returns -1.
 */
package jp.co.draralor.wnavimodule.modules.navi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.AppUtils;
import jp.co.draralor.wnavimodule.libs.comm.ShareAppUtils;
import jp.co.draralor.wnavimodule.libs.comm.StdUtils;
import jp.co.draralor.wnavimodule.libs.gps.GPSLib;
import jp.co.draralor.wnavimodule.libs.log.LogcatHelper;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLib;

public class ShareMapInfo {
	/**
	 *  Builds the array of files to attach.
	 * 
	 * @param isScreenShot : Not used
	 * @param sendFilePathname_gm : Logcat file name. If null, not attached.
	 * @param sendFilePathname_save : GPS log file name. If null, not attached.
	 * @return : File path array, or null if there is no file
	 */
	private static String[] createAttachedFileArray(boolean isScreenShot, String sendFilePathname_gm, String sendFilePathname_save)
	{
		// Scratch buffer that entries are packed into from index 0, so a missing logcat name
		// leaves no gap before the GPS log.
		String sendFiles[] = new String[3];
		String[] attachedFiles = null;
		int nselect = 0;
		
		if (null != sendFilePathname_gm) {
			sendFiles[0] = sendFilePathname_gm;

			nselect++;
		}
		if (null != sendFilePathname_save) {
			// Indexing by nselect instead of a fixed slot matters here: with no logcat file,
			// (null, "g.log") puts the GPS log in slot 0 and yields {"g.log"}.
			sendFiles[nselect] = sendFilePathname_save;
			
			nselect++;
		}
		// Trims the buffer to exactly nselect entries. With both names null the method returns
		// null rather than an empty array, and callers pass that straight on as datav.
		if (0 < nselect) {
			attachedFiles = new String[nselect];
			System.arraycopy(sendFiles, 0, attachedFiles, 0, nselect);
		}
		return attachedFiles;
	}
	
	public static void sendDebugMail(final boolean isScreenShot)
	{
		final Activity com_act = StdUtils.getActivity();
		// The OK listener captures this field and reads the edited address only when the user
		// confirms, not when the dialog is built.
		final EditText oEditText = new EditText(com_act);
		final String _EMail_Address = WrtNavi.naviInterface.getToEmailAddress();

		oEditText.setText(_EMail_Address);
		oEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		AlertDialog.Builder builder = new AlertDialog.Builder(com_act);
		builder.setIcon(android.R.drawable.ic_dialog_email);
		builder.setView(oEditText);
		builder.setTitle(jp.co.draralor.wnavimodule.R.string.sharemap_dbg_cap_toaddr_dlg);

		builder.setPositiveButton(jp.co.draralor.wnavimodule.R.string.sharemap_dbg_btnOk,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int w) {
				// Everything in this handler runs only on OK. Cancel just dismisses the dialog, so
				// nothing is sent and the address is not saved.
				final String headline = StdUtils.getString(jp.co.draralor.wnavimodule.R.string.sharemap_dbg_headline);
				final String subject = StdUtils.getString(jp.co.draralor.wnavimodule.R.string.sharemap_dbg_subj);
				String body = headline +"\n";
						body += WrtLib.getNaviTextForDebug() +"\n";
						body += WrtLib.getUrl() +"\n";
						body += WrtLib.getUserLocHistText() +"\n";
						body += StdUtils.getString(jp.co.draralor.wnavimodule.R.string.app_name) +" "+ AppUtils.getAppVersionName(com_act) +"\n";
						body += StdUtils.getString(jp.co.draralor.wnavimodule.R.string.sharemap_copyright) +"\n";
				// Attachment paths are looked up at click time. A null name from LogcatHelper or
				// GPSLib simply drops that file from the array.
				final String[] datav = createAttachedFileArray(isScreenShot, LogcatHelper.getInstance(com_act).getFileName(), GPSLib.getSaveLogFileName(com_act));

				String _nEMail_Address = oEditText.getText().toString();
				// Should remember address
				WrtNavi.naviInterface.setToEmailAddress(_nEMail_Address);

				String expctAddr = _nEMail_Address;
				// Single-entry recipient array. Cc and bcc are passed as null.
				final String toExpctAddr[] = {expctAddr};

				final Resources res = com_act.getResources();
				showShareAppSelector(toExpctAddr, null, null, subject, body, datav);
			}
		});

		builder.setNegativeButton(jp.co.draralor.wnavimodule.R.string.sharemap_dbg_btnCancel,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.show();
	}
	
	/**
	 * Share route text
	 */
	public static void shareRouteMap()
	{
		// No recipients are preset. createAttachedFileArray with two null names returns null, so
		// this share never carries attachments.
		final String[] toAddr = null;
		final String[] ccAddr = null;
		final String[] bccAddr = null;
		final String subject = StdUtils.getString(jp.co.draralor.wnavimodule.R.string.sharemap_subj);
		String body = WrtLib.getNaviText() +"\n";
			   body += StdUtils.getString(jp.co.draralor.wnavimodule.R.string.app_name) +" "+ AppUtils.getAppVersionName(StdUtils.getActivity()) +"\n";
			   body += StdUtils.getString(jp.co.draralor.wnavimodule.R.string.sharemap_copyright) +"\n";
		final String[] datav = createAttachedFileArray(true, null, null);
		showShareAppSelector(toAddr, ccAddr, bccAddr, subject, body, datav);
	}

	private static void showShareAppSelector(String[] toAddr, String[] ccAddr, String[] bccAddr,
		String subject, String body, String[] datav)
	{
		// Only a result of -1 is treated as failure; any other return value is ignored.
		if (ShareAppUtils.showShareAppSelector(StdUtils.getContext(),
		  toAddr, ccAddr, bccAddr, subject, body, datav) == -1) {
			// No client app found
			String msg = StdUtils.getString(jp.co.draralor.wnavimodule.R.string.sharemap_msg_app_client_not_found);
			Toast.makeText(StdUtils.getActivity(), msg, Toast.LENGTH_LONG).show();	
		}
	}
}
