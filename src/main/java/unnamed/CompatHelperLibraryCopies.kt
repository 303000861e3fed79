package unnamed

import android.app.Activity
import android.content.ContentResolver
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.DisplayCutout
import android.view.MenuItem
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.encoders.config.Configurator
import com.google.firebase.encoders.config.EncoderConfig
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.concurrent.TimeUnit

/**
 * One class serves many callback interfaces. For the few methods that branch on kind, kind picks
 * the behaviour.
 */
public open class CompatHelperLibraryCopies(@JvmField val kind:Byte):Configurator, ByteArrayCopier, ValueTransform, ListFactory, BitmapCache, ByteConverter,
    DiskCacheApi, FileEncoder, ImportErrorListener, ResponseListener, SummaryTextProvider, ChunkWriter, VersionProvider, OnFailureListener,
    MenuCallback {
    /**
     * Always builds an instance with kind 29.
     */
    constructor(navigation:com.google.android.material.navigation.d) : this(29)

    companion object {
        // packs the items as bundles under "c" and the value under "d" into a parcel byte array
        @JvmStatic
        fun marshallBundle(items:ImmutableList<*>, value:Long):ByteArray {
            val mapper=BundleMapper(2)
            val bl=java.util.ArrayList<Bundle>(items.size)
            for(item in items) { val bundle:Bundle = mapper.apply(item) as Bundle
                bl.add(bundle) }
            val bundle=Bundle()
            bundle.putParcelableArrayList("c", bl)
            bundle.putLong("d", value)
            // The parcel goes back to the pool right after marshall(), so only the copied bytes
            // may be kept.
            val p=Parcel.obtain()
            p.writeBundle(bundle)
            val buf=p.marshall();
            p.recycle()
            return buf
        }
    }

    override fun configure(builder:EncoderConfig):Unit {
        builder.registerEncoder(ProtoEncoderHolder::class.java, ProtoEncoderHolderEncoder.INSTANCE)
        builder.registerEncoder(ClientRecord::class.java, ClientRecordEncoder.INSTANCE)
        builder.registerEncoder(RequestRecord::class.java, RequestRecordEncoder.INSTANCE)
        builder.registerEncoder(EventRecord::class.java, EventRecordEncoder.INSTANCE)
        builder.registerEncoder(LogRecord::class.java, LogRecordEncoder.INSTANCE)
        builder.registerEncoder(SessionHolder::class.java, SessionHolderEncoder.INSTANCE)
        builder.registerEncoder(NetworkRecord::class.java, NetworkRecordEncoder.INSTANCE)
    }

    override fun getSummaryText(preference:Preference?):CharSequence? {
        val lp=preference as ListPreference
        val values=lp.mEntries
        val index=lp.findIndexOfValue(lp.mValue)
        val entry=if(index>=0&&values!=null) values[index] else null
        // A missing or empty entry falls back to a string resource. Otherwise the entry for the
        // current value is looked up again.
        return if(TextUtils.isEmpty(entry)) lp.mContext.getString(2131954051) else {
           val index=lp.findIndexOfValue(lp.mValue);
            if(index>=0&&values!=null) values[index] else null }
    }

    override fun writeGifData(data:Any?, file:File, options:Options):Boolean {
        val gifDrawable=((data as PendingCall).get() as DrawableDelegate)
        try {
            // A read-only view is written, so the position of the decoder's buffer is not moved.
            GifWriter.toFile((gifDrawable.state.decoder as GifState).source.buffer.asReadOnlyBuffer(), file);
            return true
        } catch(e:IOException) {
            // Level 5 is Log.WARN.
            if(Log.isLoggable("GifEncoder", 5)) Log.w("GifEncoder", "Failed to encode GIF drawable data", (e));
            return false }
    }

    override fun fromBytes(data:ByteArray):Any {
       return data
    }

    override fun getCacheFile(key:DigestableValue):File? {
        return null
    }

    override fun transform(i:Any?):Any? {
       return i
    }

    override fun newList():Any {
       return arrayListOf<Any?>()
    }

    override fun createBitmap(width:Int, height:Int, config:Bitmap.Config):Bitmap? {
       return Bitmap.createBitmap(width, height, config)
    }

    override fun clear():Unit {
    }

    override fun putBitmap(bitmap:Bitmap):Unit {
        // The bitmap is recycled rather than kept, so it must not be used after this call.
        bitmap.recycle()
    }

    override fun copyRange(offset:Int, size:Int, source:ByteArray):ByteArray {
        // Copies size bytes starting at offset; offset 4 and size 3 give bytes 4 to 6. It throws
        // if offset is past the end, and it pads with zeros if offset+size runs beyond the source.
        return Arrays.copyOfRange(source, offset, size+offset)
    }

    override fun toBytes(data:Any?):ByteArray {
       return data as ByteArray
    }

    override fun trimToSize(size:Int):Unit {
    }

    override fun getVersion():Int {
        return 2
    }

    override fun clearMemory():Unit {
    }

    override fun getBitmap(width:Int, height:Int, config:Bitmap.Config):Bitmap? {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun onFileReady(key:DigestableValue, callback:Callback2):Unit {
    }

    override fun writeBytes(writer:ByteWriter, index:Int, data:Any?, size:Int):Int {
        // Returns the next write position; index 10 with size 4 gives 14.
        writer.write((size), index, data as ByteArray)
        return index+size
    }

    open fun nowNanos():Long {
        // Wall-clock time at millisecond resolution, so the result is always a multiple of
        // 1,000,000.
        return TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis())
    }

    open fun mapCode(flag:Int):Int {
        if(flag==7) {
            // Flag 7 maps to 6, and every other flag maps to 3.
            return 6
        }
        return 3
    }

    override fun onEvent(menu:MenuHolder):Unit {
    }

    override fun onMenuClicked(menu:MenuHolder, item:MenuItem?):Boolean {
        return false
    }

    override fun getFlag(options:Options):Int {
        return 1
    }
}
