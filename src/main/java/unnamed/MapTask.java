/*
 * Runs one of three background jobs for a map activity, picked by mode. Mode 0 posts tick message
 * 8 to the activity's handler every second until stopRequested is set or about a minute passes,
 * then posts message 9. Mode 1 packs the station popup's chosen names into a result intent and
 * finishes the activity. Any other mode polls MapCacheManager.state for about half a minute, then
 * posts message 0 or calls finishWithError. The activity's pendingReload and stopRequested flags
 * are shared with code outside this class.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;

import cn.com.jallevel.demo.svgmap.map.MapActivity;
import cn.com.jallevel.demo.svgmap.map.MapImageView;

import popup.StationInfoPopup;

public final class MapTask implements Runnable {
    public final byte mode;
    public final MapActivity activity;

    public MapTask(MapActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final int width = MapActivity.screenWidth;

                final Handler handler = activity.handler;
                // Ticks once a second until stopped; gives up after 60 seconds
                if (!activity.pendingReload) {
                    // While pendingReload is true, a second mode-0 task skips the loop, so only
                    // one ticker runs at a time.
                    activity.pendingReload = true;
                    // Clears any earlier stop request so that the new loop is not ended at once.
                    activity.stopRequested = false;
                    long time1 = System.currentTimeMillis();
                    try {
                        while (true) {
                            if (activity.stopRequested) {
                                break;
                            } else {
                                long time2 = System.currentTimeMillis();
                                // Integer division truncates, so 60999 ms gives 60, which is not
                                // over 60. Message 9 is therefore sent only after at least 61
                                // seconds, following roughly 61 ticks.
                                long elapsedSeconds = (time2 - time1) / 1000L;
                                if (elapsedSeconds > 60) {
                                    handler.sendEmptyMessage(9);
                                    break;
                                } else {
                                    // Each pass sleeps before it sends, so the first tick arrives
                                    // about one second after start. A stop requested during the
                                    // sleep still lets one more tick through.
                                    Thread.sleep(1000);
                                    handler.sendEmptyMessage(8);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An interrupted sleep ends up here, which also ends the ticking without
                        // sending message 9.
                        AppHelper.logException(e);
                    }
                    // Runs after a break or an exception, so a later mode-0 task can start a new
                    // loop.
                    activity.pendingReload = false;
                }
                break;
            }
            case 1: {
                final int width = MapActivity.screenWidth;
                final MapImageView mapView = activity.mapView;
                // When the map view or its popup is null, nothing happens and the activity stays
                // open.
                if (mapView != null) {
                    final StationInfoPopup mapViewHandler = mapView.getStationPopup();
                    Intent intent = null;
                    if (mapViewHandler != null) {
                        intent = new Intent();
                        if (!mapViewHandler.fromName.isEmpty()) {
                            // Each non-empty name adds one extra, built from lastSegment of the
                            // name and its value. The input name is passed as both arguments.
                            String lastSegment = MapCacheManager.lastSegment(mapViewHandler.fromName, mapViewHandler.fromValue);
                            intent.putExtra("SELECT_FROM_NAME", lastSegment);
                        }

                        if (!mapViewHandler.toName.isEmpty()) {
                            String lastSegment = MapCacheManager.lastSegment(mapViewHandler.toName, mapViewHandler.toValue);
                            intent.putExtra("SELECT_TO_NAME", lastSegment);
                        }

                        if (!mapViewHandler.passName.isEmpty()) {
                            String lastSegment = MapCacheManager.lastSegment(mapViewHandler.passName, mapViewHandler.passValue);
                            intent.putExtra("SELECT_PASS_NAME", lastSegment);
                        }

                        if (!mapViewHandler.inputName.isEmpty()) {
                            String inputName = mapViewHandler.inputName;
                            String lastSegment = MapCacheManager.lastSegment(inputName, inputName);
                            intent.putExtra("SELECT_INPUT_NAME", lastSegment);
                        }

                        final Dialog dialog = mapViewHandler.dialog;
                        // The popup's fields are reset only when its dialog was showing. The reset
                        // comes after the extras are read, so the intent keeps the chosen names.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            mapViewHandler.fromValue = "";
                            mapViewHandler.toValue = "";
                            mapViewHandler.passValue = "";
                            mapViewHandler.fromName = "";
                            mapViewHandler.toName = "";
                            mapViewHandler.passName = "";
                            mapViewHandler.inputName = "";
                        }
                        // Reached whenever the popup exists, even if no name was set and the
                        // intent carries no extras.
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
                break;
            }
            default: {
                final int width = MapActivity.screenWidth;
                long time = System.currentTimeMillis();
                boolean failed = false;
                // Waits for the cache to reach state 2 or 3, for at most 30 seconds
                while (true) {
                    // The state is read on every pass, and the wait ends as soon as it is 2 or 3.
                    byte ref = MapCacheManager.state;
                    if (ref == 2 || ref == 3) {
                        break;
                    }
                    try {
                        long currentTime = System.currentTimeMillis();
                        long elapsedSeconds = (currentTime - time) / 1000L;
                        // The same truncation applies, so the wait gives up only after at least 31
                        // seconds and marks the run as failed.
                        if (elapsedSeconds <= 30) {
                            Thread.sleep(1000);
                            continue;
                        }
                        failed = true;
                    } catch (Exception e) {
                        // An exception such as an interrupted sleep marks the run as failed but
                        // keeps polling. The flag is never cleared, so a later state of 2 still
                        // counts as a failure.
                        failed = true;
                        continue;
                    }
                    break;
                }

                int index = 1;

                // Index 1 means error. State 3 always gives an error. State 2 reached without
                // failure gives index 0 and posts message 0, while a timeout or an earlier
                // exception gives an error.
                if (MapCacheManager.state != 3) {
                    index = failed ? 1 : 0;
                }

                if (index != 0) {
                    activity.finishWithError();
                } else {
                    activity.handler.sendEmptyMessage(0);
                }
                break;
            }
        }
    }
}
