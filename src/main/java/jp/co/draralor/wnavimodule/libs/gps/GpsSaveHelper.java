/*
 * Singleton that writes location records to a timestamped file in GPSLib.LOG_DIR. Creating the
 * instance picks the file name and deletes old files on a separate thread. start creates the queue
 * and launches a GpsSave writer thread. add queues entries, which the writer takes in order and
 * appends as text lines. getFiltName asks the writer to flush, and stop ends the writer and
 * updates the file index. add drops entries until start has created the queue.
 */
package jp.co.draralor.wnavimodule.libs.gps;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import jp.co.draralor.wnavimodule.libs.comm.FileUtils;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;

public class GpsSaveHelper {
	/**
	 * Records times with the pattern year-month-day hour:minute:second.
	 */
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
	protected static String getDate(long time){
		return DATE_FORMAT.format(new Date(time));
	}

	private Context mContext;
	private static GpsSaveHelper INSTANCE = null;

	private GpsSaveHelper(Context context) {
		init(context);
	}

	private static final String GPS_FILE_PREFIX = "gps_";

	private static String logFileName;

	private volatile boolean isStop = false;
	private boolean doFlush = false;
	private LinkedList<LocationInfo> mQueue = null;
	/**
	 * Counts queued entries since creation; it is never lowered, so getFiltName keeps returning
	 * the name after the writer drains the queue.
	 */
	private int totalDataCnt = 0;

	protected void add(LocationInfo entry) {
		// Before start the queue is null, and the entry is discarded without being counted.
		if (mQueue != null) {
			synchronized (mQueue) {
				mQueue.offer(entry);
			}
			totalDataCnt++;
		}
	}

	/**
	 * Returns null until at least one entry has been added. Otherwise it sets doFlush, which the
	 * writer acts on in a later pass, so the file may not be flushed yet when the name is
	 * returned.
	 */
	protected String getFiltName() {
		String ret = null;
		if (totalDataCnt > 0) {
			doFlush = true;
			ret = logFileName;
		}
		return ret;
	}

	protected static GpsSaveHelper getInstance(Context context) {
		// Only the first caller's context is kept; later contexts are ignored.
		if (INSTANCE == null) {
			INSTANCE = new GpsSaveHelper(context);
		}
		return INSTANCE;
	}

	private void init(Context context) {
		mContext = context;
		logFileName = FileUtils.getDateTimeFileName(GPSLib.LOG_DIR, GPS_FILE_PREFIX);
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileUtils.deleteOldFiles(GPSLib.LOG_DIR, GPS_FILE_PREFIX, GPSLib.LOG_AVAIL_DAYS);
			}
		}).start();
	}

	public static boolean isInstanceCreated() {
		return INSTANCE != null;
	}

	protected void start() {
		if (mQueue == null) {
			mQueue = new LinkedList<>();
		}
		isStop = false;
		// Each call opens logFileName again without append, so any earlier content of that file is
		// replaced.
		GpsSave task = new GpsSave(logFileName);
		task.start();
	}

	/**
	 * The writer sees the flag within about 500 ms, writes what is still queued and closes the file
	 * in its finally block.
	 */
	protected void stop() {
		isStop = true;
		FileUtils.updateFileIndex(mContext, logFileName);
	}

	private class GpsSave extends Thread {

		private FileOutputStream out = null;

		public GpsSave(String filName){
			File file = new File(filName);
			try {
				out = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {

			try {
				while (true) {
					// Writes at most one queued entry per 500 ms pass; once stopped, the rest is
					// written without waiting.
					boolean stopping = isStop;
					LocationInfo data;
					synchronized (mQueue) {
						data = mQueue.poll();
					}
					// isStop was read before the poll, so the loop ends only on an empty poll
					// after the stop was seen, and entries queued before stop are still written.
					if (data == null && stopping) {
						break;
					}
					if (data != null) {
						if (out != null) {
							LatLon c = data.getLatLng();
							String strLocInfo;
							if (c == null) {
								strLocInfo = "- -";
							} else {
								strLocInfo = String.format("%d %d", c.mslat(), c.mslon());
							}
							// top byte: provider, lower three bytes: satellite counts
							int n, flags = data.getGpsLevel();
							String strProvider;
							// For example, flags of (1 << 24) | (8 << 16) | (5 << 8) | 3 give
							// "GPS" and "sat=8,5,3"; a top byte of 3 gives "?3".
							switch (n = flags >> 24) {
								case LocationInfo.PROVIDER_GPS:		strProvider = "GPS";	break;
								case LocationInfo.PROVIDER_NW:		strProvider = "NW";		break;
								case LocationInfo.PROVIDER_FAKE:	strProvider = "GPS";	break;
								case LocationInfo.PROVIDER_FMAP:	strProvider = "NW";		break;
								default:							strProvider = "?" + n;	break;
							}
							String gpsInfo = String.format("%s %s %s sat=%d,%d,%d %s\n",
									getDate(data.getRecordTime()), strLocInfo, strProvider,
									(flags >> 16) & 255, (flags >> 8) & 255,
									flags & 255, data.getSatelliteStats());
							out.write(gpsInfo.getBytes());
						}
					}
					if (out != null && doFlush) {
						out.flush();
						doFlush = false;
					}
					if (!stopping) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {}
					}
				}
			} catch (IOException e) {
				// A write error ends the writer; entries still queued are not written.
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					out = null;
				}
			}
		}
	}
}
