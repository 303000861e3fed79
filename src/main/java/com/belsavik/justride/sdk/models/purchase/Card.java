package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

/**
 * Model class representing a saved card.
 */
public class Card {

    /**
     * Every field is final and set only in the constructor, so a Card never changes after
     * creation.
     */
    private final String cardType;
    private final String expiryDate;
    private final String label;
    private final String lastFour;
    private final String savedToken;

    /**
     * Constructor for Card model.
     * @param cardType the type of the card
     * @param expiryDate the expiry date of the card
     * @param label the label of the card
     * @param lastFour the last four digits of the card
     * @param savedToken the saved token of the card used to identify the card
     */
    public Card(String cardType,
                String expiryDate,
                String label,
                String lastFour,
                String savedToken) {
        this.cardType = cardType;
        this.expiryDate = expiryDate;
        this.label = label;
        this.lastFour = lastFour;
        this.savedToken = savedToken;
    }

    /**
     * Equality covers all five fields, including the saved token, so two cards that differ only in
     * label are not equal. Objects.equals lets any field be null.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        Card card = (Card) object;
        return Objects.equals(cardType, card.cardType) &&
                Objects.equals(expiryDate, card.expiryDate) &&
                Objects.equals(label, card.label) &&
                Objects.equals(lastFour, card.lastFour) &&
                Objects.equals(savedToken, card.savedToken);
    }

    public String getCardType() {
        return cardType;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getLabel() {
        return label;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getSavedToken() {
        return savedToken;
    }

    /**
     * Hashes exactly the fields equals compares, so equal cards always share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(cardType, expiryDate, label, lastFour, savedToken);
    }
}
