/*
 * Keeps an int per key in a HashMap made on first use; an unset key reads as 0, and addValue
 * starts such a key at the increment.
 */
package mobi.briderix.slots.utils;

import java.util.HashMap;
import java.util.Set;

public class IntMap<Type> {
	private HashMap<Type, Integer> map = null;

	/**
	 * Every member goes through here, so the map exists before any read or write.
	 */
	protected HashMap<Type, Integer> getMap() {
		if (this.map == null) {
			this.map = new HashMap<Type, Integer>();
		}
		return this.map;
	}

	public int getValue(Type key) {
		Integer value = getMap().get(key);
		return (value != null) ? value : 0;
	}

	public void setValue(Type key, int value) {
		getMap().put(key, value);
	}

	public void addValue(Type key, int increment) {
		Integer value = getMap().get(key);
		if (value != null) {
			getMap().put(key, value + increment);
		} else {
			getMap().put(key, increment);
		}
	}

	public Set<Type> keySet() {
		return getMap().keySet();
	}

	public boolean contains(Type key) {
		return getMap().containsKey(key);
	}

	public int size() {
		return getMap().size();
	}

}
