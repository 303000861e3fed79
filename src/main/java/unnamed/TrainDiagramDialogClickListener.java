package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;

/**
 * The route-map update question of the timetable search screen, as RouteSearchDialogListener
 * kinds 4 and 5 answer it for the route search: kind 0 removes the old map and downloads the
 * current archive (result 118), any other kind opens the map already stored.
 */
public final class TrainDiagramDialogClickListener implements DialogInterface.OnClickListener {
    public final TrainDiagramActivity activity;
    public final byte kind;

    public TrainDiagramDialogClickListener(TrainDiagramActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TrainDiagramActivity activity = this.activity;
        if (this.kind == 0) {
            try {
                AppSettings.deleteFile(StorageUtil.getBasePath() + MapCacheManager.getMapDirectory());
            } catch (Exception e) {
                AppHelper.logException(e);
            }
            new TicketTask(activity).execute(new Object[]{activity, "https://touch.transit.example/cmn/map" + LanguageUtils.langSuffixes[LanguageUtils.getLanguageIndex()] + ".zip", 118});
            return;
        }
        activity.openMap();
    }
}
