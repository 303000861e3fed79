package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The companies the searches consider (SettingActivity.corpList): one RouteItem2 per company,
 * saved whole to the "corplist_dictionary" file.
 */
public final class CorpList implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList items = new ArrayList();
}
