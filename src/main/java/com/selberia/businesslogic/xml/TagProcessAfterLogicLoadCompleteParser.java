/*
 * Parses each Reaction of a ProcessAfterLogicLoadComplete section with one shared
 * TagReactionParser. Each resulting TagReactionData is added to the shared BusinessLogicXmlData,
 * and the method returns on the section's end tag.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagReactionData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagProcessAfterLogicLoadCompleteParser extends
		AbsBusinessLogicXmlParser {

	@Override
	public void parse(XmlPullParser parser, BusinessLogicXmlData data)
			throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		TagReactionData tagRuleData = null;
		// One instance is reused for every Reaction, since its parse method keeps all of its
		// working state in locals.
		TagReactionParser reactionParser = new TagReactionParser();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;

			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				// Each Reaction is added as it is parsed. With no Reaction, nothing is added.
				if (name.equals("Reaction")) {
					tagRuleData = new TagReactionData();
					reactionParser.parse(parser, tagRuleData);
					data.addProcessAfterLogicLoadCompleteData(tagRuleData);
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals("ProcessAfterLogicLoadComplete")) {
					return;
				}
				break;
			}

			eventType = parser.next();
		}

	}
}
