package app.issues

/**
 * A row of the legacy `thumbnails` table.
 */
class Thumbnail
