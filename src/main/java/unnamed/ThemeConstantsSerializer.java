/*
 * Serializer holder tied to ThemeConstants by its annotation. Its shared INSTANCE returns
 * ThemeConstants.INSTANCE as the serializer.
 */
package unnamed;

@SerializableWith(with = ThemeConstants.class)
public final class ThemeConstantsSerializer extends SerializerSupertype {
    public static final ThemeConstantsSerializer INSTANCE = new ThemeConstantsSerializer();

    public final Serializer serializer() {
        return ThemeConstants.INSTANCE;
    }
}
