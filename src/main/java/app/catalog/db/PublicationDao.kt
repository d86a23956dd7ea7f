/*
 * Publication storage whose only added operation, deleteAll, is a plain non-suspending call.
 */
package app.catalog.db

import app.taltevik.Dao

abstract class PublicationDao : Dao<PublicationEntity> {

    abstract fun deleteAll()

}
