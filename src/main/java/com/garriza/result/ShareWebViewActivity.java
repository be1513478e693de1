/*
 * Turns the JSON string in the "data" extra into a self-contained HTML page and loads it into the
 * layout's WebView. onCreate hands the extra to buildHtml, which writes the head and header row,
 * appends one row per result, and closes the table whatever happened while parsing.
 */
package com.garriza.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the test history of a campaign as a table. The extra "data" holds the JSON built from
 * the testHistory table: {"TestResult":[{test_id, level, marks, total, startTime, endTime, ...}]}.
 */
public class ShareWebViewActivity extends AppCompatActivity {

    private static final String TAG = "ShareWebViewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_web_view);
        WebView webView = findViewById(R.id.wv_share);
        // The page is passed inline with no base URL, so everything it needs is in the string
        // itself.
        webView.loadDataWithBaseURL(null, buildHtml(getIntent().getStringExtra("data")),
                "text/html", "utf-8", null);
    }

    private static String buildHtml(String data) {
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta name='viewport' content='width=device-width'>")
                .append("<style>table{border-collapse:collapse;width:100%}")
                .append("th,td{border:1px solid #999;padding:6px;text-align:center}</style></head><body>")
                .append("<table><tr><th>#</th><th>Level</th><th>Marks</th><th>Start</th><th>End</th></tr>");
        // On malformed JSON or a missing "TestResult" array, the exception is only logged; rows
        // appended before the failure stay, so the page shows the header alone or a partial table.
        try {
            JSONArray rows = new JSONObject(data).getJSONArray("TestResult");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // The first column is the 1-based position, not test_id. optInt gives 0 for a
                // missing or non-numeric field, so a row with marks 7 and no total reads "7 / 0".
                // The two time strings are HTML-escaped because they are inserted as text.
                html.append("<tr><td>").append(i + 1)
                        .append("</td><td>").append(row.optInt("level"))
                        .append("</td><td>").append(row.optInt("marks")).append(" / ").append(row.optInt("total"))
                        .append("</td><td>").append(TextUtils.htmlEncode(row.optString("startTime")))
                        .append("</td><td>").append(TextUtils.htmlEncode(row.optString("endTime")))
                        .append("</td></tr>");
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad test history data", e);
        }
        return html.append("</table></body></html>").toString();
    }
}
