/*
 * Extends Identifiable without adding any members of its own.
 */
package app.catalog.model

interface FilterBase : Identifiable
