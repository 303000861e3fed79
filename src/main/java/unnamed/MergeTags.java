/*
 * Holds one shared log tag built by LogTagUtils from the name InputMerger.
 */
package unnamed;

public abstract class MergeTags {

    public static final String TAG = LogTagUtils.makeTag("InputMerger");

}
