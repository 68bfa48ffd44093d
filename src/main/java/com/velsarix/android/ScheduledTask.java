/*
 * Holds a Runnable together with a delay and a priority that are fixed at construction, plus
 * mutable attempts, name and creation-time fields.
 */
package com.velsarix.android;

import java.util.Date;


public final class ScheduledTask {
    public final long delay;
    public final int priority;
    public final Runnable task;
    public int attempts;
    public String name;
    public Date createdAt;

    public ScheduledTask(long delay, int priority, Runnable task) {
        this.delay = delay;
        this.priority = priority;
        this.task = task;
        // createdAt is stamped at construction, while name stays null and attempts stays 0 until
        // other code sets them.
        this.createdAt = new Date();
    }

    public ScheduledTask(long delay, int priority, Runnable task, int i) {
        this(delay, priority, task);
    }

    public ScheduledTask(Runnable task) {
        // Defaults: a delay of 20 seconds in milliseconds, and priority 4.
        this(20_000L, 4, task, 0);
    }
}
