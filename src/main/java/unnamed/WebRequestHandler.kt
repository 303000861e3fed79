package unnamed

import android.app.Application
import com.android.volley.RequestQueue

/**
 * The account service's requests to the registration cgi (login, tickets, end date, device
 * ids): the application, the service (for its server settings), Volley's queue and the common
 * query values.
 */
class WebRequestHandler(
    @JvmField val application: Application,
    @JvmField val service: AccountService,
    @JvmField val queue: RequestQueue,
    @JvmField val httpClient: AccountParams
)
