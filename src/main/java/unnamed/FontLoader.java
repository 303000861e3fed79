/*
 * Loads typefaces for a list of font queries and caches them. buildCacheKey turns the queries and
 * style into a string key. getFontSync checks the cache, fetches font file info on a miss, and
 * turns the first non-zero status into an error code. On success it builds a typeface, using the
 * fallback builder when several font lists come back, and caches it. The static executor, lock and
 * counter are shared by all callers.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    /**
     * Every successful getFontSync call stores into this cache, keyed by buildCacheKey strings.
     */
    public static final FontCache fontCache = new FontCache(16);
    public static final ThreadPoolExecutor fontExecutor;
    public static final Object lock;
    public static final Counter dispatcher;

    static {
        // Pool with no core threads and at most one worker, fed by an unbounded deque. Queued
        // tasks run one at a time on threads from PriorityThreadFactory.
        fontExecutor = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(), new PriorityThreadFactory((byte) 3));
        lock = new Object();
        dispatcher = new Counter(0);
        // Lets an idle worker end after the 10-second keep-alive.
        fontExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Example: query keys "a" and "b" with style 1 give "a-1;b-1". An empty list gives "".
     */
    public static String buildCacheKey(int style, List request) {
        StringBuilder cacheKey = new StringBuilder();
        int index = 0;
        while (true) {
            int requestLength = request.size();
            if (index >= requestLength) {
                break;
            }
            cacheKey.append(((FontQuery) request.get(index)).key).append("-").append(style);
            if (index < request.size() - 1) {
                cacheKey.append(";");
            }

            ++index;
        }

        return cacheKey.toString();
    }

    public static FontResult getFontSync(String cacheKey, Context context, List request, int style) {
        FontCache fontCache = FontLoader.fontCache;
        Checks.beginSection("getFontSync");

        try {
            Typeface cached = (Typeface) fontCache.get(cacheKey);
            // A cache hit returns at once without fetching.
            if (cached != null) {
                return new FontResult(cached);
            }

            CompositeHandler fontFamilyResult;
            try {
                fontFamilyResult = FontFamilyFetcher.fetch(context, request);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing font provider package is reported as -1.
                return new FontResult(-1);
            }

            List uriResult = (List) fontFamilyResult.target;
            int resultCode;
            resolve:
            {
                // A failed fetch is reported as -2.
                if (fontFamilyResult.failed) {
                    resultCode = -2;
                    break resolve;
                }

                FontFileInfo[] fonts = (FontFileInfo[]) uriResult.get(0);
                // A null or empty first font array yields 1.
                if (fonts != null && fonts.length != 0) {
                    for (FontFileInfo font : fonts) {
                        int fontResultCode = font.resultCode;
                        // The first font with a non-zero status decides the result. For example,
                        // statuses [0, 3] give 3 and [0, -5] give -3.
                        if (fontResultCode != 0) {
                            // Every negative font status is reported as a generic failure.
                            resultCode = fontResultCode < 0 ? -3 : fontResultCode;
                            break resolve;
                        }
                    }

                    resultCode = 0;
                    break resolve;
                }

                resultCode = 1;
            }

            if (resultCode != 0) {
                return new FontResult(resultCode);
            }

            Typeface typeface;
            // More than one font list in the result goes through the fallback builder; a single
            // list is built directly.
            if (uriResult.size() > 1) {
                Checks.beginSection("TypefaceCompat.createFromFontInfoWithFallback");
                try {
                    typeface = TypefaceFactory.createFromFontInfoWithFallback(style, context, uriResult);
                } finally {
                    Trace.endSection();
                }
            } else {
                typeface = TypefaceHelper.createFromFontInfo(context, (FontFileInfo[]) uriResult.get(0), style);
            }

            // Only non-null typefaces are cached; a build that returns null is reported as -3.
            if (typeface != null) {
                fontCache.put(cacheKey, typeface);
                return new FontResult(typeface);
            }

            return new FontResult(-3);
        } finally {
            // Closes the getFontSync section on every return path, including the early ones.
            Trace.endSection();
        }
    }
}
