/*
 * Represents one parsed XML element as three parts: attributes as strings in values, child
 * elements by tag name in objects, and the element's text. A child is stored as an XMLObject, or
 * as an XMLArray once its tag repeats. The plain getters throw XMLDomParseException when a key is
 * missing or holds the wrong kind of entry, while the OrDefault and find variants catch that
 * exception and return a default or null. The string constructors run XMLParser and adopt the root
 * it returns, so the document's top-level element appears as a child under its own tag name.
 */
package jp.melrovio.streaksplayer.imaad.xml;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class XMLObject extends XMLBase implements Serializable {
    /**
     * Child elements keyed by tag name; each entry is an XMLObject, or an XMLArray when the tag
     * occurs more than once.
     */
    private Map objects;
    private Map values;
    private String text = null;
    public XMLObject(){
        objects = new HashMap();
        values = new HashMap();
    }

    public XMLObject(ParseOptions options){
        this();
        if(options!=null){
            this.setOptions(options);
        }
    }

    public XMLObject(String xml) throws XMLDomParseException{
        this(xml, null);

    }
    /**
     * Parses with this object's options, then takes over the maps, text and options of the root
     * that XMLParser built.
     */
    public XMLObject(String xml, ParseOptions options) throws XMLDomParseException{
        this(options);
        XMLObject obj = XMLParser.parse(xml, this.getOptions());
        this.objects = obj.getObjects();
        this.values = obj.getValues();
        this.text = obj.getText();
        this.setOptions(obj.getOptions());
    }

    public void putObject (String name ,XMLObject obj ){
        objects.put(name , obj);
    }

    /**
     * Returns the raw entry without a type check, which lets the parser tell whether a tag is
     * still a single object or already an array.
     */
    public Object getElement (String name ) throws XMLDomParseException{
        checkTagExists(name, true);
        return objects.get(name);
    }
    public void putArray(String name ,XMLArray array){
        objects.put(name , array);
    }

    public void setText(String text){
        this.text = text;
    }
    public String getText(){
        return this.text;
    }
    /**
     * A stored array is returned as is, so adding to it changes this object. A single object is
     * instead wrapped in a new one-element array that is not stored, and adding to that array
     * leaves this object unchanged.
     */
    public XMLArray getArray(String name) throws XMLDomParseException{
        checkTagExists(name, true);
        if (checkType(name , XMLArray.class, false)){
            return (XMLArray)objects.get(name);
        }else if(checkType(name, XMLObject.class, false)){
            XMLObject object = (XMLObject)objects.get(name);
            XMLArray array = new XMLArray();
            array.add(object);
            return array;
        }else{
            throw new XMLDomParseException("'" + name + "' array was not found");
        }
    }
    public void putValue(String name ,String value){
        values.put(name, value);
    }
    /**
     * Looks only at attributes, not child tags; a missing attribute throws.
     */
    public String getValue(String name) throws XMLDomParseException{
        checkExists(name, true);
        Object obj = values.get(name);
        if(obj instanceof String){
            return (String)obj;
        }else{
            return String.valueOf(obj);
        }
    }
    public String getValueOrDefault(String name, String defaultValue){
        try {
            return getValue(name);
        }catch (XMLDomParseException e){
            return defaultValue;
        }
    }
    /**
     * A string value goes through Boolean.valueOf, so "TRUE" gives true and any other text, such
     * as "yes" or "1", gives false instead of throwing.
     */
    public boolean getBoolean(String name) throws XMLDomParseException{
        checkExists(name, true);
        Object obj = values.get(name);
        if(obj instanceof String){
            try {
                return Boolean.valueOf((String)obj);
            }catch (Exception e){
                throw new XMLDomParseException(e);
            }
        }else if(obj instanceof Boolean){
            return (Boolean) obj;
        }else{
            throw new XMLDomParseException("'" + name + "' is not a integer value");
        }
    }


    public boolean getBooleanOrDefault(String name, boolean defaultValue){
        try {
            return getBoolean(name);
        }catch (XMLDomParseException e){
            return defaultValue;
        }
    }
    /**
     * "12" gives 12, while "abc" makes Integer.valueOf throw, and that error is rethrown wrapped
     * in XMLDomParseException.
     */
    public int getInt(String name) throws XMLDomParseException{
        checkExists(name, true);
        Object obj = values.get(name);
        if(obj instanceof String){
            try {
                return Integer.valueOf((String)obj);
            }catch (Exception e){
                throw new XMLDomParseException(e);
            }
        }else if(obj instanceof Integer){
            return (Integer) obj;
        }else{
            throw new XMLDomParseException("'" + name + "' is not a integer value");
        }
    }

    public int getIntOrDefault(String name, int defaultValue){
        int val;
        try {
            val = getInt(name);
        }catch (XMLDomParseException e){
            val = defaultValue;
        }
        return val;
    }
    /**
     * Reads the text of a child tag. A repeated tag, stored as an XMLArray, is rejected with an
     * exception.
     */
    public String getTagText(String name) throws XMLDomParseException{
        checkTagExists(name, true);
        if (checkType(name , String.class, false)){
            return (String)objects.get(name);
        }else if(checkType(name, XMLObject.class, false)){
            return ((XMLObject)objects.get(name)).getText();
        }else{
            throw new XMLDomParseException("'" + name + "' is not a text-only tag");
        }
    }
    /**
     * Returns the default when the tag is missing or repeated; a present tag with no text returns
     * null, not the default.
     */
    public String getTagTextOrDefault(String name, String defaultValue){
        String ret;
        try {
            ret= getTagText(name);
        }catch (XMLDomParseException e){
            ret =  defaultValue;
        }
        return ret;
    }
    /**
     * Fails when the tag is repeated, because the entry is then an XMLArray rather than an
     * XMLObject.
     */
    public XMLObject getObject(String name) throws XMLDomParseException{
        checkTagExists(name, true);
        checkType(name, XMLObject.class, true);
        return (XMLObject) this.objects.get(name);
    }
    /**
     * Returns null instead of throwing when the tag is absent or the entry is of an unexpected
     * kind.
     */
    public XMLArray findArray(String name) {
        XMLArray array = null;
        try{
            array = this.getArray(name);
        } catch (XMLDomParseException e) {
        }
        return array;
    }
    public XMLObject findObject(String name) {
        XMLObject obj = null;
        try{
            obj = this.getObject(name);
        } catch (XMLDomParseException e) {
        }
        return obj;
    }
    public boolean hasObject(String name){
        return objects.containsKey(name);
    }
    public boolean hasValue(String name){
        return values.containsKey(name);
    }
    /**
     * Checks attributes, while checkTagExists checks child tags; with throwError true, a missing
     * key throws instead of returning false.
     */
    private boolean checkExists(String name, boolean throwError) throws XMLDomParseException{
        if (!hasValue(name)){
            if(throwError){
                throw new XMLDomParseException("key '"+name + "' attribute item is not exists." );
            }else {
                return false;
            }
        }else{
            return  true;
        }
    }
    private boolean checkTagExists(String name, boolean throwError) throws XMLDomParseException{
        if (!hasObject(name)){
            if(throwError){
                throw new XMLDomParseException("key '"+name + "' is not exists." );
            }else {
                return false;
            }
        }else{
            return  true;
        }
    }

    /**
     * Must follow checkTagExists, because it dereferences the map entry. The class is compared
     * exactly.
     */
    private boolean checkType(String name, Class type, boolean throwError) throws XMLDomParseException{
        if (objects.get(name).getClass() != type){
            if(throwError){
                throw new XMLDomParseException("key '"+name + "' is not "  + type.getSimpleName() );
            }else {
                return false;
            }
        }else{
            return  true;
        }
    }

    /**
     * Private, but usable on the temporary root inside the parsing constructor, because Java
     * grants private access within the same class.
     */
    private Map getValues(){
        return values;
    }

    private Map getObjects(){
        return objects;
    }
}
