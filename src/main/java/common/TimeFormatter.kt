package common

/** Formats times for the route handling that AppComponent builds; no caller uses one yet. */
interface TimeFormatter
