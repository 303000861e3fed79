/*
 * Shows a zoomable map for one area, with an optional overlay that traces a route, plus a
 * station-area list and a location search. loadMap fills the shared MapCacheManager.entries table
 * from map.json once, resets this screen's state, and then either posts message 0 to the
 * main-looper handler or shows a progress dialog and starts a MapTask thread. buildMapViews builds
 * a ShapePreviewView overlay and a MapImageView, picks a focus point and zoom, and adds both to
 * their containers. The static screen and map sizes, the static MapCacheManager state and the
 * "map" SharedPreferences are shared with other code. saveMapState stores the visible centre and
 * zoom per area, and buildMapViews reads keys built from the same prefixes back. beginLoading
 * starts a LocationTracker, and searchNearbyStations turns a fix into a nearby-station query.
 */
package cn.com.jallevel.demo.svgmap.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.AreaHotspot;
import unnamed.ByteBase;
import unnamed.TextFileReader;
import unnamed.CancelListener;
import unnamed.CircleRegion;
import unnamed.CommonUtils;
import unnamed.DismissInterruptListener;
import unnamed.GlobalLayoutHandler;
import unnamed.LanguageUtils;
import unnamed.LayoutRefreshTask;
import unnamed.LocationTracker;
import unnamed.MapCacheManager;
import unnamed.ClickHandler;
import unnamed.MapEntry;
import unnamed.MapPreloadTask;
import unnamed.MapTask;
import unnamed.MapTouchListener;
import unnamed.MessageDialog;
import unnamed.MessageDispatchHandler;
import unnamed.PointF2;
import unnamed.PointHotspot;
import unnamed.RectShape2;
import unnamed.ShapePreviewView;
import unnamed.StationButton;
import unnamed.StationSearchClient;
import unnamed.StorageUtil;
import unnamed.StoragePaths;
import unnamed.StringUtils;
import unnamed.SvgTileRenderer;
import unnamed.TaggedCallbackDispatcher;
import unnamed.TaskFunction;
import unnamed.ThemeColors;
import unnamed.ThreadRunnable;
import unnamed.TimerNotifyTask;
import unnamed.TransitUtils;
import unnamed.ViewClickDispatcher;

public class MapActivity extends BaseTabActivity {
   /**
    * Shared by every instance. buildStationList and buildMapViews take the header height as
    * max(width, height) / 15 from these. saveMapState uses half of each as the screen centre.
    */
   public static int screenWidth;
   public static int screenHeight;
   /**
    * Size handed to both the overlay ShapePreviewView and the MapImageView, and so also the size
    * at which the route Picture is recorded.
    */
   public static int mapWidth;
   public static int mapHeight;
   /**
    * Read from the FROM_STATION_NAME and TO_STATION_NAME extras. They become the overlay's
    * startKey and endKey.
    */
   public String fromStationName;
   public String toStationName;
   /**
    * Non-null only while the progress dialog is up. showProgress builds a new one only when this
    * is null, and dismissProgress clears it.
    */
   public MessageDialog progressDialog2;
   /**
    * The zoomable map view. loadMap sets it to null, and saveMapState stores nothing while it is
    * null.
    */
   public MapImageView mapView;
   public ShapePreviewView mapImageView;
   public Picture mapPicture;
   public LinearLayout mapContainer;
   public LinearLayout overlayContainer;
   public ScrollView listScroll;
   public LinearLayout listLayout;
   public TextView headerText;
   public TextView messageText;
   /**
    * The ones digit picks the area. onCreate adds mapState to it, and buildStationList uses areaId
    * % 10 for the header title. It also keys the MapCacheManager.entries lookup and the saved
    * centre and zoom.
    */
   public int areaId;
   public PointF2 centerPoint;
   /**
    * Set from the MAP_STATE extra, or 0. loadMap falls back to mapState + 3 when areaId has no map
    * entry, and the map view gets it through setMapMode.
    */
   public int mapState;
   public Location currentLocation;
   /**
    * Text queued for showMessage. Showing it consumes it (sets it to null), so a second
    * showMessage call does nothing until a new message is queued.
    */
   public String pendingMessage;
   public Thread loadThread;

   public String centerStationName = null;
   public String startClassName = null;
   /**
    * Comma-separated text from the ROUTE_SEARCH_RESULT extra. buildMapViews reads stations at even
    * positions and line names at odd positions.
    */
   public String routeSearchResult = null;
   public String buttonType = null;

   /**
    * Created lazily by beginLoading. loadMap, searchNearbyStations and onDestroy stop it and drop
    * it, so each new location request starts from a fresh tracker.
    */
   public LocationTracker mapLoader = null;
   /**
    * Keeps beginLoading from starting a second request while one is running. loadMap and
    * searchNearbyStations clear it.
    */
   public boolean loading = false;
   /**
    * awaitLoadThread sets this to true before it joins loadThread. beginLoading and loadMap set it
    * back to false.
    */
   public boolean stopRequested = false;
   public boolean pendingReload = false;
   /**
    * Filled by buildMapViews from the "map" preferences, with 0 as the default. When all three are
    * zero, buildMapViews falls back to the area's default point.
    */
   public float savedCenterX = 0.0F;
   public float savedCenterY = 0.0F;
   public float savedZoom = 0.0F;

   /**
    * Registered in a field initialiser, so registration happens during construction, before the
    * activity starts, as registerForActivityResult requires. Permission results go to a
    * TaggedCallbackDispatcher with tag 8.
    */
   public final ActivityResultLauncher resultLauncher =
         registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                                   (ActivityResultCallback) new TaggedCallbackDispatcher((byte)8, this));

   /**
    * Bound to the main looper, so messages such as the 0 sent by loadMap are handled on the UI
    * thread.
    */
   public final MessageDispatchHandler handler =
         new MessageDispatchHandler(this, Looper.getMainLooper(), (byte)4);

   @Override
   public final void initViews() {
   }

   /**
    * Looks up both list views on first use and keeps them in fields, then hides both. beginLoading
    * and loadMap call this, as does a touch on the map.
    */
   public final void hideListViews() {
      if (listLayout == null) {
         listLayout = (LinearLayout)findViewById(R.id.LayoutStationList);
      }

      if (listScroll == null) {
         listScroll = (ScrollView)findViewById(R.id.ScrollViewStationList);
      }

      listScroll.setVisibility(View.GONE);
      listLayout.setVisibility(View.GONE);
   }

   /**
    * A touch on the map closes the station list laid over it.
    */
   public final void onMapTouched() {
      hideListViews();
   }

   /**
    * Clears the message text before hiding it, so stale text never shows when the view is made
    * visible again. showMessage calls this first.
    */
   public final void hideMessage() {
      if (messageText == null) {
         messageText = (TextView)findViewById(R.id.MESSAGE);
      }

      messageText.setText("");
      messageText.setVisibility(View.GONE);
   }

   /**
    * Reports the class named by startClassName back to the caller under ERROR_MSG, with RESULT_OK.
    * If that name is null or unknown, Class.forName throws, the error is logged, and no result is
    * set. The finally block still closes the activity on both paths.
    */
   public final void finishWithError() {
      try {
         dismissProgress();
         Intent intent = new Intent();
         intent.putExtra("ERROR_MSG", Class.forName(this.startClassName).toString());
         this.setResult(Activity.RESULT_OK, intent);
      } catch (ClassNotFoundException | NullPointerException e) {
         AppHelper.logException(e);
         return;
      } finally {
         this.finish();
      }
   }

   /**
    * Starts one location request. While loading is true, the call only hides the list.
    */
   public final void beginLoading() {
      this.hideListViews();
      if (!this.loading) {
         // The load thread is waited for first, because awaitLoadThread leaves stopRequested true.
         // That flag is set back to false only after the join returns.
         this.awaitLoadThread();
         this.loading = true;
         this.stopRequested = false;
         this.pendingMessage = this.getString(R.string.GPS_ACQUISITION);
         this.currentLocation = null;

         // The tracker is built once and reused until loadMap, searchNearbyStations or onDestroy
         // drops it.
         if (this.mapLoader == null) {
            LocationTracker tracker = new LocationTracker();
            this.mapLoader = tracker;
            tracker.reset(this);
            tracker.mapActivity = this;
            tracker.initialized = false;
         }

         LocationTracker loader = this.mapLoader;
         if (loader != null) {
            // Both coordinates are reset to -1 before every new request, so values from an earlier
            // request are not carried over.
            loader.longitude = -1.0D;
            loader.latitude = -1.0D;
         }

         if (loader != null) {
            loader.showLocationDialog();
            ByteBase accuracyDialog = this.mapLoader.accuracyDialog;
            ((AlertDialog)accuracyDialog.dialog).setOnCancelListener(new CancelListener((byte)6, this));
            this.mapLoader.requestLocation();
         }
      }
   }

   /**
    * When needParse is true, the shared cache is reset first. onCreate passes true when areaId
    * differs from the stored MAP_ID.
    */
   public final void loadMap(boolean needParse) {
      if (!needParse) {
         SvgTileRenderer renderer = MapCacheManager.cache;
      } else {
         MapCacheManager.resetCache(false);
      }

      // map.json is parsed only while the shared entries table is null, so later calls reuse the
      // table built the first time.
      if (MapCacheManager.entries == null) {
         this.showProgress(this.areaId);
         if (MapCacheManager.entries == null) {
            MapCacheManager.entries = new HashMap<>();
         }

         try {
            String json = TextFileReader.readTextFile(MapCacheManager.getMapDirectory().concat("map.json"));
            JSONArray maps = ((JSONObject)(new JSONTokener(json)).nextValue()).getJSONArray("map");

            for(int i = 0; i < maps.length(); ++i) {
               JSONObject map = maps.getJSONObject(i);
               String fileName = map.getString("file");
               // For example, "tokyo.svg" becomes "tokyo" + the upper-case language suffix +
               // ".svg". With more dots, only the first two pieces are kept, so "a.b.svg" becomes
               // "a" + suffix + ".b". A name with no dot is left as is.
               String[] nameParts = fileName.split("\\.");
               if (nameParts.length > 1) {
                  fileName = nameParts[0] + LanguageUtils.langSuffixesUpper[LanguageUtils.getLanguageIndex()] + "." + nameParts[1];
               }

               // These results are discarded. Each call still throws JSONException when its key is
               // missing, which ends the loop and keeps only the entries read so far.
               map.getInt("width");
               map.getInt("height");
               int code = map.getInt("code");
               map.getString("area");
               map.getString("station");
               int x = map.getInt("x");
               int y = map.getInt("y");
               // Outside Japanese, the stored position is doubled: x 100, y 50 becomes 200, 100.
               if (!LanguageUtils.isJapanese()) {
                  x *= 2;
                  y *= 2;
               }

               MapEntry entry = new MapEntry();
               entry.fileName = fileName;
               entry.x = x;
               entry.y = y;
               // Keyed by the entry's code. A repeated code replaces the earlier entry.
               MapCacheManager.entries.put(code, entry);
            }
         } catch (Exception exceptionWhileParsingJson) {
            // Any read or parse failure is only logged. The table then stays empty or partly
            // filled, and the code below still runs.
            Log.e("SVGMAPDEMO", exceptionWhileParsingJson.getMessage());
         }
      }

      // Example: mapState 0 and areaId 7 missing from the table give areaId 3. If the parse failed
      // and left the table empty, this fallback is always taken.
      if (!MapCacheManager.entries.containsKey(this.areaId)) {
         this.areaId = mapState + 3;
      }

      // Drops every piece of per-load state before the new map is built. Clearing mapView here
      // means saveMapState stores nothing until buildMapViews makes a new view.
      if (this.mapLoader != null) {
         this.mapLoader.stopLocating();
      }

      this.mapLoader = null;
      this.currentLocation = null;
      this.loading = false;
      this.stopRequested = false;
      this.pendingReload = false;
      if (this.mapContainer != null) {
         this.mapContainer.removeAllViews();
      }

      if (this.overlayContainer != null) {
         this.overlayContainer.removeAllViews();
      }

      hideListViews();
      hideMessage();
      this.mapView = null;
      this.mapPicture = null;
      // When the shared cache is in state 2, message 0 is posted at once and no progress dialog is
      // shown. Any other state shows the dialog and starts a MapTask thread.
      if (MapCacheManager.state == 2) {
         this.handler.sendEmptyMessage(0);
      } else {
         this.showProgress(this.areaId);
         byte state = MapCacheManager.state;
         // In state 0 or 3, the area id is recorded as cacheVersion and cachedName is set to the
         // full file path. Example: an entry "foo.svg" becomes root + "rosen_map/map" + language
         // suffix + "/foo.svg". An area with no entry uses tokyo_map.svg.
         if (state == 0 || state == 3) {
            int currentAreaId = this.areaId;
            MapCacheManager.cacheVersion = currentAreaId;
            HashMap entries = MapCacheManager.entries;
            String fileName;
            if (entries != null && entries.containsKey(Integer.valueOf(currentAreaId))) {
               fileName = ((MapEntry)MapCacheManager.entries.get(Integer.valueOf(currentAreaId))).fileName;
            } else {
               fileName = "tokyo_map" + ".svg";
            }

            MapCacheManager.cachedName = fileName;
            MapCacheManager.cachedName = StorageUtil.getRootDir() + "rosen_map/map" + LanguageUtils.langSuffixes[LanguageUtils.getLanguageIndex()] + "/" + MapCacheManager.cachedName;
            // A preload thread starts only in state 0 with no cached picture yet. A failure to
            // start it is ignored, and the MapTask below runs either way.
            if (MapCacheManager.cachedPicture == null && MapCacheManager.state == 0) {
               try {
                  (MapCacheManager.worker = new Thread(new MapPreloadTask((byte)3))).start();
               } catch (Exception ignored) {
               }
            }
         }

         // Started on every non-state-2 path, including states other than 0 and 3.
         Thread mapThread = new Thread(new MapTask(this, (byte)2));
         mapThread.start();
      }
   }

   public final void buildStationList() {
      // The coin button stays hidden unless feature 16 is enabled. It then gets the themed
      // collection_coin image and a click dispatcher tagged 16.
      final ImageView coinView = (ImageView)this.findViewById(R.id.coinOnList);
      coinView.setVisibility(View.GONE);
      AppConfig.initialize();
      if (AppState.isEnabled(16)) {
         coinView.setImageDrawable(AppHelper.getThemeDrawable("collection_coin"));
         coinView.setVisibility(View.VISIBLE);
         coinView.setOnClickListener(new ViewClickDispatcher(this, coinView, (byte)16));
      }

      // Example: on a 1080x1920 screen, the header is 1920 / 15 = 128 px, and the list is 1080 / 2
      // = 540 px wide.
      int headerHeight = Math.max(screenWidth, screenHeight) / 15;
      int listWidth = Math.min(screenWidth, screenHeight) / 2;
      if (this.listLayout == null) {
         this.listLayout = (LinearLayout)this.findViewById(R.id.LayoutStationList);
      }

      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
      layoutParams.topMargin = headerHeight;
      this.listLayout.setLayoutParams(layoutParams);
      if (this.listScroll == null) {
         this.listScroll = (ScrollView)this.findViewById(R.id.ScrollViewStationList);
      }

      LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(listWidth, -2);
      scrollParams.setMargins(0, 5, 0, 0);
      // Gravity 1 is CENTER_HORIZONTAL, so the half-width list sits centred under the header.
      scrollParams.gravity = 1;
      this.listScroll.setLayoutParams(scrollParams);
      if (this.headerText == null) {
         this.headerText = (TextView)this.findViewById(R.id.TextViewStationListCurrentLine);
         this.headerText.setClickable(false);
      }

      this.headerText.setLayoutParams(new LinearLayout.LayoutParams(-1, headerHeight));
      this.headerText.setBackgroundColor(ThemeColors.getHeaderColor());

      // Only the ones digit names the area. Japanese titles also get the STATION string appended.
      String title = TransitUtils.getTabTitle(this.self, this.areaId % 10);
      if (LanguageUtils.isJapanese()) {
         title = title + this.getString(R.string.STATION);
      }
      this.headerText.setText(title);
      Button closeButton = (Button)this.findViewById(R.id.MAP_CLOSE_BTN);
      closeButton.setOnClickListener(new ClickHandler(this, (byte)0));
      // set location button listener
      Button locationButton = (Button)this.findViewById(R.id.MAP_LOCATION_BTN);
      locationButton.setOnClickListener(new ClickHandler(this, (byte)1));
      // The location button appears only when Play Services are available and the language is
      // Japanese. Otherwise it is removed from the layout (GONE).
      if (AppSettings.isPlayServicesAvailable() && LanguageUtils.isJapanese()) {
         locationButton.setVisibility(View.VISIBLE);
      } else {
         locationButton.setVisibility(View.GONE);
      }

      // A ScrollView holds a single child, so the old list content is removed before the new
      // column is added.
      this.listScroll.removeAllViews();
      LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
      contentParams.gravity = 8388611;
      LinearLayout listContent = new LinearLayout(this);
      listContent.setLayoutParams(contentParams);
      listContent.setOrientation(1);
      listContent.setBackgroundColor(AppSettings.getColor2(R.color.RSKY_02_BG01));
      // Without a parsed entries table, the list stays empty apart from its background column.
      if (MapCacheManager.entries != null) {
         Button allButton = new Button(this);
         LinearLayout.LayoutParams allParams = new LinearLayout.LayoutParams(-1, -2);
         // The header row is prefixed with an ideographic (full-width) space and is not clickable.
         // It only labels the rows below it.
         allButton.setText("\u3000" + this.getResources().getString(R.string.ALL_STATION));
         allButton.setTextAppearance(android.R.style.TextAppearance_Medium);
         allButton.setBackgroundColor(AppSettings.getColor2(R.color.RSKY_01_BG01));
         allButton.setTextColor(-1);
         allButton.setClickable(false);
         allButton.setGravity(8388611);
         listContent.addView(allButton, allParams);
         // Keys are sorted ascending, and the loop stops at the first key of 10 or more, so only
         // keys below 10 get rows. Example: keys [1, 3, 12, 13] give rows for 1 and 3.
         ArrayList<Integer> areaIds = new ArrayList<>(MapCacheManager.entries.keySet());
         Collections.sort(areaIds);
         int count = areaIds.size();
         LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
         int position = 0;

         for (Integer areaKey : areaIds) {
            int id = areaKey;
            if (10 <= id) {
               break;
            }

            StationButton item = new StationButton(this, null);
            // Each row carries its area key as its view tag, and all rows share one ClickHandler
            // with tag 2.
            item.setTag(areaKey);
            item.setBackgroundColor(AppSettings.getColor2(R.color.RSKY_02_BG01));
            item.setPadding(24, 6, 24, 6);
            item.setTextAppearance(android.R.style.TextAppearance_Medium);
            item.setTextColor(-16777216);
            item.setGravity(8388627);
            item.setText(TransitUtils.getTabTitle(this, id));
            item.setOnClickListener(new ClickHandler(this, (byte)2));
            item.setOnTouchListener(new MapTouchListener((byte)0));
            listContent.addView(item, itemParams);
            // A divider follows a row only when the next sorted key is also below 10. In the
            // example [1, 3, 12, 13], one divider goes between 1 and 3 and none after 3. position
            // matches the row's index because the loop never skips a key before it breaks.
            if (position < count - 1 && areaIds.get(position + 1) < 10) {
               LinearLayout divider = new LinearLayout(this);
               ViewGroup.MarginLayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 1);
               dividerParams.setMargins(5, 0, 5, 0);
               divider.setBackgroundColor(AppSettings.getColor2(R.color.RSKY_02_BG02));
               divider.setOrientation(0);
               divider.setGravity(17);
               listContent.addView(divider, dividerParams);
            }

            position++;
         }
      }

      this.listScroll.addView(listContent);
   }

   /**
    * Stores which map point sits at the screen centre, and the zoom, for the current area.
    */
   public final void saveMapState() {
      MapImageView view = this.mapView;
      if (view != null) {
         float[] values = new float[9];
         view.getImageMatrix().getValues(values);
         // The image matrix is inverted along each axis: (screen centre - translation) / scale.
         // Example: width 1080, translate X -460, scale X 2 give (540 + 460) / 2 = 500.
         float[] state = new float[]{((float)MapActivity.screenWidth / 2.0F - values[2]) / values[0], ((float)MapActivity.screenHeight / 2.0F - values[5]) / values[4], view.getScale()};
         // The int casts drop the fractional part of the centre (500.7 is stored as 500). The zoom
         // is passed as a float.
         TransitUtils.saveFloatPreference(this.getApplicationContext(), "KEY_CX_" + this.areaId, (int)state[0]);
         TransitUtils.saveFloatPreference(this.getApplicationContext(), "KEY_CY_" + this.areaId, (int)state[1]);
         TransitUtils.saveFloatPreference(this.getApplicationContext(), "KEY_ZOOM_" + this.areaId, state[2]);
         Context applicationContext = this.getApplicationContext();
         int currentAreaId = this.areaId;
         // MAP_ID is what onCreate compares against to decide whether loadMap must reset the
         // cache.
         applicationContext.getSharedPreferences("map", 0).edit().putInt("MAP_ID", currentAreaId).apply();
      }
   }

   /**
    * A null location keeps the previous currentLocation. One of the two must be non-null, since
    * the coordinates are read right after.
    */
   public final void searchNearbyStations(Location location) {
      if (location != null) {
         this.currentLocation = location;
      }

      double latitude = this.currentLocation.getLatitude();
      double longitude = this.currentLocation.getLongitude();
      // Both coordinates go through TransitUtils.formatDegreesMinutesSeconds, and three results
      // are asked for.
      String url = "https://api.transit.example/iph/norijson.cgi?apv=35&c=61&p=220&lat=" + TransitUtils.formatDegreesMinutesSeconds(latitude) + "&lon=" + TransitUtils.formatDegreesMinutesSeconds(longitude) + "&count=3";
      if (this.mapLoader != null) {
         this.mapLoader.stopLocating();
      }

      // All location state is cleared before the search starts, and loading is set back to false
      // so beginLoading can run again. The search is started with 52 and a TaskFunction tagged 16.
      this.mapLoader = null;
      this.currentLocation = null;
      this.initialized = false;
      this.loading = false;
      new StationSearchClient(this.self).startSearch(url, 52, new TaskFunction((byte)16, this));
   }

   /**
    * Shows the queued message, if there is one. With autoHide, a one-shot Timer runs a
    * TimerNotifyTask (tag 2) after 5000 ms.
    */
   public final void showMessage(boolean autoHide) {
      if (this.pendingMessage != null) {
         this.hideMessage();
         if (this.messageText == null) {
            this.messageText = (TextView)this.findViewById(R.id.MESSAGE);
         }

         this.messageText.setText(this.pendingMessage);
         this.pendingMessage = null;
         this.messageText.setVisibility(View.VISIBLE);
         if (autoHide) {
            final Timer timer = new Timer();
            final TimerNotifyTask notifyTask = new TimerNotifyTask(this, (byte)2);
            // java.util.Timer runs the task on its own background thread, not the UI thread.
            // Cancelling in finally ends that thread even if the task throws.
            timer.schedule(new TimerTask() {
               @Override
               public void run() {
                  try {
                     notifyTask.run();
                  } finally {
                     timer.cancel();
                  }
               }
            }, 5000L);
         }
      }

   }

   /**
    * stopRequested is set to true before join. join blocks the calling thread until loadThread
    * ends. When the thread is null or already finished, the method returns at once.
    */
   public final void awaitLoadThread() {
      this.stopRequested = true;
      if (this.loadThread != null) {
         try {
            if (this.loadThread.isAlive()) {
               this.loadThread.join();
               return;
            }
         } catch (InterruptedException e) {
            // An interrupt while waiting is only logged, and the method returns without the thread
            // having finished.
            AppHelper.logException(e);
         }

      }
   }

   /**
    * Builds both map layers for the current area. It wraps whatever Picture is in mapPicture when
    * it is called.
    */
   public final void buildMapViews() {
      if (this.mapContainer == null) {
         this.mapContainer = (LinearLayout)this.findViewById(R.id.LayoutMap);
      }

      if (this.overlayContainer == null) {
         this.overlayContainer = (LinearLayout)this.findViewById(R.id.LayoutMapOverlayParent);
      }

      // Both the frame with id id_090ffc and the overlay container start below the header, using
      // the same max(width, height) / 15 margin as buildStationList.
      int topMargin = Math.max(screenWidth, screenHeight) / 15;
      LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-1, -1);
      linearParams.topMargin = topMargin;
      FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-1, -1);
      frameParams.topMargin = topMargin;
      this.findViewById(R.id.id_090ffc).setLayoutParams(frameParams);
      this.overlayContainer.setLayoutParams(frameParams);
      int width = MapActivity.mapWidth;
      int height = MapActivity.mapHeight;
      String startName = this.fromStationName;
      String endName = this.toStationName;
      // The overlay starts INVISIBLE with pendingReveal set, and renderPicture draws its default
      // content. The route branch below may replace that drawable.
      ShapePreviewView previewView = new ShapePreviewView(this, null);
      previewView.markersEnabled = false;
      previewView.height = height;
      previewView.width = width;
      previewView.startKey = startName;
      previewView.endKey = endName;
      previewView.setScaleType(ImageView.ScaleType.MATRIX);
      previewView.pendingReveal = true;
      previewView.pictureDrawable = null;
      previewView.markersEnabled = false;
      previewView.setVisibility(View.INVISIBLE);
      previewView.renderPicture();
      this.mapImageView = previewView;
      // The zoom view is given the overlay view, so both layers are linked from the start.
      MapImageView zoomView = new MapImageView(this, MapActivity.mapWidth, MapActivity.mapHeight, this.mapImageView);
      this.mapView = zoomView;
      zoomView.setMapMode(this.mapState);
      int currentAreaId = this.areaId;
      Context applicationContext = this.getApplicationContext();
      // The saved centre and zoom default to 0 when nothing was stored for this area.
      String keyX = StringUtils.buildKey(currentAreaId, "KEY_CX_");
      this.savedCenterX = applicationContext.getSharedPreferences("map", 0).getFloat(keyX, 0.0F);
      Context applicationContext1 = this.getApplicationContext();
      String keyY = StringUtils.buildKey(currentAreaId, "KEY_CY_");
      this.savedCenterY = applicationContext1.getSharedPreferences("map", 0).getFloat(keyY, 0.0F);
      Context applicationContext2 = this.getApplicationContext();
      String keyZoom = StringUtils.buildKey(currentAreaId, "KEY_ZOOM_");
      this.savedZoom = applicationContext2.getSharedPreferences("map", 0).getFloat(keyZoom, 0.0F);
      String route = this.routeSearchResult;
      float focusY;
      float focusX;
      float zoom;
      boolean centerOnPoint;
      // The focus is chosen in this order: a non-empty route, then centerStationName, then saved
      // values, then the area's default point from TransitUtils.getPointForStation.
      if (route != null && !route.isEmpty()) {
         // The route is centred on its first station's label shape. The area's default point is
         // used when the cache, the label table or that station is missing.
         String firstStation = this.routeSearchResult.split(",")[0];
         SvgTileRenderer labelRenderer = MapCacheManager.cache;
         HashMap labelShapes;
         PointF2 center;
         if (labelRenderer != null && firstStation != null && (labelShapes = labelRenderer.labelShapes) != null && labelShapes.containsKey(firstStation)) {
            center = ((PointHotspot)labelRenderer.labelShapes.get(firstStation)).getPoint();
         } else {
            center = null;
         }

         this.centerPoint = center;
         if (center == null) {
            center = TransitUtils.getPointForStation(this.areaId);
            this.centerPoint = center;
         }

         focusX = center.x;
         focusY = center.y;
         ShapePreviewView routeView = this.mapImageView;
         String routeText = this.routeSearchResult;
         if (routeText != null) {
            routeView.pictureDrawable = null;
            // even entries are station names, odd entries are the line names between them
            String[] parts = routeText.split(",");
            // At least three parts and an odd count are needed, as in "A,L1,B" or "A,L1,B,L2,C".
            // Any other shape draws the plain overlay with renderPicture.
            if (parts.length > 2 && parts.length % 2 == 1) {
               ArrayList hotspots = new ArrayList<>();
               ArrayList routeSegments = new ArrayList<>();
               List polygons = null;
               PointHotspot previousHotspot = null;

               for (int index = 0; index < parts.length; index++) {
                  if (index % 2 == 0) {
                     if (index == 0) {
                        // The first station only seeds previousHotspot. Segments are built from
                        // the second station onward, pairing each with the station before it.
                        previousHotspot = MapCacheManager.getCachedEntry(parts[index]);
                     } else {
                        PointHotspot hotspot = MapCacheManager.getCachedEntry(parts[index]);
                        // Every polygon of the current line is searched. On each edge
                        // (previousPoint to point), computeSnapPoint is tried with both stations,
                        // and startIndex and endIndex become the index of the first edge's end
                        // vertex where each returns non-null.
                        if (previousHotspot != null && hotspot != null && polygons != null) {
                           for (int polygonIndex = 0; polygonIndex < polygons.size(); polygonIndex++) {
                              List polygon = (List)polygons.get(polygonIndex);
                              PointF2 previousPoint = null;
                              int startIndex = -1;
                              int endIndex = -1;
                              PointF2 startSnap = null;
                              PointF2 endSnap = null;

                              for (int pointIndex = 0; pointIndex < polygon.size(); pointIndex++) {
                                 PointF2 point;
                                 if (pointIndex == 0) {
                                    point = (PointF2)polygon.get(pointIndex);
                                 } else {
                                    point = (PointF2)polygon.get(pointIndex);
                                    if (startSnap == null) {
                                       startSnap = ShapePreviewView.computeSnapPoint(previousHotspot, previousPoint, point);
                                       if (startSnap != null) {
                                          startIndex = pointIndex;
                                       }
                                    }

                                    if (endSnap == null) {
                                       endSnap = ShapePreviewView.computeSnapPoint(hotspot, previousPoint, point);
                                       if (endSnap != null) {
                                          endIndex = pointIndex;
                                       }
                                    }

                                    if (startSnap != null && endSnap != null) {
                                       break;
                                    }
                                 }

                                 previousPoint = point;
                              }

                              // The first polygon that yields both points ends the search, through
                              // the break below, even when the index range check fails.
                              if (startSnap != null && endSnap != null) {
                                 if (startIndex >= 0 && startIndex < polygon.size() && endIndex >= 0 && endIndex < polygon.size()) {
                                    // a closed line may be walked either way round; take the shorter side
                                    if (((PointF2)polygon.get(0)).x == ((PointF2)CommonUtils.getFromEnd(1, polygon)).x
                                          && ((PointF2)polygon.get(0)).y == ((PointF2)CommonUtils.getFromEnd(1, polygon)).y) {
                                       // Example for a closed polygon of 10 points with startIndex
                                       // 2 and endIndex 8: 8 - 2 = 6 > 10 / 2, so the path goes
                                       // endSnap, vertices 8 and 9, then 0 and 1, then startSnap.
                                       // With endIndex 5 it would go startSnap, vertices 2 to 4,
                                       // then endSnap.
                                       ArrayList segment = new ArrayList<>();
                                       if (startIndex == endIndex) {
                                          segment.add(startSnap);
                                          segment.add(endSnap);
                                       } else if (startIndex < endIndex) {
                                          if (endIndex - startIndex > polygon.size() / 2) {
                                             segment.add(endSnap);
                                             for (; endIndex < polygon.size(); endIndex++) {
                                                segment.add((PointF2)polygon.get(endIndex));
                                             }
                                             for (int i = 0; i < startIndex; i++) {
                                                segment.add((PointF2)polygon.get(i));
                                             }
                                             segment.add(startSnap);
                                          } else {
                                             segment.add(startSnap);
                                             for (; startIndex < endIndex; startIndex++) {
                                                segment.add((PointF2)polygon.get(startIndex));
                                             }
                                             segment.add(endSnap);
                                          }
                                       } else if (startIndex - endIndex > polygon.size() / 2) {
                                          segment.add(startSnap);
                                          for (; startIndex < polygon.size(); startIndex++) {
                                             segment.add((PointF2)polygon.get(startIndex));
                                          }
                                          for (int i = 0; i < endIndex; i++) {
                                             segment.add((PointF2)polygon.get(i));
                                          }
                                          segment.add(endSnap);
                                       } else {
                                          segment.add(endSnap);
                                          for (; endIndex < startIndex; endIndex++) {
                                             segment.add((PointF2)polygon.get(endIndex));
                                          }
                                          segment.add(startSnap);
                                       }

                                       routeSegments.add(segment);
                                       break;
                                    }

                                    // An open line is followed in vertex order. When startIndex >
                                    // endIndex the list runs backwards, from endSnap to startSnap.
                                    // Example: start 5, end 2 gives endSnap, vertices 2 to 4,
                                    // startSnap.
                                    ArrayList segment = new ArrayList<>();
                                    if (startIndex == endIndex) {
                                       segment.add(startSnap);
                                       segment.add(endSnap);
                                    } else if (startIndex < endIndex) {
                                       segment.add(startSnap);
                                       for (; startIndex < endIndex; startIndex++) {
                                          segment.add((PointF2)polygon.get(startIndex));
                                       }
                                       segment.add(endSnap);
                                    } else {
                                       segment.add(endSnap);
                                       for (; endIndex < startIndex; endIndex++) {
                                          segment.add((PointF2)polygon.get(endIndex));
                                       }
                                       segment.add(startSnap);
                                    }

                                    routeSegments.add(segment);
                                 }
                                 break;
                              }
                           }
                        }

                        // Every resolved station is added once, even when no segment was found for
                        // its pair, so its shape and label are still drawn.
                        if (previousHotspot != null && !hotspots.contains(previousHotspot)) {
                           hotspots.add(previousHotspot);
                        }

                        if (hotspot != null && !hotspots.contains(hotspot)) {
                           hotspots.add(hotspot);
                        }

                        previousHotspot = hotspot;
                     }
                  } else {
                     // A line name selects the polygons used for the next station pair. If the
                     // cache is missing, polygons is null and that pair gets no segment.
                     String lineName = parts[index];
                     SvgTileRenderer lineRenderer = MapCacheManager.cache;
                     if (lineRenderer != null) {
                        polygons = (List)lineRenderer.polygonsByName.get(lineName);
                     } else {
                        polygons = null;
                     }
                  }
               }

               Picture routePicture = new Picture();
               // Recorded at the overlay's size on a transparent background (colour 0), so only
               // the route shows above the map layer.
               Canvas canvas = routePicture.beginRecording(routeView.width, routeView.height);
               canvas.drawColor(0);
               Paint paint = new Paint();
               paint.setAntiAlias(true);
               paint.setStrokeWidth(2.0F);
               paint.setStyle(Paint.Style.STROKE);
               paint.setColor(-65536);
               paint.setStrokeJoin(Paint.Join.ROUND);
               float[] dashIntervals = new float[]{2.0F, 2.0F};
               // Segments are drawn as red 2 px strokes with a dash of 2 on and 2 off, starting at
               // phase 1.
               paint.setPathEffect(new DashPathEffect(dashIntervals, 1.0F));

               // Each segment becomes one path: moveTo its first point, then lineTo each point
               // after it.
               for (List segment : (ArrayList<List>)routeSegments) {
                  Path path = new Path();
                  int pointCount = 0;

                  for (PointF2 segmentPoint : (List<PointF2>)segment) {
                     float x = segmentPoint.x;
                     float y = segmentPoint.y;
                     if (pointCount == 0) {
                        path.moveTo(x, y);
                     } else {
                        path.lineTo(x, y);
                     }

                     pointCount++;
                  }

                  canvas.drawPath(path, paint);
               }

               // The dash is removed so the station outlines below are drawn solid.
               paint.setPathEffect(null);

               for (PointHotspot hotspot : (ArrayList<PointHotspot>)hotspots) {
                  String label;
                  // Rotated rectangles are turned about their pivot with a translate, rotate,
                  // translate matrix. save and restore keep the rotation from leaking into later
                  // drawing. Each shape gets a white fill, then a red outline.
                  if (hotspot instanceof RectShape2) {
                     RectShape2 rectShape = (RectShape2)hotspot;
                     label = rectShape.label;
                     int left = rectShape.left;
                     int top = rectShape.top;
                     int pivotX = rectShape.pivotX;
                     int pivotY = rectShape.pivotY;
                     int cornerX = rectShape.rx;
                     int cornerY = rectShape.ry;
                     int rectWidth = rectShape.width;
                     int rectHeight = rectShape.height;
                     int rotation = rectShape.rotation;
                     RectF bounds = new RectF((float)left, (float)top, (float)(left + rectWidth), (float)(top + rectHeight));
                     if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postTranslate((float)(-pivotX), (float)(-pivotY));
                        matrix.postRotate((float)rotation);
                        matrix.postTranslate((float)pivotX, (float)pivotY);
                        canvas.save();
                        canvas.concat(matrix);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(-1);
                        canvas.drawRoundRect(bounds, (float)cornerX, (float)cornerY, paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(-65536);
                        canvas.drawRoundRect(bounds, (float)cornerX, (float)cornerY, paint);
                        canvas.restore();
                     } else {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(-1);
                        canvas.drawRoundRect(bounds, (float)cornerX, (float)cornerY, paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(-65536);
                        canvas.drawRoundRect(bounds, (float)cornerX, (float)cornerY, paint);
                     }
                  } else if (hotspot instanceof CircleRegion) {
                     CircleRegion circle = (CircleRegion)hotspot;
                     label = circle.label;
                     float centerX = (float)circle.centerX;
                     float centerY = (float)circle.centerY;
                     float radius = (float)circle.radius;
                     paint.setStyle(Paint.Style.FILL);
                     paint.setColor(-1);
                     canvas.drawCircle(centerX, centerY, radius, paint);
                     paint.setStyle(Paint.Style.STROKE);
                     paint.setColor(-65536);
                     canvas.drawCircle(centerX, centerY, radius, paint);
                  } else {
                     // Hotspots that are neither rectangles nor circles get no shape and no label.
                     label = "";
                  }

                  if (!label.equals("")) {
                     SvgTileRenderer unusedRenderer = MapCacheManager.cache;
                     List texts = new ArrayList<>();
                     SvgTileRenderer textRenderer = MapCacheManager.cache;
                     if (textRenderer != null) {
                        HashMap textsByName = textRenderer.textsByName;
                        List emptyTexts = new ArrayList<>();
                        // Label texts are looked up by SvgTileRenderer.baseName of the shape's
                        // label. A missing key gives an empty list and draws nothing.
                        String textKey = SvgTileRenderer.baseName(label);
                        texts = textsByName.containsKey(textKey) ? (List)textsByName.get(textKey) : emptyTexts;
                     }

                     for (AreaHotspot text : (List<AreaHotspot>)texts) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(-16777216);
                        // Each text is drawn in black using its own font family, size and
                        // alignment. A non-zero angle rotates the text about its own centre, the
                        // same way as the rectangles.
                        paint.setTypeface(Typeface.create(text.fontFamily, 0));
                        paint.setTextSize(text.fontSize);
                        paint.setTextAlign(text.align);
                        int textX = text.x;
                        int textY = text.y;
                        int pivotX = text.centerX;
                        int pivotY = text.centerY;
                        int rotation = text.angle;
                        String content = text.text;
                        if (rotation != 0) {
                           Matrix matrix = new Matrix();
                           matrix.postTranslate((float)(-pivotX), (float)(-pivotY));
                           matrix.postRotate((float)rotation);
                           matrix.postTranslate((float)pivotX, (float)pivotY);
                           canvas.save();
                           canvas.concat(matrix);
                           canvas.drawText(content, (float)textX, (float)textY, paint);
                           canvas.restore();
                           continue;
                        }

                        canvas.drawText(content, (float)textX, (float)textY, paint);
                     }
                  }
               }

               // Endpoints are drawn last, so they sit above segments and labels. The new drawable
               // stays INVISIBLE with pendingReveal set, as on the plain path.
               routeView.drawEndpoints(canvas);
               routePicture.endRecording();
               routeView.setImageDrawable(new PictureDrawable(routePicture));
               routeView.setVisibility(View.INVISIBLE);
               routeView.pendingReveal = true;
            } else {
               routeView.renderPicture();
            }
         } else {
            routeView.renderPicture();
         }

         // Route and centre-station views open at zoom 1.8 and are centred on the chosen point.
         zoom = 1.8F;
         centerOnPoint = true;
      } else {
         String stationName = this.centerStationName;
         if (stationName != null) {
            SvgTileRenderer labelRenderer = MapCacheManager.cache;
            HashMap labelShapes;
            PointF2 center;
            if (labelRenderer != null && (labelShapes = labelRenderer.labelShapes) != null && labelShapes.containsKey(stationName)) {
               center = ((PointHotspot)labelRenderer.labelShapes.get(stationName)).getPoint();
            } else {
               center = null;
            }

            this.centerPoint = center;
            if (center == null) {
               center = TransitUtils.getPointForStation(this.areaId);
               this.centerPoint = center;
            }

            focusX = center.x;
            focusY = center.y;
            zoom = 1.8F;
            centerOnPoint = true;
         } else {
            focusX = this.savedCenterX;
            // Saved values are used when any of the three is non-zero. They are applied as stored,
            // with centerOnPoint false.
            if (focusX != 0.0F || this.savedCenterY != 0.0F || this.savedZoom != 0.0F) {
               focusY = this.savedCenterY;
               zoom = this.savedZoom;
               centerOnPoint = false;
            } else {
               PointF2 center = TransitUtils.getPointForStation(this.areaId);
               this.centerPoint = center;
               focusX = center.x;
               focusY = center.y;
               zoom = 1.8F;
               centerOnPoint = true;
            }
         }
      }

      MapImageView targetView = this.mapView;
      // The centre and zoom must be set before setPicture, which is told whether to centre on that
      // point.
      targetView.setCenterAndMaxScale(focusX, focusY, zoom);

      Picture picture = this.mapPicture;
      targetView.setPicture(new PictureDrawable(picture), centerOnPoint);
      // Both layers use software layers (type 1, LAYER_TYPE_SOFTWARE) for drawing their pictures.
      this.mapView.setLayerType(1, null);
      this.overlayContainer.setLayerType(1, null);
      // The map goes in the lower container and the overlay in the container above it.
      this.mapContainer.addView(this.mapView);
      this.overlayContainer.addView(this.mapImageView);
   }

   /**
    * When the stored version text differs from the current ROSEN_MAP_UPDATE_DATE, the new value is
    * stored, the map preferences are cleared, and a ThreadRunnable tagged 7 is started. onCreate
    * calls this before loadMap.
    */
   public final void checkMapVersion() {
      String savedVersion = getApplicationContext().getSharedPreferences("map", 0).getString("KEY_VER_VALUE", "");
      String currentVersion = Integer.toString(AppSettings.getIntPref(0, "ROSEN_MAP_UPDATE_DATE"));
      if (!savedVersion.equals(currentVersion)) {
         getApplicationContext().getSharedPreferences("map", 0).edit().putString("KEY_VER_VALUE", currentVersion).apply();
         MapCacheManager.clearPreferences(this.getApplicationContext());
         Thread thread = new Thread(new ThreadRunnable((byte)7));
         thread.start();
      }
   }

   @Override
   public final void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      View content = this.findViewById(android.R.id.content);
      if (content != null) {
         // The refresh is posted, so it runs on a later pass of the UI message queue, after the
         // configuration change has been applied.
         content.post(new LayoutRefreshTask(content, (byte)2));
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      // Feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView.
      this.requestWindowFeature(1);
      super.onCreate(bundle);
      this.setContentView(R.layout.map);
      View view = this.findViewById(android.R.id.content);
      view.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler((byte)4, view));
      Bundle extras = this.getIntent().getExtras();
      if (extras != null) {
         this.fromStationName = extras.getString("FROM_STATION_NAME");
         this.toStationName = extras.getString("TO_STATION_NAME");
         this.centerStationName = extras.getString("CENTER_STATION_NAME");
         this.startClassName = extras.getString("START_CLASS_NAME");
         this.routeSearchResult = extras.getString("ROUTE_SEARCH_RESULT");
         // Without an AREA_ID extra, the last stored MAP_ID is used, or -1 when none was stored.
         // When there are no extras at all, areaId stays 0.
         if (extras.containsKey("AREA_ID")) {
            this.areaId = extras.getInt("AREA_ID");
         } else {
            this.areaId = this.getApplicationContext().getSharedPreferences("map", 0).getInt("MAP_ID", -1);
         }

         this.buttonType = extras.getString("BUTTON_TYPE");

         this.mapState = 0;
         // Example: AREA_ID 7 with MAP_STATE 20 gives 7 + 20 = 27. Without MAP_STATE, 27 becomes
         // 7. The stored -1 stays -1, since Java's % keeps the sign, and loadMap then falls back
         // to mapState + 3.
         if (extras.containsKey("MAP_STATE")) {
            mapState = extras.getInt("MAP_STATE");
            this.areaId = this.areaId % 10 + this.mapState;
         } else {
            this.areaId = this.areaId % 10;
         }
      }

      try {
         this.checkMapVersion();
         boolean needParse;
         // The cache is reset only when a different area is opened than the one last saved.
         if (this.areaId != this.getApplicationContext().getSharedPreferences("map", 0).getInt("MAP_ID", -1)) {
            needParse = true;
         } else {
            needParse = false;
         }

         this.loadMap(needParse);
      } catch (Exception e) {
         // Any exception while checking the version or loading ends the screen through
         // finishWithError.
         this.finishWithError();
      }

   }

   @Override
   public final void onDestroy() {
      this.removeTopBanner();
      super.onDestroy();
      // The view state is saved after super.onDestroy. The call then blocks until the load thread
      // finishes, before the tracker and dialog are released.
      this.saveMapState();
      this.awaitLoadThread();
      if (this.mapLoader != null) {
         this.mapLoader.stopLocating();
      }

      this.mapLoader = null;
      this.currentLocation = null;
      this.dismissProgress();
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // Key code 82 is KEYCODE_MENU. It is consumed here, and every other key goes to the base
      // class.
      return keyCode == 82 ? true : super.onKeyDown(keyCode, event);
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.updateBottomBanner();
   }

    /**
     * Only one dialog exists at a time. The text is MAP + LOADING, except when areaId is not -1
     * and TMP_DIR has no "<areaId>_point.tmp" (for area 3, "3_point.tmp"). Then it is
     * STATION_DATA_DOWN in Japanese, or MAP otherwise.
     */
    public final void showProgress(int areaId) {
        if (progressDialog2 == null) {
            String message = getString(R.string.MAP) + getString(R.string.LOADING);
            if (areaId != -1 && !new File(StoragePaths.TMP_DIR, areaId + "_point.tmp").exists()) {
                if (LanguageUtils.isJapanese()) {
                    message = getString(R.string.STATION_DATA_DOWN);
                } else {
                    message = getString(R.string.MAP);
                }
            }

            // The dialog is titled with the SETTINGS string and gets a DismissInterruptListener
            // for its dismissal.
            progressDialog2 = new MessageDialog(this, getString(R.string.SETTINGS), message);
            progressDialog2.dialog.setOnDismissListener(new DismissInterruptListener());
            progressDialog2.show();
        }
    }

   @Override
   public final void loadData() {
   }

   @Override
   public final void handleResult(Object result) {
   }

    /**
     * This can be called when no dialog is shown. It always leaves the field null, so the next
     * showProgress builds a fresh dialog.
     */
    public final void dismissProgress() {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }

        progressDialog2 = null;
    }
}
