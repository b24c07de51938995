package com.calderix.engine.graphics.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.calderix.scene.Assets;

/**
 * A pool of one particle effect file; a new factory replaces the one registered under its file name.
 */
public class EffectFactory {
    private static final ObjectMap<String, EffectFactory> factories = new ObjectMap<String, EffectFactory>();

    private final ParticleEffectPool pool;
    private final Array<Emitter> active = new Array<Emitter>();

    public EffectFactory(String file, String atlas, int initialCapacity, int max) {
        ParticleEffect prototype = new ParticleEffect();
        prototype.load(Gdx.files.internal(file), Assets.getAtlas(atlas));
        pool = new ParticleEffectPool(prototype, initialCapacity, max);
        factories.put(file, this);
    }

    public static EffectFactory get(String file) {
        return factories.get(file);
    }

    /**
     * Starts an effect at x, y in parent's coordinates.
     */
    public Emitter spawn(Group parent, float x, float y) {
        Emitter emitter = new Emitter(this, pool.obtain());
        emitter.setPosition(x, y);
        parent.addActor(emitter);
        active.add(emitter);
        return emitter;
    }

    void free(Emitter emitter) {
        if (active.removeValue(emitter, true)) {
            emitter.remove();
            pool.free((ParticleEffectPool.PooledEffect) emitter.getEffect());
        }
    }

    /**
     * Takes every running effect off the stage and back to its pool.
     */
    public static void freeAll() {
        for (EffectFactory factory : factories.values()) {
            while (factory.active.size > 0) {
                factory.free(factory.active.peek());
            }
        }
    }
}
