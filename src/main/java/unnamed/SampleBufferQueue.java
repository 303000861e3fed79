/*
 * Keeps sample bytes in a linked chain of fixed-size nodes. preallocate attaches pooled memory
 * blocks at the write end, and trimTo hands them back to the allocator from the read end. The
 * static readers walk the chain from a given node and absolute position and copy bytes out across
 * node boundaries. Each reader returns the node holding the next unread byte, so a caller can
 * chain several reads. readSampleData uses these readers to strip an encryption header and an
 * optional size prefix, filling the decoder buffer and its crypto info.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

public final class SampleBufferQueue {
    public final Callback2 allocator;
    public final int allocationSize;
    public final ScratchBytes scratch;
    /**
     * Oldest node that still owns a block; trimTo advances it and releases blocks behind it.
     */
    public AllocationNode readHead;
    /**
     * trimTo moves this forward so it never starts before readHead.
     */
    public AllocationNode readPosition;
    public long totalBytesRead;
    /**
     * Node that preallocate gives a block to when it has none.
     */
    public AllocationNode writeHead;

    public SampleBufferQueue(Callback2 callback2) {
        this.allocator = callback2;
        synchronized (callback2) {
            BlockAllocator blockAllocator = ((AllocatorRegistry) callback2.registry).allocator;
        }
        int i = 65536;
        // Every node spans 65536 bytes. The 32-byte scratch area is reset to the size each header
        // field needs.
        this.allocationSize = 65536;
        this.scratch = new ScratchBytes(32);
        // All three pointers start on one node at position 0 that has no block until preallocate
        // runs.
        AllocationNode node = new AllocationNode(0, i);
        this.readHead = node;
        this.readPosition = node;
        this.writeHead = node;
    }

    /**
     * Copies i bytes, starting at absolute position j, into the byte buffer at its current
     * position. It first skips to the node that contains j, which must be within the chain.
     */
    public static AllocationNode peekSourceId(AllocationNode node, long j, ByteBuffer byteBuffer, int i) {
        AllocationNode current = node;
        while (j >= current.endPosition) {
            current = (AllocationNode) current.next;
        }
        while (i > 0) {
            // Each copy stops at the end of the current node. For example, j = 65530 with i = 10
            // copies 6 bytes from the first node and 4 from the next.
            int min = Math.min(i, (int) (current.endPosition - j));
            MemoryBlock block = (MemoryBlock) current.block;
            byteBuffer.put(block.data, ((int) (j - current.startPosition)) + block.offset, min);
            i -= min;
            j += (long) min;
            // Moving on once a node is used up means the returned node is the one holding the next
            // unread byte.
            if (j == current.endPosition) {
                current = (AllocationNode) current.next;
            }
        }
        return current;
    }

    /**
     * Same walk as peekSourceId, but the i bytes go into a byte array.
     */
    public static AllocationNode readData(AllocationNode node, long j, byte[] target, int i) {
        AllocationNode current = node;
        while (j >= current.endPosition) {
            current = (AllocationNode) current.next;
        }
        int i2 = i;
        while (i2 > 0) {
            int min = Math.min(i2, (int) (current.endPosition - j));
            MemoryBlock block = (MemoryBlock) current.block;
            // The destination index i - i2 fills the array from 0 upward, one node's share at a
            // time.
            System.arraycopy(block.data, ((int) (j - current.startPosition)) + block.offset, target, i - i2, min);
            i2 -= min;
            j += (long) min;
            if (j == current.endPosition) {
                current = (AllocationNode) current.next;
            }
        }
        return current;
    }

    /**
     * Fills the decoder buffer with the sample at extras.offset and extras.size, first consuming
     * the header bytes, and returns the node where reading stopped. extras is updated so that
     * offset and size describe only the payload.
     */
    public static AllocationNode readSampleData(AllocationNode node, BaseBuffer decoderInputBuffer, SampleExtras extras, ScratchBytes scratchBytes) {
        int i;
        AllocationNode current;
        // encrypted sample: a signal byte, the IV and an optional subsample table precede the data
        if (decoderInputBuffer.hasFlag(1073741824)) {
            long j = extras.offset;
            scratchBytes.reset(1);
            AllocationNode afterSignal = readData(node, j, scratchBytes.data, 1);
            long j2 = j + 1;
            int i2 = 0;
            byte b = scratchBytes.data[0];
            // The high bit of the signal byte says whether a subsample table follows; the low
            // seven bits give the IV length.
            boolean z = (b & 128) != 0;
            int i3 = b & Byte.MAX_VALUE;
            SampleCryptoInfo cryptoInfo = decoderInputBuffer.cryptoInfo;
            byte[] oldIv = cryptoInfo.iv;
            // The 16-byte IV array is reused and zeroed, so a shorter IV stays zero-padded at its
            // end. For example, a signal byte of 0x88 means a table follows and an 8-byte IV, and
            // bytes 8 to 15 stay 0.
            if (oldIv == null) {
                cryptoInfo.iv = new byte[16];
            } else {
                Arrays.fill(oldIv, (byte) 0);
            }
            node = readData(afterSignal, j2, cryptoInfo.iv, i3);
            long j3 = j2 + ((long) i3);
            if (z) {
                scratchBytes.reset(2);
                node = readData(node, j3, scratchBytes.data, 2);
                j3 += 2;
                // The table starts with a 2-byte count; without a table, the sample counts as a
                // single subsample.
                i = scratchBytes.readUnsignedShort();
            } else {
                i = 1;
            }
            int[] clearBytes = cryptoInfo.numBytesOfClearData;
            // The existing arrays are reused when long enough, so they can be longer than the
            // subsample count.
            if (clearBytes == null || clearBytes.length < i) {
                clearBytes = new int[i];
            }
            int[] encryptedBytes = cryptoInfo.numBytesOfEncryptedData;
            if (encryptedBytes == null || encryptedBytes.length < i) {
                encryptedBytes = new int[i];
            }
            if (z) {
                // Each table entry is 6 bytes: a 2-byte clear length followed by a 4-byte
                // encrypted length.
                int i4 = i * 6;
                scratchBytes.reset(i4);
                current = readData(node, j3, scratchBytes.data, i4);
                j3 += (long) i4;
                scratchBytes.setPosition(0);
                while (i2 < i) {
                    clearBytes[i2] = scratchBytes.readUnsignedShort();
                    encryptedBytes[i2] = scratchBytes.readInt();
                    i2++;
                }
            } else {
                clearBytes[0] = 0;
                // With no table, every byte after the header is encrypted. For example, size 100
                // with a 9-byte header, made of the signal byte and an 8-byte IV, gives 91.
                encryptedBytes[0] = extras.size - ((int) (j3 - extras.offset));
                current = node;
            }
            EncryptionData encryptionData = (EncryptionData) extras.cryptoData;
            String deviceInfo = PlatformInfo.deviceInfo;
            byte[] key = encryptionData.encryptionKey;
            byte[] iv = cryptoInfo.iv;
            int mode = encryptionData.cryptoMode;
            int encryptedBlocks = encryptionData.encryptedBlocks;
            int clearBlocks = encryptionData.clearBlocks;
            cryptoInfo.numSubSamples = i;
            cryptoInfo.numBytesOfClearData = clearBytes;
            cryptoInfo.numBytesOfEncryptedData = encryptedBytes;
            cryptoInfo.key = key;
            cryptoInfo.iv = iv;
            cryptoInfo.mode = mode;
            cryptoInfo.encryptedBlocks = encryptedBlocks;
            cryptoInfo.clearBlocks = clearBlocks;
            // The same values are mirrored into the platform CryptoInfo that MediaCodec consumes.
            MediaCodec.CryptoInfo frameworkInfo = cryptoInfo.frameworkCryptoInfo;
            frameworkInfo.numSubSamples = i;
            frameworkInfo.numBytesOfClearData = clearBytes;
            frameworkInfo.numBytesOfEncryptedData = encryptedBytes;
            frameworkInfo.key = key;
            frameworkInfo.iv = iv;
            frameworkInfo.mode = mode;
            MediaSourceFactories patternHolder = cryptoInfo.patternHolder;
            MediaCodec.CryptoInfo.Pattern pattern = (MediaCodec.CryptoInfo.Pattern) patternHolder.pattern;
            pattern.set(encryptedBlocks, clearBlocks);
            ((MediaCodec.CryptoInfo) patternHolder.info).setPattern(pattern);
            long j4 = extras.offset;
            // The consumed header length is taken off the front, so the next steps see only the
            // sample data.
            int i9 = (int) (j3 - j4);
            extras.offset = j4 + ((long) i9);
            extras.size -= i9;
        } else {
            current = node;
        }
        // a sample with supplemental data starts with the size of its main part
        if (decoderInputBuffer.hasFlag(268435456)) {
            scratchBytes.reset(4);
            AllocationNode afterSize = readData(current, extras.offset, scratchBytes.data, 4);
            // The first 4 bytes give the length of the main sample; the rest of the sample after
            // it is supplemental data.
            int sampleSize = scratchBytes.readInt();
            extras.offset += 4;
            extras.size -= 4;
            decoderInputBuffer.ensureSpaceForWrite(sampleSize);
            AllocationNode afterSample = peekSourceId(afterSize, extras.offset, decoderInputBuffer.data, sampleSize);
            extras.offset += (long) sampleSize;
            int i10 = extras.size - sampleSize;
            extras.size = i10;
            Buffer buffer = decoderInputBuffer.supplementalData;
            // The supplemental buffer is replaced only when it is missing or too small; otherwise
            // it is cleared and reused.
            if (buffer == null || buffer.capacity() < i10) {
                decoderInputBuffer.supplementalData = ByteBuffer.allocate(i10);
            } else {
                ((Buffer) decoderInputBuffer.supplementalData).clear();
            }
            return peekSourceId(afterSample, extras.offset, decoderInputBuffer.supplementalData, extras.size);
        }
        // Without supplemental data, the whole remaining size goes into the main buffer.
        decoderInputBuffer.ensureSpaceForWrite(extras.size);
        return peekSourceId(current, extras.offset, decoderInputBuffer.data, extras.size);
    }

    /**
     * Releases every node that ends at or before position j; a value of -1 leaves the chain
     * untouched.
     */
    public final void trimTo(long j) {
        if (j != -1) {
            while (true) {
                AllocationNode node = this.readHead;
                if (j >= node.endPosition) {
                    Callback2 callback2 = this.allocator;
                    MemoryBlock block = (MemoryBlock) node.block;
                    synchronized (callback2) {
                        BlockAllocator blockAllocator = ((AllocatorRegistry) callback2.registry).allocator;
                        synchronized (blockAllocator) {
                            ((MemoryBlock[]) blockAllocator.availableBlocks)[blockAllocator.availableCount++] = block;
                            blockAllocator.allocatedCount--;
                            blockAllocator.notifyAll();
                        }
                        callback2.release(block);
                    }
                    // The head node drops its block and its link before readHead moves on, so
                    // released nodes keep no references.
                    this.readHead.block = null;
                    AllocationNode head = this.readHead;
                    AllocationNode next = (AllocationNode) head.next;
                    head.next = null;
                    this.readHead = next;
                } else {
                    AllocationNode position = this.readPosition;
                    // If readPosition still points at a released node, it jumps to the new head.
                    if (position.startPosition < node.startPosition) {
                        this.readPosition = node;
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Ensures the write node has a block, then returns how many of the i requested bytes fit
     * before that node ends.
     */
    public final int preallocate(int i) {
        AllocationNode node = this.writeHead;
        if (((MemoryBlock) node.block) == null) {
            Callback2 callback2 = this.allocator;
            MemoryBlock block;
            synchronized (callback2) {
                block = ((AllocatorRegistry) callback2.registry).allocator.allocate();
                ((HashMap) callback2.owners).put(block, (AllocationOwner) callback2.currentOwner);
                OwnerStats stats = (OwnerStats) ((AllocatorRegistry) callback2.registry).ownerStats.get((AllocationOwner) callback2.currentOwner);
                if (stats != null) {
                    synchronized (stats) {
                        stats.allocationCount++;
                    }
                }
            }
            // The next node begins where this one ends, so the chain always has a node ready to
            // receive a block.
            AllocationNode next = new AllocationNode(this.writeHead.endPosition, this.allocationSize);
            node.block = block;
            node.next = next;
        }
        // For example, a write node ending at 65536 with totalBytesRead at 65000 and i = 1000
        // gives 536.
        return Math.min(i, (int) (this.writeHead.endPosition - this.totalBytesRead));
    }
}
