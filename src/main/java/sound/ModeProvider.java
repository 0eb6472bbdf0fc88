/*
 * A stateless class exposing one shared DEFAULT instance.
 */
package sound;

public final class ModeProvider {
    public static final ModeProvider DEFAULT = new ModeProvider();
}
