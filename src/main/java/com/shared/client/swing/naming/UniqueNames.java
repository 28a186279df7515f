package com.shared.client.swing.naming;

import com.base.model.ConfigObject;

import java.util.List;

/**
 * Gives config objects names that no other object of a list has.
 */
public class UniqueNames {

    private UniqueNames() {
    }

    /**
     * Renames the object if another object of the list has its name: "X" becomes "X (2)", or
     * "X (3)" if that is taken too, and so on. The object itself may be in the list.
     */
    public static void makeUnique(ConfigObject object, List<? extends ConfigObject> others) {
        String name = object.getName(false);
        if (isAvailable(name, object, others)) {
            return;
        }
        int count = 2;
        String uniqueName;
        do {
            uniqueName = name + " (" + (count++) + ")";
        } while (!isAvailable(uniqueName, object, others));
        object.setName(uniqueName);
    }

    private static boolean isAvailable(String name, ConfigObject object, List<? extends ConfigObject> others) {
        for (ConfigObject other : others) {
            if (other != object && other.getName(false).equals(name)) {
                return false;
            }
        }
        return true;
    }
}
