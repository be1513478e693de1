package com.garriza.campaign113;

/**
 * Holds what the campaign screens share: the base URI of the content (the tag directory on disk),
 * the publisher id passed by the launcher and the exercise title read by the parser.
 */
public class DataHolder {

	public static volatile DataHolder instance = null;
	private String baseUri;
	private int publisher_id;
	private String exercise_title;

	public DataHolder() {
	}

	public static DataHolder getInstance() {
		if (instance == null) {
			instance = new DataHolder();
		}
		return instance;
	}

	public String getBaseUri() {
		return baseUri;
	}

	public void setBaseUri(String baseUri) {
		this.baseUri = baseUri;
	}

	public int getPublisher_id() {
		return publisher_id;
	}

	public void setPublisher_id(int publisher_id) {
		this.publisher_id = publisher_id;
	}

	public String getExercise_title() {
		return exercise_title;
	}

	public void setExercise_title(String exercise_title) {
		this.exercise_title = exercise_title;
	}
}
