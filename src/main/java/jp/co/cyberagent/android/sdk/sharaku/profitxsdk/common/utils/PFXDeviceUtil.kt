package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils

import android.os.StatFs
import java.io.File

object PFXDeviceUtil {

  enum class PFXDeviceInfo private constructor(val value: Int) {
    /**
     * 広告識別子取得
     */
    IDFA(0),

    OPTOUT(1);

    fun value(): Int {
      return value
    }

  }

  /**
   * Calculates a disk cache size in bytes from the total size of the file system holding the given directory.
   *
   * @param dir     The directory to be used as the cache storage.
   * @param minSize Least cache size in bytes; 0 means 4MB.
   * @return The cache size in bytes, at most 10MB unless the least size is larger.
   */
  fun diskCacheSizeBytes(dir: File, minSize: Long): Long {
    val DEFAULT_DISK_USAGE_BYTES = 4 * 1024 * 1024
    val DEFAULT_UPPER_DISK_USAGE_BYTES: Long = 10 * 1024 * 1024

    var actualCacheBytes = 0L
    try {
      val statFs = StatFs(dir.absolutePath)
      // Takes 1/90 of the file system's total size, so 900 MB total gives 10 MB. An invalid path
      // leaves 0, and the least size then wins.
      actualCacheBytes = statFs.blockCountLong * statFs.blockSizeLong / 90
    } catch (e: IllegalArgumentException) {
      // Do nothing.
    }

    val minBytes = if (minSize == 0L) DEFAULT_DISK_USAGE_BYTES.toLong() else minSize
    // Capped at 10 MB first, then raised to the least size, so a least size above 10 MB is
    // returned unchanged.
    return Math.max(Math.min(actualCacheBytes, DEFAULT_UPPER_DISK_USAGE_BYTES), minBytes)
  }
}
