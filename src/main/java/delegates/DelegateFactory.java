/*
 * Produces a Delegate each time createDelegate is called.
 */
package delegates;

public interface DelegateFactory {
    Delegate createDelegate();
}
