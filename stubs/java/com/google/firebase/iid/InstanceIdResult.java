// Stand-in for Google Play services' instance ID result (see FirebaseInstanceId).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
