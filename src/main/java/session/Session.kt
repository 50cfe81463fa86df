package session

/** What the ride inquiry's context is made in (app.geo.InquiryContext). */
interface Session
