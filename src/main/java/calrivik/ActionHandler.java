/*
 * Function object that captures a loaded state, an enabled flag, a click handler, a mapper and a
 * ticket model. On each invoke it passes them, with the target, to
 * CalriVikContentKt.addReadyItems.
 */
package calrivik;

import interaction.ClickHandler;

import payments.PaymentsTarget;

import kotlin.jvm.functions.Function1;

public final class ActionHandler implements Function1 {
    public final CalriVikState.Loaded state;
    public final boolean enabled;
    public final ClickHandler clickListener;
    public final Function1 mapper;
    public final TicketModel model;

    public ActionHandler(CalriVikState.Loaded state, boolean enabled, ClickHandler clickListener, Function1 mapper, TicketModel model) {
        this.state = state;
        this.enabled = enabled;
        this.clickListener = clickListener;
        this.mapper = mapper;
        this.model = model;
    }

    @Override
    public final Object invoke(Object target) {
        // The raw Function1 argument is cast to PaymentsTarget, so a target of any other type
        // throws ClassCastException at call time.
        return CalriVikContentKt.addReadyItems(this.state, this.enabled, this.clickListener, this.mapper, this.model, (PaymentsTarget) target);
    }
}
