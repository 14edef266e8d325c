package com.wellaria.zenverex.im;

/**
 * Where the chat library reports faults to the host app.
 */
public class ImBugReporter {

    /**
     * The host app's reporter, kept in IMConfig.
     */
    public interface Reporter {
    }
}
