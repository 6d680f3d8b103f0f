/* Stand-in for the Supersonic mediation SDK (com.supersonic.mediationsdk), adverts that can't be
 * had here: only the members the game calls. See Supersonic for what it does. */
package com.supersonic.mediationsdk.logger;

public class SupersonicLogger {
    public enum SupersonicTag {
        API, ADAPTER_API, CALLBACK, ADAPTER_CALLBACK, NETWORK, INTERNAL, NATIVE
    }
}
