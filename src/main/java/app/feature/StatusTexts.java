/*
 * Builds an ErrorMessage for a status flag from shared and common string resources. The public
 * statusText only delegates to the private builder.
 */
package app.feature;

import common.StatusStrings;

import shared.SharedStrings;

import text.ErrorMessage;

public abstract class StatusTexts {
    public static final ErrorMessage statusText(boolean enabled) {
        return buildStatusText(enabled);
    }

    // When not enabled, the suffix text is appended to the status label.
    private static final ErrorMessage buildStatusText(boolean enabled) {
        if (enabled) {
            ErrorMessage.Creator creator = ErrorMessage.CREATOR;
            return creator.fromResource(SharedStrings.statusLabel);
        } else {
            ErrorMessage.Creator creator = ErrorMessage.CREATOR;
            // Both parts are resolved as resource messages and passed as format arguments, so "%s
            // %s" yields the label, one space, then the suffix.
            Object[] args = new Object[]{creator.fromResource(SharedStrings.statusLabel), creator.fromResource(StatusStrings.statusSuffix)};
            return creator.fromFormat("%s %s", args);
        }
    }
}
