package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.garriza.model.Tag;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.MultiCampaignFragment;

/**
 * Opened by CampaignManager.handleScan when a scanned tag has more than one campaign. Hosts a
 * MultiCampaignFragment listing the campaigns of the "tag" extra; a tap runs the chosen one.
 */
public class MultiCampaignActivity extends BaseActivity {

    public static final String TAG = "tag";

    private MultiCampaignFragment multiCampaignFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        Tag tag = getIntent().getParcelableExtra(TAG);
        if (tag == null) {
            finish();
            return;
        }
        setupActionBar(tag.getName());

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            multiCampaignFragment = MultiCampaignFragment.newInstance(tag);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, multiCampaignFragment, MultiCampaignFragment.TAG).commit();
        } else {
            multiCampaignFragment = (MultiCampaignFragment) getSupportFragmentManager()
                    .findFragmentByTag(MultiCampaignFragment.TAG);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
