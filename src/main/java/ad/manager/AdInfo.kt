package ad.manager

/**
 * The newer ad code's names for the ad config classes of com.prinotec.cnadunion.
 */
typealias AdInfo = com.prinotec.cnadunion.AdInfo
typealias AdPlacementType = com.prinotec.cnadunion.AdPlacementType
typealias AdVendor = com.prinotec.cnadunion.AdVenderType
/**
 * The value types of the parsed ad_placement_map and ad_vendor maps.
 */
typealias PlacementConfig = com.prinotec.cnadunion.AdPlacementInfo
typealias VendorConfig = com.prinotec.cnadunion.AdVendorInfo
