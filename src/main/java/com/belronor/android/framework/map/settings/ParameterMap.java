package com.belronor.android.framework.map.settings;

import java.util.HashMap;

/**
 * Parameters of a data provider or overlay, by name.
 */
public class ParameterMap extends HashMap<String, String> {
}
