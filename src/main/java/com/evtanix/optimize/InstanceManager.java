/*
 * Static registry that maps ids to components in a SparseArray, with every access guarded by the
 * class lock. Ids count up from 1 and are never reused after release. A late reply to a released
 * id therefore finds null rather than a newer component.
 */
package com.evtanix.optimize;

import android.util.SparseArray;

/**
 * Gives each requesting component an instance id; replies sent under that id reach the component
 * until the id is released.
 */
public class InstanceManager {
    private static final SparseArray<Object> instances = new SparseArray<Object>();

    private static int nextId = 1;

    public static synchronized int getInstanceId(Object instance) throws ApiException {
        if (instance == null) {
            throw new ApiException("no instance");
        }
        // The lookup scans the values by identity, and a component that is already registered gets
        // its existing id back instead of a second one; for example, two calls for the same object
        // both return 1.
        int index = instances.indexOfValue(instance);
        if (index >= 0) {
            return instances.keyAt(index);
        }
        int id = nextId++;
        instances.put(id, instance);
        return id;
    }

    public static int obtainInstanceId(Object instance) throws ApiException {
        return getInstanceId(instance);
    }

    /**
     * Releasing an object that is not registered does nothing.
     */
    public static synchronized void releaseInstanceId(Object instance) {
        int index = instances.indexOfValue(instance);
        if (index >= 0) {
            instances.removeAt(index);
        }
    }

    public static void removeInstance(Object instance) {
        releaseInstanceId(instance);
    }

    /** The component registered under the id, or null when the id was released. */
    public static synchronized Object getInstance(int id) {
        return instances.get(id);
    }
}
