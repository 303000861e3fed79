package jp.co.draralor.ar;

import android.util.Log;

/**
 * AR 画面のログ。Information lines go out only while ARSGlobals.LOG is on; errors always do.
 */
class ARSLog
{
	static void i( String _tag, String _msg )
	{
		if ( ARSGlobals.LOG ) Log.i( _tag, _msg );
	}

	static void e( String _tag, String _msg )
	{
		Log.e( _tag, _msg );
	}
}
