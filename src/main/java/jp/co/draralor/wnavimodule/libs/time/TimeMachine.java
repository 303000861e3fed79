/*
 * Snapshots selected app-internal files and folders into named subfolders of an external folder,
 * and restores a chosen snapshot on a later startup. init must run before anything else: it sets
 * both folders and loads every subfolder that has a targets file. If the marker file names a
 * loaded snapshot, init deletes the current targets, copies the snapshot back and removes the
 * marker. Otherwise it captures a new snapshot. setupTimeshot only writes the marker, so its
 * effect appears at the next init. All state is static.
 */
package jp.co.draralor.wnavimodule.libs.time;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.wnavimodule.libs.comm.FileUtils;
import jp.co.draralor.wnavimodule.libs.comm.TextUtils;

public class TimeMachine {
	private static final String TAG = "TimeMachine";
	private static final String SETUP_TIMESHOT_FILE_NAME = "setup_timeshot.dat";
	private static final String TARGETS_FILE_NAME = "targets";
	private static String INTERNAL_FOLDER;
	private static String EXTERNAL_FOLDER;
	private static Timeshot setupTimeshot;
	private static ArrayList<Timeshot> timeshots = new ArrayList<Timeshot>();
	/**
	 * Timestamps have one-second resolution, so two captures in the same second share a folder.
	 */
	private static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
	private static String[] targetedItems = new String[]{
			"cache/route",
			"cache/routeindex.dat",
			"shared_prefs",
	};

	/**
	 * Any exception stops the remaining copies and skips the targets file, so loadTimeshots will
	 * not list that folder later.
	 */
	private static void captureTimeshot() {
		final String timestamp = DATETIME_FORMAT.format(new Date(System.currentTimeMillis()));
		try {
			for (final String item : targetedItems) {
				final String inPath = INTERNAL_FOLDER + File.separator + item;
				final String outPath = EXTERNAL_FOLDER + File.separator + timestamp + File.separator + item;
				final File fromFile = new File(inPath);
				final File toFile = new File(outPath);
				FileUtils.makeNecessaryDirectories(toFile);
				FileUtils.copy(fromFile, toFile);
			}
			final String targetsData = createTargetsData();
			FileUtils.writeData(EXTERNAL_FOLDER + File.separator + timestamp + File.separator + TARGETS_FILE_NAME, targetsData.getBytes());
			timeshots.add(new Timeshot(timestamp, targetedItems));
		} catch (final Exception e) {
			Log.e(TAG, "Failed to copy: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Targets come from a file in the external folder. Paths that resolve outside the internal
	 * folder are logged and skipped rather than deleted.
	 */
	private static void clear() {
		try {
			for (final String item : setupTimeshot.getTargets()) {
				final File file = new File(INTERNAL_FOLDER + File.separator + item);
				if (!isInsideInternalFolder(file)) {
					Log.e(TAG, "Skipped target: " + item);
					continue;
				}
				FileUtils.remove(file);
			}
		} catch (final Exception e) {
			Log.e(TAG, "Failed to clear: " + e.getLocalizedMessage());
		}
	}

	/**
	 * The in-memory marker is cleared even if deleting the file fails.
	 */
	private static void clearSetupTimeshot() {
		try {
			FileUtils.remove(new File(INTERNAL_FOLDER + File.separator + SETUP_TIMESHOT_FILE_NAME));
		} catch (final Exception e) {
			Log.e(TAG, "Failed to clear: " + e.getLocalizedMessage());
		}
		setupTimeshot = null;
	}

	/**
	 * Three items give "cache/route,cache/routeindex.dat,shared_prefs", the format
	 * parseTargetsData splits back.
	 */
	private static String createTargetsData() {
		String data = "";
		for (int i = 0; i < targetedItems.length; i++) {
			if (i != 0) {
				data = data + ",";
			}
			data = data + targetedItems[i];
		}
		return data;
	}

	public static ArrayList<Timeshot> getTimeshots() {
		return timeshots;
	}

	public static void init(final String internalFolder, final String externalFolder) {
		Log.i(TAG, "Internal Folder: " + internalFolder);
		Log.i(TAG, "External Folder: " + externalFolder);
		INTERNAL_FOLDER = internalFolder;
		EXTERNAL_FOLDER = externalFolder;
		loadTimeshots();
		if (isTimeshotSetup()) {
			clear();
			restoreTimeshot();
			clearSetupTimeshot();
		} else {
			captureTimeshot();
		}
	}

	/**
	 * Checks the canonical file's ancestors, so ".." segments and links are resolved first. The
	 * internal folder itself does not count as inside. A resolution failure returns false.
	 */
	private static boolean isInsideInternalFolder(final File file) {
		try {
			final File base = new File(INTERNAL_FOLDER + File.separator).getCanonicalFile();
			for (File parent = file.getCanonicalFile().getParentFile(); parent != null; parent = parent.getParentFile()) {
				if (parent.equals(base)) {
					return true;
				}
			}
		} catch (final IOException e) {
			Log.e(TAG, "Failed to resolve: " + e.getLocalizedMessage());
		}
		return false;
	}

	/**
	 * Matches the marker text against loaded folder names, so loadTimeshots must run first. An
	 * unknown name returns false, and init then captures a new snapshot.
	 */
	private static boolean isTimeshotSetup() {
		byte[] data = FileUtils.readData(INTERNAL_FOLDER + File.separator + SETUP_TIMESHOT_FILE_NAME);
		if (data == null) {
			return false;
		}
		final String timestamp = TextUtils.bytesToString(data, "UTF-8");
		if (timestamp.equals("")) {
			return false;
		}
		Log.i(TAG, "isTimeshotSetup: " + timestamp);
		for (final Timeshot timeshot : timeshots) {
			if (timeshot.getTimestamp().equals(timestamp)) {
				setupTimeshot = timeshot;
				return true;
			}
		}
		return false;
	}

	/**
	 * A missing or unreadable external folder makes list return null and loads nothing.
	 */
	private static void loadTimeshots() {
		final File file = new File(EXTERNAL_FOLDER);
		final String[] items = file.list();
		if (items == null) {
			return;
		}
		for (final String item : items) {
			final byte[] targetsData = FileUtils.readData(EXTERNAL_FOLDER + File.separator + item + File.separator + TARGETS_FILE_NAME);
			if (targetsData != null) {
				final String[] targets = parseTargetsData(TextUtils.bytesToString(targetsData, "UTF-8"));
				timeshots.add(new Timeshot(item, targets));
			}
		}
	}

	/**
	 * An empty string yields a single empty item. That item resolves to the internal folder itself
	 * and is therefore skipped.
	 */
	private static String[] parseTargetsData(final String data) {
		return data.split(",");
	}

	/**
	 * Writes only to destinations inside the internal folder. The first exception stops the
	 * remaining copies.
	 */
	private static void restoreTimeshot() {
		final String timestamp = setupTimeshot.getTimestamp();
		try {
			for (final String item : setupTimeshot.getTargets()) {
				final String inPath = EXTERNAL_FOLDER + File.separator + timestamp + File.separator + item;
				final String outPath = INTERNAL_FOLDER + File.separator + item;
				final File fromFile = new File(inPath);
				final File toFile = new File(outPath);
				if (!isInsideInternalFolder(toFile)) {
					Log.e(TAG, "Skipped target: " + item);
					continue;
				}
				FileUtils.makeNecessaryDirectories(toFile);
				FileUtils.copy(fromFile, toFile);
			}
		} catch (final Exception e) {
			Log.e(TAG, "Failed to restore: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Writes the timestamp as the marker, replacing any previous one. Nothing is restored until
	 * the next init.
	 */
	public static void setupTimeshot(final Timeshot timeshot) {
		final byte[] data = timeshot.getTimestamp().getBytes();
		FileUtils.writeData(INTERNAL_FOLDER + File.separator + SETUP_TIMESHOT_FILE_NAME, data);
	}
}
