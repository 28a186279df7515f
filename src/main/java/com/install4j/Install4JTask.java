/*
 * Ant task that runs the command-line compiler through the ToolTask base. Ant sets attributes
 * through the setters and adds nested variable elements through addConfiguredVariable, which
 * validates each element first. addArguments then maps each set attribute to the matching compiler
 * flag, such as -n for faster, -g for debug and -b for build ids. All variables are joined into a
 * single -D argument.
 */
package com.install4j;

import com.app.ToolTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.ant.BuildException;

public class Install4JTask extends ToolTask {
    private boolean faster = false;
    private boolean buildSelected = false;
    private String buildIds = null;
    private String mediaTypes = null;
    private boolean debug = false;
    private List<Install4JVariable> variables = new ArrayList<Install4JVariable>();
    private File varFile = null;

    public void setFaster(boolean faster) {
        this.faster = faster;
    }

    public void setBuildSelected(boolean buildSelected) {
        this.buildSelected = buildSelected;
    }

    /**
     * Validation runs when Ant adds the element, so a missing name or value fails the build before
     * the compiler starts; the name is also trimmed in place.
     */
    public void addConfiguredVariable(Install4JVariable variable) {
        variable.validate();
        variables.add(variable);
    }

    public void setVarFile(File varFile) {
        this.varFile = varFile;
    }

    public void setBuildIds(String buildIds) {
        this.buildIds = buildIds;
    }

    public void setMediaTypes(String mediaTypes) {
        this.mediaTypes = mediaTypes;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    protected String getToolName() {
        return "install4j";
    }

    @Override
    protected String getExecutableName() {
        return "install4jc.exe";
    }

    @Override
    protected String getCommandName() {
        return "install4jc";
    }

    /**
     * Flags are added only for attributes that were set. String values pass through unchanged,
     * leaving splitting and checking to the compiler's own option parser.
     */
    @Override
    protected void addArguments(List<String> arguments) {
        if (faster) {
            arguments.add("-n");
        }
        if (debug) {
            arguments.add("-g");
        }
        if (buildSelected) {
            arguments.add("-s");
        }
        if (buildIds != null) {
            arguments.add("-b");
            arguments.add(buildIds);
        }
        if (mediaTypes != null) {
            arguments.add("-m");
            arguments.add(mediaTypes);
        }
        if (varFile != null) {
            arguments.add("-f");
            arguments.add(varFile.getPath());
        }
        if (variables.size() > 0) {
            arguments.add("-D");
            arguments.add(buildVariablesArgument());
        }
    }

    /**
     * Builds the comma-separated list the compiler's -D option reads. For example, name A, value
     * 1, media id 7 followed by name B, value 2 gives "7:A=1,B=2".
     */
    private String buildVariablesArgument() {
        StringBuffer buffer = new StringBuffer();
        for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
            Install4JVariable variable = (Install4JVariable) iterator.next();
            if (variable.mediaId != null) {
                buffer.append(variable.mediaId);
                buffer.append(':');
            }
            buffer.append(variable.name);
            buffer.append('=');
            buffer.append(variable.value);
            // Places a comma only between entries, never after the last one.
            if (iterator.hasNext()) {
                buffer.append(',');
            }
        }
        return buffer.toString();
    }

    /**
     * Holds one nested variable element; Ant fills it through the setters before passing it to
     * addConfiguredVariable.
     */
    public static class Install4JVariable {
        private String name;
        private String value;
        private String mediaId;

        public Install4JVariable() {
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        /**
         * The name must be non-null and non-blank after trimming. The value must be set but may be
         * empty, and mediaId is optional.
         */
        private void validate() throws BuildException {
            if (name == null) {
                throw new BuildException("The property 'name' of all variable elements must be set.");
            }
            name = name.trim();
            if (name.length() == 0) {
                throw new BuildException("The property 'name' of all variable elements must not be empty.");
            }
            if (value == null) {
                throw new BuildException("The property 'value' of all variable elements must be set.");
            }
        }
    }
}
