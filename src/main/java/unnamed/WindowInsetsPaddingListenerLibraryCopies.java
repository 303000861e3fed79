// Library copies merged into WindowInsetsPaddingListener, moved here unchanged: Firebase components
// (ComponentRegistrarProcessor), Crashlytics' data transport sender (apply), kotlin-reflect's
// internal error, navigation and player-event callbacks (NavigationRequest, Payload). Left out of
// the build; the app's own insets padding stays in WindowInsetsPaddingListener.
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;

import java.util.List;

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

/**
 * The kind field affects only invoke, and every kind there behaves the same. The other callbacks
 * ignore it.
 */
public final class WindowInsetsPaddingListenerLibraryCopies implements ComponentRegistrarProcessor, ViewInsetsHandler, InsetsConsumer, ViewDecorator {

    public final byte kind;

    /**
     * All arguments are ignored; kind is fixed at 21.
     */
    public WindowInsetsPaddingListenerLibraryCopies(NavigationRequest navigationRequest, int first, int second, boolean flag) {
        this.kind = 21;
    }

    public static void throwUnsupportedOperation() {
        throw new UnsupportedOperationException();
    }

    /**
     * Message is prefix, the three values, then suffix as a char. For example, suffix 41 appends
     * ')'.
     */
    public static void throwIllegalStateWithChar(int suffix, String prefix, Object first, Object second, Object third) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).append((char) suffix).toString();
        throw new IllegalStateException(message.toString());
    }

    public static void throwIllegalState(Object message) {
        throw new IllegalStateException(message.toString());
    }

    /**
     * A closing ')' is always appended after the three values.
     */
    public static void throwReflectionError(String prefix, Object first, Object second, Object third) {
        throw new KotlinReflectionInternalError(new StringBuilder(prefix).append(first).append(second).append(third).append(')')
                .toString());
    }

    /**
     * The caller's builder keeps the appended value after the exception.
     */
    public static void appendAndThrowIllegalArgument(StringBuilder builder, Object value) {
        builder.append(value);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgument(String prefix, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
    }

    public static void appendAndThrowIllegalArgumentMessage(StringBuilder builder, Object value) {
        builder.append(value);
        String message = builder.toString();
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * Each kind only dereferences the payload. Null throws NullPointerException, and a non-Payload
     * throws ClassCastException at the cast.
     */
    @Override
    public void invoke(Object obj) {
        Payload payload = (Payload) obj;
        switch (this.kind) {
            case 10:
                payload.getClass();
                return;
            case 11:
                payload.getClass();
                return;
            case 12:
                payload.getClass();
                return;
            case 13:
                payload.getClass();
                return;
            case 14:
                payload.getClass();
                return;
            case 15:
                payload.getClass();
                return;
            case 16:
                payload.getClass();
                return;
            case 17:
                payload.getClass();
                return;
            case 18:
                payload.getClass();
                return;
            case 19:
                payload.getClass();
                return;
            case 20:
                payload.getClass();
                return;
            case 21:
                payload.getClass();
                return;
            case 22:
                payload.getClass();
                return;
            case 23:
                payload.getClass();
                return;
            case 24:
                payload.getClass();
                return;
            case 25:
                payload.getClass();
                return;
            case 26:
                payload.getClass();
                return;
            case 27:
                payload.getClass();
                return;
            case 28:
                payload.getClass();
                return;
            default:
                payload.getClass();
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
    }

    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        return registrar.getComponents();
    }

    public WindowInsetsPaddingListenerLibraryCopies(byte kind) {
        this.kind = kind;
    }

}
