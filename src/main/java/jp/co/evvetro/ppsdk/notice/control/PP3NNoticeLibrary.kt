package jp.co.evvetro.ppsdk.notice.control

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.util.NoticeUtils
import androidx.core.content.ContextCompat

/**
 * Singleton notice library that keeps the SDK context and a notice controller, and serves
 * permission and state requests through them.
 */
object PP3NNoticeLibrary : PP3CLibraryIF {

    /**
     * Null until initLibrary or testSetSdkContext runs; while null, the permission request adds
     * nothing.
     */
    private var mSdkContext: PP3CSDKContextIF? = null

    /**
     * Set only by initLibrary, so calling updateState first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var noticeController: PP3NNoticeController

    override fun initLibrary(sdkContext: PP3CSDKContextIF) {
        val context = sdkContext.applicationContext
        mSdkContext = sdkContext

        sdkContext.appSettingAccessor.setNoticeVer("3.11.0")

        // The controller comes from NoticeControllerHolder and is initialised with the same SDK
        // context.
        noticeController = NoticeControllerHolder.getInstance()
        noticeController.init(sdkContext)
    }

    /**
     * 通知権限の要求が必要な場合に permitList へ追加する
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun requestLibraryPermissionDialog(permitList: ArrayList<String>) {
        val sdkContext = mSdkContext ?: return
        val context = sdkContext.applicationContext
        // Android 13 以降かの確認
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 通知権限を許可する発動基準に達しているか or 通知権限を許可済み か の確認
            // 達していない場合は、先に通知チェンネルの作成をしておく。
            if (Build.VERSION_CODES.TIRAMISU > context.applicationInfo.targetSdkVersion) {
                // For apps targeting below Android 13, the system shows the notification prompt
                // itself when a channel is created, so the channel is made here instead of adding
                // to permitList.
                NoticeUtils.ensureNotificationChannel(sdkContext)
            } else {
                // 通知の権限がオフの場合
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    // Added only when denied; the caller requests every permission in permitList.
                    permitList.add(Manifest.permission.POST_NOTIFICATIONS)
                }
            }

        }
    }

    /**
     * SDKContext のセット
     */
    fun testSetSdkContext(sdkContext: PP3CSDKContextIF) {
        mSdkContext = sdkContext
    }

    /**
     * ライブラリ状態更新
     */
    override fun updateState(sdkThread: HandlerThread) {
        // Forwards the SDK thread to the controller.
        noticeController.updateState(sdkThread)
    }

}
