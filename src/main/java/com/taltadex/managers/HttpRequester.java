/*
 * Performs one blocking HTTP request with the Apache client and returns a two-slot array. Slot 0
 * holds "true" on success or an exception's text on failure; slot 1 holds the body. POST sends
 * params as a UTF-8 form body, and GET appends them as a query string. The response stream sits in
 * the field is between the request and reading phases, so one instance must not run two requests
 * at once.
 */
package com.taltadex.managers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequester {
	private InputStream is = null;

	public HttpRequester() {

	}

	public String[] execute(String url, String postOrGet, List params) {
		// If postOrGet matches neither branch, no request is made and both slots come back null.
		String[] res = new String[2];
		try {
			if (postOrGet == "POST") {
				DefaultHttpClient httpClient = new DefaultHttpClient();

				HttpPost httpPost = new HttpPost(url);

				httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

				HttpResponse httpResponse = httpClient.execute(httpPost);

				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				res[0] = "true";
			} else if (postOrGet == "GET") {
				DefaultHttpClient httpClient = new DefaultHttpClient();

				String paramString = URLEncodedUtils.format(params, "utf-8");

				// The '?' is added unconditionally, so url must not already carry a query, and
				// empty params leave a trailing '?'.
				url += "?" + paramString;

				HttpGet httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);

				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

				res[0] = "true";
			}
		} catch (UnsupportedEncodingException e) {
			res[0] = e.toString();
		} catch (ClientProtocolException e) {
			res[0] = e.toString();
		} catch (IOException e) {
			res[0] = e.toString();
		}

		// Reading happens only after the request succeeded. An error while reading overwrites slot
		// 0 with its text and leaves slot 1 null.
		if (res[0] == "true") {

			try {

				// Lines are rejoined with '\n' and the last one is removed, so a body of "a\nb\n"
				// comes back as "a\nb". CRLF endings come back as plain '\n'.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"), 8);

				StringBuilder sb = new StringBuilder();

				String line = null;

				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}

				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}

				is.close();

				res[1] = sb.toString();
			} catch (Exception e) {
				res[0] = e.toString();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}

		}
		return res;
	}

}
