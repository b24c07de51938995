package com.calderix.ui.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calderix.engine.shapes.CircleShape;
import com.calderix.board.FontHelper;
import com.calderix.scene.UiFactory;

/**
 * Shows an icon with a circle and a count label, both placed by offsets from the icon's getWidth() and
 * getHeight(); count is public and read again on each draw.
 */
public class LevelNode extends Group {
    private Image icon;
    private Label label;
    public int count;
    public NodeListener listener;

    public LevelNode(TextureAtlas atlas, String name, int count) {
        icon = UiFactory.createImage(atlas, name);
        label = FontHelper.createLabel("" + this.count, Color.WHITE, 0.5f);
        label.setPosition(icon.getWidth() - 1, icon.getHeight() - 16, Align.center);
        addActor(icon);

        CircleShape shape = new CircleShape();
        shape.setCircle(true, icon.getWidth() - 8, icon.getHeight() - 12, 16);
        shape.setColor(Color.RED);
        addActor(shape);

        addActor(label);

        setWidth(icon.getWidth());
        setHeight(icon.getHeight());
        this.count = count;
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener is optional; with none set the event does nothing.
                if (listener != null) {
                    listener.handle(LevelNode.this);
                }
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The current count goes to the label on every draw, before the children draw, so later
        // writes to count show up.
        label.setText(count);

        super.draw(batch, parentAlpha);
    }

    public interface NodeListener {
        void handle(LevelNode node);
    }
}
