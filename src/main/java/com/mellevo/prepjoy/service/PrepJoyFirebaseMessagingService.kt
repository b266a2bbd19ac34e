/*
 * Turns Firebase Cloud Messaging pushes into system notifications, screen changes and app
 * broadcasts. onMessageReceived sends messages that carry a notification block to
 * sendWSNotification. Data-only messages become JSON text, and sendWSDataNotification routes them
 * as a group post, a control message (logout or resource update) or a general notification. A
 * general notification without a book, batch or image is shown, then insertData saves it to a JSON
 * list in shared preferences, raises a stored counter and broadcasts the new count locally.
 * onNewToken saves each refreshed token and subscribes to the all-user topic.
 */
package com.mellevo.prepjoy.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mellevo.data.network.WSAPIManager
import com.mellevo.data.network.Mellevo
import com.mellevo.data.preferences.WonderPubSharedPrefs
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.Views.Activity.SplashActivity
import com.mellevo.prepjoy.ui.dashboard.DashBoardActivity
import com.mellevo.prepjoy.ui.login.LoginActivity
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicInteger
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Firebase calls the two overrides: onMessageReceived for each incoming message and onNewToken
 * when the registration token changes.
 */
class PrepJoyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Gives each notification its id from one counter shared by the whole process. incrementAndGet
     * makes the first id 1 and keeps ids distinct across threads. The counter starts again at 0 in
     * a new process, so a later notification can reuse an earlier id, and a notification posted
     * with the same id replaces the one shown.
     */
    object NotificationID {
        private val counter: AtomicInteger = AtomicInteger(0)

        fun getID(): Int {
            return counter.incrementAndGet()
        }
    }

    private val TAG = "PrepJoyFirebaseMessage"
    private val LIVE_NOTIFICATION_TOPIC = "Topic_All_User"
    private val DEBUG_NOTIFICATION_TOPIC = "Topic_Debug_User"
    /**
     * Stays "nil" until onNewToken or getLatestToken stores a real token.
     */
    private var tokenFirebase = "nil"
    private var notificationManager: NotificationManager? = null

    private val NOTIFICATION_INTENT_REQUEST_CODE = 258

    /**
     * A notification block is shown only when it has both a body and a title; if either is
     * missing, nothing is shown. Only messages without a notification block reach the data path.
     */
    override fun onMessageReceived(message: RemoteMessage) {

        if (message.notification != null) {
            Log.e(TAG, message.notification!!.body.toString())
            if (message.notification!!.body != null) {
                if (message.notification!!.title != null) {
                    sendWSNotification(
                        message.notification!!.body!!,
                        message.notification!!.title!!,
                        message.sentTime
                    )
                }
            }
        } else {
            Log.e(TAG, message.data.toString())
            // JSONObject(Map) copies the string-to-string data map, so every field read later is a
            // string.
            sendWSDataNotification(
                JSONObject(message.data).toString(),
                message.sentTime
            )
        }
    }

    /**
     * Works in order: normalise the text, parse it once, then pick a branch on title, type and
     * messageType. JSON and URL-encoding failures are logged and end handling quietly.
     */
    private fun sendWSDataNotification(message: String, sentTime: Long) {
        try {
            // The data map arrives as JSON text, e.g. {"title":"New post","type":"channel_7"}, so
            // a value such as a link keeps its ":" and "/". Spaces become "_" (and ", " stays as
            // it was); underscores are turned back into spaces below, so an underscore sent in a
            // value also shows as a space.
            var paramsObject = JSONObject(message.replace(" ", "_").replace(",_", ", "))
            Log.d(TAG, "old Notification$paramsObject")

            // Three payload shapes: a title with a "channel" type and no messageType is a group
            // post, a messageType is a control message, and anything else is a general
            // notification.
            if (paramsObject.has("title") && paramsObject.optString("type").contains("channel") && !paramsObject.has("messageType")) {
                // Turns underscores back into spaces, e.g. "New_post" becomes "New post".
                var notification_title = paramsObject.optString("title")
                notification_title = notification_title.replace("_", " ")
                // The whole type value, e.g. "channel_7", is passed on as the group id.
                var groupid = paramsObject.optString("type")
                checkUserExistGroup(notification_title, groupid, sentTime)
            } else if (paramsObject.has("messageType")) {
                var messageType = paramsObject.getString("messageType")
                when (messageType) {
                    "Logout" -> {
                        // Logs out only when this device holds a token (not "nil") and that token
                        // differs from the payload's authenticationTokenString. For example,
                        // stored "abc" and payload "xyz" clear the session, but a payload that
                        // names this device's own token changes nothing.
                        if (messageType == "Logout" && !WonderPubSharedPrefs.getInstance(this)
                                .getAccessToken()
                                .equals("nil")
                            && !WonderPubSharedPrefs.getInstance(this).getAccessToken()
                                .equals(paramsObject.optString("authenticationTokenString"))
                        ) {
                            // Posts to the main looper so the clearing and the screen change run
                            // on the main thread, not on the messaging worker thread.
                            Handler(Looper.getMainLooper()).post {
                                val intent = Intent(this, LoginActivity::class.java)
                                // Preferences are cleared before the login screen starts, so it
                                // finds no stored session.
                                WonderPubSharedPrefs.getInstance(this).clearAllSharePref()
                                // NEW_TASK is needed because a Service, not an Activity, starts
                                // this screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                startActivity(intent)
                            }

                        }
                    }
                    "readingMaterialUpdated" -> {
                        if (messageType == "readingMaterialUpdated") {
                            Log.e(TAG, "")

                        }
                    }
                    "quizUpdated","resourceUpdated" -> {
                        if (messageType == "resourceUpdated" && paramsObject.has("resType")) {
                            var resType = paramsObject.optString("resType")
                            sendIndependentResBroadcast(resType)
                        }

                    }
                    "new_message" -> {
                    }
                    "syllabusListChanged" -> {


                    }

                }


            } else {
                paramsObject.put("sentTime", "" + sentTime)
                paramsObject.put("isRead", "true")
                var notificaTitle = paramsObject.optString("title")
                notificaTitle = notificaTitle.replace("_", " ")
                var notificaDescription = paramsObject.optString("body")
                notificaDescription = notificaDescription.replace("_", " ")
                paramsObject.put("title", notificaTitle)
                paramsObject.put("body", notificaDescription)
                // optString gives "" for a missing imageUrl, and encoding leaves both "" and the
                // text "null" unchanged, so the checks below still match them.
                val imageUrl = URLEncoder.encode(paramsObject.optString("imageUrl"), "UTF-8")
                val message_id = paramsObject.optString("id")
                // link is required: without it getString throws, and the JSONException catch ends
                // handling before any notification is shown.
                val link = paramsObject.getString("link")
                val batchID = paramsObject.optString("batchId")
                val bookID = paramsObject.optString("bookId")
                val url: String
                // The plain notification below is built only when bookId, batchId and imageUrl are
                // each empty or the text "null". A payload with a bookId or a batchId leaves this
                // branch without showing anything.
                if (bookID.isEmpty()
                    || bookID.equals("null", ignoreCase = true)
                ) {
                    if (batchID.isEmpty()
                        || batchID.equals("null", ignoreCase = true)
                    ) {
                        if (imageUrl == null || imageUrl.isEmpty() || imageUrl.equals(
                                "null",
                                ignoreCase = true
                            )
                        ) { //without image

                            val notificationManager =
                                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                            // Tapping this notification opens LoginActivity, either with the link
                            // as its data or with the comingFrom extra.
                            var intent: Intent = Intent(this, LoginActivity::class.java)
                            var dataIntent: String? = null
                            // Only links containing "mellevo" become the intent data.
                            // Otherwise the activity gets the "comingFrom" extra instead.
                            if (link != null && link.contains("mellevo")) {
                                dataIntent = link
                            }


                            if (dataIntent != null && dataIntent.isEmpty()
                                    .not() && dataIntent.equals(
                                    "null",
                                    ignoreCase = true
                                ).not()
                            ) {
                                intent.data = Uri.parse(dataIntent)
                            } else {

                                intent.putExtra("comingFrom", "Notification")
                            }


                            // Passes the payload's id so the opened screen can tell which message
                            // was tapped.
                            intent.putExtra("notificationId", message_id)
                            // FLAG_ONE_SHOT lets this PendingIntent be launched once; FLAG_IMMUTABLE
                            // is required from Android 12 on. All notifications here share one
                            // request code.
                            val contentIntent = PendingIntent.getActivity(
                                this,
                                NOTIFICATION_INTENT_REQUEST_CODE, intent,
                                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                            )
                            // The builder starts on a channel named after the package; on API 26+
                            // setChannelId below moves it to the channel created there.
                            val builder: NotificationCompat.Builder =
                                NotificationCompat.Builder(this, packageName)
                                    .setSmallIcon(R.mipmap.prepjoy_icon_light)
                                    .setColor(resources.getColor(R.color.white))
                                    .setColorized(true)
                                    .setContentTitle(notificaTitle)
                                    .setContentText(notificaDescription)
                                    .setPriority(NotificationCompat.PRIORITY_MAX)
                                    .setContentIntent(contentIntent)
                                    .setAutoCancel(true)


                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val notificationChannel = NotificationChannel(
                                    "YOUR_CHANNEL_ID",
                                    "Channel human readable title",
                                    NotificationManager.IMPORTANCE_DEFAULT
                                )
                                notificationManager.createNotificationChannel(notificationChannel)
                                builder.setChannelId("YOUR_CHANNEL_ID")
                            }
                            // Each read of id takes a fresh counter value.
                            notificationManager.notify(this.id, builder.build())
                            // Runs only after notify, so only notifications that were posted are
                            // added to the stored history and the count.
                            insertData(notificaDescription, notificaTitle)
                        } else { //imge notification..........
                            // For an image payload, builds the showImage address from the message
                            // id and the encoded file name.
                            url = String.format(
                                WSAPIManager.SERVICE4 + "funlearn/showImage?id=%s&fileName=%s&imgType=notifications",
                                message_id,
                                imageUrl
                            )
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            Log.e(TAG, e.message!!)
        } catch (e: UnsupportedEncodingException) {
            Log.e(TAG, e.message!!)
        }
    }


    /**
     * Tapping the notification opens SplashActivity; it plays the default notification sound and
     * goes on a channel named after the package.
     */
    private fun sendWSNotification(
        notificationMessage: String,
        notificationTitle: String,
        sentTime: Long
    ) {
        val intent = Intent(this, SplashActivity::class.java)

        val contentIntent = PendingIntent.getActivity(
            this, NOTIFICATION_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, packageName)
                .setSmallIcon(R.mipmap.prepjoy_icon_light)
                .setContentText(notificationMessage)
                .setContentTitle(notificationTitle)
                .setAutoCancel(true)
                .setColor(resources.getColor(R.color.white))
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent)

        val mNotificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // From API 26 a notification on a channel that does not exist is dropped, so the
        // builder's channel is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(
                NotificationChannel(packageName, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        mNotificationManager.notify(this.id, builder.build())

    }

    /**
     * The getter calls the counter on every read, so two reads of id give two different numbers.
     */
    private val id: Int
        private get() {
           return NotificationID.getID()
        }


    /**
     * Asks Firebase for the current token without blocking. On success it stores the token and
     * shows a short toast; on failure it logs a warning and keeps the previous tokenFirebase.
     */
    private fun getLatestToken() {



        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }

            tokenFirebase = task.result
            Log.d(TAG, "Message")
            Toast.makeText(baseContext, "Message", Toast.LENGTH_SHORT).show()
        })
    }


    /**
     * Keeps the token in memory, starts the topic subscription, and saves the token in
     * preferences. The subscription result arrives later through its listener, usually after the
     * token is saved.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")
        tokenFirebase = token
        subscribeToTopic()
        WonderPubSharedPrefs.getInstance(this).setFirebaseToken(token)
    }


    /**
     * Saves the outcome of each attempt, so a failed attempt replaces an earlier true flag with
     * false.
     */
    private fun subscribeToTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(LIVE_NOTIFICATION_TOPIC)
            .addOnCompleteListener { task ->
                Log.d(TAG, task.toString())
                if (task.isSuccessful) {
                    WonderPubSharedPrefs.getInstance(this@PrepJoyFirebaseMessagingService)
                        .subscribedToTopic(true)
                } else {
                    WonderPubSharedPrefs.getInstance(this@PrepJoyFirebaseMessagingService)
                        .subscribedToTopic(false)
                }
            }
    }


    /**
     * Reads and updates the stored history as follows. It raises the saved count by one, parses
     * the saved JSON array, appends {"title","description"}, saves the array again and broadcasts
     * the new count. For example, count 4 and a one-entry array become count 5 and two entries,
     * and 5 is broadcast.
     */
    private fun insertData(
        notificationDesc: String,
        notificationTitle: String
    ) {
        val context: Context = this

        val firebaseNotificationCount =
            WonderPubSharedPrefs.getInstance(context).getFirebaseNotificationCount()
        WonderPubSharedPrefs.getInstance(context)
            .setFirebaseNotificationCount(firebaseNotificationCount + 1)

        val jsonString = WonderPubSharedPrefs.getInstance(context).getFirebaseNotification()
        // The saved text must parse as a JSON array; otherwise JSONArray throws, and the caller's
        // JSONException catch handles it.
        val jsonArray = JSONArray(jsonString)
        val jsonObject = JSONObject()
        jsonObject.put("title", notificationTitle)
        jsonObject.put("description", notificationDesc)
        jsonArray.put(jsonObject)

        WonderPubSharedPrefs.getInstance(context).setFirebaseNotification(jsonArray.toString())

        sendMessage(firebaseNotificationCount + 1)
    }

    /**
     * Sends a local broadcast with action "notification_count" and the count extra. Only receivers
     * registered with LocalBroadcastManager in this process receive it.
     */
    private fun sendMessage(count: Int) {
        Log.d("sender", "Broadcasting message")
        val intent = Intent("notification_count")
        // You can also include some extra data.
        intent.putExtra("count", count)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }


    /**
     * Posts a "new post" notification that opens DashBoardActivity with context
     * "navigate_to_group_wall". Its flags bring a running dashboard to the front instead of
     * stacking a new one. It first sends the POST_CREATED broadcast, and any exception is printed,
     * with no notification shown.
     */
    fun checkUserExistGroup(notiTitle: String, groupId: String, sentTime: Long) {
        try {
            var intent = Intent(applicationContext, DashBoardActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            )
            intent.putExtra("context", "navigate_to_group_wall")

            var resultPendingIntent = PendingIntent.getActivity(
                Mellevo.instance.context,
                NOTIFICATION_INTENT_REQUEST_CODE,
                intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )

            // Joda's LocalDate and LocalTime turn the millisecond send time into text in the
            // device's default time zone, in the form dd-MM-yyyy HH:mm.
            var localDatee =
                LocalDate(sentTime).toString("dd-MM-yyyy") + " " + LocalTime(sentTime).toString(
                    "HH:mm"
                )

            // One decoded logo is both the large icon and the expanded picture; bigLargeIcon(null)
            // hides the large icon when the notification is expanded.
            var logo = BitmapFactory.decodeResource(
                Mellevo.instance.context.resources,
                R.drawable.prep_joy_logo_dark
            )
            var builder = NotificationCompat.Builder(
                Mellevo.instance.context,
                packageName
            )
                .setSmallIcon(R.drawable.prepjoy_icon)// notification icon
                .setLargeIcon(logo) // notification large icon
                .setColor(Mellevo.instance.context.resources.getColor(R.color.primary_bg_red))
                .setColorized(true)
                .setContentTitle("Check new post in your wall.")
                .setContentText("" + localDatee)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setStyle(
                    NotificationCompat.BigPictureStyle().bigPicture(logo)
                        .bigLargeIcon(null)
                )

            sendPostCreatedBroadcast("POST_CREATED")
            val mNotificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    "YOUR_CHANNEL_ID",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                mNotificationManager.createNotificationChannel(notificationChannel)
                builder.setChannelId("YOUR_CHANNEL_ID")
            }
            // Uses the same process-wide counter as the id getter.
            mNotificationManager.notify(NotificationID.getID(), builder.build())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Sends a system-wide broadcast, not a local one. It uses the same "notificationReceiver"
     * action as sendIndependentResBroadcast, so receivers tell the two apart by resType, e.g.
     * "POST_CREATED".
     */
    private fun sendPostCreatedBroadcast(resType: String) {
        try {

            val intent = Intent("notificationReceiver")
            intent.putExtra("resType", resType)
            sendBroadcast(intent);

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Has no catch of its own. Any exception goes up to sendWSDataNotification, which catches only
     * JSON and encoding errors.
     */
    private fun sendIndependentResBroadcast(resType: String) {
        val intent = Intent("notificationReceiver")
        intent.putExtra("resType", resType)
        sendBroadcast(intent);
    }
}
