/*
 * Supplies one PagerItemFragment per question of a single Exercise, pairing question i with
 * sub-question i. Each fragment it creates is also recorded in MainActivity's shared registry, so
 * the check button can find the fragment for the current page.
 */
package com.garriza.campaign186;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.campaign186.Model.Exercise;

public class ExercisePagerAdapter extends FragmentPagerAdapter {

    private Exercise exerciseData;

    public ExercisePagerAdapter(FragmentManager fm, Exercise exerciseData) {
        super(fm);
        this.exerciseData = exerciseData;
    }

    public void setCurrentData(Exercise exerciseData) {
        this.exerciseData = exerciseData;
    }

    @Override
    public int getCount() {
        return exerciseData.getQuestions().size();
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is based on questions only, so sub-questions must have at least as many entries
        // as questions.
        Fragment fragment = PagerItemFragment.newInstance(exerciseData.getQuestions().get(position),exerciseData.getSubQuestions().get(position));
        MainActivity.registeredFragments.put(position,fragment);
        return fragment;
    }

}
