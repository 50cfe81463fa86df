package common

/** Formats times for the ride graph and the route handling; it is only handed on so far. */
class TimeFormatter
