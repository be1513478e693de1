package com.garriza.manager;

import com.garriza.util.MyUtils;
import com.garriza.model.Profile;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

	/**
	 * Any encoding, protocol, I/O or JSON failure is printed and the method falls through to
	 * return null, so callers must handle a null result.
	 */
	public static JSONObject createUser(Profile profile) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(MyUtils.SERVER_URL + "/rebook/app/ws/1.1/createUser.php");
		// The 2 is only the initial capacity; just one pair, email, is sent.
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("email", profile.getEmail()));
		try {
			post.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(post);
			HttpEntity entity= response.getEntity();
			// EntityUtils.toString reads the whole body; a body that is not a JSON object raises
			// JSONException and ends in null.
			return new JSONObject(EntityUtils.toString(entity));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected static InputStream getHttpGETInputStream(String url) {

		if (null == url)
			return null;
		InputStream inStream = null;
		URLConnection urlConnection = null;

		try {

			if (url.startsWith("file://")) {
				inStream = new FileInputStream(url.replace("file://", ""));
				return inStream;
			}

			URL urlPath = new URL(url);
			urlConnection = urlPath.openConnection();
			// Both limits are 10000 ms, i.e. 10 seconds.
			urlConnection.setReadTimeout(10000);
			urlConnection.setConnectTimeout(10000);
			inStream = urlConnection.getInputStream();

			// The caller owns the returned stream and must close it; getHttpInputString does so.
			return inStream;

		} catch (Exception e) {

			// Cleanup is best effort; any failure while closing or disconnecting is ignored.
			try {
				inStream.close();
			} catch (Exception exception) {
			}

			try {

				if (null != urlConnection
						&& urlConnection instanceof HttpURLConnection) {
					((HttpURLConnection) urlConnection).disconnect();
				}

			} catch (Exception exception) {

			}

			e.printStackTrace();
			return null;
		}

	}

	/**
	 * A null stream gives "", so a failed GET passed straight in reads as an empty body.
	 */
	protected static String getHttpInputString(InputStream inStream) {

		if (null == inStream)
			return "";

		// Decodes with the platform default charset through an 8192-char buffer.
		BufferedReader bufReader = new BufferedReader(new InputStreamReader(
				inStream), 8192);
		StringBuilder response = new StringBuilder();

		try {
			String line;
			while ((line = bufReader.readLine()) != null) {
				// Every line gets "\n", so "a\r\nb" becomes "a\nb\n": line endings are normalised
				// and a final newline is always added.
				response.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			// The stream is closed even after a read error, and the partial text is still
			// returned.
			try {
				inStream.close();
			} catch (IOException ioException) {
				ioException.printStackTrace();
			}

		}

		return response.toString();
	}
}
