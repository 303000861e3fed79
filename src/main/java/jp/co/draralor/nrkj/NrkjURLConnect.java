/*
 * Sends HTTP GET requests for route, timetable, live and service-information searches and hands
 * the response streams to ResponseData. Every request appends the device parameters held in
 * mMachineInfo and opens the body with connect. It then reads the leading status fields with
 * getResultCode, which rewinds the stream so later readers see it from the start. getResultCode
 * also leaves the second field in mResult_code2, which the request methods and getErrorMessage
 * consult, so it must run before them. Each request first clears the last error message, and any
 * URI, protocol, host or I/O failure is reported as -99999.
 */
package jp.co.draralor.nrkj;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.SelectStation;
import jp.co.draralor.nrkj.timetable.SelectDiagram;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NrkjURLConnect {
    /**
     * Hold the result fields from the last getResultCode call; -99999 and null mean the header
     * could not be split into two fields.
     */
    int mResult_code1 = -99999;
    String mResult_code2 = null;
    /**
     * Static, so the device parameters collected by the first instance are reused by every later
     * one.
     */
    private static String mMachineInfo = null;
    
    public NrkjURLConnect(Context context) {
    	if (mMachineInfo == null) {
    		mMachineInfo = SettingActivity.getDeviceInfoParams();
    	}
    }

    /**
     * GETによる接続を行う。
     * @param strUrl
     * @return レスポンスのストリーム
     * @throws URISyntaxException 
     * @throws ClientProtocolException 
     * @throws IOException 
     */
	private BufferedInputStream connect(String strUrl) 
		throws URISyntaxException, IOException, ClientProtocolException
	{
		URI url = new URI(strUrl);		

		HttpParams params = new BasicHttpParams();
		// The same user agent is sent with every request.
		HttpProtocolParams.setUserAgent(params, "Android Nrkj");

		HttpUriRequest request = new HttpGet(url);
		request.setParams(params);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = client.execute(request);
		InputStream is = response.getEntity().getContent();
		// The body is wrapped in an 8192-byte buffer, which also supports the mark and reset used
		// by getResultCode.
		BufferedInputStream bis = new BufferedInputStream(is, 8192);
		return bis;
	}
	
	/*
	 * ライブ検索の情報を取得する。
	 * @return status code
	 */
	public int RequestLiveSearch(String url)
	{
		int result = -99999;
		ResponseData.setLastmErrorMessage(null);

		String strUrl = url + mMachineInfo;
		try {
			BufferedInputStream bis = connect(strUrl);
			result = getResultCode(bis);
			// On a negative code the stream is closed; otherwise it is handed to ResponseData.
			if (result < 0) {
				ResponseData.setLastmErrorMessage(null);
				bis.close();
			}
			else {
				ResponseData.setJordanLive(bis);
			}
		} 
		catch (URISyntaxException e) {
			result = -99999;
		}
		catch (ClientProtocolException e) {
			result = -99999;
		}
		catch (UnknownHostException e) {
			result = -99999;
		}
		catch (IOException e) { 
			result = -99999;
		}
		return result;
	}
	
	/*
	 * 運行情報(鉄道・航空・フェリー)を取得する。
	 * @return status code
	 */
	public int RequestTrainInformationSearch() 
	{
		int result = -99999;
		ResponseData.setLastmErrorMessage(null);
		try {
			{
				// The three requests run in order for train, plane and ferry information. A body
				// is stored only when the second field is absent or starts with 'x'; otherwise it
				// is closed.
				String strUrl = "http://mb.noriapl.example/iph/noriapl.cgi?apv=23&c=70";
				strUrl += mMachineInfo;
				BufferedInputStream bis = connect(strUrl);
				result = getResultCode(bis);
				if ((mResult_code2 == null) || (mResult_code2.charAt(0) == 'x')) {
					ResponseData.setTrainInformation(bis);
				}
				else {
					bis.close();
				}
				// Only the first request's code is returned, and a negative code stops before the
				// plane and ferry requests are made.
				if (result < 0) {
					ResponseData.setLastmErrorMessage(null);
					return result;
				}
			}
			{
				String strUrl = "http://mb.noriapl.example/iph/noriapl.cgi?apv=23&c=70&p=30";
				strUrl += mMachineInfo;
				BufferedInputStream bis = connect(strUrl);
				// The codes of the second and third requests are read only to set mResult_code2
				// and are not returned.
				getResultCode(bis);
				if ((mResult_code2 == null) || (mResult_code2.charAt(0) == 'x')) {
					ResponseData.setPlaneInformation(bis);
				}
				else {
					bis.close();
				}
			}
			{
				String strUrl = "http://mb.noriapl.example/iph/noriapl.cgi?apv=23&c=70&p=60";
				strUrl += mMachineInfo;
				BufferedInputStream bis = connect(strUrl);
				getResultCode(bis);
				if ((mResult_code2 == null) || (mResult_code2.charAt(0) == 'x')) {
					ResponseData.setFerryInformation(bis);
				}
				else {
					bis.close();
				}
			}
		} 
		catch (URISyntaxException e) { 
			result = -99999;
		}
		catch (ClientProtocolException e) { 
			result = -99999;
		}
		catch (UnknownHostException e) {
			result = -99999;
		}
		catch (IOException e) {
			result = -99999;
		}
		return result;
	}
	/**
	 * 運行情報の詳細を取得する。
	 * @return status code
	 */
	public Integer RequestTrainInformationDetail(String url) 
	{
		int result = -99999;
		ResponseData.setLastmErrorMessage(null);
		try {
			String strUrl = "http://mb.noriapl.example/iph/noriapl.cgi?apv=23";
			// The caller's query text is appended to the fixed base before the device parameters.
			strUrl += url;
			strUrl += mMachineInfo;
			BufferedInputStream bis;
			bis = connect(strUrl);
			result = getResultCode(bis);
			if (result < 0) {
				ResponseData.setLastmErrorMessage(null);
				bis.close();
				return result;
			}
			ResponseData.setTrainInformationDetail(bis);
		} 
		catch (URISyntaxException e) {
			result = -99999;
		}
		catch (ClientProtocolException e) {
			result = -99999;
		}
		catch (UnknownHostException e) {
			result = -99999;
		}
		catch (IOException e) {
			result = -99999;
		}
		return result;
	}
	/*
	 * ルート検索を実施する。
	 * @return status code
	 */
	public int RequestRoteSearch(String url) 
	{
		int result = -99999;
		BufferedInputStream bis = null;
		String strUrl = url;
		strUrl += mMachineInfo;
		ResponseData.setLastmErrorMessage(null);
		try {
			bis = connect(strUrl);
			result = getResultCode(bis);
			// The body is decoded as Shift_JIS; the reader shares the rewound stream, so it starts
			// at the status header.
			BufferedReader br = new BufferedReader(new InputStreamReader(bis, "SJIS"));
			// Code -30 means the response lists candidate stations, which are parsed into a
			// SelectStation.
			if (result == -30) {
				SelectStation obj = new SelectStation();
				obj.read(br);
				ResponseData.setSelectStation(obj);
			}
			else if (result < 0) {
				if ((mResult_code2 != null) && (mResult_code2.charAt(0) == 'x')) {
					ResponseData.setLastmErrorMessage(getErrorMessage(br));
				}
				else {
					ResponseData.setLastmErrorMessage(null);
				}
			}
			else {
				// The finally block closes bis once these calls return, so ResponseData must take
				// what it needs from the stream within them.
				ResponseData.setUntin(bis);
				ResponseData.clearUntin();
				ResponseData.getUntin();
			}
			br.close();
		} 
		catch (URISyntaxException e) {
			result = -99999;
		}
		catch (ClientProtocolException e) {
			result = -99999;
		}
		catch (UnknownHostException e) {
			result = -99999;
		}
		catch (IOException e) { 
			result = -99999;
		}
		finally {
			if (bis != null) {
				try {
					bis.close();
				}
				catch (IOException e) {
				}
			}
		}
		return result;
	}
	/*
	 * 時刻表検索を実施する。
	 * @return status code
	 */
	public int RequestTrainDagram(String url) 
	{
		int result = -99999;
		ResponseData.setLastmErrorMessage(null);
		String strUrl = url;
		strUrl += mMachineInfo;
		try {
			BufferedInputStream bis;
			bis = connect(strUrl);
			result = getResultCode(bis);
			// Codes 1000, 2100, 2210 and 2221 carry a selection list that is parsed into
			// SelectDiagram, and 2222 carries the timetable itself. Other non-negative codes store
			// nothing.
			switch (result) {
			case 1000:
			case 2100:
			case 2210:
			case 2221:
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(bis, "SJIS"));
				SelectDiagram obj = new SelectDiagram();
				obj.read(br);
				ResponseData.setSelectDiagram(obj);
				br.close();
			}
				break;
			case 2222:	// 時刻表
				ResponseData.setTrainDiagram(bis);
				ResponseData.clearTrainDiagram();
				ResponseData.getTrainDiagram();
				break;
			default:
				if (result < 0) {
					BufferedReader br = new BufferedReader(new InputStreamReader(bis, "SJIS"));
					// The error text is looked up only for negative codes.
					ResponseData.setLastmErrorMessage(getErrorMessage(br));
					br.close();
				}
				break;
			}
		} 
		catch (URISyntaxException e) {
			result = -99999;
		}
		catch (ClientProtocolException e) {
			result = -99999;
		}
		catch (UnknownHostException e) {
			result = -99999;
		}
		catch (IOException e) {
			result = -99999;
		}
		return result;
	}
    /**
     * result_code2が'x'で始まる場合のみ、3行目をエラーメッセージとして取得する。
     */
	private String getErrorMessage(BufferedReader br) {
		String errorMessage = null;
		if ((mResult_code2 != null) && (mResult_code2.charAt(0) == 'x')) {
			try {
				// The first of the three lines read is the status header, because the stream was
				// rewound. The third line is returned, or null if there are fewer than three
				// lines.
				errorMessage = br.readLine();
				if (errorMessage == null) {
					return null;
				}
				errorMessage = br.readLine();
				if (errorMessage == null) {
					return null;
				}
				errorMessage = br.readLine();
				if (errorMessage == null) {
					return null;
				}
			}
			catch (IOException e) {
				errorMessage = null;
			}
		}
		return errorMessage;
	}

	private int getResultCode(BufferedInputStream bis) throws IOException {
		byte [] buffer = new byte[1024];
		// Marking before the read lets reset return to the start, since the read consumes at most
		// 1024 bytes, the same as the mark limit.
		bis.mark(1024);
		bis.read(buffer);
		String tmp = new String(buffer);
		try {
			// For a body beginning "-30,x1,...", the first field is parsed by NrkjUtil.toInt into
			// mResult_code1 and "x1" is kept as mResult_code2.
			String[] err = tmp.split(",");
			mResult_code1 = NrkjUtil.toInt(err[0]);
			mResult_code2 = err[1];
		}
		catch (IndexOutOfBoundsException e) {
			// A body with no comma sets mResult_code1 first and then fails on the second field, so
			// both fields are reset here.
			mResult_code1 = -99999;
			mResult_code2 = null;
		}
		bis.reset();
		return mResult_code1;
	}
}
