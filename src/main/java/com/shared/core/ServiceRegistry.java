package com.shared.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Objects that the application provides to the framework, looked up by their type.
 */
public class ServiceRegistry {
    private static final List<Object> services = new ArrayList<Object>();

    private ServiceRegistry() {
    }

    public static synchronized void register(Object service) {
        services.add(service);
    }

    /**
     * The service registered last that is of the given type, or null.
     */
    public static synchronized <T> T lookup(Class<T> type) {
        for (int i = services.size() - 1; i >= 0; i--) {
            Object service = services.get(i);
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        return null;
    }
}
