/*
 * Declares resolving a ride setting against a time zone and options into an ErrorMessage.
 */
package app.geo;

import java.time.ZoneId;
import java.util.List;

import ride.RideSetting;
import text.ErrorMessage;

public interface ScheduleResolver {

    public ErrorMessage resolveSchedule(RideSetting setting, ZoneId timeZone, List options);
}
