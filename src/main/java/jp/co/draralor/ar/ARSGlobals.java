/*
 * Shared static state and helpers for the AR screens. Station, landmark and MyPoint rows live in
 * the parallel arrays STATION and STATIONETC, with the device position in LAT/LON and heading in
 * oriX. setStetc or setMyPoint fill rows, then setInf derives each row's distance, bearing, screen
 * angle, marker size and icon and sorts the rows by distance. setAngle refreshes only the screen
 * angles after the heading changes. alertShow and alertExe route dialog buttons to actions on the
 * main activity, and the coordinate conversions return their results through static scratch
 * arrays.
 */
package jp.co.draralor.ar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;

public class ARSGlobals
{
	static final String		TAG				= "ARSGlobals";
	static ARSMain			arsmain;
	static ARSThread		arsthread;
	static ARSSensor		arssensor;
	static ARSLocation		arslocation;
	static ARSHttp			arshttp;
	static ARSView			arsview;
	static ARSHandler		getlocation;
	static ARSHandler		getetc;
	static byte				PREMODE;
	static String[]			STATION;
	static int[][]			STATIONETC;
	static String[]			EXIT;
	static int				EXITNUM;
	static int[]			EXITITEMNUM;
	static String[][]		EXITITEM;
	static int[][]			EXITETC;
	static String			EXITSTNAME;
	/**
	 * Width of every STATIONETC row; the STETC_ constants that follow are the column indices
	 * 0..12.
	 */
	static final byte		STATIONETCNUM	= 13;
	static final byte		STETC_LAT		= 0;
	static final byte		STETC_LON		= 1;
	static final byte		STETC_DIS		= 2;
	static final byte		STETC_ANG		= 3;
	static final byte		STETC_DEVANG	= 4;
	static final byte		STETC_RAD		= 5;
	static final byte		STETC_ICON		= 6;
	static final byte		STETC_MINX		= 7;
	static final byte		STETC_MAXX		= 8;
	static final byte		STETC_MINY		= 9;
	static final byte		STETC_MAXY		= 10;
	static final byte		STETC_MODE		= 11;
	static final byte		STETC_PRIORITY	= 12;
	/**
	 * MYPOINT doubles as the request code alertExe uses to start ARSSetMyPoint.
	 */
	static final byte		LIST			= 0;
	static final byte		BROWSER			= 1;
	static final byte		SEARCH			= 2;
	static final byte		LOCSELECT		= 3;
	static final byte		MYPOINT			= 4;
	/**
	 * The STETC_MODE column holds these values: setStetc writes 1 (MODELM) for landmarks and 2
	 * (MODEMYP) for the MyPoint row, which setMyPoint finds by this value.
	 */
	static final byte		MODEST			= 0;
	static final byte		MODELM			= 1;
	static final byte		MODEMYP			= 2;
	static final byte		MODEMAP			= 3;
	static byte				MODE;
	static boolean			LOG				= false;
	static final String		JORUDANURL		= "http://www.transit-maker.example/company/";
	static final String		TOUCHURL		= "http://touch.transit-maker.example/android/";
	static final String		XMLURL			= "http://touch.transit-maker.example/noriapi/cgi/norikxml.cgi";
	static boolean			HTTPCON			= false;
	static float			oriX;
	static float			oriY;
	static float			oriZ;
	static boolean			DRAWLOCK		= false;
	static boolean			SENSORLOCK		= false;
	static boolean			FIRSTLOCATION	= true;
	static byte				TOUCHMODE		= LIST;
	static int				STATIONRESULT;
	static int				STATIONNUM		= 0;
	static int				LAT;
	static int				LON;
	static int				ALT;
	static int				LATTMP;
	static int				LONTMP;
	static int				BEFORELAT;
	static int				BEFORELON;
	static int				SELECTSTATION;
	/**
	 * A zero in either coordinate is read everywhere here as "no MyPoint", so a point exactly on
	 * the equator or prime meridian cannot be kept.
	 */
	static int				MYLAT;
	static int				MYLON;
	static int				MYLATTMP;
	static int				MYLONTMP;
	static boolean			MYPCHANGE;
	static int				MAPLAT;
	static int				MAPLON;
	static int				WIDTH;
	static int				HEIGHT;
	static int				mResId;
	/**
	 * The second dimension of 13 matches the icon indices 0..12 that setInf assigns.
	 */
	static Bitmap[][]		STBITMAP		= new Bitmap[ 5 ][ STATIONETCNUM ];
	static ArrayList< String >	STGROUP			= new ArrayList< String >();
	static ArrayList< Integer >	STGROUPINDEX	= new ArrayList< Integer >();
	static Resources		resources;
	static Paint			name;
	static String			IMEI;
	/**
	 * Scratch outputs of the conversion helpers, index 0 for latitude and 1 for longitude; every
	 * conversion overwrites them, so copy results out before the next call.
	 */
	static int[]			dofunbyoudo		= new int[ 2 ];
	static int[]			dofunbyoufun	= new int[ 2 ];
	static double[]			dofunbyoubyou	= new double[] { 0.0, 0.0 };
	static double[]			dofunbyoualldo	= new double[] { 0.0, 0.0 };
	static int				dofunbyouLat;
	static int				dofunbyouLon;
	static ProgressDialog	pDialog;
	static boolean			MYPDIALOG		= false;
	static final int		draralorLat		= 128467519;
	static final int		draralorLon		= 502965060;
	/**
	 * setStetc loops LandmarkNum times over Landmark and LandmarkLatLon, so it must not exceed
	 * their lengths.
	 */
	static final int		LandmarkNum		= 1;
	static String[]			Landmark			= new String[] {"サンプル社"};
	static int[][]			LandmarkLatLon		= new int[][] { {draralorLat, draralorLon} };
	static int[][]			SAMPLELANDMARKLATLON;
	static int				SAMPLELANDMARKNUM;
	static String[]			SAMPLELANDMARK;
	static int				orientation;
	static int				locationTimeOut	= 60000;
	static int				httpTimeOut		= 60000;
	static int				locationMinTime	= 10000;
	static int				locationDistance= 0;

	/**
	 * Any message dismisses the progress dialog opened by alertExe type 5; pDialog is nulled, so
	 * later messages do nothing.
	 */
	static Handler handler = new Handler()
	{
		@Override public void handleMessage( Message _msg )
		{
			if ( pDialog != null )
			{
				pDialog.dismiss();
				pDialog = null;
			}
		}
	};

	/**
	 * Trims leading and trailing whitespace, including the ideographic space, and returns "" for
	 * null or empty input or if the replace throws.
	 */
	static String checkSR( String _str )
	{
		if ( _str == null || _str.length() == 0 ) return "";
		String str = "";
		try
		{
			str = _str.replaceAll( "^[\\s　\n\r]*", "" ).replaceAll( "[\\s　\n\r]*$", "" );
		}
		catch ( Exception e )
		{
			ARSLog.e( TAG, "checkSR" + e.toString() );
		}
		return str;
	}

	static void setStetc()
	{
		ARSLog.i( TAG, "setStetc STATIONNUM = " + STATIONNUM );
		// A negative count resets to zero and allocates room for the landmarks plus one MyPoint
		// row; otherwise the arrays must already have space past STATIONNUM.
		if ( STATIONNUM < 0 )
		{
			STATIONNUM = 0;
			STATION = new String[ LandmarkNum + 1 ];
			STATIONETC = new int[ LandmarkNum + 1 ][ STATIONETCNUM ];
		}
		for ( int i = 0; i < LandmarkNum; i++ )
		{
			STATION[STATIONNUM + i] = Landmark[i];
			STATIONETC[STATIONNUM + i][STETC_LAT] = LandmarkLatLon[i][0];
			STATIONETC[STATIONNUM + i][STETC_LON] = LandmarkLatLon[i][1];
			STATIONETC[STATIONNUM + i][STETC_MODE] = 1;
		}
		// A single increment, which covers the landmark rows only while LandmarkNum is 1.
		STATIONNUM++;
		if ( MYLAT != 0 && MYLON != 0 )
		{
			STATION[STATIONNUM] = "MyPoint";
			STATIONETC[STATIONNUM][STETC_LAT] = MYLAT;
			STATIONETC[STATIONNUM][STETC_LON] = MYLON;
			STATIONETC[STATIONNUM][STETC_MODE] = 2;
			STATIONNUM++;
		}
		// Recomputes derived columns and sorts, so row order afterwards is by distance rather than
		// insertion.
		setInf( STATIONNUM, STATIONETC, STATION );
	}

	/**
	 * For the first _num rows, computes distance and bearing from LAT/LON, the screen angle from
	 * oriX, and a size/icon band. It then sorts ascending by distance and sets STETC_PRIORITY to 1
	 * on labels that would overlap a nearer one. The paint in name must be set first.
	 */
	static void setInf( int _num, int[][] _etc, String[] _name )
	{
		Point geo = new Point();
		Point inf = new Point();
		for ( int i = 0; i < _num; i++ )
		{
			geo.y = _etc[i][STETC_LAT];
			geo.x = _etc[i][STETC_LON];
			convGeoToInf( geo, inf );
			_etc[i][STETC_DIS] = inf.x;
			_etc[i][STETC_ANG] = inf.y;
			_etc[i][STETC_DEVANG] = getDeviceAngle( inf.y );
			// Bands are 100 wide up to 1000, then 1200, 1400 and above. Radius drops by 2 per band
			// from 32 to 8 while the icon index rises 0..12; for example, distance 250 gives
			// radius 28, icon 2.
			if ( _etc[i][STETC_DIS] < 100 )
			{
				_etc[i][STETC_RAD] = 32;
				_etc[i][STETC_ICON] = 0;
			}
			else if ( _etc[i][STETC_DIS] < 200 )
			{
				_etc[i][STETC_RAD] = 30;
				_etc[i][STETC_ICON] = 1;
			}
			else if ( _etc[i][STETC_DIS] < 300 )
			{
				_etc[i][STETC_RAD] = 28;
				_etc[i][STETC_ICON] = 2;
			}
			else if ( _etc[i][STETC_DIS] < 400 )
			{
				_etc[i][STETC_RAD] = 26;
				_etc[i][STETC_ICON] = 3;
			}
			else if ( _etc[i][STETC_DIS] < 500 )
			{
				_etc[i][STETC_RAD] = 24;
				_etc[i][STETC_ICON] = 4;
			}
			else if ( _etc[i][STETC_DIS] < 600 )
			{
				_etc[i][STETC_RAD] = 22;
				_etc[i][STETC_ICON] = 5;
			}
			else if ( _etc[i][STETC_DIS] < 700 )
			{
				_etc[i][STETC_RAD] = 20;
				_etc[i][STETC_ICON] = 6;
			}
			else if ( _etc[i][STETC_DIS] < 800 )
			{
				_etc[i][STETC_RAD] = 18;
				_etc[i][STETC_ICON] = 7;
			}
			else if ( _etc[i][STETC_DIS] < 900 )
			{
				_etc[i][STETC_RAD] = 16;
				_etc[i][STETC_ICON] = 8;
			}
			else if ( _etc[i][STETC_DIS] < 1000 )
			{
				_etc[i][STETC_RAD] = 14;
				_etc[i][STETC_ICON] = 9;
			}
			else if ( _etc[i][STETC_DIS] < 1200 )
			{
				_etc[i][STETC_RAD] = 12;
				_etc[i][STETC_ICON] = 10;
			}
			else if ( _etc[i][STETC_DIS] < 1400 )
			{
				_etc[i][STETC_RAD] = 10;
				_etc[i][STETC_ICON] = 11;
			}
			else
			{
				_etc[i][STETC_RAD] = 8;
				_etc[i][STETC_ICON] = 12;
			}
		}
		// Sorting first makes every j < i in the loop below a nearer row.
		quickSort( _etc, _name, 0, _num - 1 );
		// mark labels whose on-screen angle overlaps a nearer one
		for ( int i = 0; i < _num; i++ )
		{
			_etc[i][STETC_PRIORITY] = 0;
			// A label's angular half-span is its pixel width divided by 10. Widths 120 and 80 give
			// 12 + 8 = 20 degrees of allowed separation.
			int width1 = getTextWidth( _name[i], name ) / 10;
			for ( int j = 0; j < i; j++ )
			{
				int width2 = getTextWidth( _name[j], name ) / 10;
				// The ±360 variants handle wrap-around: angles 355 and 5 differ by 350, but 350 −
				// 360 gives 10, which is within 20, so the row is marked.
				if ( Math.abs( _etc[i][STETC_DEVANG] - _etc[j][STETC_DEVANG] ) <= width1 + width2 || Math.abs( _etc[i][STETC_DEVANG] - _etc[j][STETC_DEVANG] + 360 ) <= width1 + width2 || Math.abs( _etc[i][STETC_DEVANG] - _etc[j][STETC_DEVANG] - 360 ) <= width1 + width2 ) _etc[i][STETC_PRIORITY] = 1;
				if ( ( _etc[i][STETC_PRIORITY] ) == 2 ) break;
			}
		}
	}

	/**
	 * Middle-pivot partition that sorts rows left..right ascending by STETC_DIS. Whole rows and
	 * names are swapped together, so each name stays paired with its numbers; left > right ends
	 * the recursion.
	 */
	static void quickSort( int[][] _etc, String[] _name, int left, int right )
	{
		int[] num = new int[ STATIONETCNUM ];
		String tmpName;
		if ( left > right ) return;
		int p = _etc[( left + right ) / 2][STETC_DIS];
		int l = left;
		int r = right;
		while ( l <= r )
		{
			while ( _etc[l][STETC_DIS] < p )
				l++;
			while ( _etc[r][STETC_DIS] > p )
				r--;
			if ( l <= r )
			{
				for ( int i = 0; i < STATIONETCNUM; i++ )
				{
					num[i] = _etc[l][i];
					_etc[l][i] = _etc[r][i];
					_etc[r][i] = num[i];
				}
				tmpName = new String( _name[l] );
				_name[l] = new String( _name[r] );
				_name[r] = new String( tmpName );
				l++;
				r--;
			}
		}
		quickSort( _etc, _name, left, r );
		quickSort( _etc, _name, l, right );
	}

	/**
	 * Updates only STETC_DEVANG from the stored bearings, so setInf must have filled STETC_ANG
	 * first.
	 */
	static void setAngle( int _num, int[][] _etc )
	{
		for ( int i = 0; i < _num; i++ )
		{
			_etc[i][STETC_DEVANG] = getDeviceAngle( _etc[i][STETC_ANG] );
		}
	}

	/**
	 * Bearing relative to the heading oriX, truncated to int and wrapped upward. With oriX 300,
	 * bearing 30 gives 360 − 300 + 30 = 90; with oriX 10.7, bearing 50 gives 40.
	 */
	static int getDeviceAngle( int _angle )
	{
		return oriX <= _angle ? _angle - (int) oriX : 360 - (int) oriX + _angle;
	}

	/**
	 * Turns a clockwise-from-north bearing into a counterclockwise-from-east angle. Input 0 gives
	 * 450 − 360 = 90, input 90 gives 0, input 180 gives 270.
	 */
	static int changeMathAngle( int _angle )
	{
		int angle = 450 - _angle;
		if ( angle >= 360 ) angle -= 360;
		return angle;
	}

	/**
	 * Sums the per-character advance widths and truncates the total; str and paint must be
	 * non-null.
	 */
	static int getTextWidth( String str, Paint paint )
	{
		float n = 0;
		float[] widths = new float[ str.length() ];
		paint.getTextWidths( str, widths );
		for ( int i = 0; i < widths.length; i++ )
		{
			n += widths[i];
		}
		return (int) n;
	}

	/**
	 * Measures from the current device position, with LON as x and LAT as y.
	 */
	static void convGeoToInf( Point src, Point dst )
	{
		convGeoToInfEx( LON, LAT, src, dst );
	}

	// dst.x receives the approximate distance, dst.y the bearing in degrees
	static void convGeoToInfEx( int x, int y, Point src, Point dst )
	{
		int w = Math.abs( src.x - x );
		int h = Math.abs( src.y - y );
		// Same point yields distance and bearing 0, which also keeps w + h from being zero below.
		if ( ( w == 0 ) && ( h == 0 ) )
		{
			dst.x = 0;
			dst.y = 0;
		}
		else
		{
			int off;
			// The bearing is interpolated linearly within each quadrant, clockwise from north (0).
			// A target east by w = 4000 and north by h = 3000 gets 4000 × 90 / 7000 = 51.
			if ( src.x < x && src.y >= y ) off = h * 90 / ( w + h ) + 270;
			else if ( src.x < x && src.y < y ) off = w * 90 / ( w + h ) + 180;
			else if ( src.x >= x && src.y < y ) off = h * 90 / ( w + h ) + 90;
			else off = w * 90 / ( w + h ) + 0;
			dst.y = off;
			// The axes are scaled separately before Pythagoras: w = 4000, h = 3000 give 100 and
			// 90, so distance = (int) √18100 = 134.
			double dw = w * 2.5 / 100.0;
			double dh = h * 3.0 / 100.0;
			dst.x = (int) ( Math.sqrt( dw * dw + dh * dh ) );
		}
	}

	/**
	 * Builds an alert with _num buttons (1 to 3). Positive, negative and neutral report 0, 1 and 2
	 * to alertExe with the same _type.
	 */
	static void alertShow( final Activity _activity, int _num, String _title, String _text, String _1msg, String _2msg, String _3msg, final int _type )
	{
		AlertDialog.Builder ad = new AlertDialog.Builder( _activity );
		ad.setTitle( _title );
		ad.setMessage( _text );
		ad.setPositiveButton( _1msg, new DialogInterface.OnClickListener()
		{
			public void onClick( final DialogInterface dialog, final int whichButton )
			{
				alertExe( _activity, _type, 0 );
			}
		} );
		if ( _num > 1 )
		{
			ad.setNegativeButton( _2msg, new DialogInterface.OnClickListener()
			{
				public void onClick( final DialogInterface dialog, final int whichButton )
				{
					alertExe( _activity, _type, 1 );
				}
			} );
		}
		if ( _num > 2 )
		{
			ad.setNeutralButton( _3msg, new DialogInterface.OnClickListener()
			{
				public void onClick( final DialogInterface dialog, final int whichButton )
				{
					alertExe( _activity, _type, 2 );
				}
			} );
		}
		// Dismissing with back counts as button 1, the same as the negative button.
		ad.setOnCancelListener( new DialogInterface.OnCancelListener()
		{
			public void onCancel( DialogInterface dialog )
			{
				alertExe( _activity, _type, 1 );
			}
		} );
		ad.create();
		ad.show();
	}

	/**
	 * Runs the action chosen by the alert type; unlisted types, such as 2 from ARSDelMyPoint, do
	 * nothing. The main activity, view and location objects must be set for the types that use
	 * them.
	 */
	static void alertExe( Activity _activity, int _type, int _num )
	{
		switch ( _type )
		{
			case 0:
				arsmain.locationCancel();
				break;
			case 5:
				// Cancelling this progress dialog closes the main activity; the static handler
				// dismisses it otherwise.
				pDialog = ProgressDialog.show( arsmain, "", resources.getString( R.string.gettingStation ), false, true );
				pDialog.setOnCancelListener( new DialogInterface.OnCancelListener()
				{
					public void onCancel( DialogInterface dialog )
					{
						arsmain.finish();
					}
				} );
				arslocation.startGetStation();
				break;
			case 7:
				_activity.finish();
				break;
			case 8:
				// Button 0 opens the MyPoint editor with request code MYPOINT; any other button or
				// back only redraws the view.
				if ( SENSORLOCK ) SENSORLOCK = false;
				if ( _num == 0 ) arsmain.startActivityForResult( new Intent( arsmain, ARSSetMyPoint.class ), MYPOINT );
				else arsview.invalidate();
				break;
			default:
				break;
		}
	}

	/**
	 * Nonzero coordinates update or add the MyPoint row; zero in either removes it. SENSORLOCK is
	 * true for the whole update, and the preferences are saved at the end.
	 */
	static void setMyPoint( int _lat, int _lon )
	{
		ARSLog.i( TAG, "setMyPoint lat=" + _lat + " lon=" + _lon );
		SENSORLOCK = true;
		boolean myp = false;
		if ( _lat != 0 && _lon != 0 )
		{
			// The row is found by its mode, not its index, because setInf's sort moves it.
			for ( int i = 0; i < STATIONNUM; i++ )
			{
				if ( STATIONETC[i][STETC_MODE] == ARSGlobals.MODEMYP )
				{
					myp = true;
					MYLAT = _lat;
					MYLON = _lon;
					STATIONETC[i][STETC_LAT] = _lat;
					STATIONETC[i][STETC_LON] = _lon;
					setInf( STATIONNUM, STATIONETC, STATION );
					break;
				}
			}
			if ( !myp )
			{
				// Appending writes at STATIONNUM, so the arrays need a spare row.
				STATION[STATIONNUM] = "MyPoint";
				MYLAT = _lat;
				MYLON = _lon;
				STATIONETC[STATIONNUM][STETC_LAT] = _lat;
				STATIONETC[STATIONNUM][STETC_LON] = _lon;
				STATIONETC[STATIONNUM][STETC_MODE] = ARSGlobals.MODEMYP;
				STATIONNUM++;
				setInf( STATIONNUM, STATIONETC, STATION );
			}
		}
		else
		{
			for ( int i = 0; i < STATIONNUM; i++ )
			{
				if ( STATIONETC[i][STETC_MODE] == ARSGlobals.MODEMYP )
				{
					// Later rows shift down one place, copying only name, lat, lon and mode;
					// setInf below recomputes the other columns.
					for ( int j = i; j < STATIONNUM - 1; j++ )
					{
						STATION[j] = new String( STATION[j + 1] );
						STATIONETC[j][STETC_LAT] = STATIONETC[j + 1][STETC_LAT];
						STATIONETC[j][STETC_LON] = STATIONETC[j + 1][STETC_LON];
						STATIONETC[j][STETC_MODE] = STATIONETC[j + 1][STETC_MODE];
					}
					myp = true;
					break;
				}
			}
			if ( myp ) STATIONNUM--;
			MYLAT = 0;
			MYLON = 0;
			setInf( STATIONNUM, STATIONETC, STATION );
		}
		arsmain.savePref();
		SENSORLOCK = false;
	}

	/**
	 * Drops the first _num lines. When no newline is left, indexOf gives −1 and substring(0) keeps
	 * the rest, so "a\nb\nc" with 5 returns "c". Null input returns "".
	 */
	static String cutLine( int _num, String _str )
	{
		try
		{
			for ( int i = 0; i < _num; i++ )
			{
				int dnum = _str.indexOf( '\n' );
				_str = _str.substring( dnum + 1 );
			}
		}
		catch ( Exception e )
		{
			ARSLog.e( TAG, "cutLine " + e.toString() );
			return "";
		}
		return _str;
	}

	/**
	 * Input is in thousandths of an arc-second; the result lands in dofunbyoualldo, and the
	 * degree, minute and second arrays are overwritten.
	 */
	static void millibyou2AllDo( int _lat, int _lon )
	{
		millibyou2DoFunByou( _lat, _lon );
		doFunByou2AllDo( dofunbyoudo, dofunbyoufun, dofunbyoubyou );
	}

	static void allDo2Millibyou( double _alllat, double _alllon )
	{
		allDo2DoFunByou( _alllat, _alllon );
		doFunByou2Millibyou( dofunbyoudo, dofunbyoufun, dofunbyoubyou );
	}

	/**
	 * Splits decimal degrees into whole degrees, whole minutes and fractional seconds: 35.5 gives
	 * 35, 30 and 0.0. Floor makes −0.5 give −1 and 30.
	 */
	static void allDo2DoFunByou( double _alllat, double _alllon )
	{
		double lat = _alllat;
		double lon = _alllon;
		dofunbyoudo[0] = (int) Math.floor( lat );
		dofunbyoudo[1] = (int) Math.floor( lon );
		lat = lat - dofunbyoudo[0];
		lon = lon - dofunbyoudo[1];
		lat = lat * 60;
		lon = lon * 60;
		dofunbyoufun[0] = (int) Math.floor( lat );
		dofunbyoufun[1] = (int) Math.floor( lon );
		lat = lat - dofunbyoufun[0];
		lon = lon - dofunbyoufun[1];
		lat = lat * 60;
		lon = lon * 60;
		dofunbyoubyou[0] = lat;
		dofunbyoubyou[1] = lon;
	}

	/**
	 * Recombines the parts as decimal degrees: 35, 2, 3.456 gives 35 + 2/60 + 3.456/3600 ≈
	 * 35.03429.
	 */
	static void doFunByou2AllDo( int[] _do, int[] _fun, double[] _byou )
	{
		dofunbyoualldo[0] = (double) _do[0] + (double) _fun[0] / 60.0 + _byou[0] / 3600.0;
		dofunbyoualldo[1] = (double) _do[1] + (double) _fun[1] / 60.0 + _byou[1] / 3600.0;
	}

	/**
	 * 126123456 becomes 126123.456 seconds, then 35 degrees, 2 minutes and 3.456 seconds.
	 */
	static void millibyou2DoFunByou( int _lat, int _lon )
	{
		double lat = (double) _lat / 1000.0;
		double lon = (double) _lon / 1000.0;
		dofunbyoudo[0] = (int) Math.floor( lat / 3600.0 );
		dofunbyoudo[1] = (int) Math.floor( lon / 3600.0 );
		dofunbyoufun[0] = (int) Math.floor( ( lat - dofunbyoudo[0] * 3600.0 ) / 60.0 );
		dofunbyoufun[1] = (int) Math.floor( ( lon - dofunbyoudo[1] * 3600.0 ) / 60.0 );
		dofunbyoubyou[0] = lat - ( dofunbyoudo[0] * 3600 + dofunbyoufun[0] * 60 );
		dofunbyoubyou[1] = lon - ( dofunbyoudo[1] * 3600 + dofunbyoufun[1] * 60 );
	}

	/**
	 * Inverse of the split above: 35, 2, 3.456 gives (126000 + 120 + 3.456) × 1000. The int cast
	 * truncates, so a product just below a whole number loses one unit.
	 */
	static void doFunByou2Millibyou( int[] _do, int[] _fun, double[] _byou )
	{
		dofunbyouLat = (int) ( ( (double) _do[0] * 3600.0 + (double) _fun[0] * 60.0 + _byou[0] ) * 1000.0 );
		dofunbyouLon = (int) ( ( (double) _do[1] * 3600.0 + (double) _fun[1] * 60.0 + _byou[1] ) * 1000.0 );
	}
}
