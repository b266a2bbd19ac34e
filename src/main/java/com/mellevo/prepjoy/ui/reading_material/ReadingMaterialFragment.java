/*
 * Displays one reading-material item, given as a JSON string, as a page with title, plain
 * description, reference link, image, save toggle, sharing, text-to-speech and date navigation.
 * newInstance puts the JSON into the arguments and the listener and date into static fields shared
 * by every instance. onCreate parses the JSON into readingMaterialData, which onCreateView then
 * relies on through initViews, setValues and showDateDialog. The arrows and the date picker report
 * a new date through DatePickerListener rather than reloading the item. Speech starts from the
 * toggle, is watched by a one-second CountDownTimer, and is stopped by the lifecycle callbacks and
 * when the page leaves view.
 */
package com.mellevo.prepjoy.ui.reading_material;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.squareup.picasso.Picasso;
import com.mellevo.data.network.WSAPIManager;
import com.mellevo.data.preferences.WonderPubSharedPrefs;
import com.mellevo.domain.entities.ReadingMaterialData;
import com.mellevo.prepjoy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingMaterialFragment extends Fragment {

    private Context mContext;
    private WonderPubSharedPrefs preferences;

    private ImageView imageDesc, imageNextDate, imageSave;
    private TextView textTitle, textDescription, textRefLink,textDate;

    /**
     * Argument key for the item's JSON string, written by newInstance and read in onCreate.
     */
    private static final String TEXT = "text";
    private ReadingMaterialData readingMaterialData;
    String text;
    /**
     * Static, like chooseDate below, so every instance shares the values from the latest
     * newInstance call, and setDateOnPreviousNext rewrites chooseDate for all of them.
     */
    private static DatePickerListener datePickerListener;
    private static String chooseDate = "";
    private final String[] monthStringArr = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /**
     * Mirrors this item's saved flag in preferences; read in initViews and flipped on each save
     * click.
     */
    private boolean isAlreadySaved;
    private RelativeLayout rlDatePicker;
    private ToggleButton imageTextToSpeech;
    private LottieAnimationView instruction_guide;
    /**
     * Created in initViews, so it is null until the view exists; onStop, onPause and
     * setUserVisibleHint check for that before stopping it.
     */
    private TextToSpeech tts = null;

    private CountDownTimer waitTimer;


    public ReadingMaterialFragment() {
        // Required empty public constructor
    }


    /**
     * Only the JSON text goes into the arguments Bundle; the listener and date are kept in the
     * static fields.
     */
    public static ReadingMaterialFragment newInstance(String text,DatePickerListener datePickerListener,
                                                      String chooseDate) {
        ReadingMaterialFragment fragment = new ReadingMaterialFragment();
        Bundle args = new Bundle();
        args.putString(TEXT, text);
        fragment.setArguments(args);
        ReadingMaterialFragment.datePickerListener = datePickerListener;
        ReadingMaterialFragment.chooseDate = chooseDate;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hosting activity serves as the Context for preferences, resources, the speech engine
        // and the share chooser.
        mContext = getActivity();
        preferences = WonderPubSharedPrefs.getInstance(mContext);

        text = getArguments().getString(TEXT);
        // The text must be a JSON object. An item without an integer "id" gets 0, and one without
        // an object "tag" (which ReadingMaterialActivity takes as English) no plain description.
        try {
            JSONObject jsonObject = new JSONObject(text);
            JSONObject tag = jsonObject.optJSONObject("tag");
            String plainDescription = "";
            if (tag != null && tag.has("plainDescription")) {
                 plainDescription = tag.getString("plainDescription");
            }
            // optString on "tag" passes on the tag object's JSON text, and other missing strings
            // become empty. Text that is not a JSON object is only logged here.
            readingMaterialData = new ReadingMaterialData(jsonObject.optInt("id"),
                    jsonObject.optString("title"),
                    jsonObject.optString("description"),
                    jsonObject.optString("resourceType"),
                    jsonObject.optString("showFullDetails"),
                    jsonObject.optString("referenceLink"),
                    jsonObject.optString("answer"),
                    jsonObject.optString("showAnswer"),
                    jsonObject.optString("videoLink"),
                    jsonObject.optString("deepLink"),
                    jsonObject.optString("dateCreated"),
                    jsonObject.optString("tag"),
                    plainDescription);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews has to run first, because it binds the views and reads the readingMaterialData
        // that setValues and showDateDialog then use.
        View view = inflater.inflate(R.layout.fragment_reading_material, container, false);

        initViews(view);
        setValues();
        showDateDialog();
        instruction_guide = view.findViewById(R.id.instruction_guide);

        // The swipe guide stays visible until the preference is set, which setUserVisibleHint does
        // three seconds after a page is hidden.
        if (!WonderPubSharedPrefs.getInstance(mContext).getSwipeInstruction()) {
            instruction_guide.setVisibility(View.VISIBLE);
        } else {
            instruction_guide.setVisibility(View.GONE);
        }
        return view;
    }

    private void initViews(View view) {

        textTitle = view.findViewById(R.id.textTitle);
        textDescription = view.findViewById(R.id.textDescription);
        textRefLink = view.findViewById(R.id.textRefLink);
        imageDesc = view.findViewById(R.id.imageReadingMaterial);
        ImageView imagePrevious = view.findViewById(R.id.imagePreviousDate);
        imageNextDate = view.findViewById(R.id.imageNextDate);
        imageSave = view.findViewById(R.id.imageSave);
        ImageView imgWhatsApp = view.findViewById(R.id.imageWhatsAppShare);
        rlDatePicker = view.findViewById(R.id.rlDatePicker);
        textDate = view.findViewById(R.id.textDate);
        imageTextToSpeech = view.findViewById(R.id.imageTextToSpeach);

        // The saved flag is keyed by the item id as a string, so items without an id all share the
        // key 0.
        isAlreadySaved = preferences.isSavedCurrentAffairsReadingMaterial(String.valueOf(readingMaterialData.getId()));
        // Storage and icon use the inverted value before the field flips, so all three agree after
        // each click. For example, a saved item stores false, shows ic_not_saved and ends with the
        // flag false.
        imageSave.setOnClickListener(v -> {
            preferences.saveCurrentAffairsReadingMaterial(String.valueOf(readingMaterialData.getId()), !isAlreadySaved);
            savedUnsavedImage(!isAlreadySaved);
            isAlreadySaved = !isAlreadySaved;
        });

        // Unchecking can come from the user, the poll, onPause or setUserVisibleHint; each path
        // ends with speech stopped and the poll cancelled.
        imageTextToSpeech.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    textToSpeech(readingMaterialData.getPlainDescription());
                } else {
                    tts.stop();
                    stopTimer();
                }
            }
        });

        savedUnsavedImage(isAlreadySaved);

        // The arrows step one day; true selects the previous day.
        imageNextDate.setOnClickListener(v -> setDateOnPreviousNext(false));

        imagePrevious.setOnClickListener(v -> setDateOnPreviousNext(true));

        imgWhatsApp.setOnClickListener(v -> shareDeepLink(readingMaterialData.getTitle(),
                readingMaterialData.getDeepLink(), readingMaterialData.getPlainDescription()));

        // The engine starts asynchronously, so the language is set in onInit: Hindi when the
        // content-language preference equals the hindi string ignoring case, English otherwise.
        // requireContext throws if the fragment has been detached by then, and the catch absorbs
        // that.
        tts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                try {
                    if (WonderPubSharedPrefs.getInstance(requireContext()).getSharedPrefsContentLanguagePref()
                            .equalsIgnoreCase(mContext.getResources().getString(R.string.hindi))) {
                        tts.setLanguage(Locale.forLanguageTag("hin"));
                    } else {
                        tts.setLanguage(Locale.forLanguageTag("en"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (status == TextToSpeech.SUCCESS && status != TextToSpeech.LANG_MISSING_DATA && status != TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.v("TTS", "onInit succeeded");
                }
            }
        });
        tts.setSpeechRate(1f);
    }

    private void textToSpeech(String text) {
        try {
            // The poll starts before speaking so that it can uncheck the toggle once the engine
            // falls silent.
            startTimer();
            Bundle params = new Bundle();
            params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC);
            // QUEUE_FLUSH drops any utterance still queued, so a new start replaces rather than
            // appends; audio uses the music stream.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the shared date by one day and reports it through the listener; this page's textDate
     * and arrows are not updated here.
     */
    private void setDateOnPreviousNext(boolean isPrevious) {
        String nextDate;
        if (isPrevious)
            nextDate = getPreviousDate(chooseDate);
        else
            nextDate = getNextDate(chooseDate);

        for (int i = 0; i < monthStringArr.length; i++) {
            if (nextDate.split("-")[1].equalsIgnoreCase(monthStringArr[i])) {
                break;
            }
        }
        chooseDate = nextDate;
        datePickerListener.selectedDate(chooseDate);
    }

    private void savedUnsavedImage(boolean isSave) {
        if (isSave) {
            imageSave.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_saved, null));
        } else {
            imageSave.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_not_saved, null));
        }

    }

    private void setValues() {
        textTitle.setText(readingMaterialData.getTitle());

        textDescription.setText(readingMaterialData.getPlainDescription());
        // Html.fromHtml turns the anchor into a clickable span and LinkMovementMethod lets taps
        // open it; an empty reference link still yields an anchor, only with an empty href.
        String refText = "<a href='" + readingMaterialData.getReferenceLink() + "'><u>click here</u></a>";
        textRefLink.setText(Html.fromHtml(refText));
        textRefLink.setMovementMethod(LinkMovementMethod.getInstance());
        if (readingMaterialData.getReferenceLink().length() != 0)
            textRefLink.setVisibility(View.VISIBLE);
        else
            textRefLink.setVisibility(View.VISIBLE);

        try {
            // Any failure while building the URL or starting the load is swallowed, leaving the
            // image view as inflated. The target size is screen width by a third of screen height,
            // e.g. 1080 by 780 on a 1080x2340 display.
            String imageUrl = parseImageUrl(readingMaterialData.getDescription());
            Picasso.get().load(imageUrl)
                    .resize(width(), height() / 3).into(imageDesc);
        } catch (Exception e) {
        }

        textDate.setText(chooseDate);

        maintainLeftRightImages();
    }

    private void showDateDialog() {
        rlDatePicker.setOnClickListener(v -> {
            // The picker opens only when the date splits on dashes into at least three parts, and
            // each part has to be numeric for parseInt.
            String[] dateParts = chooseDate.split("-");
            if (dateParts.length > 2) {
                int mDay = Integer.parseInt(dateParts[2]);
                int mMonth = Integer.parseInt(dateParts[1]) - 1;
                int mYear = Integer.parseInt(dateParts[0]);

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),R.style.datepicker,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            // The month arrives zero-based, hence the +1. The result has no zero
                            // padding: day 7 of the third month is reported and shown as 7-3-
                            // followed by the year.
                            String date = (dayOfMonth) + " " + (monthOfYear + 1) + " " + year;
                            datePickerListener.selectedDate(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            date = date.replaceAll(" ", "-");

                            textDate.setText(date);

                        }, mDay, mMonth, mYear);
                // Days after the current moment cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });
    }

    private String dateFormat(String date) {
        return date.replaceAll("-", " ");
    }

    /*
     * next date
     * */
    private String getNextDate(String date) {
        // Spaces become dashes first, so a space-separated date also parses. Calendar rolls over
        // month and year, so 31-12 of one year becomes 01-01 of the next. On a parse failure the
        // shared chooseDate is returned.
        String dateStr = date.replaceAll(" ", "-");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            Date parsedDate = simpleDateFormat.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsedDate);
            calendar.add(Calendar.DAY_OF_YEAR, 1);// Add one day..
            Log.e("ReadingMaterialFragment", simpleDateFormat.format(calendar.getTime()));
            return simpleDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return chooseDate;
    }

    /**
     * The input must already use dashes here. Calendar rolls back across months, so 01-03 becomes
     * the last day of February for that year; on failure the input is returned unchanged.
     */
    private String getPreviousDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            Date parsedDate = simpleDateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsedDate);
            calendar.add(Calendar.DAY_OF_YEAR, -1);// Subtract one day..
            return simpleDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Hides the next arrow only when chooseDate, read as dd-MM-yyyy, is today, so the user cannot
     * step past today. Parts compare as integers, so 05 matches 5; a failure such as too few parts
     * is logged and leaves visibility unchanged.
     */
    private void maintainLeftRightImages() {

        try {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            String[] dateParts = chooseDate.split("-");

            if ((year == (Integer.parseInt(dateParts[2]))) && ((month + 1) == Integer.parseInt(dateParts[1])) && (day == (Integer.parseInt(dateParts[0])))) {
                imageNextDate.setVisibility(View.GONE);
            } else {
                imageNextDate.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int width() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    private void shareDeepLink(String title, String deepLink, String plainDescription) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Shares the deep link alone when there is one; otherwise it shares the title and plain
        // description separated by a newline.
        sendIntent.putExtra(Intent.EXTRA_TEXT, deepLink.isEmpty() ? title + "\n" + plainDescription : deepLink);

        mContext.startActivity(Intent.createChooser(sendIntent, title));
    }

    /**
     * Builds an image URL from HTML in the description. The name runs from the = after image? up
     * to the first dot, and the extension runs from that dot to the next quote, which must lie
     * within the nine characters after it. For example, image?f=abc.png" alt="" gives IMAGE_URL +
     * =abc.png. Any exception, such as no image? or a dot before it, returns IMAGE_URL alone.
     */
    private String parseImageUrl(String description) {
        try {
            String imagePath = description.substring(description.indexOf("image?"), description.indexOf("."));
            Log.e("ReadingMaterialFragment", imagePath);
            String imageName = imagePath.substring(imagePath.indexOf("="));
            String imageWithExtension = description.substring(description.indexOf("image?"), description.indexOf(".") + 10);
            String extension = imageWithExtension.substring(imageWithExtension.indexOf("."), imageWithExtension.indexOf("\""));
            Log.e("ReadingMaterialFragment", extension);

            Log.e("ReadingMaterialFragment", imageName);
            return WSAPIManager.IMAGE_URL + imageName + extension;
        }catch (Exception e){
            return WSAPIManager.IMAGE_URL;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause has already unchecked the toggle by this point, so only the engine is stopped.
        try {
            if (tts != null) {
                tts.stop();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (tts != null) {
                tts.stop();
                // Unchecking also runs the toggle listener, which stops the engine again and
                // cancels the poll.
                imageTextToSpeech.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The poll is cancelled first, so no tick touches the engine after shutdown.
            stopTimer();
            if (tts != null) {
                tts.stop();

            }
            tts.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            try {
                if (tts != null) {
                    tts.stop();
                    imageTextToSpeech.setChecked(false);
                    stopTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The first time a page is hidden while the guide is unseen, the guide is marked seen
            // and hidden three seconds later.
            if (!WonderPubSharedPrefs.getInstance(mContext).getSwipeInstruction()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WonderPubSharedPrefs.getInstance(mContext).saveSwipeInstruction(true);
                            instruction_guide.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            }
        }
    }

    /**
     * Receives dates as dd-MM-yyyy from the arrows and as unpadded d-M-yyyy from the picker.
     */
    public interface DatePickerListener {
        void selectedDate(String date);
    }

    /**
     * Cancels any running poll, then checks once a second for at most 1,000,000 ms (16 min 40 s).
     * The first tick that finds the engine silent stops it, cancels the poll and unchecks the
     * toggle.
     */
    private void startTimer() {
        stopTimer();
        waitTimer = new CountDownTimer(1000000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                Log.e("CountDownTimer", "onTick");
                try {
                    if (tts != null) {
                        if (!tts.isSpeaking()) {
                            tts.stop();
                            stopTimer();
                            imageTextToSpeech.setChecked(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFinish() {
                Log.e("CountDownTimer", "onFinish");
            }
        };
        waitTimer.start();
    }

    /**
     * Nulling the field makes repeated calls do nothing, such as the one from the toggle listener
     * right after a tick.
     */
    private void stopTimer() {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }
}
