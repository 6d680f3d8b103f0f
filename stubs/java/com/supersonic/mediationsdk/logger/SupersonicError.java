/* Stand-in for the Supersonic mediation SDK (com.supersonic.mediationsdk), adverts that can't be
 * had here: only the members the game calls. See Supersonic for what it does. */
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
    private final String message;

    public SupersonicError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
