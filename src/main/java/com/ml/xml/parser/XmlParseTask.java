/*
 * Parses a FormData in the background from its XML path and hands the same object to subclasses on
 * the UI thread, whether or not parsing succeeded.
 */
package com.ml.xml.parser;

import android.os.AsyncTask;

import com.ml.model.FormData;

public abstract class XmlParseTask extends AsyncTask<FormData, Void, FormData> {

	@Override
	protected FormData doInBackground(FormData... params) {
		FormData data = params[0];
		XmlFormParser.getInstance().parse(data);
		
		return data;
	}

	@Override
	protected void onPostExecute(FormData result) {
		super.onPostExecute(result);
		
		doOnPostExecute(result);
	}
	
	public abstract void doOnPostExecute(FormData result);
}
