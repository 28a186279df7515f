/*
 * Nine fixed cell positions, each pairing a display name with the matching GridBagConstraints
 * anchor constant. The is-methods test row and column by object identity, and readResolve maps a
 * deserialized copy back to the shared constant so those identity tests keep working.
 */
package com.install4j.api.beans;

import java.awt.GridBagConstraints;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Positions in a layout cell, used for images and layout groups.
 */
public class Anchor implements Serializable {

    public static final Anchor NORTHWEST = new Anchor("Northwest", GridBagConstraints.NORTHWEST);
    public static final Anchor NORTH = new Anchor("North", GridBagConstraints.NORTH);
    public static final Anchor NORTHEAST = new Anchor("Northeast", GridBagConstraints.NORTHEAST);
    public static final Anchor WEST = new Anchor("West", GridBagConstraints.WEST);
    public static final Anchor CENTER = new Anchor("Center", GridBagConstraints.CENTER);
    public static final Anchor EAST = new Anchor("East", GridBagConstraints.EAST);
    public static final Anchor SOUTHWEST = new Anchor("Southwest", GridBagConstraints.SOUTHWEST);
    public static final Anchor SOUTH = new Anchor("South", GridBagConstraints.SOUTH);
    public static final Anchor SOUTHEAST = new Anchor("Southeast", GridBagConstraints.SOUTHEAST);

    /**
     * Searched only by readResolve; the nine GridBag constants differ, so the order does not
     * change the result.
     */
    private static final Anchor[] ALL_VALUES = {NORTHWEST, NORTH, NORTHEAST, WEST, CENTER, EAST, SOUTHWEST, SOUTH, SOUTHEAST};

    private final String name;
    private final int gridBagConstant;

    /**
     * Private, so the nine constants above are the only instances made here; deserialization is
     * the other way a copy can appear.
     */
    private Anchor(String name, int gridBagConstant) {
        this.name = name;
        this.gridBagConstant = gridBagConstant;
    }

    /**
     * The anchor constant of java.awt.GridBagConstraints for this position.
     */
    public int getGridBagConstant() {
        return gridBagConstant;
    }

    /**
     * Tests the top row; CENTER, WEST and EAST give false here and in isSouth.
     */
    public boolean isNorth() {
        return this == NORTHWEST || this == NORTH || this == NORTHEAST;
    }

    public boolean isSouth() {
        return this == SOUTHWEST || this == SOUTH || this == SOUTHEAST;
    }

    public boolean isWest() {
        return this == NORTHWEST || this == WEST || this == SOUTHWEST;
    }

    public boolean isEast() {
        return this == NORTHEAST || this == EAST || this == SOUTHEAST;
    }

    public String toString() {
        return name;
    }

    /**
     * A deserialized object is new, so == against NORTH would fail; matching its gridBagConstant
     * returns NORTH itself.
     */
    private Object readResolve() throws ObjectStreamException {
        for (Anchor anchor : ALL_VALUES) {
            if (anchor.gridBagConstant == gridBagConstant) {
                return anchor;
            }
        }
        // With no match the copy is kept, and all four is-methods return false for it.
        return this;
    }
}
