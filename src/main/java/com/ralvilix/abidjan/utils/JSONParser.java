/*
 * Builds a form-encoded query from the pairs and either appends it to the url for GET or writes it
 * as the body for POST. It then parses the whole answer, read as UTF-8, into one JSONObject. The
 * connection is disconnected in the finally block, whether the call succeeds or throws.
 */
package com.ralvilix.abidjan.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request to the server and reads its answer as a JSON object. An unreachable server
 * throws an IOException, an answer that is not JSON a JSONException.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params)
			throws IOException, JSONException {
		String query = encode(params);
		if (method.equals("GET") && !query.isEmpty()) {
			// Example: url "a.php?x=1" with the pair q=é becomes "a.php?x=1&q=%C3%A9"; a url
			// without "?" gets "?" as separator instead. An empty query leaves the url unchanged.
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Allows 15 seconds for connecting and 15 for each read; a timeout surfaces as an
		// IOException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			conn.setRequestMethod(method);
			if (method.equals("POST")) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			// getInputStream throws an IOException for an HTTP status of 400 or more, so error
			// bodies are never parsed as JSON.
			return new JSONObject(read(conn.getInputStream()));
		} finally {
			conn.disconnect();
		}
	}

	private static String encode(List<NameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
