/*
 * Gathers the FormLoadComplete entries of a ProcessAfterFormLoadComplete section. Each
 * FormLoadComplete becomes a TagFormLoadCompleteData holding its attributes, and each Reaction
 * inside it is parsed by a TagReactionParser into a TagReactionData child. The finished entry is
 * added to the shared BusinessLogicXmlData when its FormLoadComplete closes. The method returns on
 * the ProcessAfterFormLoadComplete end tag.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagFormLoadCompleteData;
import com.selberia.businesslogic.model.TagReactionData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagProcessAfterFormLoadCompleteParser extends AbsBusinessLogicXmlParser {

	@Override
	public void parse(XmlPullParser parser,
			BusinessLogicXmlData xmlBusinessLogicData) throws IOException,
			XmlPullParserException {
		int eventType = parser.getEventType();
		TagFormLoadCompleteData tagFormLoad = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;

			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("FormLoadComplete")) {
					tagFormLoad = new TagFormLoadCompleteData();
					tagFormLoad.putAllAttribute(makeAttrbute(parser));
				} else if (name.equals("Reaction") && tagFormLoad != null) {
					TagReactionData rubrics = new TagReactionData();
					TagReactionParser reaction = new TagReactionParser();
					// TagReactionParser returns once it reaches a Reaction end tag, so this loop's
					// next call to next moves past that tag and never handles it itself.
					reaction.parse(parser, rubrics);
					tagFormLoad.addChildTagData(rubrics);
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("FormLoadComplete") && tagFormLoad != null) {

					xmlBusinessLogicData.addProcessAfterFormLoadComplete(tagFormLoad);
					tagFormLoad = null;
				} else if (name.equals("ProcessAfterFormLoadComplete")) {
					return;
				}
				break;
			}
			eventType = parser.next();
		}
	}
}
