/*
 * Holds one form component's configuration: an init script, a visibility script, four insets and a
 * resetInitOnPrevious flag. These are persisted in a JDOM element after what BeanConfig stores.
 * The same object acts as the FormComponentProvider, handing out the wrapped bean, the insets and
 * the given context unchanged. Insets default to 3, 0, 3, 0 for top, left, bottom and right;
 * writeElement saves an inset that equals its default as an empty string. The visibility script's
 * default comes from the bean descriptor in applyBeanInfo, and resetDefaults sets it to an empty
 * string.
 */
package com.install4j.config.beans;

import com.common.gui.util.BeanDescriptorUtil;
import com.framework.config.ConfigContext;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.installer.config.FormComponentProvider;

import java.awt.Insets;
import java.beans.BeanInfo;
import java.util.Map;

import org.jdom.Element;

public class FormComponentConfig extends BeanConfig<FormComponent> implements
		FormComponentProvider {
	public static final String FORM_COMPONENT_ELEMENT = "formComponent";
	private static final String INIT_SCRIPT_ELEMENT = "initScript";
	private static final String VISIBILITY_SCRIPT_ELEMENT = "visibilityScript";
	private static final String INSETS_ELEMENT = "insets";
	private static final String INSET_TOP_ELEMENT = "insetTop";
	private static final String INSET_LEFT_ELEMENT = "insetLeft";
	private static final String INSET_BOTTOM_ELEMENT = "insetBottom";
	private static final String INSET_RIGHT_ELEMENT = "insetRight";
	private static final String RESET_INIT_ON_PREVIOUS_ELEMENT = "resetInitOnPrevious";

	private String initScript;
	private String visibilityScript;
	private int insetTop;
	private int insetLeft;
	private int insetBottom;
	private int insetRight;
	private boolean resetInitOnPrevious;

	public FormComponentConfig(ConfigContext context) {
		super(context, FORM_COMPONENT_ELEMENT);
		initScript = "";
		// These defaults must match the defaults passed to insetToString in writeElement; if only
		// one side changes, saved values and loaded defaults no longer agree.
		insetTop = 3;
		insetLeft = 0;
		insetBottom = 3;
		insetRight = 0;
		resetInitOnPrevious = false;
	}

	public FormComponentConfig(ConfigContext context, FormComponent bean) {
		super(context, bean, FORM_COMPONENT_ELEMENT);
		initScript = "";
		insetTop = 3;
		insetLeft = 0;
		insetBottom = 3;
		insetRight = 0;
		resetInitOnPrevious = false;
	}

    /**
     * The stored text is never altered here; the resolve flag is only passed on to resolveScript.
     */
    public String getInitScript(boolean resolve) {
        return resolveScript(initScript, resolve);
	}

	public void setInitScript(String initScript) {
		fireStringChange(INIT_SCRIPT_ELEMENT, this.initScript, initScript);
		this.initScript = initScript;
	}

	public String getVisibilityScript(boolean resolve) {
        return resolveScript(visibilityScript, resolve);
	}

	public void setVisibilityScript(String visiblilityScript) {
		fireStringChange(VISIBILITY_SCRIPT_ELEMENT, this.visibilityScript,
				visiblilityScript);
		this.visibilityScript = visiblilityScript;
	}

	/**
	 * A new Insets is built on every call, so changing the returned object does not change this
	 * config.
	 */
	public Insets getInsets() {
		return new Insets(insetTop, insetLeft, insetBottom, insetRight);
	}

	/**
	 * Insets.equals compares all four sides, so no event fires and nothing is stored when the new
	 * value matches; otherwise the event carries the old and new Insets and then each side is
	 * copied.
	 */
	public void setInsets(Insets insets) {
		Insets oldInsets = getInsets();
		if (!insets.equals(oldInsets)) {
			firePropertyChange(INSETS_ELEMENT, oldInsets, insets);
			insetTop = insets.top;
			insetLeft = insets.left;
			insetBottom = insets.bottom;
			insetRight = insets.right;
		}
	}

	public boolean isResetInitOnPrevious() {
		return resetInitOnPrevious;
	}

	public void setResetInitOnPrevious(boolean resetInitOnPrevious) {
		fireBooleanChange(RESET_INIT_ON_PREVIOUS_ELEMENT,
				this.resetInitOnPrevious, resetInitOnPrevious);
		this.resetInitOnPrevious = resetInitOnPrevious;
	}

	@Override
	public FormComponent getFormComponent() {
		return getBean();
	}

	@Override
	public int getInsetTop() {
		return insetTop;
	}

	@Override
	public int getInsetLeft() {
		return insetLeft;
	}

	@Override
	public int getInsetBottom() {
		return insetBottom;
	}

	@Override
	public int getInsetRight() {
		return insetRight;
	}

	/**
	 * The context is passed through unchanged.
	 */
	@Override
	public Context wrapContext(Context context) {
		return context;
	}

	@Override
	protected FormComponent castBean(Object obj) {
		return (FormComponent) obj;
	}

	@Override
	public BeanType getType() {
		return BeanType.FORM_COMPONENT;
	}

	/**
	 * Form components have no child bean type.
	 */
	@Override
	public BeanType getChildType() {
		return null;
	}

	/**
	 * The visibility script returns to an empty string; the descriptor default is applied later in
	 * applyBeanInfo.
	 */
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		visibilityScript = "";
	}

	@Override
	protected void applyBeanInfo(BeanInfo beanInfo) {
		// The descriptor's defaultVisibilityScript value becomes the script, with an empty string
		// when the descriptor has none.
		super.applyBeanInfo(beanInfo);
        visibilityScript = BeanDescriptorUtil.getValue(beanInfo.getBeanDescriptor(),
                "defaultVisibilityScript", "", String.class);
	}

	/**
	 * Script elements are read as text only when present; a missing element keeps the current
	 * script, while an empty element gives an empty string.
	 */
	protected void readElement(Element configElement) {
		super.readElement(configElement);

		Element initScriptElement = configElement
				.getChild(INIT_SCRIPT_ELEMENT);
		if (initScriptElement != null) {
			initScript = initScriptElement.getText();
		}

		Element visibilityScriptElement = configElement
				.getChild(VISIBILITY_SCRIPT_ELEMENT);
		if (visibilityScriptElement != null) {
			visibilityScript = visibilityScriptElement.getText();
		}

		// Each inset falls back to its current value when its entry is missing.
		insetTop = readInt(configElement, INSET_TOP_ELEMENT, insetTop);
		insetLeft = readInt(configElement, INSET_LEFT_ELEMENT, insetLeft);
		insetBottom = readInt(configElement, INSET_BOTTOM_ELEMENT, insetBottom);
		insetRight = readInt(configElement, INSET_RIGHT_ELEMENT, insetRight);
		resetInitOnPrevious = readBoolean(configElement,
				RESET_INIT_ON_PREVIOUS_ELEMENT, resetInitOnPrevious);
	}

	/**
	 * Both script elements are always written, even when the script is empty.
	 */
	protected void writeElement(Element configElement) {
		super.writeElement(configElement);

		Element initScriptElement = new Element(INIT_SCRIPT_ELEMENT);
		initScriptElement.setText(initScript);
		configElement.addContent(initScriptElement);

		Element visibilityScriptElement = new Element(VISIBILITY_SCRIPT_ELEMENT);
		visibilityScriptElement.setText(visibilityScript);
		configElement.addContent(visibilityScriptElement);

		// Each inset is compared with its own default: insetTop 3 is written as "", insetTop 5 as
		// "5", and insetLeft 0 as "".
		writeString(configElement, INSET_TOP_ELEMENT,
				insetToString(insetTop, 3));
		writeString(configElement, INSET_LEFT_ELEMENT,
				insetToString(insetLeft, 0));
		writeString(configElement, INSET_BOTTOM_ELEMENT,
				insetToString(insetBottom, 3));
		writeString(configElement, INSET_RIGHT_ELEMENT,
				insetToString(insetRight, 0));

		writeBoolean(configElement, RESET_INIT_ON_PREVIOUS_ELEMENT,
				resetInitOnPrevious);
	}

	private static String insetToString(int i, int defaultValue) {
		if (i == defaultValue) {
			return "";
		} else {
			return String.valueOf(i);
		}
	}

	/**
	 * formEnvironment is always first; a second configurationObject parameter, typed by the bean's
	 * configuration object class, is added only when the bean reports such a class, so the array
	 * has one or two entries.
	 */
	public ScriptParameter[] getScriptParameters() {
		Class configurationObjectClass = getBean()
				.getConfigurationObjectClass();
		ScriptParameter formEnvironmentParam = new ScriptParameter(
				"formEnvironment", FormEnvironment.class);
		if (configurationObjectClass != null) {
            return new ScriptParameter[]{
                    formEnvironmentParam,
                    new ScriptParameter("configurationObject",
                            configurationObjectClass)};
        } else {
			return new ScriptParameter[] { formEnvironmentParam };
		}
	}

	/**
	 * ScreenConfig.prepareInstall calls this with the map it builds from every form component on
	 * the screen, and the bean applies the map to its own ids.
	 */
	public void migrateIds2(Map<String, String> uuidToNewIdMap) {
		getBean().migrateIds(uuidToNewIdMap);
	}
}
