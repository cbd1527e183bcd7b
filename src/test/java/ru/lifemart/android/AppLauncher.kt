/*
 * Runs MainActivity under Robolectric and prints every text on screen, either as a JUnit test or
 * from a plain JVM main method.
 */
package ru.lifemart.android

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the launcher activity under Robolectric and prints each text the screen shows. */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs pending main-looper work so that the first screen is drawn before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        printTexts(activity.window.decorView)
    }

    /**
     * Walks the view tree depth first, printing TextView texts in layout order.
     */
    private fun printTexts(view: View) {
        if (view is TextView) println(view.text)
        if (view is ViewGroup) view.children.forEach(::printTexts)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Makes Robolectric instrument the Android classes at run time instead of using
            // pre-instrumented jars.
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            // The exit code is 0 when the test passes and 1 otherwise.
            exitProcess(if (JUnitCore.runClasses(AppLauncher::class.java).wasSuccessful()) 0 else 1)
        }
    }
}
