// Stand-in for Firebase's InstanceIdResult (Firebase needs Google Play services, which are not here).
package com.google.firebase.iid;

public interface InstanceIdResult {
    /**
     * The real interface also has getId.
     */
    String getToken();
}
