/*
 * Returns a new XML builder for the RESULT or IMSI build type, and null for any other type.
 */
package com.ml.xml.builder;

public class XmlBuilderFactory {
	public static IXmlBuilder getBuilder(XmlBuilder.XmlBuildType buildType) {
		if (buildType == XmlBuilder.XmlBuildType.RESULT) {
			return new ResultXmlBuilder();
		} else if (buildType == XmlBuilder.XmlBuildType.IMSI) {
			return new ImsiXmlBuilder();
		}
		return null;
	}
}
