/*
 * Serves as a shared listener for import errors, responses and task failures, with a kind byte
 * picking the behaviour. Its companion computes the activity's usable window rectangle. It first
 * reads a hidden window configuration through reflection, falling back to the display size if that
 * fails. It then widens the edges over the navigation bar and display cutout when the bounds stop
 * exactly at them. It also reads the global animator duration scale.
 */
package unnamed

import android.app.Activity
import android.content.ContentResolver
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.DisplayCutout
import android.view.MenuItem
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.encoders.config.Configurator
import com.google.firebase.encoders.config.EncoderConfig
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.concurrent.TimeUnit

/**
 * kind picks the behaviour: onFailure acts only for 26, and toString is special only for 20.
 */
public open class CompatHelper(@JvmField val kind:Byte):ImportErrorListener, ResponseListener, OnFailureListener {

    private fun handleFailure(it:Exception):Unit {
    }

    override fun onFailure(e:Exception):Unit {
      when(kind) {
          // Records under "RECOGNITION" that no data is available; every other kind ignores the
          // failure.
          26.toByte() -> { AppSettings.saveString("RECOGNITION", "no_data"); return; }
      }
    }

    override fun onResponse(data:Any?):Unit {
        val b=data as Boolean?
    }

    override fun toString():String {
       return when(kind) { 20.toByte() -> "IdentityFunction"; else -> super.toString() }
    }

    override fun onImportError(error:JidError):Unit {
        AppHelper.logError("jidManager import error $error")
    }

    companion object {
        /**
         * Preset instances with kinds 1 to 5, none of which matches the special kinds 20 or 26.
         */
        @JvmField val FIRST:CompatHelper = CompatHelper(1)
        @JvmField val SECOND:CompatHelper = CompatHelper(2)
        @JvmField val THIRD:CompatHelper = CompatHelper(3)
        @JvmField val FOURTH:CompatHelper = CompatHelper(4)
        @JvmField val FIFTH:CompatHelper = CompatHelper(5)

        @JvmField var current: CompatHelper? = null
        @JvmField val DEFAULT_CODE:Int = 0

        @JvmStatic
        fun getAppBoundsRect(activity:Activity):Rect {
            val rect = Rect()
            val config = activity.resources.configuration
            try {
                val windowConfiguration = Configuration::class.java.getDeclaredField("windowConfiguration")
                windowConfiguration.isAccessible = true
                val mInstance = windowConfiguration[config]
                if(activity.isInMultiWindowMode) rect.set((mInstance.javaClass.getDeclaredMethod("getBounds").invoke(mInstance) as Rect))
                else rect.set((mInstance.javaClass.getDeclaredMethod("getAppBounds").invoke(mInstance) as Rect))
            } catch(e:NoSuchFieldException) {
                Log.w("ou4", e)
                activity.windowManager.defaultDisplay.getRectSize(rect)
            } catch(e:NoSuchMethodException) { Log.w("ou4", e)
                activity.windowManager.defaultDisplay.getRectSize(rect)
            } catch(e:IllegalAccessException) { Log.w("ou4", e)
                activity.windowManager.defaultDisplay.getRectSize(rect)
            } catch(e:InvocationTargetException) { Log.w("ou4", e)
                activity.windowManager.defaultDisplay.getRectSize(rect)
            }
            val currentDisplay = activity.windowManager.defaultDisplay!!
            val point = Point()
            currentDisplay.getRealSize(point)
            if(!activity.isInMultiWindowMode) {
                val resources = activity.resources
                // getIdentifier returns 0 when the resource is absent, and then navBarHeight is 0
                // and the edge checks below change nothing.
                val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                val navBarHeight = if(id > 0) resources.getDimensionPixelSize(id)
                else 0
                // Extends an edge only when it plus the bar height lands exactly on the real
                // screen size. For example, bottom 2220 with a 120 bar on a 2340-high screen
                // becomes 2340. A left edge equal to the bar height means the bar sits on the
                // left, so left moves to 0.
                if(rect.bottom + navBarHeight == point.y) rect.bottom = rect.bottom + navBarHeight
                else if(rect.right + navBarHeight == point.x) rect.right = rect.right + navBarHeight
                else if(rect.left == navBarHeight) rect.left = 0
            }
            var cutout:DisplayCutout? = null
             // Cutout lookup runs only outside multi-window and only when the rect is still
             // smaller than the real screen in width or height.
             if(!(rect.width()<point.x||rect.height()<point.y)||activity.isInMultiWindowMode) {
            } else try {
                val displayInfoClass = Class.forName("android.view.DisplayInfo")
                val displayInfoConstructor = displayInfoClass.getConstructor()
                displayInfoConstructor.isAccessible = true
                val displayInfo = displayInfoConstructor.newInstance()
                val getDisplayInfoMethod = currentDisplay.javaClass.getDeclaredMethod("getDisplayInfo", displayInfo.javaClass)
                getDisplayInfoMethod.isAccessible = true
                getDisplayInfoMethod(currentDisplay, displayInfo)
                val displayCutoutField = displayInfo.javaClass.getDeclaredField("displayCutout")
                displayCutoutField.isAccessible = true
                val mInstance = displayCutoutField[displayInfo]
                // Any other type or a null value leaves cutout null, so no edge is adjusted.
                if(mInstance is DisplayCutout) cutout = mInstance
            } catch(e:ClassNotFoundException) {
                Log.w("ou4", e)
            } catch(e:NoSuchMethodException) {
                Log.w("ou4", e)
            } catch(e:NoSuchFieldException) {
                Log.w("ou4", e)
            } catch(e:IllegalAccessException) {
                Log.w("ou4", e)
            } catch(e:InvocationTargetException) {
                Log.w("ou4", e)
            } catch(e:InstantiationException) { Log.w("ou4", e) }
            // Each edge that stops exactly at the cutout's safe inset is pushed to the screen
            // edge. For example, top 80 with safeInsetTop 80 becomes 0.
            if(cutout!=null) {
                if(rect.left==cutout.safeInsetLeft) rect.left = 0
                if(point.x-rect.right==cutout.safeInsetRight) rect.right=rect.right+cutout.safeInsetRight
                if(rect.top==cutout.safeInsetTop) rect.top = 0
                if(point.y-rect.bottom==cutout.safeInsetBottom) rect.bottom=rect.bottom+cutout.safeInsetBottom
            }
            return rect
        }


        @JvmStatic
        fun getAnimatorScale(resolver:ContentResolver):Float {
            // Falls back to 1.0 when the setting is absent.
            return Settings.Global.getFloat(resolver, "animator_duration_scale", 1.0f);
        }
    }
}
