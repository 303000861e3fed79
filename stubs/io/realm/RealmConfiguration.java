package io.realm;

import io.realm.internal.RealmProxyMediator;

/**
 * Stand-in for io.realm.RealmConfiguration: the name picks the in-memory store, and the module's
 * mediator, found by name as the annotation processor names it (io.realm.MODULEMediator), is the
 * schema (see Realm).
 */
public class RealmConfiguration {

    private final String name;
    private final RealmProxyMediator schemaMediator;

    private RealmConfiguration(String name, RealmProxyMediator schemaMediator) {
        this.name = name;
        this.schemaMediator = schemaMediator;
    }

    public String getRealmFileName() {
        return name;
    }

    public String getPath() {
        return name;
    }

    RealmProxyMediator getSchemaMediator() {
        return schemaMediator;
    }

    public static class Builder {
        private String name = "default.realm";
        private RealmProxyMediator mediator;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder modules(Object module) {
            final String mediatorName = "io.realm." + module.getClass().getSimpleName() + "Mediator";
            try {
                mediator = (RealmProxyMediator) Class.forName(mediatorName).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not find " + mediatorName, e);
            }
            return this;
        }

        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            if (mediator == null) {
                throw new IllegalStateException("The in-memory Realm needs a module: its mediator is the schema");
            }
            return new RealmConfiguration(name, mediator);
        }
    }
}
