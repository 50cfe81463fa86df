/*
 * Abstract contract built on BaseFilter that exposes event and effect flows and a state source,
 * plus select-by-key and refresh commands.
 */
package app.feature;

import events.EventFlow;
import events.EventSource;

import base.BaseFilter;

public abstract class FeatureBase extends BaseFilter {
    public abstract EventFlow getEvents();

    public abstract EventFlow getEffects();

    public abstract void select(String key);

    public abstract void refresh();

    public abstract EventSource getState();
}
