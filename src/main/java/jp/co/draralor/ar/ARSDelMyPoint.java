/*
 * Screen with two buttons for removing the stored MyPoint: Delete clears it through
 * ARSGlobals.setMyPoint(0, 0) and flags MYPCHANGE before closing, and Cancel just closes.
 */
package jp.co.draralor.ar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import jp.co.draralor.nrkj.R;

public class ARSDelMyPoint extends Activity implements OnClickListener
{
	private Button			del;
	private Button			cancel;

	@Override public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.delmypoint );

		del = (Button) findViewById( R.id.del );
		del.setOnClickListener( this );
		cancel = (Button) findViewById( R.id.cancel );
		cancel.setOnClickListener( this );
	}

	@Override public void onClick( View v )
	{
		if ( v == del )
		{
			// A zero in either coordinate means no MyPoint is stored, so the user gets an
			// information alert instead. Type 2 matches no case in alertExe, so its OK button only
			// dismisses the alert.
			if ( ARSGlobals.MYLAT != 0 && ARSGlobals.MYLON != 0 )
			{
				ARSGlobals.setMyPoint( 0, 0 );
				ARSGlobals.MYPCHANGE = true;
				finish();
			}
			else
			{
				ARSGlobals.alertShow( ARSDelMyPoint.this, 1, ARSGlobals.resources.getText( R.string.information).toString(), ARSGlobals.resources.getText( R.string.nomypoint ).toString(), "ok", "", "", 2 );
			}
		}
		else if ( v == cancel )
		{
			finish();
		}
	}
}
