/*
 * Shows a gallery of avatar names for one gender, chosen by the "avtar_gender" intent extra, and
 * hands the tapped name back to the caller as an activity result. onCreate binds the views, shows
 * one of the two GridViews, gives each grid an AvtarAdapter over its own name array and sizes its
 * columns from the screen width. A grid tap puts the name under "avtar_image_name", sets RESULT_OK
 * and finishes. The back button goes through onClick to onBackPressed, which sets no result, so
 * the caller gets the default RESULT_CANCELED.
 */
package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;
import com.garriza.ui.adapter.AvtarAdapter;

/**
 * Class for displaying all avatar images.
 */
public class AvtarGallaryActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton ibBack;
    private GridView gvMaleAvatar, gvFemaleAvatar;
    /**
     * getStringExtra returns null when the extra is missing, so this can end up null; the equality
     * checks below call equals on the literals, which copes with that.
     */
    private String gender = "";
    AvtarAdapter avtarAdapterMale, avtarAdapterFemale;
    private ImageView imvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avtar_gallary);
        ibBack = (ImageButton) findViewById(R.id.ib_Back);
        gvMaleAvatar = (GridView) findViewById(R.id.gv_Male_Avatar);
        gvFemaleAvatar = (GridView) findViewById(R.id.gv_Female_Avatar);
        imvBack = (ImageView) findViewById(R.id.imv_Back);
        imvBack.setImageResource(R.drawable.ic_arrow_user_profile);
        ibBack.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            gender = intent.getStringExtra("avtar_gender");
        }

        // Any other value, including null, leaves both grids with the visibility set in the
        // layout.
        if ("Male".equals(gender)) {
            gvMaleAvatar.setVisibility(View.VISIBLE);
            gvFemaleAvatar.setVisibility(View.GONE);
        } else if ("Female".equals(gender)) {
            gvMaleAvatar.setVisibility(View.GONE);
            gvFemaleAvatar.setVisibility(View.VISIBLE);
        }

        // The adapter shows these names in array order, and the click handler uses the clicked
        // position as an index into this same array, so the two stay in step.
        final String[] imageNameMaleAvatar = {

                "boy2", "boy3", "boy4", "boy5", "boy6", "boy7",
        };

        final String[] imageNameFemaleAvatar = {

                "girl2", "girl3", "girl4", "girl5", "girl6", "girl7"
        };

        // Both grids get the same column count, computed once per call from the current display.
        gvMaleAvatar.setNumColumns(getGridViewColumn());
        avtarAdapterMale = new AvtarAdapter(this, imageNameMaleAvatar);
        gvMaleAvatar.setAdapter(avtarAdapterMale);

        gvFemaleAvatar.setNumColumns(getGridViewColumn());
        avtarAdapterFemale = new AvtarAdapter(this, imageNameFemaleAvatar);
        gvFemaleAvatar.setAdapter(avtarAdapterFemale);

        gvMaleAvatar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is a valid index because the adapter was built from
                // imageNameMaleAvatar.
                String imageName = imageNameMaleAvatar[position];
                Intent returnIntent = new Intent();
                returnIntent.putExtra("avtar_image_name", imageName);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        gvFemaleAvatar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String imageName = imageNameFemaleAvatar[position];
                Intent returnIntent = new Intent();
                returnIntent.putExtra("avtar_image_name", imageName);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so the switch handles only that
        // id.
        switch (v.getId()) {
            case R.id.ib_Back:

                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Converts the pixel width to dp by dividing by the density, then fits cells of 130 dp and
     * drops the remainder by casting to int. For example, 1080 px at density 3.0 gives 360 dp, and
     * 360 / 130 = 2.77, so 2 columns.
     */
    public int getGridViewColumn() {

        //Get the screen width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float screenWidth = displayMetrics.widthPixels;
        float scaleFactor = displayMetrics.density;
        float imgWidth = 130;
        return (int) (screenWidth / scaleFactor / imgWidth);
    }
}
