package unnamed;

public final class Device {
    /**
     * The menu's display mode, distinct from Resources.layoutBoundMode and configBoundMode.
     */
    public static int getDisplayMode() {
        // Always 0, the same value as GameState.titleState.
        return 0;
    }
}
