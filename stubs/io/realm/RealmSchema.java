package io.realm;

import java.util.HashMap;
import java.util.Map;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

/**
 * Stand-in for io.realm.RealmSchema (see Realm): the column info the configuration's mediator makes
 * for each model class, and the tables of the realm's store, named as the mediator names the
 * classes.
 */
public class RealmSchema {

    private final RealmProxyMediator mediator;
    private final OsSchemaInfo schemaInfo;
    private final Map<String, Table> tables;
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<>();

    RealmSchema(RealmProxyMediator mediator, Map<String, Table> tables) {
        this.mediator = mediator;
        this.schemaInfo = new OsSchemaInfo(mediator.getExpectedObjectSchemaInfoMap().values());
        this.tables = tables;
    }

    /** Throws for a class the mediator does not serve. */
    public synchronized ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo columnInfo = columnInfos.get(clazz);
        if (columnInfo == null) {
            columnInfo = mediator.createColumnInfo(clazz, schemaInfo);
            columnInfos.put(clazz, columnInfo);
        }
        return columnInfo;
    }

    public Table getTable(Class<? extends RealmModel> clazz) {
        final String name = mediator.getSimpleClassName(clazz);
        synchronized (tables) {
            Table table = tables.get(name);
            if (table == null) {
                table = new Table(name);
                tables.put(name, table);
            }
            return table;
        }
    }

    RealmProxyMediator getMediator() {
        return mediator;
    }
}
