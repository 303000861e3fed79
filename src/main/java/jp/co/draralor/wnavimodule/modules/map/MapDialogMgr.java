package jp.co.draralor.wnavimodule.modules.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;

public class MapDialogMgr {

	private static final String URL_MAPDATA = "https://map-service.example/api/svmap/v6/";
	/**
	 * Static, so one dialog is shared by every instance. Later constructors reuse it while it
	 * belongs to the same Activity, and build a new one for another Activity.
	 */
	private static Dialog mDialog = null;
	
	private final static int MAPSV_TIMEOUT = 20000;

	public MapDialogMgr(Activity act, int style, int lytid,int mapid){

		if (mDialog == null || mDialog.getOwnerActivity() != act) {
			createDialog(act, style, lytid, mapid);
		}
	}


	private void createDialog(Activity act, int style, int lytid,int mapid) {
        mDialog = new Dialog(act,style);
        mDialog.setOwnerActivity(act);
        mDialog.setContentView(lytid);
        mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        mDialog.setOnKeyListener(new OnKeyListener() {
			
			public boolean onKey(DialogInterface dialogI, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)&&(keyCode == KeyEvent.KEYCODE_BACK)) {
					// Back hides rather than dismisses, so showMap can show the same dialog again.
					// Other keys return false and go on to default handling.
					mDialog.hide();
					return true;
				}
				return false;
			}
		});
	}

	public void showMap() {
		mDialog.show();
	}

}
