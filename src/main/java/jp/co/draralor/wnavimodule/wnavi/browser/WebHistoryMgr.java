/*
 * Keeps a browsing history as a JSON object saved in history.txt under the given data directory,
 * and renders it into an HTML page loaded from a raw resource. The constructor loads both. add and
 * clear change the in-memory JSON and then rewrite the whole file. getHTML puts the current JSON
 * into the page template.
 */
package jp.co.draralor.wnavimodule.wnavi.browser;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.FileUtils;
import jp.co.draralor.wnavimodule.libs.comm.RawRSUtils;
import jp.co.draralor.wnavimodule.libs.comm.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manager class for access and construction of history HTML
 */
public class WebHistoryMgr {
	private String dataFilename = "";
	private String jsArrayName = "history";
	private JSONObject joRoot=null;
	private String htmlSource = "";
	private int maxHist = 100;
	/**
	 * Most recent entry accepted by add, held only in memory, so repeated calls with the same URL
	 * and title are ignored until clear runs or a new instance is made.
	 */
	private HistData lastAdded = new HistData();

	private class HistData {
		String url = "";
		String title = "";
	}

	public WebHistoryMgr(Context context, String dataDir) {
        dataFilename = dataDir + File.separator + "history.txt";
        joRoot = new JSONObject();

		// A missing file or unparsable JSON leaves joRoot empty, which means no history.
		byte[] data = FileUtils.readData(dataFilename);
		if(data != null) {
			try {
				String json = TextUtils.bytesToString(data, "UTF-8");
				joRoot = new JSONObject(json);
			} catch(Exception e) {
				Log.e("WebHistoryMgr", "EXCEPTION: " + e.toString());
			}
		}
		byte[] bs = RawRSUtils.getBytes(context, R.raw.web_start);
		htmlSource = TextUtils.bytesToString(bs, "UTF-8");
	}
	
	private void saveToFile() {
		byte[] bs = TextUtils.stringToBytes(joRoot.toString(), "UTF-8");
		FileUtils.writeData(dataFilename, bs);
	}


	public void add(String url, String title) {
		Log.d("WebHistoryMgr", "add: "+url+" title:"+title);
		try {
			if(url == null || title == null)
				return;
			if(lastAdded.url.equals(url) && lastAdded.title.equals(title))
				return;
			lastAdded.url = url;
			lastAdded.title = title;
			JSONArray jaNew = new JSONArray();

			JSONObject jo = new JSONObject();
			jo.put("url", url);
			jo.put("title", title);
			jaNew.put(jo);
			// The new entry goes first, followed by up to maxHist-1 older entries with a different
			// URL; e.g. stored [A, B, C] plus add(B) gives [B, A, C].
			int left = maxHist - 1;
			try {
				JSONArray jaOld = joRoot.getJSONArray(jsArrayName);
				for(int i=0; i<jaOld.length() && left>0; i++) {
					JSONObject joOld = jaOld.getJSONObject(i);
					if(!joOld.getString("url").equals(url)) {
						jaNew.put(joOld);
						left--;
					}
				}
			} catch(Exception e) {
				// no stored history yet
			}
			joRoot.put(jsArrayName, jaNew);
			saveToFile();
		} catch(Exception e) {
			Log.e("WebHistoryMgr", "EXCEPTION: "+e.toString());
		}
	}

	public void clear() {
		Log.d("WebHistoryMgr", "clear:");
		joRoot = new JSONObject();
		lastAdded = new HistData();
		saveToFile();
	}

	public String getHTML() {
		String sdata = "";
		try {
			sdata = joRoot.toString();
		} catch(Exception e) {
			sdata = "{\""+jsArrayName+"\":[]}";
		}
		// Uri.encode percent-encodes quotes and backslashes, so the JSON fits inside the
		// template's quoted assignment, and the regex replaces that whole assignment.
		String newJS = "var histData=\"" + Uri.encode(sdata) + "\";";
		return htmlSource.replaceAll("var histData=\"[^\"]*\";", newJS);
	}
}
