package com.belronor.android.framework.map;

/**
 * Gives SectionBase the root element name "Configuration".
 */
class ConfigurationSection extends SectionBase {
    @Override
    String getRootName() {
        return "Configuration";
    }
}
