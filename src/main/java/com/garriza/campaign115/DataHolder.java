package com.garriza.campaign115;

/**
 * Process-wide holder of the campaign's base URI (the tag directory its media paths are relative to).
 */
public class DataHolder {
	public static volatile DataHolder instance = null;
	private String baseUri;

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
}
