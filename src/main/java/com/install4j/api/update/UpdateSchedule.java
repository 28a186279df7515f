package com.install4j.api.update;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * How often an application checks for updates.
 */
public class UpdateSchedule implements Serializable {

    private static final long DAY = 24L * 60 * 60 * 1000;

    public static final UpdateSchedule DAILY = new UpdateSchedule(0, "Daily", DAY);
    public static final UpdateSchedule WEEKLY = new UpdateSchedule(1, "Weekly", 7 * DAY);
    public static final UpdateSchedule MONTHLY = new UpdateSchedule(2, "Monthly", 30 * DAY);
    public static final UpdateSchedule ON_EVERY_START = new UpdateSchedule(3, "On every start", 0);
    public static final UpdateSchedule NEVER = new UpdateSchedule(4, "Never", -1);

    public static final UpdateSchedule[] ALL_VALUES = {DAILY, WEEKLY, MONTHLY, ON_EVERY_START, NEVER};

    /**
     * Returns null for an unknown id.
     */
    public static UpdateSchedule getFromId(int id) {
        for (UpdateSchedule schedule : ALL_VALUES) {
            if (schedule.id == id) {
                return schedule;
            }
        }
        return null;
    }

    private final int id;
    private final String name;
    private final long interval;

    private UpdateSchedule(int id, String name, long interval) {
        this.id = id;
        this.name = name;
        this.interval = interval;
    }

    public int getId() {
        return id;
    }

    /**
     * Whether a check is due if the last one was at lastCheck (milliseconds since 1970, 0 for
     * never).
     */
    public boolean isCheckDue(long lastCheck, long now) {
        return interval >= 0 && now - lastCheck >= interval;
    }

    public String toString() {
        return name;
    }

    private Object readResolve() throws ObjectStreamException {
        return getFromId(id);
    }
}
