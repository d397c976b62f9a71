/*
 * Holds the elements of a tag that is repeated under one parent, in document order, so that
 * callers can iterate over them or fetch them by index. getObject checks the index and the
 * element's exact class before casting and throws XMLDomParseException when either check fails.
 */
package jp.melrovio.streaksplayer.imaad.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("serial")
public class XMLArray extends XMLBase implements Serializable, Iterable<Object> {
    /**
     * Raw list filled only through add, which accepts only XMLObject; iteration yields those
     * objects typed as Object.
     */
    private ArrayList items;
    public XMLArray (){
        super();
        items = new ArrayList();
    }

    public XMLArray (ParseOptions options){
        this();
        this.setOptions(options);
    }

    public void add (XMLObject value ){
        items.add(value);
    }
    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    public XMLObject getObject (int index) throws XMLDomParseException{
        checkIndex(index);
        checkType(index, XMLObject.class);
        return (XMLObject) items.get(index);
    }

    private void checkIndex(int index) throws XMLDomParseException{
        if (index >= items.size()){
            throw new XMLDomParseException("index " + index + " is out of index. array size is " + items.size());
        }
    }

    /**
     * Compares exact classes, so a subclass of the expected type fails the check.
     */
    private void checkType(int index , Class thetype) throws XMLDomParseException{
        if (items.get(index).getClass() != thetype ){
            throw new XMLDomParseException("index " + index + " '" + items.get(index).getClass() + "' is not "  + thetype.getSimpleName());
        }
    }

    public int size(){
        return items.size();
    }
}
