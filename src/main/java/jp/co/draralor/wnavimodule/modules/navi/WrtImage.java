/*
 * Maps navigation codes and names to drawable resource ids for the navi screens. getImageByCourse
 * switches on an integer course code, and getNaviCourseImage remaps one code before delegating to
 * it. getTextDirImageId resolves the img source names found in guide HTML, which WrtAdapter's
 * ImageGetter calls. The remaining methods return fixed ids for the demo button state, the start
 * and goal labels, and padding.
 */
package jp.co.draralor.wnavimodule.modules.navi;

import jp.co.draralor.wnavimodule.R;

public class WrtImage 
{
	/**
	 * Any code not listed, including negative values, falls to the x image, so every int yields a
	 * valid resource id.
	 */
	protected static int getImageByCourse(int course)
	{
		switch (course) {
		case 71:
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_g;

		case 70:
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_f;

		case 82:
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_r;

		case 108:
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_lf;

		case 76:
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_l;

		case 117:
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_lb;

		case 114:
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_rf;

		case 118:
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_rb;

		case 49:
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_lr;

		case 50:
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_rl;

		default:
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_x;
		}
	}
	
	protected static int getHighlightImageByImageId(int imageId)
	{
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_x;
	}
	
	protected static int getPassedImageByImageId(int imageId)
	{
		return jp.co.draralor.wnavimodule.R.drawable.navi_style01_x;
	}

	protected static int getNaviCourseImage(int course)
	{
			// Course 71 is shown with the image of course 'F' (70).
			if (course == 71) {
				course = (int) 'F';
			}
		// Every code other than 71 is passed through unchanged.
		return getImageByCourse(course);
	}
	
	protected static int getTextDirImageId(String url)
	{
			// Matching ignores case, so "TXIC_F" and "txic_f" give the same icon. txic_b and any
			// unmatched name both get the txic_x icon. url must not be null, since
			// equalsIgnoreCase is called on it.
			if (url.equalsIgnoreCase("txic_mk")) {
				return jp.co.draralor.wnavimodule.R.drawable.navi_style01_txic_mk;
			} else if (url.equalsIgnoreCase("txic_f")) {
				return jp.co.draralor.wnavimodule.R.drawable.navi_style01_txic_f;
			} else if (url.equalsIgnoreCase("txic_lf")) {
				return jp.co.draralor.wnavimodule.R.drawable.navi_style01_txic_lf;
			} else if (url.equalsIgnoreCase("txic_l")) {
				return jp.co.draralor.wnavimodule.R.drawable.navi_style01_txic_l;
			} else if (url.equalsIgnoreCase("txic_lb")) {
				return jp.co.draralor.wnavimodule.R.drawable.navi_style01_txic_lb;
			} else if (url.equalsIgnoreCase("txic_rf")) {
				return jp.co.draralor.wnavimodule.R.drawable.navi_style01_txic_rf;
			} else if (url.equalsIgnoreCase("txic_r")) {
				return jp.co.draralor.wnavimodule.R.drawable.navi_style01_txic_r;
			} else if (url.equalsIgnoreCase("txic_rb")) {
				return jp.co.draralor.wnavimodule.R.drawable.navi_style01_txic_rb;
			} else if (url.equalsIgnoreCase("txic_b")) {
				return jp.co.draralor.wnavimodule.R.drawable.navi_style01_txic_x;
			}

			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_txic_x;
	}
	
	protected static int getDemoImage(boolean running)
	{
			// true selects the start-button image and false the stop-button image.
			if (running) {
				return jp.co.draralor.wnavimodule.R.drawable.navi_btn_demo_start;
			}
			return jp.co.draralor.wnavimodule.R.drawable.navi_btn_demo_stop;
	}
	
	protected static int getGoalLabelImage()
	{
		return jp.co.draralor.wnavimodule.R.drawable.mappoint_style01_empty_goal;
	}
	
	protected static int getStartLabelImage()
	{
		return jp.co.draralor.wnavimodule.R.drawable.mappoint_style01_empty_start;
	}
	
	protected static int getPaddingImage()
	{
			return jp.co.draralor.wnavimodule.R.drawable.navi_style01_padding;
	}
}
