/*
 * Marker interface with no methods for objects that a DelegateFactory creates.
 */
package delegates;

public interface Delegate {
}
