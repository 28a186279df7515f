/*
 * Stand-in for jargs.gnu.CmdLineParser of the JArgs library (GNU-style command line option
 * parser), which no reachable registry serves. Only the members the callers use. Unlike JArgs 1.0,
 * getOptionValue does not consume the value it returns, so options can be read more than once.
 */
package jargs.gnu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmdLineParser {

    /**
     * Base class of the parse errors.
     */
    public static abstract class OptionException extends Exception {
        OptionException(String message) {
            super(message);
        }
    }

    /**
     * An option that was not declared.
     */
    public static class UnknownOptionException extends OptionException {
        UnknownOptionException(String optionName) {
            super("unknown option '" + optionName + "'");
        }
    }

    /**
     * A value option given without a value.
     */
    public static class IllegalOptionValueException extends OptionException {
        IllegalOptionValueException(Option option, String value) {
            super("illegal value '" + value + "' for option " + option.describe());
        }
    }

    /**
     * A declared option.
     */
    public static abstract class Option {
        private final char shortForm;
        private final String longForm;
        private final boolean wantsValue;

        protected Option(char shortForm, String longForm, boolean wantsValue) {
            this.shortForm = shortForm;
            this.longForm = longForm;
            this.wantsValue = wantsValue;
        }

        public char shortForm() {
            return shortForm;
        }

        public String longForm() {
            return longForm;
        }

        public boolean wantsValue() {
            return wantsValue;
        }

        String describe() {
            return "-" + shortForm + "/--" + longForm;
        }

        /**
         * A boolean flag: its value is Boolean.TRUE when given.
         */
        public static class BooleanOption extends Option {
            public BooleanOption(char shortForm, String longForm) {
                super(shortForm, longForm, false);
            }
        }

        /**
         * An option with a string value.
         */
        public static class StringOption extends Option {
            public StringOption(char shortForm, String longForm) {
                super(shortForm, longForm, true);
            }
        }
    }

    private final Map<String, Option> options = new HashMap<String, Option>();
    private final Map<Option, Object> values = new HashMap<Option, Object>();
    private String[] remainingArgs = new String[0];

    private Option addOption(Option option) {
        options.put("-" + option.shortForm(), option);
        options.put("--" + option.longForm(), option);
        return option;
    }

    public final Option addBooleanOption(char shortForm, String longForm) {
        return addOption(new Option.BooleanOption(shortForm, longForm));
    }

    public final Option addStringOption(char shortForm, String longForm) {
        return addOption(new Option.StringOption(shortForm, longForm));
    }

    /**
     * Returns the value first given for the option, or null if it was not given. The value is
     * not removed.
     */
    public final Object getOptionValue(Option option) {
        return values.get(option);
    }

    /**
     * The arguments that are not options, in their order.
     */
    public final String[] getRemainingArgs() {
        return remainingArgs;
    }

    /**
     * Parses the arguments, replacing the values of an earlier parse. Short flags may be
     * combined ("-vq"), a short option's value may follow directly ("-dDIR") or as the next
     * argument, a long option's value follows "=" or comes as the next argument. Non-option
     * arguments may stand between options; "--" ends the options.
     */
    public final void parse(String[] argv) throws OptionException {
        values.clear();
        List<String> otherArgs = new ArrayList<String>();
        int position = 0;
        while (position < argv.length) {
            String curArg = argv[position];
            if (curArg.equals("--")) {
                position++;
                break;
            }
            if (curArg.startsWith("--")) {
                String valueArg = null;
                int equalsPos = curArg.indexOf('=');
                if (equalsPos != -1) {
                    valueArg = curArg.substring(equalsPos + 1);
                    curArg = curArg.substring(0, equalsPos);
                }
                Option option = options.get(curArg);
                if (option == null) {
                    throw new UnknownOptionException(curArg);
                }
                if (option.wantsValue()) {
                    if (valueArg == null) {
                        position++;
                        if (position >= argv.length) {
                            throw new IllegalOptionValueException(option, "");
                        }
                        valueArg = argv[position];
                    }
                    addValue(option, valueArg);
                } else {
                    if (valueArg != null) {
                        throw new IllegalOptionValueException(option, valueArg);
                    }
                    addValue(option, Boolean.TRUE);
                }
            } else if (curArg.startsWith("-") && curArg.length() > 1) {
                for (int i = 1; i < curArg.length(); i++) {
                    String name = "-" + curArg.charAt(i);
                    Option option = options.get(name);
                    if (option == null) {
                        throw new UnknownOptionException(name);
                    }
                    if (option.wantsValue()) {
                        String valueArg;
                        if (i + 1 < curArg.length()) {
                            valueArg = curArg.substring(i + 1);
                        } else {
                            position++;
                            if (position >= argv.length) {
                                throw new IllegalOptionValueException(option, "");
                            }
                            valueArg = argv[position];
                        }
                        addValue(option, valueArg);
                        break;
                    }
                    addValue(option, Boolean.TRUE);
                }
            } else {
                otherArgs.add(curArg);
            }
            position++;
        }
        for (; position < argv.length; position++) {
            otherArgs.add(argv[position]);
        }
        remainingArgs = otherArgs.toArray(new String[otherArgs.size()]);
    }

    private void addValue(Option option, Object value) {
        if (!values.containsKey(option)) {
            values.put(option, value);
        }
    }
}
