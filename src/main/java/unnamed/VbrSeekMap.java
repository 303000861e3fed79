/*
 * Estimates byte positions in a variable-bitrate stream by linear interpolation between dataStart
 * and dataEnd, using sample counts from VbrIndex.
 */
package unnamed;

import java.math.BigInteger;

public final class VbrSeekMap implements SeekMap {

	public final VbrIndex index;

	public VbrSeekMap(VbrIndex index) {
		this.index = index;
	}

	@Override
	public boolean isSeekable() {
		return true;
	}

	@Override
	public long durationUs() {
		// Example: 441000 samples at 44100 Hz gives 10000000 µs; integer division truncates.
		return index.totalSamples * 1000000L / index.streamInfo.sampleRate;
	}

	@Override
	public SeekPoints seekPoints(long timeUs) {
		// Converts time to a sample number; BigInteger then keeps the sample times data-length
		// product from overflowing.
		long sample = index.streamInfo.sampleRate * timeUs / 1000000L;
		long dataStart = index.dataStart;
		long dataEnd = index.dataEnd;

		// データ範囲内で線形補間して位置を推定する
		long estimated = BigInteger.valueOf(sample)
				.multiply(BigInteger.valueOf(dataEnd - dataStart))
				.divide(BigInteger.valueOf(index.totalSamples))
				.longValue() + dataStart;

		// 安全マージン（30000バイト）だけ手前から読む
		long offset = 30000L;

		// ここでの index.dataStart, index.dataEnd を使う
		long bytePos = BinarySearch.clamp(estimated - offset, index.dataStart, dataEnd - 1L);

		// Both seek points carry the requested time and the same clamped byte estimate.
		var point = new SeekPoint(timeUs, bytePos);
		return new SeekPoints(point, point);
	}

}
