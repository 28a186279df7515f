package com.launchkit.build;

/**
 * A build that cannot be completed. The message is shown to the user as the reason.
 */
public class BuildException2 extends Exception {

    public BuildException2(String message) {
        super(message);
    }

    public BuildException2(String message, Throwable cause) {
        super(message, cause);
    }

    public BuildException2(Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
    }

    /**
     * For a reason that has already been written to the build log.
     *
     * @param reported true if the reason is in the build log
     */
    public BuildException2(boolean reported) {
        super(reported ? "See the build log for details." : "The build was stopped.");
    }
}
