package jp.co.draralor.nrkj.common;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The Custom Activity for barcode scanner
 *
 */
public class CaptureActivity2 extends CaptureActivity {
}
