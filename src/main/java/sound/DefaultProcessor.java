/*
 * An AudioProcessor with no state or methods of its own.
 */
package sound;

import audio.AudioProcessor;

public final class DefaultProcessor implements AudioProcessor {
}
