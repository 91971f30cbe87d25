/*
 * Stores typed values in an XmlNode tree, where each key is a child element name and each value is
 * that child's text. The typed getters parse the text back, and the add methods format values as
 * text and append new children. Booleans are stored as "1"/"0", byte arrays as hex through
 * ConversionHelper, enums by name, and enum sets as comma-joined names. A key may repeat: the
 * single getters read the first matching child, and the all* methods read every match in document
 * order. A state built from a tag is writable. One wrapping an existing node is read-only, and
 * that includes every nested state the getters return.
 */
package com.velneria.timapi.internal;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class TimSavedState {
	/**
	 * Callback that builds an object from a nested, read-only state; the Throws variant lets the
	 * loader pass checked exceptions up to callers of getSavedState and allSavedState.
	 */
	public interface SavedStateLoader<T> {
		public T load(TimSavedState savedState);
	}

	public interface SavedStateLoaderThrows<T> {
		public T load(TimSavedState savedState) throws Exception;
	}

	/**
	 * Children of this element are the stored entries; getNode returns it as is, and the read-only
	 * flag is not applied to changes made through it.
	 */
	private XmlNode node;
	private boolean readOnly = false;

	public TimSavedState(String tag) {
		node = new XmlNode(tag);
	}

	/**
	 * Wrapping an existing node always yields a read-only state, which is how getSavedState and
	 * allSavedState hand out children.
	 */
	public TimSavedState(XmlNode xmlNode) {
		if (xmlNode == null)
			throw new IllegalArgumentException("node is null");
		node = xmlNode;
		readOnly = true;
	}

	public XmlNode getNode() {
		return node;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * The one-argument getters pass a null default, so a missing key gives null; getEnumSet
	 * differs and gives an empty set.
	 */
	public String getString(String key) {
		return getString(key, null);
	}

	public byte[] getBytes(String key) {
		return getBytes(key, null);
	}

	public Integer getInteger(String key) {
		return getInteger(key, null);
	}

	public Long getLong(String key) {
		return getLong(key, null);
	}

	public Boolean getBoolean(String key) {
		return getBoolean(key, null);
	}

	public <E extends Enum<E>> E getEnum(String key, Class<E> enumType) {
		return getEnum(key, enumType, null);
	}

	/**
	 * Returns the first child whose name equals key exactly (case-sensitive), wrapped read-only,
	 * or null if there is none.
	 */
	public TimSavedState getSavedState(String key) {
		List<XmlNode> children = node.getChildren();
		for (XmlNode child : children) {
			if (child.getName().equals(key)) {
				return new TimSavedState(child);
			}
		}
		return null;
	}

	public <E extends Enum<E>> EnumSet<E> getEnumSet(String key, Class<E> enumType) {
		return getEnumSet(key, enumType, EnumSet.noneOf(enumType));
	}

	public <T> T getSavedState(String key, SavedStateLoader<T> loader) {
		return getSavedState(key, loader, null);
	}

	public <T> T getSavedState(String key, SavedStateLoaderThrows<T> loader) throws Exception {
		return getSavedState(key, loader, null);
	}

	/**
	 * Linear scan where the first match wins, so later values added under the same key are
	 * reachable only through allString. The default is returned only when no child has the name;
	 * an element with empty text returns "".
	 */
	public String getString(String key, String defaultValue) {
		List<XmlNode> children = node.getChildren();
		for (XmlNode child : children) {
			if (child.getName().equals(key)) {
				return child.getTextContent();
			}
		}
		return defaultValue;
	}

	/**
	 * A null default comes back as null for a missing key; an empty element goes to
	 * hexStringToByte.
	 */
	public byte[] getBytes(String key, byte[] defaultValue) {
		String s = getString(key, null);
		// Bytes are kept as hex text, so any array survives storage unchanged.
		return (s == null) ? defaultValue : ConversionHelper.hexStringToByte(s);
	}

	/**
	 * The default covers only a missing key; text that is present but not a decimal int, such as
	 * "" or "4x", throws NumberFormatException. For example, "42" gives 42.
	 */
	public Integer getInteger(String key, Integer defaultValue) {
		String s = getString(key, null);
		return (s == null) ? defaultValue : Integer.valueOf(Integer.parseInt(s));
	}

	public Long getLong(String key, Long defaultValue) {
		String s = getString(key, null);
		return (s == null) ? defaultValue : Long.valueOf(Long.parseLong(s));
	}

	/**
	 * Only exactly "1" reads as true; "0", "true" or "" all give false.
	 */
	public Boolean getBoolean(String key, Boolean defaultValue) {
		String s = getString(key, null);
		return (s == null) ? defaultValue : Boolean.valueOf(s.equals("1"));
	}

	/**
	 * The text must match a constant name exactly, or Enum.valueOf throws
	 * IllegalArgumentException.
	 */
	public <E extends Enum<E>> E getEnum(String key, Class<E> enumType, E defaultValue) {
		String s = getString(key, null);
		return (s == null) ? defaultValue : Enum.valueOf(enumType, s);
	}

	public <E extends Enum<E>> EnumSet<E> getEnumSet(String key, Class<E> enumType, EnumSet<E> defaultValue) {
		String s = getString(key, null);
		if (s == null) {
			return defaultValue;
		}
		EnumSet<E> enumSet = EnumSet.noneOf(enumType);
		// Empty text means an empty set, as addEnumSet writes for one; splitting "" would give a
		// single empty name that valueOf rejects. For example, "A,C" gives {A, C}.
		if (!s.isEmpty()) {
			for (String element : s.split(",")) {
				enumSet.add(Enum.valueOf(enumType, element));
			}
		}
		return enumSet;
	}

	/**
	 * Only the first matching child goes to the loader, and the loader gets a read-only view of
	 * it; with no match the loader is not called.
	 */
	public <T> T getSavedState(String key, SavedStateLoader<T> loader, T defaultValue) {
		List<XmlNode> children = node.getChildren();
		for (XmlNode childNode : children) {
			if (childNode.getName().equals(key)) {
				TimSavedState savedState = new TimSavedState(childNode);
				return loader.load(savedState);
			}
		}
		return defaultValue;
	}

	public <T> T getSavedState(String key, SavedStateLoaderThrows<T> loader, T defaultValue) throws Exception {
		List<XmlNode> children = node.getChildren();
		for (XmlNode childNode : children) {
			if (childNode.getName().equals(key)) {
				TimSavedState savedState = new TimSavedState(childNode);
				return loader.load(savedState);
			}
		}
		return defaultValue;
	}

	/**
	 * Each all* method returns one entry per matching child in document order and an empty list
	 * when none match; a parse failure on any child throws and no list is returned.
	 */
	public List<String> allString(String key) {
		List<String> resultList = new ArrayList<String>();
		List<XmlNode> children = node.getChildren();
		for (XmlNode child : children) {
			if (child.getName().equals(key)) {
				resultList.add(child.getTextContent());
			}
		}
		return resultList;
	}

	public List<byte[]> allBytes(String key) {
		List<byte[]> resultList = new ArrayList<byte[]>();
		List<XmlNode> children = node.getChildren();
		for (XmlNode child : children) {
			if (child.getName().equals(key)) {
				resultList.add(ConversionHelper.hexStringToByte(child.getTextContent()));
			}
		}
		return resultList;
	}

	public List<Integer> allInteger(String key) {
		List<Integer> resultList = new ArrayList<Integer>();
		List<XmlNode> children = node.getChildren();
		for (XmlNode child : children) {
			if (child.getName().equals(key)) {
				resultList.add(Integer.parseInt(child.getTextContent()));
			}
		}
		return resultList;
	}

	public List<Long> allLong(String key) {
		List<Long> resultList = new ArrayList<Long>();
		List<XmlNode> children = node.getChildren();
		for (XmlNode child : children) {
			if (child.getName().equals(key)) {
				resultList.add(Long.parseLong(child.getTextContent()));
			}
		}
		return resultList;
	}

	public List<Boolean> allBoolean(String key) {
		List<Boolean> resultList = new ArrayList<Boolean>();
		List<XmlNode> children = node.getChildren();
		for (XmlNode child : children) {
			if (child.getName().equals(key)) {
				resultList.add(child.getTextContent().equals("1"));
			}
		}
		return resultList;
	}

	public <E extends Enum<E>> List<E> allEnum(String key, Class<E> enumType) {
		List<E> resultList = new ArrayList<E>();
		List<XmlNode> children = node.getChildren();
		for (XmlNode child : children) {
			if (child.getName().equals(key)) {
				resultList.add(Enum.valueOf(enumType, child.getTextContent()));
			}
		}
		return resultList;
	}

	/**
	 * Same empty-text rule as getEnumSet: an empty element becomes an empty set in the list, not a
	 * set holding a blank name.
	 */
	@SuppressWarnings({ "null" })
	public <E extends Enum<E>> List<EnumSet<E>> allEnumSet(String key, Class<E> enumType) {
		List<EnumSet<E>> resultList = new ArrayList<EnumSet<E>>();
		List<XmlNode> children = node.getChildren();
		for (XmlNode child : children) {
			if (child.getName().equals(key)) {
				EnumSet<E> enumSet = EnumSet.noneOf(enumType);
				if (!child.getTextContent().isEmpty()) {
					for (String element : child.getTextContent().split(",")) {
						enumSet.add(Enum.valueOf(enumType, element));
					}
				}
				resultList.add(enumSet);
			}
		}
		return resultList;
	}

	public List<TimSavedState> allSavedState(String key) {
		List<TimSavedState> resultList = new ArrayList<TimSavedState>();

		List<XmlNode> children = node.getChildren();
		for (XmlNode childNode : children) {
			if (childNode.getName().equals(key)) {
				resultList.add(new TimSavedState(childNode));
			}
		}
		return resultList;
	}

	public <T> List<T> allSavedState(String key, SavedStateLoader<T> loader) {
		List<T> resultList = new ArrayList<T>();

		List<XmlNode> children = node.getChildren();
		for (XmlNode childNode : children) {
			if (childNode.getName().equals(key)) {
				resultList.add(loader.load(new TimSavedState(childNode)));
			}
		}
		return resultList;
	}

	public <T> List<T> allSavedState(String key, SavedStateLoaderThrows<T> loader) throws Exception {
		List<T> resultList = new ArrayList<T>();

		List<XmlNode> children = node.getChildren();
		for (XmlNode childNode : children) {
			if (childNode.getName().equals(key)) {
				resultList.add(loader.load(new TimSavedState(childNode)));
			}
		}
		return resultList;
	}

	/**
	 * If value is null it will not be added.
	 * 
	 * @param key
	 * @param value
	 * @throws IllegalStateException if read-only
	 */
	public void addString(String key, String value) {
		// The read-only check comes before the null check, so even a null value throws on a
		// read-only state.
		if (readOnly) {
			throw new IllegalStateException("read-only");
		}
		if (value != null) {
			XmlNode newChild = new XmlNode(key);
			newChild.setTextContent(value);
			node.getChildren().add(newChild);
		}
	}

	/**
	 * If value is null it will not be added.
	 * 
	 * @param key
	 * @param value
	 * @throws IllegalStateException if read-only
	 */
	public void addBytes(String key, byte[] value) {
		// The null check sits here so null never reaches addString; a null array therefore returns
		// quietly even on a read-only state.
		if (value != null)
			addString(key, ConversionHelper.byteToHexString(value));
	}

	/**
	 * If value is null it will not be added.
	 * 
	 * @param key
	 * @param value
	 * @throws IllegalStateException if read-only
	 */
	public void addInteger(String key, Integer value) {
		if (value != null)
			addString(key, Integer.toString(value));
	}

	/**
	 * If value is null it will not be added.
	 * 
	 * @param key
	 * @param value
	 * @throws IllegalStateException if read-only
	 */
	public void addLong(String key, Long value) {
		if (value != null)
			addString(key, Long.toString(value));
	}

	/**
	 * If value is null it will not be added.
	 * 
	 * @param key
	 * @param value
	 * @throws IllegalStateException if read-only
	 */
	public void addBoolean(String key, Boolean value) {
		// Writes "1" or "0", the only forms getBoolean and allBoolean read back as true or false.
		if (value != null)
			addString(key, value.booleanValue() ? "1" : "0");
	}

	/**
	 * If value is null it will not be added.
	 * 
	 * @param key
	 * @param value
	 * @throws IllegalStateException if read-only
	 */
	public <E extends Enum<E>> void addEnum(String key, E value) {
		if (value != null)
			addString(key, value.name());
	}

	/**
	 * If values is null it will not be added.
	 * 
	 * @param key
	 * @param values
	 * @throws IllegalStateException if read-only
	 */
	public <E extends Enum<E>> void addEnumSet(String key, EnumSet<E> values) {
		if (values == null)
			return;
		// Names are joined with commas in the set's iteration order, which for EnumSet is
		// declaration order. For example, {C, A} is written as "A,C". An empty set writes empty
		// text, which reads back as an empty set.
		StringBuilder strBuilder = new StringBuilder();
		for (E value : values) {
			if (strBuilder.length() > 0) {
				strBuilder.append(',');
			}
			strBuilder.append(value.name());
		}
		addString(key, strBuilder.toString());
	}

	/**
	 * @param value
	 * @throws IllegalStateException if read-only
	 */
	public void addSavedState(TimSavedState value) {
		if (readOnly) {
			throw new IllegalStateException("read-only");
		}
		// Appends the child state's own node under the child's tag, which becomes its key; later
		// changes to that child show up in this tree.
		node.getChildren().add(value.node);
	}

	/**
	 * @param key
	 * @param values
	 * @throws IllegalStateException if read-only
	 */
	public void addStrings(String key, List<String> values) {
		// Each element becomes a separate child with the same key, in list order; a null element
		// is skipped unless the state is read-only.
		for (String value : values) {
			addString(key, value);
		}
	}

	/**
	 * @param key
	 * @param values
	 * @throws IllegalStateException if read-only
	 */
	public void addBytes(String key, List<byte[]> values) {
		for (byte[] value : values) {
			addBytes(key, value);
		}
	}

	/**
	 * @param key
	 * @param values
	 * @throws IllegalStateException if read-only
	 */
	public void addIntegers(String key, List<Integer> values) {
		for (Integer value : values) {
			addInteger(key, value);
		}
	}

	/**
	 * @param key
	 * @param values
	 * @throws IllegalStateException if read-only
	 */
	public void addLongs(String key, List<Long> values) {
		for (Long value : values) {
			addLong(key, value);
		}
	}

	/**
	 * @param key
	 * @param values
	 * @throws IllegalStateException if read-only
	 */
	public void addBooleans(String key, List<Boolean> values) {
		for (Boolean value : values) {
			addBoolean(key, value);
		}
	}

	/**
	 * @param key
	 * @param values
	 * @throws IllegalStateException if read-only
	 */
	public <E extends Enum<E>> void addEnums(String key, List<E> values) {
		for (E value : values) {
			addEnum(key, value);
		}
	}

	/**
	 * @param key
	 * @param values
	 * @throws IllegalStateException if read-only
	 */
	public <E extends Enum<E>> void addEnumSets(String key, List<EnumSet<E>> values) {
		for (EnumSet<E> value : values) {
			addEnumSet(key, value);
		}
	}

	/**
	 * @param values
	 * @throws IllegalStateException if read-only
	 */
	public void addSavedStates(List<TimSavedState> values) {
		for (TimSavedState value : values) {
			addSavedState(value);
		}
	}
}
