package com.shared.util.licensing;

import com.base.lib.license.RegistrationInfo;
import com.shared.core.licensing.LicenseInfo;
import com.toolkit.core.config.ConfigItem;
import com.toolkit.core.license.LicenseEvent;
import com.toolkit.gui.licensing.LicenseRequest;

import org.jdom.Element;

/**
 * The license of the application: the stored name, company and key, and the status the key was
 * given by the last check. The key is checked when it is read from the settings and before a new
 * key is accepted; a key that fails the check is never accepted.
 */
public abstract class LicenseCheck extends ConfigItem implements LicenseInfo, LicenseRequest, RegistrationInfo {
    private static final String NAME_ATTRIBUTE = "name";
    private static final String COMPANY_ATTRIBUTE = "company";

    private String name = "";
    private String company = "";
    private String licenseKey = "";
    private int status = MALFORMED;

    /**
     * The name of the attribute that holds the key.
     */
    protected abstract String getKeyId();

    /**
     * Checks a key and returns its status (see LicenseInfo).
     */
    protected abstract int checkKey(String key);

    /**
     * Whether licenses of a license server may be used.
     */
    protected abstract Boolean isAvailable();

    /**
     * Called after a license server has answered for a floating key.
     *
     * @param valid true if the license was granted
     */
    protected abstract void keyChecked(boolean valid);

    /**
     * The code of the edition that is requested from a license server.
     */
    protected abstract int getEditionCode();

    /**
     * The listener that is told when the license of a license server is lost.
     */
    protected abstract LicenseManager.Listener createLostListener();

    /**
     * True for the status of a key that may be used.
     */
    public static boolean isValidStatus(int status) {
        return status == VALID || status == EVALUATION;
    }

    @Override
    public void read(Element element) {
        name = readString(element, NAME_ATTRIBUTE, "");
        company = readString(element, COMPANY_ATTRIBUTE, "");
        licenseKey = readString(element, getKeyId(), "").trim();
        status = licenseKey.length() == 0 ? MALFORMED : judge(licenseKey);
        fireLicenseChanged();
    }

    @Override
    public void write(Element element) {
        writeString(element, NAME_ATTRIBUTE, name);
        writeString(element, COMPANY_ATTRIBUTE, company);
        writeString(element, getKeyId(), licenseKey);
    }

    /**
     * Checks the key and keeps it with the name and company if it is accepted.
     *
     * @return null if the key was accepted, otherwise the reason why not
     */
    public String applyLicense(String name, String company, String licenseKey) {
        String key = licenseKey == null ? "" : licenseKey.trim();
        int newStatus = judge(key);
        if (!isValidStatus(newStatus)) {
            return getMessage(newStatus);
        }
        this.name = name;
        this.company = company;
        this.licenseKey = key;
        status = newStatus;
        fireLicenseChanged();
        return null;
    }

    private int judge(String key) {
        return checkKey(key);
    }

    /**
     * The message for a key with the given status.
     */
    public static String getMessage(int status) {
        switch (status) {
            case VALID:
            case EVALUATION:
                return null;
            case EXPIRED:
                return "The license key has expired.";
            case OLD_RELEASE:
                return "The license key is only valid for a previous major release.";
            case NEWER_RELEASE:
                return "The license key is only valid for a more recent major release.";
            case DIFFERENT_PRODUCT:
                return "The license key is only valid for a different product.";
            default:
                return "The license key is invalid.";
        }
    }

    private void fireLicenseChanged() {
        getLicenseManager().fireLicenseChanged(new LicenseEvent(this));
    }

    public LicenseManager getLicenseManager() {
        return LicenseManager.getInstance();
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public int getStatus() {
        return status;
    }

    public String getLicenseNumber() {
        String number = new KeyParser(licenseKey).getNumber();
        return number == null ? "" : number;
    }

    public String getSerialNumber() {
        return getLicenseNumber();
    }

    public boolean isEvaluation() {
        return status == EVALUATION;
    }

    public int getRemainingDays() {
        return isEvaluation() ? new KeyParser(licenseKey).getRemainingDays() : 0;
    }
}
