package com.calderix.engine.graphics.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor that runs and draws one pooled particle effect at its position.
 */
public class Emitter extends Actor {
    private final EffectFactory factory;
    private final ParticleEffect effect;
    private boolean autoRemove;
    private float speed = 1f;

    Emitter(EffectFactory factory, ParticleEffect effect) {
        this.factory = factory;
        this.effect = effect;
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void setEmitting(boolean emitting) {
        if (emitting) {
            effect.start();
        } else {
            effect.allowCompletion();
        }
    }

    /**
     * With true the emitter leaves the stage and returns to its pool once the effect completes.
     */
    public void setAutoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.setPosition(getX(), getY());
        effect.update(delta * speed);
        if (autoRemove && effect.isComplete()) {
            factory.free(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }
}
