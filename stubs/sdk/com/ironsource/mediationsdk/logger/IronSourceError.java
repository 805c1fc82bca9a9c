// Stand-in for the IronSource mediation SDK (not served by any registry here). An ad service is
// not rebuilt: this one has no ad to give, so no interstitial is ever ready and every load fails,
// later on the main thread.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
