package com.mellevo.prepjoy

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.mellevo.data.network.Mellevo
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.data.room.DatabaseBuilder
import org.json.JSONObject
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.HttpURLConnection
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.net.URL

/**
 * Runs the app as a device would: the launcher activity from the manifest, then each activity it
 * starts, with the main looper turning while the app's calls to the server come back.
 */
object AppRunner {

    /** Starts the launcher and follows the activities it hands on to; gives the one left on screen. */
    fun launch(): Activity {
        // Robolectric's media player plays a source only when told how long it is: the app's sounds last 1 s.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val app = RuntimeEnvironment.getApplication()
        // A device starts the providers the manifest declares with the process; Robolectric leaves them to the runner.
        for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty())
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        main.setClassName(app, app.packageManager.queryIntentActivities(main, 0)[0].activityInfo.name)
        return follow(open(main))
    }

    /** The screen that the app opens next, and those it hands on to; [from] if it opens none. */
    fun follow(from: Activity): Activity {
        var shown = from
        while (true) {
            // Only the app's own screens are followed; a permission request, for one, is not.
            val intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { it.component != null } ?: return shown
            shown = open(intent)
        }
    }

    private fun open(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        settle(200)
        return activity
    }

    /** Turns the main looper, the clock going on too, until [done] holds, as the app's calls to the server come back. */
    fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /** A user's tap: it reaches the view only when the view is shown and enabled. */
    fun tap(view: View) {
        if (view.isShown && view.isEnabled) view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The code of the newest SMS in the stand-in inbox, read as LoginActivity reads it. */
    fun lastOtp(mobile: String): String = lastSms(mobile)!!.substringAfter("Use ").substringBefore(" as")

    /** A user as the server holds them after sign-up, with the app's shared password. */
    fun register(mobile: String, name: String, state: String, district: String) {
        post("creation/addUser", JSONObject(mapOf("name" to name, "username" to mobile, "mobile" to mobile,
            "state" to state, "district" to district, "password" to RuntimeEnvironment.getApplication().getString(R.string.defaultPassword))))
    }

    /** A registered user's session token, got as the login screen gets it. */
    fun logIn(mobile: String, name: String): String {
        register(mobile, name, "Goa", "North Goa")
        return post("log/login", JSONObject(mapOf("username" to mobile, "password" to
            RuntimeEnvironment.getApplication().getString(R.string.defaultPassword)))).getString("access_token")
    }

    /** A registered user whose session the app holds, stored as the login screen stores it. */
    fun signIn(mobile: String, name: String): String {
        val token = logIn(mobile, name)
        val prefs = WonderPubSharedPrefs.getInstance(RuntimeEnvironment.getApplication())
        prefs.setAccessToken(token)
        prefs.userId = post("api/userDetails", JSONObject(), token).getString("id")
        prefs.username = name
        prefs.usermobile = mobile
        prefs.userState = "Goa"
        prefs.userDistrict = "North Goa"
        prefs.setisUserLoggedIn(true)
        return token
    }

    /** The quiz id of [day]'s current affairs, as the server gives it. */
    fun quizIdFor(day: LocalDate): String =
        JSONObject(URL(Mellevo.SERVICE + "admin/getCurrentAffairsQuizId?inputDate="
            + day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))).readText()).getString("resId")

    /** The user's result in [day]'s quiz, worth [points]; with [allRight], every question answered right. */
    fun score(token: String, day: LocalDate, points: Int, allRight: Boolean = false) {
        post("api/quizSubmit", JSONObject(mapOf("resId" to quizIdFor(day), "correctAnswers" to if (allRight) 11 else 6,
            "totalQuestions" to 11, "points" to points)), token)
    }

    /** A call to the server as the app makes it; its reply. */
    fun post(path: String, body: JSONObject, token: String? = null): JSONObject {
        val post = URL(Mellevo.SERVICE3 + path).openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Content-Type", "application/json")
        token?.let { post.setRequestProperty("X-Auth-Token", it) }
        post.outputStream.use { it.write(body.toString().toByteArray()) }
        check(post.responseCode == 200) { "$path: ${post.responseCode}" }
        return JSONObject(post.inputStream.reader().readText())
    }

    /** A GET to the server with the session's token, as the app makes it; the reply's text. */
    fun get(path: String, token: String): String {
        val call = URL(Mellevo.SERVICE + path).openConnection() as HttpURLConnection
        call.setRequestProperty("X-Auth-Token", token)
        return call.inputStream.reader().readText()
    }

    fun lastSms(mobile: String): String? {
        val messages = JSONObject(URL(Mellevo.SERVICE + "sms/inbox?mobile=" + mobile).readText()).getJSONArray("messages")
        return if (messages.length() == 0) null else messages.getString(messages.length() - 1)
    }

    /**
     * Ends the app's process state between runs in one JVM: Koin, the preferences and database
     * singletons and FileProvider's paths, which would otherwise keep the last run's files.
     */
    fun reset() {
        stopKoin()
        WonderPubSharedPrefs::class.java.getDeclaredField("wonderPubSharedPrefs").apply { isAccessible = true }.set(null, null)
        DatabaseBuilder::class.java.getDeclaredField("database").apply { isAccessible = true }.set(DatabaseBuilder, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** [activity] made again from its saved state, as a turn of the phone does: the new one. */
    fun recreated(activity: Activity): Activity {
        activity.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        return ReflectionHelpers.getField<ActivityController<*>>(shadowOf(activity), "controller").get()
    }

    /** Lets the main looper run for a while, so that answers from the server reach the screen. */
    fun settle(millis: Long = 1500) {
        val until = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The text that a user sees in the window, one view a line; empty fields show their hint. */
    fun visibleText(activity: Activity): List<String> {
        val lines = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.getGlobalVisibleRect(Rect())) {
                val text = view.text?.toString().orEmpty().trim()
                val hint = view.hint?.toString().orEmpty().trim()
                if (text.isNotEmpty()) lines.add(text)
                else if (view is EditText && hint.isNotEmpty()) lines.add("[$hint]")
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return lines
    }

    /** Draws the window as it stands into a PNG file. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

fun Activity.view(id: Int): View = findViewById(id)
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
fun Activity.type(id: Int, text: String) {
    findViewById<EditText>(id).setText(text)
    shadowOf(Looper.getMainLooper()).idle()
}
fun Activity.choose(id: Int, item: String) {
    val spinner = findViewById<Spinner>(id)
    spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == item })
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** The dashboard's drawer, opened from its menu button. */
fun Activity.openDrawer() {
    AppRunner.tap(view(R.id.imagNav))
    // The drawer slides a step each time the window draws, which Robolectric does not do.
    val drawer = findViewById<DrawerLayout>(R.id.activity_main)
    repeat(40) {
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
}

/** A user's pull to refresh: the layout's listener told, as the layout tells it at the end of the pull. */
fun SwipeRefreshLayout.pull() {
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** Home's Current Affairs card, tapped: its pager of daily cards, once they have come. */
fun Activity.openCurrentAffairs(): ViewPager2 {
    AppRunner.tap(view(R.id.dashboard_current_affairs))
    val pager = findViewById<ViewPager2>(R.id.viewPager1)
    AppRunner.waitFor { pager.adapter != null && !view(R.id.progressLoader).isShown }
    return pager
}

/** The card at [position] (0 is the start date), swiped to. */
fun ViewPager2.card(position: Int): View {
    setCurrentItem(position, false)
    return (getChildAt(0) as RecyclerView).itemAt(position)
}

/** The row at [position], once laid out. */
fun RecyclerView.itemAt(position: Int): View {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    return findViewHolderForAdapterPosition(position)!!.itemView
}


/** A phone's media store for one picked file: its path (_data), its name and its bytes. */
class Gallery : ContentProvider() {
    private lateinit var file: File
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(file.path, file.name)) }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /** [file] as the gallery or file picker hands it to the app. */
        fun pick(file: File): Uri {
            Robolectric.buildContentProvider(Gallery::class.java).create("media").get().file = file
            return Uri.parse("content://media/external/file/7")
        }

        /** A solid square of [colour] in a PNG file. */
        fun png(name: String, colour: Int): File = File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
            outputStream().use { Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
