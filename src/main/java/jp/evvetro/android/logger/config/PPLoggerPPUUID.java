/*
 * Keeps one identifier per install for the logger and caches it in a static field after the first
 * lookup. getPPUUID falls through to ppUUIDControl, which takes the encrypted value from
 * preferences or makes a random UUID. It then reconciles that value with a copy in an
 * external-storage file, where the file's value replaces the one in memory, and finally writes the
 * result back encrypted. getOldUUID separately reads and decrypts an earlier ID held in a
 * different preferences store.
 */
package jp.evvetro.android.logger.config;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import jp.evvetro.android.logger.util.PPLoggerEncryption;
import jp.evvetro.android.logger.util.PPLoggerFileUtil;
import jp.evvetro.android.logger.util.preferences.PPLoggerTCCMPreferences;
import jp.evvetro.android.logger.util.preferences.PPLoggerUUIDPrefsPreferences;
import jp.evvetro.android.logger.validation.PPLoggerValidationOperator;
import jp.evvetro.android.logger.validation.factory.PPLoggerPPUUIDValidatorFactory;

/**
 * プロファイルパスポート UUID
 *
 */
public class PPLoggerPPUUID {

    /** 外部ストレージのDirectory */
    private static final String PP_EXTERNAL_STRAGE_DIR_NAME = "/EvveTro/";

    /** 外部ストレージに保存されているファイル名 */
    private static final String PP_UUID_FILE_NAME = "_ppsdk.txt";

    /** 端末内のキャッシュに保存するワーク変数 */
    private static String sPPUUID;

    /**
     * @return UUID 形式の文字列
     */
    private static String createUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * 過去に保存された旧ID値を取得
     *
     * @param context コンテキスト
     *
     * @return 旧ID値、なければnullを返す
     */
    public static String getOldUUID(final Context context){
        PPLoggerUUIDPrefsPreferences pref = new PPLoggerUUIDPrefsPreferences(context);

        String ppUUID = null;

        // Any exception from the preferences read is swallowed and reported as no old ID.
        try {
            ppUUID = pref.getOldPPUUID();
        } catch (Exception e) {
            return null;
        }

        if(TextUtils.isEmpty(ppUUID)) {
            return null;
        }

        String decryptionStr = PPLoggerEncryption.decryptionStr(ppUUID);

        return decryptionStr;
    }

    /**
     * UUID 取得
     *
     * @param context コンテキスト値
     *
     * @return UUID を返す
     *
     * @throws NameNotFoundException パッケージ情報が取得できない場合の例外
     * @throws IOException IO例外、SDカードごとからの利用不可の例外
     */
    public static String getPPUUID(final Context context)
            throws NameNotFoundException, IOException {

        // After the first call, the cached value is returned without touching preferences or
        // storage. sPPUUID is set before the file and preference writes, so an exception in those
        // steps still leaves a value cached for the next call.
        if (sPPUUID != null) {
            return sPPUUID;
        }

        ppUUIDControl(context);

        return sPPUUID;
    }

    private static List getPPUUIDFromFile(final Context context, final String file_dir)
        throws NameNotFoundException, IOException  {
        // The file name is the package name from PPLoggerAppConfig plus "_ppsdk.txt", so a sandbox
        // setup uses a separate file such as "com.foo.sandbox_ppsdk.txt".
        return PPLoggerFileUtil.loadAllDataInFile(file_dir,
                PPLoggerAppConfig.getPackageName(context) + PP_UUID_FILE_NAME);
    }

    private static void ppUUIDControl(final Context context)
        throws NameNotFoundException, IOException {
        PPLoggerTCCMPreferences preferences = new PPLoggerTCCMPreferences(context);

        String encryptId = preferences.getPPUUID();

        // The assignment inside the condition stores the decrypted value, and it is skipped when
        // encryptId is null. Either a null id or an empty decryption result leads to a fresh
        // random UUID.
        if (encryptId == null || TextUtils.isEmpty(sPPUUID = PPLoggerEncryption.decryptionStr(encryptId))) {
            sPPUUID = createUUID();
        }

        // The file step runs before the commit, so any value taken from the file is the one saved
        // to preferences.
        savePPUUIDToExternalFile(context);

        preferences.commitPutPPUUID(PPLoggerEncryption.encryptionStr(sPPUUID));
    }

    private static void savePPUUIDToExternalFile(final Context context)
        throws NameNotFoundException, IOException {

        // パーミッションチェック
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
            && PPLoggerAppConfig.getPermissionList(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && PPLoggerAppConfig.getPermissionList(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {

            // This is reached only on API 17 or above with both storage permissions granted;
            // otherwise the file is neither read nor written.
            String ext_storage_dir
                = PPLoggerFileUtil.getExternalStorageFileDir(PP_EXTERNAL_STRAGE_DIR_NAME);

            if(TextUtils.isEmpty(ext_storage_dir)) {
                // 外部ストレージがない場合
                return;
            }

            List savedUUID = getPPUUIDFromFile(context, ext_storage_dir);

            if (null == savedUUID
                || savedUUID.size() == 0
                || TextUtils.isEmpty((String)savedUUID.get(0))) {

                // UUIDのバリデーション
                if(validatePPUUID(context)) {
                    // The file is written only when it has no usable first entry and the validator
                    // accepts the current value.
                    savePPUUIDToFile(context, ext_storage_dir);
                }
            } else if (!sPPUUID.equals(savedUUID.get(0))) { // 保存された uuid は優先的に利用する
                // A non-empty first entry that differs takes priority over the preference value,
                // and the file itself is left as it is.
                sPPUUID = ((String)savedUUID.get(0));
            }
        }
    }

    private static void savePPUUIDToFile(final Context context, final String saveFolder)
        throws NameNotFoundException, IOException {

        PPLoggerFileUtil.saveStringToFile(
                PPLoggerAppConfig.getPackageName(context) + PP_UUID_FILE_NAME,
                saveFolder,
                sPPUUID);
    }

    private static boolean validatePPUUID(final Context context) {
        PPLoggerPPUUIDValidatorFactory factory = new PPLoggerPPUUIDValidatorFactory();
        PPLoggerValidationOperator operator = new PPLoggerValidationOperator();
        // The validators come from the factory; a false result from execute keeps the ID out of
        // the file.
        return operator.execute(context, factory,sPPUUID);
    }
}
