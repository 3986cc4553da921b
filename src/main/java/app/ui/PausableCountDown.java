/*
 * Counts down by passing Handler messages of type 1: each handled message reads the time left,
 * calls onTick and schedules the next message. cancelTicks removes any pending messages. Time left
 * is stopTime minus elapsedRealtime, or pausedMillis while that is non-zero. resume starts the
 * loop by turning the paused amount into a fresh stopTime and posting the first message.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class PausableCountDown {
    public long stopTime;
    public long pausedMillis;
    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, which
     * must have one.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (PausableCountDown.this) {
                long millisLeft = getRemainingMillis();

                if (millisLeft <= 0) {
                    cancelTicks();
                } else if (millisLeft < countDownInterval) {
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // subtract the time spent in onTick, skipping whole intervals if it took longer
                    long delay = countDownInterval - (SystemClock.elapsedRealtime() - lastTickStart);
                    while (delay < 0) delay += countDownInterval;
                    sendMessageDelayed(obtainMessage(1), delay);
                }

            }
        }
    };
    public long millisRemaining;
    public final long countDownInterval;
    public boolean countUp;

    public PausableCountDown(long millisInFuture, long countDownInterval, boolean countUp) {
        this.millisRemaining = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.countUp = countUp;
    }

    public abstract void onTick(long ms);

    public final void cancelTicks() {
        handler.removeMessages(1);
    }

    public boolean isPaused() {
        return pausedMillis > 0;
    }

    public void resume() {
        if (isPaused()) {
            millisRemaining = pausedMillis;
            stopTime = SystemClock.elapsedRealtime() + millisRemaining;
            handler.sendMessage(handler.obtainMessage(1));
            // Cleared so that isPaused turns false and getRemainingMillis reads from the new
            // stopTime instead of the frozen amount.
            pausedMillis = 0;
        }
    }

    public long getRemainingMillis() {
        if (isPaused()) {
            return pausedMillis;
        }
        long millisLeft = stopTime - SystemClock.elapsedRealtime();
        return millisLeft < 0 ? 0 : millisLeft;
    }
}
