// A stand-in for the app's server, written for tests and local runs.
// Group-wall ("Cafe") calls: the site's one group, its posts with pictures and files, likes, comments,
// replies and reports, kept in memory while the server runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

final class GroupWallRoutes {

    /**
     * Mobiles of the group's admins, the only users who may post, edit and delete; tests sign in
     * with these to act as admins. Every other logged-in user is a plain member.
     */
    static final List<String> ADMIN_MOBILES = List.of("9000000001", "9000000002");

    /** Posts per page: the app maps a row to its page by position / 10. */
    static final int PAGE_SIZE = 10;

    private static final String GROUP_ID = "1";
    private static final String GROUP_NAME = "Cafe";
    /** The app knows a post as its user's own by username "27_" + mobile (27 is the site id). */
    private static final String USERNAME_PREFIX = "27_";
    /** Shown by the app as it is; it parses no date. */
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH);

    /** A picture or file kept on a post: its name as the app shows it, and its bytes. */
    private record Attachment(String name, byte[] data) {
    }

    /** A comment on a post, or a reply to a comment (which then has no replies of its own). */
    private record Comment(int id, String mobile, String description, String dateCreated,
                           List<Comment> replies) {
    }

    /** A post by an admin; only its text, picture, file, likes and comments change. */
    private static final class Post {
        final int id;
        final String mobile;
        final String dateCreated;
        String description;
        Attachment image;
        Attachment file;
        final Set<Long> likedBy = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();

        Post(int id, String mobile, String dateCreated, String description) {
            this.id = id;
            this.mobile = mobile;
            this.dateCreated = dateCreated;
            this.description = description;
        }
    }

    /** A post (postId 0 for none) or user reported by a member. */
    private record Report(long userId, int postId, String username, String description) {
    }

    private final Store store;
    private final TreeMap<Integer, Post> posts = new TreeMap<>();
    private final List<Report> reports = new ArrayList<>();
    private int nextPostId = 1;
    private int nextCommentId = 1;

    /** Seeds the wall: 12 posts by the first admin (two pages); the newest two carry a picture and a PDF. */
    private GroupWallRoutes(Store store) {
        this.store = store;
        LocalDateTime start = LocalDateTime.now().minusHours(12);
        for (int n = 1; n <= 10; n++) {
            addPost(ADMIN_MOBILES.get(0), "Cafe notice " + n + ": a new current-affairs quiz is up today.",
                    start.plusHours(n));
        }
        addPost(ADMIN_MOBILES.get(0), "Today's study plan, in one picture.", start.plusHours(11)).image =
                new Attachment("studyplan.png", Media.png(new Color(0x2E7D32)));
        addPost(ADMIN_MOBILES.get(0), "This week's quiz timetable.", start.plusHours(12)).file =
                new Attachment("timetable.pdf", pdf("Quiz timetable"));
    }

    static void register(StubServer server, Store store) {
        GroupWallRoutes routes = new GroupWallRoutes(store);
        server.route("/groups/getGroupWallDetails", routes::wallDetails);
        server.route("/groups/getGroupPostsDetails", routes::postsPage);
        server.route("/groups/createPostDescriptionForGroup", routes.asAdmin(routes::savePost));
        server.route("/groups/deletePostFromGroup", routes.asAdmin(routes::deletePost));
        server.route("/groups/likePostOfGroup", routes.onPost(routes::like));
        server.route("/groups/dislikePostOfGroup", routes.onPost(routes::dislike));
        server.route("/groups/commentPostOfGroup", routes.onPost(routes::comment));
        server.route("/groups/replyForCommentOfGroup", routes::reply);
        server.route("/groups/getCommentListForPost", routes.onPost(routes::comments));
        server.route("/groups/reportPostAsSpam", routes.onPost(routes::reportPost));
        server.route("/groups/reportGroupUser", routes::reportUser);
        server.route("/groups/createPostImgFileForGroup", routes.asAdmin(routes::attach));
        server.route("/groups/showGroupPostImage", routes::postImage);
        server.route("/groups/downloadPostFile", routes::postFile);
    }

    /** The group, the caller's role in it ("admin" or "user") and membership (always "yes"). */
    private Reply wallDetails(Call call) {
        Store.User user = store.userByToken(call.token());
        if (user == null) {
            return Reply.failed(401);
        }
        return Reply.ok("id", GROUP_ID, "groupName", GROUP_NAME, "privacyType", "public",
                "userType", isAdmin(user) ? "admin" : "user", "userExist", "yes");
    }

    /** Page pageNo (from 0) of the posts, newest first; past the last page, groupPostDetails is []. */
    private synchronized Reply postsPage(Call call) {
        Store.User user = store.userByToken(call.token());
        if (user == null) {
            return Reply.failed(401);
        }
        int pageNo = number(call.field("pageNo"));
        if (pageNo < 0) {
            return Reply.failed(400);
        }
        List<Post> newestFirst = new ArrayList<>(posts.descendingMap().values());
        JsonArray page = new JsonArray();
        for (int i = pageNo * PAGE_SIZE; i < Math.min(newestFirst.size(), (pageNo + 1) * PAGE_SIZE); i++) {
            page.add(postJson(newestFirst.get(i), user));
        }
        JsonObject body = new JsonObject();
        body.add("groupPostDetails", page);
        return Reply.ok(body);
    }

    /**
     * A new post, or with postId an edit of the caller's own post. Admins only. The text may be
     * empty, for a post that carries only the picture or file uploaded next.
     */
    private Reply savePost(Call call, Store.User user) {
        String description = call.field("description");
        if (description == null) {
            return Reply.failed(400);
        }
        String postId = call.field("postId");
        Post post;
        if (postId == null || postId.isEmpty()) {
            post = addPost(user.mobile(), description, LocalDateTime.now());
        } else {
            post = posts.get(number(postId));
            if (post == null) {
                return Reply.failed(404);
            }
            if (!post.mobile.equals(user.mobile())) {
                return Reply.failed(403);
            }
            post.description = description;
        }
        return Reply.ok("status", "success", "postId", String.valueOf(post.id), "groupId", GROUP_ID);
    }

    /** Removes a post. Admins only. */
    private Reply deletePost(Call call, Store.User user) {
        if (posts.remove(number(call.field("postId"))) == null) {
            return Reply.failed(404);
        }
        return Reply.ok("status", "OK");
    }

    /** A call by a logged-in admin. */
    private interface AdminHandler {
        Reply handle(Call call, Store.User user);
    }

    /** Runs handler with the caller: 401 without a session, 403 for a member who is not an admin. */
    private StubServer.Handler asAdmin(AdminHandler handler) {
        return call -> {
            synchronized (this) {
                Store.User user = store.userByToken(call.token());
                if (user == null) {
                    return Reply.failed(401);
                }
                return isAdmin(user) ? handler.handle(call, user) : Reply.failed(403);
            }
        };
    }

    /** A call on the post postId by a logged-in user. */
    private interface PostHandler {
        Reply handle(Call call, Store.User user, Post post);
    }

    /** Runs handler with the caller and the post postId: 401 without a session, status "Failed" for no such post. */
    private StubServer.Handler onPost(PostHandler handler) {
        return call -> {
            synchronized (this) {
                Store.User user = store.userByToken(call.token());
                if (user == null) {
                    return Reply.failed(401);
                }
                Post post = posts.get(number(call.field("postId")));
                return post == null ? Reply.ok("status", "Failed") : handler.handle(call, user, post);
            }
        };
    }

    /** Likes the post; a post the caller already likes gets "Failed", on which the app unlikes it. */
    private Reply like(Call call, Store.User user, Post post) {
        return Reply.ok("status", post.likedBy.add(user.id()) ? "OK" : "Failed");
    }

    /** Takes back the caller's like, if any. */
    private Reply dislike(Call call, Store.User user, Post post) {
        post.likedBy.remove(user.id());
        return Reply.ok("status", "OK");
    }

    /** Adds the caller's comment to the post. */
    private Reply comment(Call call, Store.User user, Post post) {
        String description = call.field("description");
        if (description == null || description.isBlank()) {
            return Reply.failed(400);
        }
        post.comments.add(newComment(user, description));
        return Reply.ok("status", "OK");
    }

    /** Adds the caller's reply to the comment commentId of the post; status "Failed" if either is gone. */
    private synchronized Reply reply(Call call) {
        Store.User user = store.userByToken(call.token());
        if (user == null) {
            return Reply.failed(401);
        }
        Post post = posts.get(number(call.field("postId")));
        String description = call.field("description");
        if (description == null || description.isBlank()) {
            return Reply.failed(400);
        }
        int commentId = number(call.field("commentId"));
        for (Comment comment : post == null ? List.<Comment>of() : post.comments) {
            if (comment.id() == commentId) {
                comment.replies().add(newComment(user, description));
                return Reply.ok("status", "OK");
            }
        }
        return Reply.ok("status", "Failed");
    }

    /** The post's id and its comments, oldest first, each with its replies. */
    private Reply comments(Call call, Store.User user, Post post) {
        JsonObject body = new JsonObject();
        body.addProperty("id", post.id);
        body.add("commentsList", commentsJson(post.comments, true));
        return Reply.ok(body);
    }

    /** Keeps a member's report of a post. */
    private Reply reportPost(Call call, Store.User user, Post post) {
        reports.add(new Report(user.id(), post.id, call.field("username"), call.field("description")));
        return Reply.ok("status", "OK");
    }

    /** Keeps a member's report of a user, named by username. */
    private synchronized Reply reportUser(Call call) {
        Store.User user = store.userByToken(call.token());
        if (user == null) {
            return Reply.failed(401);
        }
        reports.add(new Report(user.id(), 0, call.field("username"), call.field("description")));
        return Reply.ok("status", "OK");
    }

    /**
     * Puts the multipart part "file" on the caller's own post postId, as its picture (type "image")
     * or its file (type "file"). Admins only. A request with more than one Content-Type is not
     * read, as a server's multipart parser takes one.
     */
    private Reply attach(Call call, Store.User user) {
        Post post = posts.get(number(text(call.part("postId"))));
        Call.Part file = call.part("file");
        String type = text(call.part("type"));
        if (post == null) {
            return Reply.failed(404);
        }
        if (!post.mobile.equals(user.mobile())) {
            return Reply.failed(403);
        }
        if (call.contentTypes().size() != 1 || file == null || file.fileName() == null
                || !(type.equals("image") || type.equals("file"))) {
            return Reply.failed(400);
        }
        Attachment attachment = new Attachment(file.fileName(), file.data());
        if (type.equals("image")) {
            post.image = attachment;
        } else {
            post.file = attachment;
        }
        return Reply.ok("status", "success");
    }

    /** The picture of post id (the app loads it without a token). */
    private synchronized Reply postImage(Call call) {
        Post post = posts.get(number(call.field("id")));
        return post == null || post.image == null ? Reply.failed(404) : bytes(post.image);
    }

    /** The file of post id, for a logged-in user. */
    private synchronized Reply postFile(Call call) {
        if (store.userByToken(call.token()) == null) {
            return Reply.failed(401);
        }
        Post post = posts.get(number(call.field("id")));
        return post == null || post.file == null ? Reply.failed(404) : bytes(post.file);
    }

    private Post addPost(String mobile, String description, LocalDateTime when) {
        Post post = new Post(nextPostId++, mobile, when.format(DATE), description);
        posts.put(post.id, post);
        return post;
    }

    private Comment newComment(Store.User user, String description) {
        return new Comment(nextCommentId++, user.mobile(), description, LocalDateTime.now().format(DATE),
                new ArrayList<>());
    }

    /**
     * A post as the app reads it; "null" stands for no picture or no file, as the app takes it. A
     * post without comments has no comments array.
     */
    private JsonObject postJson(Post post, Store.User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", post.id);
        json.addProperty("description", post.description);
        json.addProperty("dateCreated", post.dateCreated);
        json.addProperty("postImage", post.image == null ? "null" : post.image.name());
        json.addProperty("fileName", post.file == null ? "null" : post.file.name());
        json.addProperty("userType", ADMIN_MOBILES.contains(post.mobile) ? "admin" : "user");
        addAuthor(json, post.mobile);
        if (!post.comments.isEmpty()) {
            json.add("comments", commentsJson(post.comments, true));
        }
        json.addProperty("commentsCount", post.comments.size());
        json.addProperty("postLikesCount", post.likedBy.size());
        json.addProperty("likedPost", String.valueOf(post.likedBy.contains(viewer.id())));
        return json;
    }

    /**
     * Comments (or replies), oldest first; comments also carry repliedCount, and their replies
     * when they have any.
     */
    private JsonArray commentsJson(List<Comment> comments, boolean withReplies) {
        JsonArray array = new JsonArray();
        for (Comment comment : comments) {
            JsonObject json = new JsonObject();
            json.addProperty("id", comment.id());
            json.addProperty("description", comment.description());
            json.addProperty("dateCreated", comment.dateCreated());
            addAuthor(json, comment.mobile());
            if (withReplies) {
                if (!comment.replies().isEmpty()) {
                    json.add("repliedDetailsByCommentsId", commentsJson(comment.replies(), false));
                }
                json.addProperty("repliedCount", String.valueOf(comment.replies().size()));
            }
            array.add(json);
        }
        return array;
    }

    /**
     * The author's keys. The avatar is the user's profilePic, which the app loads through
     * funlearn/showProfileImage ("" shows the app icon); an admin not signed up yet is "Admin".
     */
    private void addAuthor(JsonObject json, String mobile) {
        Store.User user = store.userByMobile(mobile);
        json.addProperty("createdBy", USERNAME_PREFIX + mobile);
        json.addProperty("username", USERNAME_PREFIX + mobile);
        json.addProperty("name", user == null ? "Admin" : user.name());
        json.addProperty("userId", user == null ? 0 : user.id());
        json.addProperty("profilepic", user == null ? "" : user.profilePic());
    }

    private static boolean isAdmin(Store.User user) {
        return ADMIN_MOBILES.contains(user.mobile());
    }

    /** The number in text, or -1 if there is none. */
    private static int number(String text) {
        try {
            return text == null ? -1 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A plain multipart field as text; "" if it is missing. */
    private static String text(Call.Part part) {
        return part == null ? "" : new String(part.data(), StandardCharsets.UTF_8);
    }

    private static Reply bytes(Attachment attachment) {
        String type = URLConnection.guessContentTypeFromName(attachment.name());
        return Reply.bytes(type == null ? "application/octet-stream" : type, attachment.data());
    }

    /** A one-page PDF showing the text in Helvetica, with a correct cross-reference table. */
    private static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 24 60 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 144] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
