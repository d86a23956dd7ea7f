package app.issues

/**
 * An article of a publication in the legacy kiosk.db.
 */
class Article
