/*
 * Holds a list of locales parsed from a comma-separated language-tag string. Size, index lookup,
 * hashing and text form all delegate to the wrapped LocaleList, and equality compares the
 * PlatformLocales wrappers.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleTagList {

    public final PlatformLocales wrapper;

    public static final LocaleTagList EMPTY = new LocaleTagList(new PlatformLocales(new LocaleList()));

    public LocaleTagList(PlatformLocales wrapper) {
        this.wrapper = wrapper;
    }

    public static LocaleTagList forLanguageTags(String list) {
        if (list != null && !list.isEmpty()) {
            // The limit of -1 keeps empty trailing pieces, so "en," yields two entries, the second
            // parsed from an empty tag.
            String[] tags = list.split(",", -1);
            int length = tags.length;
            Locale[] locales = new Locale[length];
            for (int i = 0; i < length; i++) {
                String tag = tags[i];
                int level = LocaleSupport.level;
                locales[i] = Locale.forLanguageTag(tag);
            }
            return new LocaleTagList(new PlatformLocales(new LocaleList(locales)));
        }
        // Null or empty input returns the shared EMPTY instance instead of building a new list.
        return EMPTY;
    }

    public Locale get(int index) {
        return wrapper.locales.get(index);
    }

    public int size() {
        return wrapper.locales.size();
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof LocaleTagList) && wrapper.equals(((LocaleTagList) other).wrapper);
    }

    @Override
    public int hashCode() {
        return wrapper.locales.hashCode();
    }

    @Override
    public String toString() {
        return wrapper.locales.toString();
    }
}
