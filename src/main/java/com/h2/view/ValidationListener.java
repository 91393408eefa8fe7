/*
 * Receives a view and whether its input passed validation.
 */
package com.h2.view;

import android.view.View;

public interface ValidationListener {
	void onValidationResult(View view, boolean isValid);
}
