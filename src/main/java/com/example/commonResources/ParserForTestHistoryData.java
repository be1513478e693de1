/*
 * Forwards test-history work to a DatabaseAccessListener supplied at construction: fetching a
 * test's stored history string, handing over one TestHistoryData, and starting the upload to the
 * server. It parses nothing itself.
 */
package com.example.commonResources;

public class ParserForTestHistoryData {
    private DatabaseAccessListener databaseAccessListener;

    public ParserForTestHistoryData(DatabaseAccessListener dbListener) {
        databaseAccessListener = dbListener;
    }

    public String getTestHistoryJsonString(int testId) {
        return databaseAccessListener.getTestHistoryTabeData(testId);
    }

    public void parseTestHistoryModel(TestHistoryData testHistoryData) {
        databaseAccessListener.sendTestHistoryData(testHistoryData);
    }

    public void sendDataToServerFromDb() {
        databaseAccessListener.sendTestHistoryDataToServer();
    }

    /**
     * Each public method above calls exactly one of these and returns its result unchanged.
     */
    public interface DatabaseAccessListener {
        String getTestHistoryTabeData(int testId);

        void sendTestHistoryData(TestHistoryData testHistoryData);

        void sendTestHistoryDataToServer();
    }
}
