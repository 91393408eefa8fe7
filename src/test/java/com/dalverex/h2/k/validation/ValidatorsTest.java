/*
 * Checks the results the card and health-reading validators return for partial, complete,
 * malformed and out-of-range input, and what the card number and expiry formatters produce from
 * typed digits. The glucose and weight validators read their units from the saved user setting, so
 * tests first sign a user in and then save the units with useUnits before validating.
 */
package com.dalverex.h2.k.validation;

import static org.junit.Assert.assertEquals;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.H2TestRunner;
import com.dalverex.h2.k.formatting.CardNumberFormatter;
import com.dalverex.h2.k.formatting.ExpiryDateFormatter;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The entry screens' input checks: what each validator accepts and how it rejects the rest, and
 * how the card fields are formatted as they are typed.
 */
@RunWith(H2TestRunner.class)
public class ValidatorsTest {

    /**
     * Preferences are stored per signed-in user, so a user and an access token must be saved
     * before any setting can be stored or read back.
     */
    @Before
    public void signIn() {
        User user = new User();
        user.setId(7);
        AppPreferences.saveUser(user);
        AppPreferences.saveAccessToken(H2Application.getInstance(), "token");
    }

    /**
     * The validators read these units from preferences rather than taking them as arguments, so
     * this must be called before validate.
     */
    private static void useUnits(String glucoseUnit, String weightUnit) {
        UserSetting setting = new UserSetting();
        setting.setUnitType(glucoseUnit, false);
        setting.setWeightUnit(weightUnit);
        AppPreferences.saveUserSetting(setting, false);
    }

    @Test
    public void glucoseRangeAndFormatFollowTheUnit() {
        GlucoseValidator validator = new GlucoseValidator();
        useUnits(UserSetting.mgPerdL, UserSetting.KG);
        // In mg/dL only whole numbers match: 900 is accepted, 0 is below the range, and "5.5"
        // fails the pattern before any range check.
        assertEquals(ValidationResult.OK, validator.validate("900"));
        assertEquals(ValidationResult.OutofRangeMgdl, validator.validate("0"));
        assertEquals(ValidationResult.PatternNotMatch, validator.validate("5.5"));

        useUnits(UserSetting.mMolPerL, UserSetting.KG);
        // In mmol/L a comma works as the decimal mark; "123" fails the pattern and not the range,
        // so the pattern limits the number of digits.
        assertEquals(ValidationResult.OK, validator.validate("5,6"));
        assertEquals(ValidationResult.OutofRangeMmol, validator.validate("0"));
        assertEquals(ValidationResult.PatternNotMatch, validator.validate("123"));
    }

    @Test
    public void bloodPressureAndPulseMustLieBetweenOneAndFiveHundred() {
        // Systolic, diastolic and pulse all accept 1 to 500, so 501 and 0 fall outside; pulse also
        // accepts a decimal.
        assertEquals(ValidationResult.OK, new SystolicValidator().validate("120"));
        assertEquals(ValidationResult.SystolicOutOfRange, new SystolicValidator().validate("501"));
        assertEquals(ValidationResult.DiastolicOutOfRange, new DiastolicValidator().validate("0"));
        assertEquals(ValidationResult.OK, new PulseValidator().validate("72.5"));
        assertEquals(ValidationResult.PulseOutofRange, new PulseValidator().validate("0"));
    }

    @Test
    public void weightRangeFollowsTheUnitAndBodyFatStopsAtNinetyNine() {
        useUnits(UserSetting.mgPerdL, UserSetting.KG);
        // In kg, 501 is out of range; in lb the same 501 with a comma decimal is accepted, while
        // "1000" fails the pattern.
        assertEquals(ValidationResult.KgOutOfRange, new WeightValidator().validate("501"));
        useUnits(UserSetting.mgPerdL, UserSetting.LB);
        assertEquals(ValidationResult.OK, new WeightValidator().validate("501,5"));
        assertEquals(ValidationResult.PatternNotMatch, new WeightValidator().validate("1000"));
        assertEquals(ValidationResult.OK, new BodyFatValidator().validate("25.5"));
        // Body fat accepts 25.5 but rejects 99.5, so its upper limit lies below that.
        assertEquals(ValidationResult.BodyFatOutofRange, new BodyFatValidator().validate("99,5"));
    }

    @Test
    public void cardNumberIsCompleteAtItsTypesLengthWhenTheChecksumHolds() {
        CvcValidator cvc = new CvcValidator();
        CardNumberValidator number = new CardNumberValidator();
        // The number validator is given the security-code validator so that the card type it
        // detects can change the allowed code length.
        number.setCvcValidator(cvc);
        // A partial number with dashes is OK but not Complete; 16 digits with a valid checksum are
        // Complete, changing the last digit makes them Invalid, and 17 digits are an Error.
        assertEquals(ValidationResult.OK, number.validate("4242-4242"));
        assertEquals(ValidationResult.Complete, number.validate("4242424242424242"));
        assertEquals(ValidationResult.Invalid, number.validate("4242424242424241"));
        assertEquals(ValidationResult.Error, number.validate("42424242424242424"));
        assertEquals(ValidationResult.Complete, number.validate("378282246310005"));
        // An American Express number lets the security code have four digits.
        assertEquals(ValidationResult.Complete, cvc.validate("1234"));
        // A fresh validator that has seen no American Express number still rejects four digits.
        assertEquals(ValidationResult.Error, new CvcValidator().validate("1234"));
    }

    @Test
    public void expiryDateMustBeAFutureMonth() {
        ExpiryDateValidator validator = new ExpiryDateValidator();
        // "12/" is a valid month still being typed, month 13 is an Error, a past month is Invalid,
        // and a far future month is Complete.
        assertEquals(ValidationResult.OK, validator.validate("12/"));
        assertEquals(ValidationResult.Error, validator.validate("13"));
        assertEquals(ValidationResult.Invalid, validator.validate("01/10"));
        assertEquals(ValidationResult.Complete, validator.validate("12/99"));
    }

    @Test
    public void cardFieldsAreGroupedAsTheyAreTyped() {
        CardNumberFormatter number = new CardNumberFormatter();
        // Ordinary numbers are grouped in fours as they are typed; the 15-digit American Express
        // number is grouped 4-6-5.
        assertEquals("4242-4242-42", number.format("4242424242"));
        assertEquals("3782-822463-10005", number.format("378282246310005"));
        ExpiryDateFormatter expiry = new ExpiryDateFormatter();
        // A first digit that cannot start a two-digit month is padded to a full month with its
        // slash, "13" drops the impossible second digit, and a third digit goes after the slash.
        assertEquals("04/", expiry.format("4"));
        assertEquals("1", expiry.format("13"));
        assertEquals("12/2", expiry.format("122"));
    }
}
