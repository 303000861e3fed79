// Kinds/members of RouteList that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import java.util.ArrayList;

/**
 * RouteList's type lookup over TypeMapping entries (key type to value type), which nothing calls.
 */
public final class RouteListUnreached {

    public ArrayList entries;

    /**
     * If value2 already accepts value, value2 is the only result. Otherwise each entry is read as
     * a TypeMapping. Each valueType whose keyType accepts value, and which value2 accepts, is kept
     * once, in entry order.
     */
    public synchronized ArrayList findMatchingTypes(Class<?> value, Class<?> value2) {
        ArrayList<Class<?>> typesResultList = new ArrayList<>();
        if(value2.isAssignableFrom(value)) {
            typesResultList.add(value2);
        }
        else {
            for (TypeMapping typeMapping : (ArrayList<TypeMapping>) entries) {
                if (typeMapping.keyType.isAssignableFrom(value) && value2.isAssignableFrom(typeMapping.valueType) && !typesResultList.contains(typeMapping.valueType)) {
                    typesResultList.add(typeMapping.valueType);
                }
            }
        }
        return typesResultList;
    }
}
