/*
 * Two stateless helpers that turn a playback position into a clock string and into a percentage of
 * the duration.
 */
package com.music.hitzgh;

import java.util.Locale;

/**
 * Time and progress figures for the players' labels and seek bars.
 */
public class MediaUtils {

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour.
     */
    public String milliSecondsToTimer(long milliseconds) {
        // For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, so "1:02:05". 65,000 ms
        // gives 0 hours and so "1:05".
        long hours = milliseconds / (1000 * 60 * 60);
        long minutes = (milliseconds / (1000 * 60)) % 60;
        long seconds = (milliseconds / 1000) % 60;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds);
    }

    /**
     * Position as a whole percentage of the duration.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // The division is done in double and truncated only by the final cast, so 30,000 of
        // 120,000 gives 25 and 59,999 of 120,000 gives 49. A zero duration gives Integer.MAX_VALUE
        // for a positive position and 0 for a zero one.
        return (int) (currentDuration * 100.0 / totalDuration);
    }
}
