package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Finds the factory of a SIXml message class by its simple name. Every message class has a nested
 * Factory class that builds it from an XmlNode.
 */
public class SixmlMessageFactories {
	public interface Factory {
		SixmlMessage createMessage(XmlNode node);
	}

	/**
	 * @throws IllegalArgumentException if no message class of that name has a Factory
	 */
	public static Factory named(String simpleClassName) {
		try {
			Class<?> factoryClass = Class.forName(SixmlMessageFactories.class.getPackage().getName()
					+ "." + simpleClassName + "$Factory");
			return (Factory) factoryClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalArgumentException("no message factory named " + simpleClassName, e);
		}
	}
}
