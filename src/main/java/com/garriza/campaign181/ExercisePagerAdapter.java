/*
 * Feeds a pager with one fragment per exercise from a mixed list, choosing the fragment class by
 * the exercise's runtime type across several campaign modules. As a FragmentStatePagerAdapter it
 * lets pages far from the current one be destroyed with their state saved. The sparse array
 * therefore tracks only live fragments: getItem and instantiateItem add entries and destroyItem
 * removes them. getFragment lets callers reach a live page by index and returns null for pages not
 * held.
 */
package com.garriza.campaign181;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garriza.campaign109.PagerItemFragment;
import com.garriza.campaign109.model.Exercise;
import com.garriza.campaign176.ExerciseFragment;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentStatePagerAdapter {
     private Context context;
     /**
      * Holds exercises of several model classes. A null list is accepted by both getItem and
      * getCount.
      */
     private ArrayList exercises = new ArrayList();
     /**
      * Keyed by page index; holds the fragments the pager shows or keeps beside the shown page.
      */
     private SparseArray<Fragment> exerciseFragmentSparseArray = new SparseArray<Fragment>();
     /**
      * Each of these fields holds only the most recently built exercise or fragment of its type.
      * The next getItem call for that type overwrites it.
      */
     private com.garriza.campaign171.PagerItemFragment exerciseFragment171 = null;
     private Exercise exercise109 = null;
     private com.example.campaign153.model.Exercise exercise153 = null;
     private  com.garriza.campaign158.model.Exercise exercise158 = null;
     private  com.garriza.campaign171.model.Exercise exercise171 = null;
     private com.garriza.campaign176.Exercise exercise176 = null;
     private com.garriza.campaign118.model.Exercise exercise118 = null;

     private  com.garriza.campaign158.PagerItemFragment exerciseFragment158 = null;
     private com.example.campaign153.ExerciseFragment exerciseFragment153 = null;
     private PagerItemFragment exerciseFragment109;
     private com.garriza.campaign118.PagerItemFragment exerciseFragment118;
     private ExerciseFragment exerciseFragment176 = null;

     public ExercisePagerAdapter(FragmentManager fm, Context context, ArrayList exercises) {
          super(fm);
          this.exercises = exercises;
          this.context  = context;
     }

     @Override
     public Fragment getItem(int index) {
          // A null list, a null entry or an entry of any type not matched below falls through to
          // return null.
          if (exercises  != null && exercises.get(index) != null) {
               // The type checks run in order. For example, a campaign118 model Exercise at index
               // 3 fails the first two checks, is wrapped by the campaign118 newInstance and is
               // stored under key 3.
               if (exercises.get(index) instanceof com.garriza.campaign176.Exercise) {
                    exercise176 = (com.garriza.campaign176.Exercise)exercises.get(index);
                    exerciseFragment176 =  ExerciseFragment.newFragment(exercise176);
                    exerciseFragmentSparseArray.put(index,  exerciseFragment176);
                    return exerciseFragment176;
               } else  if (exercises.get(index) instanceof Exercise) {
                    exercise109 = (Exercise)exercises.get(index);
                    exerciseFragment109 = (PagerItemFragment) PagerItemFragment.newInstance(exercise109);
                    exerciseFragmentSparseArray.put(index,  exerciseFragment109);
                    return exerciseFragment109;
               } else if (exercises.get(index) instanceof com.garriza.campaign118.model.Exercise) {
                    exercise118 = (com.garriza.campaign118.model.Exercise) exercises.get(index);
                    exerciseFragment118 = (com.garriza.campaign118.PagerItemFragment) com.garriza.campaign118.PagerItemFragment.newInstance(exercise118);
                    exerciseFragmentSparseArray.put(index,  exerciseFragment118);
                    return exerciseFragment118;
               } else if (exercises.get(index) instanceof com.example.campaign153.model.Exercise) {
                    exercise153 = (com.example.campaign153.model.Exercise) exercises.get(index);
                    exerciseFragment153 = com.example.campaign153.ExerciseFragment.newFragment(exercise153);
                    exerciseFragmentSparseArray.put(index,  exerciseFragment153);
                    return exerciseFragment153;
               }else if (exercises.get(index) instanceof com.garriza.campaign158.model.Exercise) {
                    exercise158 = (com.garriza.campaign158.model.Exercise) exercises.get(index);
                    exerciseFragment158 = (com.garriza.campaign158.PagerItemFragment) com.garriza.campaign158.PagerItemFragment.newInstance(exercise158);
                    exerciseFragmentSparseArray.put(index,  exerciseFragment158);
                    return exerciseFragment158;
               }else if (exercises.get(index) instanceof com.garriza.campaign171.model.Exercise) {
                    exercise171 = (com.garriza.campaign171.model.Exercise) exercises.get(index);
                    exerciseFragment171 = (com.garriza.campaign171.PagerItemFragment) com.garriza.campaign171.PagerItemFragment.newInstance(exercise171);
                    exerciseFragmentSparseArray.put(index,  exerciseFragment171);
                    return exerciseFragment171;
               }
          }
          return null;
     }

     @Override
     public int getCount() {
          // A null list counts as zero pages.
          if (exercises != null) {
               return exercises.size();
          }
          return 0;
     }

     @Override
     public Object instantiateItem(ViewGroup container, int position) {
          // Fragments the FragmentManager restores itself do not pass through getItem.
          Fragment fragment = (Fragment) super.instantiateItem(container, position);
          // When getItem has just stored the fragment, this puts the same fragment under the same
          // key again, so each index holds at most one entry.
          exerciseFragmentSparseArray.put(position, fragment);
          return fragment;
     }

     @Override
     public void destroyItem(ViewGroup container, int position, Object object) {
          // A page the pager destroys is built again from its exercise, so nothing is left to
          // refresh on it.
          super.destroyItem(container, position, object);
          // Removing the entry keeps getTotalCreatedFragment and getFragment limited to live
          // pages. Returning to this index later builds and stores the fragment again.
          exerciseFragmentSparseArray.remove(position);
     }

     /**
      * Counts the fragments held now, not the pager's page count.
      */
     public int getTotalCreatedFragment() {
          // With an offscreen limit of one and the user on page 4 of 10, pages 3, 4 and 5 are
          // held, so this returns 3.
          return exerciseFragmentSparseArray.size();
     }

     public Fragment getFragment(Integer value) {
          // The Integer is unboxed, so a null argument throws NullPointerException. An index not
          // currently held returns null.
          return exerciseFragmentSparseArray.get(value);
     }

}
