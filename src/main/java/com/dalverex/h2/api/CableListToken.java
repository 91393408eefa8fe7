/*
 * Gives Gson the full generic list-of-Cable type for deserialization.
 */
package com.dalverex.h2.api;

import com.google.gson.reflect.TypeToken;
import com.h2.model.db.Cable;

import java.util.List;

final class CableListToken extends TypeToken< List<Cable> >{
	
}
