package app.core.common.module.withdraw

/** One row of the withdraw history as WithdrawRecordActivity shows it. */
data class WithdrawRecord(val title: String, val date: String, val amount: String, val status: String)
