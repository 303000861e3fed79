// Stand-in for play-services-wearable's DataMap (the Wearable Data Layer is not served at any
// version): the key/value map the app builds for its companion watch app. No watch is ever
// connected (see unnamed.CopyRouteTask), so the map is only kept; a data item carries it as bytes.
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DataMap {
    private final HashMap<String, Object> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    /** The map as bytes: each entry's key, its kind (S string, L long) and its value. */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                out.writeUTF(entry.getKey());
                if (entry.getValue() instanceof Long) {
                    out.writeByte('L');
                    out.writeLong((Long) entry.getValue());
                } else {
                    out.writeByte('S');
                    out.writeUTF((String) entry.getValue());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] data) {
        DataMap map = new DataMap();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            while (in.available() > 0) {
                String key = in.readUTF();
                map.values.put(key, in.readByte() == 'L' ? (Object) in.readLong() : in.readUTF());
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }
}
