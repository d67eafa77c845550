/*
 * Holds the service id, service URL and short-phrase flag that XmlServiceParser writes into its
 * package-visible fields. Getters expose the id and URL, and createBinder supplies a parser tied
 * to this instance.
 */
package com.belronor.android.framework.map;

import android.content.Context;

import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.services.ServiceConfig;

class XmlServiceSettings extends AbstractSettingsPreferences
  implements ServiceConfig {

  String serviceId;
  String serviceUrl;
  /**
   * Written by the parser. No getter here reads it.
   */
  boolean useShortPhrase;

  XmlServiceSettings(Context context, ServiceLocator settings) {
    super(context, settings);
  }

  @Override
  public String getServiceUrl() {
    return serviceUrl;
  }

  @Override
  public String getServiceId() {
    return serviceId;
  }

  @Override
  public ElementBinder createBinder() {
    return new XmlServiceParser(this);
  }
}
