/*
 * Starts the weight and drink restores from page 1, tagging their progress callbacks 0 and 1 with
 * the received value.
 */
package app.backup.restore

import kotlin.jvm.internal.Ref
import unnamed.ProgressLambda

/**
 * 从第一页开始恢复体重和喝水记录 */
class DrinkPageLoader(val counter: Ref.IntRef, val request: PageRequest) : (Int) -> Unit {
  override fun invoke(i: Int) {

    BackupPager.loadWeightPage(1, ProgressLambda(0, i, this))

    BackupPager.loadDrinkPage(1, ProgressLambda(1, i, this))
  }
}
