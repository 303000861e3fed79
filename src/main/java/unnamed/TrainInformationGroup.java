package unnamed;

import java.util.ArrayList;

/**
 * One group of the train information list (all lines, air, ferry, my lines): its title, the list
 * kind it was made for, and its items (filled when the group's information is loaded).
 */
public final class TrainInformationGroup {
    public final String title;
    public final byte kind;
    public final ArrayList items = new ArrayList();

    public TrainInformationGroup(String title, byte kind) {
        this.title = title;
        this.kind = kind;
    }
}
