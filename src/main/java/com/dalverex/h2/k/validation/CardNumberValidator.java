/*
 * Checks card-number input as it is typed. Dashes are stripped, and fewer than four digits are
 * accepted as unfinished. From four digits on, Stripe's Card model gives the brand, which also
 * goes to any linked CvcValidator. The brand then fixes the target length: shorter input is OK, an
 * exact match is Complete or Invalid by Stripe's number check, and longer input is Error.
 */
package com.dalverex.h2.k.validation;

import android.text.TextUtils;

import com.stripe.android.model.Card;

public class CardNumberValidator extends Validator {

    private Card card;
    private CvcValidator cvcValidator;
    /**
     * Set during validate and read by expectedLength, so it always holds the brand of the latest
     * input.
     */
    private String cardType;


    @Override
    public ValidationResult validate(String number) {

        ValidationResult result;

        if (TextUtils.isEmpty(number)) {
            result = ValidationResult.OK;
        } else {
            // remove the dashes
            number = number.replace("-", "");

            int length = number.length();
            if (length >= 4) {
                card = new Card(number, 0, 0, "");
                cardType = card.getType();

                // The CVC rules follow the brand only if setCvcValidator was called before this.
                if (cvcValidator != null) {
                    cvcValidator.setCardType(cardType);
                }

                // An unknown brand longer than 16 digits falls through to the length check and
                // becomes Error.
                if (cardType.equals("Unknown") && length <= 16) {
                    result = ValidationResult.Invalid;
                } else {
                    int targetLength = expectedLength();
                    if (length == targetLength) {
                        result = card.validateNumber() ? ValidationResult.Complete : ValidationResult.Invalid;
                    } else if (length > 0 && length < targetLength) {
                        result = ValidationResult.OK;
                    } else {
                        result = ValidationResult.Error;
                    }
                }

            } else {
                result = ValidationResult.OK;
            }
		}

        return result;
	}

    private int expectedLength(){
        if ("American Express".equals(cardType)) {
            return 15;
        } else if ("Diners Club".equals(cardType)) {
            return 14;
        } else {
            return 16;
        }
    }

    public void setCvcValidator(CvcValidator cvcValidator) {
        this.cvcValidator = cvcValidator;
    }
}
