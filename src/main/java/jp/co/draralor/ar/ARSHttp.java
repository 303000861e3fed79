/*
 * Fetches XML from a fixed HTTP API with a blocking GET and parses it by plain substring search,
 * not by an XML parser. getNearStation and getSampleLandmark build the query, getHttpData copies
 * the response into memory, and analysisXml writes the parsed names and coordinates into static
 * arrays in ARSGlobals. Both public calls return the parsed count, or -1 on any failure. Both also
 * block the caller, so they must not run on the UI thread.
 */
package jp.co.draralor.ar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ARSHttp
 */
public class ARSHttp {
	private final String TAG = "ARSHttp";

	/** constructor */
	public ARSHttp(){
	}

	/**
	 * landmark select mode of http
	 * @return  http result
	 */
	public int getSampleLandmark(){
		ARSLog.i( TAG, "getSampleLandmark");
		int result = -1;
		try {
			StringBuilder		myurl;
			ByteArrayOutputStream responsedata = new ByteArrayOutputStream();

			// The query carries ARSGlobals.IMEI. Any exception here is dropped silently and the
			// method returns -1.
			myurl = new StringBuilder("http://api.example/noriapi/cgi/norikxml.cgi?cmd=9901&okanji=utf&kindxy=1&naiyo=HERE1");
			myurl.append("&imei=");
			myurl.append(ARSGlobals.IMEI);
			getHttpData(myurl.toString(), responsedata);

			result = analysisXml( responsedata.toString(), 2);
		}catch (Exception e) {
		}
		return result;
	}

	/**
	 * get station http
	 * @param lat	latitude
	 * @param lon	longitude
	 * @return		http result
	 */
	public int getNearStation( int lat, int lon ){
		ARSLog.i( TAG, "getNearStation lat=" + lat + " lon=" + lon);
		int result = -1;
		try {
			StringBuilder		myurl;
			ByteArrayOutputStream responsedata = new ByteArrayOutputStream();

			// lat and lon are sent as integers in the same unit as ARSGlobals.LAT/LON, which
			// ARSLocation fills with Tokyo-datum milliseconds of arc.
			myurl = new StringBuilder("http://api.example/noriapi/cgi/norikxml.cgi?cmd=2051&okanji=utf&kensu=10&kyori=100000&kindxy=1");
			myurl.append("&cyy=");
			myurl.append(lat);
			myurl.append("&cxx=");
			myurl.append(lon);
			myurl.append("&imei=");
			myurl.append(ARSGlobals.IMEI);
			getHttpData(myurl.toString(), responsedata);
			result = analysisXml( responsedata.toString(), 0);

		}catch (Exception e) {
			ARSLog.e( TAG, "getNearStation " + e.toString());
		}
		return result;
	}

	/**
	 * analysis xml data
	 * @param xml	xml str
	 * @param mode	mode 0:station 2:landmark
	 * @return		result
	 */
	private int analysisXml( String xml, int mode ){
		ARSLog.i( TAG, "analysisXml");
		int result = -1;
		int lat=0, lon=0;
		try {

			//status
			int start = xml.indexOf("<Status>");
			int end = xml.indexOf("</Status>");
			// A nonzero Status gives -1. A missing tag gives indexOf -1, so substring throws and
			// the catch also returns -1.
			result = Integer.parseInt(xml.substring(start+"<Status>".length(), end));
			if( result != 0 )
				return -1;

			//num
			start = xml.indexOf("<Num>");
			end = xml.indexOf("</Num>");
			// Num below 1 is returned unchanged, so 0 means an empty answer and not an error. A
			// Num greater than the number of <Name> tags is treated as malformed and gives -1.
			result = Integer.parseInt(xml.substring(start+"<Num>".length(), end));
			if( result < 1 )
				return result;
			if( result > countTag(xml, "<Name>") )
				return -1;

			if( mode == 0 ){ //station
				// Both station arrays get two more slots than the parsed count. STATIONETC rows
				// have 13 ints, of which only indexes 0, 1 and 11 are set here.
				ARSGlobals.STATION = new String[result + 1 + 1];
				ARSGlobals.STATIONETC = new int[result + 1 + 1][13];

				for ( int i = 0; i < result; i++ ) {
					//name str
					start = xml.indexOf("<Name>");
					end = xml.indexOf("</Name>");
					ARSGlobals.STATION[i] = new String(xml.substring(start+"<Name>".length(), end));
					//lon
					start = xml.indexOf("<XEki>");
					end = xml.indexOf("</XEki>");
					lon = Integer.parseInt(xml.substring(start+"<XEki>".length(), end));
					ARSGlobals.STATIONETC[i][1] = lon;
					//lat
					start = xml.indexOf("<YEki>");
					end = xml.indexOf("</YEki>");
					lat = Integer.parseInt(xml.substring(start+"<YEki>".length(), end));
					ARSGlobals.STATIONETC[i][0] = lat;
					//setsource
					xml = xml.substring(end+1);
					ARSGlobals.STATIONETC[i][11] = 0;
				}

			}else if( mode == 2 ){ //landmark
				ARSGlobals.SAMPLELANDMARK	= new String[result];
				ARSGlobals.SAMPLELANDMARKLATLON	= new int[result][2];
				for ( int i = 0; i < result; i++ ) {
					//name str
					start = xml.indexOf("<Name>");
					end = xml.indexOf("</Name>");
					ARSGlobals.SAMPLELANDMARK[i] = new String(xml.substring(start+"<Name>".length(), end));
					//lon
					start = xml.indexOf("<XInfo>");
					end = xml.indexOf("</XInfo>");
					lon = Integer.parseInt(xml.substring(start+"<XInfo>".length(), end));
					ARSGlobals.SAMPLELANDMARKLATLON[i][1] = lon;
					//lat
					start = xml.indexOf("<YInfo>");
					end = xml.indexOf("</YInfo>");
					lat = Integer.parseInt(xml.substring(start+"<YInfo>".length(), end));
					ARSGlobals.SAMPLELANDMARKLATLON[i][0] = lat;
					//fix latlon
					if( Integer.toString(ARSGlobals.SAMPLELANDMARKLATLON[i][0]).length() == 8 )
						ARSGlobals.SAMPLELANDMARKLATLON[i][0] = ARSGlobals.SAMPLELANDMARKLATLON[i][0] * 10;
					if( Integer.toString(ARSGlobals.SAMPLELANDMARKLATLON[i][1]).length() == 8 )
						ARSGlobals.SAMPLELANDMARKLATLON[i][1] = ARSGlobals.SAMPLELANDMARKLATLON[i][1] * 10;
					xml = xml.substring(end+1);
				}
			}

		}catch (Exception e) {
			ARSLog.e( TAG, "analysisXml " + e.toString());
			result = -1;
		}
		return result;
	}

	/**
	 * count occurrences of a tag in xml data
	 * @param xml	xml str
	 * @param tag	tag str
	 * @return		number of occurrences
	 */
	private int countTag( String xml, String tag ){
		int count = 0;
		int pos = xml.indexOf(tag);
		// The search resumes after each match, so occurrences are counted without overlap, and an
		// absent tag gives 0.
		while( pos >= 0 ){
			count++;
			pos = xml.indexOf(tag, pos + tag.length());
		}
		return count;
	}

	/**
	 * get http data to outputstream
	 * @param strURL	url String
	 * @param output	output outputstream
	 * @throws Exception
	 */
	public void getHttpData(String strURL, OutputStream output) throws Exception{
		byte[]				buffer		= new byte[1024];
		int					readbyte;
		InputStream			input = null;
		ARSLog.i( TAG, strURL);
		URL url = new URL(strURL);
		HttpURLConnection	conn = null;

		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.connect();

			// get input stream
			input = conn.getInputStream();

			while(true) {
				// read data
				readbyte = input.read(buffer);
				// read returns -1 at end of stream. The loop also stops on 0, then closes the
				// caller's output stream.
				if (readbyte <= 0) break;
				// write it
				output.write(buffer, 0, readbyte);
			}
			// close all
			output.close();
		}catch (Exception e) {
			// The exception is passed to the caller after finally closes the input and
			// disconnects.
			throw e;
		}finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception ignore) {
				}
			}
			if (conn != null) conn.disconnect();
		}
	}
}
