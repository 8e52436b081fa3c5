/*
 * Schedules callbacks with RxJava timers and formats second counts as clock text. One-shot and
 * repeating timers both end in TimerCallback.onTimerEnd, delivered on the main thread.
 */
package com.lannonor.utils;

import com.lannonor.listener.TimerCallback;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Timers whose callbacks run on the main thread.
 */
public class TimerUtils {

    public static void delay(long millis, TimerCallback callback) {
        // The Subscription is dropped, so this delay cannot be cancelled and the callback still
        // fires after its caller is gone.
        delayWithResult(millis, callback);
    }

    public static Subscription delayWithResult(long millis, TimerCallback callback) {
        return Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> callback.onTimerEnd());
    }

    public static Subscription interval(long millis, TimerCallback callback) {
        // Fires every millis, the first time after one full period, until the returned
        // Subscription is unsubscribed; callers must keep it to stop the timer.
        return Observable.interval(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> callback.onTimerEnd());
    }

    /**
     * 65 gives "01:05"; an hour or more adds the hours, 3665 gives "01:01:05".
     */
    public static String getTimeBySecond(int second) {
        int hours = second / 3600;
        int minutes = second % 3600 / 60;
        int seconds = second % 60;
        if (hours > 0) {
            // Hours are not capped at 24: 90000 gives "25:00:00".
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
