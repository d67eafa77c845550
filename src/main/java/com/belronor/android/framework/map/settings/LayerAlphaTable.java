package com.belronor.android.framework.map.settings;

/**
 * How a layer's transparency index (the XML's Transparency@units) maps to an alpha of 0-255.
 */
public enum LayerAlphaTable {
    /** The index is an opacity in percent. */
    PERCENT {
        @Override
        public int getAlpha(int index) {
            return Math.max(0, Math.min(100, index)) * 255 / 100;
        }
    },
    /** No table: fully opaque. */
    UNDEFINED {
        @Override
        public int getAlpha(int index) {
            return 255;
        }
    };

    public abstract int getAlpha(int index);

    /**
     * The alpha of an index given in another table.
     */
    public int getAlpha(int index, LayerAlphaTable sourceTable) {
        return sourceTable == null ? getAlpha(index) : sourceTable.getAlpha(index);
    }

    public static LayerAlphaTable fromString(String name) {
        for (LayerAlphaTable table : values()) {
            if (table.name().equalsIgnoreCase(name)) {
                return table;
            }
        }
        return UNDEFINED;
    }
}
