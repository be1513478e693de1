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
import com.garriza.model.LanguageItem;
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
    Map<String, String> testMap = new HashMap<>();
    static String current_locale;
    static LanguageCategories languageCategories;
    private boolean fromSplash;
    public static String[] flagImageNames = {"Afrikaans", "Azerbaijani", "English", "German", "Bengali", "Belarusian", "Bulgarian", "Bosnian", "Catalan", "Corsican", "Arabic"};

    private MySharedPreference mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language is applied before setContentView so that the inflated layout
        // resolves its strings in that language rather than the device default.
        setLanguage(MyUtils.getLanguageString(this));

        setContentView(R.layout.activity_language);
        mSharedPreferences = new MySharedPreference(this);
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
        String[] stringValues = new String[fields.length];
        for (int i = 0; i < fields.length; i++)
            stringValues[i] = fields[i].getName();

        // retainAll keeps the order of flagImageNames and drops any name with no field in
        // R.string. The grid therefore lists a subset of flagImageNames in the same order.
        Collection<String> col1 = new ArrayList<>(Arrays.asList(flagImageNames));
        Collection<String> col2 = new ArrayList<>(Arrays.asList(stringValues));
        col1.retainAll(col2);

        Object[] itema = col1.toArray();
        String[] langNamesarray = new String[itema.length];
        for (int j = 0; j < itema.length; j++) {
            langNamesarray[j] = (String) itema[j];
        }
        String[] langNamesArray = new String[langNamesarray.length];
        for (int i = 0; i < langNamesarray.length; i++) {
            // Each kept name is itself a string resource name, such as "English". The displayed
            // label is that resource's text in the current locale.
            langNamesArray[i] = getString(getResources().getIdentifier(langNamesarray[i], "string", getPackageName()));
        }

        Log.d("oncreateeee", Arrays.toString(langNamesArray));

        testMap.put("af", "Afrikaans");
        testMap.put("sq", "Albanian");
        testMap.put("am", "Amharic");
        testMap.put("ar", "Arabic");
        testMap.put("hy", "Armenian");
        testMap.put("az", "Azerbaijani");
        testMap.put("eu", "Basque");
        testMap.put("be", "Belarusian");
        testMap.put("bn", "Bengali");
        testMap.put("bs", "Bosnian");
        testMap.put("bg", "Bulgarian");
        testMap.put("ca", "Catalan");
        testMap.put("ceb", "Cebuano");
        testMap.put("ny", "Chichewa");
        testMap.put("zn-CN", "ChineseSimplified");
        testMap.put("zn-TW", "ChineseTraditional");
        testMap.put("co", "Corsican");
        testMap.put("hr", "Croatian");
        testMap.put("cs", "Czech");
        testMap.put("da", "Danish");
        testMap.put("nl", "Dutch");
        testMap.put("en", "English");
        testMap.put("eo", "Esperanto");
        testMap.put("et", "Estonian");
        testMap.put("tl", "Filipino");
        testMap.put("fi", "Finnish");
        testMap.put("fr", "French");
        testMap.put("fy", "Frisian");
        testMap.put("gl", "Galician");
        testMap.put("ka", "Georgian");
        testMap.put("de", "German");
        testMap.put("el", "Greek");
        testMap.put("gu", "Gujarati");
        testMap.put("ht", "Haitian");
        testMap.put("ha", "Hausa");
        testMap.put("haw", "Hawaiian");
        testMap.put("iw", "Hebrew");
        testMap.put("hi", "Hindi");
        testMap.put("hmn", "Hmong");
        testMap.put("hu", "Hungarian");
        testMap.put("is", "Icelandic");
        testMap.put("ig", "Igbo");
        testMap.put("id", "Indonesian");
        testMap.put("ga", "Irish");
        testMap.put("it", "Italian");
        testMap.put("ja", "Japanese");
        testMap.put("jw", "Javanese");
        testMap.put("kn", "Kannada");
        testMap.put("kk", "Kazakh");
        testMap.put("km", "Khmer");
        testMap.put("ko", "Korean");
        testMap.put("ku", "Kurdish");
        testMap.put("ky", "Kyrgyz");
        testMap.put("lo", "Lao");
        testMap.put("la", "Latin");
        testMap.put("lv", "Latvian");
        testMap.put("lt", "Lithuanian");
        testMap.put("lb", "Luxembourgish");
        testMap.put("mk", "Macedonian");
        testMap.put("mg", "Malagasy");
        testMap.put("ms", "Malay");
        testMap.put("ml", "Malayalam");
        testMap.put("mt", "Maltese");
        testMap.put("mi", "Maori");
        testMap.put("mr", "Marathi");
        testMap.put("mn", "Mongolian");
        testMap.put("my", "Myanmar");
        testMap.put("ne", "Nepali");
        testMap.put("no", "Norwegian");
        testMap.put("ps", "Pashto");
        testMap.put("fa", "Persian");
        testMap.put("pl", "Polish");
        testMap.put("pt", "Portuguese");
        testMap.put("pa", "Punjabi");
        testMap.put("ro", "Romanian");
        testMap.put("ru", "Russian");
        testMap.put("sm", "Samoan");
        testMap.put("gd", "Scots Gaelic");
        testMap.put("sr", "Serbian");
        testMap.put("st", "Sesotho");
        testMap.put("sn", "Shona");
        testMap.put("sd", "Sindhi");
        testMap.put("si", "Sinhala");
        testMap.put("sk", "Slovak");
        testMap.put("sl", "Slovenian");
        testMap.put("so", "Somali");
        testMap.put("es", "Spanish");
        testMap.put("su", "Sundanese");
        testMap.put("sw", "Swahili");
        testMap.put("sv", "Swedish");
        testMap.put("tg", "Tajik");
        testMap.put("ta", "Tamil");
        testMap.put("te", "Telugu");
        testMap.put("th", "Thai");
        testMap.put("tr", "Turkish");
        testMap.put("uk", "Ukrainian");
        testMap.put("ur", "Urdu");
        testMap.put("uz", "Uzbek");
        testMap.put("vi", "Vietnamese");
        testMap.put("cy", "Welsh");
        testMap.put("xh", "Xhosa");
        testMap.put("yi", "Yiddish");
        testMap.put("yo", "Yoruba");
        testMap.put("zu", "Zulu");

        final String language = getResources().getString(R.string.language);
        if (fromSplash) {
            showActionBar("Select a language");
        } else {
            showActionBar(language);
        }

        String lang = Locale.getDefault().getLanguage();
        // testMap is keyed by the code Locale returns, such as "en", and gives the name used for
        // both the drawable and the string resource.
        String getLangValue = testMap.get(lang);
        if (getLangValue == null) {
            getLangValue = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        }

        // The drawable name is the language name with whitespace removed and lowercased, for
        // example "Scots Gaelic" becomes "scotsgaelic".
        String logoname = getLangValue.replaceAll("\\s+", "");
        logoname = logoname.toLowerCase();
        int logo = getResources().getIdentifier(logoname, "drawable", getPackageName());

        flagImage.setImageResource(logo);
        // The string resource is looked up by the map value exactly, spaces and case included,
        // for example "English". When no such resource exists, the name itself is shown.
        int langVal = getResources().getIdentifier(getLangValue, "string", getPackageName());
        if (langVal != 0) {
            default_lang_name.setText(langVal);
        } else {
            default_lang_name.setText(getLangValue);
        }
        btn_select = findViewById(R.id.btn_select_lang);

        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("onclick", "called");
                // The select button offers the device's current language rather than any grid
                // choice, so the dialog is reused with that code.
                current_locale = Locale.getDefault().getLanguage();
                showDialogForLangChange();
            }
        });

        // The popular and Indian grids fill in asynchronously from the callback. Until then, only
        // the second grid has an adapter.
        getFlagInfo();

        languageAdapter2 = new LanguageAdapter(this, langNamesArray, flagImageNames);
        gridView2.setAdapter(languageAdapter2);
        setDynamicHeight(gridView2);


        gridView1.setOnItemClickListener((parent, viewClicked, position, id) -> {
            // The position indexes getPopularLanguages() because languageAdapter1 was built from
            // that same list in the same order.
            String l = ((LanguageItem) languageCategories.getPopularLanguages().get(position)).getActualFlagName();

            chk_dialog_src = true;
            // This turns a flag name back into a language code, for example "German" becomes "de".
            // The code is later passed to setLocaleLanguage.
            current_locale = getLanguageKey(l);
            Log.d("onclickitemvalue", current_locale);
            showDialogForLangChange();
        });

        // The position is read straight from flagImageNames. A position matches the label shown
        // only while every flag name has a string resource, because langNamesArray is built from
        // the filtered list.
        gridView2.setOnItemClickListener((parent, v, position, id) -> {
            String s = flagImageNames[position];
            chk_dialog_src = true;
            current_locale = getLanguageKey(s);
            showDialogForLangChange();
        });
        gridView3.setOnItemClickListener((parent, v, position, id) -> {
            String l = ((LanguageItem) languageCategories.getIndianLanguages().get(position)).getActualFlagName();
            getLanguageKey(l);

            chk_dialog_src = true;
            current_locale = getLanguageKey(l);
            showDialogForLangChange();

        });

    }

    public void getFlagInfo() {
        DataSource dataSource = new DataSource(this);
        dataSource.getLanguageData(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject((String) response);
                    languageCategories = JSONParser.parseLocalizationData(jsonObject);
                    // The parsed categories are kept in a static field, because the click
                    // listeners for grids 1 and 3 read positions from it.
                    setUpGrid1and3(languageCategories);
                } catch (JSONException e) {
                    Log.d("error", String.valueOf(e));
                    setUpGrid1and3(null);

                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure, both server-driven sections are hidden, leaving only the grid built
                // from flagImageNames.
                Log.d("onfailure", "onfailure is called");
                popularText.setVisibility(View.GONE);
                gridView1.setVisibility(View.GONE);
                indianText.setVisibility(View.GONE);
                gridView3.setVisibility(View.GONE);
            }
        });
    }

    public void setUpGrid1and3(LanguageCategories languageCategories) {
        if (languageCategories != null) {


            // An empty list hides its heading and grid instead of showing an empty section.
            if (languageCategories.getPopularLanguages().size() != 0) {
                for (int i = 0; i < languageCategories.getPopularLanguages().size(); i++) {
                    // Every actualFlagName from the server has to be the name of a string
                    // resource, so the display name can be filled in before the adapter is
                    // created.
                    int popLangVal = getResources().getIdentifier(((LanguageItem) languageCategories.getPopularLanguages().get(i)).getActualFlagName(), "string", getPackageName());
                    ((LanguageItem) languageCategories.getPopularLanguages().get(i)).setFlagDisplayName(getString(popLangVal));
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
                    int indLangVal = getResources().getIdentifier(((LanguageItem) languageCategories.getIndianLanguages().get(i)).getActualFlagName(), "string", getPackageName());
                    ((LanguageItem) languageCategories.getIndianLanguages().get(i)).setFlagDisplayName(getString(indLangVal));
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
        ListAdapter gridViewAdapter = gridView.getAdapter();
        // A grid with no adapter keeps its layout height. This is why calling this before the
        // adapter is set does nothing.
        if (gridViewAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        int rows = 0;

        // A single item is measured and its height is taken as the height of every row. measure(0,
        // 0) passes UNSPECIFIED in both directions, so the item reports its natural height.
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();
        float x = 1;
        // With 0, 1 or 2 items, one row's height is kept. Otherwise the row count is items / 2.8
        // plus one, truncated. For example, 7 items gives 2.5, then 3 rows, and 11 items gives
        // about 3.93, then 4 rows.
        if (items >= 2.8) {
            x = (float) (items / 2.8);
            rows = (int) (x + 1);
            totalHeight *= rows;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);

    }

    //================================= Help with Back Button  =======================================//
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // When opened from the splash screen, the up arrow is removed so a language has to be
        // chosen.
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
        // When opened from the splash screen, back is ignored and the activity stays until a
        // language is confirmed.
        if (!fromSplash) {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem pItem) {
        switch (pItem.getItemId()) {
            case android.R.id.home: {
                // The home arrow goes through onBackPressed, so the same splash rule applies to
                // it.
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(pItem);
    }


    public String getLanguageKey(String value) {
        // This does a linear scan over all entries. It returns null when no value matches. If
        // several values matched, the last one seen in HashMap order would win.
        String result = null;
        Iterator<Map.Entry<String, String>> iterator = testMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getValue().equals(value)) {
                result = entry.getKey();
            }
        }
        return result;
    }

    private void showDialogForLangChange() {
        if (fromSplash) {
            // The dialog reports the user's answer through responseOnFirstBtn for "no" and
            // responseOnSecondBtn for "yes".
            myCustomDialog = new MyCustomDialog(LanguageActivity.this, getResources().getString(R.string.first_launch_language_dialog_title), getResources().getString(R.string.first_launch_language_dialog_text), getResources().getString(R.string.language_dialog_no), getResources().getString(R.string.language_dialog_yes), false);
        } else {
            myCustomDialog = new MyCustomDialog(LanguageActivity.this, getResources().getString(R.string.language_dialog_title), getResources().getString(R.string.language_dialog_text), getResources().getString(R.string.language_dialog_no), getResources().getString(R.string.language_dialog_yes), false);
        }
        myCustomDialog.show();
    }

    public void setLocaleLanguage(String lang) {
        // The new language is applied here and also saved through both utility classes before
        // restarting, so the next screens read the same value.
        setLanguage(lang);
        MyUtils.setLanguageStrings(this, lang);
        CampUtils.setLanguageStrings(this, lang);
        restartApp();
    }


    public void setLanguage(String language) {
        // Only the language part of the locale is set, so a code like "zn-CN" is used whole as the
        // language.
        Locale myLocale = new Locale(language);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        // This changes the configuration of this activity's Resources. Other screens pick up the
        // language when they apply the stored string themselves.
        res.updateConfiguration(conf, dm);
    }


    public void restartApp() {
        if (fromSplash) {
            Intent intent = new Intent(getApplicationContext(), LanguageGuideActivity.class);
            // The extra key here is "fromSplash" in lowercase, which is a different key from the
            // "FromSplash" read in onCreate.
            intent.putExtra("fromSplash", true);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // setFlags replaces rather than adds, so only NEW_TASK together with CLEAR_TASK takes
            // effect. This clears the existing task before MainActivity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language is reapplied on every resume, because another screen may have changed the
        // shared Resources configuration.
        setLanguage(MyUtils.getLanguageString(this));
        availableText.setFocusable(true);
        // The flag is consumed exactly once and then reset, so this activity finishes only on the
        // first resume after it has been set.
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
        // The preferences are written before setLocaleLanguage because that call starts a new
        // activity and finishes this one.
        mSharedPreferences.setLanguageCounter(true);
        mSharedPreferences.setIsLanguageAlreadyLaunched(true);
        setLocaleLanguage(current_locale);

        myCustomDialog.dismiss();
    }

    private void checkLangFolderExists(String language) {
        // Whether or not the folder already existed, the language content step runs. The folder is
        // only created when it is missing.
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

    public void showActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
    }

}
