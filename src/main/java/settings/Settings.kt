package settings

/** The user's settings the ride inquiry's context is made with (app.geo.InquiryContext). */
interface Settings
