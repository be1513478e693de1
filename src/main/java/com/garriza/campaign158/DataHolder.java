package com.garriza.campaign158;

/**
 * Singleton pattern that we want to hold at one place but that to at same instance
 * for globally accessed from all over class and Fragments
 */
public class DataHolder
{
    //region Fields
    private String baseUri;
    // String value of the uri from which Camoign data has to be submitted to the server
    private int test_with_correct_answer;
    // 0) not test with correct answer 1) test with correct answer
    private int publisher_id;
    // Which Current Publisher are they using
    private int MathMode;
    /*
	   * 1) QuillDelta (default)
	   * 2) MathQuill
	   * 3) Instamath
	   * */
    private int showOptionType;
   /* 0) ChooseAnswerText
      1) ChooseCheckAnswerText
      2) ChooseAnswerImage
      3) ChooseCheckAnswerImage
      4) ChooseMatrix
      5) WriteText
      6) WriteEquation*/
    //endregion Fields

    public static volatile DataHolder instance = null;

    public static DataHolder getInstance()
    {
        if (instance == null)
        {
            instance = new DataHolder();
            return instance;
        } else
        {
            return instance;
        }
    }


    public String getBaseUri()
    {
        return baseUri;
    }

    public void setBaseUri(String baseUri)
    {
        this.baseUri = baseUri;
    }

    public int getTest_with_correct_answer()
    {
        return test_with_correct_answer;
    }

    public void setTest_with_correct_answer(int test_with_correct_answer)
    {
        this.test_with_correct_answer = test_with_correct_answer;
    }

    public int getPublisher_id()
    {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id)
    {
        this.publisher_id = publisher_id;
    }

    public int getMathMode()
    {
        return MathMode;
    }

    public void setMathMode(int mathMode)
    {
        MathMode = mathMode;
    }

    @Override
    public String toString()
    {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public void setShowOptionType(int showOptionType)
    {
        this.showOptionType = showOptionType;
    }

    public int getShowOptionType()
    {
        return showOptionType;
    }

}
