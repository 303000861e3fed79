package jp.co.draralor.jid.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Loopback stand-in for the account servers that the app's account service (jid screens) calls at
 * ssl.transit-account.example: the registration cgi (loginApp, createuser, deleteDid) and the common
 * interface api (adduser, sendcode, update, auth, delete: an Eid and password give a deletion token,
 * the token deletes the account; comapi's codes: ER07 a token it did not give, ER23 a wrong
 * password). Answers are the XML values the service
 * reads (ResultCode OK or NG with ErrorCode, then Jid, Eid, Mail, MailFlg, NrsToken). It keeps only
 * the accounts it created: an address is free until an account holds it, a login needs the
 * address and password of such an account (else 10222, the code the login screen answers with its
 * retry dialog), an address a test marks busy gets 10103 from sendcode (the code the address screen
 * answers with its retry dialog) until the test frees it, and the verification codes "mailed" by sendcode are
 * kept per address for the tests to read. auth.cgi (also the app's stored-id check at auth.example,
 * kept as its "authorize" file) answers in blocks (ResultInformation: ResultCode; DetailedInformation:
 * ErrorCode, ErrorText; ResultData: the values and the paid term that a test set, ToTime, Days left and
 * CycleFlg, none for an unpaid account).
 */
public class AccountTestServer {
    private static final class Account {
        final String mail;
        final String password;
        final String eid;
        boolean mailLinked;
        /** End of the paid term (0: unpaid) and whether it renews itself. */
        long termEnd;
        boolean renews;
        Account(String mail, String password, String eid) {
            this.mail = mail;
            this.password = password;
            this.eid = eid;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> mailedCodes = new HashMap<>();
    private final java.util.Set<String> busyMails = new java.util.HashSet<>();
    private final Map<String, String> deleteTokens = new HashMap<>();

    public AccountTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = answer(path.substring(path.lastIndexOf('/') + 1), query(exchange.getRequestURI().getRawQuery()))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks the address busy (sendcode answers 10103) or frees it. */
    public synchronized void busy(String mail, boolean busy) {
        if (busy) {
            busyMails.add(mail);
        } else {
            busyMails.remove(mail);
        }
    }

    /** The last verification code sent to the address, or null. */
    public synchronized String mailedCode(String mail) {
        return mailedCodes.get(mail);
    }

    /** The Eid of the account holding the address, or null. */
    public synchronized String eidOf(String mail) {
        return accounts.containsKey(mail) ? accounts.get(mail).eid : null;
    }

    /** Gives the account of the address a paid term of the days from now. */
    public synchronized void setTerm(String mail, int days, boolean renews) {
        accounts.get(mail).termEnd = System.currentTimeMillis() + days * 86400000L;
        accounts.get(mail).renews = renews;
    }

    /** Whether an account created here holds the address. */
    public synchronized boolean hasAccount(String mail) {
        return accounts.containsKey(mail);
    }

    private synchronized String answer(String cgi, Map<String, String> q) {
        switch (cgi) {
            case "adduser.cgi":
                return accounts.containsKey(q.get("mail")) ? error(10101) : ok("");
            case "sendcode.cgi":
                if (busyMails.contains(q.get("mail"))) {
                    return error(10103);
                }
                mailedCodes.put(q.get("mail"), q.get("code"));
                return ok("");
            case "createuser.cgi": {
                String mail = q.get("jid");
                if (mail == null || accounts.containsKey(mail)) {
                    return error(10101);
                }
                Account account = new Account(mail, q.get("pass"), UUID.randomUUID().toString());
                accounts.put(mail, account);
                return ok(values(account));
            }
            case "loginApp.cgi": {
                Account account = accounts.get(q.get("jid"));
                return account == null || !account.password.equals(q.get("pass")) ? error(10222) : ok(values(account));
            }
            case "update.cgi": {
                Account account = byEid(q.get("eid"));
                if (account == null || !account.mail.equals(q.get("mail"))) {
                    return error(10011);
                }
                account.mailLinked = true;
                return ok("");
            }
            case "auth.cgi": {
                Account account = byEid(q.get("edata"));
                if (account == null) {
                    return "<Result><ResultInformation><ResultCode>NG</ResultCode></ResultInformation><DetailedInformation>"
                            + "<ErrorCode>10011</ErrorCode><ErrorText>unknown id " + q.get("edata") + "</ErrorText></DetailedInformation></Result>";
                }
                String term = account.termEnd == 0 ? "" : "<ToTime>"
                        + new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date(account.termEnd))
                        + "</ToTime><Days>" + (account.termEnd - System.currentTimeMillis() + 86399999L) / 86400000L
                        + "</Days><CycleFlg>" + (account.renews ? 1 : 0) + "</CycleFlg>";
                return "<Result><ResultInformation><ResultCode>OK</ResultCode></ResultInformation><ResultData>"
                        + values(account) + term + "</ResultData></Result>";
            }
            case "delete.cgi": {
                // first the account's Eid (and its password) for a deletion token, then the token
                if (q.containsKey("NrsToken")) {
                    Account account = accounts.get(deleteTokens.remove(q.get("NrsToken")));
                    if (account == null) {
                        return error("ER07");
                    }
                    accounts.remove(account.mail);
                    return ok("");
                }
                Account account = byEid(q.get("eid"));
                if (account == null) {
                    return error(10011);
                }
                if (q.containsKey("passwd") && !account.password.equals(q.get("passwd"))) {
                    return error("ER23");
                }
                String token = UUID.randomUUID().toString();
                deleteTokens.put(token, account.mail);
                return ok("<NrsToken>" + token + "</NrsToken>");
            }
            case "deleteDid.cgi":
                return byEid(q.get("edata")) == null ? error(10011) : ok("");
            default:
                return error(99999);
        }
    }

    private Account byEid(String eid) {
        for (Account account : accounts.values()) {
            if (account.eid.equals(eid)) {
                return account;
            }
        }
        return null;
    }

    private static String values(Account account) {
        return "<Jid>" + account.mail + "</Jid><Eid>" + account.eid + "</Eid><Mail>" + account.mail
                + "</Mail><MailFlg>" + (account.mailLinked ? "1" : "0") + "</MailFlg>";
    }

    private static String ok(String values) {
        return "<Result><ResultCode>OK</ResultCode>" + values + "</Result>";
    }

    private static String error(Object code) {
        return "<Result><ResultCode>NG</ResultCode><ErrorCode>" + code + "</ErrorCode></Result>";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String kv : (raw == null ? "" : raw).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }
}
