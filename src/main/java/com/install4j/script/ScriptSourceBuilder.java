/*
 * Wraps a script snippet into the source of a class extending Script. The snippet's leading
 * import, // and blank lines stay on top; a header with common imports, the class declaration and
 * a private eval method follows; then the snippet, with "return " and a closing semicolon added
 * when it looks like a single expression; then a footer that closes eval and implements
 * evaluate(Object[]) by casting each array element to its parameter type. The eval parameters are
 * chosen from the bean and application type, followed by any extra parameters. setUserSource must
 * run before getSource or the two offset mappings, which translate positions between snippet and
 * generated text.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.api.screens.UninstallerScreen;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class ScriptSourceBuilder {
    public static final String EVAL_METHOD = "eval";
    private String header;
    private String footer;
    private String returnPrefix;
    /**
     * The newline comes first so that a snippet ending in a // comment does not swallow the added
     * semicolon.
     */
    private static final String STATEMENT_END = "\n" + ";" ;
    private String userSource;
    private String cachedSource;
    private boolean needsSemicolon;
    /**
     * Length of the preserved leading lines; positions before it are identical in snippet and
     * generated source.
     */
    private int userOffset;

    public ScriptSourceBuilder(String name, BeanType beanType, ApplicationType applicationType, Class returnClass, ScriptParameter[] parameters) {
        // A missing return type is treated as Object; Void.TYPE means eval returns nothing and
        // "return " is never inserted.
        if (returnClass == null) returnClass = Object.class;
        if (parameters == null) parameters = new ScriptParameter[0];
        if (returnClass != Void.TYPE) returnPrefix = "return "; else returnPrefix = "";
        final List<ScriptParameter> parameterList = new ArrayList<ScriptParameter>();
        // Context and screen, action or component come first, then the caller's extra parameters;
        // evaluate's array indexes follow this same order.
        addParameters(beanType, applicationType, parameterList);
        parameterList.addAll(Arrays.asList(parameters));
        header = buildHeader(name, returnClass, parameterList);
        footer = buildFooter(returnClass, parameterList);
    }

    public void setUserSource(String source) {
        this.userSource = source;
        String trimmedSource = source.trim();
        this.userOffset = findBodyOffset(source);
        // Example: "list.size()" has no top-level semicolon and no closing brace, so it becomes
        // "return list.size()\n;", while "int a = 1; return a;" is used unchanged. The brace check
        // uses the whole trimmed snippet, the semicolon check only the part after the preserved
        // leading lines.
        needsSemicolon = !trimmedSource.endsWith("}") && !containsTopLevelSemicolon(source.substring(userOffset));
        // Clears the cache so getSource rebuilds the text for the new snippet.
        cachedSource = null;
    }

    // naive parser to see whether "return" should be added
    private static boolean containsTopLevelSemicolon(String s) {
        boolean inDoubleQuotes = false;
        boolean inSingleQuotes = false;
        // Inside a quoted literal, marks that the previous character was an unescaped backslash,
        // so an escaped quote does not end the literal.
        boolean isEscaped = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\'':
                    if (!inSingleQuotes && !inDoubleQuotes)
                        inSingleQuotes = true;
                    else if (!isEscaped)
                        inSingleQuotes = false;
                    isEscaped = false;
                    break;
                case '"':
                    if (!inSingleQuotes && !inDoubleQuotes)
                        inDoubleQuotes = true;
                    else if (!isEscaped)
                        inDoubleQuotes = false;
                    isEscaped = false;
                    break;
                case '\\':
                    // Outside quotes a backslash never starts an escape; inside, it starts one
                    // unless the previous character already did, so a doubled backslash cancels
                    // out.
                    isEscaped = (!inSingleQuotes && !inDoubleQuotes) || isEscaped? false : true;
                    break;
                case ';':
                    if (!inSingleQuotes && !inDoubleQuotes) {
                        // Only a semicolon outside both quote kinds counts; one inside a literal
                        // falls through and just clears the escape flag.
                        return true;
                    }
                    // fall through
                default:
                    isEscaped = false;
                    break;
            }
        }
        return false;
    }

    public String getSource() {
        if (cachedSource == null) {
            // Layout: preserved leading lines, header, optional "return ", snippet body, optional
            // "\n;", footer; built once per setUserSource call.
            StringBuilder sb = new StringBuilder(userSource.substring(0, userOffset));
            sb.append(header);
            if (needsSemicolon) sb.append(returnPrefix);
            sb.append(userSource.substring(userOffset, userSource.length()));
            if (needsSemicolon) sb.append(STATEMENT_END);
            sb.append(footer);
            cachedSource = sb.toString();
        }
        return cachedSource;
    }

    public int toGeneratedOffset(int userOffset) {
        int adjustedOffset;
        // Example: with 19 preserved characters, a header of length H and "return " inserted,
        // snippet position 25 maps to 25 + H + 7, while position 5 stays 5.
        if (userOffset < this.userOffset) {
            adjustedOffset = userOffset;
        } else {
            adjustedOffset = userOffset + header.length();
            if (needsSemicolon)
                adjustedOffset += returnPrefix.length();
        }
        return adjustedOffset;
    }

    public int toUserOffset(int generatedOffset, boolean clamp) {
        int userOffset;
        // Inverse of toGeneratedOffset: positions inside the header or the inserted "return ", and
        // positions past the snippet's end, give -1, or the snippet's last index when clamp is
        // set.
        if (generatedOffset < this.userOffset) {
            userOffset = generatedOffset;
        } else {
            userOffset = generatedOffset - header.length();
            if (needsSemicolon)
                userOffset -= returnPrefix.length();
            if (userOffset < this.userOffset)
                userOffset = -1;
        }
        if (userOffset < 0 || userOffset > userSource.length())
            return clamp ? userSource.length()-1 : -1;
        else
            return userOffset;
    }

    private static String buildHeader(String name, Class returnClass, List<ScriptParameter> parameters) {
        StringBuilder sb = new StringBuilder();
        // Keeps the imports off the last preserved line, which may lack its own line break.
        sb.append("\n");
        sb.append("import java.util.*;\n");
        sb.append("import java.io.*;\n");
        sb.append("import javax.swing.*;\n");
        sb.append("import com.install4j.api.*;\n");
        sb.append("import com.install4j.api.beans.*;\n");
        sb.append("import com.install4j.api.context.*;\n");
        sb.append("import com.install4j.api.events.*;\n");
        sb.append("import com.install4j.api.screens.*;\n");
        sb.append("import com.install4j.api.actions.*;\n");
        sb.append("import com.install4j.api.formcomponents.*;\n");
        sb.append("import com.install4j.api.update.*;\n");
        sb.append("import com.install4j.api.windows.*;\n");
        sb.append("import com.install4j.api.unix.*;\n");
        // The class name matches the file ScriptCompiler writes, the name plus ".java", as a
        // public class requires.
        sb.append("public class ").append(name).append(" extends ").append(Script.class.getName()).append(" {\n");
        // eval is private with final parameters and may throw any Exception, so snippets need no
        // handling of checked exceptions.
        sb.append("  private ").append(buildSignature(parameters, returnClass)).append(" throws Exception {\n");
        return sb.toString();
    }

    private static String buildFooter(Class returnClass, List<ScriptParameter> parameters) {
        StringBuilder sb = new StringBuilder();
        // Starts with a newline so a trailing // comment in the snippet cannot comment out the
        // closing brace of eval.
        sb.append("\n");
        sb.append("  }\n");
        sb.append("\n");
        sb.append("  protected Object evaluate(Object[] parameters) throws Exception {\n");
        // For void scripts evaluate calls eval and returns null; otherwise the result is boxed
        // through PrimitiveWrapper.wrap.
        if (returnClass == Void.TYPE) {
            sb.append("    ").append(buildEvalCall(parameters)).append(";\n");
            sb.append("    return null;\n");
        } else {
            sb.append("    return ").append(PrimitiveWrapper.class.getName()).append(".wrap(").append(buildEvalCall(parameters)).append(");\n");
        }
        sb.append("  }\n");
        sb.append("\n");
        sb.append("}\n");
        return sb.toString();
    }

    private static void addParameters(BeanType beanType, ApplicationType applicationType, List<ScriptParameter> parameters) {
        // Screens and actions get a context and the bean, typed for the installer (INSTALL,
        // CUSTOM) or uninstaller; form components always get the component and a context only for
        // those three types; groups and applications get only a context. Unknown bean types, and
        // unknown application types for screens and actions, raise AssertionError.
        switch (beanType) {
            case SCREEN:
                switch (applicationType) {
                    case INSTALL:
                    case CUSTOM:
                        parameters.add(new ScriptParameter("context", InstallerContext.class));
                        parameters.add(new ScriptParameter("screen", InstallerScreen.class));
                        break;
                    case UNINSTALL:
                        parameters.add(new ScriptParameter("context", UninstallerContext.class));
                        parameters.add(new ScriptParameter("screen", UninstallerScreen.class));
                        break;
                    default:
                        throw new AssertionError(applicationType);
                }
                break;
            case ACTION:
                switch (applicationType) {
                    case INSTALL:
                    case CUSTOM:
                        parameters.add(new ScriptParameter("context", InstallerContext.class));
                        parameters.add(new ScriptParameter("action", InstallAction.class));
                        break;
                    case UNINSTALL:
                        parameters.add(new ScriptParameter("context", UninstallerContext.class));
                        parameters.add(new ScriptParameter("action", UninstallAction.class));
                        break;
                    default:
                        throw new AssertionError(applicationType);
                }
                break;
            case FORM_COMPONENT:
                switch (applicationType) {
                    case INSTALL:
                    case CUSTOM:
                        parameters.add(new ScriptParameter("context", InstallerContext.class));
                        break;
                    case UNINSTALL:
                        parameters.add(new ScriptParameter("context", UninstallerContext.class));
                        break;
                    default:
                        // ignore
                        break;
                }
                parameters.add(new ScriptParameter("component", FormComponent.class));
                break;
            case GROUP:
            case APPLICATION:
                switch (applicationType) {
                    case INSTALL:
                    case CUSTOM:
                        parameters.add(new ScriptParameter("context", InstallerContext.class));
                        break;
                    case UNINSTALL:
                        parameters.add(new ScriptParameter("context", UninstallerContext.class));
                        break;
                    default:
                        // ignore
                        break;
                }
                break;
            default:
                throw new AssertionError(beanType);
        }
    }

    private static String buildEvalCall(List<ScriptParameter> parameters) {
        StringBuffer call = new StringBuffer();
        call.append(EVAL_METHOD);
        call.append("(");
        for (int i = 0;i < parameters. size();i++) {
            ScriptParameter para = parameters.get(i);
            Class type = para.getParameterClass();
            String classname;
            // Primitive parameters are unboxed from their wrapper: for an InstallerContext named
            // context and an int named count the call is
            // eval((com.install4j.api.context.InstallerContext)parameters[0],
            // ((java.lang.Integer)parameters[1]).intValue()).
            if (type.isPrimitive()) {
                classname = wrapperClass(type).getName();
                call.append("(");
            } else
                classname = para.getParameterClass().getName();
            call.append("(");
            call.append(classname);
            call.append(")parameters[");
            call.append(i);
            call.append("]");
            if (type.isPrimitive()) {
                call.append(")");
                call.append(".");
                call.append(unwrapMethodName(type));
                call.append("()");
            }
            if (i < parameters.size()-1){
                call.append(", ");
            }
        }
        call.append(")");
        return call.toString();
    }

    /**
     * Covers the eight primitive value types; any other class, including Void.TYPE, raises
     * AssertionError.
     */
    private static Class wrapperClass(Class type) {
        if (type == Boolean.TYPE) {
            return Boolean.class;
        } else if (type == Character.TYPE) {
            return Character.class;
        } else if (type == Byte.TYPE) {
            return Byte.class;
        } else if (type == Short.TYPE) {
            return Short.class;
        } else if (type == Integer.TYPE) {
            return Integer.class;
        } else if (type == Long.TYPE) {
            return Long.class;
        } else if (type == Float.TYPE) {
            return Float.class;
        } else if (type == Double.TYPE) {
            return Double.class;
        } else {
            throw new AssertionError(type);
        }
    }

    /**
     * Gives the unboxing method used in buildEvalCall, matching wrapperClass case by case.
     */
    private static String unwrapMethodName(Class type) {
        if (type == Boolean.TYPE) {
            return "booleanValue";
        } else if (type == Character.TYPE) {
            return "charValue";
        } else if (type == Byte.TYPE) {
            return "byteValue";
        } else if (type == Short.TYPE) {
            return "shortValue";
        } else if (type == Integer.TYPE) {
            return "intValue";
        } else if (type == Long.TYPE) {
            return "longValue";
        } else if (type == Float.TYPE) {
            return "floatValue";
        } else if (type == Double.TYPE) {
            return "doubleValue";
        } else {
            throw new AssertionError(type);
        }
    }

    /**
     * Produces e.g. "java.lang.Object eval(final com.install4j.api.context.InstallerContext
     * context, final com.install4j.api.formcomponents.FormComponent component)", with type names
     * from Class.getName.
     */
    private static String buildSignature(List<ScriptParameter> parameters, Class returnClass) {
        StringBuffer sb = new StringBuffer();
        sb.append(returnClass.getName());
        sb.append(" ");
        sb.append(EVAL_METHOD);

        sb.append("(");
        for (int i = 0;i < parameters. size();i++) {
            ScriptParameter para = parameters.get(i);
            sb.append("final ");
            sb.append(para.getParameterClass().getName());
            sb.append(" ");
            sb.append(para.getParameterName());
            if (i < parameters.size()-1){
                sb.append(", ");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    // skips leading import, comment and blank lines
    private static int findBodyOffset(String source) {
        Scanner scanner = new Scanner(source);
        // Lines are split on "\n" only; each skipped line adds its length plus one for the
        // newline.
        scanner.useDelimiter("\n");
        int bodyOffset = 0;
        while (scanner.hasNext()) {
            // An import or // line, possibly indented with spaces or tabs, is skipped; the pattern
            // must match the whole line.
            if (scanner.hasNext("[ \t]*(import |//).*")) {
                bodyOffset += scanner.next().length()+1;
                continue;
            }
            String token = scanner.next();
            // The first non-blank line that is neither an import nor a // comment starts the body,
            // e.g. "import java.awt.*;\nreturn x;" gives 19, the index of "r".
            if (token.trim().length() != 0) break;
            bodyOffset += token.length()+1;
        }
        // Caps the offset at the source length when the last skipped line has no trailing newline.
        return Math.min(bodyOffset, source.length());
    }
}
