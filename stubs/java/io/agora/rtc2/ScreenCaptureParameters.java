// Stand-in for the Agora RTC SDK's screen capture parameters (native SDK, cannot load on the JVM).
package io.agora.rtc2;

public class ScreenCaptureParameters {
    public boolean captureAudio;
    public boolean captureVideo;
    /**
     * VideoCaptureParameters is empty here; the Agora SDK's version holds width, height, frame
     * rate and bitrate.
     */
    public VideoCaptureParameters videoCaptureParameters;

    /** Capture defaults; the callers set nothing on it. */
    public static class VideoCaptureParameters {
    }
}
