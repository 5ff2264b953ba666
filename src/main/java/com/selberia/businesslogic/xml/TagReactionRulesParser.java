/*
 * Builds the TagReactionRulesData for a ReactionRules section and stores it on the shared
 * BusinessLogicXmlData when that section closes. Inside it, each SetValueCompleteField start tag
 * creates a TagSetValueCompleteFieldData from its attributes. Each Reaction within it is parsed by
 * a reused TagReactionParser into a TagReactionData child, and the field is added to the rules
 * container on its own end tag. Tags are honoured only in nesting order: SetValueCompleteField
 * needs an open ReactionRules, and Reaction needs a SetValueCompleteField seen before it.
 */
package com.selberia.businesslogic.xml;

import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagReactionData;
import com.selberia.businesslogic.model.TagReactionRulesData;
import com.selberia.businesslogic.model.TagSetValueCompleteFieldData;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagReactionRulesParser extends AbsBusinessLogicXmlParser {
	/**
	 * Tag names matched by exact, case-sensitive comparison.
	 */
	private final String TAG_REACTIONRULES = "ReactionRules";
    private final String TAG_SETVALUECOMPLETEFIELD = "SetValueCompleteField";
    private final String TAG_REACTION = "Reaction";

	@Override
	public void parse(XmlPullParser parser, BusinessLogicXmlData xmlBusinessLogicData)
			throws IOException,XmlPullParserException
	{
		int eventType = parser.getEventType();
		AbsBusinessLogicXmlData tagSetValueCompleteField = null;
		TagReactionRulesData tagReactionRules = null;
		TagReactionParser reactionParser  =  new TagReactionParser();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;

			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals(TAG_REACTIONRULES)) {
					tagReactionRules = new TagReactionRulesData();
				} else if (name.equals(TAG_SETVALUECOMPLETEFIELD)
						&& tagReactionRules != null) {
					tagSetValueCompleteField = new TagSetValueCompleteFieldData();
					HashMap<String, String> attribute = makeAttrbute(parser);
					tagSetValueCompleteField.putAllAttribute(attribute);
				} else if (name.equals(TAG_REACTION) && (tagSetValueCompleteField != null)) {
					AbsBusinessLogicXmlData rubrics = new TagReactionData();
					reactionParser.parse(parser, rubrics);
					((TagSetValueCompleteFieldData)tagSetValueCompleteField).addChildTagData(rubrics);
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equals(TAG_SETVALUECOMPLETEFIELD) && tagSetValueCompleteField != null) {
					((TagReactionRulesData)tagReactionRules).addChildTagData(tagSetValueCompleteField);
				} else if (name.equals(TAG_REACTIONRULES)) {
					// If the ReactionRules start tag was never seen, tagReactionRules is still
					// null and null is passed on.
					xmlBusinessLogicData.setReactionRulesData(tagReactionRules);
					return;
				}
				break;
			}

			eventType = parser.next();
		}
	}
}
