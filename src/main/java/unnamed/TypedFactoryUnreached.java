// Kinds/members of TypedFactory that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import com.google.firebase.sessions.SessionData;

import kotlin.text.CharDirectionality;

/**
 * Kinds 1, 2, 13 to 17 and 19 of TypedFactory.invoke, and its default (a KindDispatcher no file
 * holds): no file creates a TypedFactory of these kinds.
 */
public final class TypedFactoryUnreached {
    public final Object invoke(byte kind) {
        switch (kind) {
            case 1:
                return new FactoryEntry();
            
            case 2:
                return CharDirectionality.a();
            
            case 13:
                return StringConstants.INSTANCE;
            
            case 14:
                return ThemeConstants.INSTANCE;
            
            case 15:
                return LayoutConstants.INSTANCE;
            
            case 16:
                return ColorConstants.INSTANCE;
            
            case 17:
                return WrapperListSerializer.INSTANCE;
            
            case 19:
                return SessionData.a();
            
            default:
                return new KindDispatcher((byte) 0);
        }
    }
}
