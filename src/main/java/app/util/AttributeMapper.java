/*
 * Copies every SAX attribute, by local name, into a new PropertyMap; a repeated local name keeps
 * the last value.
 */
package app.util;

import org.xml.sax.Attributes;

public class AttributeMapper {

	public static PropertyMap fromAttributes(Attributes attributes){
		PropertyMap map = new PropertyMap();
		for(int i=0;i<attributes.getLength();i++)
			map.put(attributes.getLocalName(i), attributes.getValue(i));
		return map;
	}
}
