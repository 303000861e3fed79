package unnamed;

/**
 * A theme's keyword redirect: searching from fromName to toName opens url instead.
 */
public final class KeywordRedirect {
    public String fromName;
    public String toName;
    public String url;
}
