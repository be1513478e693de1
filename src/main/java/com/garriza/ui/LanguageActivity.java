/*
 * Presents a language picker: the device's current language is shown with its flag and name, and
 * up to three grids offer other languages. The middle grid is filled right away from
 * flagImageNames, keeping only names that have a matching string resource. The popular and Indian
 * grids are filled from data that DataSource fetches and JSONParser turns into LanguageCategories,
 * and they are hidden when that fetch or parse fails. Any click stores a language code in the
 * static current_locale and opens a confirmation dialog; the dialog's second button saves
 * preference flags, applies the locale and restarts into another activity. The fromSplash extra
 * switches the titles, dialog texts, back behaviour and restart target.
 */
package com.garriza.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.example.commonResources.CampUtils;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.MyCustomDialog;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.JSONParser;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.LanguageCategories;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.LanguageAdapter;
import com.garriza.util.MyUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the dialog's button callbacks through CommonResourceCommunicator, so responseOnFirstBtn
 * and responseOnSecondBtn act as the handlers for the dialog opened by showDialogForLangChange.
 */
public class LanguageActivity extends BaseActivity implements CommonResourceCommunicator {
    MyCustomDialog myCustomDialog;
    public GridView gridView1, gridView2, gridView3;
    public LanguageAdapter languageAdapter1, languageAdapter2, languageAdapter3;
    public TextView popularText, availableText, indianText, default_lang_name;
    public ImageView flagImage;
    public Button btn_select;
    public LinearLayout llSkip;
    public Button btn_skip;
    public View blank_view;
    public ScrollView scrollView;
    public Boolean chk_dialog_src = false;
    /**
     * Maps a language code as returned by Locale.getLanguage to the name used to look up drawables
     * and string resources; getLanguageKey searches it in the opposite direction.
     */
    Map<String, String> languageNamesByCode = new HashMap<>();
    /**
     * Static and overwritten before each dialog opens, by the select button and by every grid
     * click handler; responseOnSecondBtn reads it, so the last click before confirming decides the
     * language.
     */
    static String current_locale;
    /**
     * Set only when the fetched language data parses; the popular and Indian grid click handlers
     * index its lists by grid position, so they rely on it holding the same lists the adapters
     * were built from.
     */
    static LanguageCategories languageCategories;
    private boolean fromSplash;
    /**
     * The middle grid's click handler maps a grid position straight to an entry of this array, so
     * its order matters.
     */
    public static String[] flagImageNames = {"Afrikaans", "Azerbaijani", "English", "German", "Bengali", "Belarusian", "Bulgarian", "Bosnian", "Catalan", "Corsican", "Arabic"};

    private MySharedPreference mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout and the getString calls below
        // resolve against the saved language rather than the system one.
        setLanguage(MyUtils.getLanguageString(this));

        setContentView(R.layout.activity_language);
        mSharedPreferences = new MySharedPreference(this);
        // fromSplash stays false when the extra is absent.
        if (getIntent().getExtras().containsKey("FromSplash")) {
            fromSplash = getIntent().getExtras().getBoolean("FromSplash");
        }
        popularText = findViewById(R.id.popular_languages);
        popularText.setFocusable(true);
        availableText = findViewById(R.id.available_language);
        indianText = findViewById(R.id.indian_language);
        gridView1 = findViewById(R.id.first_gridView);
        gridView1.setFocusable(false);
        gridView2 = findViewById(R.id.second_gridView);
        gridView2.setFocusable(false);
        gridView3 = findViewById(R.id.third_gridView);
        gridView3.setFocusable(false);
        flagImage = findViewById(R.id.flag_image);
        default_lang_name = findViewById(R.id.lang_name);
        // Keep only the flag names that have a matching string resource
        Field[] fields = R.string.class.getFields();
        // Gathers the names of every R.string field, which are the declared string resource names,
        // so a flag name below survives only if a resource of exactly that name exists.
        String[] stringValues = new String[fields.length];
        for (int i = 0; i < fields.length; i++)
            stringValues[i] = fields[i].getName();

        Collection<String> flagNames = new ArrayList<>(Arrays.asList(flagImageNames));
        Collection<String> stringNames = new ArrayList<>(Arrays.asList(stringValues));
        // retainAll keeps the order of flagImageNames and drops any name that has no matching
        // resource field.
        flagNames.retainAll(stringNames);

        Object[] keptNames = flagNames.toArray();
        String[] keptFlagNames = new String[keptNames.length];
        for (int j = 0; j < keptNames.length; j++) {
            keptFlagNames[j] = (String) keptNames[j];
        }
        String[] langNamesArray = new String[keptFlagNames.length];
        for (int i = 0; i < keptFlagNames.length; i++) {
            // Each kept name is resolved by name to its resource id and then to its text in the
            // current locale, giving the labels for the middle grid.
            langNamesArray[i] = getString(getResources().getIdentifier(keptFlagNames[i], "string", getPackageName()));
        }

        Log.d("oncreateeee", Arrays.toString(langNamesArray));

        languageNamesByCode.put("af", "Afrikaans");
        languageNamesByCode.put("sq", "Albanian");
        languageNamesByCode.put("am", "Amharic");
        languageNamesByCode.put("ar", "Arabic");
        languageNamesByCode.put("hy", "Armenian");
        languageNamesByCode.put("az", "Azerbaijani");
        languageNamesByCode.put("eu", "Basque");
        languageNamesByCode.put("be", "Belarusian");
        languageNamesByCode.put("bn", "Bengali");
        languageNamesByCode.put("bs", "Bosnian");
        languageNamesByCode.put("bg", "Bulgarian");
        languageNamesByCode.put("ca", "Catalan");
        languageNamesByCode.put("ceb", "Cebuano");
        languageNamesByCode.put("ny", "Chichewa");
        languageNamesByCode.put("zn-CN", "ChineseSimplified");
        languageNamesByCode.put("zn-TW", "ChineseTraditional");
        languageNamesByCode.put("co", "Corsican");
        languageNamesByCode.put("hr", "Croatian");
        languageNamesByCode.put("cs", "Czech");
        languageNamesByCode.put("da", "Danish");
        languageNamesByCode.put("nl", "Dutch");
        languageNamesByCode.put("en", "English");
        languageNamesByCode.put("eo", "Esperanto");
        languageNamesByCode.put("et", "Estonian");
        languageNamesByCode.put("tl", "Filipino");
        languageNamesByCode.put("fi", "Finnish");
        languageNamesByCode.put("fr", "French");
        languageNamesByCode.put("fy", "Frisian");
        languageNamesByCode.put("gl", "Galician");
        languageNamesByCode.put("ka", "Georgian");
        languageNamesByCode.put("de", "German");
        languageNamesByCode.put("el", "Greek");
        languageNamesByCode.put("gu", "Gujarati");
        languageNamesByCode.put("ht", "Haitian");
        languageNamesByCode.put("ha", "Hausa");
        languageNamesByCode.put("haw", "Hawaiian");
        languageNamesByCode.put("iw", "Hebrew");
        languageNamesByCode.put("hi", "Hindi");
        languageNamesByCode.put("hmn", "Hmong");
        languageNamesByCode.put("hu", "Hungarian");
        languageNamesByCode.put("is", "Icelandic");
        languageNamesByCode.put("ig", "Igbo");
        languageNamesByCode.put("id", "Indonesian");
        languageNamesByCode.put("ga", "Irish");
        languageNamesByCode.put("it", "Italian");
        languageNamesByCode.put("ja", "Japanese");
        languageNamesByCode.put("jw", "Javanese");
        languageNamesByCode.put("kn", "Kannada");
        languageNamesByCode.put("kk", "Kazakh");
        languageNamesByCode.put("km", "Khmer");
        languageNamesByCode.put("ko", "Korean");
        languageNamesByCode.put("ku", "Kurdish");
        languageNamesByCode.put("ky", "Kyrgyz");
        languageNamesByCode.put("lo", "Lao");
        languageNamesByCode.put("la", "Latin");
        languageNamesByCode.put("lv", "Latvian");
        languageNamesByCode.put("lt", "Lithuanian");
        languageNamesByCode.put("lb", "Luxembourgish");
        languageNamesByCode.put("mk", "Macedonian");
        languageNamesByCode.put("mg", "Malagasy");
        languageNamesByCode.put("ms", "Malay");
        languageNamesByCode.put("ml", "Malayalam");
        languageNamesByCode.put("mt", "Maltese");
        languageNamesByCode.put("mi", "Maori");
        languageNamesByCode.put("mr", "Marathi");
        languageNamesByCode.put("mn", "Mongolian");
        languageNamesByCode.put("my", "Myanmar");
        languageNamesByCode.put("ne", "Nepali");
        languageNamesByCode.put("no", "Norwegian");
        languageNamesByCode.put("ps", "Pashto");
        languageNamesByCode.put("fa", "Persian");
        languageNamesByCode.put("pl", "Polish");
        languageNamesByCode.put("pt", "Portuguese");
        languageNamesByCode.put("pa", "Punjabi");
        languageNamesByCode.put("ro", "Romanian");
        languageNamesByCode.put("ru", "Russian");
        languageNamesByCode.put("sm", "Samoan");
        languageNamesByCode.put("gd", "Scots Gaelic");
        languageNamesByCode.put("sr", "Serbian");
        languageNamesByCode.put("st", "Sesotho");
        languageNamesByCode.put("sn", "Shona");
        languageNamesByCode.put("sd", "Sindhi");
        languageNamesByCode.put("si", "Sinhala");
        languageNamesByCode.put("sk", "Slovak");
        languageNamesByCode.put("sl", "Slovenian");
        languageNamesByCode.put("so", "Somali");
        languageNamesByCode.put("es", "Spanish");
        languageNamesByCode.put("su", "Sundanese");
        languageNamesByCode.put("sw", "Swahili");
        languageNamesByCode.put("sv", "Swedish");
        languageNamesByCode.put("tg", "Tajik");
        languageNamesByCode.put("ta", "Tamil");
        languageNamesByCode.put("te", "Telugu");
        languageNamesByCode.put("th", "Thai");
        languageNamesByCode.put("tr", "Turkish");
        languageNamesByCode.put("uk", "Ukrainian");
        languageNamesByCode.put("ur", "Urdu");
        languageNamesByCode.put("uz", "Uzbek");
        languageNamesByCode.put("vi", "Vietnamese");
        languageNamesByCode.put("cy", "Welsh");
        languageNamesByCode.put("xh", "Xhosa");
        languageNamesByCode.put("yi", "Yiddish");
        languageNamesByCode.put("yo", "Yoruba");
        languageNamesByCode.put("zu", "Zulu");

        final String language = getResources().getString(R.string.language);
        if (fromSplash) {
            showActionBar("Select a language");
        } else {
            showActionBar(language);
        }

        String lang = Locale.getDefault().getLanguage();
        // languageNamesByCode is keyed by the code Locale returns, such as "en", and gives the
        // name used for both the drawable and the string resource.
        String langName = languageNamesByCode.get(lang);
        // A code missing from the map falls back to the default locale's display name in English,
        // so the later drawable and string lookups still get an English name.
        if (langName == null) {
            langName = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        }

        // The drawable name drops all whitespace and is lowercased, for example Scots Gaelic
        // becomes scotsgaelic.
        String logoname = langName.replaceAll("\\s+", "");
        logoname = logoname.toLowerCase();
        int logo = getResources().getIdentifier(logoname, "drawable", getPackageName());

        flagImage.setImageResource(logo);
        // The string resource is looked up by the map value exactly, spaces and case included,
        // for example "English". When no such resource exists, the name itself is shown.
        int langVal = getResources().getIdentifier(langName, "string", getPackageName());
        if (langVal != 0) {
            default_lang_name.setText(langVal);
        } else {
            default_lang_name.setText(langName);
        }
        btn_select = findViewById(R.id.btn_select_lang);

        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("onclick", "called");
                // The select button takes the default locale's code rather than one chosen from a
                // grid, so confirming it keeps the language already in effect.
                current_locale = Locale.getDefault().getLanguage();
                showDialogForLangChange();
            }
        });

        // The fetch is asynchronous; grids 1 and 3 are filled in its callback, while the middle
        // grid below is built immediately.
        getFlagInfo();

        languageAdapter2 = new LanguageAdapter(this, langNamesArray, flagImageNames);
        gridView2.setAdapter(languageAdapter2);
        setDynamicHeight(gridView2);


        gridView1.setOnItemClickListener((parent, viewClicked, position, id) -> {
            // Grid positions line up with list indexes because setUpGrid1and3 built this grid's
            // adapter from the same popular list.
            String l = languageCategories.getPopularLanguages().get(position).getActualFlagName();

            chk_dialog_src = true;
            // The stored value is the code found by reverse lookup of the flag name in
            // languageNamesByCode; a name not in the map yields null.
            current_locale = getLanguageKey(l);
            Log.d("onclickitemvalue", current_locale);
            showDialogForLangChange();
        });

        gridView2.setOnItemClickListener((parent, v, position, id) -> {
            String s = flagImageNames[position];
            chk_dialog_src = true;
            current_locale = getLanguageKey(s);
            showDialogForLangChange();
        });
        gridView3.setOnItemClickListener((parent, v, position, id) -> {
            String l = languageCategories.getIndianLanguages().get(position).getActualFlagName();
            getLanguageKey(l);

            chk_dialog_src = true;
            current_locale = getLanguageKey(l);
            showDialogForLangChange();

        });

    }

    /**
     * Success with parseable JSON fills grids 1 and 3; a parse error or a request failure instead
     * hides both of those sections and their headings.
     */
    public void getFlagInfo() {
        DataSource dataSource = new DataSource(this);
        dataSource.getLanguageData(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject((String) response);
                    // Kept in the static field so the grid click handlers can read the same lists
                    // later.
                    languageCategories = JSONParser.parseLocalizationData(jsonObject);
                    setUpGrid1and3(languageCategories);
                } catch (JSONException e) {
                    Log.d("error", String.valueOf(e));
                    setUpGrid1and3(null);

                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.d("onfailure", "onfailure is called");
                popularText.setVisibility(View.GONE);
                gridView1.setVisibility(View.GONE);
                indianText.setVisibility(View.GONE);
                gridView3.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A null argument, or an empty list, hides the matching heading and grid instead of showing an
     * empty section.
     */
    public void setUpGrid1and3(LanguageCategories languageCategories) {
        if (languageCategories != null) {


            if (languageCategories.getPopularLanguages().size() != 0) {
                for (int i = 0; i < languageCategories.getPopularLanguages().size(); i++) {
                    // Each entry's flag name is resolved as a string resource name in the current
                    // locale and stored back as its display name before the adapter is built, so
                    // the adapter shows translated text.
                    int popLangVal = getResources().getIdentifier(languageCategories.getPopularLanguages().get(i).getActualFlagName(), "string", getPackageName());
                    languageCategories.getPopularLanguages().get(i).setFlagDisplayName(getString(popLangVal));
                }
                languageAdapter1 = new LanguageAdapter(getApplicationContext(), languageCategories.getPopularLanguages());
                gridView1.setAdapter(languageAdapter1);
                setDynamicHeight(gridView1);
            } else {
                popularText.setVisibility(View.GONE);
                gridView1.setVisibility(View.GONE);
            }


            if (languageCategories.getIndianLanguages().size() != 0) {
                for (int i = 0; i < languageCategories.getIndianLanguages().size(); i++) {
                    int indLangVal = getResources().getIdentifier(languageCategories.getIndianLanguages().get(i).getActualFlagName(), "string", getPackageName());
                    languageCategories.getIndianLanguages().get(i).setFlagDisplayName(getString(indLangVal));
                }
                languageAdapter3 = new LanguageAdapter(getApplicationContext(), languageCategories.getIndianLanguages());
                gridView3.setAdapter(languageAdapter3);
                setDynamicHeight(gridView3);
            } else {
                indianText.setVisibility(View.GONE);
                gridView3.setVisibility(View.GONE);
            }

        } else {
            popularText.setVisibility(View.GONE);
            gridView1.setVisibility(View.GONE);
            indianText.setVisibility(View.GONE);
            gridView3.setVisibility(View.GONE);
        }

    }

    // Sizes the grid from one measured item, assuming about 2.8 items per row
    private void setDynamicHeight(GridView gridView) {
        // Returns early when no adapter is set; otherwise item 0 is measured without constraints
        // and its height is multiplied by a row count.
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        int rows = 0;

        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();
        float x = 1;
        // Worked numbers: 7 items give 7 / 2.8 = 2.5, so rows = 3 and the height is three item
        // heights; 2 items skip this branch and keep one item height; 14 items give 5.0 and rows =
        // 6, since one is added to the truncated quotient.
        if (items >= 2.8) {
            x = (float) (items / 2.8);
            rows = (int) (x + 1);
            totalHeight *= rows;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The computed height replaces whatever height the layout assigned to the grid.
        params.height = totalHeight;
        gridView.setLayoutParams(params);

    }

    //================================= Help with Back Button  =======================================//
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // When opened from the splash, the up arrow that showActionBar enabled is turned off
        // again.
        if (fromSplash) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onBackPressed() {
        // From the splash, back is ignored, so the picker cannot be left without confirming a
        // language.
        if (!fromSplash) {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem pItem) {
        switch (pItem.getItemId()) {
            case android.R.id.home: {
                // The up arrow goes through onBackPressed, so it follows the same splash rule.
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(pItem);
    }


    /**
     * Scans every entry and returns the code of the last one whose name equals value exactly,
     * spaces and case included, or null when none matches; the names in the map are all distinct,
     * so at most one entry matches.
     */
    public String getLanguageKey(String value) {
        String result = null;
        Iterator<Map.Entry<String, String>> iterator = languageNamesByCode.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getValue().equals(value)) {
                result = entry.getKey();
            }
        }
        return result;
    }

    private void showDialogForLangChange() {
        // Only the title and text differ by fromSplash; the no text is passed as the first button
        // and the yes text as the second, which lead to responseOnFirstBtn and
        // responseOnSecondBtn.
        if (fromSplash) {
            myCustomDialog = new MyCustomDialog(LanguageActivity.this, getResources().getString(R.string.first_launch_language_dialog_title), getResources().getString(R.string.first_launch_language_dialog_text), getResources().getString(R.string.language_dialog_no), getResources().getString(R.string.language_dialog_yes), false);
        } else {
            myCustomDialog = new MyCustomDialog(LanguageActivity.this, getResources().getString(R.string.language_dialog_title), getResources().getString(R.string.language_dialog_text), getResources().getString(R.string.language_dialog_no), getResources().getString(R.string.language_dialog_yes), false);
        }
        myCustomDialog.show();
    }

    /**
     * Applies the locale to this activity's resources, saves the code through both MyUtils and
     * CampUtils, then restarts; saving comes first so the next activity reads the new value.
     */
    public void setLocaleLanguage(String lang) {
        setLanguage(lang);
        MyUtils.setLanguageStrings(this, lang);
        CampUtils.setLanguageStrings(this, lang);
        restartApp();
    }


    public void setLanguage(String language) {
        Locale myLocale = new Locale(language);
        // Changes the Resources configuration in place, so later lookups through this Resources
        // object use the new language.
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }


    public void restartApp() {
        if (fromSplash) {
            // First launch continues to LanguageGuideActivity, passing its flag under the
            // lowercase key fromSplash rather than the FromSplash key this activity reads.
            Intent intent = new Intent(getApplicationContext(), LanguageGuideActivity.class);
            intent.putExtra("fromSplash", true);
            startActivity(intent);
            finish();
        } else {
            // Each setFlags call replaces the previous flags, so the intent ends with NEW_TASK and
            // CLEAR_TASK, which starts MainActivity in a new task with the old task cleared.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved language is put back into the configuration each time the activity returns to
        // the foreground.
        setLanguage(MyUtils.getLanguageString(this));
        availableText.setFocusable(true);
        // A one-shot flag held by the DataHolder singleton: it is cleared before finishing so it
        // closes only one activity.
        if(DataHolder.getInstance().isFinishLoginActivity()){
            DataHolder.getInstance().setFinishLoginActivity(false);
            finish();
        }
    }


    @Override
    public void responseOnFirstBtn() {
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        // The preference flags are written before setLocaleLanguage, because that call starts the
        // next activity and finishes this one.
        mSharedPreferences.setLanguageCounter(true);
        mSharedPreferences.setIsLanguageAlreadyLaunched(true);
        setLocaleLanguage(current_locale);

        // Dismiss still runs after finish was requested, since finish does not end this method.
        myCustomDialog.dismiss();
    }

    private void checkLangFolderExists(String language) {
        String languageFolderPath = MyUtils.getLocalPath() + "language";
        if (languageFolderPath != null) {
            File languageFolder = new File(languageFolderPath);
            if (!languageFolder.exists()) {
                Log.d("languageFolderPath", "not Exists");
                languageFolder.mkdirs();
                downloadLangSpecificContent(language);

            } else {
                Log.d("languageFolderPath", "already Exists");
                downloadLangSpecificContent(language);
            }
        }
    }

    private void downloadLangSpecificContent(String language) {
        Log.d("languageSelected", language);

    }

    /**
     * Turns on the up arrow every time; onCreateOptionsMenu turns it back off in the splash case.
     */
    public void showActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
    }

}
