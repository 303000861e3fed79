/*
 * Guides the user through up to six lists of candidate stations, one step at a time, and skips any
 * step whose candidate count is one or less. Moving forward, setupTabs records the chosen string
 * for the current step and moves to the next step that has a choice. Moving back,
 * startSearchRequest clears the current step's choice. For the step now showing, updateView points
 * the shared routeList at that step's source, initSearchState builds the list over it, and
 * updateToolbar sets the titles and the path chosen so far. handleResult turns the integer outcome
 * into a result screen, a restart or an alert.
 */
package jp.co.draralor.nrkj.commutationsearch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteResultLists;

import unnamed.AnimationUtils2;
import unnamed.SessionState;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.DeviceUtils;
import unnamed.ExpandableChildClickHandler;
import unnamed.GroupCollapseListener;
import unnamed.GroupExpandListener;
import unnamed.ListUtils;
import unnamed.RouteList;
import unnamed.SpotCandidates;
import unnamed.StationListAdapter2;
import unnamed.StringBuilderUtils;
import unnamed.StringUtils2;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.MetadataHelper;

public class CommutationSelectStation2Activity extends BaseTabActivity
{
  /**
   * Static, so every instance of this activity shares it, including the new one handleResult
   * starts for -30. updateView swaps it to the current step's source, and initSearchState reads
   * its entries by group position.
   */
  public static RouteList routeList;
  /**
   * For each of the six steps this holds a candidate count, a source list and the chosen string.
   * onCreate assigns it only while it is still null.
   */
  public SpotCandidates spotCandidates;
  public ExpandableListView listView;
  /**
   * Read from the BUSONLY_ENABLED extra and passed on unchanged to every activity this one starts.
   */
  public boolean busOnly;
  // Selection step: -1 before the first list, 0-5 the candidate lists, 6 once all are chosen
  public int stateIndex = -1;
  /**
   * The step whose choice completed the sequence. It is saved when stateIndex becomes 6 so that
   * setupTabs and handleResult can go back to it.
   */
  public int pendingIndex = -1;

  @Override
  public final void initViews()
  {
    // Only sets fields that BaseTabActivity reads. The list itself is built later, in
    // initSearchState.
    contentLayoutId = R.layout.expandablelistview;
    resumeSaved = true;
  }

  /**
   * Builds a fresh adapter on each call, then expands again each group whose RouteResultLists
   * entry is flagged expanded. Group i is paired with entry i of routeList.entries, so onCreate
   * and updateToolbar call updateView before this.
   */
  public final void initSearchState() {
    this.listView = ((ExpandableListView)findViewById(R.id.listView1));
    this.listView.setGroupIndicator(null);
    StationListAdapter2 adapter = new StationListAdapter2((byte)0);
    adapter.activity = this;
    // The bitmap is decoded only to copy its pixel width and height into the adapter.
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rec_add01);
    adapter.width = bitmap.getWidth();
    adapter.height = bitmap.getHeight();
    this.listView.setAdapter(adapter);
    for (int i = 0; i < adapter.getGroupCount(); i++)
      if (((RouteResultLists)routeList.entries.get(i)).expanded)
        this.listView.expandGroup(i);
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    // Only a key-down of the back key (KeyEvent action 0 and key code 4) is handled here. Every
    // other event keeps its default dispatch.
    if ((event.getAction() != 0) || (event.getKeyCode() != 4)) {
      return super.dispatchKeyEvent(event);
    }
    // From the finished state, first step back to the last list that had more than one candidate,
    // without clearing its choice.
    if (this.stateIndex == 6)
      this.stateIndex = startSearchRequest();
    // Step 0 has no earlier list, so the activity closes. Otherwise it steps back once more,
    // clearing that step's choice, and closes if no list is left. Example: fCount 3, k2Count 2,
    // all others 1, state 2. Back clears k2Selected, lands on 0 and redraws.
    if (this.stateIndex == 0)
      finish();
    else if (-1 == startSearchRequest())
      finish();
    else
      updateToolbar();
    // Returning true consumes the press, so the default back handling never runs on top of this.
    return true;
  }

  /**
   * Each case except -1 first stores selection in its own slot. It then scans the later counts in
   * order and stops at the first one above 1. Example: fCount 3, k1Count 1, k2Count 2, the rest 1.
   * From -1 the state goes to 0. A choice there skips step 1 and goes to 2. A choice at 2 finds
   * nothing later, so pendingIndex becomes 2 and stateIndex becomes 6.
   */
  public final void setupTabs(String selection)
  {
    // Coming back in after completion resumes at the last answered step, so the new selection
    // replaces that step's value.
    if (this.stateIndex == 6)
      this.stateIndex = this.pendingIndex;
    switch (this.stateIndex)
    {
    case 0:
      this.spotCandidates.fSelected = selection;
      if (this.spotCandidates.k1Count > 1)
        this.stateIndex = 1;
      else
        if (this.spotCandidates.k2Count > 1)
          this.stateIndex = 2;
        else
          if (this.spotCandidates.k3Count > 1)
            this.stateIndex = 3;
          else
            if (this.spotCandidates.k4Count > 1)
              this.stateIndex = 4;
            else
              if (this.spotCandidates.tCount > 1)
                this.stateIndex = 5;
              else
              {
                // No later list needs a choice, so this step is remembered and the sequence is
                // marked complete.
                this.pendingIndex = this.stateIndex;
                this.stateIndex = 6; }
      return;
    // The first call stores nothing. It only looks for the first step with more than one
    // candidate, starting from fCount. If none has one, the state goes straight to 6.
    case -1:
      if (this.spotCandidates.fCount > 1)
        this.stateIndex = 0;
      else
        if (this.spotCandidates.k1Count > 1)
          this.stateIndex = 1;
        else
          if (this.spotCandidates.k2Count > 1)
            this.stateIndex = 2;
          else
            if (this.spotCandidates.k3Count > 1)
              this.stateIndex = 3;
            else
              if (this.spotCandidates.k4Count > 1)
                this.stateIndex = 4;
              else
                if (this.spotCandidates.tCount > 1)
                  this.stateIndex = 5;
                else
                {
                  this.pendingIndex = this.stateIndex;
                  this.stateIndex = 6; }
      return;
    case 1:
      this.spotCandidates.k1Selected = selection;
      if (this.spotCandidates.k2Count > 1)
        this.stateIndex = 2;
      else
        if (this.spotCandidates.k3Count > 1)
          this.stateIndex = 3;
        else
          if (this.spotCandidates.k4Count > 1)
            this.stateIndex = 4;
          else
            if (this.spotCandidates.tCount > 1)
              this.stateIndex = 5;
            else
            {
              this.pendingIndex = this.stateIndex;
              this.stateIndex = 6; }
      return;
    case 2:
      this.spotCandidates.k2Selected = selection;
      if (this.spotCandidates.k3Count > 1)
        this.stateIndex = 3;
      else
        if (this.spotCandidates.k4Count > 1)
          this.stateIndex = 4;
        else
          if (this.spotCandidates.tCount > 1)
            this.stateIndex = 5;
          else
          {
            this.pendingIndex = this.stateIndex;
            this.stateIndex = 6; }
      return;
    case 3:
      this.spotCandidates.k3Selected = selection;
      if (this.spotCandidates.k4Count > 1)
        this.stateIndex = 4;
      else
        if (this.spotCandidates.tCount > 1)
          this.stateIndex = 5;
        else
        {
          this.pendingIndex = this.stateIndex;
          this.stateIndex = 6; }
      return;
    case 4:
      this.spotCandidates.k4Selected = selection;
      if (this.spotCandidates.tCount > 1)
        this.stateIndex = 5;
      else
      {
        this.pendingIndex = this.stateIndex;
        this.stateIndex = 6; }
      return;
    // The last step has no later list, so answering it always completes the sequence.
    case 5:
      this.spotCandidates.tSelected = selection;
      this.pendingIndex = this.stateIndex;
      this.stateIndex = 6;
    }
  }

  /**
   * Mirrors setupTabs going backwards. It clears the current step's choice and moves to the
   * nearest earlier step whose count is above 1, or to -1 if none is. It returns the new state,
   * which dispatchKeyEvent uses to decide whether to close.
   */
  public final int startSearchRequest()
  {
    switch (this.stateIndex)
    {
    // Leaving the finished state keeps every stored choice. It only goes back to the latest step
    // that offered more than one candidate.
    case 6:
      if (this.spotCandidates.tCount > 1)
        this.stateIndex = 5;
      else
        if (this.spotCandidates.k4Count > 1)
          this.stateIndex = 4;
        else
          if (this.spotCandidates.k3Count > 1)
            this.stateIndex = 3;
          else
            if (this.spotCandidates.k2Count > 1)
              this.stateIndex = 2;
            else
              if (this.spotCandidates.k1Count > 1)
                this.stateIndex = 1;
              else
                if (this.spotCandidates.fCount > 1)
                  this.stateIndex = 0;
                else
                  this.stateIndex = -1;
      break;
    case 0:
      this.spotCandidates.fSelected = null;
      this.stateIndex = -1;
      break;
    case 1:
      this.spotCandidates.k1Selected = null;
      if (this.spotCandidates.fCount > 1)
        this.stateIndex = 0;
      else
        this.stateIndex = -1;
      break;
    case 2:
      this.spotCandidates.k2Selected = null;
      if (this.spotCandidates.k1Count > 1)
        this.stateIndex = 1;
      else
        if (this.spotCandidates.fCount > 1)
          this.stateIndex = 0;
        else
          this.stateIndex = -1;
      break;
    case 3:
      this.spotCandidates.k3Selected = null;
      if (this.spotCandidates.k2Count > 1)
        this.stateIndex = 2;
      else
        if (this.spotCandidates.k1Count > 1)
          this.stateIndex = 1;
        else
          if (this.spotCandidates.fCount > 1)
            this.stateIndex = 0;
          else
            this.stateIndex = -1;
      break;
    case 4:
      this.spotCandidates.k4Selected = null;
      if (this.spotCandidates.k3Count > 1)
        this.stateIndex = 3;
      else
        if (this.spotCandidates.k2Count > 1)
          this.stateIndex = 2;
        else
          if (this.spotCandidates.k1Count > 1)
            this.stateIndex = 1;
          else
            if (this.spotCandidates.fCount > 1)
              this.stateIndex = 0;
            else
              this.stateIndex = -1;
      break;
    case 5:
      this.spotCandidates.tSelected = null;
      if (this.spotCandidates.k4Count > 1)
        this.stateIndex = 4;
      else
        if (this.spotCandidates.k3Count > 1)
          this.stateIndex = 3;
        else
          if (this.spotCandidates.k2Count > 1)
            this.stateIndex = 2;
          else
            if (this.spotCandidates.k1Count > 1)
              this.stateIndex = 1;
            else
              if (this.spotCandidates.fCount > 1)
                this.stateIndex = 0;
              else
                this.stateIndex = -1;
      break;
    }
    // From -1, no case matches, so -1 comes back unchanged.
    return this.stateIndex;
  }

  /**
   * Steps -1 and 6 have no list of their own, so routeList keeps whatever it held before.
   */
  public final void updateView() {
    switch (this.stateIndex)
    {
    case 0:
      routeList = this.spotCandidates.fSource;
      break;
    case 1:
      routeList = this.spotCandidates.k1Source;
      break;
    case 2:
      routeList = this.spotCandidates.k2Source;
      break;
    case 3:
      routeList = this.spotCandidates.k3Source;
      break;
    case 4:
      routeList = this.spotCandidates.k4Source;
      break;
    case 5:
      routeList = this.spotCandidates.tSource;
    }
  }

  /**
   * Called on every resume and after each back step. For steps 0 to 5 it builds the list again and
   * composes the place text. Exceptions from the action bar and colour calls are logged rather
   * than allowed to stop the redraw.
   */
  public final void updateToolbar()
  {
    boolean special = false;
    Toolbar toolbar = (Toolbar)findViewById(R.id.tool_bar);
    setSupportActionBar(toolbar);
    try {
      if (getSupportActionBar() != null)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    } catch (Exception e) {
      AppHelper.logException(e);
    }
    try { findViewById(R.id.tool_bar).setBackgroundColor(ThemeColors.getToolbarColor());
    } catch (Exception e) {
      AppHelper.logException(e);
    }
    // A failure while hiding the toolbar is swallowed with no logging.
    if ((DeviceUtils.shouldHideToolbar()) && (toolbar != null)) {
      try {
        toolbar.setVisibility(View.GONE);
      }
      catch (Exception e)
      {
      }
    }
    // The place text lists the choices made before the current step, joined by " - " in step
    // order. Each choice goes through the encoded-point path when isEncodedStation says so, and
    // through station-name formatting otherwise.
    String title = null;
    switch (this.stateIndex)
    {
    // Step 0 is the first list, so it has no earlier choice and the place text stays null.
    case 0:
      if (toolbar != null)
        toolbar.setTitle(R.string.tab_departure);
      setTitle(R.string.tab_departure);
      updateView();
      initSearchState();
      break;
    case 1:
      if (toolbar != null)
        toolbar.setTitle(R.string.text_130f10);
      setTitle(R.string.text_130f10);
      updateView();
      initSearchState();

      // fSelected is formatted with no null check. k1Selected to k4Selected below are appended
      // only when they are not null.
      special = AnimationUtils2.isEncodedStation(this.spotCandidates.fSelected);
      title = special ? AnimationUtils2.extractPointName(this.spotCandidates.fSelected) : MetadataHelper.formatStationName(this.spotCandidates.fSelected, true);

      break;
    case 2:
      if (toolbar != null)
        toolbar.setTitle(R.string.text_130f10);
      setTitle(R.string.text_130f10);
      updateView();
      initSearchState();

      special = AnimationUtils2.isEncodedStation(this.spotCandidates.fSelected);
      title = special ? AnimationUtils2.extractPointName(this.spotCandidates.fSelected) : MetadataHelper.formatStationName(this.spotCandidates.fSelected, true);

      if (this.spotCandidates.k1Selected != null)
      {
        special = AnimationUtils2.isEncodedStation(this.spotCandidates.k1Selected);
        // Example: fSelected A and k1Selected B give A, then " - ", then B, each formatted in its
        // own way.
        title = special ? ListUtils.appendSpecialName(this.spotCandidates.k1Selected, StringBuilderUtils.builderOf(title, " - ")) : ListUtils.appendFormattedName(StringBuilderUtils.builderOf(title, " - "), true, this.spotCandidates.k1Selected);
      }

      break;
    case 3:
      if (toolbar != null)
        toolbar.setTitle(R.string.text_130f10);
      setTitle(R.string.text_130f10);
      updateView();
      initSearchState();

      special = AnimationUtils2.isEncodedStation(this.spotCandidates.fSelected);
      title = special ? AnimationUtils2.extractPointName(this.spotCandidates.fSelected) : MetadataHelper.formatStationName(this.spotCandidates.fSelected, true);

      if (this.spotCandidates.k1Selected != null)
      {
        special = AnimationUtils2.isEncodedStation(this.spotCandidates.k1Selected);
        title = special ? ListUtils.appendSpecialName(this.spotCandidates.k1Selected, StringBuilderUtils.builderOf(title, " - ")) : ListUtils.appendFormattedName(StringBuilderUtils.builderOf(title, " - "), true, this.spotCandidates.k1Selected);
      }

      if (this.spotCandidates.k2Selected != null)
      {
        special = AnimationUtils2.isEncodedStation(this.spotCandidates.k2Selected);
        title = special ? ListUtils.appendSpecialName(this.spotCandidates.k2Selected, StringBuilderUtils.builderOf(title, " - ")) : ListUtils.appendFormattedName(StringBuilderUtils.builderOf(title, " - "), true, this.spotCandidates.k2Selected);
      }

      break;
    case 4:
      if (toolbar != null)
        toolbar.setTitle(R.string.text_130f10);
      setTitle(R.string.text_130f10);
      updateView();
      initSearchState();

      special = AnimationUtils2.isEncodedStation(this.spotCandidates.fSelected);
      title = special ? AnimationUtils2.extractPointName(this.spotCandidates.fSelected) : MetadataHelper.formatStationName(this.spotCandidates.fSelected, true);

      if (this.spotCandidates.k1Selected != null)
      {
        special = AnimationUtils2.isEncodedStation(this.spotCandidates.k1Selected);
        title = special ? ListUtils.appendSpecialName(this.spotCandidates.k1Selected, StringBuilderUtils.builderOf(title, " - ")) : ListUtils.appendFormattedName(StringBuilderUtils.builderOf(title, " - "), true, this.spotCandidates.k1Selected);
      }

      if (this.spotCandidates.k2Selected != null)
      {
        special = AnimationUtils2.isEncodedStation(this.spotCandidates.k2Selected);
        title = special ? ListUtils.appendSpecialName(this.spotCandidates.k2Selected, StringBuilderUtils.builderOf(title, " - ")) : ListUtils.appendFormattedName(StringBuilderUtils.builderOf(title, " - "), true, this.spotCandidates.k2Selected);
      }

      if (this.spotCandidates.k3Selected != null)
      {
        special = AnimationUtils2.isEncodedStation(this.spotCandidates.k3Selected);
        title = special ? ListUtils.appendSpecialName(this.spotCandidates.k3Selected, StringBuilderUtils.builderOf(title, " - ")) : ListUtils.appendFormattedName(StringBuilderUtils.builderOf(title, " - "), true, this.spotCandidates.k3Selected);
      }

      break;
    // The arrival step shows every earlier choice, up to five parts.
    case 5:
      if (toolbar != null)
        toolbar.setTitle(R.string.tab_arrival);
      setTitle(R.string.tab_arrival);
      updateView();
      initSearchState();

      special = AnimationUtils2.isEncodedStation(this.spotCandidates.fSelected);
      title = special ? AnimationUtils2.extractPointName(this.spotCandidates.fSelected) : MetadataHelper.formatStationName(this.spotCandidates.fSelected, true);

      if (this.spotCandidates.k1Selected != null)
      {
        special = AnimationUtils2.isEncodedStation(this.spotCandidates.k1Selected);
        title = special ? ListUtils.appendSpecialName(this.spotCandidates.k1Selected, StringBuilderUtils.builderOf(title, " - ")) : ListUtils.appendFormattedName(StringBuilderUtils.builderOf(title, " - "), true, this.spotCandidates.k1Selected);
      }

      if (this.spotCandidates.k2Selected != null)
      {
        special = AnimationUtils2.isEncodedStation(this.spotCandidates.k2Selected);
        title = special ? ListUtils.appendSpecialName(this.spotCandidates.k2Selected, StringBuilderUtils.builderOf(title, " - ")) : ListUtils.appendFormattedName(StringBuilderUtils.builderOf(title, " - "), true, this.spotCandidates.k2Selected);
      }

      if (this.spotCandidates.k3Selected != null)
      {
        special = AnimationUtils2.isEncodedStation(this.spotCandidates.k3Selected);
        title = special ? ListUtils.appendSpecialName(this.spotCandidates.k3Selected, StringBuilderUtils.builderOf(title, " - ")) : ListUtils.appendFormattedName(StringBuilderUtils.builderOf(title, " - "), true, this.spotCandidates.k3Selected);
      }

      if (this.spotCandidates.k4Selected != null)
      {
        special = AnimationUtils2.isEncodedStation(this.spotCandidates.k4Selected);
        title = special ? ListUtils.appendSpecialName(this.spotCandidates.k4Selected, StringBuilderUtils.builderOf(title, " - ")) : ListUtils.appendFormattedName(StringBuilderUtils.builderOf(title, " - "), true, this.spotCandidates.k4Selected);
      }

      break;
    // In states -1 and 6 the list is not built again and the place text is cleared.
    default:
      title = null;
    }
    ((LinearLayout)findViewById(R.id.SelectPlace)).setBackgroundColor(ThemeColors.placeBarColor());

    ((TextView)findViewById(R.id.DepartArrivalPlace)).setText(title);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The extras are read before super.onCreate. busOnly keeps its default false when the intent
    // has none.
    Bundle extras = getIntent().getExtras();
    super.onCreate(savedInstanceState);
    if (extras != null) {
      this.busOnly = extras.getBoolean("BUSONLY_ENABLED");
    }
    // A non-null spotCandidates is kept. Otherwise the shared timetable index is taken and
    // selectSingles is run on it.
    if (this.spotCandidates == null) {
      this.spotCandidates = AppState.timetableIndex;
      this.spotCandidates.selectSingles();
    }
    // Moves from -1 to the first step that needs a choice. Example: fCount 1 and k1Count 4 open on
    // step 1. If no step needs one, the state becomes 6 and the list shows the routeList that was
    // already there.
    setupTabs(null);
    updateView();
    initSearchState();
    // listView is assigned inside initSearchState, so these calls must come after it. Later
    // rebuilds only swap the adapter on the same view, so these listeners stay in place.
    this.listView.setOnGroupCollapseListener(new GroupCollapseListener((byte) 0));
    this.listView.setOnGroupExpandListener(new GroupExpandListener((byte) 0));
    this.listView.setOnChildClickListener(new ExpandableChildClickHandler(this, (byte)0));
  }

  /**
   * Nothing is loaded here. The lists come from spotCandidates.
   */
  @Override
  public final void loadData()
  {
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menu)
  {
    // 16908332 is the value of android.R.id.home, the toolbar's up button, which closes the
    // activity.
    if (menu.getItemId() == 16908332)
      finish();
    return super.onOptionsItemSelected(menu);
  }

  @Override
  public final void onPause()
  {
    // saveCorpList runs before the superclass pause.
    SettingActivity.saveCorpList();
    super.onPause();
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Builds the title, place text and list again from the current stateIndex each time the
    // activity returns to the foreground.
    updateToolbar();
  }

  @Override
  public final void handleResult(Object result) {
    int i = ((Integer)result).intValue();
    String message;
    switch (i)
    {
    default:
      if (i > 0) {
        Intent resultIntent = new Intent(self, CommutationSearchResultActivity.class);
        resultIntent.putExtra("BUSONLY_ENABLED", this.busOnly);
        startActivity(resultIntent);
        finish();
      } else {
        // Goes back to the last answered step, so the next choice replaces it. Nothing is redrawn
        // here.
        this.stateIndex = this.pendingIndex;
        // A message from AppState.getUnusedInfo is shown when there is one. Otherwise one of two
        // server-error strings is shown, chosen by whether a particular package is installed on
        // the device.
        if ((message = AppState.getUnusedInfo()) != null) {
          TaggedAdapter.showAlert(this, message);
        }
        else {
          String baseUrl = AppSettings.baseUrl;
          int messageId;
          if (SessionState.isPackageInstalled("com.opera.max.global"))
            messageId = R.string.errMessageServerWithBraum;
          else
            messageId = R.string.errMessageServer;
          TaggedAdapter.showAlert(this, getString(messageId));
        }
      }
      return;
    case -30:
      // This activity is not finished here, so the new instance opens on top of it.
      Intent selectIntent = new Intent(self, CommutationSelectStation2Activity.class);
      selectIntent.putExtra("BUSONLY_ENABLED", this.busOnly);
      startActivity(selectIntent);
    }
  }
}
