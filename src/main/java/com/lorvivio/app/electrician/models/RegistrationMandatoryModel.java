/*
 * Pairs a card type string with a boxed Boolean saying whether it is mandatory. The no-argument
 * constructor leaves both null.
 */
package com.lorvivio.app.electrician.models;

public class RegistrationMandatoryModel {
    String CardType;
    /**
     * getMandatory() can return null, so unboxing it directly into a boolean throws
     * NullPointerException.
     */
    Boolean IsMandatory;

    public RegistrationMandatoryModel() {
    }

    public RegistrationMandatoryModel(String cardType, Boolean isMandatory) {
        CardType = cardType;
        IsMandatory = isMandatory;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public Boolean getMandatory() {
        return IsMandatory;
    }

    public void setMandatory(Boolean mandatory) {
        IsMandatory = mandatory;
    }
}
