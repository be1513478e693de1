/*
 * The contract for storing user events locally and tracking their upload. The saveAnalyticsEvents
 * overloads take more and more book, page and section context. The status methods move, test and
 * delete rows by sync status, and gettingAnalyticsData returns a String.
 */
package com.garriza.analytics;

/**
 * Local store of analytics events, implemented by DBAnalyticsEventManager.
 */
public interface CustomAnalyticsEvent {

    Boolean saveAnalyticsEvents(int screen_id, int event_type);

    Boolean saveAnalyticsEvents(int screen_id, int event_type, String search_text);

    Boolean saveAnalyticsEvents(int screen_id, int event_type, String search_text, int book_id, int page_id);

    Boolean saveAnalyticsEvents(int screen_id, int event_type, String search_text, int book_id, int page_id,
                                int section_id, int section_type, int section_page_id);

    /**
     * Moves rows from oldStatus to syncStatus.
     */
    Boolean updateSyncStatus(int oldStatus, int syncStatus);

    Boolean checkSyncStatus(int status);

    Boolean deleteSyncStatus();

    String gettingAnalyticsData();
}
