package com.mellevo.prepjoy.Utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.Weeks
import org.json.JSONObject

object GenerateDates {
    /**
     * SimpleDateFormat is not thread-safe, so these shared formatters must not be used from
     * several threads at once; both use the default locale.
     */
    private val dMyFormatter = SimpleDateFormat("dd-MM-yyyy")
    private val yMdFormatter = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Takes yyyy-MM-dd inputs and lists every day from the first to the second, both included, as
     * dd-MMM-yyyy with English month names, which the cards' readers expect; equal inputs give one
     * entry, a start after the end gives none.
     */
    fun generateBetweenDates(dateString1: String, dateString2: String): List<String> {
        val dates: MutableList<String> = ArrayList()
        var date1: Date? = null
        var date2: Date? = null

        try {
            date1 = yMdFormatter.parse(dateString1)
            date2 = yMdFormatter.parse(dateString2)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val cal2 = Calendar.getInstance()
        cal2.time = date2

        while (!cal1.after(cal2)) {
            dates.add(SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(cal1.time))
            cal1.add(Calendar.DATE, 1)
        }
        return dates
    }
    /**
     * Walks back from startDate one week per entry, giving "yyyy-MM-dd/yyyy-MM-dd" ranges; abs()
     * makes the count ignore argument order, but the walk always goes back from startDate.
     */
    fun generateBetweenWeeks(startDate: String, endDate: String): List<String>{
        val dates = mutableListOf<String>()
        val startDateTime = DateTime(startDate)
        val endDateTime = DateTime(endDate)
        val weeks: Int = Math.abs(Weeks.weeksBetween(startDateTime, endDateTime).weeks)
        val startLocalDateTime = startDateTime.toLocalDateTime()
        for (weekNumber in 0..weeks){
            // Joda weeks begin on Monday, so Monday minus one day is the Sunday before, and with
            // plusDays(6) each range runs Sunday to Saturday.
            val weekStart = startLocalDateTime
                .minusWeeks(weekNumber)
                .dayOfWeek()
                .withMinimumValue()
                .minusDays(1)
            val weekEnd = weekStart.plusDays(6)
            val week = weekStart.toString().split("T")[0] + "/" + weekEnd.toString().split("T")[0]
            dates.add(week)
        }
        // Drops the range built at weekNumber 0, so the list starts one week back; the loop always
        // adds at least one entry, so this never hits an empty list.
        dates.removeAt(0)
        return dates
    }


    /**
     * Lists each month as its first day in dd-MM-yyyy, from start's month to end's month; the step
     * goes from the first of start's month, so end's month is listed whatever its day.
     */
    fun generateBetweenMonths(startDate: String, endDate: String): List<String> {
        val dates = mutableListOf<String>()
        val start = yMdFormatter.parse(startDate)
        val end = yMdFormatter.parse(endDate)
        val calendar = Calendar.getInstance()
        calendar.time = start
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        while (calendar.time.time <= end.time) {
            val month = LocalDate(calendar.time).withDayOfMonth(1)
            dates.add(
                dMyFormatter.format(
                    month.toDate()
                )
            )
            calendar.add(Calendar.MONTH, 1)
        }
        return dates
    }

    fun findPreviousWeek(week: String): String {
        val date = dMyFormatter.parse(week)
        // minusWeeks(0) leaves the date in place; from a Sunday that opens a range, its week's
        // Monday is six days back, so the result is the Sunday seven days earlier.
        val startDate = LocalDateTime(date).minusWeeks(0)
            .dayOfWeek()
            .withMinimumValue()
            .minusDays(1)
        // LocalDateTime.toString() puts a 'T' before the time; the part before it is yyyy-MM-dd,
        // reparsed only to reformat as dd-MM-yyyy.
        val firstDate = startDate.toString().split("T")[0]
        val inputdate = yMdFormatter.parse(firstDate)
        return dMyFormatter.format(inputdate).toString()
    }
    fun findNextWeek(week: String): String {
        val date = dMyFormatter.parse(week)
        // Two weeks are needed because the Monday-minus-one step goes back again: from a Sunday,
        // +14 days, back to that week's Monday (+8), minus one gives +7.
        val startDate = LocalDateTime(date).plusWeeks(2)
            .dayOfWeek()
            .withMinimumValue()
            .minusDays(1)
        val firstDate = startDate.toString().split("T")[0]
        val inputdate = yMdFormatter.parse(firstDate)
        return dMyFormatter.format(inputdate).toString()
    }

    //Gives Month
    fun findNextMonth(month: String): String{
        val setDate = dMyFormatter.parse(month)
        // First day of the month after the given date, as findPreviousMonth steps back one.
        val date = LocalDateTime(setDate).plusMonths(1).dayOfMonth().withMinimumValue()
        val parsedDate = yMdFormatter.parse(date.toString().split("T")[0])
        return dMyFormatter.format(parsedDate)
    }
    fun findPreviousMonth(month: String): String{
        val setDate = dMyFormatter.parse(month)
        val date = LocalDateTime(setDate).minusMonths(1).dayOfMonth().withMinimumValue()
        val parsedDate = yMdFormatter.parse(date.toString().split("T")[0])
        return dMyFormatter.format(parsedDate)
    }
    /**
     * sequence 1 gives the day before, 2 the day after, with month and year rollover done by
     * Calendar; any other value returns an empty string.
     */
    fun findDay(currentDate: String, sequence: Int): String{
        var parsedDate = ""
        val calendar = Calendar.getInstance()
        calendar.time = dMyFormatter.parse(currentDate)
        when(sequence){
            1 -> {
                calendar.add(Calendar.DATE, -1)
                parsedDate = dMyFormatter.format(calendar.time)
            }
            2 -> {
                calendar.add(Calendar.DATE, +1)
                parsedDate = dMyFormatter.format(calendar.time)
            }
        }
        return parsedDate
    }
    /*1. To check wether month eixst in database or not.
      1. "yes"-"yes" then it exists in database and You have Next and Previous Month both.
      1. "yes"-"no"  then it exists in database but You cannot forward further you can only go backward.
      1. "no"-"yes"  then it exists in database but You cannot backward further you can only go forward.
        ""-"" return then it does not exists in database.

     */
    fun validateMonth(selectedMonth: String, startAndEndDate: String): String{
        var nextFlag = ""
        var previousFlag = ""
        val jsonObject = JSONObject(startAndEndDate)
        val latestDate = jsonObject.getString("latestDate")
        val startingDate = jsonObject.getString("startingDate")
        // Months run oldest first, so index 0 gives "no-yes", the last "yes-no", others "yes-yes";
        // a one-month list gives "no-yes", substring matching lets the last match win, and no
        // match returns "-".
        val daysList = generateBetweenMonths(startingDate,latestDate)
        if (!daysList.isNullOrEmpty()){
            // i reaches size, so the i < size guard is what keeps daysList[i] in range.
            for(i in 0 .. daysList.size){
                if (i < daysList.size && daysList[i].contains(selectedMonth)){
                    if (i == 0) {
                        previousFlag = "no"
                        nextFlag = "yes"
                    } else if (i == daysList.size - 1) {
                        nextFlag = "no"
                        previousFlag = "yes"
                    } else {
                        previousFlag = "yes"
                        nextFlag = "yes"
                    }
                } else continue
            }
        }
        return "$previousFlag-$nextFlag"
    }//""-""= does not exists in database .

    /*
       1. To check wether Week exist in db or not.
       1. "yes"-"yes" then it exists in database and You have Next and Previous Week both.
       1. "yes"-"no"  then it exists in database but You cannot forward further you can only go backward.
       1. "no"-"yes"  then it exists in database but You cannot backward further you can only go forward.
         ""-"" return then it does not exists in database.
     */
    fun validateWeek(selectedWeek: String, startAndEndDate: String): String{
        var nextFlag = ""
        var previousFlag = ""
        val jsonObject = JSONObject(startAndEndDate)
        val weekFormatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val apiFormat: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
        var formattedWeekDate: Date = apiFormat.parse(selectedWeek)
        // Reformatted to yyyy-MM-dd so it can be found inside the range strings, matching either a
        // range's Sunday or its Saturday.
        val selectedWeekDate = weekFormatter.format(formattedWeekDate)
        val latestDate = jsonObject.getString("latestDate")
        val startingDate = jsonObject.getString("startingDate")
        // Latest is passed first, so the list runs newest to oldest and the index cases are
        // mirrored: index 0 gives "yes-no", the last "no-yes", the same meaning as validateMonth.
        val daysList = generateBetweenWeeks(latestDate,startingDate)
        if (!daysList.isNullOrEmpty()){
            for(i in 0..daysList.size){
                if (i < daysList.size && daysList[i].contains(selectedWeekDate)){
                    if (i == 0) {
                        nextFlag = "no"
                        previousFlag = "yes"
                    } else if (i == daysList.size - 1) {
                        previousFlag = "no"
                        nextFlag = "yes"
                    } else {
                        previousFlag = "yes"
                        nextFlag = "yes"
                    }
                } else continue
            }
        }
        return "$previousFlag-$nextFlag"
    }
    /*
       1. To check wether Day exist or not
       1. "yes"-"yes" then it exists in database and You have Next and Previous Day both.
       1. "yes"-"no"  then it exists in database but You cannot forward further you can only go backward.
       1. "no"-"yes"  then it exists in database but You cannot backward further you can only go forward.
       ""-"" return then it does not exists in database  or there is any exception
     */
    fun checkifDateExist(selectedDate:String, startAndEndDate:String): String{
        var previousFlag = ""
        var nextFlag = ""
        // A parse failure leaves the flags empty; one in the first block reaches the outer catch
        // and skips the second block, giving "-".
        try {
            val jsonObject = JSONObject(startAndEndDate)
            val latestDate = jsonObject.optString("latestDate")
            val startingDate = jsonObject.optString("startingDate")
            try {
                val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                val selectedDay = sdf.parse(selectedDate)
                /*Starting date must be come in this formate*/
                val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val startingDay = sdf2.parse(startingDate)
                // First flag is "yes" only when the selected day is strictly after startingDate;
                // equal or earlier gives "no".
                if (selectedDay.compareTo(startingDay) > 0) {
                    previousFlag = "yes"
                } else if (selectedDay.compareTo(startingDay) < 0) {
                    previousFlag = "no"
                } else if (selectedDay.compareTo(startingDay) == 0) {
                    println("start is equal to end")
                    previousFlag = "no"
                }

            } catch (e: android.net.ParseException) {
                e.printStackTrace()
            }
            try {
                val sdf: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                val selectedDay = sdf.parse(selectedDate)
                val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                // Second flag is "yes" only when the selected day is strictly before latestDate;
                // equal or later gives "no".
                val latestDay = sdf2.parse(latestDate)
                /*If Date is after the latest date we are setting nextFlag to "no"*/if (selectedDay.compareTo(
                                latestDay
                        ) <= 0
                ) if (selectedDay.compareTo(latestDay) < 0) nextFlag = "yes" else if (selectedDay.compareTo(
                                latestDay
                        ) == 0
                ) nextFlag = "no" else {
                    nextFlag = "no"
                } else {
                    nextFlag = "no"
                }
            } catch (e: android.net.ParseException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "$previousFlag-$nextFlag"
    }
}
