/*
 * Marker interface for school data access; it declares no members.
 */
package world.respect.datalayer

interface SchoolDataSource
