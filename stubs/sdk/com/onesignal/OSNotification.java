// Stand-in for the OneSignal 3 push SDK (not served by any registry here). No notification
// arrives here; init keeps the opened-handler, to which a caller can hand a built open result.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
}
