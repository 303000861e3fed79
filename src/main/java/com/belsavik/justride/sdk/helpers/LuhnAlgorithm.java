package com.belsavik.justride.sdk.helpers;

import com.belsavik.justride.sdk.exception.helpers.LuhnAlgorithmException;

/**
 * The Luhn (mod 10) check of card and token numbers: the last digit checks the others.
 */
public class LuhnAlgorithm {

    /**
     * True when the digits pass the check; input that is empty or holds anything but digits
     * throws.
     */
    public final boolean validateInput(final String input) throws LuhnAlgorithmException {
        if (input == null || input.isEmpty() || !StringUtils.isDigits(input)) {
            throw new LuhnAlgorithmException("Luhn input must be a non-empty string of digits");
        }
        return calculateCheckDigit(input.substring(0, input.length() - 1))
                == input.charAt(input.length() - 1) - '0';
    }

    /**
     * The digit that, appended to the given digits, makes them pass the check.
     */
    public final int calculateCheckDigit(final String digits) throws LuhnAlgorithmException {
        if (digits == null || (!digits.isEmpty() && !StringUtils.isDigits(digits))) {
            throw new LuhnAlgorithmException("Luhn input must be a string of digits");
        }
        int sum = 0;
        boolean doubled = true;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return (10 - sum % 10) % 10;
    }
}
