/*
 * Maps a section tag name, compared ignoring case, to a new parser instance on each call.
 */
package com.ml.xml.parser;

public class XmlParserFactory {

	public static IXmlParser getParser(String tagName) {
		IXmlParser parser = null;
		
		if (tagName.equalsIgnoreCase("pdf")) {
			parser = new TagPdfParser();
		}
		else if (tagName.equalsIgnoreCase("body")) {
			parser = new TagBodyParser();
		}
		else if (tagName.equalsIgnoreCase("gatherGroups")) {
			parser = new TagGatherGroupsParser();
		}
		else if (tagName.equalsIgnoreCase("rankGroups")) {
			parser = new TagRankGroupsParser();
		}
		else if (tagName.equalsIgnoreCase("syncFields")) {
			parser = new TagSyncFieldsParser();
		}
		else if (tagName.equalsIgnoreCase("infoFields")) {
			parser = new TagInfoFieldsParser();
		}
		else if (tagName.equalsIgnoreCase("PenSignEtcGatherGroups")) {
			parser = new TagPenSignEtcGatherGroupsParser();
		}
		
		// Null for any other name; the form parser then skips that tag and goes on with its
		// children.
		return parser;
	}
}
