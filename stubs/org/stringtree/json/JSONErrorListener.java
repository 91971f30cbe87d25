/*
 * Stand-in for the stringtree JSON library, which no package registry serves: the listener
 * interface that protocol.JsonReader implements, written from its calls.
 */
package org.stringtree.json;

public interface JSONErrorListener {
	void start(String text);

	void error(String message, int location);

	void end();
}
