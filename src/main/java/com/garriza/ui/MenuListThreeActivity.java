/*
 * Shows the child entries of one menu item as titled icons and opens the exercise list of the
 * chosen child. onCreate reads the tag, child list and title from the DataHolder singleton, fills
 * parallel title and icon arrays, and binds them to a MenuAdapter. Before starting
 * MenuListExerciseActivity, it writes that child's exercises and title into the holder. onResume
 * writes this screen's own values back each time it returns to the foreground.
 */
package com.garriza.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garriza.manager.DataHolder;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Child;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.MenuAdapter;
import com.garriza.util.MyUtils;

import java.util.ArrayList;

public class MenuListThreeActivity extends AppCompatActivity {
    public ListView menuList;
    public ArrayList<Child> childList = new ArrayList<>();
    public String[] child_titles = new String[0];
    public String[] icon_urls = new String[0];
    public ArrayList<Exercise> exerciseList = new ArrayList<>();

    public MenuAdapter menuAdapter;
    public Tag tag;
    public long bookId;
    public String tracableName;
    public String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_list_two);
        menuList=(ListView)findViewById(R.id.menulist);

        tag = DataHolder.getInstance().getTag();

        childList = DataHolder.getInstance().getChildArraylist();

        // tag must be non-null; its book id and trackable name make up each icon path.
        bookId = tag.getBookId();
        tracableName = tag.getTrackableName();

        title=DataHolder.getInstance().getMenuTitles();
        showActionBar();


        // The arrays are sized to the child list with matching indexes, and stay empty when the
        // holder has no list.
        if (childList != null) {
            child_titles = new String[childList.size()];
            icon_urls = new String[childList.size()];
        }

        if (childList != null) {

            for(int i=0;i<childList.size();i++){
                child_titles[i]=childList.get(i).getTitle();

                icon_urls[i]="file:///"+ MyUtils.getTagDirPath(bookId,tracableName)+childList.get(i).getIconUrl();
            }
        }
        menuAdapter=new MenuAdapter(this,child_titles,icon_urls);
        menuList.setAdapter(menuAdapter);

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startMenuExerciseActivity(position);
            }
        });
    }

    /**
     * Puts this screen's tag, child list and title back into the shared holder, since
     * startMenuExerciseActivity overwrote the title and exercise list before launching the next
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setChildArraylist(childList);
        DataHolder.getInstance().setMenuTitles(title);
    }

    /**
     * The holder must be filled before startActivity because MenuListExerciseActivity reads it in
     * onCreate.
     */
    private void startMenuExerciseActivity(int position) {
        exerciseList = childList.get(position).getExercise();
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setExerciseList(exerciseList);
        DataHolder.getInstance().setMenuTitles(child_titles[position]);
        startActivity(new Intent(MenuListThreeActivity.this, MenuListExerciseActivity.class));
    }

    public void showActionBar() {


        ActionBar actionBar = getSupportActionBar();


        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);


        actionBar.setTitle(title);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_background)));


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home clears back to an existing MenuListOneActivity; any other item, the up arrow
        // included, goes back.
        switch(id) {
            case R.id.action_home:
                Intent intent = new Intent(getApplicationContext() , MenuListOneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

            default:
                onBackPressed();
                return super.onOptionsItemSelected(item);
        }
    }


}
