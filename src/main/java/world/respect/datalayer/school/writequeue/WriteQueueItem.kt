/*
 * Identifies one queued write: which model, which entity uid, and its queue entry id.
 */
package world.respect.datalayer.school.writequeue

data class WriteQueueItem(
    val model: Model,
    val uid: String,
    val queueItemId: Long,
) {
    enum class Model {
        PERSON, CLASS, ENROLLMENT, PERSON_PASSWORD, ASSIGNMENT, SCHOOL_APP, SCHOOL_PERMISSION_GRANT
    }
}
