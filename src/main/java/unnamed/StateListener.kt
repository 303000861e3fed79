package unnamed

import jp.co.draralor.jid.ui.AccountActivity

/**
 * The account screen the service knows of (AccountService.stateListener): the deletion screens
 * close it when the account is gone.
 */
class StateListener(@JvmField val activity: AccountActivity)
