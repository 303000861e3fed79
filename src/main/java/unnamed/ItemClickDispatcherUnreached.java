// Kinds/members of ItemClickDispatcher that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.internal.consent_sdk.zza;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.common.InputAddressActivity;
import jp.co.draralor.nrkj.common.InputAddressSelectionActivity;
import jp.co.draralor.nrkj.common.InputSelectSpotActivity;
import jp.co.draralor.nrkj.config.FaqObjectActivity;
import jp.co.draralor.nrkj.config.FaqSettingActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.config.SvcLinkActivity;
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity;
import jp.co.draralor.nrkj.game.noutrain.StageSelectActivity;
import jp.co.draralor.nrkj.live.LiveComposeArrivalActivity;
import jp.co.draralor.nrkj.live.LiveComposeRouteActivity;
import jp.co.draralor.nrkj.live.LiveDetailActivity;
import jp.co.draralor.nrkj.live.LiveListActivity;
import jp.co.draralor.nrkj.live.LiveSelectArea;
import jp.co.draralor.nrkj.live.LiveSelectRoute;
import jp.co.draralor.nrkj.live.LiveWebViewActivity;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.maas.MaaSShopListActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.SearchResultTrainInformationActivity;
import jp.co.draralor.nrkj.routesearch.SelectStationActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.ChangeSeatActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.MultiInformationActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramSelectActivity;
import jp.co.draralor.nrkj.trainsearch.TrainSearchResultActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;
import jp.co.draralor.nrkj.user.UserTempRegActivity;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

// Kinds 3 and 18 of ItemClickDispatcher, moved here unchanged (3 needs SearchHistoryState, 18 MyRouteViewModel;
// 18 is created only by RouteFragment2, which no file creates).
public final class ItemClickDispatcherUnreached implements AdapterView.OnItemClickListener {
    public final byte kind;
    public final Object target;

    public ItemClickDispatcherUnreached(byte b, Object obj) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.kind) {
            case 3:
                SearchHistoryState searchHistoryState = (SearchHistoryState) this.target;
                // In selection mode a tap toggles the row instead of starting a search.
                if (searchHistoryState.selectionMode) {
                    if (i >= 0) {
                        try {
                            String string2 = ((Cursor) adapterView.getItemAtPosition(i)).getString(1);
                            if (view != null) {
                                CheckBox checkBox = (CheckBox) view.findViewById(2131297462);
                                if (checkBox != null) {
                                    // The box is set before the set below is toggled, which is why
                                    // the test is negated: a row not yet in the set becomes
                                    // checked.
                                    checkBox.setChecked(!SearchHistoryState.selected.contains(string2));
                                }
                            }
                            if (SearchHistoryState.selected.contains(string2)) {
                                SearchHistoryState.selected.remove(string2);
                            } else {
                                SearchHistoryState.selected.add(string2);
                            }
                            // This map is toggled separately from `selected`, so the two stay in
                            // step only if they start in step.
                            if (EditHistoryManage.selectionMap.containsKey(string2)) {
                                EditHistoryManage.selectionMap.remove(string2);
                            } else {
                                EditHistoryManage.selectionMap.put(string2, Boolean.TRUE);
                            }
                        } catch (Exception e2) {
                            AppHelper.logException(e2);
                        }
                    }
                } else {
                    String historyLine = ((Cursor) adapterView.getItemAtPosition(i)).getString(1);
                    // With limit 0 every field is kept, including empty trailing ones. For
                    // "A,B,C,," the split gives five fields, and the trim below keeps three.
                    List<String> parts = new Regex(",").split(historyLine, 0);
                    Collection collection;
                    // drop trailing empty fields
                    trim: {
                        if (!parts.isEmpty()) {
                            ListIterator<String> iterator = parts.listIterator(parts.size());
                            while (iterator.hasPrevious()) {
                                if (iterator.previous().length() != 0) {
                                    collection = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                                    break trim;
                                }
                            }
                        }
                        collection = CollectionsKt.emptyList();
                    }
                    String[] strArr2 = (String[]) collection.toArray(new String[0]);
                    RouteSearchHost routeSearchHost = searchHistoryState.host;
                    if (routeSearchHost != null) {
                        // The first field and the last field go in the first two arguments. Middle
                        // fields fill up to four more arguments, and "" stands for each one
                        // missing. For [A, X, B] that gives A, B, X, "", "", "". With more than
                        // six fields, the ones between index 4 and the last are dropped.
                        routeSearchHost.searchRoute(strArr2[0], strArr2[strArr2.length - 1], strArr2.length > 2 ? strArr2[1] : "", strArr2.length > 3 ? strArr2[2] : "", strArr2.length > 4 ? strArr2[3] : "", strArr2.length > 5 ? strArr2[4] : "", false);
                    }
                }
                return;
            case 18:
                RouteFragment2 routeFragment2 = (RouteFragment2) this.target;
                int i26 = routeFragment2.selectedIndex;
                if (i26 == 0) {
                    MyRouteViewModel viewModel = routeFragment2.viewModel();
                    MyRouteBinding fragmentBinding = routeFragment2.binding;
                    fragmentBinding.getClass();
                    viewModel.getClass();
                    viewModel.mode = 2;
                    viewModel.binding = fragmentBinding;
                    viewModel.index = i;
                    viewModel.apply();
                } else if (i26 == (routeFragment2.enabled ? 1 : 0)) {
                    // Position 0 is skipped in this mode, and nothing happens without a cached
                    // result list.
                    if (i == 0) {
                        return;
                    }
                    CycleResult listHolder2 = RouteFragment2.cachedResult;
                    ArrayList arrayList12 = listHolder2 != null ? (ArrayList) listHolder2.items : null;
                    if (arrayList12 != null) {
                        MyRouteViewModel viewModel2 = routeFragment2.viewModel();
                        MyRouteBinding fragmentBinding2 = routeFragment2.binding;
                        fragmentBinding2.getClass();
                        viewModel2.getClass();
                        viewModel2.mode = 3;
                        viewModel2.binding = fragmentBinding2;
                        viewModel2.index = i;
                        viewModel2.apply();
                    }
                } else if (i26 != routeFragment2.mode) {
                    CycleResult listHolder23 = RouteFragment2.cachedResult;
                    ArrayList arrayList14 = listHolder23 != null ? (ArrayList) listHolder23.items : null;
                    FavoriteEntry favoriteEntry = arrayList14 != null ? (FavoriteEntry) arrayList14.get(i) : null;
                    if (favoriteEntry != null) {
                        RouteSearchHost routeSearchHost2 = routeFragment2.route;
                        if (routeSearchHost2 != null) {
                            String str18 = favoriteEntry.name;
                            // The getClass() calls throw NullPointerException if any of the six
                            // fields is null, so an incomplete favorite never reaches searchRoute.
                            str18.getClass();
                            String str19 = favoriteEntry.code;
                            str19.getClass();
                            String str20 = favoriteEntry.kana;
                            str20.getClass();
                            String str21 = favoriteEntry.note;
                            str21.getClass();
                            String str22 = favoriteEntry.latitude;
                            str22.getClass();
                            String str23 = favoriteEntry.longitude;
                            str23.getClass();
                            routeSearchHost2.searchRoute(str18, str19, str20, str21, str22, str23, false);
                        }
                    }
                } else {
                    CycleResult listHolder22 = RouteFragment2.cachedResult;
                    ArrayList arrayList13 = listHolder22 != null ? (ArrayList) listHolder22.items : null;
                    // The last position is ignored. With 5 cached items, positions 0 to 3 proceed
                    // and position 4 returns. With no cache the size counts as 1, so every
                    // position returns.
                    if (i >= (arrayList13 != null ? arrayList13.size() : 1) - 1) {
                        return;
                    }
                    MyRouteViewModel viewModel3 = routeFragment2.viewModel();
                    MyRouteBinding fragmentBinding3 = routeFragment2.binding;
                    fragmentBinding3.getClass();
                    viewModel3.getClass();
                    viewModel3.mode = 4;
                    viewModel3.binding = fragmentBinding3;
                    viewModel3.index = i;
                    viewModel3.apply();
                }
                // The early returns in this branch skip this line, so in those cases selectedIndex
                // keeps its value.
                routeFragment2.selectedIndex = -1;
                return;
            default:
                return;
        }
    }
}
