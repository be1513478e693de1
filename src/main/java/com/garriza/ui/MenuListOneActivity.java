/*
 * Shows a tag's top-level menu as a list of titles with icons and sends each selection one level
 * deeper. onCreate reads the tag from the DataHolder singleton, builds parallel title and
 * icon-path arrays from its menu models, and binds them to a MenuAdapter. A click passes the
 * chosen entry's data back through DataHolder. It then starts MenuListExerciseActivity when the
 * entry has exercises, or MenuListTwoActivity for its children. The started screen reads those
 * values in its own onCreate, so they must be set before startActivity.
 */
package com.garriza.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.MenuAdapter;
import com.garriza.util.MyUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class MenuListOneActivity extends AppCompatActivity{
 public ListView menuList;

    public Tag tag;

   public ArrayList<MenuModel> menuModelArrayList =new ArrayList<>();
    public ArrayList<Child> childcontent =new ArrayList<>();
    public ArrayList<Exercise> exercisecontent =new ArrayList<>();

    public String[] menutitles=new String[0];
    public String[] icon_urls=new String[0];

    public MenuAdapter menuAdapter;
    public long bookId;
    public String tracableName;

    public static final String CAMPMENU="menu";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_list_one);
        Log.d("menulistoneactivity","oncreate");

        // tag must be non-null: the action bar title, and the book id and trackable name used in
        // the icon paths, all come from it.
        tag = DataHolder.getInstance().getTag();
        Log.d("menulistoneactivity", String.valueOf(tag));
                showActionBar();
        menuList=(ListView)findViewById(R.id.menulist);

        menuModelArrayList = (ArrayList<MenuModel>) tag.getMenuModels();

        bookId = tag.getBookId();
        tracableName = tag.getTrackableName();

       // Both arrays get one slot per menu model with matching indexes, so list position i maps to
       // menuModelArrayList index i. They stay empty when the tag has no menu models.
       if (menuModelArrayList != null) {
           menutitles = new String[menuModelArrayList.size()];
           icon_urls = new String[menuModelArrayList.size()];
        }

        if (menuModelArrayList != null) {

            for(int i=0;i<menuModelArrayList.size();i++){
                menutitles[i]=menuModelArrayList.get(i).getTitle();

                icon_urls[i]="file:///"+ MyUtils.getTagDirPath(bookId,tracableName)+menuModelArrayList.get(i).getIconUrl();

            Log.d("iconUrls",icon_urls[i]);
        }
            Log.d("iconUrlPaths", Arrays.toString(icon_urls));
        }

        menuAdapter=new MenuAdapter(this,menutitles,icon_urls);
        menuList.setAdapter(menuAdapter);

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                startMenuActivity(position);
            }
        });
    }

    /**
     * An entry with a non-empty exercise list opens the exercise screen; an entry with zero
     * exercises opens the child screen instead.
     */
    private void startMenuActivity(int position) {
        if (menuModelArrayList.get(position).getExerciseArrayList().size()!=0){
            runMenuExerciseActivity(position);
        } else {
            startMenuTwoActivityUsingHolder(position);
        }
    }

    private void runMenuExerciseActivity(int position) {
        ArrayList<Exercise> exerciseList;
        exerciseList = menuModelArrayList.get(position).getExerciseArrayList();
        // The holder is filled before startActivity because the next screen reads it in onCreate.
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setExerciseList(exerciseList);
        DataHolder.getInstance().setMenuTitles(menutitles[position]);
        startActivity(new Intent(MenuListOneActivity.this, MenuListExerciseActivity.class));

    }

    private void startMenuTwoActivityUsingHolder(int position) {
        childcontent = menuModelArrayList.get(position).getChild();
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setChildArraylist(childcontent);
        DataHolder.getInstance().setMenuTitles(menutitles[position]);
        startActivity(new Intent(MenuListOneActivity.this, MenuListTwoActivity.class));

    }



    public void showActionBar() {


        ActionBar actionBar = getSupportActionBar();


        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);


        actionBar.setTitle(tag.getName());
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_background)));


    }
    /**
     * Every item, the up arrow included, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
