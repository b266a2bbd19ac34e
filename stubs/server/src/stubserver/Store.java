// A stand-in for the app's server, written for tests and local runs.
// In-memory data kept while the server runs: users, tokens, OTPs, SMS inbox, quiz scores, issue reports,
// profile pictures, messaging tokens.
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {

    /** A registered user. Fields are never null; a missing value is "". */
    record User(long id, String mobile, String name, String username, String password,
                String email, String state, String district, String profilePic) {
    }

    /**
     * A user's result in one quiz on one day; quizKey names both (see ContentRoutes.quizSubmit), and
     * day is the quiz's day, on which its points count in the ranks.
     */
    record Score(long userId, String quizKey, LocalDate day, int correctAnswers, int totalQuestions, int points) {
    }

    /** A question reported from the quiz page. */
    record Issue(long userId, String questionId, String issuesList, String issue) {
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, String> mobileByToken = new HashMap<>();
    private final Map<String, String> otpByMobile = new HashMap<>();
    private final Map<String, List<String>> smsByMobile = new HashMap<>();
    private final Map<Long, Map<String, Score>> scoresByUser = new HashMap<>();
    private final List<Issue> issues = new ArrayList<>();
    private final Map<Long, byte[]> pictureByUser = new HashMap<>();
    private final Map<Long, String> deviceIdByUser = new HashMap<>();
    private long nextUserId = 1;

    /** Makes a new 6-digit OTP for the mobile (replacing any earlier one) and "sends" it by SMS. */
    synchronized String newOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otpByMobile.put(mobile, otp);
        smsByMobile.computeIfAbsent(mobile, m -> new ArrayList<>())
                .add("Use " + otp + " as your one time password");
        return otp;
    }

    synchronized boolean checkOtp(String mobile, String otp) {
        return otp != null && otp.equals(otpByMobile.get(mobile));
    }

    /** SMS texts sent to the mobile, oldest first. */
    synchronized List<String> inbox(String mobile) {
        return new ArrayList<>(smsByMobile.getOrDefault(mobile, List.of()));
    }

    synchronized User userByMobile(String mobile) {
        return usersByMobile.get(mobile);
    }

    /** Registers a user for the mobile, or updates the existing one. Null arguments keep the old value. */
    synchronized User saveUser(String mobile, String name, String username, String password,
                               String email, String state, String district) {
        User old = usersByMobile.get(mobile);
        User user = old == null
                ? new User(nextUserId++, mobile, orEmpty(name), orEmpty(username), orEmpty(password),
                        orEmpty(email), orEmpty(state), orEmpty(district), "")
                : new User(old.id(), mobile, keep(name, old.name()), keep(username, old.username()),
                        keep(password, old.password()), keep(email, old.email()),
                        keep(state, old.state()), keep(district, old.district()), old.profilePic());
        usersByMobile.put(mobile, user);
        return user;
    }

    /** All registered users. */
    synchronized List<User> users() {
        return new ArrayList<>(usersByMobile.values());
    }

    /** Keeps the user's profile picture under fileName, replacing an earlier one. */
    synchronized void savePicture(User user, String fileName, byte[] picture) {
        pictureByUser.put(user.id(), picture);
        usersByMobile.put(user.mobile(), new User(user.id(), user.mobile(), user.name(), user.username(),
                user.password(), user.email(), user.state(), user.district(), fileName));
    }

    /** The profile picture of the user with this id, or null. */
    synchronized byte[] picture(long userId) {
        return pictureByUser.get(userId);
    }

    /** Keeps the messaging token of the user's phone, replacing an earlier one. */
    synchronized void saveDeviceId(User user, String deviceId) {
        deviceIdByUser.put(user.id(), deviceId);
    }

    /** The messaging token of the user's phone, or "". */
    synchronized String deviceId(User user) {
        return deviceIdByUser.getOrDefault(user.id(), "");
    }

    /** Makes a new random access token for the user's mobile. */
    synchronized String newToken(String mobile) {
        String token = UUID.randomUUID().toString();
        mobileByToken.put(token, mobile);
        return token;
    }

    /** The user the token belongs to, or null. */
    synchronized User userByToken(String token) {
        String mobile = token == null ? null : mobileByToken.get(token);
        return mobile == null ? null : usersByMobile.get(mobile);
    }

    /** Keeps the score, replacing the user's earlier score for the same quiz key. */
    synchronized void saveScore(Score score) {
        scoresByUser.computeIfAbsent(score.userId(), id -> new LinkedHashMap<>()).put(score.quizKey(), score);
    }

    /** The user's scores, one per quiz key, oldest first. */
    synchronized List<Score> scores(long userId) {
        return new ArrayList<>(scoresByUser.getOrDefault(userId, Map.of()).values());
    }

    /** The user with the most points in the quiz, leaving out exceptUserId; null if nobody else played it. */
    synchronized User bestScorer(String quizKey, long exceptUserId) {
        Score best = null;
        for (Map<String, Score> scores : scoresByUser.values()) {
            Score score = scores.get(quizKey);
            if (score != null && score.userId() != exceptUserId
                    && (best == null || score.points() > best.points())) {
                best = score;
            }
        }
        if (best == null) {
            return null;
        }
        for (User user : usersByMobile.values()) {
            if (user.id() == best.userId()) {
                return user;
            }
        }
        return null;
    }

    synchronized void addIssue(Issue issue) {
        issues.add(issue);
    }

    /** Reported issues, oldest first. */
    synchronized List<Issue> issues() {
        return new ArrayList<>(issues);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String keep(String value, String old) {
        return value == null ? old : value;
    }
}
