/*
 * Writes result XML files to disk through one shared instance. Each entry point opens a
 * FileOutputStream at resultPath, creates an Android XmlSerializer with UTF-8 output, delegates to
 * a builder, and closes the stream in finally. Each returns true on success, and false on
 * IOException or when XmlBuilderFactory returns no builder. A failure after the stream opens can
 * leave a partly written file. Unchecked exceptions from a builder reach the caller, except that
 * buildImsi also catches NullPointerException.
 */
package com.ml.xml.builder;

import android.util.Xml;

import com.ml.data.OverlayData;
import com.ml.model.FormData;
import com.ml.util.TextResizer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

public class XmlBuilder {
    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static XmlBuilder instance = new XmlBuilder();

    private XmlBuilder() {
    }

    public static XmlBuilder getInstance() {
        return instance;
    }

    public boolean build(TextResizer resizer, ArrayList<FormData> formDatas, HashMap<String, HashMap<String, String>> formIdfieldValueMap, ArrayList<OverlayData> overlayDatas, String resultPath, String fileName) {
        try {
            // Always uses the merged multi-form builder; no build type is consulted.
            ResultXmlViaPageBuilder xmlBuilder = new ResultXmlViaPageBuilder();  // 페이지 함께 사용할 경우 (다중 폼)
            FileOutputStream fos = new FileOutputStream(resultPath);
            try {
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(fos, "UTF-8");
                xmlBuilder.build(serializer, resizer, formDatas, formIdfieldValueMap, overlayDatas, fileName);
            } finally {
                fos.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * defaultFontPath reaches the builder as its baseFont argument.
     */
    public boolean build(XmlBuildType type, TextResizer resizer, String defaultFontPath, ArrayList<FormData> formDatas, HashMap<String, HashMap<String, String>> formIdfieldValueMap, ArrayList<OverlayData> overlayDatas, String resultPath) {
        try {
            IXmlBuilder xmlBuilder = XmlBuilderFactory.getBuilder(type);
            if (xmlBuilder == null) return false;
            FileOutputStream fos = new FileOutputStream(resultPath);
            try {
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(fos, "UTF-8");
                xmlBuilder.build(serializer, resizer, defaultFontPath, formDatas, formIdfieldValueMap, overlayDatas);
            } finally {
                fos.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls the builder's overload that takes no font path and no value maps.
     */
    public boolean buildImsi(XmlBuildType type, TextResizer resizer, ArrayList<FormData> formDatas, ArrayList<OverlayData> overlayDatas, String resultPath) {
        try {
            IXmlBuilder xmlBuilder = XmlBuilderFactory.getBuilder(type);
            if (xmlBuilder == null) return false;
            FileOutputStream fos = new FileOutputStream(resultPath);
            try {
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(fos, "UTF-8");
                xmlBuilder.build(serializer, resizer, formDatas, overlayDatas);
            } finally {
                fos.close();
            }
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public enum XmlBuildType {
        RESULT, IMSI
    }
}
