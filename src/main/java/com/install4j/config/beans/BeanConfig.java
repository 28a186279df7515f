package com.install4j.config.beans;

import com.change.event.ChangeListener2;
import com.change.event.ItemChange;
import com.framework.config.ConfigContext;
import com.install4j.api.beaninfo.BeanInitializer;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.config.CustomizedIdItem;
import com.install4j.config.ProjectConfig;
import com.install4j.config.VariableResolver;

import java.beans.BeanInfo;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Keeps a bean of the installer (application, screen, action, form component or group) together
 * with its bean info and the settings the IDE adds to it. The bean itself is stored as a
 * java.beans.XMLEncoder document below the config element and is decoded when it is first needed.
 * <p>
 * Subclasses hook in with resetDefaults and applyBeanInfo, which set their defaults before a saved
 * element is read, and with readElement and writeElement for their own values.
 */
public abstract class BeanConfig<T extends Bean> extends CustomizedIdItem implements Serializable {
    private static final String CLASS_NAME_ATTRIBUTE = "beanClass";
    private static final String ENABLED_ATTRIBUTE = "enabled";
    private static final String ALTERNATE_ID_ATTRIBUTE = "uuid";
    private static final String COMMENT_ELEMENT = "comment";
    private static final String SERIALIZED_BEAN_ELEMENT = "serializedBean";
    private static final String BUILT_IN_PREFIX = "com.install4j.";

    private static final String[] BEAN_INFO_PACKAGES = {
            "com.install4j.gui.views.installer.beaninfos.actions",
            "com.install4j.gui.views.installer.beaninfos.applications",
            "com.install4j.gui.views.installer.beaninfos.formcomponents",
            "com.install4j.gui.views.installer.beaninfos.groups",
            "com.install4j.gui.views.installer.beaninfos.screens"
    };

    static {
        initialize();
    }

    /**
     * Makes the bean infos of the installer beans known to the Introspector. Called before bean
     * infos are looked up for the first time; later calls change nothing.
     */
    public static synchronized void initialize() {
        List<String> searchPath = new ArrayList<String>(Arrays.asList(Introspector.getBeanInfoSearchPath()));
        for (String beanInfoPackage : BEAN_INFO_PACKAGES) {
            if (!searchPath.contains(beanInfoPackage)) {
                searchPath.add(beanInfoPackage);
            }
        }
        Introspector.setBeanInfoSearchPath(searchPath.toArray(new String[searchPath.size()]));
    }

    private String className = "";
    private boolean enabled = true;
    private boolean commented = false;
    private String comment = "";
    private String alternateId = "";
    /**
     * The XMLEncoder document of the bean as last read or encoded. It is what Java serialization
     * keeps of the bean.
     */
    private String beanXml;

    private transient T bean;
    private transient BeanInfo beanInfo;
    private transient List<ChangeListener2> treeStates;

    protected BeanConfig(ConfigContext context, String elementName) {
        super(context, elementName);
        resetDefaults();
    }

    protected BeanConfig(ConfigContext context, T bean, String elementName) {
        super(context, elementName);
        initBean(bean);
    }

    /**
     * The id of the new config is the given one instead of a generated one.
     */
    protected BeanConfig(ConfigContext context, T bean, String elementName, String id) {
        super(context, elementName, id);
        initBean(bean);
    }

    /**
     * A new bean gets the initial values of its bean info, and the config the defaults the bean
     * info declares.
     */
    private void initBean(T bean) {
        this.bean = bean;
        className = bean.getClass().getName();
        resetDefaults();
        BeanInfo beanInfo = getBeanInfo();
        if (beanInfo != null) {
            initializeBean(beanInfo, bean);
            applyBeanInfo(beanInfo);
        }
    }

    /**
     * Gives a new bean the initial values of its bean info. Bean infos that need the project get it
     * first.
     */
    private void initializeBean(BeanInfo beanInfo, T bean) {
        Object initializer = beanInfo.getBeanDescriptor().getValue("beanInitializer");
        if (initializer instanceof RootConfigAware && getContext() instanceof ProjectConfig) {
            ((RootConfigAware)initializer).setRootConfig((ProjectConfig)getContext());
        }
        if (initializer instanceof BeanInitializer) {
            ((BeanInitializer)initializer).initializeBean(bean);
        }
    }

    protected abstract T castBean(Object bean);

    /**
     * The kind of bean this config holds.
     */
    public abstract BeanType getType();

    /**
     * The kind of the child configs, or null if this config has none.
     */
    public abstract BeanType getChildType();

    /**
     * Sets the values that the bean info does not define. Called before the bean info is applied
     * and before a saved element is read.
     */
    protected void resetDefaults() {
    }

    /**
     * Applies the defaults of the bean descriptor. Called for a new bean and before a saved element
     * is read.
     */
    protected void applyBeanInfo(BeanInfo beanInfo) {
    }

    /**
     * Reads the values of the subclass from the config element.
     */
    protected void readElement(Element element) {
    }

    /**
     * Writes the values of the subclass into the config element.
     */
    protected void writeElement(Element element) {
    }

    /**
     * Links cannot be configured like the beans they point to.
     */
    protected boolean isOverridable() {
        return true;
    }

    public boolean hasChildren() {
        return getChildType() != null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        fireBooleanChange(ENABLED_ATTRIBUTE, this.enabled, enabled);
        this.enabled = enabled;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        fireStringChange(COMMENT_ELEMENT, this.comment, comment);
        this.comment = comment;
    }

    /**
     * True while the config has a comment row, even before its text has been entered.
     */
    public boolean hasComment() {
        return commented;
    }

    /**
     * Adds or removes the comment; removing it also drops its text.
     */
    public void setCommented(boolean commented) {
        fireBooleanChange(COMMENT_ELEMENT, this.commented, commented);
        this.commented = commented;
        if (!commented) {
            setComment("");
        }
    }

    public boolean isCommentSupported() {
        return isOverridable();
    }

    /**
     * The id the bean had in projects that identified beans by a generated key. It is "" for beans
     * created since.
     */
    public String getAlternateId() {
        return alternateId;
    }

    /**
     * The name of the bean class, "" if there is no bean.
     */
    public String getClassName() {
        return className;
    }

    /**
     * True if the bean class is not one of the installer's own classes, but comes from the custom
     * code of the project.
     */
    public boolean isCustomBean() {
        return className.length() > 0 && !className.startsWith(BUILT_IN_PREFIX);
    }

    /**
     * True if the bean depends on the custom code of the project and has to be instantiated again
     * when the custom code changes.
     */
    public boolean needsUpdate(boolean forProject) {
        return isCustomBean();
    }

    /**
     * The bean, decoded from the stored document when it is first needed. Null if the bean class
     * cannot be loaded or the document cannot be decoded.
     */
    public T getBean() {
        return instantiateBean();
    }

    public boolean hasBean() {
        return getBean() != null;
    }

    protected T instantiateBean() {
        if (bean == null && beanXml != null) {
            bean = decodeBean(beanXml);
        }
        return bean;
    }

    /**
     * A new bean of the same class with the initial values of its bean info, for comparing the
     * configured values with. Null if the class cannot be instantiated.
     */
    public T getDefaultBean() {
        Class<?> beanClass = loadBeanClass();
        if (beanClass == null) {
            return null;
        }
        try {
            T defaultBean = castBean(beanClass.newInstance());
            BeanInfo beanInfo = getBeanInfo();
            if (beanInfo != null) {
                initializeBean(beanInfo, defaultBean);
            }
            return defaultBean;
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * The bean info of the bean class, null if the class cannot be loaded.
     */
    public BeanInfo getBeanInfo() {
        if (beanInfo == null) {
            Class<?> beanClass = loadBeanClass();
            if (beanClass != null) {
                try {
                    beanInfo = Introspector.getBeanInfo(beanClass);
                } catch (IntrospectionException e) {
                    e.printStackTrace();
                }
            }
        }
        return beanInfo;
    }

    /**
     * The name given to the config; without one the display name of the bean class, or the class
     * name if it has no bean info.
     */
    @Override
    public String toString() {
        BeanInfo info = getBeanInfo();
        return getName(false).length() > 0 ? getName(false) : info != null ? info.getBeanDescriptor().getDisplayName() : getClassName();
    }

    private Class<?> loadBeanClass() {
        if (bean != null) {
            return bean.getClass();
        }
        if (className.length() == 0) {
            return null;
        }
        try {
            return Class.forName(className, true, getBeanClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }

    /**
     * Custom beans are loaded by the class loader of the custom code, which is the context class
     * loader while the custom code is active.
     */
    private static ClassLoader getBeanClassLoader() {
        ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        return contextClassLoader != null ? contextClassLoader : BeanConfig.class.getClassLoader();
    }

    /**
     * The bean as the root "java" element of an XMLEncoder document. Each call returns a new
     * element that the caller may change.
     */
    public Element getXmlElement() {
        String xml = bean != null ? encodeBean(bean) : beanXml;
        if (xml == null) {
            return null;
        }
        return parseXml(xml);
    }

    /**
     * Stores the current state of the bean in the document that Java serialization keeps of this
     * config.
     */
    public void prepareForSerialization() {
        if (bean != null) {
            beanXml = encodeBean(bean);
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        prepareForSerialization();
        out.defaultWriteObject();
    }

    /**
     * A copy of this config with a new id and a bean of its own.
     */
    public BeanConfig<T> copy() {
        prepareForSerialization();
        @SuppressWarnings("unchecked")
        BeanConfig<T> copy = (BeanConfig<T>)clone();
        copy.bean = null;
        copy.treeStates = null;
        return copy;
    }

    /**
     * Rewrites the paths of the file properties of the bean when the project file moves from
     * oldProjectFile to newProjectFile. Returns true if a path changed.
     */
    public boolean replacePaths(File newProjectFile, File oldProjectFile) {
        T bean = getBean();
        BeanInfo beanInfo = getBeanInfo();
        if (bean == null || beanInfo == null) {
            return false;
        }
        boolean changed = false;
        for (PropertyDescriptor descriptor : beanInfo.getPropertyDescriptors()) {
            Method readMethod = descriptor.getReadMethod();
            Method writeMethod = descriptor.getWriteMethod();
            if (readMethod == null || writeMethod == null) {
                continue;
            }
            try {
                Object value = readMethod.invoke(bean);
                Object newValue = replacePath(value, newProjectFile, oldProjectFile);
                if (newValue != value) {
                    writeMethod.invoke(bean, newValue);
                    changed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return changed;
    }

    /**
     * Returns the value itself if no path in it changed, otherwise a new value.
     */
    private Object replacePath(Object value, File newProjectFile, File oldProjectFile) {
        if (value instanceof File) {
            File file = (File)value;
            String newPath = ProjectConfig.resolvePath(file.getPath(), newProjectFile, oldProjectFile);
            if (newPath.equals(file.getPath())) {
                return value;
            }
            return value instanceof ExternalFile ? new ExternalFile(newPath) : new File(newPath);
        } else if (value instanceof File[]) {
            File[] files = (File[])value;
            File[] newFiles = new File[files.length];
            boolean changed = false;
            for (int i = 0; i < files.length; i++) {
                newFiles[i] = (File)replacePath(files[i], newProjectFile, oldProjectFile);
                changed |= newFiles[i] != files[i];
            }
            return changed ? newFiles : value;
        } else if (value instanceof List) {
            List<?> list = (List<?>)value;
            List<Object> newList = new ArrayList<Object>();
            boolean changed = false;
            for (Object element : list) {
                Object newElement = replacePath(element, newProjectFile, oldProjectFile);
                changed |= newElement != element;
                newList.add(newElement);
            }
            return changed ? newList : value;
        } else if (value instanceof LocalizedExternalFile) {
            LocalizedExternalFile localizedFile = (LocalizedExternalFile)value;
            Map<String, ExternalFile> newMap = new LinkedHashMap<String, ExternalFile>();
            boolean changed = false;
            for (Map.Entry<String, ExternalFile> entry : localizedFile.getLanguageIdToExternalFile().entrySet()) {
                ExternalFile newFile = (ExternalFile)replacePath(entry.getValue(), newProjectFile, oldProjectFile);
                changed |= newFile != entry.getValue();
                newMap.put(entry.getKey(), newFile);
            }
            if (!changed) {
                return value;
            }
            LocalizedExternalFile newValue = new LocalizedExternalFile();
            newValue.setLanguageIdToExternalFile(newMap);
            return newValue;
        }
        return value;
    }

    /**
     * Called for each config of the installer before the media files are built.
     */
    public void prepareInstall(ConfigContext context, boolean mediaSpecific) {
    }

    /**
     * Changes of this config are also reported to the given listener until detachTreeState is
     * called.
     */
    public void attachTreeState(ChangeListener2 treeState) {
        if (treeStates == null) {
            treeStates = new ArrayList<ChangeListener2>();
        }
        treeStates.add(treeState);
    }

    public void detachTreeState(ChangeListener2 treeState) {
        if (treeStates != null) {
            treeStates.remove(treeState);
        }
    }

    @Override
    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        if (oldValue != null && oldValue.equals(newValue) || oldValue == null && newValue == null) {
            return;
        }
        super.firePropertyChange(property, oldValue, newValue);
        if (treeStates != null) {
            for (ChangeListener2 treeState : new ArrayList<ChangeListener2>(treeStates)) {
                treeState.onItemChange(new ItemChange(this, property, oldValue, newValue, true));
            }
        }
    }

    /**
     * Resolves the compiler variables in a value when resolve is true.
     */
    protected String resolvePath(String value, boolean resolve) {
        VariableResolver resolver = getResolver();
        if (!resolve || value == null || resolver == null) {
            return value;
        }
        return resolver.substitute(value);
    }

    /**
     * Resolves the compiler variables in a script when resolve is true. Backslashes in the inserted
     * values are escaped, since the script is Java source.
     */
    protected String resolveScript(String script, boolean resolve) {
        VariableResolver resolver = getResolver();
        if (!resolve || script == null || resolver == null) {
            return script;
        }
        return resolver.substituteEscaped(script);
    }

    private VariableResolver getResolver() {
        ConfigContext context = getContext();
        return context instanceof ProjectConfig ? ((ProjectConfig)context).getSettingsCache() : null;
    }

    @Override
    protected void readXml(Element element) {
        super.readXml(element);
        className = readString(element, CLASS_NAME_ATTRIBUTE, className);
        enabled = readBoolean(element, ENABLED_ATTRIBUTE, enabled);
        alternateId = readString(element, ALTERNATE_ID_ATTRIBUTE, alternateId);
        commented = element.getChild(COMMENT_ELEMENT) != null;
        comment = readStringElement(element, COMMENT_ELEMENT, "");
        Element serializedBeanElement = element.getChild(SERIALIZED_BEAN_ELEMENT);
        if (serializedBeanElement != null) {
            Element javaElement = (Element)serializedBeanElement.getChildren().get(0);
            beanXml = new XMLOutputter(Format.getRawFormat()).outputString(javaElement);
            bean = null;
        }
        beanInfo = null;

        resetDefaults();
        BeanInfo beanInfo = getBeanInfo();
        if (beanInfo != null) {
            applyBeanInfo(beanInfo);
        }
        readElement(element);
    }

    @Override
    protected void writeXml(Element element) {
        super.writeXml(element);
        writeString(element, CLASS_NAME_ATTRIBUTE, className);
        writeBoolean(element, ENABLED_ATTRIBUTE, enabled);
        writeOptionalString(element, ALTERNATE_ID_ATTRIBUTE, alternateId);
        if (commented) {
            writeStringElement(element, COMMENT_ELEMENT, comment);
        }
        Element javaElement = getXmlElement();
        if (javaElement != null) {
            Element serializedBeanElement = new Element(SERIALIZED_BEAN_ELEMENT);
            serializedBeanElement.addContent(javaElement);
            element.addContent(serializedBeanElement);
        }
        writeElement(element);
    }

    private String encodeBean(Object bean) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(bean.getClass().getClassLoader());
        try {
            XMLEncoder encoder = new BeanEncoder(out, getPersistenceDelegates());
            encoder.setExceptionListener(new ExceptionListener() {
                public void exceptionThrown(Exception e) {
                    e.printStackTrace();
                }
            });
            encoder.writeObject(bean);
            encoder.close();
        } finally {
            Thread.currentThread().setContextClassLoader(oldClassLoader);
        }
        try {
            return out.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private T decodeBean(String xml) {
        final boolean[] failed = new boolean[1];
        try {
            XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes("UTF-8")), null, new ExceptionListener() {
                public void exceptionThrown(Exception e) {
                    failed[0] = true;
                }
            }, getBeanClassLoader());
            try {
                Object decoded = decoder.readObject();
                if (failed[0] || decoded == null) {
                    System.err.println("Cannot decode the bean of class " + className);
                    return null;
                }
                return castBean(decoded);
            } finally {
                decoder.close();
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (RuntimeException e) {
            System.err.println("Cannot decode the bean of class " + className + ": " + e);
            return null;
        }
    }

    private static Element parseXml(String xml) {
        try {
            Element root = new SAXBuilder().build(new StringReader(xml)).getRootElement();
            return (Element)root.detach();
        } catch (JDOMException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The persistence delegates of the bean info, for the property types that XMLEncoder cannot
     * write by itself.
     */
    @SuppressWarnings("unchecked")
    private Map<Class, PersistenceDelegate> getPersistenceDelegates() {
        BeanInfo beanInfo = getBeanInfo();
        if (beanInfo != null) {
            Object delegates = beanInfo.getBeanDescriptor().getValue("persistenceDelegateMap");
            if (delegates instanceof Map) {
                return (Map<Class, PersistenceDelegate>)delegates;
            }
        }
        return null;
    }

    /**
     * XMLEncoder with delegates for java.io.File, for the delegates of the bean info and for
     * classes whose instances are the constants in their own public static fields, like Anchor and
     * the typesafe enumerations of the beans.
     */
    private static class BeanEncoder extends XMLEncoder {
        private static final PersistenceDelegate FILE_DELEGATE = new DefaultPersistenceDelegate(new String[] {"path"});

        private Map<Class, PersistenceDelegate> delegates;

        BeanEncoder(ByteArrayOutputStream out, Map<Class, PersistenceDelegate> delegates) {
            super(out);
            this.delegates = delegates;
        }

        @Override
        public PersistenceDelegate getPersistenceDelegate(Class<?> type) {
            if (type == null) {
                return super.getPersistenceDelegate(type);
            }
            if (delegates != null && delegates.containsKey(type)) {
                return delegates.get(type);
            }
            if (type == File.class) {
                return FILE_DELEGATE;
            }
            if (!type.isEnum() && hasConstantFields(type)) {
                return StaticFieldDelegate.INSTANCE;
            }
            return super.getPersistenceDelegate(type);
        }

        private static boolean hasConstantFields(Class<?> type) {
            if (type.getName().startsWith("java.")) {
                return false;
            }
            try {
                type.getConstructor();
                return false;
            } catch (NoSuchMethodException e) {
                return StaticFieldDelegate.findField(type, null) != null;
            }
        }
    }

    /**
     * Writes an instance as a reference to the public static field that holds it.
     */
    private static class StaticFieldDelegate extends PersistenceDelegate {
        static final StaticFieldDelegate INSTANCE = new StaticFieldDelegate();

        @Override
        protected boolean mutatesTo(Object oldInstance, Object newInstance) {
            return oldInstance == newInstance;
        }

        @Override
        protected Expression instantiate(Object oldInstance, Encoder out) {
            Field field = findField(oldInstance.getClass(), oldInstance);
            if (field == null) {
                throw new IllegalArgumentException("No constant field for " + oldInstance);
            }
            return new Expression(oldInstance, field, "get", new Object[] {null});
        }

        /**
         * The public static final field of the type that holds the value, or with a null value any
         * such field of the type's own type.
         */
        static Field findField(Class<?> type, Object value) {
            for (Field field : type.getFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) && field.getType() == type) {
                    try {
                        if (value == null || field.get(null) == value) {
                            return field;
                        }
                    } catch (IllegalAccessException e) {
                        // not a constant that can be referenced
                    }
                }
            }
            return null;
        }
    }
}
