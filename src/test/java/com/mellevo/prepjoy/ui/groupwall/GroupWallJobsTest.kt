/*
 * Tests the wall of group 1, signed in during setUp with the fixed admin mobile; one test switches
 * to a random member. Each test launches through AppRunner, opens the wall tab with openWall and
 * drives the fragment's views. What the wall should show is checked against the server itself,
 * fetched by posts or download with the sign-in token. Posting, liking, editing and loading finish
 * in the background, so checks after an action go through waitFor, mostly on the first row's text.
 * words is random per instance, so this run's posts stand apart from posts already on the server.
 */
package com.mellevo.prepjoy.ui.groupwall

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mellevo.prepjoy.AppRunner
import com.mellevo.prepjoy.AppRunner.tap
import com.mellevo.prepjoy.AppRunner.waitFor
import com.mellevo.prepjoy.Gallery
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.itemAt
import com.mellevo.prepjoy.pull
import com.mellevo.prepjoy.text
import com.mellevo.prepjoy.type
import com.mellevo.prepjoy.view
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random

/** The group wall, as the group's admin (one of the mobiles the server names) or a member, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class GroupWallJobsTest {
    /**
     * This is the admin token from setUp, used to read pages and to post or delete directly on the
     * server.
     */
    private lateinit var token: String
    /**
     * For example "Note 48213": five random digits tell this instance's posts apart from earlier
     * ones on the same group.
     */
    private val words = "Note " + Random.nextInt(10_000, 99_999)

    @Before
    fun setUp() {
        // This fixed mobile signs in as the group's admin, who gets the post box.
        token = AppRunner.signIn("9000000001", "Wall Admin")
    }

    @After
    fun tearDown() = AppRunner.reset()

    @Test
    fun theWallShowsItsPostsRefreshesAndPages() {
        val dashboard = AppRunner.launch()
        val wall = openWall(dashboard)
        assertEquals("Cafe", wall.findViewById<TextView>(R.id.textview_group_name_header).text)
        // Page 0 from the server: the list must hold exactly its posts, in its order.
        val page = posts(0)
        val list = wall.findViewById<RecyclerView>(R.id.recyclerView_groups_details)
        assertEquals(page.length(), list.adapter!!.itemCount)
        for (i in 0 until page.length()) {
            val post = page.getJSONObject(i)
            val row = list.itemAt(i)
            assertEquals(post.getString("description"), row.findViewById<TextView>(R.id.textView_group_details_item).text)
            assertEquals(post.getString("dateCreated"), row.findViewById<TextView>(R.id.textview_date_time).text)
            // org.json's getString gives "null" for a JSON null, so "null" here means there is no
            // file or no image.
            assertEquals(post.getString("fileName") != "null", row.findViewById<View>(R.id.textView_file_name).isShown)
            // A picture shows only when there is an image and no file.
            assertEquals(post.getString("postImage") != "null" && post.getString("fileName") == "null",
                row.findViewById<View>(R.id.imageView_post_content).isShown)
            // Zero likes reads "No Likes", and any other count reads as its number.
            assertEquals(if (post.getInt("postLikesCount") == 0) "No Likes" else post.getString("postLikesCount"),
                row.findViewById<TextView>(R.id.textView_like_count_date).text)
        }

        // This post is made directly on the server, so only a pull-to-refresh can bring it in, and
        // then it must be first.
        AppRunner.post("groups/createPostDescriptionForGroup", JSONObject(mapOf("groupId" to "1", "description" to words)), token)
        wall.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).pull()
        waitFor { firstText(wall) == words }

        // Scrolled to the end: the next page replaces the list, and the page strip moves between pages.
        val scroll = wall.findViewById<NestedScrollView>(R.id.nested_seroll_view_post)
        // Scrolling to the bottom means content height minus viewport, for example 3000 - 640 =
        // 2360. This must load page 1 in place of page 0.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight - scroll.measuredHeight)
        val next = posts(1)
        waitFor { firstText(wall) == next.getJSONObject(0).getString("description") }
        val pages = wall.findViewById<RecyclerView>(R.id.recycler_view_pages)
        // With two pages, the strip shows two items. Its first item takes the list back to page 0,
        // where words is the newest post.
        waitFor { pages.isShown && pages.adapter!!.itemCount == 2 }
        tap(pages.itemAt(0))
        waitFor { firstText(wall) == words }
    }

    @Test
    fun anAdminPostsTextAPictureAndAFileAndAMemberCannotPost() {
        val dashboard = AppRunner.launch()
        val wall = openWall(dashboard)
        post(wall, words)

        // Gallery.png makes a green PNG, which attach picks through the chooser.
        attach(dashboard, wall, R.id.button_attach_image, Gallery.png("shot.png", Color.GREEN))
        post(wall, "$words with a picture")
        waitFor { row(wall, 0).findViewById<View>(R.id.imageView_post_content).isShown }

        // A minimal PDF is written to the cache dir, and its text is later compared with the
        // server's copy of the post's file.
        val pdf = File(RuntimeEnvironment.getApplication().cacheDir, "syllabus.pdf").apply { writeText("%PDF-1.4\n%%EOF\n") }
        attach(dashboard, wall, R.id.layout_attach_file, pdf)
        post(wall, "$words with a file")
        waitFor { row(wall, 0).findViewById<View>(R.id.textView_file_name).isShown }
        assertEquals("syllabus.pdf", row(wall, 0).findViewById<TextView>(R.id.textView_file_name).text)
        // The newest post on the server is this file post, and its download must equal the written
        // text.
        assertEquals(pdf.readText(), download(posts(0).getJSONObject(0).getInt("id")))

        // A picture with no text is a post of its own, not added to the last post.
        attach(dashboard, wall, R.id.button_attach_image, Gallery.png("alone.png", Color.BLUE))
        // The post button is tapped with an empty box and only the picture attached.
        tap(wall.findViewById(R.id.button_post))
        // Once the newest server post has an image, the two newest must be the empty-text picture
        // post and the file post, so nothing was merged.
        waitFor { posts(0).getJSONObject(0).getString("postImage") != "null" }
        assertEquals(listOf("", "$words with a file"), (0..1).map { posts(0).getJSONObject(it).getString("description") })
        waitFor { row(wall, 0).findViewById<View>(R.id.imageView_post_content).isShown }

        // A random "6"-prefixed number gives a new user who is not the admin.
        AppRunner.signIn("6" + Random.nextLong(100_000_000, 999_999_999), "Member")
        val member = openWall(AppRunner.launch())
        assertFalse(member.findViewById<View>(R.id.layout_post).isShown)
    }

    @Test
    fun aLikeCountsAndASecondTapTakesItBack() {
        val wall = openWall(AppRunner.launch())
        post(wall, words)
        // The first tap must show a count of "1" and the filled icon, and a second tap must go
        // back to "No Likes" and the plain icon.
        tap(row(wall, 0).findViewById(R.id.imageView_like))
        waitFor { row(wall, 0).findViewById<TextView>(R.id.textView_like_count_date).text == "1" }
        // The icon is identified by the resource it was created from.
        assertEquals(R.drawable.ic_like_new_linked, shadowOf(row(wall, 0).findViewById<ImageView>(R.id.imageView_like).drawable).createdFromResId)
        tap(row(wall, 0).findViewById(R.id.imageView_like))
        waitFor { row(wall, 0).findViewById<TextView>(R.id.textView_like_count_date).text == "No Likes" }
        assertEquals(R.drawable.ic_like_new, shadowOf(row(wall, 0).findViewById<ImageView>(R.id.imageView_like).drawable).createdFromResId)

        // A like on one post, then at once on another: both are liked.
        post(wall, "$words, again")
        // There is no wait between these taps, so the second like is sent while the first may
        // still be under way.
        tap(row(wall, 0).findViewById(R.id.imageView_like))
        tap(row(wall, 1).findViewById(R.id.imageView_like))
        waitFor { (0..1).all { row(wall, it).findViewById<TextView>(R.id.textView_like_count_date).text == "1" } }
    }

    @Test
    fun anAdminEditsAndDeletesTheirPostFromItsMenu() {
        val wall = openWall(AppRunner.launch())
        post(wall, words)
        // The newest post's server id tells an edit (same id) from a new post (new id).
        val id = posts(0).getJSONObject(0).getInt("id")

        // Edit fills the post box with the post's text, and posting then updates that post in
        // place.
        menu(wall, R.id.action_edit_post)
        assertEquals(words, wall.findViewById<TextView>(R.id.editText_post).text.toString())
        post(wall, "$words, edited")
        assertEquals(id, posts(0).getJSONObject(0).getInt("id"))

        // An edit closed with its X ends edit mode: the next post is a new one.
        menu(wall, R.id.action_edit_post)
        // Closing with the X must end edit mode, or the next post would overwrite the edited one.
        tap(wall.findViewById(R.id.imageView_close_edit))
        post(wall, "$words, new")
        val page = posts(0)
        assertEquals(listOf("$words, new", "$words, edited"), (0..1).map { page.getJSONObject(it).getString("description") })

        // Deleting the newest post ("$words, new") leaves the edited post, still with the same id,
        // on top.
        menu(wall, R.id.action_delete_post)
        waitFor { posts(0).getJSONObject(0).getInt("id") == id && firstText(wall) == "$words, edited" }

        // So does a refresh during an edit.
        menu(wall, R.id.action_edit_post)
        // A refresh during an edit must also end edit mode: the post after it is new, which moves
        // id to index 1.
        wall.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).pull()
        post(wall, "$words, again")
        assertEquals(id, posts(0).getJSONObject(1).getInt("id"))
    }

    @Test
    fun commentsAndRepliesArePostedListedAndCountedOnTheWall() {
        val dashboard = AppRunner.launch()
        val wall = openWall(dashboard)
        post(wall, words)
        tap(row(wall, 0).findViewById(R.id.textView_show_comments))
        // The wall starts the comment screen for a result. Robolectric does not start it, so it is
        // built here from that intent.
        val asked = shadowOf(dashboard).nextStartedActivityForResult
        val comments = Robolectric.buildActivity(GroupWallCommentAndReplayActivity::class.java, asked.intent).setup().get()
        assertEquals(words, comments.text(R.id.textView_group_details_item))

        comments.type(R.id.editText_comment, "First comment")
        tap(comments.view(R.id.imageView_send_comment))
        val list = comments.findViewById<RecyclerView>(R.id.recyclerView_groups_comments_and_replay)
        // The comment list fills only after the server answers, so its count is polled.
        waitFor { (list.adapter?.itemCount ?: 0) == 1 }
        assertEquals("First comment", list.itemAt(0).findViewById<TextView>(R.id.textView_commend_text).text)

        // Reply opens an input on the comment's own row, where the reply is typed and sent.
        tap(list.itemAt(0).findViewById(R.id.textView_replay))
        (list.itemAt(0).findViewById<TextView>(R.id.editText_replay)).text = "A reply"
        tap(list.itemAt(0).findViewById(R.id.imageView_send_replay))
        // The show-replies toggle appears once a reply exists, and each tap shows or hides the
        // nested list.
        waitFor { list.itemAt(0).findViewById<View>(R.id.textView_show_replay).isShown }
        val replies = list.itemAt(0).findViewById<RecyclerView>(R.id.recyclerView_groups_replays)
        tap(list.itemAt(0).findViewById(R.id.textView_show_replay))
        assertTrue(replies.isShown)
        assertEquals("A reply", replies.itemAt(0).findViewById<TextView>(R.id.textView_replay_text).text)
        tap(list.itemAt(0).findViewById(R.id.textView_show_replay))
        assertFalse(replies.isShown)

        comments.onBackPressed()
        // Back sets the result, which is handed to the dashboard by hand as the answer to the
        // request the wall started.
        shadowOf(dashboard).receiveResult(asked.intent, shadowOf(comments).resultCode, shadowOf(comments).resultIntent)
        waitFor { row(wall, 0).findViewById<TextView>(R.id.textView_show_comments_date).text == "1 comments" }

        // Other rows keep their own count: bound again as they are, and after a reload.
        val wallList = wall.findViewById<RecyclerView>(R.id.recyclerView_groups_details)
        // Rebinding row 1 on its own must still show "No comments", so one row's count does not
        // carry over to another.
        wallList.adapter!!.notifyItemChanged(1)
        assertEquals("No comments", row(wall, 1).findViewById<TextView>(R.id.textView_show_comments_date).text)
        val shown = wallList.adapter
        // After a refresh, which brings a new adapter, row 0 keeps its count from the server and
        // row 1 still has none.
        wall.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).pull()
        waitFor { wallList.adapter !== shown && row(wall, 0).findViewById<TextView>(R.id.textView_show_comments_date).text == "1 comments" }
        assertEquals("No comments", row(wall, 1).findViewById<TextView>(R.id.textView_show_comments_date).text)

        // A later comment without replies shows none of the earlier one's.
        tap(row(wall, 0).findViewById(R.id.textView_show_comments))
        val again = Robolectric.buildActivity(GroupWallCommentAndReplayActivity::class.java,
            shadowOf(dashboard).nextStartedActivityForResult.intent).setup().get()
        val listed = again.findViewById<RecyclerView>(R.id.recyclerView_groups_comments_and_replay)
        again.type(R.id.editText_comment, "Second comment")
        tap(again.view(R.id.imageView_send_comment))
        // This waits for the second comment, and for layout_action to be hidden again once sending
        // is done.
        waitFor { (listed.adapter?.itemCount ?: 0) == 2 && !again.view(R.id.layout_action).isShown }
        assertEquals("Second comment", listed.itemAt(0).findViewById<TextView>(R.id.textView_commend_text).text)
        // The newer comment is listed first, and since it has no replies its toggle stays hidden.
        assertFalse(listed.itemAt(0).findViewById<View>(R.id.textView_show_replay).isShown)

        // Once the post is gone, a comment or a reply is refused and the screen is left free.
        AppRunner.post("groups/deletePostFromGroup?groupId=1&postId=${posts(0).getJSONObject(0).getInt("id")}", JSONObject(), token)
        again.type(R.id.editText_comment, "Third comment")
        tap(again.view(R.id.imageView_send_comment))
        // The comment is refused with a toast, and layout_action must be hidden again so the
        // screen is not left blocked.
        waitFor { ShadowToast.getTextOfLatestToast() == "Can not Comment now, Please try after some time." }
        assertFalse(again.view(R.id.layout_action).isShown)
        // A reply on the older comment is refused in the same way, with the toast text the test
        // expects.
        tap(listed.itemAt(1).findViewById(R.id.textView_replay))
        (listed.itemAt(1).findViewById<TextView>(R.id.editText_replay)).text = "Another reply"
        tap(listed.itemAt(1).findViewById(R.id.imageView_send_replay))
        waitFor { ShadowToast.getTextOfLatestToast() == "Can not Like now, Please try after some time." }
        assertFalse(again.view(R.id.layout_action).isShown)
    }

    @Test
    fun aPictureOpensFullSizeAFileDownloadsToAViewerAndALinkOpensInTheSheet() {
        val dashboard = AppRunner.launch()
        val wall = openWall(dashboard)
        val page = posts(0)
        // This is the first row with an image and no file, which is the row that shows a picture.
        val pictured = (0 until page.length()).first { page.getJSONObject(it).let { p -> p.getString("postImage") != "null" && p.getString("fileName") == "null" } }
        tap(row(wall, pictured).findViewById(R.id.imageView_post_content))
        assertTrue(wall.findViewById<View>(R.id.layout_image_full_view).isShown)
        tap(wall.findViewById(R.id.imageView_full_view_close))

        // The phone's download manager fetches the file to where it was asked to; the app then opens it.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        // The pdf mapping added above is what gives the viewer its type. This finds the first row
        // with a file.
        val filed = (0 until page.length()).first { page.getJSONObject(it).getString("fileName") != "null" }
        tap(row(wall, filed).findViewById(R.id.textView_file_name))
        // Robolectric's DownloadManager only records requests, so the test does the fetching: it
        // reads the request, downloads with the same headers, writes the file and marks it
        // successful.
        val downloads = dashboard.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The download's id is read from the first row of the query.
        val id = downloads.query(DownloadManager.Query()).run { moveToFirst(); getLong(getColumnIndex(DownloadManager.COLUMN_ID)) }
        val request = shadowOf(shadowOf(downloads).getRequest(id))
        val fetch = URL(request.uri.toString()).openConnection() as HttpURLConnection
        request.requestHeaders.forEach { fetch.setRequestProperty(it.first, it.second) }
        val bytes = fetch.inputStream.readBytes()
        // The file is written to the destination the app asked for, creating its folders first.
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(bytes)
        request.totalSize = bytes.size.toLong()
        request.bytesSoFar = bytes.size.toLong()
        // The download is marked finished, after which the app must open the file in a viewer.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // peek leaves the intent queued, so the next line can take it.
        waitFor { shadowOf(dashboard).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val viewer = shadowOf(dashboard).nextStartedActivity
        assertEquals("application/pdf", viewer.type)
        // The viewer's Uri must serve exactly the downloaded bytes, with type application/pdf.
        assertEquals(bytes.toList(), dashboard.contentResolver.openInputStream(viewer.data!!)!!.readBytes().toList())

        // A post whose text is a link: tapping the text must expand the bottom sheet and load the
        // link in its WebView.
        AppRunner.post("groups/createPostDescriptionForGroup", JSONObject(mapOf("groupId" to "1", "description" to "https://example.org/$words")), token)
        wall.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).pull()
        waitFor { firstText(wall) == "https://example.org/$words" }
        tap(row(wall, 0).findViewById(R.id.textView_group_details_item))
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(wall.findViewById<View>(R.id.bottom_sheet)).state)
        assertEquals("https://example.org/$words", shadowOf(wall.findViewById<WebView>(R.id.webView_group_res_open)).lastLoadedUrl)
    }

    @Test
    fun aDownloadThatIsGoneFreesTheScreen() {
        val dashboard = AppRunner.launch()
        val wall = openWall(dashboard)
        val page = posts(0)
        val filed = (0 until page.length()).first { page.getJSONObject(it).getString("fileName") != "null" }
        // This folder under the external files dir is deleted, so nothing from an earlier run is
        // there when the file is tapped.
        File(dashboard.getExternalFilesDir(null), ".BooksMojo").deleteRecursively()
        tap(row(wall, filed).findViewById(R.id.textView_file_name))
        // This is true while the window carries FLAG_NOT_TOUCHABLE, which the tap must set.
        val untouchable = { dashboard.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0 }
        assertTrue(untouchable())

        // The download is taken off the phone's list before it ends.
        val downloads = dashboard.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The download is taken off the manager's list before it finishes, and the screen must
        // then become touchable again.
        downloads.remove(downloads.query(DownloadManager.Query()).run { moveToFirst(); getLong(getColumnIndex(DownloadManager.COLUMN_ID)) })
        waitFor { !untouchable() }
    }

    /** The bottom bar's group-wall tab, tapped: the wall's view, once its first page has come. */
    private fun openWall(dashboard: Activity): View {
        // Child 2 of the bottom bar is the wall tab. The fragment is then found by type among the
        // dashboard's fragments.
        tap((dashboard.view(R.id.bottomNavigation) as ViewGroup).getChildAt(2))
        val wall = (dashboard as FragmentActivity).supportFragmentManager.fragments.first { it is GroupWallFragment }.requireView()
        // The view is returned only once the wall list has at least one row.
        waitFor { (wall.findViewById<RecyclerView>(R.id.recyclerView_groups_details).adapter?.itemCount ?: 0) > 0 }
        return wall
    }

    /**
     * This is the row at adapter position in the wall list.
     */
    private fun row(wall: View, position: Int) = wall.findViewById<RecyclerView>(R.id.recyclerView_groups_details).itemAt(position)

    /**
     * This is the first row's post text, which most waits poll.
     */
    private fun firstText(wall: View) = row(wall, 0).findViewById<TextView>(R.id.textView_group_details_item).text.toString()

    /** [text] typed in the post box and posted; it tops the wall once the wall has reloaded. */
    private fun post(wall: View, text: String) {
        wall.findViewById<TextView>(R.id.editText_post).text = text
        tap(wall.findViewById(R.id.button_post))
        // Polling the first row works because text differs from every earlier post, since words is
        // random.
        waitFor { firstText(wall) == text }
    }

    /** The attach option [button], and [file] picked in the chooser it opens. */
    private fun attach(dashboard: Activity, wall: View, button: Int, file: File) {
        // The attach icon reveals the options, and the chosen option starts a picker for a result.
        // It is answered with RESULT_OK and Gallery.pick's Uri for file.
        tap(wall.findViewById(R.id.image_attach_post))
        tap(wall.findViewById(button))
        val chooser = shadowOf(dashboard).nextStartedActivityForResult
        shadowOf(dashboard).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Gallery.pick(file)))
    }

    /** The first row's menu, and its item [item] chosen. */
    private fun menu(wall: View, item: Int) {
        tap(row(wall, 0).findViewById(R.id.imageView_report_menu))
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the item, as a tap on that item would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    /** The wall's page [page] as the server gives it. */
    private fun posts(page: Int): JSONArray =
        AppRunner.post("groups/getGroupPostsDetails?groupId=1&pageNo=$page", JSONObject(), token).getJSONArray("groupPostDetails")

    /**
     * This is the server's file for post id, read as text.
     */
    private fun download(id: Int) = AppRunner.get("groups/downloadPostFile?id=$id", token)
}
