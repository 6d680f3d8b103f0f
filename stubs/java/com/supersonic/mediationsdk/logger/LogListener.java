/* Stand-in for the Supersonic mediation SDK (com.supersonic.mediationsdk), adverts that can't be
 * had here: only the members the game calls. See Supersonic for what it does. */
package com.supersonic.mediationsdk.logger;

public interface LogListener {
    void onLog(SupersonicLogger.SupersonicTag tag, String message, int logLevel);
}
