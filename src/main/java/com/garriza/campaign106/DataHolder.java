/*
 * Keeps the base URI, publisher id and exercise heading in one shared object. getInstance creates
 * that object the first time it is called and returns the same one afterwards.
 */
package com.garriza.campaign106;

public class DataHolder
{
    public static volatile DataHolder instance;
    private String exerciseHeading;
    private String baseUri;
    private int publisher_id;



    //singleton class
    public static DataHolder getInstance()
    {
        // An instance is made only when none exists yet, and every later call returns that
        // instance.
        if(instance==null)
            instance=new DataHolder();
        return instance;
    }

    public String getExerciseHeading()
    {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading)
    {
        this.exerciseHeading = exerciseHeading;
    }

    public String getBaseUri()
    {
        return baseUri;
    }

    public void setBaseUri(String baseUri)
    {
        this.baseUri = baseUri;
    }

    public int getPublisher_id()
    {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id)
    {
        this.publisher_id = publisher_id;
    }


    @Override
    public String toString()
    {
        // Only baseUri appears in the text, so the heading and publisher id are left out.
        return "DataHolder{" +
               "baseUri='" + baseUri + "'" +
               '}';
    }
}
