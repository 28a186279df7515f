/*
 * Plugs a key check into the licensing base class: checkKey runs the key through
 * VersionClassifier, keeps its flag in selected and returns its code. A positive pending value
 * overrides that flag and the reported edition code, and keyChecked resets it to zero after every
 * check. The check is available only outside restricted mode, and a lost license server is passed
 * on to the application.
 */
package com.install4j.config.components;

import com.install4j.Install4JApplication;
import com.install4j.config.CommonSettings;
import com.shared.util.licensing.LicenseCheck;
import com.shared.util.licensing.LicenseManager;

public class ConditionalAction extends LicenseCheck {

    private static final String NAME_TAG = "I";
    public static final int ACTIVE_CODE = 95;
    public static final int INACTIVE_CODE = 85;

    private boolean selected = false;
    /**
     * Zero or a negative value means nothing is pending.
     */
    private int pendingValue = 0;

    public boolean isSelected() {
        return selected;
    }

    @Override
    protected String getKeyId() {
        return NAME_TAG;
    }

    @Override
    protected int checkKey(String value) {
        VersionClassifier.Result classificationResult = new VersionClassifier().classify(value);
        selected = classificationResult.getFlag();
        return classificationResult.getCode();
    }

    @Override
    protected Boolean isAvailable() {
        return !Install4JApplication.getInstance().isRestrictedMode();
    }

    /**
     * On a passing check, a pending ACTIVE_CODE selects, any other positive pending value
     * deselects, and with nothing pending the floating multi-platform setting decides. On a
     * failing check, selected keeps what checkKey set.
     */
    @Override
    protected void keyChecked(boolean patchValid) {
        if (patchValid) {
            if (pendingValue > 0) {
                selected = (pendingValue == ACTIVE_CODE);
            } else {
                selected = CommonSettings.getInstance().isFloatingMultiPlatform();
            }
        }
        pendingValue = 0;
    }

    /**
     * Example: a pending 85 reports 85; with nothing pending and the setting true, 95 is reported,
     * otherwise 85.
     */
    @Override
    protected int getEditionCode() {
        if (pendingValue > 0) {
            return pendingValue;
        } else {
            return CommonSettings.getInstance().isFloatingMultiPlatform() ? ACTIVE_CODE : INACTIVE_CODE;
        }
    }

    @Override
    protected LicenseManager.Listener createLostListener() {
        return new LicenseManager.Listener() {
            public void onLicenseLost() {
                Install4JApplication.getInstance().handleLostLicenseServer();
            }
        };
    }

    public void setPendingValue(int pendingValue) {
        this.pendingValue = pendingValue;
    }
}
