package loc.cell;

/** Switches of the location SDK. */
public class AppConfig {
    /** Turns on the SDK's debug logs. */
    public static boolean isDebug;
}
