/*
 * Builds an XMLObject tree from XML text with Android's XmlPullParser. parse creates a wrapper
 * root and stores under its tag name the first top-level element it meets. parseElement reads that
 * element's attributes, child elements and text, recursing into each child until it reaches the
 * matching end tag. The first occurrence of a child tag is stored as an object, and a repeated tag
 * is promoted to an XMLArray. Pull parser errors and I/O errors are rethrown as
 * XMLDomParseException.
 */
package jp.melrovio.streaksplayer.imaad.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

abstract class XMLParser {
	public final static XMLObject parse(String xmlText , XMLObject.ParseOptions options) throws XMLDomParseException{
		XmlPullParser parser = Xml.newPullParser();
		XMLObject root = new XMLObject(options);
		//remove whitespace between tags
        String spaceXmlText = Pattern.compile(">[ \t\n\f\r]*<").matcher(xmlText).replaceAll("><");
		try {
	  		parser.setInput(new  ByteArrayInputStream(spaceXmlText.getBytes()), "UTF-8");
			int event = parser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT){
				if (event == XmlPullParser.START_TAG ){
					String name = parser.getName();
					XMLObject elm = parseElement(parser, name, options);
                    if (root.hasObject(name)){
                        if(root.getElement(name) instanceof  XMLObject){
                            XMLArray arr = new XMLArray(root.getOptions());
                            arr.add(root.getObject(name));
                            root.putArray(name, arr);
                        }
                        XMLArray array = root.getArray(name);
                        array.add(elm);
                    }else{
                        root.putObject(name, elm);
                    }
					// Only the first top-level element is parsed, and anything after it is
					// ignored.
					break; //no need to continue loop.
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			throw new XMLDomParseException(e);
		} catch (IOException e) {
			throw new XMLDomParseException(e);
		}
		return root;
	}

	/**
	 * The parser must be on the START_TAG of name when this is called. On return it rests on the
	 * matching END_TAG, so the caller's next() moves past this element.
	 */
	private static final XMLObject parseElement(XmlPullParser parser ,String name, XMLObject.ParseOptions options) throws XMLDomParseException {
		XMLObject obj = new XMLObject(options);
        XMLArray arr ;

		//get attributes
		int count = parser.getAttributeCount();
		for (int i = 0 ; i < count ; i++){
			obj.putValue(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
	
		try {
			//get child values
			parser.next();
			// Each recursive call consumes everything up to the child's END_TAG, so the next() at
			// the end of the loop always steps to the next sibling event.
			while(true){
				if (parser.getEventType()  == XmlPullParser.START_TAG ){

					String tagName = parser.getName();
					XMLObject tagObj = parseElement(parser, tagName , options);
					// The first occurrence is stored as an object, and the second replaces it with
					// an array holding both. Later occurrences are appended to that stored array,
					// which getArray returns directly.
					if (obj.hasObject(tagName)){
                        if(obj.getElement(tagName) instanceof  XMLObject){
                            arr = new XMLArray(options);
                            arr.add(obj.getObject(tagName));
                            obj.putArray(tagName, arr);
                        }
                        obj.getArray(tagName).add(tagObj);
					}else{
                        obj.putObject(tagName, tagObj);
					}
				}else if(parser.getEventType()  == XmlPullParser.TEXT){
                    if(options.isTrimSpaces()){
                        obj.setText(parser.getText().replaceAll("^[\\s\u3000]*", "").replaceAll("[\\s\u3000]*$", ""));
                    }else{
                        obj.setText(parser.getText());
                    }
				}else if(parser.getEventType()  == XmlPullParser.END_TAG){
					break;
				}
				parser.next();
			}
		} catch (XmlPullParserException e) {
			throw new XMLDomParseException(e);
		} catch (XMLDomParseException e) {
			throw e;
		} catch (IOException e) {
			throw new XMLDomParseException(e);
		} catch (Exception e) {
			throw new XMLDomParseException(e);
		}
		return obj;
	}
}
