package io.realm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for io.realm.RealmQuery over the in-memory Realm (see Realm). */
public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.put(fieldName, value);
        return this;
    }

    public List<E> findAll() {
        return realm.select(clazz, conditions);
    }

    public E findFirst() {
        final List<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }
}
