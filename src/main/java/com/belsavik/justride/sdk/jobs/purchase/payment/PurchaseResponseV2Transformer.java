/*
 * Turns a version-2 purchase response into one of two challenge objects the client can show to
 * complete 3-D Secure: a browser challenge built from an authentication challenge, or a version 1
 * challenge built from PaReq, MD and TermUrl values. Both transforms look only at the first
 * payment transaction and return null when the response carries no challenge of their kind, so a
 * caller can try each in turn. Each challenge also carries an HTML page, made by the matching
 * getChallengeHTML overload, that posts the challenge values as hidden form fields to the
 * challenge URL as soon as the page loads.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.internal.models.purchase.AuthenticationChallenge;
import com.belsavik.justride.sdk.internal.models.purchase.ChallengeV1;
import com.belsavik.justride.sdk.internal.models.purchase.Pay3DSChallengeResponse;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentTransaction;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.justride.sdk.models.purchase.ThreeDS1Challenge;
import com.belsavik.justride.sdk.models.purchase.ThreeDSBrowserChallenge;

import java.util.List;

public class PurchaseResponseV2Transformer {

    /**
     * The body onload submits the form, so a web view showing this page posts authenticationScript
     * and signature to the return URL without user action; the values are concatenated into the
     * markup as they are.
     */
    private String getChallengeHTML(AuthenticationChallenge authenticationChallenge) {
        return "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta charset=\"utf-8\">\n" +
                "    <title>3D Secure Payment</title>\n" +
                "</head>\n" +
                "<body onload=\"document.getElementById('3dsForm').submit()\">\n" +
                "<form id=\"3dsForm\" method=\"POST\" action=\"" + authenticationChallenge.getReturnURL() + "\">\n" +
                "    <input type=\"hidden\" name=\"authenticationScript\" value=\"" + authenticationChallenge.getAuthenticationScript() + "\"/>\n" +
                "    <input type=\"hidden\" name=\"signature\" value=\"" + authenticationChallenge.getSignature() + "\"/>\n" +
                "</form>\n" +
                "</body>\n" +
                "</html>";
    }

    /**
     * Returns null at the first missing link: no transactions, no 3DS challenge response on the
     * first transaction, or no authentication challenge inside it; transactions after the first
     * are never read.
     */
    ThreeDSBrowserChallenge transformToThreeDSBrowserChallenge(PurchaseResponseV2 purchaseResponseV2) {
        List<PaymentTransaction> transactions = purchaseResponseV2.getTransactions();
        if (transactions.isEmpty()) {
            return null;
        }
        PaymentTransaction transaction = transactions.get(0);

        Pay3DSChallengeResponse pay3DSChallengeResponse = transaction.getPay3DSChallengeResponse();
        if (pay3DSChallengeResponse == null) {
            return null;
        }
        AuthenticationChallenge authenticationChallenge = pay3DSChallengeResponse.getAuthenticationChallenge();
        if (authenticationChallenge == null) {
            return null;
        }
        // The raw fields are passed alongside the generated page, so a caller can either render
        // the HTML or build its own post from them.
        return new ThreeDSBrowserChallenge(
                authenticationChallenge.getReturnURL(),
                getChallengeHTML(authenticationChallenge),
                authenticationChallenge.getAuthenticationScript(),
                authenticationChallenge.getSignature()
        );
    }

    /**
     * Unlike the other overload, this page has no newlines and adds a noscript block with a
     * continue button, so the form can still be submitted by hand where scripts do not run.
     */
    private String getChallengeHTML(ChallengeV1 challengeV1) {
        return "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<meta charset=\"utf-8\">" +
                "<title>3D Secure Payment</title>" +
                "</head>" +
                "<body onload=\"document.getElementById('3dsForm').submit();\">" +
                "<form id=\"3dsForm\" method= \"POST\" action=\"" + challengeV1.getUrl() + "\">" +
                "<input type=\"hidden\" name=\"PaReq\" value=\"" + challengeV1.getPaReq() + "\"/>" +
                "<input type=\"hidden\" name=\"MD\" value=\"" + challengeV1.getMd() + "\"/>" +
                "<input type=\"hidden\" name=\"TermUrl\" value=\"" + challengeV1.getTermUrl() + "\"/>" +
                "<noscript><div style=\"text-align: center\"><h1>Processing your 3D Secure Transaction</h1><p>Please click continue to continue the processing of your 3D Secure transaction.</p><input type= \"submit\" class=\"button\" value=\"continue\"/></div></noscript>" +
                "</form>" +
                "</body>" +
                "</html>";
    }

    ThreeDS1Challenge transformToThreeDS1Challenge(PurchaseResponseV2 purchaseResponseV2) {
        List<PaymentTransaction> transactions = purchaseResponseV2.getTransactions();
        if (transactions.isEmpty()) {
            return null;
        }
        PaymentTransaction transaction = transactions.get(0);

        Pay3DSChallengeResponse pay3DSChallengeResponse = transaction.getPay3DSChallengeResponse();
        // Any null along this chain falls through to the final null return instead of returning
        // early.
        if (pay3DSChallengeResponse != null) {
            ChallengeV1 challengeV1 = pay3DSChallengeResponse.getChallengeV1();

            if (challengeV1 != null) {
                return new ThreeDS1Challenge(
                        challengeV1.getUrl(),
                        challengeV1.getPaReq(),
                        challengeV1.getMd(),
                        challengeV1.getTermUrl(),
                        getChallengeHTML(challengeV1)
                );
            }
        }
        return null;
    }
}
