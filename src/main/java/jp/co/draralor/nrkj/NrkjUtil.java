/*
 * Static helpers for lenient integer parsing, for trimming a keyword at a marker, and for
 * percent-encoding text as Shift_JIS bytes.
 */
package jp.co.draralor.nrkj;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class NrkjUtil {
	/**
	 * Returns -1 for any text that Integer.valueOf rejects, null included, so a failed parse
	 * cannot be told apart from a parsed "-1".
	 */
	public static int toInt(String s) {
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException nfe) {
		}
		return -1;
	}

	public static int toInt(char[] array) {
		return toInt(String.valueOf(array));
	}

	public static int toInt(byte[] array) {
		return toInt(new String(array));
	}

	public static int toInt(Boolean b) {
		return b ? 1 : 0;
	}

	public static String removeKakko(Context context, String keyword) {
		if (keyword == null) {
			return "";
		}
		String kakko = context.getString(R.string.kakko);
		String kome = context.getString(R.string.kome);
		int kakkoEnd = keyword.indexOf(kakko);
		int komeEnd = keyword.indexOf(kome);
		int end;
		// Only positive indexes count as found when both markers are checked together; otherwise
		// max picks the one that was found, e.g. indexes -1 and 7 give 7, and the keyword is cut
		// to its first 7 chars.
		if (kakkoEnd > 0 && komeEnd > 0) {
			end = Math.min(kakkoEnd, komeEnd);
		} else {
			end = Math.max(kakkoEnd, komeEnd);
		}
		return (end < 0) ? keyword : keyword.substring(0, end);
	}

	public final static class URLEncoder {
		public static String encode(String s) {
			if (s != null) {
				String sjis = "";
				byte[] sjisBytes;
				try {
					sjisBytes = s.getBytes("SJIS");
				} catch (UnsupportedEncodingException e) {
					return sjis;
				}

				StringBuffer linebuffer = new StringBuffer(128);
				final int len = sjisBytes.length;
				for (int i = 0; i < len; i++) {
					// Every byte is escaped, ASCII included, and negative bytes print as two
					// unsigned hex digits, so "A" becomes %41.
					linebuffer.append(String.format("%%%02X", sjisBytes[i]));
				}
				return linebuffer.toString();
			}
			return "";
		}
	}
}
