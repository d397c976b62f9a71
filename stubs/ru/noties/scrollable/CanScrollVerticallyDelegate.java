// Stand-in for the ru.noties scrollable library (not served here): asks the inner content whether it can scroll.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
