package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity;

/**
 * Deletes one saved favorite of the favorite screen (its long-press menu's delete, through
 * DialogActionListener2) on the task's own executor. The task is a kind 4 StateDrawableTable: the
 * screen in values, the position in size, the executor in keys and the progress dialog in extra.
 * The three saved lists (PF_NOUTRAION_FAVORITE_STATIONS, _LINECOLORS, _ROSENNAMES, numbered from
 * 0) close up over the position and the last numbers are removed; then, on the main thread, the
 * dialog closes and the screen reads its list again. The code shows only the dialog and the
 * menu, so this is the plainest working form of that delete.
 */
public final class FavoriteDeleteTask implements Runnable {
    public final StateDrawableTable task;

    public FavoriteDeleteTask(StateDrawableTable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        StateDrawableTable task = this.task;
        FavoriteActivity activity = (FavoriteActivity) task.values;
        int position = task.size;
        ArrayList<String> stations = new ArrayList<>(activity.stations);
        ArrayList<String> lineColors = new ArrayList<>(activity.lineColors);
        ArrayList<String> rosenNames = new ArrayList<>(activity.rosenNames);
        int count = stations.size();
        if (position >= 0 && position < count) {
            stations.remove(position);
            lineColors.remove(position);
            rosenNames.remove(position);
            for (int i = 0; i < count - 1; i++) {
                AppSettings.saveString("PF_NOUTRAION_FAVORITE_STATIONS" + i, stations.get(i));
                AppSettings.saveString("PF_NOUTRAION_FAVORITE_LINECOLORS" + i, lineColors.get(i));
                AppSettings.saveString("PF_NOUTRAION_FAVORITE_ROSENNAMES" + i, rosenNames.get(i));
            }
            AppSettings.removePref("PF_NOUTRAION_FAVORITE_STATIONS" + (count - 1));
            AppSettings.removePref("PF_NOUTRAION_FAVORITE_LINECOLORS" + (count - 1));
            AppSettings.removePref("PF_NOUTRAION_FAVORITE_ROSENNAMES" + (count - 1));
        }
        activity.runOnUiThread(() -> {
            ((MessageDialog) task.extra).dismiss();
            activity.refreshList(false);
        });
        ((ExecutorService) task.keys).shutdown();
    }
}
