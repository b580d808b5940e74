/*
 * Adds no members of its own and only holds the DataItemClickListener passed to it.
 */
package app.me

import app.pet.restore.RestoreTipsAlert

class RestoreCallbackHolder(val owner: DataItemClickListener) : RestoreTipsAlert.TipsListener {
}
