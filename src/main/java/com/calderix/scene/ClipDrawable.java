package com.calderix.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group whose children show only inside its bounds.
 */
public class ClipDrawable extends Group {

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.flush();
        if (clipBegin()) {
            super.draw(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }
    }
}
