// A stand-in for the app's server, written for tests and local runs.
// Current-affairs (with the reading pictures), quiz and daily-test calls: answered from Content, with
// scores and reports kept in Store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ContentRoutes {

    /** The badges with the total points from which each is held, as the app's badges dialog lists them. */
    private static final String[] BADGES =
            {"pNovice", "pWarrior", "pKnight", "pNinga", "pCommander", "pSupreme", "pUltimate"};
    private static final int[] BADGE_POINTS = {0, 100, 300, 800, 2000, 4000, 8000};

    private final Content content;
    private final Store store;

    private ContentRoutes(Content content, Store store) {
        this.content = content;
        this.store = store;
    }

    static void register(StubServer server, Content content, Store store) {
        ContentRoutes routes = new ContentRoutes(content, store);
        server.route("/admin/getCurrentAffairsLatestAndStartDates", routes::dates);
        server.route("/admin/getCurrentAffairsForDate", routes::forDate);
        server.route("/admin/getCurrentAffairsQuizId", routes::quizId);
        server.route("/admin/getCurrentAffairsReadingMaterials", routes::readingMaterials);
        server.route("/admin/getCurrentAffairsVideos", routes::videos);
        server.route("/informationMst/image", routes::image);
        server.route("/api/quizQuestionAnswers", routes::quizQuestionAnswers);
        server.route("/prepjoy/getMultiDaysQuiz", routes::multiDaysQuiz);
        server.route("/prepjoy/getDailyTestListForSite", routes::dailyTestList);
        server.route("/prepjoy/getDailyTestsLatestAndStartDates", routes::dailyTestDates);
        server.route("/prepjoy/getDailyTests", routes::dailyTest);
        server.route("/api/addQuizIssue", routes::addQuizIssue);
        server.route("/api/quizSubmit", routes::quizSubmit);
        server.route("/api/getUserPrepJoyDetails", routes::userPrepJoyDetails);
    }

    private Reply dates(Call call) {
        return Reply.ok("latestDate", content.latestDate.toString(),
                "startingDate", content.startingDate.toString());
    }

    /** What the day holds: its quiz id ("-1" for none), reading materials and videos ([] for none). */
    private Reply forDate(Call call) {
        LocalDate date = Content.parseDate(call.field("inputDate"));
        if (date == null) {
            return Reply.failed(400);
        }
        Content.Day day = content.day(date);
        JsonObject body = new JsonObject();
        body.addProperty("quizResId", day == null ? "-1" : day.quizId());
        body.add("readingMaterials", day == null ? new JsonArray() : Content.itemsJson(day.readings()));
        body.add("videos", day == null ? new JsonArray() : Content.itemsJson(day.videos()));
        return Reply.ok(body);
    }

    private Reply quizId(Call call) {
        LocalDate date = Content.parseDate(call.field("inputDate"));
        if (date == null) {
            return Reply.failed(400);
        }
        Content.Day day = content.day(date);
        if (day == null) {
            return Reply.ok("resId", "-1", "language1", "", "language2", "");
        }
        // The second day's quiz is offered in Hindi alone.
        String language1 = date.equals(content.startingDate.plusDays(1)) ? "" : "English";
        return Reply.ok("resId", day.quizId(), "language1", language1, "language2", "Hindi");
    }

    private Reply readingMaterials(Call call) {
        return items(call, "readingMaterials");
    }

    private Reply videos(Call call) {
        return items(call, "videos");
    }

    private Reply items(Call call, String key) {
        LocalDate date = Content.parseDate(call.field("inputDate"));
        if (date == null) {
            return Reply.failed(400);
        }
        Content.Day day = content.day(date);
        JsonObject body = new JsonObject();
        body.add(key, day == null ? new JsonArray()
                : Content.itemsJson(key.equals("videos") ? day.videos() : day.readings()));
        return Reply.ok(body);
    }

    /** A reading material's picture by the file name its description gives ("reading10011.png"). */
    private Reply image(Call call) {
        byte[] png = content.image(call.field("fileName"));
        return png == null ? Reply.failed(404) : Reply.bytes("image/png", png);
    }

    /** The day's quiz questions; the challenger is whoever else scored best in it. */
    private Reply quizQuestionAnswers(Call call) {
        Store.User user = store.userByToken(call.token());
        if (user == null) {
            return Reply.failed(401);
        }
        Content.Day day = content.dayByQuizId(call.field("resId"));
        if (day == null) {
            return Reply.failed(404);
        }
        Store.User challenger = store.bestScorer("daily:" + day.quizId(), user.id());
        JsonObject body = new JsonObject();
        body.addProperty("status", "OK");
        body.addProperty("language1", "English");
        body.addProperty("language2", "Hindi");
        body.addProperty("challengerName", challenger == null ? "" : challenger.name());
        body.addProperty("challengerPlace", place(challenger));
        body.add("results", Content.questionsJson(day.questions()));
        return Reply.ok(body);
    }

    /**
     * Questions from the days of a week (noOfDays 7: dateInput and the 6 days after it) or else of
     * dateInput's calendar month, day after day, up to noOfQuestions.
     */
    private Reply multiDaysQuiz(Call call) {
        LocalDate date = Content.parseDate(call.field("dateInput"));
        if (date == null) {
            return Reply.failed(400);
        }
        boolean weekly = "7".equals(call.field("noOfDays"));
        LocalDate first = weekly ? date : date.withDayOfMonth(1);
        LocalDate last = weekly ? date.plusDays(6) : first.plusMonths(1).minusDays(1);
        int wanted = number(call.field("noOfQuestions"));
        if (wanted < 0) {
            wanted = Integer.MAX_VALUE;
        }
        List<Content.Question> gathered = new ArrayList<>();
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            Content.Day day = content.day(d);
            for (Content.Question q : day == null ? List.<Content.Question>of() : day.questions()) {
                if (gathered.size() < wanted) {
                    gathered.add(q);
                }
            }
        }
        return quizReply(gathered, (weekly ? "weekly:" : "monthly:") + first);
    }

    private Reply dailyTestList(Call call) {
        JsonArray tests = new JsonArray();
        for (Content.DailyTest test : content.tests()) {
            JsonObject json = new JsonObject();
            json.addProperty("dailyTestId", test.id());
            json.addProperty("testName", test.name());
            tests.add(json);
        }
        return Reply.ok("dailyTests", tests.toString());
    }

    private Reply dailyTestDates(Call call) {
        if (content.test(call.field("dailyTestId")) == null) {
            return Reply.failed(404);
        }
        return Reply.ok("startingDate", content.startingDate.toString(),
                "latestDate", content.latestDate.toString());
    }

    private Reply dailyTest(Call call) {
        Content.DailyTest test = content.test(call.field("dailyTestId"));
        LocalDate date = Content.parseDate(call.field("dateInput"));
        if (test == null) {
            return Reply.failed(404);
        }
        if (date == null) {
            return Reply.failed(400);
        }
        return quizReply(test.quizzes().getOrDefault(date, List.of()), "test:" + test.id() + ":" + date);
    }

    /**
     * The reply of the multi-day and test quizzes: every value a string, results the text of a JSON
     * array ("" for none), the challenger whoever scored best in that quiz.
     */
    private Reply quizReply(List<Content.Question> questions, String quizKey) {
        if (questions.isEmpty()) {
            return Reply.ok("results", "", "status", "Failed", "language1", "", "language2", "",
                    "challengerName", "", "challengerPlace", "");
        }
        Store.User challenger = store.bestScorer(quizKey, -1);
        return Reply.ok("results", Content.questionsJson(questions).toString(), "status", "OK",
                "language1", "English", "language2", "Hindi",
                "challengerName", challenger == null ? "" : challenger.name(),
                "challengerPlace", place(challenger));
    }

    private Reply addQuizIssue(Call call) {
        Store.User user = store.userByToken(call.token());
        if (user == null) {
            return Reply.failed(401);
        }
        String issuesList = call.field("issuesList");
        if (content.question(call.field("id")) == null || !present(issuesList)) {
            return Reply.failed(400);
        }
        String issue = call.field("issue");
        store.addIssue(new Store.Issue(user.id(), call.field("id"), issuesList, issue == null ? "" : issue));
        return Reply.ok("status", "OK");
    }

    /**
     * Keeps the score of the token's user for one quiz and day, replacing an earlier one. The quiz
     * is testId with resourceDate (a daily test), else resId (a day's quiz), else quizType
     * ("weekly" or "monthly") with resourceDate. Its points count on the day's quiz's date, else on
     * resourceDate.
     */
    private Reply quizSubmit(Call call) {
        Store.User user = store.userByToken(call.token());
        if (user == null) {
            return Reply.failed(401);
        }
        String key = quizKey(call.field("testId"), call.field("resId"), call.field("quizType"),
                call.field("resourceDate"));
        int correct = number(call.field("correctAnswers"));
        int total = number(call.field("totalQuestions"));
        int points = number(call.field("points"));
        if (key == null || correct < 0 || total < 0 || points < 0 || correct > total) {
            return Reply.failed(400);
        }
        LocalDate day = key.startsWith("daily:") ? content.dayByQuizId(call.field("resId")).date()
                : Content.parseDate(call.field("resourceDate"));
        store.saveScore(new Store.Score(user.id(), key, day, correct, total, points));
        JsonObject body = new JsonObject();
        body.addProperty("status", "OK");
        body.addProperty("totalPoints", totalPoints(user));
        return Reply.ok(body);
    }

    /**
     * "test:<id>:<date>", "daily:<resId>", "weekly:<date>" or "monthly:<first of month>"; null if
     * no such quiz is held.
     */
    private String quizKey(String testId, String resId, String quizType, String resourceDate) {
        LocalDate date = Content.parseDate(resourceDate);
        if (present(testId)) {
            Content.DailyTest test = content.test(testId);
            boolean held = test != null && date != null && test.quizzes().containsKey(date);
            return held ? "test:" + testId + ":" + date : null;
        }
        if (present(resId)) {
            return content.dayByQuizId(resId) != null ? "daily:" + resId : null;
        }
        String type = quizType == null ? "" : quizType.toLowerCase(Locale.ROOT);
        if (date == null) {
            return null;
        }
        if (type.equals("weekly")) {
            return "weekly:" + date;
        }
        return type.equals("monthly") ? "monthly:" + date.withDayOfMonth(1) : null;
    }

    /**
     * "totalPoints:N,currentBadge:X,totalMedals:N": points summed over the user's quizzes, the badge
     * from BADGE_POINTS, a medal per quiz answered all right (as the app's medals dialog says).
     */
    private Reply userPrepJoyDetails(Call call) {
        Store.User user = store.userByToken(call.token());
        if (user == null) {
            return Reply.failed(401);
        }
        int points = totalPoints(user);
        int medals = 0;
        for (Store.Score score : store.scores(user.id())) {
            if (score.totalQuestions() > 0 && score.correctAnswers() == score.totalQuestions()) {
                medals++;
            }
        }
        return Reply.ok("details",
                "totalPoints:" + points + ",currentBadge:" + badge(points) + ",totalMedals:" + medals);
    }

    private int totalPoints(Store.User user) {
        int points = 0;
        for (Store.Score score : store.scores(user.id())) {
            points += score.points();
        }
        return points;
    }

    static String badge(int points) {
        String badge = BADGES[0];
        for (int i = 0; i < BADGES.length; i++) {
            if (points >= BADGE_POINTS[i]) {
                badge = BADGES[i];
            }
        }
        return badge;
    }

    private static String place(Store.User user) {
        if (user == null) {
            return "";
        }
        return user.district().isEmpty() ? user.state() : user.district();
    }

    /** A whole number sent as text ("5", "5.0"); -1 if missing or not a number. */
    private static int number(String text) {
        try {
            double value = Double.parseDouble(text);
            return value == Math.rint(value) && value >= 0 && value <= Integer.MAX_VALUE ? (int) value : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Set to something: not null, blank, "null" or "undefined" (as a page may send an unset value). */
    private static boolean present(String value) {
        return value != null && !value.isBlank() && !value.equals("null") && !value.equals("undefined");
    }
}
