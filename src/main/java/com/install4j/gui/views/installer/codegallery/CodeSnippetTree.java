/*
 * Builds the code gallery tree from XML snippet resources listed in three manifest files. reload
 * empties the root and runs a DeduplicatingScanner over entries marked Code-Gallery, with this
 * model as the handler. Each entry key names an XML resource whose code elements become snippets.
 * A snippet is added only if its tag is in the dialog's current filter. Listeners are notified
 * once, after the whole scan.
 */
package com.install4j.gui.views.installer.codegallery;

import com.common.ui.swing.gallery.GalleryNode;
import com.common.ui.swing.gallery.GalleryRootNode;
import com.common.ui.swing.gallery.GalleryTreeModel;
import com.install4j.gui.views.installer.extensions.DeduplicatingScanner;
import com.install4j.gui.views.installer.extensions.EntryHandler;
import com.install4j.gui.views.installer.extensions.ExtensionScanner;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CodeSnippetTree extends GalleryTreeModel implements EntryHandler {
    private static String[] resourcePaths = new String[]{
            "/com/install4j/gui/views/installer/beaninfos/screens.mf",
            "/com/install4j/gui/views/installer/beaninfos/actions.mf",
            "/com/install4j/gui/views/installer/beaninfos/formcomponents.mf"
    };
    private static final String GALLERY_TAG = "Code-Gallery";
    private static final String CODE_ELEMENT = "code";
    private static final String NAME_ATTR = "name";
    private static final String TAG_ATTR = "tag";
    private static final String DESCRIPTION_ATTR = "description";

    private ExtensionScanner loader;

    private CodeGalleryDialog dialog;

    public CodeSnippetTree(CodeGalleryDialog dialog) {
        this.dialog = dialog;
        this.loader = new DeduplicatingScanner(resourcePaths, new String[]{GALLERY_TAG}, this);
    }

    public void reload() {
        // Clearing first keeps nodes from an earlier filter from surviving; the shared
        // CodeCategoryNode is then recreated on demand.
        GalleryRootNode root = (GalleryRootNode) this.root;
        root.removeAllChildren();
        loader.scan();
        nodeStructureChanged(root);
    }

    @Override
    public boolean handleEntry(Map.Entry<String, Attributes> entry) {
        Document doc = readDocument(entry.getKey());
        if (doc == null) {
            return false;
        }

        List<Element> codeElements = doc.getRootElement().getChildren(CODE_ELEMENT);
        for (Element codeElement : codeElements) {
            addSnippetElement(codeElement);
        }

        return true;
    }

    private void addSnippetElement(Element codeElement) {
        // A missing tag attribute reads as "", and that value too must be in the filter for the
        // snippet to appear.
        String tag = codeElement.getAttributeValue(TAG_ATTR, "");
        if (!dialog.getTagFilter().contains(tag)) {
            return;
        }
        // For the name "Files/Copy file" the parts are ["Files", "Copy file"]. The whole array
        // goes to resolveParent, and "Copy file" becomes the label. A missing name gives [""],
        // which is rejected below.
        String[] categories = codeElement.getAttributeValue(NAME_ATTR, "").split("/");
        GalleryNode parent = resolveParent(categories, tag);
        String name = categories[categories.length - 1];

        if (name.length() == 0) {
            System.err.println("Code entry name must not be empty");
            return;
        }

        String description = codeElement.getAttributeValue(DESCRIPTION_ATTR, "");
        addItem(new CodeSnippet(tag, name, description, codeElement.getTextTrim()), parent);
    }

    private GalleryNode resolveParent(String[] categories, String tag) {
        GalleryNode parent;
        // Untagged snippets resolve their categories from the tree root. Tagged ones resolve them
        // inside the one shared CodeCategoryNode, so snippets of every tag sit under that single
        // node.
        if (tag.length() == 0) {
            parent = findCategory(categories);
        } else {
            parent = findCategoryIn(categories, getRootCategory());
        }
        return parent;
    }

    /**
     * Returns the first CodeCategoryNode among the root's children, or inserts a new one at index
     * 0. Because reload clears the root, a new node is made for the first tagged snippet of each
     * scan.
     */
    private CodeCategoryNode getRootCategory() {
        GalleryRootNode treeRoot = (GalleryRootNode) this.root;
        for (int i = 0; i < treeRoot.getChildCount(); i++) {
            GalleryNode child = (GalleryNode) treeRoot.getChildAt(i);
            if (child instanceof CodeCategoryNode) {
                return (CodeCategoryNode) child;
            }
        }
        CodeCategoryNode result = new CodeCategoryNode();
        treeRoot.insert(result, 0);
        return result;
    }

    protected Document readDocument(String resourceName) {
        InputStream resourceInputStream = null;
        try {
            // The class loader treats the name as relative to the classpath root.
            resourceInputStream = getClass().getClassLoader().getResourceAsStream(resourceName);
            SAXBuilder builder = new SAXBuilder();
            // remote DTDs are replaced by an empty document instead of being downloaded
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    if (systemId.startsWith("http://")) {
                        return new InputSource(new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
                    }
                    return null;
                }
            });
            return builder.build(resourceInputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed whether or not parsing succeeded; a failure to close does not change the
            // result.
            if (resourceInputStream != null) {
                try {
                    resourceInputStream.close();
                } catch (IOException e1) {
                    // ignore
                }
            }
        }
    }
}
