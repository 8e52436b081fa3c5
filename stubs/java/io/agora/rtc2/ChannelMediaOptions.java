// Stand-in for the Agora RTC SDK's channel media options (native SDK, cannot load on the JVM).
package io.agora.rtc2;

public class ChannelMediaOptions {
    /** null: leave as it is. */
    public Boolean publishCameraTrack;
    public Boolean publishScreenCaptureVideo;
    public Boolean publishScreenCaptureAudio;
}
