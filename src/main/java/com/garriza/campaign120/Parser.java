/*
 * Builds a CampData from a campaign JSON response. Each object in "questions" becomes an Exercise
 * holding its trimmed right answers, its question options, a user-answer list that starts as a
 * copy of those options, its trimmed answer options, and an image URL and question text that are
 * null when missing or empty. The exercise list is stored after the loop, followed by the heading,
 * type and campaign name. Any exception stops parsing, and the CampData is returned with only the
 * fields set before the failure.
 */
package com.garriza.campaign120;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {

	private static final String KEY_QUESTIONS_ARRAY = "questions";
	private static final String KEY_TYPE_JSON = "exercise_type";
	private static final String KEY_RIGHT_ANSWER_ARRAY = "right_answer";
	private static final String KEY_QUESTION_OPTIONS_ARRAY = "question_options";
	private static final String KEY_ANSWER_OPTIONS_ARRAY = "answer_options";
	private static final String KEY_ABOUT_EXERCISE = "about_exercise";
	private static final String KEY_CAMPAIGN_NAME = "campaign_name";
	private static final String KEY_QUESTION_IMAGE = "image_url";
	private static final String KEY_QUESTION_TEXT = "question_text";

	static CampData parseToArraylist(JSONObject response) {

		// Created outside the try block so it is returned even if parsing throws; for example, a
		// missing "questions" key leaves every field unset.
		CampData campData = new CampData();
		ArrayList<Exercise> exerciseArrayList = new ArrayList<Exercise>();
		try {

			JSONArray questionsArrary = response
					.getJSONArray(KEY_QUESTIONS_ARRAY);

			JSONArray rightAnswersArray;
			JSONArray onPageOptionsArray;
			JSONArray answerOptionsArray;

			for (int index = 0; index < questionsArrary.length(); index++) {
				Exercise exercise = new Exercise();

				JSONObject object = questionsArrary.getJSONObject(index);

				// getJSONArray throws when a key is missing, which ends the whole parse and drops
				// every exercise already built, because setExerciseData only runs after the loop.
				rightAnswersArray = object.getJSONArray(KEY_RIGHT_ANSWER_ARRAY);
				onPageOptionsArray = object
						.getJSONArray(KEY_QUESTION_OPTIONS_ARRAY);
				answerOptionsArray = object.getJSONArray(KEY_ANSWER_OPTIONS_ARRAY);

				/********************** Check Image Url ********************************************/

				if (isValidJSONObject(object, KEY_QUESTION_IMAGE)) {
					String tempQuesImgUrl = object
							.getString(KEY_QUESTION_IMAGE);
					if (tempQuesImgUrl.equals("")) {
						exercise.setImageUrl(null);
					} else {
						exercise.setImageUrl(object
								.getString(KEY_QUESTION_IMAGE));
					}
				} else
					exercise.setImageUrl(null);

				/********************** Check Question Text ********************************************/

				if (isValidJSONObject(object, KEY_QUESTION_TEXT)) {

					String tempQuesText = object
							.getString(KEY_QUESTION_TEXT);
					if (tempQuesText.equals("")) {
						exercise.setQuestionText(null);
					} else {
						exercise.setQuestionText(object.getString(KEY_QUESTION_TEXT));
					}
				} else
					exercise.setQuestionText(null);

				ArrayList<String> rightAnswerArrayList = new ArrayList<String>();
				ArrayList<String> answerOptions = new ArrayList<String>();
				ArrayList<String> onPageOptionsList = new ArrayList<String>();

				ArrayList<String> userAnswerList = new ArrayList<String>();

				for (int i = 0; i < rightAnswersArray.length(); i++) {
					// Right answers are trimmed, so " A " is stored as "A"; question options are
					// not.
					rightAnswerArrayList
							.add(rightAnswersArray.getString(i).trim());
				}
				exercise.setRightanswer(rightAnswerArrayList);
				// User answers start out as a copy of the prefilled question options
				for (int i = 0; i < onPageOptionsArray.length(); i++) {
					// The two lists are separate objects, so writing user answers leaves
					// questionoptions unchanged; the fragment relies on that list to tell
					// prefilled cells from blank ones ("").
					onPageOptionsList.add(onPageOptionsArray.getString(i));
					userAnswerList.add(onPageOptionsArray.getString(i));
				}
				exercise.setQuestionoptions(onPageOptionsList);
				exercise.setUserAnswer(userAnswerList);

				for (int i = 0; i < answerOptionsArray.length(); i++) {
					// Options are trimmed like the right answers, so a tapped option " a " is
					// stored as "a" and matches right answer "A" under the case-insensitive check.
					answerOptions.add(answerOptionsArray.getString(i).trim());
				}
				exercise.setAnsweroptions(answerOptions);

				exerciseArrayList.add(exercise);

			}

			campData.setExerciseData(exerciseArrayList);
			campData.setExerciseHeading(response.getString(KEY_ABOUT_EXERCISE));
			// The exercise type is kept as a string; the fragment compares it with "0" to "4" to
			// pick the grid layout and how the selection moves.
			campData.setExerciseType(response.getString(KEY_TYPE_JSON));
			campData.setCampaignName(response.getString(KEY_CAMPAIGN_NAME));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return campData;
	}

	/**
	 * Returns true only when the key exists and its value is not JSON null.
	 */
	private static boolean isValidJSONObject(JSONObject jsonObject,
			String jsonKey) {
		if (jsonObject == null || !jsonObject.has(jsonKey)
				|| jsonObject.isNull(jsonKey)) {
			return false;
		}
		return true;
	}
}
