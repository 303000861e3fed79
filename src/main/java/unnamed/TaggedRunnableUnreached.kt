// Kinds/members of TaggedRunnable that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.bluetooth.le.ScanResult
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.SurfaceHolder
import android.webkit.WebView
import java.lang.ref.ReferenceQueue
import java.security.InvalidParameterException
import java.util.logging.Level
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException

/**
 * A single Runnable whose action is chosen by `tag`; `first` and `second` hold that action's
 * operands.
 */
final class TaggedRunnable : Runnable {
    @JvmField
    val tag: Byte
    @JvmField
    var first: Any? = null
    @JvmField
    val second: Any?


    constructor(helper: WebViewHelper?, webView: WebView?, script: String?) {
        tag = 17
        first = webView
        second = script
    }

    constructor(tag: Byte, first: Any?, second: Any?, flag: Boolean) {
        this.tag = tag
        this.first = first
        this.second = second
    }

    override fun run() {
        when (tag.toInt()) {
            3 -> (second as ResultHandler).handle(first as Payload)
            4 -> {
                System.currentTimeMillis()
                val scanner = (second as BeaconScanCallback).scanner
                val scanResult = first as ScanResult
                var manufacturerData = scanResult.scanRecord!!.getManufacturerSpecificData(65535)
                // Only records of exactly 23 bytes under this manufacturer id are used; any other
                // size is ignored for this scan result.
                if (manufacturerData == null || manufacturerData.size != 23) {
                    manufacturerData = null
                }
                // decrypt the payload, then undo the shuffle selected by the header byte
                var payload: ByteArray? = null
                if (manufacturerData != null && manufacturerData.size > 5) {
                    // A decryption failure leaves payload null, so nothing is recorded for this
                    // result.
                    val decrypted: ByteArray? = try {
                        scanner.cipher.doFinal(manufacturerData)
                    } catch (e: IllegalBlockSizeException) {
                        e.printStackTrace()
                        null
                    } catch (e: BadPaddingException) {
                        e.printStackTrace()
                        null
                    }
                    // The low 5 bits of the header give the payload length (0 to 31), which must
                    // fit in the body after the header byte. For example, header 0x2A gives length
                    // 10 and upper bits 1, so a 12-byte decrypted array keeps 10 of its 11 body
                    // bytes after unshuffling.
                    if (decrypted != null && decrypted.size - 1 >= (decrypted[0].toInt() and 0x1f)) {
                        val body = ByteArray(decrypted.size - 1)
                        System.arraycopy(decrypted, 1, body, 0, decrypted.size - 1)
                        val header = decrypted[0]
                        // The header is a signed byte, so any header with bit 5, 6 or 7 set,
                        // including negative values, takes the unshuffle path; only headers 0 to
                        // 31 leave the body as is.
                        if (header.toInt() shr 5 != 0) {
                            // The table is picked by the header read as unsigned (0 to 255), so
                            // negative headers index the upper half.
                            val table = scanner.shuffleTables[header.toInt() and 0xff]
                            val offsets = IntArray(decrypted.size - 1)
                            for (i in 0 until decrypted.size - 1) {
                                // With m body bytes, offset i is reduced modulo m - i, so i +
                                // offset stays within the body when the table entry is
                                // non-negative.
                                offsets[i] = table[i] % (decrypted.size - i - 1)
                            }
                            // Swaps run from the last index down to 0, which undoes the same swaps
                            // applied from index 0 upward.
                            for (i in decrypted.size - 2 downTo 0) {
                                val swapped = body[i]
                                val target = offsets[i] + i
                                body[i] = body[target]
                                body[target] = swapped
                            }
                        }
                        // Only the first `length` bytes of the reordered body become the payload;
                        // later bytes are dropped.
                        val length = decrypted[0].toInt() and 0x1f
                        payload = ByteArray(length)
                        System.arraycopy(body, 0, payload, 0, length)
                    }
                }
                if (payload != null) {
                    // Set for every payload that decrypts, even if its level is later rejected.
                    scanner.beaconSeen = true
                    val decoder = scanner.decoder
                    val rssi = scanResult.rssi
                    scanResult.timestampNanos
                    System.currentTimeMillis()
                    if (decoder.record != null) {
                        decoder.record = null
                    }
                    // Each scan result gets a fresh record, and it is cleared again after
                    // processing, also when parsing throws InvalidParameterException.
                    decoder.record = BeaconRecord()
                    try {
                        val frame = decoder.parse(payload)
                        // The start time is fixed by the first parsed frame and reused for every
                        // later classification.
                        if (!decoder.started) {
                            decoder.started = true
                            decoder.startTime = System.currentTimeMillis()
                        }
                        val level = decoder.signalFilter.classify(decoder.startTime, frame.power, rssi, frame.sequence)
                        val outcome: Int
                        // Levels outside MIN_LEVEL..MAX_LEVEL skip the reading and count as
                        // outcome 2.
                        if (BeaconDecoder.MIN_LEVEL <= level && level <= BeaconDecoder.MAX_LEVEL) {
                            val reading = decoder.record.reading as BeaconReading
                            val kind = frame.kind
                            val flags = frame.flags
                            val sequence = frame.sequence
                            val power = frame.power
                            val x = frame.x
                            val y = frame.y
                            val z = frame.z
                            reading.kind = kind
                            reading.flags = flags
                            reading.sequence = sequence
                            reading.power = power
                            reading.x = x
                            reading.y = y
                            reading.z = z
                            checkNotNull(decoder.signalFilter)
                            // Level -1 or 0 maps to 5, odd levels to 3, and other even levels to
                            // 4. For example, level 7 gives 3 and level 2 gives 4.
                            val status = if (level.toInt() != -1 && level.toInt() != 0) (if (level % 2 != 0) 3 else 4) else 5
                            (decoder.record.status as BeaconStatus).level = status.toByte()
                            outcome = decoder.process(frame.type, payload)
                        } else {
                            outcome = 2
                        }
                        // Outcome 0 submits the record and flushes when submit returns 0. Outcomes
                        // 1 and 2 do nothing. Any other value throws IllegalStateException, which
                        // the handler below does not catch, so the record is not cleared.
                        if (outcome != 0) {
                            if (outcome != 1 && outcome != 2) {
                                throw IllegalStateException("Unexpected value: " + outcome)
                            }
                        } else if (decoder.submit(decoder.record) == 0) {
                            decoder.flush()
                        }
                    } catch (e: InvalidParameterException) {
                        Log.e("ERROR", e.message.toString())
                    }
                    decoder.record = null
                }
            }
            6 -> (first as ValueConsumer).accept(second)
            17 -> WebViewHelper.evaluate(first as WebView, second as String)
            18 -> {
                val renderer = second as SurfaceRenderer
                SurfaceRenderer.ensureThread(renderer)
                // With no handler, the message is dropped.
                if (SurfaceRenderer.handlerOf(renderer) != null) {
                    SurfaceRenderer.handlerOf(renderer).obtainMessage(111, first as SurfaceTexture).sendToTarget()
                }
            }
            19 -> {
                val renderer = second as SurfaceRenderer
                SurfaceRenderer.ensureThread(renderer)
                if (SurfaceRenderer.handlerOf(renderer) != null) {
                    SurfaceRenderer.handlerOf(renderer).obtainMessage(110, first as SurfaceHolder).sendToTarget()
                }
            }
            20 -> {
                val renderer = second as SurfaceRenderer
                SurfaceRenderer.ensureThread(renderer)
                if (SurfaceRenderer.handlerOf(renderer) != null) {
                    SurfaceRenderer.handlerOf(renderer).obtainMessage(107, first as RenderRequest).sendToTarget()
                }
            }
            25 -> {
                val referenceQueue = first as ReferenceQueue<*>
                // The loop ends only once the tracked set is empty. remove() blocks, and
                // interrupts are swallowed.
                while (!(second as Set<*>).isEmpty()) {
                    try {
                        val reference = referenceQueue.remove() as TrackedReference
                        // References no longer in the registry are skipped without clearing.
                        if (!reference.registry.remove(reference)) {
                            continue
                        }
                        reference.clear()
                    } catch (e4: InterruptedException) {
                    }
                }
            }
        }
    }

}
