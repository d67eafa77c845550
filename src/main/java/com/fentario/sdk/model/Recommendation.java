/*
 * Read-only view of one recommendation; it is Serializable, so lists of it can be stored.
 */
package com.fentario.sdk.model;

import java.io.Serializable;

public interface Recommendation extends Serializable {
    Image getImage();
    String getTitle();
    String getSourceName();
    String getOriginalUrl();
    boolean isCacheable();
}
