/*
 * Requires exactly 14 characters, with digits at positions 2 to 5 and 8 to 13. Positions 0, 1, 6
 * and 7 are unchecked, so "AB1234CD567890" passes.
 */
package com.dalverex.h2.k.validation;

public class SerialNumberValidator extends Validator {

	@Override
	public ValidationResult validate(String serial) {

		// A null serial throws here, because no empty check comes first.
		if(serial.length() == 14){
			String dongleFrefix = serial.subSequence(2, 6).toString();
			String serialNo = serial.substring(8).toString();

			if(dongleFrefix.matches("^[0-9]*$") && serialNo.matches("^[0-9]*$")){
				return ValidationResult.OK;
			}else{
				return ValidationResult.SerialNumberPatternNotMatch;
			}
		}else{
			return ValidationResult.SerialNumberPatternNotMatch;
		}
	}
}
