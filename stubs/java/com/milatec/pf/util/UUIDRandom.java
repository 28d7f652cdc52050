// Stand-in for the platform's id generator: a new random id in the platform's {XXXXXXXX-XXXX-...} form.
package com.milatec.pf.util;

import java.util.UUID;

public class UUIDRandom {

	public static String generate() {
		return "{" + UUID.randomUUID().toString().toUpperCase() + "}";
	}
}
