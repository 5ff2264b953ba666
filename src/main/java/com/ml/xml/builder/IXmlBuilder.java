/*
 * Contract for writing forms and overlay text as XML through an XmlPull serializer; one variant
 * takes only forms and overlays, the other also an XML path and a per-form map of image file
 * paths.
 */
package com.ml.xml.builder;

import com.ml.data.OverlayData;
import com.ml.model.FormData;
import com.ml.util.TextResizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

public interface IXmlBuilder {
    void build(XmlSerializer serializer, TextResizer textResizer, ArrayList<FormData> formDataList, ArrayList<OverlayData> overlayDataList) throws IOException;

    void build(XmlSerializer serializer, TextResizer textResizer, String xmlFilePath, ArrayList<FormData> formDataList, HashMap<String, HashMap<String, String>> imageFileMap, ArrayList<OverlayData> overlayDataList) throws IOException;
}
