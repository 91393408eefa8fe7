/*
 * Checks CVC input against the card brand. That brand is supplied by CardNumberValidator through
 * setCardType. The field accepts one to four digits, or one to four lowercase x's for masked
 * input.
 */
package com.dalverex.h2.k.validation;

import android.text.TextUtils;

public class CvcValidator extends Validator{

    private String cardType = "Unknown";

    @Override
    public ValidationResult validate(String cvc) {

        ValidationResult result;

        if (TextUtils.isEmpty(cvc)) {
            result = ValidationResult.OK;
        } else if (cvc.matches("^[0-9]{1,4}$|^[x]{1,4}$")) {
            // Four characters complete only for American Express. Three characters are Complete
            // for every brand, so four on any other brand is Error.
            if (cardType.equals("American Express") && cvc.length() == 4) {
                result = ValidationResult.Complete;
            } else if(cvc.length() == 3) {
                result = ValidationResult.Complete;
            } else if(cvc.length() > 3) {
                result = ValidationResult.Error;
            } else {
                result = ValidationResult.OK;
            }
        } else {
            result = ValidationResult.Error;
        }


        return result;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
