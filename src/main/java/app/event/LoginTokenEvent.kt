package app.event

/**
 * Posted when the server refuses the login token (HTTP 401); MainActivity then logs the user out.
 */
class LoginTokenEvent
