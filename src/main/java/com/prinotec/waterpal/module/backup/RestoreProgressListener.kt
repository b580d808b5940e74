package com.prinotec.waterpal.module.backup

/**
 * Receives restore progress as a fraction from 0f to 1f.
 */
interface RestoreProgressListener {
    /**
     * @param progress total {0f, 1f}
     */
    fun restoreProgress(progress: Float)
}
