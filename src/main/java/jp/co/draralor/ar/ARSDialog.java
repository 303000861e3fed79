/*
 * Non-cancelable list dialog of the station names in ARSGlobals.STGROUP; the pick is stored as a
 * station index for the calling activity.
 */
package jp.co.draralor.ar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

public class ARSDialog extends Activity
{
	String[]				station;

	@Override protected void onCreate( Bundle icicle )
	{
		super.onCreate( icicle );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		station = new String[ ARSGlobals.STGROUP.size() ];
		for ( int i = 0; i < ARSGlobals.STGROUP.size(); i = i + 1 )
			station[i] = ARSGlobals.STGROUP.get( i );
		new AlertDialog.Builder( this ).setCancelable( false ).setTitle( "駅選択" ).setItems( station, new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialoginterface, int i )
			{
				ARSDialog.this.setResult( RESULT_OK );
				// STGROUP and STGROUPINDEX are parallel lists, so item i maps to the index at the
				// same position; both must have the same length while the dialog is open.
				ARSGlobals.SELECTSTATION = ARSGlobals.STGROUPINDEX.get( i ).intValue();
				ARSDialog.this.finish();
			}
		} ).show();
	}
}
