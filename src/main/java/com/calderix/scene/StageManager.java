package com.calderix.scene;

import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.f_2;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.glutils.p;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.utils.ag;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.s;

import java.util.Comparator;
import java.util.Iterator;

/**
 * All state here is static; init must run before any layer, camera or render call, since the stage
 * and the layer actors are only created there.
 */
public final class StageManager {
    
    /**
     * Per-frame callback; returning true makes runCallbacks drop it.
     */
    public static interface TimedAction {
        
        public boolean update(float delta);
    }
    
    /**
     * Optional overlay drawn after the stage each frame; size comes from the camera, scale from
     * the values given to init.
     */
    public static interface StageRenderer {
        
        public void drawHorizontal(com.badlogic.gdx.graphics.g2d.a_2 batch,
                float size, float scale);
        
        public void drawVertical(com.badlogic.gdx.graphics.g2d.a_2 batch,
                float size, float scale);
    }
    public static p shader;
    
    private static k batch;
    private static StageRenderer renderer;
    private static float scaleX;
    private static float scaleY;
    private static float delta;
    private static double elapsedTime;
    
    private static h stage;
    private static s callbacks = new s();
    
    private static com.badlogic.gdx.graphics.b_2 clearColor = com.badlogic.gdx.graphics.b_2.e;
    
    private static float frameTime = 0.033333335f;
    private static long frameStart = 0;
    private static int fpsTarget = 60;
    private static int fpsLimit = 60;
    
    private static ai timer = new ai();
    
    private static boolean paused = false;
    
    public static void addActor(Layer layerName, com.badlogic.gdx.f.a.b_2 node) {
        StageManager.getLayer(layerName).c(node);
    }

    public static void clearLayers() {
        for (Layer l : Layer.values()) {
            StageManager.clearLayer(l);
        }
        System.gc();
    }

    public static void clearLayer(Layer layer) {
        StageManager.getLayer(layer).f();
    }
    
    public static void actRoot() {
        StageManager.getRoot().e();
    }
    
    /**
     * The actor is kept on the enum constant so getLayer can find it later; stage must already
     * exist here.
     */
    private static void createLayer(Layer layer) {
        LayerActor node = new LayerActor();
        layer.setActor(node);
        stage.b(node);
    }
    
    public static j getCamera() {
        return (j) stage.k();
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
    
    public static h getStage() {
        return stage;
    }

    public static com.badlogic.gdx.f.a.e getRoot() {
        return stage.l();
    }
    
    public static p createShader() {
        // Vertex alpha is scaled by 255/254, so an input alpha of 254/255 reaches 1.0.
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
        // GLSL ES needs a default float precision in fragment shaders; desktop GLSL has no
        // precision qualifiers, so LOWP expands to nothing there.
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
        
        p shader = new p(vert, frag);
        // Fails at creation, with the shader's error text in the message, instead of returning a
        // program that cannot be used.
        if (shader.d() == false) {
            throw new IllegalArgumentException("Error compiling shader: " + shader.b());
        }
        return shader;
    }
    
    public static void init(float desiredWidth, float desiredHeight, float scaleX, float scaleY, StageRenderer renderInterface) {
        StageManager.shader = createShader();
        StageManager.scaleX = scaleX;
        StageManager.scaleY = scaleY;
        renderer = renderInterface;
        // The shader field is set first because the batch is built with it.
        batch = new k(3000, shader);
        new com.badlogic.gdx.utils.c.b_2(desiredWidth, desiredHeight);
        com.badlogic.gdx.utils.c.a_2 viewport = new com.badlogic.gdx.utils.c.a_2(desiredWidth, desiredHeight);
        stage = new h(viewport, batch);
        
        StageManager.getCamera().a(true, desiredWidth, desiredHeight);
        StageManager.getCamera().a(scaleX, scaleY);
        
        f_2.d.a(stage);
        f_2.d.a(true);

        // Layers are created only after the stage exists, because createLayer adds each one to it,
        // in Layer declaration order.
        StageManager.createLayers();
        onInit();
    }
    
    private static void createLayers() {
        for (Layer l : Layer.values()) {
            StageManager.createLayer(l);
        }
    }
    
    /**
     * Null is never stored: a null callback sends the name to b instead of a.
     */
    public static void addCallback(String name, TimedAction callback) {
        if (callback != null) {
            callbacks.a(name, callback);
        } else {
            callbacks.b(name);
        }
    }
    
    public static void render() {
        float r = clearColor.J;
        float g = clearColor.K;
        float b = clearColor.L;
        float a = clearColor.M;
        f_2.g.glClearColor(r, g, b, a);
        // 16384 = GL_COLOR_BUFFER_BIT
        f_2.g.glClear(16384);
        // Delta is read once and shared by sorting, callbacks, the stage and elapsedTime.
        delta = f_2.b.f();

        // Layers with a comparator are re-sorted every frame, before callbacks run and before the
        // stage is updated.
        applyAllBackgrounds();

        StageManager.runCallbacks(delta);

        
        stage.a(delta);
        stage.a();
        // With no renderer the whole batch block is skipped.
        if (renderer != null) {
            batch.a();
            renderer.drawHorizontal(batch, getCamera().k, scaleX);
            renderer.drawVertical(batch, getCamera().j, scaleY);
            batch.b();
        }
        elapsedTime += delta;
    }

    public static void setClearColor(com.badlogic.gdx.graphics.b_2 clearColor) {
        StageManager.clearColor = clearColor;
    }
    
    public static void resize(int width, int height) {
        stage.h().a(f_2.b.b(), f_2.b.c(), true);
    }
    
    public static float getViewportWidth() {
        return stage.h().b();
    }
    
    public static float getViewportHeight() {
        return stage.h().c();
    }
    
    public static void sortChildren(com.badlogic.gdx.f.a.e layerNode, Comparator comp) {
        ag.a().a(layerNode.H(), comp);
    }
    
    public static void applyLayerBackground(Layer layer) {
        sortChildren(getLayer(layer), layer.getComparator());
    }
    
    /**
     * Layers whose comparator is null are never sorted here.
     */
    private static void applyAllBackgrounds() {
        for (Layer layer : Layer.values()) {
            if (layer.getComparator() != null) {
                applyLayerBackground(layer);
            }
        }
    }

    private static void runCallbacks(float delta) {
        // While paused, no callback runs and none expires, so their state holds until unpaused.
        if (!paused) {
            Iterator itr;
            TimedAction callback;
            // run callbacks; a callback returning true is removed
            itr = callbacks.d().a();
            while (itr.hasNext()) {
                callback = (TimedAction) itr.next();
                if (callback.update(delta)) {
                    callbacks.b((String) callbacks.a(callback, true));
                }
            }
        }
    }
    
    private static void onInit() {
    }
}
