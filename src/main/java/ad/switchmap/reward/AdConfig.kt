package ad.switchmap.reward

/**
 * Flag read as the init state of this reward source; it starts false.
 */
internal object AdConfig
{
    var initialized = false
}
