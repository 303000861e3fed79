/*
 * Reports device facts for the logger. It gives free and total space on the data partition in KiB,
 * and turns the Android release string into a number that isJellyBeanOrHigher compares with a
 * fixed threshold. Both storage methods build a fresh StatFs of the data directory on each call,
 * so their values are never cached.
 */
package jp.evvetro.android.logger.config;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * 機器の設定
 */
public class PPLoggerDeviceConfig {

    /** isJellyBeanOrHigher の判定に用いるバージョンインテジャー */
    private static final int PP_ANDROID_JELLY_BEAN = 443;

    /** 1kbあたりの計算定数 */
    private static final int PP_KILO_BYTE = 1024;

    /**
     * 空きストレージ容量を取得(/data/)
     * 計算結果はKB(KiB)になります。
     *
     * @return 空きストレージ容量
     */
    public static long getFreeStorageCapacity() {

        StatFs stats = getStatFs();

        // The cast to long happens before the multiply, so blocks times block size cannot overflow
        // int. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, which is
        // 4,000,000 KiB.
        return ((long) stats.getAvailableBlocks() * stats.getBlockSize()) / PP_KILO_BYTE;
    }

    /**
     * ストレージ容量を取得(/data/)
     * 計算結果はKB(KiB)になります。
     *
     * @return ストレージ容量
     */
    public static long getTotalStorageCapacity() {

        StatFs stats = getStatFs();

        // This uses the same widening as above, but counts every block, including those not
        // available to the app.
        return ((long) stats.getBlockSize() * stats.getBlockCount()) / PP_KILO_BYTE;
    }

    /**
     * AndroidのOSバージョンをインテジャーで取得 Example)2.3.7 = > 237
     * 
     * @return AndroidのOSバージョンの数値
     */
    public static int getOsVersionInteger () {
        final String os_version_string = android.os.Build.VERSION.RELEASE;
        
        String target_token = "\\.";
        // split takes a regular expression, so the dot is escaped; "4.1.2" yields ["4", "1", "2"].
        String [] split_opetated_array = os_version_string.split(target_token);
        
        if (0 == split_opetated_array.length) {
            // 分割結果が空の場合
            return 0;
        }
        
        String joined_string = "0";
        
        // One-, two- or three-part versions are joined: "9" gives 900, "4.1" gives 410, "7.1.1"
        // gives 711. Four or more parts leave "0" and return 0.
        switch (split_opetated_array.length) {
        
        case 1: // 1つの要素文字列
            joined_string = split_opetated_array[0] + "00";
            break;
            
        case 3: // 3つの要素文字列
            joined_string = split_opetated_array[0] + split_opetated_array[1] + split_opetated_array[2];
            break;
            
        case 2: // 2つの要素文字列
            joined_string = split_opetated_array[0] + split_opetated_array[1] + "0";
            break;
            
        default:
            break;
        }
            
        
        // The parts are joined as text, so any non-digit character in the release string makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(joined_string );
    }

    /**
     * ファイルシステムの状態を取得(/data/)
     * 
     * @return 取得したファイルシステムの状態
     */
    private static StatFs getStatFs() {

        String external_storage_path_string = Environment.getDataDirectory().getAbsolutePath();

        return new StatFs(external_storage_path_string);
    }

    /**
     * OSバージョンの数値が443以上か判定
     * 
     * @return [true]443以上 [false]443未満
     */
    public static boolean isJellyBeanOrHigher () {
        // With the threshold 443, "5.0" gives 500 and returns true, while "4.1" gives 410 and
        // returns false.
        return (getOsVersionInteger() >= PPLoggerDeviceConfig.PP_ANDROID_JELLY_BEAN);
    }
}
