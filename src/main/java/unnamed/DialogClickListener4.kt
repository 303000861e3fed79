/*
 * One dialog click listener is shared by several screens: type picks the action and fixes how
 * arg1, arg2 and arg3 are cast, and the pressed button is ignored. Types 0 and 5 open a link with
 * a fallback. Type 1 either saves start settings and finishes activities or starts a registration
 * request, 2 logs in, 3 sets up a memo screen for a new memo, and 4 re-requests route data with
 * two checkbox states. Any other type loads a recommended item in the background. Arguments of the
 * wrong classes fail with a ClassCastException on click.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.util.regex.Pattern
import jp.co.draralor.jid.ui.LoginFragment
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.common.RestartActivity
import jp.co.draralor.nrkj.memo.MemoRegActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

internal class DialogClickListener4(arg1: Any, arg2: Any, arg3: Any, type: Byte) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0.toByte() -> {
                arg1.let { a ->
                    with(a as AlarmSettingActivity) {
                        val url: Uri
                        val labUrl: Uri
                        arg2.let {
                            url = it as Uri
                        }
                        arg3.let {
                            labUrl = it as Uri
                        }
                        // If the first URI cannot be opened, for instance when no app handles it,
                        // the second is tried; a second failure is only logged.
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, url))
                        } catch (i: Exception) {
                            try {
                                startActivity(Intent(Intent.ACTION_VIEW, labUrl))
                            } catch (exception: Exception) {
                                AppHelper.logException(exception)
                            }
                        }
                    }
                }
                return
            }
            1.toByte() -> {
                arg1.let { a ->
                    with(a as BaseTabActivity) {
                        val str: String
                        val activity: Activity
                        arg2.let {
                            str = it as String
                        }
                        arg3.let {
                            activity = it as Activity
                        }
                        // With the flag zero, route search and any non-empty str are saved as
                        // start settings before activities are finished and the storage mail is
                        // sent.
                        if (TransitUtils.isTempFlagZero()) {
                            AppSettings.saveString("STARTCLASS", "jp.co.draralor.nrkj.routesearch.RouteSearchActivity")
                            if (!TextUtils.isEmpty(str)) {
                                // STARTDATA is written only for a non-empty str.
                                AppSettings.saveString("STARTDATA", str)
                            }
                            RestartActivity.finishActivitiesExcept(null)
                            AppSettings.sendStorageMail(activity)
                        } else {
                            // sequence and httpTask are set before the task starts. The request
                            // address has AppSettings.freeParam inserted between fixed query
                            // parameters and is passed with 47.
                            sequence = 126
                            val task = TicketTask(this)
                            httpTask = task
                            task.execute(self, "https://ssl.transit.example/nplusreg-android/createuser.cgi?random=1&edataflg=1" + AppSettings.freeParam + "&allpayflg=1", 47)
                        }
                    }
                }
                return
            }
            2.toByte() -> {
                arg1.let { a ->
                    with(a as LoginFragment) {
                        val username: String
                        val password: String
                        arg2.let {
                            username = it as String
                        }
                        arg3.let {
                            password = it as String
                        }
                        // arg2 and arg3 are the username and password, passed straight to the view
                        // model with the fragment's callback.
                        viewModel.login(username, password, callback)
                    }
                }
                return
            }
            3.toByte() -> {
                arg1.let { a ->
                    arg2.let { b ->
                        arg3.let { c ->
                            with(a as MemoRegBinding) {
                                // Switches the memo screen to new-memo entry: the date picker and
                                // its icon become active, and the date shows its default text. The
                                // register button then gets a handler bound to this binding and
                                // task before remote data is fetched.
                                val activity: MemoRegActivity
                                activity = b as MemoRegActivity
                                val task: MemoRegTask
                                task = c as MemoRegTask
                                (this.datePick as LinearLayout).setOnClickListener(MemoRegClickListener(activity, 2))
                                (this.datePickIcon as ImageView).setVisibility(View.VISIBLE)
                                activity.isNewMemo = true
                                (activity.dateView as TextView).setText(R.string.date_default)
                                (this.registerButton as Button).setOnClickListener(ClickActionHandler(activity, this, task, 3))
                                activity.fetchRemoteData()
                            }
                        }
                    }
                }
                return
            }
            4.toByte() -> {
                arg1.let { a ->
                    arg2.let { b ->
                        arg3.let { c ->
                            with(a as RouteSearchResultActivity) {
                                b as CheckBox
                                c as CheckBox
                                // arg2 and arg3 must both be CheckBox views, and their checked
                                // states at click time are passed in that order.
                                requestRouteData(b.isChecked(), c.isChecked())
                            }
                        }
                    }
                }
                return
            }
            5.toByte() -> {
                arg1.let { a ->
                    arg2.let { b ->
                        arg3.let { c ->
                            with(a as RouteSearchResultActivity) {
                                val url: Uri
                                val labUrl: Uri
                                // Runs the same link-with-fallback steps as type 0, here on a
                                // RouteSearchResultActivity.
                                arg2.let {
                                    url = it as Uri
                                }
                                arg3.let {
                                    labUrl = it as Uri
                                }
                                try {
                                    startActivity(Intent(Intent.ACTION_VIEW, url))
                                } catch (i: Exception) {
                                    try {
                                        startActivity(Intent(Intent.ACTION_VIEW, labUrl))
                                    } catch (exception: Exception) {
                                        AppHelper.logException(exception)
                                    }
                                }
                            }
                        }
                    }
                }
                return
            }
            else -> {
                // Every type other than 0 to 6 lands here; arg1.element holds the theme's
                // JSONObject, or null when the list had no such theme, and then nothing is loaded.
                val loadLoadUrl = arg1 as Ref.ObjectRef<Any?>
                val loadJSONObject = arg2 as JSONObject
                val loadRouteCongestion = arg3 as Repository
                // A missing Ymdhms is passed as an empty string, since optString returns that for
                // an absent key.
                val item = RecommendParser.parseRecommendItem(loadJSONObject.optString("Ymdhms"), (loadLoadUrl.element ?: return) as JSONObject)
                // The retry count restarts at 0 on each click, and the new coroutine on
                // Dispatchers.Default is stored in job.
                loadRouteCongestion.attempts = 0
                loadRouteCongestion.job = CoroutineLauncher.launch(CoroutineScopes.scopeOf(Dispatchers.Default), null, null, ResourceUrlLambda(loadRouteCongestion, item, null, 1), 3)
                return
            }
        }
    }

    /**
     * Set once in init from the constructor arguments; onClick reads them on every click.
     */
    val type: Byte
    val arg1: Any
    val arg2: Any
    val arg3: Any

    init {
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
        this.type = type
    }
}
