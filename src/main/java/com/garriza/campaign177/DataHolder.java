package com.garriza.campaign177;

/**
 * Process-wide holder of the base URI, the publisher id and whether the page was handed to an
 * external browser.
 */
public class DataHolder {

	public static volatile DataHolder instance;
	private String baseUri;
	private int publisher_id;
	private boolean browserLaunched;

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

	public boolean isBrowserLaunched() {
		return browserLaunched;
	}

	public void setBrowserLaunched(boolean browserLaunched) {
		this.browserLaunched = browserLaunched;
	}
}
