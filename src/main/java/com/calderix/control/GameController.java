/*
 * Runs a tile-matching round and receives each card selection as the board's ItemSelectListener.
 * The shared instance must have init called with the PlayScreen before startNewGame, resumeGame or
 * onSelect, because those use the layer and screen it stores. A new or resumed game puts a
 * BoardView on the controller's layer, with touch held off until the populate action completes.
 * Selection keeps at most one waiting card; a second card is checked with BoardModel.findPath, and
 * on a match both tiles are removed, the board slides and is reshuffled until a pair exists, score
 * is added and the board is saved. Board, score, hint and swap counts live in BoardModel's static
 * state keyed by currentSlot.
 */
package com.calderix.control;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import com.calderix.board.BoardModel;
import com.calderix.board.Tile;
import com.calderix.board.pairing.Pairing;
import com.calderix.engine.graphics.particle.EffectFactory;
import com.calderix.engine.scene.actions.Actions2;
import com.calderix.game.board.BoardView;
import com.calderix.game.board.CardView;
import com.calderix.game.board.GameConfig;
import com.calderix.App.Preferences;
import com.calderix.play.PlayScreen;
import com.calderix.scene.Layer;
import com.calderix.scene.LayerActor;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;

import java.util.ArrayList;

public class GameController implements ItemSelectListener {

    /**
     * Shared instance; it has no screen or layer until init runs.
     */
    public static GameController instance = new GameController();

    private PlayScreen game;
    private LayerActor layer;
    private BoardView boardView;
    /**
     * Card waiting for a partner in the current pairing attempt; null when none is picked.
     */
    private CardView firstSelected = null;
    
    /**
     * Static selection counter for logging; once set to -1 it stays there, which turns off select,
     * match and not-match logging.
     */
    public static int selectCount = 0;

    /**
     * Each call creates a new LayerActor and adds it to the UI layer, so calling twice leaves two
     * layers on the stage.
     */
    public void init(PlayScreen game) {
        this.game = game;
        layer = new LayerActor();
        
        StageManager.addActor(Layer.ui, layer);
    }

    /**
     * Delegates to the layer, so init must have run first.
     */
    public void setPaused(boolean paused) {
        layer.setPaused(paused);
    }
    
    /**
     * Empties the controller's layer, releases effects through EffectFactory and drops any waiting
     * pick, so the next game starts with no card selected.
     */
    public void reset() {
        // Only the first layer.getChildren().size entries are visited, not the whole array.
        Actor[] children = layer.getChildren().begin();
        int count = layer.getChildren().size;
        for (int i = 0; i < count; i++) {
            children[i].remove();
        }

        // end() releases the snapshot taken by begin(); clearChildren then empties the group.
        layer.getChildren().end();
        layer.clearChildren();
        EffectFactory.freeAll();

        System.gc();

        firstSelected = null;
    }

    public void startNewGame(int level, int mode) {
        Preferences.log("newgame level " + level + " - mode " + mode);
        // Level and mode are stored as strings, with isResume set to false for a fresh game.
        Preferences.set("isResume", "false");
        Preferences.set("mode", "" + mode);
        Preferences.set("level", "" + level);

        BoardModel board = new BoardModel(level, mode);
        board.generateTiles();
        // Only level 0 resets the slot's score to zero; higher levels keep the running score.
        if (level == 0) {
            BoardModel.setCurrentScore(0L, BoardModel.currentSlot);
        }
        game.updateScore();

        boardView = new BoardView();
        layer.addActor(boardView);
        // Cards cannot be tapped until the completion action below re-enables touch after the
        // board is populated.
        boardView.setTouchable(Touchable.disabled);

        Preferences.logEvent("LevelStart", BoardModel.currentSlot, level);

        boardView.populateBoard(board, this, Actions2.create(new Actions2.ActAction() {
            @Override
			public boolean act(float delta, Actor actor) {
                boardView.setTouchable(Touchable.enabled);
                Gdx.app.log("newGame", "animation new game finished");
                return true;
            }
        }));

        // The freshly generated board is saved before any move is made.
        BoardModel.saveBoard();
        Sounds.play("entry.mp3");

    }

    public void useHint() {
        // With no hints left nothing happens; a hint is spent only when findHint returns exactly
        // two tiles, so an empty result costs nothing.
        if (BoardModel.getHintCount(BoardModel.currentSlot) == 0) {
            return;
        }

        Array<Tile> hint = BoardModel.getInstance().findHint();
        if (hint.size == 2) {
            Tile first = hint.get(0);
            Tile second = hint.get(1);
            first.setSelected(true);
            second.setSelected(true);
            BoardModel.setHintCount(BoardModel.getHintCount(BoardModel.currentSlot) - 1, BoardModel.currentSlot);
        }
    }

    public void useShuffle() {
        // The swap count drops by one on every call with no check here, so callers decide whether
        // a shuffle is allowed.
        BoardModel.getInstance().shuffleTiles();
        BoardModel.setSwapCount(BoardModel.getSwapCount(BoardModel.currentSlot) - 1, BoardModel.currentSlot);
    }

    public void resumeGame() {
    	Preferences.log("resume");
        Preferences.set("isResume", "true");
        boardView = new BoardView();
        layer.addActor(boardView);
        boardView.setTouchable(Touchable.disabled);
        game.updateScore();

        // Resuming reuses the existing BoardModel instead of generating tiles.
        BoardModel board = BoardModel.getInstance();

        // currentSlot is what gets stored under the mode key.
        Preferences.set("mode", "" + BoardModel.currentSlot);
        Preferences.set("level", "" + board.getLevel());

        Preferences.logEvent("LevelResume", BoardModel.currentSlot, board.getLevel());

        boardView.populateSparseBoard(board, this, Actions2.create(new Actions2.ActAction() {
            @Override
			public boolean act(float delta, Actor actor) {
                boardView.setTouchable(Touchable.enabled);
                Gdx.app.log("resume", "animation new game finished");
                return true;
            }
        }));

        Sounds.play("entry.mp3");
    }

    /**
     * Handles three cases: no card waiting, a different second card, or the same card tapped
     * again.
     */
    @Override
    public void onSelect(CardView source) {
    	if (selectCount != -1) {
    		++selectCount;
    		// Counter values 1 to 99 are logged; the 100th selection sets it to -1 without
    		// logging.
    		if (selectCount < 100) {
    			Preferences.log("select " + source.getTile().getRow() + " " + source.getTile().getCol());
    		} else selectCount = -1;
    	}
        if (firstSelected == null) {
            firstSelected = source;
            source.setPicked(true);
            Sounds.play("click.mp3");
            
        } else if (firstSelected != source) {

            // A null result means the two tiles cannot be joined; a non-null list is also used to
            // place the match effects.
            ArrayList<Pairing> path = BoardModel.getInstance().findPath(
                    firstSelected.getTile(), source.getTile());

            if (path != null) {
            	if (selectCount != -1) {
            		Preferences.log("match");
            	}
                Sounds.play("match.mp3");
                
                
                BoardModel board = BoardModel.getInstance();
                // Both tiles leave the model before the views are removed and before slideTiles
                // receives the removed tiles.
                board.removeTile(source.getTile().getRow(), source.getTile().getCol());
                board.removeTile(firstSelected.getTile().getRow(), firstSelected.getTile().getCol());
                boardView.removeCell(source);
                boardView.removeCell(firstSelected);
                boardView.spawnEffects(path);
                board.slideTiles(source.getTile());
                board.slideTiles(firstSelected.getTile());
                
                // reshuffle while no pair is left to match
                Array<Tile> tmp = BoardModel.getInstance().findHint();
                // The loop ends once fewer than two tiles remain, since a single tile can never
                // form a pair to find.
                while (tmp.size == 0 && BoardModel.getInstance().countTiles() > 1) {
                	BoardModel.getInstance().shuffleTiles();
                	tmp = BoardModel.getInstance().findHint();
                }
                
                firstSelected = null;
                
                // For example comboBonusPoints 10 and a combo of 3 give 13 points for this match.
                int combo = GameConfig.comboBonusPoints + game.getCombo();
                // addScore receives the score before this match, cast to int, plus the increment;
                // the stored score is raised afterwards.
                game.addScore((int)BoardModel.getCurrentScore(BoardModel.currentSlot), combo);
                BoardModel.setCurrentScore(BoardModel.getCurrentScore(BoardModel.currentSlot) + combo, 
                		BoardModel.currentSlot);
                
                // complete runs before saveBoard, so the saved board already holds the completed
                // flag and time bonus.
                if (board.countTiles() <= 0) {
                    complete();
                }
                BoardModel.saveBoard();
            } else {
                // On no path, the second card becomes the new waiting pick and the first is
                // unpicked.
                firstSelected.setPicked(false);
                source.setPicked(true);
                firstSelected = source;
                if (selectCount != -1) {
                	Preferences.log("not match");
                }
                Sounds.play("click.mp3");
            }
        } else {
            // Tapping the waiting card again only plays a click; it stays picked.
            Sounds.play("click.mp3");
        }
    }

    /**
     * Marks the board completed, adds the time bonus to the slot's score, logs the event and shows
     * the win screen.
     */
    void complete() {
        BoardModel board = BoardModel.getInstance();
        board.setCompleted(true);

        // The cast binds to timeLeft alone, so 12.7 becomes 12 before multiplying; with
        // timeBonusPerSecond 10 the bonus is 120.
        int bonus = (int) board.timeLeft * GameConfig.timeBonusPerSecond;
        BoardModel.setCurrentScore(BoardModel.getCurrentScore(BoardModel.currentSlot) + bonus, BoardModel.currentSlot);
        Preferences.logEvent("LevelCompleted", BoardModel.currentSlot, board.getLevel());

        game.showWin();
    }
}
