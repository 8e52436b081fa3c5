// Stand-in for the Agora RTC SDK's media encryption config (native SDK, cannot load on the JVM).
package io.agora.rtc2.internal;

public class EncryptionConfig {
    public enum EncryptionMode { AES_128_XTS, AES_256_XTS }

    public String encryptionKey;
    public EncryptionMode encryptionMode = EncryptionMode.AES_128_XTS;
}
