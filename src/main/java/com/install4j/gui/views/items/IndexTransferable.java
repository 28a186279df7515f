/*
 * Carries a single Integer list index through Swing drag-and-drop or clipboard transfer under one
 * custom flavor, INDEX_FLAVOR. Flavor checks compare only the representation class, so any flavor
 * whose class is Integer is accepted and yields the same stored index.
 */
package com.install4j.gui.views.items;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class IndexTransferable implements Transferable {

    public final static DataFlavor INDEX_FLAVOR = new DataFlavor(Integer.class, "index");

    private final static DataFlavor[] FLAVORS = new DataFlavor[]{INDEX_FLAVOR};

    private Integer index;

    public IndexTransferable(Integer index) {
        this.index = index;
    }

    /**
     * Returns the index given to the constructor, which may be null.
     */
    public Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException, IOException {
        if (dataFlavor.getRepresentationClass() != Integer.class) {
            throw new UnsupportedFlavorException(dataFlavor);
        }
        return index;
    }

    public DataFlavor[] getTransferDataFlavors() {

        return FLAVORS;
    }

    public boolean isDataFlavorSupported(DataFlavor dataFlavor) {
        return dataFlavor.getRepresentationClass() == Integer.class;
    }
}
