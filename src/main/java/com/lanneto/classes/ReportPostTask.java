/*
 * Reports a post to the social server and shows a toast that depends on the reply's Status. The
 * request runs in the background and the reply is parsed on the UI thread.
 */
package com.lanneto.classes;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.taltadex.managers.HttpRequester;
import com.lanneto.Managers.ServerUrls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class ReportPostTask extends AsyncTask
{
	final Post post;
	private Context context;

	public ReportPostTask(Post post, Context context)
	{
		this.post = post;
		this.context = context;
	}

	protected String requestReport(String... params)
	{
		String requestUrl = ServerUrls.socialServerUrl + "/post/Report";

		List<NameValuePair> requestParameters = new ArrayList<NameValuePair>();

		requestParameters.add(new BasicNameValuePair("token", UserSession.getInstance(context).token));
		requestParameters.add(new BasicNameValuePair("postId", String.valueOf(this.post.postId)));

		HttpRequester requestHelper = new HttpRequester();
		String[] response = requestHelper.execute(requestUrl, "POST", requestParameters);

		return response[1];
	}

	protected void handleReportResult(String results)
	{
		// Brackets make the single reply object element 0 of a one-item array.
		results = "[" + results + "]";

		try
		{
			JSONArray jArray = new JSONArray(results);
			JSONObject json_data = jArray.getJSONObject(0);
			// "Reported" and "Report" each get their own toast. Any other Status, or a reply that
			// fails to parse, is only logged and shows nothing.
			if (json_data.getString("Status").equals("Reported")) {
				Toast.makeText(context, "شما قبلا این پیام را گزارش کرده اید", Toast.LENGTH_LONG).show();
			}
			if (json_data.getString("Status").equals("Report")) {
				Toast.makeText(context, "گزارش شد", Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// The task's parameters are not used; only the post's id and the session token are sent.
		return this.requestReport();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleReportResult((String)result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
