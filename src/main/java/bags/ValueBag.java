/*
 * Carries up to four untyped values; the constructor sets only first.
 */
package bags;

public final class ValueBag {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    public ValueBag(Object first) {
        this.first = first;
    }
}
