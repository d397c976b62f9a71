/*
 * Requests runtime permissions through an activity result launcher and reports the outcome as a
 * PermissionCheckResult set on an optional LiveData. checkSelfPermissions either launches the
 * system request, keeping the caller's requestOwner until the callback fires, or posts a granted
 * result at once when everything is already allowed. Receivers use isRequestOwner and
 * hasEitherPermissions to tell which request a result answers. After onDestroy the activity,
 * observer and launcher are gone, so checks do nothing.
 */
package jp.melrovio.hibiki.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import java.io.Serializable
import timber.log.Timber

/**
 * 実行時パーミッション制御を実現するためのヘルパークラス
 */
class RuntimePermissionsHelper(
    var activity: AppCompatActivity?,
    var observer: MutableLiveData<PermissionCheckResult>? = null
) {
    /**
     * Registered in the constructor because AndroidX requires registerForActivityResult before the
     * activity is started. With a null activity the launcher is null, and requests are skipped
     * without notice.
     */
    private var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>? = activity?.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result: Map<String, Boolean> ->
        val isGranted = !result.containsValue(false)
        Timber.d("onActivityResult :: isGranted=$isGranted")
        observer?.value = PermissionCheckResult(
            isGranted = isGranted,
            result = result,
            requestOwner = requestOwner
        )
        // reset
        requestOwner = null
    }

    /**
     * Owner of the request in flight. It is set just before launch so the asynchronous callback
     * can tag its result, and cleared once the result is posted.
     */
    private var requestOwner: Any? = null

    fun onDestroy() {
        this.activity = null
        this.observer = null
        this.requestPermissionsLauncher = null
        this.requestOwner = null
    }

    fun checkSelfPermissions(permissions: Array<String>, requestOwner: Any? = null) {
        val activity = this.activity ?: return

        // パーミッション未許可時はダイアログ表示
        if (!isAllGranted(activity, permissions)) {
            this.requestOwner = requestOwner
            requestPermissionsLauncher?.launch(permissions)
        }
        // パーミッション許可済みの場合はOK扱いで通知
        else {
            // Posted synchronously through LiveData's value setter, so this path must run on the
            // main thread.
            observer?.value = PermissionCheckResult(
                isGranted = true,
                result = permissions.associateWith { true }, // all are granted
                requestOwner = requestOwner
            )
            this.requestOwner = null
        }
    }

    data class PermissionCheckResult(
        val isGranted: Boolean,
        val result: Map<String, Boolean>? = null,
        val requestOwner: Any? = null
    ) : Serializable {
        fun isRequestOwner(requestOwner: Any?): Boolean {
            return this.requestOwner == requestOwner
        }

        /**
         * True when the result covers any of the given permissions, whether granted or denied. A
         * null array or a null result gives false.
         */
        fun hasEitherPermissions(permissions: Array<String>?): Boolean {
            permissions?.forEach {
                if (result?.containsKey(it) == true) {
                    return true
                }
            }
            return false
        }
    }

    companion object {
        // パーミッションディレクティブ
        val readPhoneStatePermissions: Array<String> get() {
            return arrayOf(Manifest.permission.READ_PHONE_STATE)
        }

        val postNotificationPermissions: Array<String> get() {
            return arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        }

        // チェックが必要か判断
        val isEitherPermissionCheckRequired get() = isReadPhoneStatePermissionCheckRequired() || isPostNotificationPermissionCheckRequired
        /**
         * Android 12 (API 31) and above. Notifications need Android 13 (API 33).
         */
        fun isReadPhoneStatePermissionCheckRequired(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        }

        val isPostNotificationPermissionCheckRequired: Boolean get() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        }

        // パーミッションチェック
        fun isGranted(context: Context, permission: String): Boolean {
            return ActivityCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

        fun isAllGranted(context: Context, permissions: Array<String>): Boolean {
            return permissions.all { isGranted(context, it) }
        }
    }
}
