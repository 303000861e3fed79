package unnamed;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzear;
import com.google.android.gms.internal.ads.zzeh;
import com.google.android.gms.internal.measurement.zzada;
import com.google.android.gms.internal.measurement.zzbk;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.mlkit_common.zzay;
import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_text_common.zzct;
import com.google.android.gms.internal.play_billing.zzfc;
import com.google.android.gms.internal.wearable.zzcn;
import com.google.firebase.encoders.FieldDescriptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;

public abstract class ProtoFieldHelper {
    /**
     * Builds the descriptor and discards it, so only the call's effect on the builder remains;
     * nothing is returned.
     */
    public static void withIntProperty(int tag, FieldDescriptor.Builder builder) {
        zzct property = new zzct();
        property.zza(tag);
        builder.withProperty(property.zzb()).build();
    }

    /**
     * Sum of zzfc.zzy(value) and two precomputed sizes; int addition wraps on overflow.
     */
    public static int computeFixedSize3(int value, int first, int second) {
        return zzfc.zzy(value) + first + second;
    }

    public static int computeFixedSize4(int value, int first, int second, int third) {
        return zzcn.zzu(value) + first + second + third;
    }

    /**
     * Same property setup as withIntProperty, but the built descriptor is returned.
     */
    public static FieldDescriptor buildWithIntProperty(int tag, FieldDescriptor.Builder builder) {
        zzct property = new zzct();
        property.zza(tag);
        return builder.withProperty(property.zzb()).build();
    }

    /**
     * Sum of zzada.zzE(value) and two precomputed sizes.
     */
    public static int computeVarintSize3(int value, int first, int second) {
        return zzada.zzE(value) + first + second;
    }

    public static int computeVarintSize4(int value, int first, int second, int third) {
        return zzada.zzE(value) + first + second + third;
    }

    /**
     * Counts UTF-16 chars, not encoded bytes: "abc" with 1 and 2 gives 6. A null text throws
     * NullPointerException.
     */
    public static int computeStringSize(int first, int second, String text) {
        return text.length() + first + second;
    }

    /**
     * The binder is read before recycle, because the parcel must not be touched once recycled.
     * Callers must not use the parcel after this call.
     */
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * Finishes the field on the given builder, then starts a builder for the next field under name
     * so calls can be chained.
     */
    public static FieldDescriptor.Builder withPropertyAndBuilder(int tag, FieldDescriptor.Builder builder, String name) {
        zzay property = new zzay();
        property.zza(tag);
        builder.withProperty(property.zzb()).build();
        return FieldDescriptor.builder(name);
    }

    public static FieldDescriptor buildWithProperty(int tag, FieldDescriptor.Builder builder) {
        zzae property = new zzae();
        property.zza(tag);
        return builder.withProperty(property.zzb()).build();
    }

    /**
     * zzh.zza gets the type name, the expected value and the list before any element is read. An
     * index outside the list still throws IndexOutOfBoundsException.
     */
    public static Object getListItemChecked(zzbk type, int expected, List list, int index) {
        zzh.zza(type.name(), expected, list);
        return list.get(index);
    }

    /**
     * Capacity only presizes the buffer. Prefix "item" with number 3 gives "item3".
     */
    public static String buildIndexedString(int capacity, int number, String prefix) {
        return new StringBuilder(capacity).append(prefix).append(number).toString();
    }

    /**
     * Label goes before value: "n=" and 5 append "n=5". Returns the builder's whole content, not
     * just the appended part.
     */
    public static String appendLongAndString(long value, String label, StringBuilder builder) {
        builder.append(label);
        builder.append(value);
        return builder.toString();
    }

    /**
     * A null message appends the text "null".
     */
    public static String appendExceptionMessage(Exception e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    /**
     * An Integer with suffix "!" gives "java.lang.Integer!".
     */
    public static String appendClassName(Number number, String suffix) {
        return number.getClass().getName().concat(suffix);
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Changes the zone of the caller's format object, which keeps that zone afterwards. An unknown
     * id falls back to GMT. Formats the current time.
     */
    public static String formatDateInZone(String zoneId, SimpleDateFormat format) {
        format.setTimeZone(TimeZone.getTimeZone(zoneId));
        return format.format(new Date());
    }

    public static String appendJsonErrorMessage(JSONException e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    public static void logFormatted(int capacity, int number, String prefix, String tag) {
        zzeh.zzc(tag, new StringBuilder(capacity).append(prefix).append(number).toString());
    }

    public static void addIntProperty(int tag, FieldDescriptor.Builder builder) {
        zzay property = new zzay();
        property.zza(tag);
        builder.withProperty(property.zzb()).build();
    }

    /**
     * Order is first, number, second, third: "a", 2, "b", "c" append "a2bc".
     */
    public static void appendFourParts(int number, String first, String second, String third, StringBuilder builder) {
        builder.append(first);
        builder.append(number);
        builder.append(second);
        builder.append(third);
    }

    /**
     * If both keys are equal, the second value replaces the first.
     */
    public static void putTwoEntries(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    public static void recordWithTimestamp(String key, zzear tracker) {
        tracker.zzf(key, zzt.zzk().currentTimeMillis());
    }

    /**
     * A null value is logged as prefix followed by "null"; a null prefix throws.
     */
    public static void logConcatenated(String value, String prefix, String tag) {
        zzeh.zzc(tag, prefix.concat(String.valueOf(value)));
    }

    public static void appendAndLog(StringBuilder builder, String label, int number, String tag) {
        builder.append(label);
        builder.append(number);
        zzeh.zzc(tag, builder.toString());
    }

    /**
     * TextUtils.equals is null-safe: two nulls count as equal.
     */
    public static boolean matchesAhmValue(com.bytedance.sdk.component.adexpress.dynamic.uq.fi view, String value) {
        return TextUtils.equals(view.ra().ahm(), value);
    }

    public static int computeFixedSize2(int value, int first, int second) {
        return zzcn.zzu(value) + first + second;
    }

    /**
     * first + second - third + fourth: 1, 2, 3, 4 gives 4. Overflow wraps.
     */
    public static int combineSigned4(int first, int second, int third, int fourth) {
        return first + second + (-third) + fourth;
    }

    public static FieldDescriptor.Builder withPropertyAndName(int tag, FieldDescriptor.Builder builder, String name) {
        zzct property = new zzct();
        property.zza(tag);
        builder.withProperty(property.zzb()).build();
        return FieldDescriptor.builder(name);
    }

    public static FieldDescriptor buildWithEnumProperty(int tag, FieldDescriptor.Builder builder) {
        zzay property = new zzay();
        property.zza(tag);
        return builder.withProperty(property.zzb()).build();
    }
}
