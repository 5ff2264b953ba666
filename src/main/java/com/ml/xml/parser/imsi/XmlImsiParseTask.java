/*
 * Parses IMSI XML off the UI thread and hands the result to the subclass. The first execute
 * argument is either a file path String or raw XML bytes, and both go to the shared XmlImsiParser.
 * A failed parse, or an argument of any other type, delivers null to doOnPostExecute.
 */
package com.ml.xml.parser.imsi;

import android.os.AsyncTask;

import com.ml.model.imsi.ImsiData;

public abstract class XmlImsiParseTask extends AsyncTask<Object, Void, ImsiData> {

    public XmlImsiParseTask() {

    }

    @Override
    protected ImsiData doInBackground(Object... data) {
        Object obj = data[0];

        ImsiData imsiData = new ImsiData();
        boolean result = false;

        if (obj instanceof String) {
            String strXmlFilePath = (String) obj;
            result = XmlImsiParser.getInstance().parse(strXmlFilePath, imsiData);
        } else if (obj instanceof byte[]) {
            byte[] sXml = (byte[]) obj;
            result = XmlImsiParser.getInstance().parse(sXml, imsiData);
        }

        if (result) {
            return imsiData;
        }

        // Null covers both a parse that returned false and an argument that was neither a String
        // nor a byte[].
        return null;
    }

    public abstract void doOnPostExecute(ImsiData imsiData);

    @Override
    protected void onPostExecute(ImsiData imsiData) {
        super.onPostExecute(imsiData);

        // Runs on the UI thread after doInBackground, so subclasses receive the parsed data, or
        // null, there.
        doOnPostExecute(imsiData);
    }
}
