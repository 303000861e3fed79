/*
 * Wraps a UserLanguage resource. It requires the resource to have a code and an os, and wraps each
 * of up to three ranked ContentLanguage entries that are present. findByLanguageCode and getAll
 * build these decorators from the stored resources and log any construction failure instead of
 * throwing. Display names come from converting language codes to a Locale with
 * ByteInflater.toLocale.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jp.co.dalratix.omotenashiguidelib.Logger;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.language.ContentLanguageWrapper;
import jp.co.dalratix.omotenashiguidelib.resources.ContentLanguage;
import jp.co.dalratix.omotenashiguidelib.resources.UserLanguage;
import jp.co.dalratix.omotenashiguidelib.utils.ByteInflater;
import jp.co.dalratix.omotenashiguidelib.utils.ResourceStream;

public class UserLanguageDecorator extends ResourceDecorator {

    private final String code;

    private final String os;

    private final ContentLanguageWrapper primary;

    private final ContentLanguageWrapper secondary;

    private final ContentLanguageWrapper tertiary;

    /**
     * Throws when the code or the os is null, so getCode and getOs never return null on a built
     * instance.
     */
    public UserLanguageDecorator(final UserLanguage resource) throws InitializeFailException {
        super(resource);
        String code = resource.getCode();
        if (code == null) throw new InitializeFailException();
        String os = resource.getOs();
        if (os == null) throw new InitializeFailException();

        this.code = code;
        this.os = os;

        ContentLanguage primary = resource.getPrimary();
        // A missing content language stays null here instead of being wrapped.
        this.primary = (primary == null) ? null : new ContentLanguageWrapper(primary);
        ContentLanguage secondary = resource.getSecondary();
        this.secondary = (secondary == null) ? null : new ContentLanguageWrapper(secondary);
        ContentLanguage tertiary = resource.getTertiary();
        this.tertiary = (tertiary == null) ? null : new ContentLanguageWrapper(tertiary);
    }

    private Locale getLocale() {
        return ByteInflater.toLocale(this.code);
    }

    public static UserLanguageDecorator findByLanguageCode(String languageCode) {
        try {
            UserLanguage userLanguage = UserLanguage.findByLanguageCode(languageCode);
            if (userLanguage == null) return null;
            return new UserLanguageDecorator(userLanguage);
        } catch (InitializeFailException e) {
            Logger.error(e);
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getOs() {
        return os;
    }

    /**
     * Names this language as seen in the language given by the argument. For example, if this code
     * maps to Japanese and the argument maps to English, the result is Japanese's name written in
     * English.
     */
    public String getDisplayName(String code) {
        Locale you = ByteInflater.toLocale(code);
        Locale me = this.getLocale();
        return me.getDisplayName(you);
    }

    /**
     * Passes its own code, so the language is named in itself.
     */
    public String getDisplayName() {
        String code = getCode();
        return getDisplayName(code);
    }

    public ContentLanguageWrapper getPrimary() {
        return primary;
    }

    public ContentLanguageWrapper getSecondary() {
        return secondary;
    }

    public ContentLanguageWrapper getTertiary() {
        return tertiary;
    }

    /**
     * Always holds three elements in rank order, and any missing rank appears as a null element.
     * The list is fixed-size.
     */
    public List<ContentLanguageWrapper> getContentLanguages() {
        return Arrays.asList(this.primary, this.secondary, this.tertiary);
    }

    /**
     * A null resource, or one that fails construction, is mapped to null instead of stopping the
     * whole list.
     */
    public static List<UserLanguageDecorator> getAll() {
        return ResourceStream.of(UserLanguage.getAll()).map(new ResourceStream.Mapper<UserLanguage, UserLanguageDecorator>() {
            public UserLanguageDecorator toDecorator(UserLanguage language) {
                if (language == null) return null;
                try {
                    return new UserLanguageDecorator(language);
                } catch (InitializeFailException e) {
                    Logger.error(e);
                    return null;
                }
            }

            @Override
            public UserLanguageDecorator call(UserLanguage o) {
                return toDecorator(o);
            }
        }).toList();
    }
}
