/*
 * The contract for turning raw field text into its displayed, formatted form.
 */
package com.dalverex.h2.k.formatting;

public interface Formatter {

	public String format(String textToFormat);

}
