package jp.melrovio.streaksplayer.util;

import java.util.Iterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lets a NodeList be walked with a for-each loop through {@link NodeListIterator}.
 */
public class IterableNodeList implements Iterable<Node> {
    private final NodeList nodeList;

    public IterableNodeList(NodeList nodeList) {
        this.nodeList = nodeList;
    }

    @Override
    public Iterator<Node> iterator() {
        // A new iterator on each call, so the same list can be looped more than once.
        return new NodeListIterator(nodeList);
    }
}
