/*
 * Holds the one scene2d Stage and its static rendering state: a custom shader and SpriteBatch, an
 * ExtendViewport whose orthographic camera has y pointing down, and one LayerActor per Layer
 * value. init must run before anything else, since it builds the shader, batch, stage and layers
 * the other methods read. Each render call clears the screen, sorts layers that have a comparator,
 * runs named timed callbacks, acts and draws the stage, and then lets an optional StageRenderer
 * draw extra strips with the same batch. Layers are reached through the actor each Layer value
 * stores.
 */
package com.calderix.scene;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Sort;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.Comparator;
import java.util.Iterator;

public final class StageManager {
    
    /**
     * Per-frame callback; returning true from update removes it after that frame.
     */
    public static interface TimedAction {
        
        public boolean update(float delta);
    }
    
    /**
     * Called after the stage draws, inside one batch begin/end: drawHorizontal gets the viewport
     * height and scaleX, drawVertical the viewport width and scaleY.
     */
    public static interface StageRenderer {
        
        public void drawHorizontal(Batch batch,
                float size, float scale);
        
        public void drawVertical(Batch batch,
                float size, float scale);
    }
    /**
     * Built in init and handed to the SpriteBatch, so both share one program.
     */
    public static ShaderProgram shader;
    
    private static SpriteBatch batch;
    private static StageRenderer renderer;
    /**
     * scaleX and scaleY serve both as the camera offset set in init and as the scale passed to the
     * renderer.
     */
    private static float scaleX;
    private static float scaleY;
    private static float delta;
    private static double elapsedTime;
    
    private static Stage stage;
    /**
     * Keyed by name, so adding under an existing name replaces the earlier callback.
     */
    private static ObjectMap<String, TimedAction> callbacks = new ObjectMap<String, TimedAction>();
    
    private static Color clearColor = Color.BLACK;
    
    /**
     * About one thirtieth of a second, returned by getFrameTime; nothing in this class changes it.
     */
    private static float frameTime = 0.033333335f;
    private static long frameStart = 0;
    private static int fpsTarget = 60;
    private static int fpsLimit = 60;
    
    private static Timer timer = new Timer();
    
    /**
     * When true, runCallbacks skips every callback for that frame; nothing in this class sets it.
     */
    private static boolean paused = false;
    
    /**
     * Goes through the Layer's stored actor, so the layers must already exist from init.
     */
    public static void addActor(Layer layer, Actor node) {
        StageManager.getLayer(layer).addActor(node);
    }

    /**
     * Clears every layer's children but keeps the layer actors themselves on the stage.
     */
    public static void clearLayers() {
        for (Layer l : Layer.values()) {
            StageManager.clearLayer(l);
        }
        System.gc();
    }

    public static void clearLayer(Layer layer) {
        StageManager.getLayer(layer).clear();
    }
    
    public static void clearRootListeners() {
        StageManager.getRoot().clearListeners();
    }
    
    /**
     * Layers are added in enum order, and scene2d draws children in order, so later Layer values
     * draw on top.
     */
    private static void createLayer(Layer layer) {
        LayerActor node = new LayerActor();
        layer.setActor(node);
        stage.addActor(node);
    }
    
    public static OrthographicCamera getCamera() {
        // The cast holds because an ExtendViewport built without a camera creates an
        // OrthographicCamera.
        return (OrthographicCamera) stage.getCamera();
    }
    
    public static float getDelta() {
        return delta;
    }

    public static LayerActor getLayer(Layer layer) {
        return layer.getActor();
    }
    
    public static float getFrameTime() {
        return frameTime;
    }
    
    public static Stage getStage() {
        return stage;
    }

    public static Group getRoot() {
        return stage.getRoot();
    }
    
    /**
     * Builds a SpriteBatch-style shader whose vertex stage multiplies alpha by 255/254; a compile
     * failure throws with the shader log.
     */
    public static ShaderProgram createShader() {
        final String vert = "attribute vec4 a_position;\n"
                + "attribute vec4 a_color;\n"
                + "attribute vec2 a_texCoord0;\n"
                + "uniform mat4 u_projTrans;\n"
                + "varying vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "\n"
                + "void main()\n"
                + "{\n"
                + "   v_color = a_color;\n"
                + "   v_color.a = v_color.a * (255.0/254.0);\n"
                + "   v_texCoords = a_texCoord0;\n"
                + "   gl_Position =  u_projTrans * a_position;\n"
                + "}\n";
        final String frag = "#ifdef GL_ES\n"
                + "#define LOWP lowp\n"
                + "precision mediump float;\n"
                + "#else\n"
                + "#define LOWP \n"
                + "#endif\n"
                + "varying LOWP vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "uniform sampler2D u_texture;\n"
                + "void main()\n"
                + "{\n"
                + "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
                + "}";
        
        ShaderProgram shader = new ShaderProgram(vert, frag);
        if (shader.isCompiled() == false) {
            throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        }
        return shader;
    }
    
    public static void init(float desiredWidth, float desiredHeight, float scaleX, float scaleY, StageRenderer renderInterface) {
        // The shader is created first because the batch below is built with it, and the stage
        // needs the batch.
        StageManager.shader = createShader();
        StageManager.scaleX = scaleX;
        StageManager.scaleY = scaleY;
        renderer = renderInterface;
        // The batch holds up to 3000 sprites per flush.
        batch = new SpriteBatch(3000, shader);
        ExtendViewport viewport = new ExtendViewport(desiredWidth, desiredHeight);
        stage = new Stage(viewport, batch);
        
        // setToOrtho with true makes y grow downward; the camera is then offset by the scale
        // values.
        StageManager.getCamera().setToOrtho(true, desiredWidth, desiredHeight);
        StageManager.getCamera().translate(scaleX, scaleY);
        
        // The stage receives all input, and the back key is caught rather than passed to the
        // system.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);

        StageManager.createLayers();
        onInit();
    }
    
    private static void createLayers() {
        for (Layer l : Layer.values()) {
            StageManager.createLayer(l);
        }
    }
    
    /**
     * Null is never stored: a null callback removes the name instead of putting it.
     */
    public static void addCallback(String name, TimedAction callback) {
        if (callback != null) {
            callbacks.put(name, callback);
        } else {
            callbacks.remove(name);
        }
    }
    
    public static void render() {
        Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delta = Gdx.graphics.getDeltaTime();

        // Sorting comes before act and draw so this frame draws in comparator order, and callbacks
        // run before actors act.
        sortLayers();

        StageManager.runCallbacks(delta);

        
        stage.act(delta);
        stage.draw();
        // The renderer draws after the stage, so its strips appear on top, in a separate begin/end
        // on the same batch.
        if (renderer != null) {
            batch.begin();
            renderer.drawHorizontal(batch, getCamera().viewportHeight, scaleX);
            renderer.drawVertical(batch, getCamera().viewportWidth, scaleY);
            batch.end();
        }
        elapsedTime += delta;
    }

    public static void setClearColor(Color clearColor) {
        StageManager.clearColor = clearColor;
    }
    
    public static void resize(int width, int height) {
        // The viewport takes the size from Gdx.graphics, and true recenters the camera.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }
    
    public static float getViewportWidth() {
        return stage.getViewport().getWorldWidth();
    }
    
    public static float getViewportHeight() {
        return stage.getViewport().getWorldHeight();
    }
    
    public static void sortChildren(Group layerNode, Comparator comp) {
        // Sorts the layer's children array in place, which changes draw order.
        Sort.instance().sort(layerNode.getChildren(), comp);
    }
    
    public static void sortLayer(Layer layer) {
        sortChildren(getLayer(layer), layer.getComparator());
    }
    
    private static void sortLayers() {
        for (Layer layer : Layer.values()) {
            // Layers without a comparator keep the order actors were added.
            if (layer.getComparator() != null) {
                sortLayer(layer);
            }
        }
    }

    private static void runCallbacks(float delta) {
        if (!paused) {
            Iterator<TimedAction> itr;
            TimedAction callback;
            // run callbacks; a callback returning true is removed
            itr = callbacks.values().iterator();
            while (itr.hasNext()) {
                callback = itr.next();
                if (callback.update(delta)) {
                    // Removing through the iterator lets finished callbacks be dropped during the
                    // loop.
                    itr.remove();
                }
            }
        }
    }
    
    /**
     * Empty hook called at the end of init.
     */
    private static void onInit() {
    }
}
