package com.install4j.runtime.beans.groups;

import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Base class of the groups of screens, actions and form components. The grouped beans are held by the
 * group's configuration.
 */
public abstract class Group implements Bean, SystemLoaded {
}
