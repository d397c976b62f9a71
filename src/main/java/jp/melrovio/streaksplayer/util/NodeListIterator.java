/*
 * Adapts a DOM NodeList to an Iterator by walking its items by index. remove detaches the last
 * returned node from its parent and steps the index back by one. On a live list, where later items
 * shift down after a removal, the next call then returns the node that followed the removed one.
 */
package jp.melrovio.streaksplayer.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeListIterator implements Iterator<Node> {
    private NodeList nodeList;
    private int index = 0;
    private Node cache = null;

    public NodeListIterator(NodeList nodeList) {
        this.nodeList = nodeList;
    }

    @Override
    public boolean hasNext() {
        return this.index < nodeList.getLength();
    }

    @Override
    public void remove() {
        // remove is only allowed once per successful next; a second call, or a call before any
        // next, throws.
        if (this.cache == null) throw new IllegalStateException();
        this.cache.getParentNode().removeChild(this.cache);
        this.cache = null;
        this.index--;
    }

    @Override
    public Node next() {
        final Node next = nodeList.item(index++);
        this.cache = next;
        if (next == null) throw new NoSuchElementException();
        return next;
    }
}
