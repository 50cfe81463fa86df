package app.paypal

/**
 * Handed out by ServiceLocator; no caller uses a member of it yet.
 */
interface Navigator
