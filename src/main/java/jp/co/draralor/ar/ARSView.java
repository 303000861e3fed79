/*
 * Draws an AR-style screen on a Canvas from shared state in ARSGlobals: a scaled background, a
 * compass letter, station icons with names and distances placed by relative bearing, a centred
 * human figure, a lock icon and a detail dialog for one selected station. Station names come from
 * ARSGlobals.STATION and per-station integers from the STATIONETC rows. While drawing, each
 * visible station's tap box is written back into STATIONETC columns 7–10, and touchAction tests
 * taps against those boxes, so taps always match the layout of the last onDraw.
 * ARSGlobals.TOUCHMODE switches between the AR view (0) and the dialog (1). setPaint reads
 * ARSGlobals.resources, WIDTH and HEIGHT, so these must be set before the view is constructed.
 */
package jp.co.draralor.ar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import jp.co.draralor.nrkj.R;

/**
 * ARのメイン画面。
 * <p>
 * 画面構成は以下の通り。
 * <li>背景イメージ(空と地面)
 * <li>人
 * <li>駅アイコン
 * <li>駅名称(駅からの距離も表示する)
 * <li>ロックアイコン(オートアップデートの制御)
 * <p>
 * Canvasを使用してＡR画面を実装しています。
 * <p>
 */
public class ARSView extends View { 
	/**
	 * Log tag passed to ARSLog in touchAction.
	 */
	private final String TAG = "ARSView";
	/**
	 * Decoded once in setPaint; base is already scaled to the full WIDTH×HEIGHT screen.
	 */
	private Bitmap base, lock, robot, search, exit_d, close, mypsetup; // ファイルから読み込む画像
	/**
	 * iconW and iconH come from the lock bitmap, and every other icon is placed and hit-tested
	 * with that same size.
	 */
	private int robotW, robotH, iconW, iconH;
	/**
	 * station[0] draws icons opaque and station[1] semi-transparent; column 12 of a STATIONETC row
	 * picks between them.
	 */
	private Paint paint, compass, ground, station[] = new Paint[2], stdetail; // 画像の表示に使う出力系イメージ
	private Paint stdetailstr, back, icon;
	/**
	 * stationY1 is the top offset for stations ahead (drawFg) and stationY2 the bottom offset for
	 * stations behind (drawBg); detailHeight1 insets the dialog panel vertically and detailHeight2
	 * is where its content starts.
	 */
	private int com_spaceWidth, stationY1, stationY2, detailHeight1, detailHeight2;
	private Intent intent;
	
	/**
	 * Constructor.
	 * 
	 * @param context Contextクラス
	 */	
	public ARSView (Context context) { 
		super(context); 
		// Must come before the measurement below, because setPaint is what creates the compass
		// paint that getTextWidth reads.
		setPaint();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(16);
    	setBackgroundColor(Color.argb(255, 0, 191, 255));
    	com_spaceWidth = ARSGlobals.getTextWidth("　", compass);
    	
    	ground = new Paint();
    	ground.setAntiAlias(true);
    	ground.setColor(Color.argb(255, 50, 205, 50));
    	ground.setStyle(Paint.Style.FILL);
  	// Alpha is 255 - i*150, so i=0 gives 255 (opaque) and i=1 gives 105.
  	for (int i=0;i<station.length;i++) {
			station[i] = new Paint();
	    	station[i].setAntiAlias(true);
	    	station[i].setAlpha(255 - i*150);
	    	station[i].setStyle(Paint.Style.FILL);
  	}
  	// Station label paint is shared through ARSGlobals and replaced each time a view is
  	// constructed.
  	ARSGlobals.name = new Paint();
  	ARSGlobals.name.setAntiAlias(true);
  	ARSGlobals.name.setTextSize(16);
  	
  	// 駅詳細ダイアログの背景(少し透過している)
  	stdetail = new Paint();
  	stdetail.setAntiAlias(true);
  	stdetail.setColor(Color.argb(192, 255, 255, 255));
  	
  	// 駅詳細ダイアログの文字
  	stdetailstr = new Paint();
  	stdetailstr.setAntiAlias(true);
  	stdetailstr.setTextSize(26);
  	
  	// 駅詳細ダイアログの時の背景の灰色
  	back = new Paint();
  	back.setAntiAlias(true);
  	back.setColor(Color.argb(128, 64, 64, 64));
	}

  /**
   * <li>方位を表す文字
   * <li>背景の画像
   * <li>中央の人
   * <li>各種アイコン
   * <p>上記の描画に使うPaintとビットマップをインスタンス化する。
   */	  
	void setPaint() {
		compass = new Paint();
    compass.setAntiAlias(true);
    compass.setTextSize(24);
    compass.setColor(Color.BLUE);

		robot = BitmapFactory.decodeResource(ARSGlobals.resources, R.drawable.human);
		robotH = robot.getHeight();
		robotW = robot.getWidth();
		lock = BitmapFactory.decodeResource(ARSGlobals.resources, R.drawable.ic_menu_stop);
		search = BitmapFactory.decodeResource(ARSGlobals.resources, android.R.drawable.ic_menu_search);
		exit_d = BitmapFactory.decodeResource(ARSGlobals.resources, android.R.drawable.ic_menu_info_details);
		close = BitmapFactory.decodeResource(ARSGlobals.resources, android.R.drawable.ic_menu_close_clear_cancel);
		mypsetup = BitmapFactory.decodeResource(ARSGlobals.resources, android.R.drawable.ic_menu_preferences);
		// Icon size is taken from the lock bitmap alone.
		iconH = lock.getHeight();
		iconW = lock.getWidth();
		icon = new Paint();
    icon.setAntiAlias(true);
    icon.setColor(Color.argb(200, 255, 255, 255));
    
		Bitmap baseTmp;
		// Landscape uses the base drawable, any other orientation uses base2.
		if (ARSGlobals.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			baseTmp = BitmapFactory.decodeResource(ARSGlobals.resources, R.drawable.base);
		} else {
			baseTmp = BitmapFactory.decodeResource(ARSGlobals.resources, R.drawable.base2);
		}
    // 画面サイズに合わせて画像を拡大縮小する。
    int width = baseTmp.getWidth();   
    int height = baseTmp.getHeight(); 
    // Width and height scale independently, so aspect ratio is not kept; a 480×320 image on an
    // 800×480 screen scales by about 1.667 and 1.5.
    float scaleWidth = ((float) ARSGlobals.WIDTH) / width; 
    float scaleHeight = ((float) ARSGlobals.HEIGHT) / height; 
    Matrix m = new Matrix();
    m.postScale(scaleWidth, scaleHeight);
    base = Bitmap.createBitmap(baseTmp, 0, 0, width, height, m, true);
    
    // Portrait layout switches on HEIGHT, while the landscape branch below switches on WIDTH.
    if (ARSGlobals.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    	if (ARSGlobals.HEIGHT > 480) {
    		// Example with HEIGHT 800: stationY1 160, stationY2 100, detailHeight1 160,
    		// detailHeight2 200.
    		stationY1 = ARSGlobals.HEIGHT/5;
    		stationY2 = ARSGlobals.HEIGHT/8;
    		detailHeight1 = ARSGlobals.HEIGHT/5;
    		detailHeight2 = ARSGlobals.HEIGHT/4;
    	} else {
    		stationY1 = ARSGlobals.HEIGHT/7;
    		stationY2 = ARSGlobals.HEIGHT/8;
    		detailHeight1 = ARSGlobals.HEIGHT/7;
    		detailHeight2 = ARSGlobals.HEIGHT/6;
    	}
    } else {
    	if (ARSGlobals.WIDTH > 480) {
    		stationY1 = ARSGlobals.HEIGHT/5;   // 上側の駅名称Y軸
    		stationY2 = ARSGlobals.HEIGHT/8;   // 下側の駅名称Y軸
    	} else {
    		stationY1 = ARSGlobals.HEIGHT/7;   // 上側の駅名称Y軸
    		stationY2 = ARSGlobals.HEIGHT/8;   // 下側の駅名称Y軸
    	}
    	// Landscape dialog offsets ignore the size test; with HEIGHT 480 they are 48 and 53.
    	detailHeight1 = ARSGlobals.HEIGHT/10;
    	detailHeight2 = ARSGlobals.HEIGHT/9;
    }
  }
  
	/**
	 * onDraw() Android OS by Callback
	 * 
	 * 画面の再描画イベントが発生すると、Android OSによりコールバックされる。
	 * 
	 * @param Canvas canvas : 配備するキャンバス
	 */	
  @Override protected void onDraw(Canvas canvas) {
  	// 背景画像を描画する
		canvas.drawBitmap(base, 0, 0, paint);
		
  	// Until both LAT and LON are nonzero only the background is drawn, so a coordinate of exactly
  	// 0 hides everything else.
  	if (ARSGlobals.LAT != 0 && ARSGlobals.LON != 0) {
  		// 方位を表示
  		drawCompass(canvas, compass, ARSGlobals.oriX);
  		// Stations ahead are drawn before the human so it covers them; stations behind are drawn
  		// after it. Both need stations present, HTTPCON false and MODE 0.
  		if (ARSGlobals.STATIONNUM > 0 && !ARSGlobals.HTTPCON && ARSGlobals.MODE == 0) drawFg(canvas, station, ARSGlobals.name, ARSGlobals.STATIONETC, ARSGlobals.STATION, ARSGlobals.STATIONNUM);
  
  		// 人を表示する
			canvas.drawBitmap(robot, (ARSGlobals.WIDTH-robotW)/2, (ARSGlobals.HEIGHT-robotH)/2, paint);
  		if (ARSGlobals.STATIONNUM > 0 && !ARSGlobals.HTTPCON && ARSGlobals.MODE == 0) drawBg(canvas, station, ARSGlobals.name, ARSGlobals.STATIONETC, ARSGlobals.STATION, ARSGlobals.STATIONNUM);

			// Lock icon sits 2px from the top-right corner; touchAction tests that corner with 5px
			// slack.
			canvas.drawBitmap(lock, ARSGlobals.WIDTH-iconW-2, 2, icon);
			// ダイアログ
			if (ARSGlobals.TOUCHMODE == 1) drawDetail(canvas);
  	}
  }
  
  // 選択中の駅の詳細ダイアログを描画する
  private void drawDetail(Canvas _canvas) {
  	// Row counter: each drawText with i++ moves down 30px from detailHeight2+64, so the first text
  	// row lands at detailHeight2+94.
  	int i = 1;
  	// Dims the entire screen behind the panel.
  	_canvas.drawRect(0, 0, ARSGlobals.WIDTH, ARSGlobals.HEIGHT, back);
  	// Panel is inset by WIDTH/10 on each side and by detailHeight1 at top and bottom.
  	_canvas.drawRoundRect(new RectF(ARSGlobals.WIDTH/10, detailHeight1, ARSGlobals.WIDTH-ARSGlobals.WIDTH/10, ARSGlobals.HEIGHT-detailHeight1), 10.0f, 10.0f, stdetail );
  	
  	if (ARSGlobals.MODE == 0) {
    	// Column 11 of the row selects the bitmap set and image 0 of it is shown.
    	_canvas.drawBitmap(ARSGlobals.STBITMAP[ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][11]][0], ARSGlobals.WIDTH/9, detailHeight2, stdetailstr);
    	if (ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][11] == 0) {
    		// Type-0 names get 駅 appended and split after 14 characters; a 15-character name
    		// becomes 16 characters, shown as rows of 14 and 2.
    		if ((ARSGlobals.STATION[ARSGlobals.SELECTSTATION]+"駅").length() > 14) {
    			_canvas.drawText((ARSGlobals.STATION[ARSGlobals.SELECTSTATION]+"駅").substring(0, 14), ARSGlobals.WIDTH/9, detailHeight2+64+30*(i++), stdetailstr);
    			_canvas.drawText((ARSGlobals.STATION[ARSGlobals.SELECTSTATION]+"駅").substring(14), ARSGlobals.WIDTH/9, detailHeight2+64+30*(i++), stdetailstr);
    		} else {
    			_canvas.drawText(ARSGlobals.STATION[ARSGlobals.SELECTSTATION]+"駅", ARSGlobals.WIDTH/9, detailHeight2+64+30*(i++), stdetailstr);
    		}
    	} else {
    		_canvas.drawText(ARSGlobals.STATION[ARSGlobals.SELECTSTATION], ARSGlobals.WIDTH/9, detailHeight2+64+30*(i++), stdetailstr);
    	}
    	// Column 2 is the distance in metres; from 10000 it is shown as whole kilometres by
    	// integer division, so 12345 gives 12km.
    	if (ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][2] < 10000) {
    		_canvas.drawText(ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][2]+"m", ARSGlobals.WIDTH/9, detailHeight2+64+30*(i++), stdetailstr);
    	} else {
    		_canvas.drawText(ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][2]/1000+"km", ARSGlobals.WIDTH/9, detailHeight2+64+30*(i++), stdetailstr);
    	}
  	}
  	
  	// Bottom-left icon: type 2 shows the point-setup icon, type 1 the info icon, any other type
  	// none; touchAction tests these same positions.
  	if (ARSGlobals.MODE == 0 && ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][11] == 2) {
    	_canvas.drawBitmap(mypsetup, ARSGlobals.WIDTH/10+2, ARSGlobals.HEIGHT-detailHeight1-iconH-2, icon);
  	} else if (ARSGlobals.MODE == 0 && ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][11] == 1) {
    	_canvas.drawBitmap(exit_d, ARSGlobals.WIDTH/10+2, ARSGlobals.HEIGHT-detailHeight1-iconH-2, icon);
  	}
  	// Search icon sits bottom-right inside the panel, matching the first test of touchAction case
  	// 1.
  	if (ARSGlobals.MODE == 0) _canvas.drawBitmap(search, ARSGlobals.WIDTH-ARSGlobals.WIDTH/10-iconW-2, ARSGlobals.HEIGHT-detailHeight1-iconH-2, icon);
  	// Close icon's x offset uses iconH, and touchAction uses iconH for this button too.
  	_canvas.drawBitmap(close, ARSGlobals.WIDTH-ARSGlobals.WIDTH/10-iconH-2, detailHeight1+2, icon);
  }

  /**
   * drawFg()
   * 
   * 角度より左右を判定して駅アイコンを表示する。
   * <p>
   * 
   * @param Canvas _canvas : Canvasクラス
   * @param Paint[] _st : 駅アイコン用Paint
   * @param Paint _stname : 駅名称用Paint
   * @param int[][] _etc : 駅の付加情報
   * @param String[] _name : 駅名称
   * @param int _num : 駅数
   */	
	private void drawFg(Canvas _canvas, Paint[] _st, Paint _stname, int[][] _etc, String[] _name, int _num) {
		// Column 4 holds the bearing relative to the viewing direction in degrees; only the front
		// window above 315 or below 45 is drawn here, and exactly 45 or 315 falls to the else
		// branch.
		for (int i=0;i<_num;i++) {
			// When that title resource is active, types 1 and 2 are skipped entirely, and their
			// columns 7–10 are left unchanged.
			if (ARSGlobals.mResId == R.string.input_diagramTitle && (_etc[i][11] == 1 || _etc[i][11] == 2)) continue;
			if (_etc[i][4] > 315 && _etc[i][2] > 0) {
				// SCREEN C
				int x = ARSGlobals.WIDTH/2 *(_etc[i][4]-315) / 45;
				// Column 5 acts as the icon's half size: the icon is drawn from x-c5, y-c5, and y
				// is pushed down by twice that value.
				int y = ((stationY1 + _etc[i][5]*2)); 
				if (ARSGlobals.orientation == 1) {
					// Stations closer than 100 m move lower; 40 m adds 60/3 = 20px when
					// orientation is 1, otherwise 60/4 = 15px.
					if (_etc[i][2] < 100) y = (y + (100-_etc[i][2])/3);
				} else {
					if (_etc[i][2] < 100) y = (y + (100-_etc[i][2])/4);
				}
				// Column 12 value 0 draws icon and labels, 1 the faded icon only, any other value
				// nothing, though the tap box is still set below. Column 6 picks the image within
				// the type's set.
				if (_etc[i][12] == 0 || _etc[i][12] == 1) _canvas.drawBitmap(ARSGlobals.STBITMAP[_etc[i][11]][_etc[i][6]], x-_etc[i][5], y-_etc[i][5], _st[_etc[i][12]]);
				if (_etc[i][12] == 0) {
					// Name is centred on x 16px below the icon, and the distance 32px below it.
					_canvas.drawText(_name[i], x-ARSGlobals.getTextWidth(_name[i], _stname)/2, y+_etc[i][5]+16, _stname);
					if (_etc[i][2] < 10000) {
						_canvas.drawText(_etc[i][2]+"m", x-ARSGlobals.getTextWidth(_etc[i][2]+"m", _stname)/2, y+_etc[i][5]+32, _stname);
					} else {
						_canvas.drawText((_etc[i][2]/1000)+"km", x-ARSGlobals.getTextWidth((_etc[i][2]/1000)+"km", _stname)/2, y+_etc[i][5]+32, _stname);
					}
				}
				// Tap box is the icon plus 5px on each side and the top, and 24px below to cover
				// the name row.
				_etc[i][7] = x-_etc[i][5]-5;
				_etc[i][8] = x+_etc[i][5]+5;
				_etc[i][9] = y-_etc[i][5]-5;
				_etc[i][10] = y+_etc[i][5]+24;
			} else if (_etc[i][4] < 45 && _etc[i][2] > 0) {
				// SCREEN A
				int x = ARSGlobals.WIDTH - ARSGlobals.WIDTH/2 * (45-_etc[i][4]) / 45;
				int y = ((stationY1 + _etc[i][5]*2)); 
				if (ARSGlobals.orientation == 1) {
					if (_etc[i][2] < 100) y = (y + (100-_etc[i][2])/3);
				} else {
					if (_etc[i][2] < 100) y = (y + (100-_etc[i][2])/4);
				}
				if (_etc[i][12] == 0 || _etc[i][12] == 1) _canvas.drawBitmap(ARSGlobals.STBITMAP[_etc[i][11]][_etc[i][6]], x-_etc[i][5], y-_etc[i][5], _st[_etc[i][12]]);
				if (_etc[i][12] == 0) {
					_canvas.drawText(_name[i], x-ARSGlobals.getTextWidth(_name[i], _stname)/2, y+_etc[i][5]+16, _stname);
					if (_etc[i][2] < 10000) {
						_canvas.drawText(_etc[i][2]+"m", x-ARSGlobals.getTextWidth(_etc[i][2]+"m", _stname)/2, y+_etc[i][5]+32, _stname);
					} else {
						_canvas.drawText((_etc[i][2]/1000)+"km", x-ARSGlobals.getTextWidth((_etc[i][2]/1000)+"km", _stname)/2, y+_etc[i][5]+32, _stname);
					}
				}
				_etc[i][7] = x-_etc[i][5]-5;
				_etc[i][8] = x+_etc[i][5]+5;
				_etc[i][9] = y-_etc[i][5]-5;
				_etc[i][10] = y+_etc[i][5]+24;
			} else{
				// Clearing the box stops stale taps; stations behind get their boxes rewritten by
				// drawBg, which onDraw calls afterwards.
				_etc[i][7] = 0;
				_etc[i][8] = 0;
				_etc[i][9] = 0;
				_etc[i][10] = 0;			
			} 
		}
	}
	
	/**
	 * Handles the rear window, bearings strictly between 135 and 225, plus any station at distance
	 * zero.
	 */
	private void drawBg(Canvas _canvas, Paint[] _st, Paint _stname, int[][] _etc, String[] _name, int _num) {
		for (int i=0;i<_num;i++) {
			if (ARSGlobals.mResId == R.string.input_diagramTitle && (_etc[i][11] == 1 || _etc[i][11] == 2)) continue;
			if (_etc[i][4] > 135 && _etc[i][4] < 225 && _etc[i][2] > 0) {
				// SCREEN B
				int x = ARSGlobals.WIDTH * (225-_etc[i][4]) / 90;
				// Anchored from the bottom; orientation 1 lifts it another stationY2, and stations
				// under 100 m move up, not down.
				int y = ((ARSGlobals.HEIGHT - stationY2 - _etc[i][5]*2));
				if (ARSGlobals.orientation == 1) {
					y -= stationY2;
					if (_etc[i][2] < 100) y = (y - (100-_etc[i][2])/3);
				} else {
					if (_etc[i][2] < 100) y = (y - (100-_etc[i][2])/4);
				}
				if (_etc[i][12] == 0 || _etc[i][12] == 1) _canvas.drawBitmap(ARSGlobals.STBITMAP[_etc[i][11]][_etc[i][6]], x-_etc[i][5], y-_etc[i][5], _st[_etc[i][12]]);
				if (_etc[i][12] == 0) {
					_canvas.drawText(_name[i], x-ARSGlobals.getTextWidth(_name[i], _stname)/2, y+_etc[i][5]+16, _stname);
					if (_etc[i][2] < 10000) {
						_canvas.drawText(_etc[i][2]+"m", x-ARSGlobals.getTextWidth(_etc[i][2]+"m", _stname)/2, y+_etc[i][5]+32, _stname);
					} else {
						_canvas.drawText((_etc[i][2]/1000)+"km", x-ARSGlobals.getTextWidth((_etc[i][2]/1000)+"km", _stname)/2, y+_etc[i][5]+32, _stname);
					}
				}
				_etc[i][7] = x-_etc[i][5]-5;
				_etc[i][8] = x+_etc[i][5]+5;
				_etc[i][9] = y-_etc[i][5]-5;
				_etc[i][10] = y+_etc[i][5]+24;
			} else if (_etc[i][2] == 0) {
				// SCREEN AB
				// 距離がゼロの場合は中央に表示する。
				_canvas.drawBitmap(ARSGlobals.STBITMAP[_etc[i][11]][_etc[i][6]], ARSGlobals.WIDTH/2-_etc[i][5]+15, ARSGlobals.HEIGHT/2-_etc[i][5]+15, _st[1]);
				_etc[i][7] = ARSGlobals.WIDTH/2-_etc[i][5]+10;
				_etc[i][8] = ARSGlobals.WIDTH/2+_etc[i][5]+20;
				_etc[i][9] = ARSGlobals.HEIGHT/2-_etc[i][5]+10;
				_etc[i][10] = ARSGlobals.HEIGHT/2+_etc[i][5]+39;
			}
		}
	}

	/**
	 * drawCompass()
	 * <p>
	 * 方位の文字の表示。
	 * <p>
	 * 
	 * @param Canvas _canvas : Canvasクラス
	 * @param Paint _paint : Paintクラス
	 * @param float _x : 方位角
	 */	
  private void drawCompass(Canvas _canvas, Paint _paint, float _x) {
  	// Same left/right mapping as the station icons but in float arithmetic; headings of exactly
  	// 45, 135, 225 or 315 draw no letter.
  	if (_x > 315) {
			// Only this branch subtracts half the space width; the others subtract the full width.
			_canvas.drawText("北", ARSGlobals.WIDTH/2 *(_x-315)/45 - com_spaceWidth/2, 30, _paint);
  	} else if (_x < 45) {
			_canvas.drawText("北", ARSGlobals.WIDTH - ARSGlobals.WIDTH/2 *(45-_x)/45 - com_spaceWidth, 30, _paint);
  	} else if (_x > 45 && _x < 135) {
			_canvas.drawText("東", ARSGlobals.WIDTH - ARSGlobals.WIDTH *(135-_x)/90 - com_spaceWidth, 30, _paint);
  	} else if (_x > 135 && _x < 225) {
			_canvas.drawText("南", ARSGlobals.WIDTH - ARSGlobals.WIDTH *(225-_x)/90 - com_spaceWidth, 30, _paint);
  	} else if (_x > 225 && _x < 315) {
			_canvas.drawText("西", ARSGlobals.WIDTH - ARSGlobals.WIDTH *(315-_x)/90 - com_spaceWidth, 30, _paint);
  	}
  }
  
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP triggers an action; returning true for every event keeps the rest of each
		// gesture coming to this view.
		int action = event.getAction();
		int touchx = (int) event.getX();
		int touchy = (int) event.getY();
		switch (action) {
			case MotionEvent.ACTION_UP :
	      touchAction(touchx, touchy);
			default :
					break;
		}
		return true;
	}

	/**
	 * True when the tap lies in the bottom-right corner, within one icon size plus 5px of both
	 * edges.
	 */
	boolean tapUpdateorSearch(int _x, int _y) {
		if (_x >= ARSGlobals.WIDTH-iconW-5 && _y >= ARSGlobals.HEIGHT-iconH-5) {
			return true;
		} else {
			return false;
		}
	}
	
  // タッチ位置に応じた処理(ロックアイコン、駅選択、駅詳細ダイアログ)
  private void touchAction(int _x, int _y) {
  	// Mode 0 handles the lock icon and station picking, mode 1 the dialog buttons.
  	switch(ARSGlobals.TOUCHMODE) {
  	case 0:
    	// Top-right lock area, icon size plus 5px slack.
    	if (_x >= ARSGlobals.WIDTH-iconW-5 && _y <= iconH+5) {
    		ARSLog.i(TAG, "touchAction 0 lock change to " + String.valueOf(!ARSGlobals.DRAWLOCK));
    		// Sensor and draw locks always toggle together; the options menu is rebuilt and the
    		// view redrawn to reflect the new state.
    		if (!ARSGlobals.DRAWLOCK) {
    			ARSGlobals.SENSORLOCK = true;
    			ARSGlobals.DRAWLOCK = true;
    		} else {
    			ARSGlobals.SENSORLOCK = false;
    			ARSGlobals.DRAWLOCK = false;
    		}
    		ARSGlobals.arsmain.setOptionsMenu();
	      invalidate();  		
    	} else {
    		if (ARSGlobals.MODE == 0) {
      			// Collects every station whose last drawn box contains the tap; overlapping icons
      			// can add several.
      			for (int i=0;i<ARSGlobals.STATIONNUM;i++) {
      				if (_x >= ARSGlobals.STATIONETC[i][7] && _x <= ARSGlobals.STATIONETC[i][8] && _y >= ARSGlobals.STATIONETC[i][9] && _y <= ARSGlobals.STATIONETC[i][10]) {
      					ARSGlobals.STGROUP.add(ARSGlobals.STATION[i]);
      					ARSGlobals.STGROUPINDEX.add(i);
      				}
      			}
      			// Exactly one hit opens the dialog for it and locks the sensor; several hits start
      			// ARSDialog with request code 0, leaving the lists filled for it; no hit does
      			// nothing.
      			if (ARSGlobals.STGROUP.size() == 1) {
      				ARSGlobals.SELECTSTATION = ARSGlobals.STGROUPINDEX.get(0);
      				ARSGlobals.SENSORLOCK = true;
      				ARSGlobals.TOUCHMODE = 1;
      				ARSGlobals.STGROUP.clear();
      				ARSGlobals.STGROUPINDEX.clear();
      				ARSGlobals.arsmain.setOptionsMenu();
      				invalidate();
      			} else if (ARSGlobals.STGROUP.size() > 1) {
      				intent = new Intent(ARSGlobals.arsmain, ARSDialog.class);
      				ARSGlobals.arsmain.startActivityForResult(intent, 0);
      			}
    		}
    	}
  		break;
  	case 1:
  		// 駅詳細
    	if (ARSGlobals.MODE == 0 && _x >= ARSGlobals.WIDTH-ARSGlobals.WIDTH/10-iconW-5 && _x <= ARSGlobals.WIDTH-ARSGlobals.WIDTH/10+5 && _y >= ARSGlobals.HEIGHT-detailHeight1-iconH-5 && _y <= ARSGlobals.HEIGHT-detailHeight1+5) {
      	ARSLog.i(TAG, "touchAction 1 search");
        intent = new Intent();
      	// Types 1 and 2 send "x-" + name + "@POS" followed by columns 0 and 1 joined with no
      	// separator: name A with 35 and 139 gives "x-A@POS35139".
      	if (ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][11] != 1 && ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][11] != 2) {
      		intent.putExtra("station", ARSGlobals.STATION[ARSGlobals.SELECTSTATION]);
      	} else {
      		intent.putExtra("station", "x-"+ARSGlobals.STATION[ARSGlobals.SELECTSTATION]+"@POS"+ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][0]+ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][1]);
      	}
  		  // Returns the station string as the main activity's result and closes it.
  		  ARSGlobals.arsmain.setResult(Activity.RESULT_OK, intent);
  		  ARSGlobals.arsmain.finish();							
  		  ARSGlobals.arsmain.finish();
    	// ポイント登録
    	} else if (ARSGlobals.MODE == 0 && ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][11] == 2 && _x >= ARSGlobals.WIDTH/10-5 && _x <= ARSGlobals.WIDTH/10+iconW+5 && _y >= ARSGlobals.HEIGHT-detailHeight1-iconH-5 && _y <= ARSGlobals.HEIGHT-detailHeight1+5) {
      	ARSLog.i(TAG, "touchAction 1 mypsetup");
    		ARSGlobals.arsmain.finish();
  	    ARSGlobals.arsmain.startActivityForResult(new Intent(ARSGlobals.arsmain, ARSSetMyPoint.class), 4);
    	// 詳細情報ページ表示
    	} else if (ARSGlobals.MODE == 0 && ARSGlobals.STATIONETC[ARSGlobals.SELECTSTATION][11] == 1 && _x >= ARSGlobals.WIDTH/10-5 && _x <= ARSGlobals.WIDTH/10+iconW+5 && _y >= ARSGlobals.HEIGHT-detailHeight1-iconH-5 && _y <= ARSGlobals.HEIGHT-detailHeight1+5) {
      	ARSLog.i(TAG, "touchAction 1 lminfo");
      	// Info button, only for type 1: opens a web page through ACTION_VIEW with request code 1.
      	ARSGlobals.arsmain.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.transit-info.example/company/")), 1);
    	// 閉じる
    	} else if (_x >= ARSGlobals.WIDTH-ARSGlobals.WIDTH/10-iconH-5 && _x <= ARSGlobals.WIDTH-ARSGlobals.WIDTH/10+5 && _y >= detailHeight1-5 && _y <= detailHeight1+iconH+5) {
      	ARSLog.i(TAG, "touchAction 1 close");
    		ARSGlobals.arsmain.finish();
    	}
  		break;
  	}
  }
}
