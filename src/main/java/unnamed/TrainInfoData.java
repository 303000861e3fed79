package unnamed;

import java.io.Serializable;

/**
 * One row of the service information lists (TrainInformationListActivity,
 * UnifiedInformationFragment): its group type (0 lines, 1 air, 2 ferry, 3 registered lines), the
 * server's information number (id), and noDetail for the message rows that open no detail screen.
 * Rows go to the detail screens whole, as the "TrainInfoData" extra.
 */
public class TrainInfoData implements Serializable {
    public final int type;
    public String id = "";
    public boolean noDetail;

    public TrainInfoData(int type) {
        this.type = type;
    }
}
