// Stand-in for the publisher SDK's login result (not served by any registry): what the game receives after
// a successful login.
package com.dornebex.login;

public class LoginResult {
    private final String uid;
    private final String token;
    private final String uname;
    private final String deviceId;
    private final long timeStamp;

    public LoginResult(String uid, String token, String uname, String deviceId, long timeStamp) {
        this.uid = uid;
        this.token = token;
        this.uname = uname;
        this.deviceId = deviceId;
        this.timeStamp = timeStamp;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUname() {
        return uname;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** Seconds since the epoch at the moment of login. */
    public long getTimeStamp() {
        return timeStamp;
    }
}
