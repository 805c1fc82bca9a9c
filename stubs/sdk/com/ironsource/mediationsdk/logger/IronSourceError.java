// Stand-in for the IronSource mediation SDK (not served by any registry here). An ad service is
// not rebuilt: this one has no ad to give, so no interstitial is ever ready and every load fails,
// later on the main thread.
package com.ironsource.mediationsdk.logger;

/**
 * IronSource's error gives getErrorCode and getErrorMessage; this one has no members.
 */
public class IronSourceError {
}
