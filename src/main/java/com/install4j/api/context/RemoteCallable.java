package com.install4j.api.context;

import java.io.Serializable;

/**
 * Code that is run in another installer process (elevated or not). The callable itself and its
 * result are serialized between the processes.
 */
public interface RemoteCallable extends Serializable {

    Serializable execute();
}
