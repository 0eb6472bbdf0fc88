/*
 * Holds one JSON object entry, fixed at construction.
 */
package common;

import org.json.JSONObject;

public final class ProductEntry {
    public final JSONObject entry;

    public ProductEntry(JSONObject entry) {
        this.entry = entry;
    }
}
