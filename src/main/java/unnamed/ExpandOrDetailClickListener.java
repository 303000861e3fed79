/*
 * On click, shows a route result's details in one of two ways. Mode 0 opens a
 * TabbedDialogFragment, and any other mode launches TryPlusModeDialogActivity through the result
 * activity's commuteLauncher. Both paths carry the same title, subtitle, item list and tab width.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class ExpandOrDetailClickListener implements View.OnClickListener {
  public final ArrayList items;
  public final String subtitle;
  public final byte mode;
  public final BannerHost owner;
  public final String title;
  public final int tabWidth;

  public ExpandOrDetailClickListener(BannerHost callback, String str, String str2,
      ArrayList arrayList, int i, byte b) {
    this.mode = b;
    this.owner = callback;
    this.title = str;
    this.subtitle = str2;
    this.items = arrayList;
    this.tabWidth = i;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    byte b = this.mode;
    int i = this.tabWidth;
    ArrayList arrayList = this.items;
    String str = this.subtitle;
    String str2 = this.title;
    BannerHost bannerHost = this.owner;
    // mode 0 expands the details in a dialog; otherwise the detail screen is launched
    if (b == 0) {
      MetadataHelper.logRouteSearchResult("JosyaExpand");
      // The dialog reads its content from static fields, so they are set before show, and each
      // opening overwrites the values from the previous one.
      TabbedDialogFragment companion = new TabbedDialogFragment();
      TabbedDialogFragment.title = str2;
      TabbedDialogFragment.subtitle = str;
      TabbedDialogFragment.pageItems = arrayList;
      TabbedDialogFragment.tabWidth = i;
      companion.show(bannerHost.activity.getSupportFragmentManager(), "");
      return;
    }
    // DataRecord carries the title in column, the subtitle in key1, the items in parseElements and
    // the tab width in key2. It is sent as the PARAM_JOSYA_DETAIL_DATA extra together with
    // PARAM_LP_MODE 32.
    DataRecord data = new DataRecord();
    data.column = "";
    data.key1 = "";
    data.key2 = -1;
    data.column = str2;
    data.key1 = str;
    data.parseElements = arrayList;
    data.key2 = i;
    RouteSearchResultActivity routeSearchResultActivity = bannerHost.activity;
    Intent intent = new Intent(routeSearchResultActivity.self, TryPlusModeDialogActivity.class);
    intent.putExtra("PARAM_LP_MODE", 32);
    intent.putExtra("PARAM_JOSYA_DETAIL_DATA", data);
    routeSearchResultActivity.commuteLauncher.launch(intent);
  }
}
