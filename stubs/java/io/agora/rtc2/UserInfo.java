// Stand-in for the Agora RTC SDK's user info (native SDK, cannot load on the JVM).
package io.agora.rtc2;

public class UserInfo {
    public int uid;
    public String userAccount;
}
