// A stand-in for the app's server, written for tests and local runs.
// Leaderboards computed from the quiz scores in Store, and the profile calls: update, picture upload
// (multipart) and the picture served back.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class ProfileRoutes {

    private final Store store;

    private ProfileRoutes(Store store) {
        this.store = store;
    }

    static void register(StubServer server, Store store) {
        ProfileRoutes routes = new ProfileRoutes(store);
        server.route("/prepjoy/getPrepjoyDailyRanks", call -> routes.ranks(call, "daily"));
        server.route("/prepjoy/getPrepjoyWeeklyRanks", call -> routes.ranks(call, "weekly"));
        server.route("/prepjoy/getPrepjoyMonthlyRanks", call -> routes.ranks(call, "monthly"));
        server.route("/api/updateUserProfile", routes::updateUserProfile);
        server.route("/api/uploadProfileImage", routes::uploadProfileImage);
        server.route("/funlearn/showProfileImage", routes::showProfileImage);
    }

    /** A user and the points they scored in the period asked for. */
    private record Ranked(Store.User user, int points) {
    }

    /**
     * The users who scored in the day, the Sunday-to-Saturday week or the month of rankDate, most
     * points first (ties by name), each with name, rank, userPoints, username and state, and with
     * userId and profilePic when they have a picture. The reply is that array alone.
     */
    private Reply ranks(Call call, String period) {
        if (store.userByToken(call.token()) == null) {
            return Reply.failed(401);
        }
        LocalDate date = Content.parseDate(call.field("rankDate"));
        if (date == null) {
            return Reply.failed(400);
        }
        Predicate<LocalDate> inPeriod = switch (period) {
            case "daily" -> date::equals;
            case "weekly" -> {
                LocalDate sunday = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
                yield day -> !day.isBefore(sunday) && day.isBefore(sunday.plusWeeks(1));
            }
            default -> day -> day.getYear() == date.getYear() && day.getMonth() == date.getMonth();
        };
        List<Ranked> ranked = new ArrayList<>();
        for (Store.User user : store.users()) {
            int points = 0;
            for (Store.Score score : store.scores(user.id())) {
                if (score.day() != null && inPeriod.test(score.day())) {
                    points += score.points();
                }
            }
            if (points > 0) {
                ranked.add(new Ranked(user, points));
            }
        }
        ranked.sort(Comparator.comparingInt(Ranked::points).reversed()
                .thenComparing(r -> r.user().name()));
        JsonArray ranks = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            Store.User user = ranked.get(i).user();
            JsonObject row = new JsonObject();
            row.addProperty("name", user.name());
            row.addProperty("rank", i + 1);
            row.addProperty("userPoints", ranked.get(i).points());
            row.addProperty("username", user.username());
            row.addProperty("state", user.state());
            if (!user.profilePic().isEmpty()) {
                row.addProperty("userId", user.id());
                row.addProperty("profilePic", user.profilePic());
            }
            ranks.add(row);
        }
        return Reply.ok(ranks);
    }

    /** The token's user gets the name, state and district sent. */
    private Reply updateUserProfile(Call call) {
        Store.User user = store.userByToken(call.token());
        if (user == null) {
            return Reply.failed(401);
        }
        String name = call.field("name");
        String state = call.field("state");
        String district = call.field("district");
        if (name == null || name.isBlank() || state == null || district == null) {
            return Reply.failed(400);
        }
        store.saveUser(user.mobile(), name, null, null, null, state, district);
        return Reply.ok("status", "OK");
    }

    /** Multipart "file" (the picture, under its file name) and "type" ("user"): the token's user's picture. */
    private Reply uploadProfileImage(Call call) {
        Store.User user = store.userByToken(call.token());
        if (user == null) {
            return Reply.failed(401);
        }
        Call.Part file = call.part("file");
        Call.Part type = call.part("type");
        if (file == null || file.fileName() == null || file.data().length == 0
                || type == null || !new String(type.data()).equals("user")) {
            return Reply.failed(400);
        }
        store.savePicture(user, file.fileName(), file.data());
        return Reply.ok("status", "OK");
    }

    /** The picture of user id; 404 if they have none. The app loads it without a token. */
    private Reply showProfileImage(Call call) {
        byte[] picture;
        try {
            picture = store.picture(Long.parseLong(call.field("id")));
        } catch (NumberFormatException e) {
            picture = null;
        }
        return picture == null ? Reply.failed(404) : Reply.bytes("image/jpeg", picture);
    }
}
