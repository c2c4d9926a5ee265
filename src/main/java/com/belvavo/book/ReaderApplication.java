/*
 * A process-wide singleton that owns a local speech player and a remote player controller, and
 * sends playback commands to one of them based on playerMode. The constructor stores credentials
 * and the book directory in the settings. initialize then wires up the players, system services,
 * broadcast receivers, the media-button receiver, the shake detector, an accessibility observer
 * and a call-state listener; release undoes these and clears the singleton. Media keys, the widget
 * and the notification reach the players through this class. The shared Handler carries delayed
 * message 3 for auto-stop and message 2 after headset clicks.
 */
package com.belvavo.book;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.format.FormatEngine;
import com.ixleria.format.FormatSettings;

public class ReaderApplication {
    /**
     * When true, turns on the Log.i calls here and in the media-key receiver.
     */
    static boolean debug = false;
    /**
     * Set by createInstance and cleared by release, so getInstance returns null before creation
     * and after release; receivers check for this.
     */
    private static ReaderApplication instance = null;

    Context context = null;
    /**
     * Changed only by onForeground and onBackground; shake detection can run only while this is
     * true.
     */
    private boolean foreground = false;
    BookInfo settings = null;
    private MediaMountedReceiver mediaReceiver = null;
    private ScreenStateReceiver screenReceiver = null;
    /**
     * Stops a second notify while a notification is already up; cancelNotification clears it.
     */
    private boolean notificationShown = false;
    /**
     * Tracks whether shakeDetector is registered, so each change of state calls register or
     * unregister exactly once.
     */
    private boolean shakeDetecting = false;
    private NotificationManager notificationManager = null;
    private AudioManager audioManager = null;
    private ComponentName mediaButtonReceiver = null;
    ShakeDetector shakeDetector = null;
    Vibrator vibrator = null;
    private PowerManager powerManager = null;
    private PrefsChangeListener prefsListener = null;
    /**
     * Incremented on each headset-hook release. Message 2 is rescheduled 500 ms after every click,
     * so clicks less than 500 ms apart produce one message while this count keeps rising.
     */
    int headsetClickCount = 0;
    /**
     * Event time of the first unmatched media-key press; -1 means no press is pending. It returns
     * to -1 on every key release.
     */
    private long keyDownTime = -1;

    private SpeechPlayer localPlayer = null;
    private PlayerController remotePlayer = null;
    /**
     * 0 sends commands to localPlayer; any other value sends them to remotePlayer.
     */
    private int playerMode = 0;

    String bookPath = null;
    private boolean saveProgressEnabled = true;

    /**
     * Created with the singleton; it carries messages 2 and 3 and is also handed to the
     * accessibility observer.
     */
    private Handler handler = new PlayerHandler(this);
    private final ContentObserver accessibilityObserver = new AccessibilityObserver(this, handler);
    private PhoneStateListener phoneListener = null;

    /**
     * One callback object, registered with both players in initialize.
     */
    ReaderEvents playerCallback = new ReaderAppCallbacks(this);
    /**
     * Protected, so callers go through createInstance. Credentials and the data directory go into
     * the settings before initialize builds the players from them.
     */
    protected ReaderApplication(Context context) {
        this.context = context;
        settings = new BookInfo(context);
        settings.setBaiduKey("YOUR_BAIDU_API_KEY");
        settings.setBaiduSecret("YOUR_BAIDU_SECRET");
        settings.setIflyId("YOUR_IFLYTEK_APP_ID");
        settings.setDataDir(BookUtil.getBookDir());
        initialize();
    }

    /**
     * release later stops this listener with LISTEN_NONE, using the same phoneListener.
     */
    private void listenPhoneState() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        phoneListener = new PhoneCallListener(this);
        telephonyManager.listen(phoneListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Any earlier receivers are removed first, so calling this again leaves no duplicates. Screen
     * on/off and locale changes share one receiver. The media-mount filter needs the file data
     * scheme, because mount broadcasts carry a file URI and a filter without a scheme would not
     * match them.
     */
    private void registerReceivers() {
        if (mediaReceiver != null || screenReceiver != null) {
            unregisterReceivers();
        }
        screenReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        context.registerReceiver(screenReceiver, filter);

        mediaReceiver = new MediaMountedReceiver(this);
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addDataScheme("file");
        context.registerReceiver(mediaReceiver, filter);
        if (debug) {
            Log.i("ReaderApplication", "register boardcast " + screenReceiver + ", " + screenReceiver);
        }
    }

    /**
     * Each field is nulled only after its own unregister succeeds. An exception is printed instead
     * of thrown, and it ends the try block.
     */
    private void unregisterReceivers() {
        if (debug) {
            Log.i("ReaderApplication", "unregister boardcast " + mediaReceiver + ", " + screenReceiver);
        }
        try {
            if (mediaReceiver != null) {
                context.unregisterReceiver(mediaReceiver);
                mediaReceiver = null;
            }
            if (screenReceiver != null) {
                context.unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showShakeTypeDialog() {
        SettingDialogs dialogs = new SettingDialogs(context, settings);
        dialogs.showShakeTypeDialog();
    }

    /**
     * Stops playback fully, which also refreshes the notification, then works out again whether
     * shake detection should run.
     */
    private void refreshPlayback() {
        stopPlayback(true);
        updateShakeDetector();
    }

    /**
     * Local mode toggles speaking; remote mode toggles play.
     */
    final void togglePlayer() {
        if (playerMode == 0) {
            localPlayer.toggleSpeaking();
        } else {
            remotePlayer.togglePlay();
        }
    }

    // autostop value: 0 - off, 1 - 10m, 2 - 30m, 3 - 60m
    final void scheduleAutoStop() {
        if (debug) {
            Log.i("ReaderApplication", "now sendAutoStopMessage, isSpeaking " + isPlaying());
        }
        int autoStopInfo = settings.getAutoStop();
        // Default for values outside 1–3; for example, 5 still gives 10 minutes.
        int timeoutMin = 10;
        // Any pending auto-stop is removed first, so each call restarts the timer from now. With
        // autoStop 0 the method only cancels.
        handler.removeMessages(3);
        if (autoStopInfo != 0) {
            if (autoStopInfo == 1) {
                timeoutMin = 10;
            } else if (autoStopInfo == 2) {
                timeoutMin = 30;
            } else if (autoStopInfo == 3) {
                timeoutMin = 60;
            }
            // Example: setting 2 gives 1000 * 60 * 30 = 1,800,000 ms before message 3.
            handler.sendMessageDelayed(handler.obtainMessage(3), 1000 * 60 * timeoutMin);
            if (debug) {
                Log.i("ReaderApplication", "set delay 1000 * 60 * " + timeoutMin);
            }
        }
    }

    /**
     * Shows or cancels according to whether either player is playing.
     */
    final void updateNotification() {
        if (isPlaying()) {
            showNotification();
        } else {
            cancelNotification();
        }
    }

    /**
     * Returns early if a notification is already shown or if either player has been released.
     * Tapping the notification opens MainActivity in a new task like a launcher start. The text is
     * the title from the active player.
     */
    private void showNotification() {
        if (notificationShown || localPlayer == null || remotePlayer == null) {
            return;
        }
        notificationShown = true;
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClass(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // FLAG_IMMUTABLE sets the mutability that recent Android releases require; nothing fills
        // in this intent later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        // Since Android 8 a notification shows only on a channel.
        notificationManager.createNotificationChannel(new NotificationChannel("playback",
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(context, "playback")
                .setSmallIcon(R.drawable.logo_mini)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(getCurrentTitle())
                .setContentIntent(contentIntent)
                .build();
        // Id 1 is the same one cancelNotification removes.
        notificationManager.notify(1, notification);
    }

    /**
     * Acts only when a notification was shown, and resets the flag even if the manager is null.
     */
    private void cancelNotification() {
        if (notificationShown) {
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }
            notificationShown = false;
        }
    }

    /**
     * Always false in the background. Type 2 detects whatever the screen state. Type 1 needs the
     * screen on. Type 0 needs the screen on and accessibility enabled. Example: type 0 with the
     * screen on and accessibility off returns false, and so does any other type.
     */
    private boolean shouldDetectShake() {
        if (foreground) {
            int shakeType = settings.getShakeType();
            if (shakeType == 2) {
                return true;
            }
            if (powerManager.isScreenOn()) {
                if (shakeType == 1) {
                    return true;
                }
                if (shakeType == 0 && BookUtil.isAccessibilityEnabled(context)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Registers or unregisters only when the wanted state differs from shakeDetecting.
     * shakeDetector must already exist, and initialize creates it before its first call here.
     */
    final void updateShakeDetector() {
        if (shakeDetecting && !shouldDetectShake()) {
            shakeDetector.unregister();
            shakeDetecting = false;
        } else if (!shakeDetecting && shouldDetectShake()) {
            shakeDetector.register();
            shakeDetecting = true;
        }
    }

    /**
     * Needs localPlayer, so it cannot run after release.
     */
    final void updatePlayMode() {
        localPlayer.updatePlayMode();
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    /**
     * Only the first call uses the context. Once release has cleared the instance, the next call
     * builds a new one and runs a full initialize.
     */
    public static ReaderApplication createInstance(Context context) {
        if (instance == null) {
            instance = new ReaderApplication(context);
        }
        return instance;
    }

    /**
     * True only in local mode when the reader engine exists and isSupport(3) holds.
     */
    public boolean hasVoiceEngine() {
        return playerMode == 0 && getFormatEngine() != null && getFormatEngine().isSupport(3);
    }

    /**
     * The mode is stored first. If anything is playing, both players are stopped whichever was
     * active. Widgets are then told to redraw through a broadcast limited to this package, and the
     * local player is updated.
     */
    public void setPlayerMode(int mode) {
        playerMode = mode;
        if (isPlaying()) {
            localPlayer.pauseSpeaker();
            remotePlayer.stop();
        }
        Intent appIntent = new Intent("com.belvavo.book.READER_RESET_WIDGET").setPackage(context.getPackageName());
        context.sendBroadcast(appIntent);
        updatePlayMode();
    }

    /**
     * A press runs from the first ACTION_DOWN to the ACTION_UP; held-key repeats do not move
     * keyDownTime. Next and previous act only on presses shorter than 500 ms, then vibrate for 50
     * ms. Example: down at 1000 and up at 1300 gives 300, so the page turns; up at 1700 is
     * ignored. An ACTION_UP with no pending down is measured from -1 and so is ignored.
     */
    public void handleMediaKey(KeyEvent keyEvent) {
        StringBuilder sb = new StringBuilder();
        int keyCode = keyEvent.getKeyCode();
        int action = keyEvent.getAction();
        long eventTime = keyEvent.getEventTime();
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyDownTime == -1) {
                keyDownTime = keyEvent.getEventTime();
                if (debug) {
                    Log.i("ReaderApplication", "now recv down " + keyDownTime + ", key " + keyCode);
                }
            }
        } else if (action == KeyEvent.ACTION_UP) {
            if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {
                sb.append("KEYCODE_MEDIA_NEXT");
                if (eventTime - keyDownTime < 500) {
                    playNext(true);
                    vibrator.vibrate(50);
                }
            } else if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
                headsetClickCount++;
                handler.removeMessages(2);
                handler.sendMessageDelayed(handler.obtainMessage(2), 500);
                sb.append("KEYCODE_HEADSETHOOK");
            } else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keyCode) {
                sb.append("KEYCODE_MEDIA_PREVIOUS");
                if (eventTime - keyDownTime < 500) {
                    playPrevious(true);
                    vibrator.vibrate(50);
                }
            }
            keyDownTime = -1;
            if (debug) {
                Log.i("ReaderApplication", sb.toString() + ", press during " + (eventTime - keyDownTime));
            }
        }
    }

    /**
     * Local mode returns the result of turnPageBack. Remote mode rewinds and always returns true;
     * playNext does the same with fastForward.
     */
    public boolean playPrevious(boolean vibrate) {
        boolean retval = true;
        if (playerMode == 0) {
            retval = localPlayer.turnPageBack(vibrate);
        } else {
            remotePlayer.rewind();
        }
        return retval;
    }

    public void checkVoiceData() {
        UpdateChecker.start(context, settings);
    }

    public boolean playNext(boolean vibrate) {
        boolean retval = true;
        if (playerMode == 0) {
            retval = localPlayer.turnPage(vibrate);
        } else {
            remotePlayer.fastForward();
        }
        return retval;
    }

    /**
     * Goes through getFormatEngine, so the reader engine must exist.
     */
    public FormatSettings getFormatConfig() {
        return getFormatEngine().getSettings();
    }

    /**
     * Local mode passes the flag to stopSpeaking. Remote mode always just pauses and ignores the
     * flag. The notification is then refreshed.
     */
    public void stopPlayback(boolean stop) {
        if (playerMode == 0) {
            localPlayer.stopSpeaking(stop);
        } else {
            remotePlayer.pause();
        }
        updateNotification();
    }

    /**
     * Only a real change of state makes the shake detection be checked again; onBackground follows
     * the same rule.
     */
    public void onForeground() {
        if (!foreground) {
            foreground = true;
            updateShakeDetector();
        }
    }

    public void setSaveProgressEnabled(boolean saveProgressEnabled) {
        this.saveProgressEnabled = saveProgressEnabled;
    }

    public void onBackground() {
        if (foreground) {
            foreground = false;
            updateShakeDetector();
        }
    }

    public BookInfo getSettings() {
        return settings;
    }

    @Override
    public void finalize() {
        // Only an instance not yet released (localPlayer is set) is released here; releasing again
        // would null the instance created since and undo its registrations.
        if (localPlayer != null) {
            release();
        }
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initialize() {
        if (debug) {
            Log.i("ReaderApplication", "onCreate()");
        }
        // Storage paths are set before the speech player is built. The players must exist before
        // updatePlayMode, and the shake detector before updateShakeDetector.
        FormatEngine.setStoragePaths(BookUtil.getVoiceDataDir(), BookUtil.getSysDataDir());
        localPlayer = new SpeechPlayer(context, settings);
        localPlayer.setPageCallback(playerCallback);
        remotePlayer = new PlayerController(context);
        remotePlayer.setPlaybackListener(playerCallback);
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mediaButtonReceiver = new ComponentName(context.getPackageName(),
                ReaderApplication$MediaKeyReceiver.class.getName());
        prefsListener = new PrefsChangeListener(this);
        settings.registerListener(prefsListener);
        updatePlayMode();
        registerReceivers();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        if (debug) {
            Log.i("ReaderApplication", "register media key recv");
        }
        shakeDetector = new ShakeDetector(context, settings);
        shakeDetector.setShakeListener(new ShakeToggleCallback(this));
        updateShakeDetector();
        // With notifyForDescendants false, only the exact ACCESSIBILITY_ENABLED setting URI
        // triggers the observer.
        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(
                Settings.Secure.ACCESSIBILITY_ENABLED), false, accessibilityObserver);
        listenPhoneState();
    }

    /**
     * Undoes initialize. Nulling localPlayer makes finalize skip a second release. Afterwards the
     * singleton is cleared and widgets redraw; methods that dereference the players must not be
     * called.
     */
    public void release() {
        if (debug) {
            Log.i("ReaderApplication", "onDestroy()");
        }
        if (prefsListener != null) {
            settings.unregisterListener(prefsListener);
            prefsListener = null;
        }
        if (shakeDetecting) {
            shakeDetecting = false;
            shakeDetector.unregister();
        }
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        if (debug) {
            Log.i("ReaderApplication", "unregister media key recv");
        }
        if (localPlayer != null) {
            localPlayer.release();
            localPlayer = null;
        }
        if (remotePlayer != null) {
            remotePlayer.release();
            remotePlayer = null;
        }
        unregisterReceivers();
        context.getContentResolver().unregisterContentObserver(accessibilityObserver);
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_NONE);
        instance = null;
        context.sendBroadcast(new Intent("com.belvavo.book.READER_RESET_WIDGET").setPackage(context.getPackageName()));
    }

    /**
     * Null checks let this report false after release instead of failing.
     */
    public boolean isPlaying() {
        return (localPlayer != null && localPlayer.isSpeaking())
                || (remotePlayer != null && remotePlayer.isPlaying());
    }

    /**
     * The widget treats a non-empty result as "a book is loaded".
     */
    public String getCurrentTitle() {
        return playerMode == 0 ? localPlayer.getCurrentTitle() : remotePlayer.getFileName();
    }

    /**
     * While disabled, neither player saves anything.
     */
    public void saveProgressIfEnabled() {
        if (saveProgressEnabled) {
            if (playerMode == 0) {
                localPlayer.saveReadingProgress();
            } else {
                remotePlayer.saveProgress();
            }
        }
    }

    public void startPlayback() {
        if (playerMode == 0) {
            localPlayer.restartPlayback(true);
        } else {
            remotePlayer.resume();
        }
        updateNotification();
    }

    /**
     * The methods from here to togglePlayback are thin public entry points. The widget calls
     * skipPrevious, skipNext, onPlayerReset and togglePlayback; onPlayerRefresh and onPlayerReset
     * both stop playback fully.
     */
    public void start() {
        startPlayback();
    }

    public void pausePlayback() {
        stopPlayback(true);
    }

    public boolean isActive() {
        return isPlaying();
    }

    public void onPlayerRefresh() {
        refreshPlayback();
    }

    public void onPlayerReset() {
        refreshPlayback();
    }

    public void skipPrevious() {
        playPrevious(true);
    }

    public void skipNext() {
        playNext(true);
    }

    public void togglePlayback() {
        togglePlayer();
    }

    /**
     * The widget's SET action comes here. The dialog appears only when the keyguard is not
     * restricting input.
     */
    public void onScreenUnlocked() {
        boolean lockState = false;
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            lockState = true;
        }
        if (debug) {
            Log.i("ReaderApplication", "now reset lock screen " + lockState);
        }
        if (!lockState) {
            showShakeTypeDialog();
        }
    }

    public FormatEngine getFormatEngine() {
        return localPlayer.getReader();
    }

    public SpeechPlayer getLocalPlayer() {
        return localPlayer;
    }

    public PlayerController getRemotePlayer() {
        return remotePlayer;
    }

    /**
     * Returned unchanged; the widget puts it into the intent that reopens MainActivity.
     */
    public String getBookPath() {
        return bookPath;
    }

    public boolean isSaveProgressEnabled() {
        return saveProgressEnabled;
    }
}
