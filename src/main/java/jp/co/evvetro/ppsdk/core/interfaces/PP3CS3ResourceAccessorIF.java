package jp.co.evvetro.ppsdk.core.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3Obj;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ObjIndex;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.json.JSONException;

/**
 * Implemented by S3ResourceAccessor.
 */
public interface PP3CS3ResourceAccessorIF {
    void getMultiObj(@NonNull ArrayList<PP3CS3Obj> s3obj, @NonNull Function2<? super PP3CS3Obj, ? super String, Unit> exitTask) throws InterruptedException;
    @Nullable String getObject(@NonNull String url) throws JSONException;
    @Nullable String getResourceInfo(@NonNull String url) throws JSONException;
    @Nullable PP3CS3ObjIndex listObjects(@NonNull String path) throws JSONException;
}
