package com.api.utils;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The one ObjectMapper that the library shares; unknown properties in a response are ignored.
 */
public final class JsonParserHelper {
	/**
	 * Configured only here; any setting changed later affects every parser that shares this
	 * mapper.
	 */
	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper().configure(
			DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private JsonParserHelper() {
	}

	public static ObjectMapper getObjectMapper() {
		return OBJECT_MAPPER;
	}
}
