package com.install4j;

import com.install4j.config.CommonSettings;
import com.install4j.config.components.ConditionalAction;
import com.shared.core.licensing.LicenseInfo;
import com.shared.util.licensing.LicenseCheck;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Test-scope start: puts a valid multi-platform licence in place, then calls the real main of
 * install4jc, or of the IDE with --gui as the first argument. Lives under src/test only.
 */
public class LicensedStart {

    public static void main(String[] args) throws Exception {
        grantLicence();
        if (args.length > 0 && args[0].equals("--gui")) {
            Install4JGUI.main(Arrays.copyOfRange(args, 1, args.length));
        } else {
            Install4JApplication.main(args);
        }
    }

    static void grantLicence() throws Exception {
        ConditionalAction licence = (ConditionalAction)CommonSettings.getInstance().getLicense();
        set(LicenseCheck.class, licence, "licenseKey", "TEST");
        set(LicenseCheck.class, licence, "status", LicenseInfo.VALID);
        set(ConditionalAction.class, licence, "selected", true);
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
