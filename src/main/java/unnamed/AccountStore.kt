package unnamed

import android.content.Context
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Files of the account service in the app's files directory: the current account
 * ("current_account.dat", Account.json), the accounts used on this device ("accounts.dat", a JSON
 * array of Account.json texts, listed by the debug screen), the pending e-mail verification
 * ("verification": email, code, timestamp) and the token of a pending deletion
 * ("delete_nrs_token"). The fields hold what was last read or written; AccountService fills them
 * when it starts.
 */
class AccountStore {
    @JvmField
    var context: Context? = null
    @JvmField
    var account: Account? = null
    @JvmField
    var list: List<Account> = ArrayList()
    @JvmField
    var verification: Verification? = null
    @JvmField
    var deleteToken: String? = null

    /** The file's text, or null when it does not exist or cannot be read. */
    fun readFile(name: String): String? {
        val file = File(context!!.filesDir, name)
        return try {
            if (file.exists()) file.readText() else null
        } catch (e: Exception) {
            AppHelper.logException(e)
            null
        }
    }

    fun writeFile(text: String, name: String) {
        File(context!!.filesDir, name).writeText(text)
    }

    fun loadAccounts(): List<Account> {
        val accounts = ArrayList<Account>()
        val text = readFile("accounts.dat") ?: return accounts
        val array = JSONArray(text)
        for (i in 0 until array.length()) {
            accounts.add(AccountParser.parse(array.getString(i)))
        }
        return accounts
    }

    fun loadVerification(): Verification? {
        val text = readFile("verification") ?: return null
        val json = JSONObject(text)
        return Verification(json.getString("email"), json.getString("code"), json.getLong("timestamp"))
    }

    /**
     * Makes [saved] the current account and adds it to the device's account list (an equal
     * account already listed is replaced).
     */
    fun saveAccount(saved: Account) {
        writeFile(saved.json, "current_account.dat")
        account = saved
        val accounts = ArrayList(list.filter { it != saved })
        accounts.add(saved)
        val array = JSONArray()
        for (item in accounts) {
            array.put(item.json)
        }
        writeFile(array.toString(), "accounts.dat")
        list = accounts
    }

    /**
     * Forgets every account stored on this device (the debug screen's "Clear" row): the current
     * account and the account list. True when a stored list was removed.
     */
    fun clearAccounts(): Boolean {
        deleteAccountFile()
        list = ArrayList()
        return File(context!!.filesDir, "accounts.dat").delete()
    }

    fun deleteAccountFile() {
        File(context!!.filesDir, "current_account.dat").delete()
        account = null
    }

    fun deleteVerificationFile() {
        File(context!!.filesDir, "verification").delete()
        verification = null
    }
}
