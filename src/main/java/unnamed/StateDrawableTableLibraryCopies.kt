package unnamed

import jp.co.draralor.nrkj.R
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.util.Log
import android.util.StateSet
import android.util.TypedValue
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Formatter
import java.util.HashMap
import java.util.concurrent.Executors
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

/**
 * Members of StateDrawableTable that copy library internals (kotlinx.serialization JsonPath, zxing PDF417
 * DetectionResult, grpc-okhttp OutboundFlowController, kotlinx-coroutines channel flow, material
 * StateListCornerSize/StateListSizeChange (with its table set-up, constructor kind 12), CameraX camera
 * thread), moved here unchanged; only other library copies call them.
 */
class StateDrawableTableLibraryCopies {

    @JvmField
    val kind: Byte

    @JvmField
    var size: Int = 0

    @JvmField
    var values: Any? = null

    @JvmField
    var keys: Any? = null

    @JvmField
    var extra: Any? = null

    constructor(source: PathSource?) {
        this.kind = 5
        this.extra = source
        // Path stack: size is the index of the top element, so -1 means empty and describePath
        // prints just "$".
        this.keys = arrayOfNulls<Any?>(8)
        val indices = IntArray(8)
        for (i in 0..<8) {
            // -1 marks "no element index yet", which describePath skips.
            indices[i] = -1
        }
        this.values = indices
        this.size = -1
    }

    constructor(metadata: Codeword, boundingBox: BoundingBox?) {
        this.kind = 3
        this.extra = metadata
        this.size = metadata.columnCount
        this.values = boundingBox
        // Two slots more than the column count: slot 0 and slot columnCount + 1 sit on either side
        // of the data columns.
        this.keys = arrayOfNulls<CodewordColumn?>(this.size + 2)
    }

    constructor(transport: FlowTransport?, frameWriter: FrameWriter?) {
        this.kind = 8
        this.extra = transport
        this.keys = frameWriter
        // The shared window starts at 65535 bytes, and distributeBudget hands it out among
        // streams.
        this.size = 65535
        this.values = FlowState(this, 0, 65535, null)
    }

    constructor(size: Int, source: FlowSource?, operator: FlowOperator?, coroutineContext: CoroutineContext?) {
        this.kind = 11
        this.extra = operator
        this.size = size
        this.keys = source
        this.values = coroutineContext
    }

    /**
     * Appends in order; findStateDrawable returns the first match, so earlier entries win over
     * later ones.
     */
    fun addStateDrawable(stateSet: IntArray, cornerSize: CornerSize?) {
        val count = this.size
        // The first entry, or any entry with an empty state set, becomes the fallback that
        // findStateDrawable returns when nothing matches.
        if (count == 0 || stateSet.isEmpty()) {
            this.extra = cornerSize
        }
        val stateSets = this.keys as Array<IntArray?>
        // grow both arrays by 10 slots when full
        if (count >= stateSets.size) {
            // 10 used of 10 slots gives 20; both arrays grow together so indices stay paired.
            val newCapacity = count + 10
            val grownStateSets = arrayOfNulls<IntArray?>(newCapacity)
            System.arraycopy(stateSets, 0, grownStateSets, 0, count)
            this.keys = grownStateSets
            val cornerSizes = this.values as Array<CornerSize?>
            val grownCornerSizes = arrayOfNulls<CornerSize?>(newCapacity)
            System.arraycopy(cornerSizes, 0, grownCornerSizes, 0, count)
            this.values = grownCornerSizes
        }
        val currentStateSets = this.keys as Array<IntArray?>
        val index = this.size
        currentStateSets[index] = stateSet
        (this.values as Array<CornerSize?>)[index] = cornerSize
        this.size = index + 1
    }

    fun describePath(): String {
        val sb = StringBuilder("$")
        var i = 0
        // size is the top index, so size + 1 elements are printed.
        val depth = this.size + 1
        while (i < depth) {
            val element = (this.keys as Array<Any?>)[i]
            if (element is ElementDescriptor) {
                val isList = element.getKind() == StructureKind.LIST
                val indices = this.values as IntArray
                if (isList) {
                    // A list element at -1 has not been entered yet and prints nothing.
                    if (indices[i] != -1) {
                        sb.append("[")
                        sb.append((this.values as IntArray)[i])
                        sb.append("]")
                    }
                } else {
                    val index = indices[i]
                    if (index >= 0) {
                        sb.append(".")
                        sb.append(element.elementName(index))
                    }
                }
            } else if (element === DebugInfoMarker.DISABLED) {
                sb.append("[<debug info disabled>]")
            } else if (element !== PathTombstone.INSTANCE) {
                sb.append("['")
                sb.append(element)
                sb.append("']")
            }
            i++
        }
        return sb.toString()
    }

    fun distributeBudget() {
        val transport = this.extra as FlowTransport
        val streams = transport.activeStreams()
        // Random order means the same stream does not always get served first when the budget runs
        // out mid-round.
        Collections.shuffle(streams.asList())
        var bytesToSend = (this.values as FlowState).window
        var length = streams.size
        while (true) {
            if (length <= 0) {
                break
            }
            if (bytesToSend <= 0) {
                break
            }
            // Rounded up so the budget is always used up, e.g. 10 bytes over 3 streams gives
            // shares of 4, 4 and 2.
            val share = kotlin.math.ceil(bytesToSend.toFloat() / length.toFloat()).toInt()
            var i = 0
            for (i2 in 0..<length) {
                if (bytesToSend <= 0) {
                    break
                }
                val state = streams[i2]
                val window = state.window
                val pending = state.pendingBuffer
                // A stream wants at most min(window, pending) minus what it already holds, never
                // below zero.
                val allocation = min(bytesToSend, min(max(0, min(window, pending.size.toInt())) - state.allocatedBytes, share))
                if (allocation > 0) {
                    state.allocatedBytes += allocation
                    bytesToSend -= allocation
                }
                // keep streams that can still take more bytes at the front
                if (max(
                        0,
                        min(state.window, pending.size.toInt())
                    ) - state.allocatedBytes > 0
                ) {
                    streams[i] = state
                    i++
                }
            }
            // Only streams still wanting bytes were moved to the front; the rounds end when none
            // is left or the budget is spent.
            length = i
        }
        val counter = WriteCounter(0, 0)
        for (state in transport.activeStreams()) {
            // Allocations only pile up across the rounds; the bytes are written here and reset to
            // 0 for the next call.
            state.writeBytes(state.allocatedBytes, counter)
            state.allocatedBytes = 0
        }
        // Flush only when at least one stream wrote something.
        if (counter.count > 0) {
            try {
                (this.keys as FrameWriter).flush()
            } catch (e: IOException) {
                Errors.propagate(e)
            }
        }
    }

    fun growStateArrays() {
        val newSize = this.size * 2
        this.keys = Arrays.copyOf(this.keys as Array<Any?>, newSize)
        // New slots start at -1, the same "no index" marker the constructor uses.
        val newIndices = IntArray(newSize)
        for (i in 0..<newSize) {
            newIndices[i] = -1
        }
        (this.values as IntArray).copyInto(newIndices)
        this.values = newIndices
    }

    @Throws(IOException::class, XmlPullParserException::class)
    fun inflateColorItems(context: Context, xmlResourceParser: XmlResourceParser, attributeSet: AttributeSet, theme: Resources.Theme?) {
        val depth = xmlResourceParser.depth + 1
        while (true) {
            val next = xmlResourceParser.next()
            // XmlPullParser event codes: 1 ends the document, 2 starts a tag, 3 ends one.
            if (next == 1) {
                return
            }
            val depth2 = xmlResourceParser.depth
            // An end tag shallower than the item level closes the enclosing element and ends the
            // scan.
            if (depth2 < depth && next == 3) {
                break
            }
            // Only direct children named "item" are read; nested elements are passed over.
            if (next == 2 && depth2 <= depth && xmlResourceParser.name == "item") {
                val resources = context.resources
                val attrs = Styleable.cornerSizeItemAttrs
                val typedArray: TypedArray
                if (theme == null) {
                    typedArray = resources.obtainAttributes(attributeSet, attrs)
                } else {
                    typedArray = theme.obtainStyledAttributes(attributeSet, attrs, 0, 0)
                }
                val cornerSize = ShapeAttributes.getCornerSize(typedArray, 5, FixedCornerSize(0.0f))
                typedArray.recycle()
                val attributeCount = attributeSet.attributeCount
                val stateSet = IntArray(attributeCount)
                var count = 0
                for (i in 0..<attributeCount) {
                    var attributeNameResource = attributeSet.getAttributeNameResource(i)
                    if (attributeNameResource != R.attr.cornerSize) {
                        if (!attributeSet.getAttributeBooleanValue(i, false)) {
                            // Negative ids follow the StateSet rule: the state must be absent for
                            // the entry to match.
                            attributeNameResource = -attributeNameResource
                        }
                        stateSet[count] = attributeNameResource
                        count++
                    }
                }
                // trimStateSet drops the unused tail left by skipping the cornerSize attribute.
                addStateDrawable(StateSet.trimStateSet(stateSet, count), cornerSize)
            }
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    fun inflateDimensionItems(context: Context, xmlResourceParser: XmlResourceParser, attributeSet: AttributeSet, theme: Resources.Theme?) {
        val depth = xmlResourceParser.depth + 1
        while (true) {
            val next = xmlResourceParser.next()
            if (next == 1) {
                return
            }
            val depth2 = xmlResourceParser.depth
            if (depth2 < depth && next == 3) {
                break
            }
            if (next == 2 && depth2 <= depth && xmlResourceParser.name == "item") {
                val resources = context.resources
                val attrs = Styleable.sizeItemAttrs
                val typedArray: TypedArray
                if (theme == null) {
                    typedArray = resources.obtainAttributes(attributeSet, attrs)
                } else {
                    typedArray = theme.obtainStyledAttributes(attributeSet, attrs, 0, 0)
                }
                val typedValue = typedArray.peekValue(0)
                val dimension: DimensionValue?
                if (typedValue != null) {
                    val type = typedValue.type
                    // TypedValue type 5 is a dimension, turned into whole pixels; type 6 is a
                    // fraction taken against a base of 1.
                    if (type == 5) {
                        dimension = DimensionValue(2, TypedValue.complexToDimensionPixelSize(typedValue.data, typedArray.resources.displayMetrics).toFloat())
                    } else if (type == 6) {
                        dimension = DimensionValue(1, typedValue.getFraction(1.0f, 1.0f))
                    } else {
                        // Any other value type leaves the item without a dimension, but it is
                        // still stored with its state set.
                        dimension = null
                    }
                } else {
                    dimension = null
                }
                typedArray.recycle()
                val attributeCount = attributeSet.attributeCount
                val stateSet = IntArray(attributeCount)
                var count = 0
                for (i3 in 0..<attributeCount) {
                    var attributeNameResource = attributeSet.getAttributeNameResource(i3)
                    // the size attribute itself is not part of the state set
                    if (attributeNameResource != 2130970210) {
                        if (!attributeSet.getAttributeBooleanValue(i3, false)) {
                            attributeNameResource = -attributeNameResource
                        }
                        stateSet[count] = attributeNameResource
                        count++
                    }
                }
                val trimmedStateSet = StateSet.trimStateSet(stateSet, count)
                val sizeItem = SizeItem(8.toByte(), false)
                sizeItem.value = dimension
                val itemCount = this.size
                // Same fallback and growth rules as addStateDrawable.
                if (itemCount == 0 || trimmedStateSet.isEmpty()) {
                    this.extra = sizeItem
                }
                val stateSets = this.keys as Array<IntArray?>
                if (itemCount >= stateSets.size) {
                    val newCapacity = itemCount + 10
                    val grownStateSets = arrayOfNulls<IntArray?>(newCapacity)
                    System.arraycopy(stateSets, 0, grownStateSets, 0, itemCount)
                    this.keys = grownStateSets
                    val sizeItems = this.values as Array<SizeItem?>
                    val grownSizeItems = arrayOfNulls<SizeItem?>(newCapacity)
                    System.arraycopy(sizeItems, 0, grownSizeItems, 0, itemCount)
                    this.values = grownSizeItems
                }
                val currentStateSets = this.keys as Array<IntArray?>
                val index = this.size
                currentStateSets[index] = trimmedStateSet
                (this.values as Array<SizeItem?>)[index] = sizeItem
                this.size = index + 1
            }
        }
    }

    fun post2(runnable: Runnable) {
        // Holding the lock keeps release from quitting the thread between creating the handler and
        // posting.
        synchronized(this.values!!) {
            startHandlerThread()
            (this.extra as Handler).post(runnable)
        }
    }

    fun prune(column: CodewordColumn?) {
        if (column != null) {
            val indicatorColumn = column as RowIndicatorColumn
            val metadata = this.extra as Codeword
            val codewords = indicatorColumn.codewords as Array<Codeword?>
            for (codeword in codewords) {
                codeword?.markAsRowIndicator()
            }
            indicatorColumn.removeIncorrectCodewords(codewords, metadata)
            val boundingBox = indicatorColumn.boundingBox as BoundingBox
            val isLeft = indicatorColumn.isLeft
            val top = if (isLeft) boundingBox.topLeft else boundingBox.topRight
            val bottom = if (isLeft) boundingBox.bottomLeft else boundingBox.bottomRight
            var row = indicatorColumn.imageRowToCodewordIndex(top.y.toInt())
            val lastRow = indicatorColumn.imageRowToCodewordIndex(bottom.y.toInt())
            var barcodeRow = -1
            var maxRowHeight = 1
            var currentRowHeight = 0
            while (row < lastRow) {
                val codeword = codewords[row]
                if (codeword != null) {
                    val rowNumber = codeword.rowNumber
                    // barcodeRow starts at -1, so a first codeword on row 0 counts as the next
                    // row.
                    var rowDifference = rowNumber - barcodeRow
                    if (rowDifference == 0) {
                        currentRowHeight++
                    } else {
                        if (rowDifference == 1) {
                            maxRowHeight = max(maxRowHeight, currentRowHeight)
                            barcodeRow = codeword.rowNumber
                        } else {
                            // Dropped: row goes backwards, passes the metadata row count, or jumps
                            // further than the codewords seen so far.
                            if (rowDifference < 0 || rowNumber >= metadata.rowNumber || rowDifference > row) {
                                codewords[row] = null
                                row++
                                continue
                            }
                            if (maxRowHeight > 2) {
                                // Tall rows widen the gap checked, e.g. height 4 turns a
                                // difference of 3 into 6.
                                rowDifference *= maxRowHeight - 2
                            }
                            // drop the codeword if another one lies within the allowed distance above it
                            var closeRowFound = rowDifference >= row
                            var i5 = 1
                            while (i5 <= rowDifference && !closeRowFound) {
                                closeRowFound = codewords[row - i5] != null
                                i5++
                            }
                            if (closeRowFound) {
                                codewords[row] = null
                                row++
                                continue
                            }
                            barcodeRow = codeword.rowNumber
                        }
                        currentRowHeight = 1
                    }
                }
                row++
            }
        }
    }

    fun release() {
        synchronized(this.values!!) {
            // Each release must match an earlier open; size is the open count.
            Checks.checkState(this.size > 0)
            this.size--
            if (this.size == 0) {
                val handlerThread = this.keys as HandlerThread?
                if (handlerThread != null) {
                    handlerThread.quit()
                    this.keys = null
                    this.extra = null
                }
            }
        }
    }

    fun sendBytes(state: FlowState?, delta: Int) {
        // A null state means the shared window grew, so every stream gets a share again.
        if (state == null) {
            (this.values as FlowState).incrementWindow(delta)
            distributeBudget()
            return
        }
        state.incrementWindow(delta)
        val counter = WriteCounter(0, 0)
        // A stream can send no more than both its own window and the shared window allow.
        state.writeBytes(Math.min(state.window, (state.controller.values as FlowState).window), counter)
        if (counter.count > 0) {
            try {
                (this.keys as FrameWriter).flush()
            } catch (e: IOException) {
                Errors.propagate(e)
            }
        }
    }

    fun findStateDrawable(stateSet: IntArray): CornerSize? {
        val stateSets = this.keys as Array<IntArray?>
        var i = 0
        var index = -1
        while (true) {
            if (i < this.size) {
                // Entries are tried in insertion order; the wildcard and then the fallback are
                // used only when none matches.
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    index = i
                    break
                }
                i++
            } else {
                break
            }
        }
        if (index < 0) {
            val wildCard = StateSet.WILD_CARD
            val currentStateSets = this.keys as Array<IntArray?>
            var i2 = 0
            index = -1
            while (true) {
                if (i2 < this.size) {
                    if (StateSet.stateSetMatches(currentStateSets[i2], wildCard)) {
                        index = i2
                        break
                    }
                    i2++
                } else {
                    break
                }
            }
        }
        return if (index >= 0) {
            (this.values as Array<CornerSize?>)[index]
        } else {
            (this.extra as CornerSize?)
        }
    }

    fun startHandlerThread() {
        synchronized(this.values!!) {
            // Thread and handler are created once and reused until release drops the count to
            // zero.
            if (this.extra as Handler? == null) {
                // Posting requires an open count; size is not changed here.
                if (this.size <= 0) {
                    throw IllegalStateException("CameraThread is not open")
                }
                val handlerThread = HandlerThread("CameraThread")
                this.keys = handlerThread
                handlerThread.start()
                this.extra = Handler((this.keys as HandlerThread).looper)
            }
        }
    }

    override fun toString(): String {
        when (this.kind.toInt()) {
            3 -> {
                val columnCount = this.size
                val columns = this.keys as Array<CodewordColumn?>
                var column = columns[0]
                // Slot 0 sets the row count; when it is empty the last slot is used.
                if (column == null) {
                    column = columns[columnCount + 1]
                }
                val formatter = Formatter()
                try {
                    var i = 0
                    while (i < (column!!.codewords as Array<Codeword?>).size) {
                        formatter.format("CW %3d:", i)
                        for (i1 in 0..<columnCount + 2) {
                            val current = columns[i1]
                            if (current == null) {
                                formatter.format("    |   ")
                            } else {
                                val codeword = (current.codewords as Array<Codeword?>)[i]
                                if (codeword == null) {
                                    formatter.format("    |   ")
                                } else {
                                    formatter.format(" %3d|%3d", codeword.rowNumber, codeword.value)
                                }
                            }
                        }
                        formatter.format("%n")
                        i++
                    }
                    val string = formatter.toString()
                    return string
                } finally {
                    formatter.close()
                }
            }

            5 -> return describePath()

            else -> return super.toString()
        }
    }

    fun writeBuffer(endOfStream: Boolean, state: FlowState, source: FrameBuffer, flush: Boolean) {
        Checks.checkNotNull(source, "source")
        val window = Math.min(state.window, (state.controller.values as FlowState).window)
        val pending = state.pendingBuffer
        val hasPending = pending.size > 0L
        val byteCount = source.size.toInt()
        // Data goes straight out only when nothing is queued ahead of it and the window covers all
        // of it.
        if (!hasPending && window >= byteCount) {
            state.writeFrame(byteCount, source, endOfStream)
        } else {
            if (!hasPending && window > 0) {
                // A partial write never carries end of stream, as the rest is still queued.
                state.writeFrame(window, source, false)
            }
            // source.size is read again here, after any partial write above.
            pending.write(source.size.toInt(), source)
            // Once set, end of stream stays set until the queued data is sent.
            state.pendingEndOfStream = endOfStream or state.pendingEndOfStream
        }
        if (flush) {
            try {
                (this.keys as FrameWriter).flush()
            } catch (e: IOException) {
                Errors.propagate(e)
            }
        }
    }


    // Moved from StateDrawableTable's constructor(kind: Byte), kind 12 (material's StateListCornerSize
    // tables).
    fun initStateListCornerSize() {
        when (kind.toInt()) {
            12 -> {
                // State-set table: keys and values are parallel arrays sharing an index, size
                // counts used slots, and extra holds the fallback entry.
                this.keys = arrayOfNulls<IntArray?>(10)
                this.values = arrayOfNulls<CornerSize?>(10)
            }

        }
    }
}
