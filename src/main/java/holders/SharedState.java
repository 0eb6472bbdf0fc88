/*
 * Holds the key handler array and a concurrent queue of config entries, which starts empty.
 */
package holders;

import java.util.concurrent.ConcurrentLinkedQueue;

import keyboard.KeyHandler;

import system.ConfigEntry;

public final class SharedState {
    public KeyHandler[] items;
    public ConcurrentLinkedQueue<ConfigEntry> queue = new ConcurrentLinkedQueue<>();
}
