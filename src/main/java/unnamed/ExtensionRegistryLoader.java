package unnamed;

public abstract class ExtensionRegistryLoader {
   // null when the protobuf extension registry is not on the classpath
   public static final Class extensionRegistryClass;

   static {
      Class registryClass = null;
      // Looked up by name. A missing class is ignored and leaves the field null.
      try {
         registryClass = Class.forName("androidx.datastore.preferences.protobuf.ExtensionRegistry");
      } catch (ClassNotFoundException e) {
      }

      extensionRegistryClass = registryClass;
   }
}
