// Stand-in for the ru.noties scrollable library (not served here): told of each scroll of the layout.
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
