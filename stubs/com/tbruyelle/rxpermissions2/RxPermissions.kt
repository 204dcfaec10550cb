// Stand-in for RxPermissions (not served by Maven Central): asks Android for runtime permissions
// through the activity's result registry and emits one Permission per name asked for.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.atomic.AtomicInteger

class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean = false)

class RxPermissions(private val activity: FragmentActivity) {

    /** Permissions already granted are emitted at once; the others after the user answers. */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.defer<Permission> {
        val missing = permissions.filterNot { isGranted(it) }
        if (missing.isEmpty()) return@defer Observable.fromIterable(permissions.map { Permission(it, true) })
        val answers = ReplaySubject.create<Permission>()
        val key = "rxpermissions#" + requests.incrementAndGet()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { results ->
            permissions.forEach { answers.onNext(Permission(it, isGranted(it) || results[it] == true)) }
            answers.onComplete()
            launcher?.unregister()
        }
        launcher.launch(missing.toTypedArray())
        answers
    }.subscribeOn(AndroidSchedulers.mainThread())

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private companion object {
        val requests = AtomicInteger()
    }
}
