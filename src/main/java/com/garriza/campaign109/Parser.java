/*
 * Converts a campaign JSON object into a CampData that holds one Exercise per entry of the
 * "questions" array. It also writes campaign-wide settings into the DataHolder singleton: the
 * exercise heading, the question-heading hide flag, math mode and the show-right-answer flag.
 * parseToArrayList reads every exercise in full, parseExercise reads only the first entry and
 * fewer fields, and parseExerciseHeading returns the heading text alone. Every read is guarded by
 * a presence-and-non-null check: optional fields fall back to defaults and required ones throw
 * JSONException. Audio and relative image paths are prefixed with DataHolder's base URI, so that
 * URI should be set before parsing.
 */
package com.garriza.campaign109;

import com.garriza.campaign109.model.CampData;
import com.garriza.campaign109.model.Clue;
import com.garriza.campaign109.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state: every method is static, and the instance created in parseToArrayList only serves
 * as a receiver for those static calls.
 */
public class Parser {
	
	/**
	 * Each value is the literal JSON property name read from the feed, so editing a string changes
	 * which property is read, whatever the constant is called.
	 */
	private static final String KEY_CAMPAIGN_NAME = "campaign_name";
	private static final String KEY_ABOUT_EXERCISE = "about_exercise";
	private static final String KEY_QUESTION = "question";
	private static final String KEY_HINT = "hint";
	private static final String KEY_SOLUTION = "solution";
	private static final String KEY_PLAY_MODE = "play_mode";
	private static final String KEY_SHOW_RIGHT_ANSWER = "showRightAns";
	private static final String KEY_AUDIO_URI = "heading_audio_uri" ;
	private static final String KEY_CLUES = "clues";
	private static final String KEY_CLUE_NO = "clue_no";
	private static final String KEY_CLUE_TEXT = "clue_text";
	private static final String KEY_CLUE_IMAGE = "clue_image_uri";
	private static final String KEY_MEDIA_TYPE = "media_types";
	private static final String KEY_IMAGE_AS_CLUE = "is_image_clue";
	private static final String KEY_MATH_MODE = "math_mode";
	private static final String KEY_ANSWERS_SENSITIVE = "answer_case_sensitive";
	private static final String KEY_IS_QUESTION_HEADING_HIDE = "is_question_heading_hide";
	private static final String KEY_QUESTIONS_ARRAY = "questions";
	private static final String KEY_TOTAL_BLANKS = "total_blanks";
	private static final String KEY_RIGHT_ANSWERS = "right_answers";
	private static final String KEY_VALIDATION_TYPE = "validation_type";
	private static final String KEY_EXERCISE_TYPE = "exercise_type";
	private static final String KEY_QUESTION_IMAGE_URIs = "question_image_uris";
	private static final String KEY_QUESTION_NUMBER = "question_number";
	private static final String KEY_IS_MULTIPLE_ANSWER = "is_multiple_answer";
	private static final String KEY_RIGHT_MULTI_ANS = "right_multi_ans";
	private static final String KEY_QUESTION_HEADING = "qustions_heading";
	
	/**
	 * Returns either a fully parsed campaign or null: any JSONException or NullPointerException
	 * thrown anywhere in the loop discards the partial result.
	 */
	public static CampData parseToArrayList(JSONObject jObject) {
		CampData campaignData = new CampData();
		Parser parser = new Parser();


		try {
			// The four DataHolder settings are overwritten on every call, with null or 0 when the
			// key is absent, so values from an earlier campaign never survive a new parse.
			if (parser.isValidField(jObject, KEY_ABOUT_EXERCISE)) {
				DataHolder.getInstance().setExerciseHeading(jObject.getString(KEY_ABOUT_EXERCISE));
			} else {
				DataHolder.getInstance().setExerciseHeading(null);
			}
			
			if (parser.isValidField(jObject, KEY_IS_QUESTION_HEADING_HIDE)) {
				DataHolder.getInstance().setQuestionHeadingHide(jObject.getInt(KEY_IS_QUESTION_HEADING_HIDE));
			} else {
				DataHolder.getInstance().setQuestionHeadingHide(0);
			}
			
			// Campaign name defaults to an empty string and play mode to 0 when missing or JSON
			// null.
			if (parser.isValidField(jObject, KEY_CAMPAIGN_NAME)) {
				campaignData.setCampaignName(jObject.getString(KEY_CAMPAIGN_NAME));
			} else {
				campaignData.setCampaignName("");
			}

			if (parser.isValidField(jObject, KEY_PLAY_MODE)) {
				campaignData.setPlayMode(jObject.getInt(KEY_PLAY_MODE));
			} else {
				campaignData.setPlayMode(0);
			}
			
			if (parser.isValidField(jObject, KEY_MATH_MODE)) {
				DataHolder.getInstance().setMathMode(jObject.getInt(KEY_MATH_MODE));
			} else {
				DataHolder.getInstance().setMathMode(0);
			}

			if (parser.isValidField(jObject, KEY_SHOW_RIGHT_ANSWER)) {
				DataHolder.getInstance().setShowRightAns(jObject.getInt(KEY_SHOW_RIGHT_ANSWER));
			} else {
				DataHolder.getInstance().setShowRightAns(0);
			}


			ArrayList<Exercise> exerciseList = new ArrayList<Exercise>();

			// This is the only required top-level key; without it the method returns null through
			// the catch below.
			if (!parser.isValidField(jObject, KEY_QUESTIONS_ARRAY)) {
				throw new JSONException("InvalidValueExceptionin" + KEY_QUESTIONS_ARRAY + "field");
			}

			JSONArray jArray = jObject.getJSONArray(KEY_QUESTIONS_ARRAY);

			// Exercises keep their array order, and an empty array produces a CampData with an
			// empty exercise list.
			for (int i = 0; i < jArray.length(); i++) {


				Exercise exercise = new Exercise();
				// Each exercise stores the total entry count, so three entries give every exercise
				// a size of 3.
				exercise.setExerciseSize(jArray.length());

				JSONObject jExercise = jArray.getJSONObject(i);

				// exercise_type and validation_type are mandatory for every entry; one bad entry
				// fails the whole campaign.
				if (!parser.isValidField(jExercise, KEY_EXERCISE_TYPE)) {
					throw new JSONException("InvalidValueExceptionin" + KEY_EXERCISE_TYPE + "field");
				}
				exercise.setExerciseType(jExercise.getInt(KEY_EXERCISE_TYPE));

				if (!parser.isValidField(jExercise, KEY_VALIDATION_TYPE)) {
					throw new JSONException("InvalidValueException in" + KEY_VALIDATION_TYPE + "field");
				}

				exercise.setValidationType(jExercise.getInt(KEY_VALIDATION_TYPE));

				// The audio path is always prefixed with the base URI, with no scheme check, so
				// base "a/" and "x.mp3" give "a/x.mp3".
				if(parser.isValidField(jExercise, KEY_AUDIO_URI)){
					exercise.setAudio_uri(DataHolder.getInstance().getBaseUri() + jExercise.getString(KEY_AUDIO_URI) );
				}else{
					exercise.setAudio_uri(null);
				}

				if(parser.isValidField(jExercise, KEY_IMAGE_AS_CLUE)){
					exercise.setImage_clue(jExercise.getInt(KEY_IMAGE_AS_CLUE));
				}else{
					exercise.setImage_clue(0);
				}
				
				if(parser.isValidField(jExercise, KEY_MEDIA_TYPE)){
					exercise.setMedia_types(jExercise.getInt(KEY_MEDIA_TYPE));
				}else{
					// A missing media type becomes -1, whereas the other optional int flags in
					// this loop default to 0.
					exercise.setMedia_types(-1);
				}
				
				if(parser.isValidField(jExercise, KEY_SOLUTION)){
					exercise.setSolutionUri(jExercise.getString(KEY_SOLUTION));
				}else{
					exercise.setSolutionUri(null);
				}

				if(parser.isValidField(jExercise, KEY_HINT)){
					exercise.setHintUri(jExercise.getString(KEY_HINT));
				}else{
					exercise.setHintUri(null);
				}

				// When the key is absent the clue list is null rather than empty, so readers must
				// null-check it; an empty JSON array gives an empty list, and each missing clue
				// field stays null.
				if(parser.isValidField(jExercise, KEY_CLUES)){
					JSONArray jArrayClue = jExercise.getJSONArray(KEY_CLUES);
					ArrayList<Clue> clueList = new ArrayList<Clue>();
					for(int j=0; j < jArrayClue.length(); j++){
						Clue clue = new Clue();
						JSONObject jObjectClue  = jArrayClue.getJSONObject(j);
						if(parser.isValidJSONObject(jObjectClue, KEY_CLUE_NO)){
							clue.setClue_no(jObjectClue.getString(KEY_CLUE_NO));
						}else{
							clue.setClue_no(null);
						}

						if(parser.isValidJSONObject(jObjectClue, KEY_CLUE_TEXT)){
							clue.setClue_text(jObjectClue.getString(KEY_CLUE_TEXT));
						}else{
							clue.setClue_text(null);
						}

						if(parser.isValidJSONObject(jObjectClue, KEY_CLUE_IMAGE)){
							clue.setClue_image(jObjectClue.getString(KEY_CLUE_IMAGE));
						}else{
							clue.setClue_image(null);
						}

						clueList.add(clue);

					}
					exercise.setClues(clueList);
				}else{
					exercise.setClues(null);
				}

				if(parser.isValidField(jExercise, KEY_ANSWERS_SENSITIVE)){
					exercise.setAnswer_case_sensitive(jExercise.getInt(KEY_ANSWERS_SENSITIVE));
				}else{
					exercise.setAnswer_case_sensitive(0);
				}
				// exercise types 2 and 3 carry question images
				if (exercise.exerciseType == 2 || exercise.exerciseType == 3) {

					// For these types the image array is mandatory, and a missing key aborts the
					// parse.
					if (!parser.isValidField(jExercise, KEY_QUESTION_IMAGE_URIs)) {
						throw new JSONException("InvalidValueException in" + KEY_QUESTION_IMAGE_URIs + "field");
					}

					JSONArray jArrayImageQuestions = jExercise.getJSONArray(KEY_QUESTION_IMAGE_URIs);


					String[] questionImagesUri = new String[jArrayImageQuestions.length()];

					// With an empty array setQuestionImagesUri is not called, so the exercise
					// keeps its own default for that field.
					if (jArrayImageQuestions.length() > 0) {
						for (int j = 0; j < jArrayImageQuestions.length(); j++) {
							String questionImage = jArrayImageQuestions.getString(j);
							if (questionImage == null) {
								throw new JSONException("InvalidValueException in" + KEY_QUESTION_IMAGE_URIs
										+ "field, one of the value is null");
							}

							if (!questionImage.contains("http://") && !questionImage.contains("https://") && !questionImage.contains("file:///")) {
								questionImage = "file:///" + DataHolder.getInstance().getBaseUri() + questionImage;

							}

							questionImagesUri[j] = questionImage;

						}

						exercise.setQuestionImagesUri(questionImagesUri);
					}

					// The question number is read only for types 2 and 3 and defaults to 0 when
					// missing.
					if(parser.isValidField(jExercise, KEY_QUESTION_NUMBER)){
						exercise.setQuestion_number(jExercise.getInt(KEY_QUESTION_NUMBER));
					}else{
						exercise.setQuestion_number(0);
					}
				}

				if(parser.isValidField(jExercise, KEY_QUESTION_HEADING)){
					exercise.setQuestion_heading(jExercise.getString(KEY_QUESTION_HEADING));
				}else{
					exercise.setQuestion_heading(null);
				}

				// question text is required for exercise types 1, 3 and 4
				if (exercise.exerciseType == 1
						|| exercise.exerciseType == 3
						|| exercise.exerciseType == 4) {
					if (!parser.isValidField(jExercise, KEY_QUESTION)) {
						throw new JSONException("InvalidValueException in" + KEY_QUESTION + "field");
					}
					exercise.setQuestion(jExercise.getString(KEY_QUESTION));
				}

				// The multiple-answer flag must be read before both answer blocks below, because
				// it selects which block runs.
				if(parser.isValidJSONObject(jExercise, KEY_IS_MULTIPLE_ANSWER)){
					exercise.setIsMultipleAnswer(jExercise.getInt(KEY_IS_MULTIPLE_ANSWER));
				}else{
					exercise.setIsMultipleAnswer(0);
				}
				// single set of right answers, parsed when validation type is 2 and multiple answers are off
				if (exercise.getValidationType() == 2
						&& exercise.getIsMultipleAnswer() == 0) {
					// right_answers is mandatory here, and each entry is trimmed, so " Paris " is
					// stored as "Paris"; an empty array is stored as null instead of failing.
					if (!parser.isValidField(jExercise, KEY_RIGHT_ANSWERS)) {
						throw new JSONException("InvalidValueExceptionin" + KEY_RIGHT_ANSWERS + "field");
					}

					JSONArray jArrayRightAnswers = jExercise.getJSONArray(KEY_RIGHT_ANSWERS);

					String[] rightAns = new String[jArrayRightAnswers.length()];

					if (rightAns.length > 0) {
						for (int j = 0; j < jArrayRightAnswers.length(); j++) {
							String answer = jArrayRightAnswers.getString(j);
							if (answer == null) {
								throw new JSONException("InvalidValueExceptionin" + KEY_RIGHT_ANSWERS
										+ "field, one of the value is null");
							}

							rightAns[j] = answer.trim();

						}

						exercise.setRightAnswer(rightAns);
					} else {
						exercise.setRightAnswer(null);
					}

				}

				// total_blanks is required for every exercise regardless of type.
				if (!parser.isValidField(jExercise, KEY_TOTAL_BLANKS)) {
					throw new JSONException("InvalidValueExceptionin" + KEY_TOTAL_BLANKS + "field");
				}
				exercise.setTotalBlanks(jExercise.getInt(KEY_TOTAL_BLANKS));

				// one array of accepted answers per entry, parsed when multiple answers are on
				if(exercise.getValidationType() != 1 && exercise.getIsMultipleAnswer() == 1){
					// A missing right_multi_ans stores null without failing, but an empty inner
					// array throws; [["a","b"],["c"]] yields two MultipleAnswer entries holding
					// {"a","b"} and {"c"}.
					if(parser.isValidField(jExercise, KEY_RIGHT_MULTI_ANS)){
						JSONArray jArrayRightMultiAns = jExercise.getJSONArray(KEY_RIGHT_MULTI_ANS);

						ArrayList<Exercise.MultipleAnswer> multipleAnswerList = new ArrayList<Exercise.MultipleAnswer>();


						for(int l=0; l <jArrayRightMultiAns.length(); l++ ){
							JSONArray multiAns = jArrayRightMultiAns.getJSONArray(l);
							String[] rightAns = new String[multiAns.length()];
							Exercise.MultipleAnswer mutltipleAnswer = new Exercise.MultipleAnswer();
							if (rightAns.length > 0) {
								for (int j = 0; j < multiAns.length(); j++) {
									String answer = multiAns.getString(j);
									if (answer == null) {
										throw new JSONException("InvalidValueExceptionin" + KEY_RIGHT_MULTI_ANS
												+ "field, one of the value is null");
									}

									rightAns[j] = answer.trim();
									mutltipleAnswer.setMultipleRightAnswer(rightAns);

								}


							} else {
								throw new JSONException("InvalidValueExceptionin" + KEY_RIGHT_MULTI_ANS
										+ "field, empty array");
							}
							// Adding at index l is the same as appending, because l counts up from
							// 0 with one add per pass.
							multipleAnswerList.add(l, mutltipleAnswer);

						}
						exercise.setMultipleRightAnswers(multipleAnswerList);
					}else{
						exercise.setMultipleRightAnswers(null);
					}
				}





				exerciseList.add(exercise);
			}
			campaignData.setExerciseData(exerciseList);
			return campaignData;
		} catch (JSONException je) {
			je.printStackTrace();
			return null;
		} catch (NullPointerException ne) {
			ne.printStackTrace();
			return null;

		}
	}

	/**
	 * Returns true only for a non-null object whose key is present and not JSON null, so a null
	 * object yields false instead of throwing.
	 */
	private static boolean isValidField(JSONObject jObject, String field) throws NullPointerException {
		return (jObject != null && jObject.has(field) && !jObject.isNull(field));
	}

	/**
	 * Reads only the first questions entry and skips audio, clues, hints, headings and
	 * multi-answer lists, and it never writes DataHolder settings. It returns null when questions
	 * is missing, null or empty, and, unlike parseToArrayList, it lets JSONException reach the
	 * caller.
	 */
	public static Exercise parseExercise(JSONObject jObject) throws JSONException {

		if (isValidJSONObject(jObject, KEY_QUESTIONS_ARRAY)) {

			JSONArray jArray = jObject.getJSONArray(KEY_QUESTIONS_ARRAY);

			if (jArray.length() > 0) {

				Exercise exercise = new Exercise();

				JSONObject jExercise = jArray.getJSONObject(0);

				if (!isValidJSONObject(jExercise, KEY_EXERCISE_TYPE)) {
					throw new JSONException("InvalidValueExceptionin" + KEY_EXERCISE_TYPE + "field");
				}
				exercise.setExerciseType(jExercise.getInt(KEY_EXERCISE_TYPE));

				if (!isValidJSONObject(jExercise, KEY_VALIDATION_TYPE)) {
					throw new JSONException("InvalidValueException in" + KEY_VALIDATION_TYPE + "field");
				}

				exercise.setValidationType(jExercise.getInt(KEY_VALIDATION_TYPE));

				// Image URIs are resolved exactly as in parseToArrayList, but no question number
				// is read here.
				if (exercise.exerciseType == 2
						|| exercise.exerciseType == 3) {

					if (!isValidJSONObject(jExercise, KEY_QUESTION_IMAGE_URIs)) {
						throw new JSONException("InvalidValueException in" + KEY_QUESTION_IMAGE_URIs + "field");
					}

					JSONArray jArrayImageQuestions = jExercise.getJSONArray(KEY_QUESTION_IMAGE_URIs);


					String[] questionImagesUri = new String[jArrayImageQuestions.length()];

					if (jArrayImageQuestions.length() > 0) {
						for (int j = 0; j < jArrayImageQuestions.length(); j++) {
							String questionImage = jArrayImageQuestions.getString(j);
							if (questionImage == null) {
								throw new JSONException("InvalidValueException in" + KEY_QUESTION_IMAGE_URIs
										+ "field, one of the value is null");
							}

							if (!questionImage.contains("http://") && !questionImage.contains("https://") && !questionImage.contains("file:///")) {
								questionImage = "file:///" + DataHolder.getInstance().getBaseUri() + questionImage;

							}

							questionImagesUri[j] = questionImage;

						}
						exercise.setQuestionImagesUri(questionImagesUri);
					}

				}

				// question text is required for exercise types 1, 3 and 4
				if (exercise.exerciseType == 1
						|| exercise.exerciseType == 3
						|| exercise.exerciseType == 4) {
					if (!isValidJSONObject(jExercise, KEY_QUESTION)) {
						throw new JSONException("InvalidValueException in" + KEY_QUESTION + "field");
					}
					exercise.setQuestion(jExercise.getString(KEY_QUESTION));
				}

				// Validation type 2 requires right answers whatever the multiple-answer flag says,
				// because that flag is read only afterwards, and an empty array throws instead of
				// storing null.
				if (exercise.getValidationType() == 2) {
					if (!isValidJSONObject(jExercise, KEY_RIGHT_ANSWERS)) {
						throw new JSONException("InvalidValueExceptionin" + KEY_RIGHT_ANSWERS + "field");
					}

					JSONArray jArrayRightAnswers = jExercise.getJSONArray(KEY_RIGHT_ANSWERS);

					String[] rightAns = new String[jArrayRightAnswers.length()];

					if (rightAns.length > 0) {
						for (int j = 0; j < jArrayRightAnswers.length(); j++) {
							String answer = jArrayRightAnswers.getString(j);
							if (answer == null) {
								throw new JSONException("InvalidValueExceptionin" + KEY_RIGHT_ANSWERS
										+ "field, one of the value is null");
							}

							rightAns[j] = answer.trim();

						}

						exercise.setRightAnswer(rightAns);
					} else {
						throw new JSONException("InvalidValueExceptionin" + KEY_RIGHT_ANSWERS + "field, empty array");
					}

				}

				if (!isValidJSONObject(jExercise, KEY_TOTAL_BLANKS)) {
					throw new JSONException("InvalidValueExceptionin" + KEY_TOTAL_BLANKS + "field");
				}
				exercise.setTotalBlanks(jExercise.getInt(KEY_TOTAL_BLANKS));
				
				// Read last, this flag is stored but has no effect on the answer parsing above.
				if(isValidJSONObject(jExercise, KEY_IS_MULTIPLE_ANSWER)){
					exercise.setIsMultipleAnswer(jExercise.getInt(KEY_IS_MULTIPLE_ANSWER));
				}else{
					exercise.setIsMultipleAnswer(0);
				}





				return exercise;

			}
		}

		return null;
	}

	/**
	 * Returns the about_exercise text, or null when it is missing or JSON null; unlike
	 * parseToArrayList it leaves DataHolder untouched.
	 */
	public static String parseExerciseHeading(JSONObject jObject) throws JSONException {

		if (isValidJSONObject(jObject, KEY_ABOUT_EXERCISE)) {
			return jObject.getString(KEY_ABOUT_EXERCISE);
		}

		return null;
	}

	/**
	 * Applies the same three checks as isValidField and is the helper used by parseExercise,
	 * parseExerciseHeading and the clue and multiple-answer reads.
	 */
	private static boolean isValidJSONObject(JSONObject jObject, String key) {
		return (jObject != null && jObject.has(key) && !jObject.isNull(key));
	}

	/**
	 * Checks only for null; an empty array still counts as valid.
	 */
	private static boolean isValidJSONArray(JSONArray jArray) {
		return (jArray != null);
	}

}
