package com.install4j.api.update;

import com.install4j.runtime.installer.helper.InstallerUtil;

import java.io.IOException;
import java.util.prefs.Preferences;

/**
 * Stores the update schedule of the installed application and the time of its last update check
 * in the user's preferences, keyed by the application id.
 */
public class UpdateScheduleRegistry {

    private static final String SCHEDULE_KEY = "updateSchedule";
    private static final String LAST_CHECK_KEY = "lastUpdateCheck";

    /**
     * The schedule, or null if none has been set.
     */
    public static UpdateSchedule getUpdateSchedule() {
        return UpdateSchedule.getFromId(getPreferences().getInt(SCHEDULE_KEY, -1));
    }

    public static void setUpdateSchedule(UpdateSchedule updateSchedule) {
        getPreferences().putInt(SCHEDULE_KEY, updateSchedule.getId());
    }

    /**
     * Whether an update check is due according to the schedule. If it is, the current time is
     * recorded as the time of the last check.
     */
    public static boolean checkAndReset() {
        UpdateSchedule updateSchedule = getUpdateSchedule();
        if (updateSchedule == null) {
            return false;
        }
        Preferences preferences = getPreferences();
        long now = System.currentTimeMillis();
        if (updateSchedule.isCheckDue(preferences.getLong(LAST_CHECK_KEY, 0), now)) {
            preferences.putLong(LAST_CHECK_KEY, now);
            return true;
        }
        return false;
    }

    private static Preferences getPreferences() {
        String applicationId;
        try {
            applicationId = InstallerUtil.getGeneralAttribute("applicationId");
        } catch (IOException e) {
            applicationId = null;
        }
        Preferences node = Preferences.userNodeForPackage(UpdateScheduleRegistry.class);
        return node.node(applicationId == null || applicationId.length() == 0 ? "default" : applicationId);
    }
}
