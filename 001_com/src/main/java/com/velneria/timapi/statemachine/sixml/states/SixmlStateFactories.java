package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

import java.lang.reflect.Constructor;

/**
 * Finds the factory of a state class by its simple name, so that a saved state can restore the
 * current state. Every state class of this package has a constructor taking the context.
 */
public class SixmlStateFactories {
	public interface Factory {
		AbstractState createState(AbstractContext context);
	}

	/**
	 * @throws IllegalArgumentException if no state class of that name exists in this package
	 */
	public static Factory named(String simpleClassName) {
		try {
			Class<?> stateClass = Class.forName(SixmlStateFactories.class.getPackage().getName()
					+ "." + simpleClassName);
			final Constructor<? extends AbstractState> constructor = stateClass
					.asSubclass(AbstractState.class).getConstructor(AbstractContext.class);
			return new Factory() {
				public AbstractState createState(AbstractContext context) {
					try {
						return constructor.newInstance(context);
					} catch (ReflectiveOperationException e) {
						throw new IllegalArgumentException("can not create state " + simpleClassName, e);
					}
				}
			};
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalArgumentException("no state named " + simpleClassName, e);
		}
	}
}
