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

/*
 * Library copies moved out of ProtoFieldHelper, unchanged: protobuf/Firebase encoder field-size and
 * field-descriptor helpers of Play services' internal packages (measurement, mlkit, play_billing,
 * wearable) and a Pangle (bytedance) view check. Those libraries are served whole or not used by the
 * app, no file calls these, and their zz* classes are not public or not on the class path, so this
 * file stays out of the build (compile-excludes.txt).
 */
abstract class ProtoFieldHelperLibraryCopies {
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

    public static void addIntProperty(int tag, FieldDescriptor.Builder builder) {
        zzay property = new zzay();
        property.zza(tag);
        builder.withProperty(property.zzb()).build();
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
