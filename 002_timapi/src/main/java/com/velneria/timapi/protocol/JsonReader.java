package com.velneria.timapi.protocol;

import java.text.ParseException;
import java.util.Collection;
import java.util.Map;

import org.stringtree.json.JSONErrorListener;
import org.stringtree.json.JSONReader;
import org.stringtree.json.JSONValidator;

/**
 * JSON reader based on the stringtree JSONReader class.
 */
public class JsonReader {
	/**
	 * Holds the last error the validator reported, so readJson can rethrow it as the parse
	 * failure.
	 */
	private static class ErrorListener implements JSONErrorListener {
		public ParseException exception = null;

		public void end() {
		}

		public void error(String message, int location) {
			exception = new ParseException(message, location);
		}

		public void start(String filename) {
		}
	}

	/**
	 * Reads a root-node JSON object from a string.
	 * 
	 * @param jsonString JSON object string.
	 * @return Root node.
	 * @throws ParseException
	 */
	public JsonNode readJson(String jsonString) throws ParseException {
		ErrorListener errorListener = new ErrorListener();
		JSONValidator validator = new JSONValidator(errorListener);
		// Validation runs first, so malformed input fails with the validator's message and
		// location and never reaches JSONReader.
		if (validator.validate(jsonString)) {
			JSONReader reader = new JSONReader();
			Object object = reader.read(jsonString);
			// The root node gets a null name.
			return convertObject(null, object);
		} else
			throw errorListener.exception;
	}

	/**
	 * Recursively converts an object (string or map or collection) into a JsonNode-recursion.
	 * 
	 * @param name Name of the JsonNode.
	 * @param value Object to convert (string or map or collection).
	 * @return JsonNode-recursion
	 */
	@SuppressWarnings("unchecked")
	private JsonNode convertObject(String name, Object value) {
		// Strings, numbers, booleans and nulls are not maps or collections, so they become leaf
		// nodes holding the value as is.
		JsonNode result = new JsonNode(name);
		if (value instanceof Map) {
			// Object is map
			result.setIsDictionary(true);
			// Keys are cast to String, as JSON object member names are strings.
			for (Map.Entry<Object, Object> entry : ((Map<Object, Object>)value).entrySet())
				result.getChildren().add(convertObject((String)entry.getKey(), entry.getValue()));
		} else if (value instanceof Collection) {
			// Object is list
			result.setIsDictionary(false);
			// Array elements get null names and keep their order from the collection.
			for (Object entry : (Collection<Object>)value)
				result.getChildren().add(convertObject(null, entry));
		} else {
			// Object is value
			result.setValue(value);
		}
		return result;
	}
}
