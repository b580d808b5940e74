package app.kit.feature.network

/**
 * The membership requests of the newer remove-ads screen: UserRequestHelper. fetchVipInfo loads the
 * plans (GET /api/buyMemberInfoList[ByAuth]); pay asks for an order (POST /api/user/pay).
 */
typealias VipService = com.prinotec.waterpal.request.UserRequestHelper
