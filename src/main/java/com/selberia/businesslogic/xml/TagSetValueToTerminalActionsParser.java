/*
 * Builds the TagSetValueToTerminalActionsData for a SetValueToTerminalActions section and stores
 * it on the shared BusinessLogicXmlData when the section closes. SetValueToTerminalScreen elements
 * are read for their attributes and then passed to a reused TagSetValueToTerminalScreenParser.
 * Each MainTerminalScreenNo element collects its text through putTextAttribute, and both kinds
 * become children of the actions container. Opening tags are matched case-sensitively, while the
 * closing tags checked here are matched ignoring case.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagMainTerminalScreenNoData;
import com.selberia.businesslogic.model.TagSetValueToTerminalActionsData;
import com.selberia.businesslogic.model.TagSetValueToTerminalScreenData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagSetValueToTerminalActionsParser extends
		AbsBusinessLogicXmlParser {

	@Override
	public void parse(XmlPullParser parser, BusinessLogicXmlData data)
			throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();

		AbsBusinessLogicXmlData tagSetValueToTerminal = null;
		TagSetValueToTerminalScreenParser setValueToTerminalScreenParser = new TagSetValueToTerminalScreenParser();

		TagSetValueToTerminalActionsData tagSetValueToTerminalActionsData = null;

		TagMainTerminalScreenNoData tagMainTerminalScreenNoData = null;

		// Holds the name of the most recent start or end tag across events, so the text handler
		// knows which element the text follows.
		String tagName = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_TAG: {

				tagName = parser.getName();
				if (tagName.equals("SetValueToTerminalActions")) {
					tagSetValueToTerminalActionsData = new TagSetValueToTerminalActionsData();
				} else if (tagName.equals("MainTerminalScreenNo")) {
					tagMainTerminalScreenNoData = new TagMainTerminalScreenNoData();
				} else if (tagName.equals("SetValueToTerminalScreen")) {

					if (tagSetValueToTerminalActionsData != null) {
						tagSetValueToTerminal = new TagSetValueToTerminalScreenData();
						// Attributes are copied before the screen parser is given the parser,
						// while it still sits on this start tag.
						tagSetValueToTerminal
								.putAllAttribute(makeAttrbute(parser));
						setValueToTerminalScreenParser.parse(parser,
								tagSetValueToTerminal);
						tagSetValueToTerminalActionsData
								.addChildTagData(tagSetValueToTerminal);
					}

				}

				break;
			}
			case XmlPullParser.TEXT: {
				// Only text seen while a MainTerminalScreenNo is open is kept, and it is passed
				// together with tagName, the last tag name seen.
				if (tagMainTerminalScreenNoData != null)
					putTextAttribute(tagMainTerminalScreenNoData, parser,
							tagName);
				break;
			}
			case XmlPullParser.END_TAG: {
				tagName = parser.getName();

				if (tagName.equalsIgnoreCase("MainTerminalScreenNo")
						&& tagMainTerminalScreenNoData != null) {
					tagSetValueToTerminalActionsData
							.addChildTagData(tagMainTerminalScreenNoData);

					tagMainTerminalScreenNoData = null;
				} else if (tagName
						.equalsIgnoreCase("SetValueToTerminalActions")) {
					data.setSetValueToTerminalActionsData(tagSetValueToTerminalActionsData);

					return;
				}

				break;
			}
			}

			eventType = parser.next();
		}
	}
}
