/* Stand-in for the Supersonic mediation SDK (com.supersonic.mediationsdk), adverts that can't be
 * had here: only the members the game calls. See Supersonic for what it does. */
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
    private static Supersonic instance;

    public static synchronized Supersonic getInstance() {
        if (instance == null) {
            instance = new Supersonic();
        }
        return instance;
    }
}
