package com.calderix.ui.widget;

import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.g2d.l;
import com.calderix.shape.CircleShape;
import com.calderix.board.FontHelper;
import com.calderix.scene.UiFactory;

/**
 * Shows an icon with a circle and a level label, both placed by offsets from the icon's o() and
 * p(); level is public and read again on each draw.
 */
public class LevelNode extends e {
    private f icon;
    private i label;
    public int level;
    public NodeListener listener;

    public LevelNode(l atlas, String name, int level) {
        icon = UiFactory.createImage(atlas, name);
        label = FontHelper.createLabel("" + this.level, com.badlogic.gdx.graphics.b_2.a, 0.5f);
        label.a(icon.o() - 1, icon.p() - 16, 1);
        c(icon);

        CircleShape shape = new CircleShape();
        shape.setCircle(true, icon.o() - 8, icon.p() - 12, 16);
        shape.a(com.badlogic.gdx.graphics.b_2.A);
        c(shape);

        c(label);

        d(icon.o());
        e(icon.p());
        this.level = level;
        a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                // The listener is optional; with none set the event does nothing.
                if (listener != null) {
                    listener.hanlder(LevelNode.this);
                }
            }
        });
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha) {
        // The current level goes to the label on every draw, before the children draw, so later
        // writes to level show up.
        label.e(level);

        super.a(batch, parentAlpha);
    }

    public interface NodeListener {
        void hanlder(LevelNode node);
    }
}
