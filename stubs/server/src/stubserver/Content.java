// A stand-in for the app's server, written for tests and local runs.
// Content made at start-up, for 70 days ago to today: daily quizzes (none in one week), reading with
// a picture each, videos, two daily tests.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Content {

    /** A question in English and Hindi; answer is the 0-based index of the right option. */
    record Question(int id, String question, List<String> options, int answer,
                    String questionHindi, List<String> optionsHindi) {

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("question", question);
            json.add("options", strings(options));
            json.addProperty("answer", answer);
            json.addProperty("question_hindi", questionHindi);
            json.add("options_hindi", strings(optionsHindi));
            return json;
        }
    }

    /** A reading material or a video, with the keys the app reads; with no language, no tag. */
    record Item(int id, String title, String description, String resourceType, String videoLink,
                LocalDate date, String language, String plainDescription) {

        JsonObject toJson() {
            JsonObject tag = new JsonObject();
            tag.addProperty("language", language);
            tag.addProperty("plainDescription", plainDescription);
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("title", title);
            json.addProperty("description", description);
            json.addProperty("resourceType", resourceType);
            json.addProperty("showFullDetails", "true");
            json.addProperty("referenceLink", "");
            json.addProperty("answer", "");
            json.addProperty("showAnswer", "false");
            json.addProperty("videoLink", videoLink);
            json.addProperty("deepLink", "");
            json.addProperty("dateCreated", date.toString());
            if (language != null) {
                json.add("tag", tag);
            }
            return json;
        }
    }

    /** One day's current affairs: its quiz (id and questions), reading materials and videos. */
    record Day(LocalDate date, String quizId, List<Question> questions,
               List<Item> readings, List<Item> videos) {
    }

    /** A daily test: a quiz of its own for every day. */
    record DailyTest(String id, String name, Map<LocalDate, List<Question>> quizzes) {
    }

    static final int DAYS_BACK = 70;
    /** The start of a video's link; its id (on the stand-in video host) follows. */
    private static final String WATCH = "https://www.youtube.com/watch?v=";
    private static final int QUIZ_SIZE = 11;
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final List<String> MONTHS =
            List.of("jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec");

    final LocalDate startingDate;
    final LocalDate latestDate;
    private final List<Question> pool = makePool();
    private final Map<LocalDate, Day> days = new LinkedHashMap<>();
    private final Map<String, Day> daysByQuizId = new HashMap<>();
    private final Map<String, DailyTest> tests = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Item> videosById = new HashMap<>();

    Content(LocalDate today) {
        latestDate = today;
        startingDate = today.minusDays(DAYS_BACK);
        LocalDate gapWeek = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).minusWeeks(3);
        Map<LocalDate, List<Question>> test1 = new HashMap<>();
        Map<LocalDate, List<Question>> test2 = new HashMap<>();
        for (int i = 0; i <= DAYS_BACK; i++) {
            LocalDate date = startingDate.plusDays(i);
            List<Question> questions = pick(5 * i, 1);
            Question fact = questions.get(0);
            String shown = SHOWN.format(date);

            List<Item> readings = new ArrayList<>();
            readings.add(new Item(10000 + 10 * i + 1, "Fact of the day, " + shown,
                    picture(10000 + 10 * i + 1)
                            + "<p>Today's question: " + fact.question() + "</p><p>The answer is "
                            + fact.options().get(fact.answer()) + ".</p>",
                    // The second day's English reading comes without a tag, which the app reads as English.
                    "Reading", "", date, i == 1 ? null : "English",
                    "Today's question: " + fact.question() + " The answer is "
                            + fact.options().get(fact.answer()) + "."));
            if (i % 3 != 2) {
                readings.add(new Item(10000 + 10 * i + 2, "दिन का तथ्य, " + shown,
                        picture(10000 + 10 * i + 2)
                                + "<p>आज का प्रश्न: " + fact.questionHindi() + "</p><p>उत्तर है: "
                                + fact.optionsHindi().get(fact.answer()) + "।</p>",
                        "Reading", "", date, "Hindi",
                        "आज का प्रश्न: " + fact.questionHindi() + " उत्तर है: "
                                + fact.optionsHindi().get(fact.answer()) + "।"));
            }

            List<Item> videos = new ArrayList<>();
            String stamp = date.toString().replace("-", "");
            videos.add(new Item(20000 + 10 * i + 1, "News in brief, " + shown,
                    "<p>The day's general-knowledge topics in a few minutes.</p>", "Video",
                    WATCH + "pj" + stamp + "e", date, "English",
                    "The day's general-knowledge topics in a few minutes."));
            if (i % 2 == 0) {
                videos.add(new Item(20000 + 10 * i + 2, "समाचार संक्षेप, " + shown,
                        "<p>दिन के सामान्य ज्ञान के विषय, कुछ ही मिनटों में।</p>", "Video",
                        WATCH + "pj" + stamp + "h", date, "Hindi",
                        "दिन के सामान्य ज्ञान के विषय, कुछ ही मिनटों में।"));
            }
            for (Item video : videos) {
                videosById.put(video.videoLink().substring(WATCH.length()), video);
            }

            // The week (Sunday to Saturday) three weeks before this one has reading and videos but no quiz.
            boolean quiz = date.isBefore(gapWeek) || !date.isBefore(gapWeek.plusDays(7));
            Day day = new Day(date, quiz ? String.valueOf(5000 + i) : "-1", quiz ? questions : List.of(), readings, videos);
            days.put(date, day);
            if (quiz) {
                daysByQuizId.put(day.quizId(), day);
            }
            test1.put(date, pick(3 * i + 1, 5));
            test2.put(date, pick(7 * i + 4, 7));
        }
        tests.put("1", new DailyTest("1", "Daily GK Test", test1));
        tests.put("2", new DailyTest("2", "Daily Mock Test", test2));
    }

    /** The day's content, or null outside startingDate..latestDate. */
    Day day(LocalDate date) {
        return date == null ? null : days.get(date);
    }

    Day dayByQuizId(String quizId) {
        return quizId == null ? null : daysByQuizId.get(quizId);
    }

    List<DailyTest> tests() {
        return new ArrayList<>(tests.values());
    }

    DailyTest test(String id) {
        return id == null ? null : tests.get(id);
    }

    /** The PNG of a reading material's picture by its file name ("reading10011.png"), or null. */
    byte[] image(String fileName) {
        return fileName == null ? null : images.get(fileName);
    }

    /** The video whose watch link has this id ("pj20261215e"), or null. */
    Item video(String id) {
        return id == null ? null : videosById.get(id);
    }

    Question question(String id) {
        for (Question q : pool) {
            if (String.valueOf(q.id()).equals(id)) {
                return q;
            }
        }
        return null;
    }

    /**
     * Reads a date as the app sends it: dd-MM-yyyy, d-M-yyyy, dd-MMM-yyyy (any case) or
     * yyyy-MM-dd. Null if it is none of these.
     */
    static LocalDate parseDate(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        boolean yearFirst = parts[0].length() == 4;
        String month = parts[1].toLowerCase(Locale.ROOT);
        try {
            int m = month.matches("\\d+") ? Integer.parseInt(month)
                    : MONTHS.indexOf(month.substring(0, Math.min(3, month.length()))) + 1;
            return LocalDate.of(Integer.parseInt(yearFirst ? parts[0] : parts[2]), m,
                    Integer.parseInt(yearFirst ? parts[2] : parts[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonArray questionsJson(List<Question> questions) {
        JsonArray array = new JsonArray();
        questions.forEach(q -> array.add(q.toJson()));
        return array;
    }

    static JsonArray itemsJson(List<Item> items) {
        JsonArray array = new JsonArray();
        items.forEach(item -> array.add(item.toJson()));
        return array;
    }

    /**
     * A reading material's picture: makes its PNG, one colour of its own, and gives the tag that
     * leads its description. ReadingMaterialFragment cuts the name from "image?" to the first "."
     * of the description and the extension from there to the next quote, so the tag comes before
     * any other "." (a relative src, the name without dots) and is quoted with '"'.
     */
    private String picture(int itemId) {
        String fileName = "reading" + itemId + ".png";
        images.put(fileName, Media.png(Color.getHSBColor(itemId * 0.618034f % 1, 0.45f, 0.9f)));
        return "<p><img src=\"/informationMst/image?fileName=" + fileName + "\"></p>";
    }

    /** QUIZ_SIZE different questions from the pool: start, start+step, … (step prime to the pool size). */
    private List<Question> pick(int start, int step) {
        List<Question> picked = new ArrayList<>();
        for (int k = 0; k < QUIZ_SIZE; k++) {
            picked.add(pool.get((start + k * step) % pool.size()));
        }
        return picked;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static List<Question> makePool() {
        return List.of(
                new Question(101, "What is the capital of Australia?",
                        List.of("Sydney", "Melbourne", "Canberra", "Perth"), 2,
                        "ऑस्ट्रेलिया की राजधानी क्या है?",
                        List.of("सिडनी", "मेलबर्न", "कैनबरा", "पर्थ")),
                new Question(102, "Which is the largest planet in the Solar System?",
                        List.of("Earth", "Jupiter", "Saturn", "Neptune"), 1,
                        "सौरमंडल का सबसे बड़ा ग्रह कौन-सा है?",
                        List.of("पृथ्वी", "बृहस्पति", "शनि", "वरुण")),
                new Question(103, "Who wrote India's national anthem, Jana Gana Mana?",
                        List.of("Bankim Chandra Chatterjee", "Rabindranath Tagore", "Sarojini Naidu",
                                "Muhammad Iqbal"), 1,
                        "भारत का राष्ट्रगान 'जन गण मन' किसने लिखा?",
                        List.of("बंकिम चंद्र चटर्जी", "रवींद्रनाथ टैगोर", "सरोजिनी नायडू", "मुहम्मद इक़बाल")),
                new Question(104, "What is the chemical symbol for gold?",
                        List.of("Au", "Ag", "Gd", "Go"), 0,
                        "सोने का रासायनिक प्रतीक क्या है?",
                        List.of("Au", "Ag", "Gd", "Go")),
                new Question(105, "Which is the longest river in India?",
                        List.of("Yamuna", "Godavari", "Ganga", "Narmada"), 2,
                        "भारत की सबसे लंबी नदी कौन-सी है?",
                        List.of("यमुना", "गोदावरी", "गंगा", "नर्मदा")),
                new Question(106, "In which year did India become a republic?",
                        List.of("1947", "1950", "1952", "1965"), 1,
                        "भारत किस वर्ष गणतंत्र बना?",
                        List.of("1947", "1950", "1952", "1965")),
                new Question(107, "Which gas do plants take from the air for photosynthesis?",
                        List.of("Oxygen", "Nitrogen", "Carbon dioxide", "Hydrogen"), 2,
                        "प्रकाश संश्लेषण के लिए पौधे हवा से कौन-सी गैस लेते हैं?",
                        List.of("ऑक्सीजन", "नाइट्रोजन", "कार्बन डाइऑक्साइड", "हाइड्रोजन")),
                new Question(108, "What is the currency of Japan?",
                        List.of("Yuan", "Won", "Yen", "Ringgit"), 2,
                        "जापान की मुद्रा क्या है?",
                        List.of("युआन", "वॉन", "येन", "रिंगित")),
                new Question(109, "Which organ pumps blood through the human body?",
                        List.of("Heart", "Liver", "Lungs", "Kidney"), 0,
                        "मानव शरीर में रक्त को कौन-सा अंग पंप करता है?",
                        List.of("हृदय", "यकृत", "फेफड़े", "गुर्दा")),
                new Question(110, "Who was the first Prime Minister of India?",
                        List.of("Sardar Patel", "Jawaharlal Nehru", "Rajendra Prasad",
                                "Lal Bahadur Shastri"), 1,
                        "भारत के पहले प्रधानमंत्री कौन थे?",
                        List.of("सरदार पटेल", "जवाहरलाल नेहरू", "राजेंद्र प्रसाद", "लाल बहादुर शास्त्री")),
                new Question(111, "At what temperature does water boil at sea level?",
                        List.of("90 °C", "110 °C", "120 °C", "100 °C"), 3,
                        "समुद्र तल पर पानी किस तापमान पर उबलता है?",
                        List.of("90 °C", "110 °C", "120 °C", "100 °C")),
                new Question(112, "Which is the largest ocean on Earth?",
                        List.of("Atlantic", "Indian", "Arctic", "Pacific"), 3,
                        "पृथ्वी का सबसे बड़ा महासागर कौन-सा है?",
                        List.of("अटलांटिक", "हिंद", "आर्कटिक", "प्रशांत")));
    }
}
