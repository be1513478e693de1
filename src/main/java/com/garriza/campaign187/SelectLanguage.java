/*
 * Shows the campaign's default language and a spinner of its other languages, each with a flag
 * drawable, and on Start hands the campaign, both languages and the full language list to
 * MainActivity. onCreate fills secondLanguages and flags in step, so a spinner position indexes
 * secondLanguages directly. Without campaign data in the launching Intent the screen closes at
 * once.
 */
package com.garriza.campaign187;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lets the user pick the second language of the chapters, next to the campaign's default
 * language, then opens {@link MainActivity} with both.
 */
public class SelectLanguage extends AppCompatActivity {

    private CampaignContent campaignContent;
    private ArrayList<String> languages = new ArrayList<>();
    private ArrayList<String> secondLanguages = new ArrayList<>();
    private Spinner spLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp187_select_language);
        campaignContent = getIntent().getParcelableExtra(MainActivity.CAMPDATA);
        // Finish and then return, since every later step reads campaignContent.
        if (campaignContent == null) {
            finish();
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && campaignContent.getCampaign_name() != null) {
            // Html.fromHtml lets the campaign name carry markup such as entities.
            actionBar.setTitle(Html.fromHtml(campaignContent.getCampaign_name()));
        }

        // The flag of a language is the drawable named after it in lower case, as on the chapters.
        ArrayList<Integer> flags = new ArrayList<>();
        if (campaignContent.getMulti_lang_list() != null) {
            for (MultiLangList multiLangList : campaignContent.getMulti_lang_list()) {
                languages.add(multiLangList.getLanguage());
                // The default language goes into languages only; secondLanguages and flags get
                // just the others, so the two lists the adapter receives have the same length.
                if (!multiLangList.getLanguage().equals(campaignContent.getDefault_lang())) {
                    secondLanguages.add(multiLangList.getLanguage());
                    // getIdentifier returns 0 when no drawable has that name; for example, the
                    // language "Hindi" looks for a drawable named hindi.
                    flags.add(getResources().getIdentifier(multiLangList.getLanguage().toLowerCase(),
                            "drawable", getPackageName()));
                }
            }
        }

        TextView tvDefaultLanguage = (TextView) findViewById(R.id.tvDefaultLanguage);
        tvDefaultLanguage.setText(getString(R.string.camp187_first_language, campaignContent.getDefault_lang()));
        spLanguage = (Spinner) findViewById(R.id.spLanguage);
        spLanguage.setAdapter(new CustomAdaptor(this, secondLanguages, flags));

        Button btnStart = (Button) findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChapters();
            }
        });
    }

    private void startChapters() {
        // With no second language the spinner is empty and has no position to index, so the
        // default language is sent instead; a campaign with one language sends that language as
        // both.
        String selectedLanguage = secondLanguages.isEmpty() ? campaignContent.getDefault_lang()
                : secondLanguages.get(spLanguage.getSelectedItemPosition());
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.CAMPDATA, campaignContent);
        intent.putExtra(MainActivity.SELECTED_LANGUAGE, selectedLanguage);
        intent.putExtra(MainActivity.LANGUAGES, languages);
        intent.putExtra(MainActivity.DEFAULT_LANGUAGE, campaignContent.getDefault_lang());
        // The language name is also sent as the code extra; no separate code is derived here.
        intent.putExtra(MainActivity.SELECTED_LANGUAGE_CODE, selectedLanguage);
        startActivity(intent);
        // finish removes this screen, so Back from MainActivity does not return to it.
        finish();
    }
}
