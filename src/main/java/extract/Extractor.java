/*
 * Empty marker type; ExtensionLoader's asSubclass call rejects any loaded class not implementing
 * it.
 */
package extract;

public interface Extractor {
}
