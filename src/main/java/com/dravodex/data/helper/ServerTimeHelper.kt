/*
 * Keeps a server clock for the app. One request goes through OpenUtils.getEUCurrentTime,
 * stringToDate turns the returned text into Indian local time, and a one-second Timer then moves
 * that value forward. getServerTime answers from this cached value. If updateTime has flagged the
 * app as backgrounded, it fetches again instead. In offline mode it reports failure code -2. The
 * cached time and the in-flight flag sit in the companion and are shared by every caller of the
 * single lazy instance.
 */
package com.dravodex.data.helper

import android.util.Log
import com.mellevo.data.interfaces.WSCallback
import com.mellevo.data.network.ApplicationMode
import com.mellevo.data.network.OpenUtils
import com.mellevo.data.network.ServerTimeCallBack
import com.mellevo.data.network.Mellevo
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import org.json.JSONObject

/**
 * The constructor is private, so the only instance is the one newInstance creates lazily on first
 * access.
 */
class ServerTimeHelper private constructor() {

	companion object {
		@JvmStatic
		val newInstance: ServerTimeHelper by lazy { ServerTimeHelper() }

		/**
		 * Volatile because the Timer thread rewrites this every second while other threads read
		 * it.
		 */
		@Volatile
		private var serverTime: LocalDateTime? = null

		private const val TAG = "ServerTimeHelper"

		/**
		 * Set while a request is in flight, so repeated getServerTime calls do not start a second
		 * request.
		 */
		private var fetchingServerTime = false

		@JvmStatic
		fun currentDeviceTime(): LocalDateTime {
			val indianTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Kolkata"))

			val fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
			// The fraction is dropped before parsing, so "2023-06-13T18:05:05.123" becomes
			// "2023-06-13 18:05:05" and the result has zero milliseconds.
			val dateTime =
				LocalDateTime.now(indianTimeZone).toString().replace("T", " ").split(".").toTypedArray()[0]
			return fmt.parseLocalDateTime(dateTime)
		}

		@JvmStatic
		fun stringToDate(dateString: String?): LocalDateTime {
			var localDateTime: LocalDateTime
			if (dateString.isNullOrEmpty()) {
				localDateTime = LocalDateTime.now()
					.toDateTime(DateTimeZone.forID("Asia/Kolkata"))
					.toLocalDateTime()
			} else {

				try {
					// FOR TIME STAMPS LIKE "2021-03-05T07:59:59".
					localDateTime = LocalDateTime.parse(
						dateString,
						DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")
							.withZone(DateTimeZone.forID("Asia/Kolkata"))
					)
				} catch (e: IllegalArgumentException) {
					// UTC text gets a fixed 5:30 added, so "2021-03-29T11:20:16Z" gives 16:50:16.
					try {
						// "2021-03-29T11:20:16Z".
						localDateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
							.withZoneUTC()
							.parseDateTime(dateString)
							.toLocalDateTime()
							.plusHours(5)
							.plusMinutes(30)
					} catch (e: IllegalArgumentException) {
						try {
							// 2021-04-08 12:53:55.781.
							val tempDateTime = LocalDateTime.parse(
								dateString,
								DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.S")
									.withZone(DateTimeZone.forID("Asia/Kolkata"))
							)

							localDateTime = LocalDateTime.parse(
								tempDateTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSS"),
								DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
									.withZone(DateTimeZone.forID("Asia/Kolkata"))
							)


						} catch (e: IllegalArgumentException) {
							// Fri Apr 28 10:16:51 GMT+05:30 2023
							try{
								localDateTime = LocalDateTime.parse(
									dateString,
									DateTimeFormat.forPattern("EEE MMM dd HH:mm:ss 'GMT'ZZ yyyy")
										.withZone(DateTimeZone.forID("Asia/Kolkata"))
								)
							}catch (e:IllegalArgumentException){
								// Normalises the string for the last pattern, so
								// "2023-06-13T18:05:05.000Z" becomes "2023-06-13 18:05:05".
								var formatedDateString = dateString.replace(".000", "")
								formatedDateString = if (formatedDateString.contains("Z")) {
									formatedDateString.replace("T", " ").replace("Z", " ").trim { it <= ' ' }
								} else {
									formatedDateString.replace("T", " ")
								}
								try {
									// Sat May 06 22:03:09 IST 2023
									localDateTime = LocalDateTime.parse(
										dateString,
										DateTimeFormat.forPattern("EEE MMM dd HH:mm:ss 'IST' yyyy")
									)
								} catch (e: IllegalArgumentException) {
									// 2023-06-13 18:05:05; a UTC one (Z) moves to Indian time as above.
									localDateTime = LocalDateTime.parse(
										formatedDateString,
										DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
									)
									// The check uses the original string, because the normalised
									// copy has had its Z removed.
									if (dateString.contains("Z"))
										localDateTime = localDateTime.plusHours(5).plusMinutes(30)
								}
							}
						}
					}
				}
			}
			return localDateTime
		}

	}


	private val listOfCallBacks: MutableList<ServerTimeCallBack> = mutableListOf()
	/**
	 * Each getServerTime call replaces this, so a pending fetch reports to whoever called last.
	 */
	private var callBack: ServerTimeCallBack? = null

	private var appBackgrounded: Boolean = false

	private var timer: Timer? = null
	private var task: TimerTask? = null

	@Synchronized
	fun getServerTime(serverTimeCallBack: ServerTimeCallBack?) {
		callBack = serverTimeCallBack
		val serverTime: LocalDateTime? = getCurrentServerTime()

		when {
			// A cached time wins unless updateTime marked it stale. Offline mode is checked only
			// when no usable cache exists.
			serverTime != null && !appBackgrounded -> {
				success(serverTime)
			}
			Mellevo.getInstance().appMode == ApplicationMode.OFFLINE -> {
				failed("App is in offline mode", -2)
			}
			else -> {
				// While a fetch is running, this call gets no immediate answer. The running
				// fetch's result reaches it through callBack.
				if (!fetchingServerTime) {
					appBackgrounded = false
					getEUServerTime(object :ServerTimeCallBack{
						override fun onSuccess(serverTime: LocalDateTime) {
							success(serverTime)
						}

						override fun onFailed(resString: String?, responseCode: Int) {
							failed(resString.orEmpty(), responseCode)
						}

					})

				}

			}
		}
	}

	private fun success(serverTime: LocalDateTime) {
		callBack?.onSuccess(serverTime)
	}

	private fun failed(errorString: String, responseCode: Int) {
		callBack?.onFailed(errorString, responseCode)
	}

	@Synchronized
	fun updateTime() {
		appBackgrounded = true
	}

	fun cancelTimer() {
		try {
			task = null
			// A cancelled Timer cannot schedule again, so the field is cleared and startTimer
			// builds a new one.
			timer?.cancel()
			timer = null
		} catch (e: NullPointerException) {
		}
	}

	private fun getEUServerTime(serverTimeCallBack: ServerTimeCallBack?) {
		fetchingServerTime = true
		Log.d(TAG, "getServerTime: Updating time from Server")
		OpenUtils.getEUCurrentTime(object : WSCallback {
			override fun onWSResultSuccess(jsonObject: JSONObject, responseCode: Int) {
				// A time that no pattern reads goes to the failure below.
				serverTime = try {
					stringToDate(jsonObject.optString("serverTime"))
				} catch (e: IllegalArgumentException) {
					null
				}
				appBackgrounded = false
				fetchingServerTime = false
				serverTime?.let { it ->
					Log.d(TAG, "getServerTime: Updated time from Server - $serverTime")
					// The timer restarts from the newly fetched value before the availability flag
					// is raised.
					startTimer()
					isServerTimeAvailable = true
					serverTimeCallBack?.onSuccess(it)
				} ?: kotlin.run {
					Log.d(TAG, "getServerTime: Wrong time format.")
					serverTime = null
					isServerTimeAvailable = false
					serverTimeCallBack?.onFailed("Failed while getting time", responseCode)
				}
			}

			override fun onWSResultFailed(resString: String, responseCode: Int) {
				Log.d(TAG, "getServerTime: Failed while getting time from server.")
				serverTime = null
				isServerTimeAvailable = false
				fetchingServerTime = false
				serverTimeCallBack?.onFailed(resString, responseCode)
			}
		})
	}

	/**
	 * Returns null until a fetch has succeeded. A failed fetch clears both the flag and the value.
	 */
	fun getCurrentServerTime(): LocalDateTime? {
		if (isServerTimeAvailable) {
			serverTime?.let {
				return@getCurrentServerTime it
			}
		}
		return null
	}

	private var isServerTimeAvailable: Boolean = false

	private fun startTimer() {
		// Cancelling first keeps only one timer adding seconds.
		cancelTimer()
		task = object : TimerTask() {
			override fun run() {
				// Each run adds one second. Once serverTime is null, the fallback returns null
				// too, so it stays null until the next successful fetch.
				serverTime = serverTime?.plusSeconds(1) ?: getCurrentServerTime()
			}
		}
		timer = Timer()
		timer?.scheduleAtFixedRate(task, 1000, 1000)
	}
}
