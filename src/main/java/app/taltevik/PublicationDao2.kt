/*
 * Data access for Article rows, with an optional Article lookup by publication id.
 */
package app.taltevik

import app.issues.Article

abstract class ArticleDao : Dao<Article> {
  abstract fun findPublication(publicationId: String): Article?
}
