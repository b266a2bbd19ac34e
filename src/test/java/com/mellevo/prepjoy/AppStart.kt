package com.mellevo.prepjoy

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start on this machine (see README): Robolectric stands in for the device, the app's
 * own Application and launcher run, and the screen reached is printed and saved as a PNG.
 * Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @After
    fun tearDown() = AppRunner.reset()

    @Test
    fun start() {
        val activity = AppRunner.launch()
        AppRunner.settle()
        val png = File(System.getProperty("start.screenshot", "target/start/screen.png"))
        AppRunner.screenshot(activity, png)
        println("Screen: " + activity.javaClass.name)
        AppRunner.visibleText(activity).forEach { println("  " + it) }
        println("Screenshot: " + png.absolutePath)
    }
}
