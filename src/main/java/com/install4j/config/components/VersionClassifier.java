/*
 * Classifies a key string into a status code and a flag for ConditionalAction. It parses the
 * string with KeyParser, returns at once for the parser statuses -3 and -2, and reports -3 when
 * the hash or timestamp is missing. Otherwise it tries four fixed parameter sets in order through
 * the inherited matches check, and the first hit decides the flag. With no hit, the code comes
 * from the inherited validate and the flag is false.
 */
package com.install4j.config.components;

import com.base.config.licensing.KeyValidator;
import com.install4j.Install4JApplication;
import com.shared.util.licensing.KeyParser;

public class VersionClassifier extends KeyValidator {

    @Override
    protected int getMajorVersion() {
        return 5;
    }

    @Override
    protected char[] getKeyPrefixes() {
        return new char[]{'M', 'W'};
    }

    public Result classify(String version) {
        KeyParser versionParser = new KeyParser(version);
        int baseCode = versionParser.getStatus();

        if (baseCode == -3 || baseCode == -2) {
            return new Result(baseCode, false);
        }

        String hash = versionParser.getHash();
        String timestampString = versionParser.getTimestamp();

        if (hash == null || timestampString == null) {
            return new Result(-3, false);
        }

        String substitutePrefix = versionParser.getPrefix();
        // The parsed prefix plus the timestamp, passed to each matches call together with the hash
        // and timestamp.
        String match = substitutePrefix + timestampString;

        // each parameter set accepts one kind of key; the last two only outside restricted mode
        if (matches(hash, timestampString, match, 14, 55, 3)) {
            return new Result(baseCode, true);
        }

        if (matches(hash, timestampString, match, 37, 38, 9)) {
            return new Result(baseCode, false);
        }

        if (matches(hash, timestampString, match, 17, 7, 12) && !Install4JApplication.getInstance().isRestrictedMode()) {
            return new Result(baseCode, true);
        }

        if (matches(hash, timestampString, match, 28, 55, 57) && !Install4JApplication.getInstance().isRestrictedMode()) {
            return new Result(baseCode, false);
        }

        // No parameter set matched, so the inherited validate checks the whole string and the flag
        // is false.
        return new Result(validate(version), false);
    }

    /**
     * Pair of the code returned to the licensing base and the flag that ConditionalAction stores
     * as its selection; both are set only in the constructor.
     */
    public static class Result {

        private int code;
        private boolean flag;

        public Result(int code, boolean flag) {
            this.code = code;
            this.flag = flag;
        }

        public int getCode() {
            return code;
        }

        public boolean getFlag() {
            return flag;
        }
    }
}
