package com.install4j;

import static org.junit.Assert.assertEquals;

import com.install4j.config.components.ConditionalAction;
import com.install4j.config.components.VersionClassifier;
import com.shared.core.licensing.LicenseInfo;
import com.shared.util.licensing.KeyParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * The licence check judges keys by their parts and refuses every key it cannot validate.
 */
public class LicenceCheckTest {
    private static final String FUTURE = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));

    @Test
    public void keyParts() {
        for (String malformed : new String[]{"", "M5-1234-0", "M5-1234--abc", "5-1234-0-abc", "Mx-1234-0-abc", "M5-1234-20101340-abc", "M5-1-0-a-b"}) {
            assertEquals(malformed, LicenseInfo.MALFORMED, new KeyParser(malformed).getStatus());
        }
        assertEquals(LicenseInfo.VALID, new KeyParser(" M5-1234-0-abc ").getStatus());
        assertEquals(LicenseInfo.EXPIRED, new KeyParser("M5-1234-20100101-abc").getStatus());
        KeyParser evaluation = new KeyParser("M5-1234-" + FUTURE + "-abc");
        assertEquals(LicenseInfo.EVALUATION, evaluation.getStatus());
        assertEquals(30, evaluation.getRemainingDays(), 1);
    }

    @Test
    public void classifierRefusesEveryKey() {
        VersionClassifier classifier = new VersionClassifier();
        assertEquals(LicenseInfo.MALFORMED, classifier.classify("not a key").getCode());
        assertEquals(LicenseInfo.EXPIRED, classifier.classify("M5-1234-20100101-abc").getCode());
        assertEquals(LicenseInfo.DIFFERENT_PRODUCT, classifier.classify("J5-1234-0-abc").getCode());
        assertEquals(LicenseInfo.OLD_RELEASE, classifier.classify("M4-1234-0-abc").getCode());
        assertEquals(LicenseInfo.NEWER_RELEASE, classifier.classify("W6-1234-0-abc").getCode());
        assertEquals(LicenseInfo.INVALID, classifier.classify("M5-1234-0-abc").getCode());
        assertEquals(LicenseInfo.INVALID, classifier.classify("W5-1234-" + FUTURE + "-abc").getCode());
    }

    @Test
    public void refusedKeyIsNotStored() {
        ConditionalAction licence = new ConditionalAction();
        assertEquals("The license key is only valid for a previous major release.", licence.applyLicense("Name", "Company", "M4-1234-0-abc"));
        assertEquals("The license key is invalid.", licence.applyLicense("Name", "Company", "M5-1234-0-abc"));
        assertEquals("", licence.getLicenseKey());
        assertEquals(LicenseInfo.MALFORMED, licence.getStatus());
    }
}
