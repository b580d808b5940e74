package app.pet.ui

/**
 * What the pet page asks of the activity that holds it (MainActivity's tabs): switching to a tab
 * and the Pet tab's badge. A host that is no PetHost just does without.
 */
interface PetHost {
    /**
     * Switches the host to the tab named by [tab].
     */
    fun selectTab(tab: String)

    /**
     * Shows or hides the Pet tab's badge.
     */
    fun setPetBadgeVisible(show: Boolean)

    /** Set while the sign-in drop waits to be tapped. */
    fun setBusy(busy: Boolean) {}
}
