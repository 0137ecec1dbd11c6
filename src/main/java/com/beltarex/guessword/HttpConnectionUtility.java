/*
 * Sends HTTP requests with URL-encoded parameters and returns the status code with, for a 2xx
 * reply, the body stream and its connection. For GET, the parameters go into the query string; for
 * other methods, they are written as the request body.
 */
package com.beltarex.guessword;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import com.beltarex.guessword.service.HttpUtilityResponse;

public class HttpConnectionUtility {
	static final public String REQUEST_POST = "POST";
	static final public String REQUEST_GET = "GET";
	static final public int ABORT_REQUEST = 0;
	static final public int RETRY_REQUEST = 1;

	public static HttpUtilityResponse getDataFromUrl(String urlString, String requestMethodGETorPOST, Map<String, String> parameters, Map<String, String> headers) throws UnsupportedEncodingException, IOException {
		// GET clears params after appending them, so getDataFromUrlRaw writes no body. Other
		// methods keep the string as the body.
		String params = makeParameters(parameters);
		String mUrl = urlString;
		if (requestMethodGETorPOST == REQUEST_GET) {
			if (params != "")
				mUrl += "?" + params;
			params = null;
		}
		return getDataFromUrlRaw(mUrl, requestMethodGETorPOST, params, headers);
	}

	/**
	 * Headers are set before any output, because request properties cannot change once the body
	 * stream is opened. A status outside 200–299 disconnects the connection and hands on no stream.
	 */
	public static HttpUtilityResponse getDataFromUrlRaw(String url, String requestMethod, String stringParameter, Map<String, String> headers) throws IOException {
		URL obj = new URL(url);
		Log.d("URL", "" + url);
		HttpURLConnection con = (HttpURLConnection) obj.openConnection();
		con.setRequestMethod(requestMethod);
		// add request header

		if (headers != null && headers.size() > 0) {
			for (String key : headers.keySet()) {
				con.setRequestProperty(key, headers.get(key));
			}
		}
		if (stringParameter != null) {
			// Send post request
			con.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(con.getOutputStream());
			// writeBytes keeps only the low byte of each char. That works here because URL-encoded
			// text is ASCII.
			wr.writeBytes(stringParameter);
			wr.flush();
			wr.close();
		}

		int responseCode;
		try {
			responseCode = con.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
			// Asks for the code once more after an IOException. A second failure propagates to the
			// caller.
			responseCode = con.getResponseCode();
		}
		if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= 300) { // server not responding or problem
			con.disconnect();
			return new HttpUtilityResponse(responseCode, null, con);
		}
		return new HttpUtilityResponse(responseCode, con.getInputStream(), con);
	}

	/**
	 * Joins lines with no separators between them and decodes with the platform default charset. A
	 * null stream gives "".
	 */
	public static String getStringFromStream(InputStream inStream) throws IOException {
		if (inStream != null) {
			BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
			String inputLine;
			StringBuffer response = new StringBuffer();

			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();
			return response.toString();
		} else
			return "";
	}

	/**
	 * Builds "key=value&" for each entry: values are encoded as UTF-8, keys are left as is, and
	 * the final "&" is cut off. For example, {a: "x y"} gives "a=x+y". A null or empty map gives
	 * "".
	 */
	public static String makeParameters(Map<String, String> list) throws UnsupportedEncodingException {
		String toBeReturn = "";
		if (list != null && list.size() > 0) {
			for (String key : list.keySet()) {
				toBeReturn += key + "=" + URLEncoder.encode(list.get(key), "UTF-8") + "&";
			}
			toBeReturn = toBeReturn.substring(0, toBeReturn.length() - 1);
		}
		return toBeReturn;
	}
}
