/*
 * Checked exception for XML parse and lookup failures, built from either a message or a wrapped
 * cause.
 */
package jp.melrovio.streaksplayer.imaad.xml;

@SuppressWarnings("serial")
public class XMLDomParseException extends Exception {
    public XMLDomParseException(String message) {
        super(message);
    }
    public XMLDomParseException(Exception cause) {
        super(cause);
    }
}
