/*
 * Supplies "Configuration" as the value of RootParser's rootName() hook, and changes nothing else.
 */
package com.belronor.android.framework.map;

class ConfigurationSection extends RootParser {
    @Override
    String rootName() {
        return "Configuration";
    }
}
