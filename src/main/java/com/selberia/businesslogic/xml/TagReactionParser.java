/*
 * Fills a caller-supplied TagReactionData from one Reaction element. Starting from the parser's
 * current event, it sends each Condition, Action and ElseReaction start tag to its own sub-parser,
 * with the parser positioned on that start tag. The object each sub-parser produces is appended as
 * a child in document order. The method returns on the first Reaction end tag it meets, which is
 * where callers resume their own loops.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.IBusinessLogicXmlData;
import com.selberia.businesslogic.model.TagActionData;
import com.selberia.businesslogic.model.TagConditionData;
import com.selberia.businesslogic.model.TagReactionData;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagReactionParser extends AbsBusinessLogicXmlParser {
	/**
	 * End-tag name that stops parsing.
	 */
	private final String REACTION = "Reaction";

	@Override
	public void parse(XmlPullParser parser, IBusinessLogicXmlData xmlData)
			throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		// The argument must be a TagReactionData, or this cast throws ClassCastException.
		TagReactionData tagRuleData = (TagReactionData) xmlData;
		TagActionParser defineReactionParser = new TagActionParser();
		TagConditionParser defineConditionParser = new TagConditionParser();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name;
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				name = parser.getName();
				switch (name) {
				// Each ElseReaction gets a fresh TagElseReactionParser, while the Condition and
				// Action parsers are created once and reused.
				case "ElseReaction": {
					AbsBusinessLogicXmlData elseReactionRule = new TagReactionData();
					TagElseReactionParser elseReactionParser = new TagElseReactionParser();
					elseReactionParser.parse(parser, elseReactionRule);
					tagRuleData.addChildTagData(elseReactionRule);
					break;
				}
				case "Condition": {
					AbsBusinessLogicXmlData absDefineCondition = new TagConditionData();
					defineConditionParser.parse(parser, absDefineCondition);
					tagRuleData.addChildTagData(absDefineCondition);
					break;
				}
				case "Action": {
					AbsBusinessLogicXmlData defineAction = new TagActionData();
					defineReactionParser.parse(parser, defineAction);

					((TagReactionData) tagRuleData)
							.addChildTagData(defineAction);
					break;
				}
				}

				break;
			}
			case XmlPullParser.END_TAG: {
				name = parser.getName();
				if (name.equals(REACTION)) {
					return;
				}
				break;
			}
			}

			eventType = parser.next();
		}
	}
}
