// Kinds/members of RouteSearchActivity that no file creates or calls; they need classes no file holds. Left out of the build.
// (updateSearchLevel: nothing calls it; it needs MetadataHelper.isHighLevelStation/isLowLevelStation, which no file holds.)
package unnamed;

public final class RouteSearchActivityUnreached {
    public boolean flag = false;

    /**
     * 駅のレベルを判定する
     * 2: isHighLevelStation に該当 1: isLowLevelStation に該当 0: どちらでもない
     * currentLevel が 0 の場合はそのまま返す
     */
    public final int updateSearchLevel(int currentLevel, String name) {
        int searchLevel;
        // A level of 0 is returned unchanged, but a high-level station still sets flag; this
        // method only ever sets flag to true.
        if (currentLevel == 0) {
            if (!flag && MetadataHelper.isHighLevelStation(name)) {
                flag = true;
            }
            searchLevel = currentLevel;
        } else {
            if (MetadataHelper.isHighLevelStation(name)) {
                searchLevel = Math.max(currentLevel, 2);
                flag = true;
            } else if (MetadataHelper.isLowLevelStation(name)) {
                searchLevel = Math.max(currentLevel, 1);
            } else {
                searchLevel = 0;
            }
        }

        return searchLevel;
    }}
