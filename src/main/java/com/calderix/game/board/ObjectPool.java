/*
 * Keeps one Pool per class in a static registry: getPool creates it on first request, and later
 * requests ignore their capacity and tracking arguments. New objects come from reflection on the
 * class's no-arg constructor. free strips actions and listeners from Actors before pooling them,
 * so a reused actor starts with no leftover behavior. With tracking on, usedObjects holds objects
 * that are handed out or newly built and not yet freed.
 */
package com.calderix.game.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.reflect.ClassReflection;

public class ObjectPool<T> extends Pool<T> {

	private static final ObjectMap<Class, ObjectPool> POOLS = new ObjectMap<Class, ObjectPool>();

	private boolean trackObjects = true;
	private int capacity = 0;
	Array usedObjects = new Array();

	/** The type of poolable objects handled by this pool. */
	private final Class<T> type;

	/** Creates a new pool that instantiates new objects via reflection. */
	private ObjectPool(Class klass, int initialCapacity, boolean trackObj) {
		// The max equals the initial capacity, so libGDX Pool discards any object freed while the
		// pool is already at that size.
		super(initialCapacity, initialCapacity);
		capacity = initialCapacity;
		type = klass;
		trackObjects = trackObj;
		POOLS.put(klass, this);

		// Prefills half the capacity; a capacity of 10 leaves 5 ready objects, and free removes
		// each from usedObjects again.
		for (int i = 0; i < initialCapacity / 2; i++) {
			free(newObject());
		}
	}

	private void trackObject(Object obj) {
		if (trackObjects) {
			usedObjects.add(obj);
		}
	}

	public static <T> ObjectPool<T> getPool(Class klass, int capacity) {
		// Untracked unless the three-argument overload asks for tracking.
		return getPool(klass, capacity, false);
	}

	public static <T> ObjectPool<T> getPool(Class klass, int capacity,
			boolean trackObjects) {
		ObjectPool pool = POOLS.get(klass);
		if (pool == null) {
			System.err.println("Get GPool Is Null _______  " + klass.getName());
			pool = new ObjectPool(klass, capacity, trackObjects);
			POOLS.put(klass, pool);
		}
		return pool;
	}

	@Override
	public void free(T object) {
		if (object instanceof Actor) {
			Actor actor = (Actor) object;
			actor.clearActions();
			actor.clearListeners();
		}
		super.free(object);
		// Removal is by identity, matching the tracking added in newObject and obtain.
		usedObjects.removeValue(object, true);
	}

	@Override
	protected T newObject() {
		T obj = null;
		try {
			// Needs a no-arg constructor that reflection can reach; on failure the method returns
			// null.
			obj = ClassReflection.newInstance(type);
			trackObject(obj);
		} catch (Exception ex) {

		}
		return obj;
	}

	@Override
	public T obtain() {
		// Read before super.obtain, which builds a new object through newObject when nothing is
		// free.
		final int free = getFree();
		if (free == 0) {
			// the pool is empty
			System.err.println("obtain  _______  " + type.getName());
		}
		capacity = Math.min(free, capacity);
		T t = super.obtain();
		// An object that newObject made for an empty pool is tracked already.
		if (free > 0) {
			trackObject(t);
		}
		return t;
	}
}
