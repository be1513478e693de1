/*
 * Keeps one lazily created shared instance, made on the first getInstance call, holding the
 * current exercise type and heading as plain strings that any class can set and read.
 */
package com.garriza.campaign137;

public class DataHolder {
    private String exerciseType;
    private String exerciseHeading;
    public static volatile DataHolder instance =null;

    public static DataHolder getInstance(){
        if(instance==null)
            instance =new DataHolder();
        return instance;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }
}
