/*
 * postEvent only writes the event id to the info log.
 */
package com.lanrato.h5gamessdk.manager;

import com.gamesdk.baselibs.utils.Logger;

public class SQEventManager {
    public static void postEvent(int eventId) {
        Logger.i("postEvent: " + eventId);
    }
}
