/*
 * Stand-in for the stringtree JSON library, which no package registry serves: checks JSON text
 * and tells the listener where it fails, as protocol.JsonReader calls it.
 */
package org.stringtree.json;

public class JSONValidator {
	private final JSONErrorListener listener;

	public JSONValidator(JSONErrorListener listener) {
		this.listener = listener;
	}

	public boolean validate(String text) {
		listener.start(text);
		try {
			new JSONReader().read(text);
			return true;
		} catch (JSONReader.SyntaxException e) {
			listener.error(e.getMessage(), e.location);
			return false;
		} finally {
			listener.end();
		}
	}
}
