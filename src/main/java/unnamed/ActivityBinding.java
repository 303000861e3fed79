package unnamed;

/**
 * View binding whose layout is chosen by a byte kind; its views are kept untyped and the callers
 * cast them. Kind 26: the taxi company list (root, contentList, headerText, toolbarBinding).
 * Kind 27: the ride options (root, recyclerViewRideOptions, buttonComment, viewSimpleText).
 * Kind 23: the search history list (root, historyList, noticeText).
 */
public final class ActivityBinding {
    public final byte kind;
    public final Object root;
    public Object contentList;
    public Object headerText;
    public Object toolbarBinding;
    public Object recyclerViewRideOptions;
    public Object buttonComment;
    public Object viewSimpleText;
    public Object historyList;
    public Object noticeText;

    public ActivityBinding(Object root, Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.root = root;
        if (kind == 26) {
            contentList = first;
            headerText = second;
            toolbarBinding = third;
        } else if (kind == 23) {
            historyList = first;
            noticeText = second;
        } else {
            recyclerViewRideOptions = first;
            buttonComment = second;
            viewSimpleText = third;
        }
    }
}
