package com.calderix.scene;

import com.calderix.GameHarness;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class StageManagerTest {
    @Test
    public void eachCallbackRunsOnceInAFrameWhileOthersFinish() {
        GameHarness game = new GameHarness().start();
        Map<String, Integer> runs = new HashMap<>();
        for (int i = 0; i < 30; i++) {
            String name = "callback" + i;
            runs.put(name, 0);
            StageManager.addCallback(name, delta -> {
                runs.merge(name, 1, Integer::sum);
                return true;
            });
        }
        game.frames(2);
        runs.forEach((name, count) -> assertEquals(name, 1, (int) count));
    }
}
