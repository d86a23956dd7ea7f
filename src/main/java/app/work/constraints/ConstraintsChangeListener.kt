/*
 * Callback with two hooks, each handed a list of WorkSpec entries.
 */
package app.work.constraints

import androidx.work.impl.model.WorkSpec

interface ConstraintsChangeListener {

    fun onConstrained(workSpecs: List<WorkSpec>)

    fun onUnconstrained(workSpecs: List<WorkSpec>)

}
