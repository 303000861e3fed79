package io.realm.internal;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for io.realm.internal.OsObjectSchemaInfo: a model class's table name and its persisted
 * properties, the first being the primary key; a property's column key is its position.
 */
public class OsObjectSchemaInfo {

    private final String className;
    private final List<String> propertyNames;

    public OsObjectSchemaInfo(String className, String... propertyNames) {
        this.className = className;
        this.propertyNames = Arrays.asList(propertyNames);
    }

    public String getClassName() {
        return className;
    }

    long getColumnKey(String propertyName) {
        return propertyNames.indexOf(propertyName);
    }
}
