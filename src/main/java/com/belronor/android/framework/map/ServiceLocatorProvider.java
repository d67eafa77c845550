/*
 * Gives access to a ServiceLocator; implementations choose which instance is returned.
 */
package com.belronor.android.framework.map;

import com.belronor.android.framework.map.settings.ServiceLocator;

interface ServiceLocatorProvider {
    ServiceLocator getServiceLocator();
}
