package com.shared.util.licensing;

import com.shared.core.licensing.LicenseInfo;
import com.toolkit.core.license.LicenseEvent;
import com.toolkit.core.license.LicenseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the license that the application currently runs with and tells listeners when it
 * changes. There is one instance per application.
 */
public class LicenseManager {
    private static final LicenseManager INSTANCE = new LicenseManager();

    private final List<LicenseListener> listeners = new ArrayList<LicenseListener>();
    private LicenseInfo license;

    /**
     * Is told when the license that was obtained from a license server is lost.
     */
    public interface Listener {
        void onLicenseLost();
    }

    /**
     * The state of the current license.
     */
    public static class LicenseState {
        private final int status;

        LicenseState(int status) {
            this.status = status;
        }

        /**
         * True for a valid key that is not an evaluation key.
         */
        public boolean isLicensed() {
            return status == LicenseInfo.VALID;
        }

        /**
         * True if there is no key that may be used.
         */
        public boolean isLocked() {
            return !LicenseCheck.isValidStatus(status);
        }
    }

    private LicenseManager() {
    }

    public static LicenseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addLicenseListener(LicenseListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeLicenseListener(LicenseListener listener) {
        listeners.remove(listener);
    }

    /**
     * Records the license of the event as the current one and tells the listeners.
     */
    public void fireLicenseChanged(LicenseEvent event) {
        List<LicenseListener> currentListeners;
        synchronized (this) {
            license = (LicenseInfo)event.getSource();
            currentListeners = new ArrayList<LicenseListener>(listeners);
        }
        for (LicenseListener listener : currentListeners) {
            listener.onLicenseChanged(event);
        }
    }

    /**
     * The state of the current license; without a license the state is locked.
     */
    public synchronized LicenseState getLicenseState() {
        return new LicenseState(license == null ? LicenseInfo.MALFORMED : license.getStatus());
    }
}
