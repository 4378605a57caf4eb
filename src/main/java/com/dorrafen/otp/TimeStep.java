/*
 * Maps seconds to step counters by dividing the time elapsed since a start time by a positive step
 * size.
 */
package com.dorrafen.otp;

public class TimeStep {
    private final long stepSize;
    private final long startTime;

    public TimeStep(long stepSizeSeconds) {
        this(stepSizeSeconds, 0L);
    }

    public TimeStep(long stepSizeSeconds, long startTimeSeconds) {
        if (stepSizeSeconds < 1L) {
            throw new IllegalArgumentException("Time step must be positive: " + stepSizeSeconds);
        } else {
            checkNonNegative(startTimeSeconds);
            this.stepSize = stepSizeSeconds;
            this.startTime = startTimeSeconds;
        }
    }

    private static void checkNonNegative(long time) {
        if (time < 0L) {
            throw new IllegalArgumentException("Negative time: " + time);
        }
    }

    /**
     * Floors the division: with step 30 and start 0, 95 seconds maps to 3. With start 100, 90
     * seconds gives -10, and (-10 - 29) / 30 = -1 rather than truncating to 0.
     */
    public long counterAt(long timeSeconds) {
        checkNonNegative(timeSeconds);
        long time = timeSeconds - this.startTime;
        return time >= 0L ? time / this.stepSize : (time - (this.stepSize - 1L)) / this.stepSize;
    }
}
