/*
 * A plain enum of six constants, with no fields or behaviour.
 */
package com.elnotec.sdk.messages;

public enum ActionPresentationType {
    NOTIFICATION,
    REQUEST,
    WEBVIEW,
    WEBHOOK_POSTED,
    PLACE_VERIFIED,
    NONE
}
