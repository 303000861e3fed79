package unnamed

/*
 * Library copies moved unchanged out of MediaCodecHelper, left out of the build: the libraries are
 * on the class path whole and no app code makes these kinds or calls these members. Copies of:
 * com.google.mlkit:text-recognition, com.github.bumptech.glide:glide,
 * androidx.media3:media3-exoplayer, OM SDK (com.iab.omid, inside the ad SDKs),
 * kotlinx-coroutines-core.
 */

import android.content.Context
import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.Surface
import com.google.android.gms.internal.mlkit_vision_text_common.zzbu
import com.google.android.gms.internal.mlkit_vision_text_common.zzl
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzv
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb
import com.google.android.gms.internal.mlkit_vision_text_common.zzy
import java.io.IOException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Locale

/**
 * Members of MediaCodecHelper that copy served libraries' internals (ML Kit text recognition's
 * result converters, Glide's ByteBuffer media initializers, digest factory and no-op disk cache, a
 * no-op logger and a wall-time clock, media3's synchronous codec adapter factory, the OM SDK's
 * attestation factory, kotlinx.coroutines' SharingStarted.Eagerly). No app file calls them; moved
 * here unchanged; not compiled (listed in compile-excludes.txt).
 */
class MediaCodecHelper(val type:Byte) : KeyValueStore, InstanceProvider, TimeSource, CodecAdapterFactory, DataSourceBinder, zzu {

    override fun zza(p0: Any?): Any? {
        // Type 12 expects a zzvb; every other type expects a zzl.
        return when(type) {
            12.toByte() -> {
                val zzvb = p0 as zzvb
                RecognizedText(zzvb)
            }
            else -> {
                val zzl = p0 as zzl
                val obj: zzv = TextRecognizerConstants.DEFAULT
                val corners = EventUtil.toRotatedCorners(zzl.zzb)
                val str = if (zzy.zzb(zzl.zze)) "" else zzl.zze
                val rect: Rect = EventUtil.boundingRect(corners)
                val str2 = if (zzy.zzb(zzl.zzg)) "und" else zzl.zzg
                val elements = zzbu.zza(Arrays.asList(*zzl.zza), MediaSourceHelper())
                val zze = zzl.zzb.zze
                RecognizedLine(str, rect, corners, str2, elements)
            }
        }
    }

    @Throws(IOException::class)
    override fun setExtractorSource(mediaExtractor: MediaExtractor?, obj: Any?) {
        val buffer = obj as ByteBuffer
        mediaExtractor!!.setDataSource(ByteBufferDataSource(buffer))
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, obj: Any?) {
        val buffer = obj as ByteBuffer
        retriever.setDataSource(ByteBufferDataSource(buffer))
    }

    @Throws(IOException::class)
    override fun startCodec(config: HistoryViewBinding): CodecAdapter {
        var codec: MediaCodec? = null
        try {
            // If createCodec throws, codec stays null and nothing is released.
            codec = createCodec(config)
            Trace.beginSection("configureCodec")
            val surface = config.surface as Surface?
            // Flag 8 configures the codec with a detached surface
            val flags = if (surface == null && (config.codecInfo as CodecInfo).detachedSurfaceSupported && Build.VERSION.SDK_INT >= 35) 8 else 0
            codec.configure(config.format as MediaFormat?, surface, config.crypto as MediaCrypto?, flags)
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            return DirectCodecAdapter(codec, config.options as CodecOptions?)
        } catch (e: IOException) {
            // A codec that failed to configure or start is released before rethrowing.
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    override fun toString():String{
        return when(type){
            6.toByte()-> "SharingStarted.Eagerly"
            else->super.toString()
        }

    }

    companion object {
        @JvmStatic
        fun createAttestation(context: Context?, name: String?): AttestationMechanism? {
            var attestationName: String? = null
            try {
                attestationName = name
                // Only this exact name with a non-null context yields a mechanism; any exception
                // is logged and gives null.
                if (name != null && context != null && "FireTVFOSDAT" == attestationName) {
                    return AttestationMechanism(context)
                }
                return null
            } catch (e: Exception) {
                attestationName = name
                Log.e("OMIDLIB", "Error creating attestation mechanism: $attestationName", e)
                return null
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(config: HistoryViewBinding): MediaCodec {
            val name = (config.codecInfo as CodecInfo).name
            Trace.beginSection("createCodec:$name")
            val mediaCodecCreateByCodecName = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return mediaCodecCreateByCodecName
        }
    }

    override fun logEvent(s: String?) {}

    override fun createDigest(): Any? {
        try {
            // If ExceptionUtils.propagate returns normally, the caller gets null.
            return DigestWrapper(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            ExceptionUtils.propagate(e)
            return null
        }
    }

    override fun flush() {}

    override fun get(s: String?): StoreEntry? {
        return null
    }

    override fun putEntry(s: String?, jv: StoreEntry?) {
    }

    override fun getTime(): Long {
        return System.currentTimeMillis()
    }
}
