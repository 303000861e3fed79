package unnamed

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

class MediaCodecHelper(val type:Byte) : KeyValueStore, InstanceProvider, CodecAdapterFactory, DataSourceBinder, TimeSource, zzu {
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

    override fun flush() {}

    override fun get(s: String?): StoreEntry? {
        return null
    }

    override fun putEntry(s: String?, jv: StoreEntry?) {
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

    override fun getTime(): Long {
        return System.currentTimeMillis()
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
        fun createBufferPool(i: Int): CountingWriter {
            // Clamps the size to 4096..1048576, e.g. 100 gives 4096 and 2000000 gives 1048576.
            val size = Math.min(1048576, Math.max(4096, i))
            return CountingWriter(ByteSink(), size)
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

        @JvmStatic
        @Throws(IOException::class)
        fun computeCode(input: String): String {
            val strPlusRandom: String
            // Inputs shorter than 5 characters are padded with random letters or digits, so their
            // result differs between calls.
            if (input.length < 5) {
                val sb = StringBuilder(input)
                val padCount = 5 - input.length
                val allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
                var padding = ""
                for (index in 0 until padCount) {


                    padding += allowedChars.random()
                }
                sb.append(padding)

                strPlusRandom = sb.toString()
            } else {
                strPlusRandom = input
            }
            // Only the first five characters count.
            val substring = strPlusRandom.substring(0, 5)
            // The transformed characters must form valid hex, or parseLong throws
            // NumberFormatException.
            val hexValue = java.lang.Long.parseLong(substring.toCharArray().joinToString("", transform = NightModeCheck.charTransform), 16)
            val longOct = hexValue.toString(8)
            // Whole seconds divided by 40, so the slot changes every 40 seconds.
            val timeSlot = (Math.floor((System.currentTimeMillis() / 1000).toDouble() / 40.0)).toInt().toString()
            // Product of the nonzero octal digits and the nonzero slot digits; zeros are skipped,
            // e.g. octal 1203 contributes 6.
            var product = 1.toLong()
            for (element in longOct) {
                val digit = element.toString().toIntOrNull()
                if (digit != null && digit != 0) {
                    product *= digit.toLong()
                }
            }
            for (element in timeSlot) {
                val digit = element.toString().toIntOrNull()
                if (digit != null && digit != 0) {
                    product *= digit.toLong()
                }
            }
            // The divisor is the slot's last digit; if zero it widens, e.g. slot 43200 gives 200.
            var divisor = (timeSlot.toInt() % 10).toLong()
            var modulus = 10
            while (divisor.toInt() == 0) {
                modulus *= 10
                divisor = (timeSlot.toInt() % modulus).toLong()
            }
            // Keeps the first six digits of the quotient; a quotient under six digits makes
            // substring throw.
            return String.format(Locale.ROOT, "%06d", ((product / divisor).toString().substring(0, 6).toInt()))
        }
    }
}
