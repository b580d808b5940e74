package app.core.user.api

/**
 * The profile requests of the newer user code (UserManager.syncUser, UserSyncCallback):
 * UserRequestHelper. sync fetches the profile (GET /api/user/userMeta[ByAuth]); notifyUserChanged
 * sends the locally stored profile back (POST /api/user/setUserMeta[ByAuth]).
 */
typealias UserApi = com.prinotec.waterpal.request.UserRequestHelper
