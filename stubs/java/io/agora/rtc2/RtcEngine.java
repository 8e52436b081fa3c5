// Stand-in for the Agora RTC SDK's engine (native, cannot load on the JVM): engines of the process
// meet in a shared channel table; media calls are kept as state and draw nothing.
package io.agora.rtc2;

import android.content.Context;

import io.agora.rtc2.internal.EncryptionConfig;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Threading: every event handler callback runs synchronously on the thread that made the call
 * (joinChannel, leaveChannel, ...), before the call returns.
 */
public class RtcEngine {

    private static final Object LOCK = new Object();
    /** Engines not yet destroyed. */
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    /** Channel name -> engines joined to it. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    /** uid <-> user account, kept for the whole process so a uid is still known after it left. */
    private static final Map<Integer, String> ACCOUNTS = new HashMap<>();
    private static final Map<String, Integer> UIDS = new HashMap<>();
    private static int sNextUid = 1;

    private IRtcEngineEventHandler mHandler;
    private boolean mDestroyed;
    private String mChannel;
    private int mUid;

    // State of the media calls; nothing is rendered or sent.
    int mChannelProfile;
    boolean mVideoEnabled;
    int mVolumeIndicationInterval;
    VideoEncoderConfiguration mEncoderConfiguration;
    VideoCanvas mLocalCanvas;
    final Map<Integer, VideoCanvas> mRemoteCanvases = new HashMap<>();
    final Map<Integer, Integer> mRemotePriorities = new HashMap<>();
    boolean mPreviewing;
    boolean mLocalAudioMuted;
    boolean mFrontCamera = true;
    EncryptionConfig mEncryption;
    ScreenCaptureParameters mScreenCapture;
    ChannelMediaOptions mMediaOptions;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    /** Makes a new engine on every call, so a second one can play another user. */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        synchronized (LOCK) {
            ENGINES.add(engine);
        }
        return engine;
    }

    /**
     * Destroys every engine of the process at once: each gets no more callbacks and leaves its
     * channel silently; later calls on them do nothing (joins return -1).
     */
    public static void destroy() {
        synchronized (LOCK) {
            for (RtcEngine engine : ENGINES) {
                engine.mDestroyed = true;
                engine.mHandler = null;
                engine.mChannel = null;
            }
            ENGINES.clear();
            CHANNELS.clear();
        }
    }

    /** uid 0 lets the table pick a free uid; the user account of a uid is its decimal text. */
    public int joinChannel(String token, String channelId, String optionalInfo, int uid) {
        synchronized (LOCK) {
            if (uid == 0) {
                uid = freeUid();
            }
            if (!ACCOUNTS.containsKey(uid)) {
                ACCOUNTS.put(uid, String.valueOf(uid));
                UIDS.putIfAbsent(String.valueOf(uid), uid);
            }
        }
        return join(channelId, uid);
    }

    /** The table gives each account one positive uid for the life of the process. */
    public int joinChannelWithUserAccount(String token, String channelId, String userAccount) {
        if (userAccount == null || userAccount.isEmpty()) {
            return -1;
        }
        int uid;
        synchronized (LOCK) {
            Integer known = UIDS.get(userAccount);
            uid = known != null ? known : freeUid();
            ACCOUNTS.put(uid, userAccount);
            UIDS.put(userAccount, uid);
        }
        return join(channelId, uid);
    }

    /**
     * Returns -1 when destroyed, already in a channel, or the channel name is empty. Otherwise the
     * joiner gets onJoinChannelSuccess, then it and each engine already there get onUserJoined for
     * the other.
     */
    private int join(String channelId, int uid) {
        List<RtcEngine> others;
        synchronized (LOCK) {
            if (mDestroyed || mChannel != null || channelId == null || channelId.isEmpty()) {
                return -1;
            }
            mChannel = channelId;
            mUid = uid;
            List<RtcEngine> members = CHANNELS.get(channelId);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelId, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        IRtcEngineEventHandler handler = mHandler;
        if (handler != null) {
            handler.onJoinChannelSuccess(channelId, uid, 0);
        }
        for (RtcEngine other : others) {
            int otherUid = other.mUid;
            IRtcEngineEventHandler otherHandler = other.mHandler;
            if (otherHandler != null) {
                otherHandler.onUserJoined(uid, 0);
            }
            if (handler != null) {
                handler.onUserJoined(otherUid, 0);
            }
        }
        return 0;
    }

    /** The others in the channel get onUserOffline(uid, 0 = quit); not in a channel: nothing. */
    public int leaveChannel() {
        int uid;
        List<RtcEngine> others;
        synchronized (LOCK) {
            if (mChannel == null) {
                return 0;
            }
            uid = mUid;
            List<RtcEngine> members = CHANNELS.get(mChannel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(mChannel);
            }
            others = new ArrayList<>(members);
            mChannel = null;
        }
        for (RtcEngine other : others) {
            IRtcEngineEventHandler otherHandler = other.mHandler;
            if (otherHandler != null) {
                otherHandler.onUserOffline(uid, 0);
            }
        }
        return 0;
    }

    /** Fills uid and userAccount of any uid the table ever gave out; unknown uid: -1, untouched. */
    public int getUserInfoByUid(int uid, UserInfo userInfo) {
        String account;
        synchronized (LOCK) {
            account = ACCOUNTS.get(uid);
        }
        if (account == null) {
            return -1;
        }
        userInfo.uid = uid;
        userInfo.userAccount = account;
        return 0;
    }

    private static int freeUid() {
        while (ACCOUNTS.containsKey(sNextUid)) {
            sNextUid++;
        }
        return sNextUid++;
    }

    public void setChannelProfile(int profile) {
        mChannelProfile = profile;
    }

    public void enableVideo() {
        mVideoEnabled = true;
    }

    public void enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        mVolumeIndicationInterval = interval;
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        mEncoderConfiguration = configuration;
    }

    public void setupLocalVideo(VideoCanvas canvas) {
        mLocalCanvas = canvas;
    }

    public void setupRemoteVideo(VideoCanvas canvas) {
        mRemoteCanvases.put(canvas.uid, canvas);
    }

    public void setRemoteUserPriority(int uid, int userPriority) {
        mRemotePriorities.put(uid, userPriority);
    }

    public void startPreview() {
        mPreviewing = true;
    }

    public void stopPreview() {
        mPreviewing = false;
    }

    public void muteLocalAudioStream(boolean muted) {
        mLocalAudioMuted = muted;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    /** Disabled: the config is dropped. */
    public void enableEncryption(boolean enabled, EncryptionConfig config) {
        mEncryption = enabled ? config : null;
    }

    public void startScreenCapture(ScreenCaptureParameters parameters) {
        mScreenCapture = parameters;
    }

    public void stopScreenCapture() {
        mScreenCapture = null;
    }

    public void updateChannelMediaOptions(ChannelMediaOptions options) {
        mMediaOptions = options;
    }
}
