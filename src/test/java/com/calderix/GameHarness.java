/*
 * Drives GameMain in tests without a window or GPU. start builds a headless libGDX application
 * whose own loop never renders, swaps Gdx.graphics and Gdx.gl for proxies, and creates the game
 * with a PlatformServices proxy backed by the public remote, events, adReady and watchToEnd
 * fields. Tests then advance time only through frames or seconds: each frame first runs posted
 * runnables and then renders the game once with a fixed delta of 1/30 s. find walks the stage for
 * widgets, and click feeds touch events to it. start must come before any other method, since each
 * relies on the game, stage or Gdx.app it sets up.
 */
package com.calderix;

import com.ads.video.AdCallback;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.SnapshotArray;
import com.calderix.game.board.GameConfig;
import com.calderix.scene.StageManager;
import com.game.PlatformServices;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Runs GameMain on libGDX's headless backend, with a GL that draws nothing, one 1/30 s frame at a
 * time, and clicks actors through the stage as a player's touch would.
 */
public class GameHarness {
    /**
     * Remote settings answered by getRemoteString and getRemoteInt; each lookup reads the map
     * anew, so tests may change it between frames.
     */
    public final Map<String, String> remote = new HashMap<>();
    /**
     * Each platform call outside the handled ones, as its name and arguments, plus "video" for
     * each rewarded video shown.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Answer to isRewardVideoReady; watchToEnd is the result each shown video reports to its
     * callback.
     */
    public boolean adReady = true;
    public boolean watchToEnd = true;
    public GameMain game;
    private HeadlessApplication app;

    public GameHarness start() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate keeps the headless loop from calling render at all, so the game only
        // advances when frames is called.
        config.updatesPerSecond = -1;
        config.preferencesDirectory = ".prefs-test/";
        app = new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        // Drops the preferences a previous run left, so each start begins with none saved.
        Gdx.files.external(config.preferencesDirectory).deleteDirectory();
        // The headless backend's own graphics, which receives every call besides the overridden
        // size and delta ones.
        Graphics mock = Gdx.graphics;
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Graphics.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        // A fixed delta makes game time exact: each frame is 1/30 s, whatever the
                        // wall clock does.
                        case "getDeltaTime": return 1 / 30f;
                        case "getWidth": case "getBackBufferWidth": return 720;
                        case "getHeight": case "getBackBufferHeight": return 1280;
                        default: return m.invoke(mock, a);
                    }
                });
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{GL20.class},
                (p, m, a) -> {
                    // Shader compile and link status queries report success by writing 1 into the
                    // result buffer, so shader programs build without a real GPU.
                    if (m.getName().startsWith("glGet") && m.getName().endsWith("iv")
                            && (((Integer) a[1]) == GL20.GL_COMPILE_STATUS || ((Integer) a[1]) == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) a[2]).put(0, 1);
                    }
                    // Int results are 1, a nonzero handle, except glGetError, which reports no
                    // error with 0; booleans are false, floats 0, and everything else, voids
                    // included, null.
                    Class<?> t = m.getReturnType();
                    return t == int.class ? (Object) (m.getName().equals("glGetError") ? 0 : 1) : t == boolean.class ? (Object) false : t == float.class ? (Object) 0f : null;
                });
        // The game is created and sized to the same 720 x 1280 the graphics proxy reports.
        game = new GameMain(services());
        game.create();
        game.resize(720, 1280);
        return this;
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Runnables posted since the last frame, such as a video's result, run before the game
            // renders, so they take effect in this frame.
            app.executeRunnables();
            game.render();
        }
    }

    public void seconds(float seconds) {
        // Rounded up to whole frames: 2.5 s is 75 frames, 0.5 s is 15.
        frames((int) Math.ceil(seconds * 30));
    }

    /** The game's local preferences. */
    public Preferences prefs() {
        return Gdx.app.getPreferences(GameConfig.themeName);
    }

    /** Shows the menu anew, as leaving a screen does. */
    public void menu() {
        // Clearing the layers first drops whatever screen or dialog was open before the menu is
        // shown.
        StageManager.clearLayers();
        App.getMenuScreen().show();
        frames(1);
    }

    public Stage stage() {
        return StageManager.getStage();
    }

    /** Touches the centre of the actor and lets go, then runs a frame. */
    public void click(Actor actor) {
        // The actor's centre goes from local to stage to screen coordinates, since Stage.touchDown
        // expects screen coordinates with y counted from the top.
        Vector2 at = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // Pointer 0 and button 0, the left button, pressed and released at the same point.
        stage().touchDown((int) at.x, (int) at.y, 0, 0);
        stage().touchUp((int) at.x, (int) at.y, 0, 0);
        frames(1);
    }

    /** The first visible actor under the root that the test accepts, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Actor> T find(Class<T> type, Predicate<T> test) {
        return (T) find(stage().getRoot(), a -> type.isInstance(a) && test.test((T) a));
    }

    private Actor find(Actor actor, Predicate<Actor> test) {
        // An invisible actor hides its whole subtree, so nothing inside a hidden group is ever
        // matched.
        if (!actor.isVisible()) return null;
        // Depth-first in child order, testing a group before its children; the first match wins.
        if (test.test(actor)) return actor;
        if (actor instanceof Group) {
            SnapshotArray<Actor> children = ((Group) actor).getChildren();
            for (Actor child : children) {
                Actor found = find(child, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    public TextButton button(String text) {
        return find(TextButton.class, b -> b.getText().toString().equals(text));
    }

    public Label label(String prefix) {
        return find(Label.class, l -> l.getText().toString().startsWith(prefix));
    }

    /**
     * Stands in for the platform: the handled methods answer from the harness's fields, and the
     * rest are recorded in events and return null.
     */
    private PlatformServices services() {
        return (PlatformServices) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{PlatformServices.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getLanguage": return "en";
                        case "isRewardVideoReady": return adReady;
                        case "getRemoteString": return remote.getOrDefault((String) a[0], (String) a[1]);
                        // A stored string is parsed as the int; otherwise the caller's default
                        // argument is returned.
                        case "getRemoteInt": return remote.containsKey(a[0]) ? Integer.parseInt(remote.get(a[0])) : a[1];
                        case "showRewardVideo":
                            events.add("video");
                            // The result is posted rather than called, so the game gets it during
                            // the next frames call, after showRewardVideo has returned.
                            Gdx.app.postRunnable(() -> ((AdCallback) a[0]).onResult(watchToEnd));
                            return null;
                        default:
                            // For example, logEvent("Rating_5") is recorded as "logEvent
                            // Rating_5"; a call without arguments is just its name.
                            events.add(m.getName() + (a == null ? "" : " " + String.join(" ", java.util.Arrays.stream(a).map(String::valueOf).toArray(String[]::new))));
                            return null;
                    }
                });
    }
}
