/*
 * Contract to schedule a batch of WorkSpec entries or cancel all.
 */
package app.work.constraints

import androidx.work.impl.model.WorkSpec

interface ConstraintsScheduler {

    fun schedule(workSpecs: Iterable<WorkSpec>)

    fun cancelAll()

}
