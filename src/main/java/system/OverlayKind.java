/*
 * Lists the system UI overlays with the names they carry in channel messages.
 */
package system;

public enum OverlayKind {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

    public final String encodedName;

    OverlayKind(String encodedName) {
        this.encodedName = encodedName;
    }
}
