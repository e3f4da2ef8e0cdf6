/*
 * Downloads text from the first URL given to execute on a background thread while a non-cancelable
 * progress dialog is shown, then calls the subclass's response() on the UI thread. The body is
 * collected in the static response field, each line followed by a newline, rather than returned as
 * the task result.
 */
package com.prirotro.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public abstract class DownloadFileAsync extends
		AsyncTask<String, String, String> implements CallBack {
	
	public static String response = "";
	private Context mContext;
	private ProgressDialog PD;

	public DownloadFileAsync(Context context) {
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		PD = ProgressDialog.show(mContext, "Loading..", "", true, false);
	}

	@Override
	protected String doInBackground(String... aurl) {
		// Cleared first so a failed request leaves an empty string, not an earlier body.
		response = "";
		try {
			// create object url

			URL url = new URL(aurl[0]);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					url.openStream()));
			try {
				String inputLine;
				while ((inputLine = in.readLine()) != null)
					response += inputLine + "\n";
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.println(Log.ASSERT, "error", "" + e);
		}
		// The result is always null; callers read response instead.
		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
	}

	@Override
	protected void onPostExecute(String result) {
		// Exceptions from response() are swallowed so the dialog below is still dismissed.
		try {
			response();
		} catch (Exception e) {
		}
		PD.dismiss();
	}	

}
