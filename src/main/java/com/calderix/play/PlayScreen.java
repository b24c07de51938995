/*
 * Runs the gameplay screen for the slot in BoardModel.currentSlot. show() loads sounds and atlases
 * and builds the bottom HUD, then either offers to resume a saved board or starts a fresh game
 * through showLevelStart. showLevelStart plays a ready/go intro, then has GameController start or
 * resume a level and rebuilds the countdown bar and the two item buttons. The bar's timeout leads
 * to the lose dialog. showWin's resume button leads to the next level, a rank-unlock overlay or a
 * rank-complete overlay. State is shared through static BoardModel values and the overlay and
 * rankGroup fields, which each panel builder replaces before its buttons are added.
 */
package com.calderix.play;

import com.ads.video.AdCallback;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calderix.App;
import com.calderix.engine.shapes.CircleShape;
import com.calderix.engine.graphics.particle.EffectFactory;
import com.calderix.engine.graphics.particle.Emitter;
import com.calderix.scene.Assets;
import com.calderix.scene.BaseScreen;
import com.calderix.scene.Layer;
import com.calderix.scene.LayerActor;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.scene.actions.Actions2;
import com.calderix.game.board.CardView;
import com.calderix.game.board.ComboIndicator;
import com.calderix.game.board.GameConfig;
import com.calderix.control.GameController;
import com.calderix.levels.LevelData;
import com.calderix.board.BoardModel;
import com.calderix.board.FontHelper;
import com.calderix.board.ScoreStore;
import com.calderix.screen.menu.dialog.ExtraTimeDialog;
import com.calderix.screen.menu.dialog.HintDialog;
import com.calderix.screen.menu.dialog.LoseDialog;
import com.calderix.screen.menu.dialog.NoticeDialog;
import com.calderix.screen.menu.dialog.PauseDialog;
import com.calderix.screen.menu.dialog.PauseDialog2;
import com.calderix.ui.widget.CountdownBar;
import com.calderix.ui.widget.LevelNode;

/**
 * Gameplay screen for the slot in BoardModel.currentSlot. Most dialogs here follow one pattern:
 * the earlier instance held in the field gets remove(), a new one is added to Layer.top, and opening
 * calls uiGroup.setPaused(true) with GameController's setPaused(true) while closing calls both with
 * false. Keep those pairs matched when adding a dialog.
 */
public class PlayScreen extends BaseScreen {
    /**
     * Atlas for the HUD, the pause and item buttons, the countdown bar, the ready/go images and
     * the fail logo. show() also assigns it to CardView.atlas.
     */
    TextureAtlas playAtlas;
    /**
     * Supplies the background, the rank logo and the yellow and red button regions used by the
     * overlays.
     */
    TextureAtlas commonAtlas;
    /**
     * Holds the in-play HUD on Layer.ui, and the level intro is drawn into it. Its setPaused is
     * switched in step with GameController's by the pause, hint, extra-time and notice dialogs.
     */
    LayerActor uiGroup;
    PauseDialog pauseDialog;
    HintDialog adDialog;
    /**
     * Full-screen group on Layer.top for the win and rank overlays. showWin,
     * showRankCompleteDialog and showRankUnlockDialog each remove the previous one before building
     * their own.
     */
    Group overlay;
    /**
     * Panel built by buildRankGroup, buildRankUnlock, buildWinDialog or buildLoseDialog, whichever
     * ran last. Buttons are added to it after the builder returns, and showRankFade and
     * showNextButtonFade scale and fade whatever group it holds at that moment.
     */
    Group rankGroup;
    /**
     * Null until a rank panel's 0.3 s delayed action has run once. showRankFade stops its emission
     * before spawning the closing burst.
     */
    Emitter celebrateEffect;
    Label scoreLabel;
    Label levelLabel;
    Button pauseButton;
    ComboIndicator comboCounter;
    ExtraTimeDialog extraTimeDialog;
    NoticeDialog messageDialog;
    PauseDialog2 resumeDialog;
    /**
     * Replaced on every level start. It is given the level's time limit plus onTimeOut and
     * openExtraTime as its two callbacks.
     */
    CountdownBar progressBar;
    /**
     * Assigned together with randomNode in buildItemButtons, so the null check on this field there
     * stands for both.
     */
    LevelNode hintNode;
    LevelNode randomNode;
    LoseDialog loseDialog;
    float elapsed = 0.0f;

    /**
     * Registers each particle effect under its file name from particleatlas1.atlas. The rank, win
     * and closing bursts later fetch them with EffectFactory.get using these same names, so show()
     * runs this before any overlay can open.
     */
    private void preloadEffects() {
        new EffectFactory("fireball_boom.p", "particleatlas1.atlas", 1, 1);
        new EffectFactory("user3boom.p", "particleatlas1.atlas", 4, 8);
        new EffectFactory("selected2.p", "particleatlas1.atlas", 2, 4);
        new EffectFactory("selected5.p", "particleatlas1.atlas", 2, 4);

        // Two victory effects; buildWinDialog picks the first for the "vi" language setting and
        // the second for every other language.
        new EffectFactory("ui_victory.p", "particleatlas1.atlas", 1, 1);
        new EffectFactory("ui_victory_en.p", "particleatlas1.atlas", 1, 1);

        // Used by the rank overlays: p1 bursts when the panel is built, p2 is the delayed
        // celebrateEffect, and p3 bursts in showRankFade.
        new EffectFactory("baozou1p1.p", "particleatlas1.atlas", 1, 1);
        new EffectFactory("baozou1p2.p", "particleatlas1.atlas", 1, 1);
        new EffectFactory("baozou1p3.p", "particleatlas1.atlas", 1, 1);
        new EffectFactory("combo.p", "particleatlas1.atlas", 2, 2);
    }

    /**
     * Builds the HUD that stays for the whole screen: background, pause button, score and level
     * labels, and the combo indicator. The labels start empty and are filled later by setLevel,
     * updateScore or a score count action.
     */
    private void buildUi() {
        // main ui
        uiGroup = new LayerActor();
        StageManager.addActor(Layer.ui, uiGroup);
        Image background = UiFactory.createImage(commonAtlas, "bg");
        // The 1.2 scale takes effect about the centre, because setOrigin(Align.center) below runs
        // before the first draw.
        background.setScale(1.2f);

        uiGroup.addActor(background);
        background.setOrigin(Align.center);
        background.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f, Align.center);

        pauseButton = UiFactory.createButton(playAtlas, "btn_pause");
        pauseButton.setScale(2f);
        uiGroup.addActor(pauseButton);
        // Right-aligned from the viewport width using the button's unscaled width, 10 units up
        // from the bottom.
        pauseButton.setPosition(StageManager.getViewportWidth() - pauseButton.getWidth() - 8f, 10f);
        pauseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                showPauseDialog();
            }
        });
        // Hidden until showLevelIntro's go step finishes, so the pause dialog cannot be opened
        // during the ready/go countdown.
        pauseButton.setVisible(false);


        // Filled by updateScore or scoreCountAction, which write the localized "score" prefix
        // followed by the number.
        scoreLabel = FontHelper.createLabel("", Color.WHITE, 0.7f);
        uiGroup.addActor(scoreLabel);
        scoreLabel.setPosition(82f, 25f);
        levelLabel = FontHelper.createLabel("", Color.WHITE, 0.7f);
        uiGroup.addActor(levelLabel);
        levelLabel.setPosition(250f, 25f);

        // The indicator is centred 300 units right of the screen centre and 7 units up.
        float comboX = StageManager.getViewportWidth() / 2f + 300;
        comboCounter = new ComboIndicator();
        uiGroup.addActor(comboCounter);
        comboCounter.setPosition(comboX, 7f, Align.center);
    }

    public int getCombo() {
        return comboCounter.getComboBonus();
    }

    /**
     * Expects a 1-based level. For level index 2 in a slot of 20 levels, callers pass 3, and the
     * label reads the localized "lv" text followed by 3/20.
     */
    public void setLevel(int levelNumber) {
        levelLabel.setText(App.Strings.get("lv") + levelNumber + "/" + LevelData.getLevelCount(BoardModel.currentSlot));
    }

    /**
     * Writes the slot's stored score directly, with no counting animation. timedCountAction calls
     * it when its count ends so the HUD matches the win panel.
     */
    public void updateScore() {
        scoreLabel.setText(App.Strings.get("score") + BoardModel.getCurrentScore(BoardModel.currentSlot));
    }

    /**
     * Counts the HUD label from currentScore up to currentScore + scoreAdd over 0.5 s. Example:
     * 120 plus 30 gives a step of 60 per second, which is one point per frame at 60 fps, so it
     * reaches 150 after about half a second. The combo indicator is then notified through
     * resetCombo.
     */
    public void addScore(int currentScore, int scoreAdd) {
        scoreLabel.addAction(scoreCountAction(scoreLabel, currentScore, currentScore + scoreAdd, 0.5f, true));
        resetCombo();
    }

    /**
     * The board is saved before the dialog opens, so its state is stored whether the player
     * resumes or leaves for the menu.
     */
    private void showPauseDialog() {
        if (pauseDialog != null) {
            pauseDialog.remove();
        }

        BoardModel.saveBoard();
        pauseDialog = new PauseDialog();
        StageManager.addActor(Layer.top, pauseDialog);
        // The first action resumes play, and the second also switches to the menu. The null checks
        // turn a second run after the dialog is gone into a no-op.
        pauseDialog.setActions(new RunnableAction() {
            @Override
            public void run() {
                if (pauseDialog != null) {
                    pauseDialog.remove();
                    pauseDialog = null;
                    uiGroup.setPaused(false);
                    GameController.instance.setPaused(false);
                }
            }
        }, new RunnableAction() {
            @Override
            public void run() {
                if (pauseDialog != null) {
                    pauseDialog.remove();
                    pauseDialog = null;
                    uiGroup.setPaused(false);
                    GameController.instance.setPaused(false);

                    setScreen(App.getMenuScreen());
                }
            }
        });

        uiGroup.setPaused(true);
        GameController.instance.setPaused(true);
    }

    /**
     * Order matters: the atlases are assigned before buildUi and before GameController.init
     * receives this screen. Effects are registered and metadata loaded before the saved board is
     * read.
     */
    @Override
    public void show() {
        Sounds.load("pick.mp3");
        Sounds.load("entry.mp3");
        Sounds.load("match.mp3");
        Sounds.load("score.mp3");
        Sounds.load("click.mp3");

        Sounds.load("win.ogg");
        Sounds.load("lose.ogg");

        playAtlas = Assets.getAtlas("play.atlas");
        commonAtlas = Assets.getAtlas("common.atlas");
        // Static field shared by every CardView; it is set here, before the controller is
        // initialized.
        CardView.atlas = playAtlas;
        buildUi();
        GameController.instance.init(this);

        preloadEffects();
        BoardModel.loadMeta();
        BoardModel board = BoardModel.loadBoard();

        // A saved board leads to the continue, restart or leave choice in showResumeDialog. With none,
        // showLevelStart(null) begins a fresh game with the initial hint and swap counts.
        if (board != null) {
            this.showResumeDialog(board);
        } else {
            this.showLevelStart(board);
        }

        // Both markers are sent back to back with the same slot-specific name, for example
        // PlayScreen_2 for slot 2.
        App.Preferences.startScreen("PlayScreen_" + BoardModel.currentSlot);
        App.Preferences.endScreen("PlayScreen_" + BoardModel.currentSlot);
    }

    /**
     * The first action only removes the dialog and leaves both pauses on, so the caller's
     * AdCallback has to unpause, as onHintClicked and onRandomClicked do. When no ad is ready,
     * showMessage opens instead, and its accept action ends the pause. The second action is the
     * plain cancel path.
     */
    private void showAd(AdCallback cb) {
        if (adDialog != null) {
            adDialog.remove();
        }

        adDialog = new HintDialog();
        StageManager.addActor(Layer.top, adDialog);
        uiGroup.setPaused(true);
        GameController.instance.setPaused(true);

        adDialog.setCallbacks(new RunnableAction() {
            @Override
            public void run() {
                if (adDialog != null) {
                    adDialog.remove();
                    adDialog = null;

                    if (App.Preferences.isAdReady()) {
                        App.Preferences.showVideoAd(cb);
                    } else {
                        showMessage(App.Strings.get("adsnotready"));
                    }
                }
            }
        }, new RunnableAction() {
            @Override
            public void run() {
                if (adDialog != null) {
                    adDialog.setTouchable(Touchable.enabled);
                    adDialog.remove();
                    adDialog = null;
                    uiGroup.setPaused(false);
                    GameController.instance.setPaused(false);
                }
            }
        });
    }

    /**
     * Offers extra seconds for watching a video. The reward is computed once when the dialog
     * opens, so tiles cleared while it is open do not change it.
     */
    private void showExtraTimeDialog() {
        if (extraTimeDialog != null) {
            extraTimeDialog.remove();
        }

        extraTimeDialog = new ExtraTimeDialog();
        StageManager.addActor(Layer.top, extraTimeDialog);
        uiGroup.setPaused(true);
        GameController.instance.setPaused(true);
        // The multiplier is stored as a string. The default "1f" parses as 1.0, because Java's
        // float parsing accepts a trailing f suffix.
        float multiply = Float.parseFloat(App.Preferences.getString("extraTimeMultiply", "1f"));
        // The seconds offered are the tiles left times the multiplier, truncated toward zero and
        // capped at 100. Example: 45 tiles at 1.5 give 67 seconds, while 90 tiles at 1.5 give 135,
        // which becomes 100.
        int extraTime = (int) (BoardModel.getInstance().countTiles() * multiply);
        final int rewardSeconds = extraTime > 100 ? 100 : extraTime;

        extraTimeDialog.setCallbacks(new RunnableAction() {
            @Override
            public void run() {
                if (extraTimeDialog != null) {
                    extraTimeDialog.remove();
                    extraTimeDialog = null;

                    if (App.Preferences.isAdReady()) {
                        App.Preferences.showVideoAd(new AdCallback() {
                            @Override
                            public void onResult(boolean watchedToEnd) {
                                // timeLeft grows only after a full view, but play is unpaused in
                                // either case.
                                if (watchedToEnd) {
                                    BoardModel.getInstance().timeLeft += rewardSeconds;
                                }
                                uiGroup.setPaused(false);
                                GameController.instance.setPaused(false);
                            }
                        });
                    } else {
                        // On this path the notice dialog's accept action is what ends the pause
                        // this dialog started.
                        showMessage(App.Strings.get("adsnotready"));
                    }
                }
            }
        }, new RunnableAction() {
            @Override
            public void run() {
                if (extraTimeDialog != null) {
                    extraTimeDialog.remove();
                    extraTimeDialog = null;
                    uiGroup.setPaused(false);
                    GameController.instance.setPaused(false);
                }
            }
        });
    }

    /**
     * Pauses even when a calling dialog already has. Its accept action unpauses both, so a notice
     * opened from another dialog's path also ends that dialog's pause.
     */
    private void showMessage(String message) {
        if (messageDialog != null) {
            messageDialog.remove();
        }

        messageDialog = new NoticeDialog(message);
        StageManager.addActor(Layer.top, messageDialog);
        uiGroup.setPaused(true);
        GameController.instance.setPaused(true);

        messageDialog.setAcceptAction(new RunnableAction() {
            @Override
            public void run() {
                if (messageDialog != null) {
                    messageDialog.remove();
                    messageDialog = null;
                    uiGroup.setPaused(false);
                    GameController.instance.setPaused(false);
                }
            }
        });
    }

    /**
     * Shown when a saved board exists. The actions, in order, are: continue from
     * BoardModel.getInstance(), start fresh with null, or leave the screen. Unlike the other
     * dialogs, it makes no uiGroup or GameController setPaused calls.
     */
    private void showResumeDialog(final BoardModel board) {
        if (resumeDialog != null) {
            resumeDialog.remove();
        }

        resumeDialog = new PauseDialog2();
        StageManager.addActor(Layer.top, resumeDialog);

        resumeDialog.setCallbacks(new RunnableAction() {
            @Override
            public void run() {
                if (resumeDialog != null) {
                    resumeDialog.remove();
                    resumeDialog = null;

                    // Continues from BoardModel.getInstance() rather than the board argument.
                    // showLevelStart then either resumes it or advances past it if it is already
                    // completed.
                    showLevelStart(BoardModel.getInstance());
                }
            }
        }, new RunnableAction() {
            @Override
            public void run() {
                if (resumeDialog != null) {
                    resumeDialog.remove();
                    resumeDialog = null;

                    showLevelStart(null);
                }
            }
        }, new RunnableAction() {
            @Override
            public void run() {
                if (resumeDialog != null) {
                    resumeDialog.remove();
                    resumeDialog = null;

                    setScreen(App.getMenuScreen());
                }
            }
        });
    }

    /**
     * Forwards to registerCombo on the indicator; addScore calls it after every score change.
     */
    public void resetCombo() {
        comboCounter.registerCombo();
    }

    /**
     * Decides which level to announce and start from the previous board: null means a fresh game,
     * a completed board advances, and an unfinished one resumes. The same rule is applied twice,
     * once for the intro label and once inside onDone, so both agree.
     */
    private void showLevelStart(final BoardModel previous) {
        GameController.instance.reset();
        // 0-based index of the level the intro announces; the intro and the HUD show it plus one.
        int label = 0;

        // Example with 20 levels: a completed level 4 gives 5, a completed level 19 gives 0
        // because 19 + 1 >= 20 wraps the slot back to its first level, an unfinished level 7 gives
        // 7, and null gives 0.
        if (previous != null) {
            if (previous.isCompleted()) {
                if (previous.getLevel() + 1 >= LevelData.getLevelCount(BoardModel.currentSlot)) {
                    label = 0;
                } else {
                    label = previous.getLevel() + 1;
                }
            } else {
                label = previous.getLevel();
            }
        }

        // For label 0 the HUD keeps its old text until onDone sets the level from the model.
        if (label > 0) {
            setLevel(label + 1);
        }
        // onDone runs only after the ready/go sequence ends, so the board starts, and the bar and
        // item buttons appear, only once the intro is over.
        showLevelIntro(uiGroup, label + 1, Actions2.create(new Actions2.ActAction() {
            @Override
            public boolean act(float delta, Actor actor) {
                // A fresh game resets the hint and swap counts to the configured start values.
                // Advancing or resuming keeps the current counts.
                if (previous == null) {
                    BoardModel.setHintCount(GameConfig.getInitHint(), BoardModel.currentSlot);
                    BoardModel.setSwapCount(GameConfig.getInitSwap(), BoardModel.currentSlot);
                    // A fresh game always begins at level index 0 of the current slot.
                    GameController.instance.startNewGame(0, BoardModel.currentSlot);
                } else {
                    if (previous.isCompleted()) {
                        // Mirrors the label rule above, so the started level is the one the intro
                        // announced.
                        if (previous.getLevel() + 1 >= LevelData.getLevelCount(BoardModel.currentSlot)) {
                            GameController.instance.startNewGame(0, BoardModel.currentSlot);
                        } else {
                            GameController.instance.startNewGame(previous.getLevel() + 1, BoardModel.currentSlot);
                        }
                    } else {
                        GameController.instance.resumeGame();
                    }
                }

                // Built after the controller has set up BoardModel, because the bar reads the time
                // limit and the buttons read the hint and swap counts from it.
                buildProgressBar();
                buildItemButtons();
                setLevel(BoardModel.getInstance().getLevel() + 1);
                // Saved straight away after the level starts.
                BoardModel.saveBoard();
                return true;
            }
        }));
    }

    /**
     * Replaces any previous bar. When CountdownBar invokes onTimeOut or openExtraTime is decided
     * inside CountdownBar.
     */
    private void buildProgressBar() {
        if (progressBar != null) {
            progressBar.remove();
        }


        Image barFrame = UiFactory.createImage(playAtlas, "barframe");
        Image bar = UiFactory.createImage(playAtlas, "bar");
        progressBar = new CountdownBar(barFrame, bar, BoardModel.getInstance().getTimeLimit(),
                () -> onTimeOut(), () -> openExtraTime());

        // Centred on the unscaled bar image width, then shifted 20 units right, and placed 10
        // units up.
        progressBar.setPosition(StageManager.getViewportWidth() / 2f - bar.getWidth() / 2f + 20f, 10f);
        uiGroup.addActor(progressBar);
    }

    /**
     * Each button shows the stored count for the current slot. Both listeners capture the pair, so
     * an ad reward from either button refreshes both counters.
     */
    private void buildItemButtons() {
        if (hintNode != null) {
            hintNode.remove();
            randomNode.remove();
        }
        LevelNode hintButton = new LevelNode(playAtlas, "btn_hint", BoardModel.getInstance().getHintCount(BoardModel.currentSlot));
        hintButton.setPosition(4f, 66f);
        uiGroup.addActor(hintButton);
        final LevelNode randomButton = new LevelNode(playAtlas, "btn_random", BoardModel.getInstance().getSwapCount(BoardModel.currentSlot));
        // The shuffle button sits at the same x, 70 units further along y than the hint button.
        randomButton.setPosition(4f, hintButton.getY() + 70f);
        uiGroup.addActor(randomButton);
        hintNode = hintButton;
        randomNode = randomButton;

        hintButton.listener = node -> onHintClicked(hintButton, randomButton, node);
        randomButton.listener = node -> onRandomClicked(hintButton, randomButton, node);
    }

    /**
     * With a positive count, this runs GameController.useHint and re-reads the count from BoardModel
     * instead of decrementing it locally. At zero, it offers an ad, and a full view adds
     * getVideoAwardCount hints and getVideoAwardReward swaps. A negative count does nothing.
     */
    private void onHintClicked(final LevelNode hintButton, final LevelNode randomButton, LevelNode candidate) {
        if (candidate.count > 0) {
            GameController.instance.useHint();
            candidate.count = BoardModel.getInstance().getHintCount(BoardModel.currentSlot);
        } else if (candidate.count == 0) {
            showAd(new AdCallback() {
                @Override
                public void onResult(boolean watchedToEnd) {
                    if (watchedToEnd) {
                        int videoAwardCount = GameConfig.getVideoAwardCount();
                        int videoAwardReward = GameConfig.getVideoAwardReward();
                        BoardModel.addHints(videoAwardCount, BoardModel.currentSlot);
                        BoardModel.addSwaps(videoAwardReward, BoardModel.currentSlot);
                        hintButton.count = BoardModel.getHintCount(BoardModel.currentSlot);
                        randomButton.count = BoardModel.getSwapCount(BoardModel.currentSlot);
                    }
                    uiGroup.setPaused(false);
                    GameController.instance.setPaused(false);
                    // Uses the same slot-specific screen name as show().
                    App.Preferences.endScreen("PlayScreen_" + BoardModel.currentSlot);
                }
            });
        }
    }

    /**
     * Works like onHintClicked for the other button. A positive count runs GameController.useShuffle and
     * re-reads the swap count. Zero gives the same ad reward to both counters.
     */
    private void onRandomClicked(final LevelNode hintButton, final LevelNode randomButton, LevelNode candidate) {
        if (candidate.count > 0) {
            GameController.instance.useShuffle();
            candidate.count = BoardModel.getInstance().getSwapCount(BoardModel.currentSlot);
        } else if (candidate.count == 0) {
            showAd(new AdCallback() {
                @Override
                public void onResult(boolean watchedToEnd) {
                    if (watchedToEnd) {
                        int videoAwardCount = GameConfig.getVideoAwardCount();
                        int videoAwardReward = GameConfig.getVideoAwardReward();
                        BoardModel.addHints(videoAwardCount, BoardModel.currentSlot);
                        BoardModel.addSwaps(videoAwardReward, BoardModel.currentSlot);
                        hintButton.count = BoardModel.getHintCount(BoardModel.currentSlot);
                        randomButton.count = BoardModel.getSwapCount(BoardModel.currentSlot);
                    }
                    uiGroup.setPaused(false);
                    GameController.instance.setPaused(false);
                    // Uses the same slot-specific screen name as show().
                    App.Preferences.endScreen("PlayScreen_" + BoardModel.currentSlot);
                }
            });
        }
    }

    /**
     * Adapter handed to CountdownBar as its second callback; it opens the extra-time dialog.
     */
    private void openExtraTime() {
        showExtraTimeDialog();
    }

    /**
     * Steps run in order: save the board, log the failure with the slot and 0-based level, update
     * the best score, submit the score, then open the lose dialog. No pause calls are made here.
     */
    private void onTimeOut() {
        BoardModel.saveBoard();
        // This null check covers only the failure log; saveBoard above has already run.
        if (BoardModel.getInstance() != null) {
            App.Preferences.logLevelFailed(
                    "LevelFailed",
                    BoardModel.currentSlot,
                    BoardModel.getInstance().getLevel());
        }
        this.updateBestScore();
        this.saveScore();
        this.showLoseDialog();
        Gdx.app.log("time out", "");
    }

    /**
     * Returns an action that counts countLabel from current up to newScore over about
     * bonusScoreDuration seconds. Each frame it writes the localized "score" prefix followed by
     * the running value, and the action ends when the target is reached.
     */
    private Actions2 scoreCountAction(final Label countLabel, final long current, final long newScore, final float bonusScoreDuration, final boolean isDecending) {
        return Actions2.create(new Actions2.ActAction() {
            // Points per second: the difference divided by the duration, truncated to int.
            // Example: 0 to 1000 over 0.5 s gives 2000 per second, or about 33 points per frame at
            // 60 fps.
            int step = (int) ((newScore - current) / bonusScoreDuration);
            long value = current;

            @Override
            public boolean act(float delta, Actor actor) {
                // at least one point per frame so small differences still reach the target
                int increment = Math.max(1, (int) (step * delta));
                value += increment;

                // Overshoot is clamped to newScore. A value that lands exactly on newScore returns
                // false and finishes on the next frame after one more increment. A target below
                // the start clamps on the first frame, since the increment is at least 1.
                if (value > newScore) {
                    value = newScore;
                    countLabel.setText(App.Strings.get("score") + value);
                    return true;
                }

                countLabel.setText(App.Strings.get("score") + value);
                return false;
            }
        });
    }

    /**
     * Both actions request an interstitial and remove the dialog. The first restarts through
     * showLevelStart(null), which resets hint and swap counts and begins at level 1. The second
     * goes to the menu. Neither action touches the pause state.
     */
    public void showLoseDialog() {
        if (loseDialog != null) {
            loseDialog.remove();
        }

        Sounds.play("lose.ogg");

        loseDialog = new LoseDialog();
        StageManager.addActor(Layer.top, loseDialog);
        // buildLoseDialog replaces rankGroup with the panel it builds inside this dialog.
        buildLoseDialog(loseDialog);

        loseDialog.setActions(new RunnableAction() {
            @Override
            public void run() {
                App.Preferences.showInterstitial();

                loseDialog.remove();
                loseDialog = null;

                showLevelStart(null);
            }
        }, new RunnableAction() {
            @Override
            public void run() {
                App.Preferences.showInterstitial();

                loseDialog.remove();
                loseDialog = null;

                setScreen(App.getMenuScreen());
            }
        });
    }

    /**
     * showWin opens this after the last level of a slot that does not unlock a new one. Next fades
     * the panel and returns to the menu. The leaderboard button only fades and disables itself,
     * with nothing queued after that.
     */
    public void showRankCompleteDialog() {
        if (overlay != null) {
            overlay.remove();
        }

        overlay = new Group();
        StageManager.addActor(Layer.top, overlay);

        CircleShape background = new CircleShape();
        // A filled rectangle the size of the viewport, at 90% black, dims everything beneath the
        // overlay.
        background.setRect(true, 0f, 0f, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        background.setColor(0f, 0f, 0f, 0.9f);
        overlay.addActor(background);
        buildRankGroup(overlay);

        final Button nextButton = UiFactory.createTextButton(commonAtlas.findRegion("btn_yellow"), FontHelper.font, App.Strings.get("next"));
        // Added to the rankGroup that buildRankGroup has just replaced, so the button shrinks and
        // fades with the panel in showRankFade.
        rankGroup.addActor(nextButton);
        nextButton.setPosition(StageManager.getViewportWidth() / 2f - 150, StageManager.getViewportHeight() / 2f + 260, Align.center);
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                nextButton.addAction(Actions.fadeOut(0.3f));
                // Disabled so a second tap cannot queue another fade and screen switch.
                nextButton.setTouchable(Touchable.disabled);
                showRankFade(overlay, Actions2.create(new Actions2.ActAction() {
                    @Override
                    public boolean act(float delta, Actor actor) {

                        setScreen(App.getMenuScreen());

                        return true;
                    }
                }));
            }
        });

        final Button leaderBoardButton = UiFactory.createTextButton(commonAtlas.findRegion("btn_red"), FontHelper.font, App.Strings.get("leaderboard"));
        rankGroup.addActor(leaderBoardButton);
        leaderBoardButton.setPosition(StageManager.getViewportWidth() / 2f + 150, StageManager.getViewportHeight() / 2f + 260, Align.center);
        leaderBoardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                leaderBoardButton.addAction(Actions.fadeOut(0.3f));
                leaderBoardButton.setTouchable(Touchable.disabled);
            }
        });
    }

    /**
     * Builds the rank-complete panel and stores it in rankGroup. The origin matches the logo
     * centre, so showRankFade shrinks the whole panel toward the logo. The first burst plays at
     * once, and the looping celebration starts 0.3 s later.
     */
    private void buildRankGroup(Group parent) {
        rankGroup = new Group();
        rankGroup.setOrigin(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        parent.addActor(rankGroup);

        Emitter effect = EffectFactory.get("baozou1p1.p").spawn(rankGroup, StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        effect.getEffect().scaleEffect(1.7f);
        effect.setAutoRemove(true);

        Image rankLogo = UiFactory.createImage(commonAtlas, "ranklogo");
        rankGroup.addActor(rankLogo);
        rankLogo.setOrigin(Align.center);
        rankLogo.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150, Align.center);
        rankLogo.setScale(3f);
        rankLogo.addAction(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swing));
        // A z-index beyond the child count moves the logo to the end of the children added so far.
        rankLogo.setZIndex(100000);

        Image barOverlay = UiFactory.createImage(playAtlas, "bar_overlay");
        rankGroup.addActor(barOverlay);
        barOverlay.setOrigin(Align.center);
        barOverlay.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 60, Align.center);
        barOverlay.setScaleX(2f);
        barOverlay.setScaleY(1.5f);

        Label rankTitle = FontHelper.createLabel(App.Strings.get("rankfinish", GameConfig.rankNames[BoardModel.currentSlot]), Color.GREEN, 1f);
        rankGroup.addActor(rankTitle);
        rankTitle.setAlignment(Align.center);
        rankTitle.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 50, Align.center);

        Label totalLabel = FontHelper.createLabel(App.Strings.get("totalScore", BoardModel.getCurrentScore(BoardModel.currentSlot)), Color.YELLOW, 0.8f);
        rankGroup.addActor(totalLabel);
        totalLabel.setAlignment(Align.center);
        totalLabel.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 110, Align.center);

        // The delayed spawn is an action on parent. If the overlay is removed before 0.3 s, the
        // action stops running and celebrateEffect is not spawned.
        parent.addAction(Actions.delay(0.3f, Actions2.create(new Actions2.ActAction() {
            @Override
            public boolean act(float delta, Actor actor) {
                celebrateEffect = EffectFactory.get("baozou1p2.p").spawn(rankGroup,
                        StageManager.getViewportWidth() / 2f,
                        StageManager.getViewportHeight() / 2f - 150);
                celebrateEffect.getEffect().scaleEffect(1.7f);
                celebrateEffect.setEmitting(true);
                celebrateEffect.setAutoRemove(true);
                return true;
            }
        })));
    }

    /**
     * Overlay for finishing a slot that unlocks the next one. Both buttons fade the panel, set the
     * menu flags and switch to the menu.
     */
    public void showRankUnlockDialog() {
        if (overlay != null) {
            overlay.remove();
        }

        overlay = new Group();
        StageManager.addActor(Layer.top, overlay);

        CircleShape background = new CircleShape();
        background.setRect(true, 0f, 0f, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        background.setColor(0f, 0f, 0f, 0.9f);
        overlay.addActor(background);
        buildRankUnlock(overlay);

        final Button nextButton = UiFactory.createTextButton(commonAtlas.findRegion("btn_yellow"), FontHelper.font, App.Strings.get("next"));
        rankGroup.addActor(nextButton);
        nextButton.setPosition(StageManager.getViewportWidth() / 2f - 150, StageManager.getViewportHeight() / 2f + 260, Align.center);
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                nextButton.addAction(Actions.fadeOut(0.3f));
                // Touch is disabled on the whole panel, so neither button can fire while the fade
                // runs. It is re-enabled just before the screen switch.
                rankGroup.setTouchable(Touchable.disabled);
                showRankFade(overlay, Actions2.create(new Actions2.ActAction() {
                    @Override
                    public boolean act(float delta, Actor actor) {
                        rankGroup.setTouchable(Touchable.enabled);
                        Preferences prefs = Gdx.app.getPreferences(GameConfig.themeName);

                        // isShowRating defaults to true and ratingAfterMode to 1. Example: with
                        // ratingAfterMode 1 and an unlocked count of 2, already raised by showWin,
                        // 1 < 2 sets showRatingDialog and stores isShowRating as false, so later
                        // unlocks take the showNewRank branch.
                        if (prefs.getBoolean("isShowRating", true)) {
                            int ratingAfterMode = App.Preferences.getInt("ratingAfterMode", 1);
                            int unlockedCount = BoardModel.getUnlockedCount();

                            if (ratingAfterMode < unlockedCount) {
                                MenuScreen.showRatingDialog = true;
                                prefs.putBoolean("isShowRating", false);
                                // flush writes the changed flag to the preferences store right
                                // away.
                                prefs.flush();
                            } else {
                                MenuScreen.showNewRank = true;
                            }
                        } else {
                            MenuScreen.showNewRank = true;
                        }

                        setScreen(App.getMenuScreen());
                        return true;
                    }
                }));
            }
        });

        final Button leaderboardButton = UiFactory.createTextButton(commonAtlas.findRegion("btn_red"), FontHelper.font, App.Strings.get("leaderboard"));
        rankGroup.addActor(leaderboardButton);
        leaderboardButton.setPosition(StageManager.getViewportWidth() / 2f + 150, StageManager.getViewportHeight() / 2f + 260, Align.center);
        leaderboardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                leaderboardButton.addAction(Actions.fadeOut(0.3f));
                rankGroup.setTouchable(Touchable.disabled);
                // Produces the same outcome as Next; the two buttons differ only in label, region
                // and position.
                showRankFade(overlay, Actions2.create(new Actions2.ActAction() {
                    @Override
                    public boolean act(float delta, Actor actor) {
                        rankGroup.setTouchable(Touchable.enabled);
                        Preferences prefs = Gdx.app.getPreferences(GameConfig.themeName);

                        if (prefs.getBoolean("isShowRating", true)) {
                            int ratingAfterMode = App.Preferences.getInt("ratingAfterMode", 1);
                            int unlockedCount = BoardModel.getUnlockedCount();

                            if (ratingAfterMode < unlockedCount) {
                                MenuScreen.showRatingDialog = true;
                                prefs.putBoolean("isShowRating", false);
                                prefs.flush();
                            } else {
                                MenuScreen.showNewRank = true;
                            }
                        } else {
                            MenuScreen.showNewRank = true;
                        }

                        setScreen(App.getMenuScreen());
                        return true;
                    }
                }));
            }
        });
    }

    /**
     * Stops the celebration, spawns the closing burst on parent, then shrinks and fades rankGroup
     * before running callback.
     */
    private void showRankFade(Group parent, Actions2 callback) {
        // the celebration effect is only created after a short delay
        if (celebrateEffect != null) {
            celebrateEffect.setEmitting(false);
        }
        Emitter effect = EffectFactory.get("baozou1p3.p").spawn(parent, StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        effect.getEffect().scaleEffect(1.7f);
        effect.setAutoRemove(true);
        // Timeline: a 0.3 s wait, then the panel scales to zero over 1 s about its origin while
        // fading over 0.22 s, then a 1 s hold, then callback. That is about 2.3 s from the tap to
        // the screen switch.
        rankGroup.addAction(Actions.sequence(Actions.delay(0.3f, Actions.parallel(
                Actions.scaleTo(0f, 0f, 1f, Interpolation.swing), Actions.fadeOut(0.22f))), Actions.delay(1f), callback));
    }

    /**
     * Same layout as buildRankGroup, plus the unlock line. It reads rankNames and describeLevel at
     * currentSlot + 1 and rankColors at currentSlot, so those tables need an entry past the
     * current slot. showWin only reaches this for slots up to 4.
     */
    private void buildRankUnlock(Group parent) {
        rankGroup = new Group();
        rankGroup.setOrigin(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        parent.addActor(rankGroup);

        Emitter effect = EffectFactory.get("baozou1p1.p").spawn(rankGroup, StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        effect.getEffect().scaleEffect(1.7f);
        effect.setAutoRemove(true);

        Image rankLogo = UiFactory.createImage(commonAtlas, "ranklogo");
        rankGroup.addActor(rankLogo);
        rankLogo.setOrigin(Align.center);
        rankLogo.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150, Align.center);
        rankLogo.setScale(3f);
        rankLogo.addAction(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swing));
        rankLogo.setZIndex(100000);

        Image barOverlay = UiFactory.createImage(playAtlas, "bar_overlay");
        rankGroup.addActor(barOverlay);
        barOverlay.setOrigin(Align.center);
        barOverlay.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 60, Align.center);
        barOverlay.setScaleX(2f);
        barOverlay.setScaleY(1.5f);

        Label rankTitle = FontHelper.createLabel(App.Strings.get("rankfinish", GameConfig.rankNames[BoardModel.currentSlot]), Color.GREEN, 1f);
        rankGroup.addActor(rankTitle);
        rankTitle.setAlignment(Align.center);
        rankTitle.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 50, Align.center);

        // The unlock line needs entries at currentSlot + 1 in rankNames, as the method comment
        // states.
        Label unlockLabel = FontHelper.createLabel(App.Strings.get("rankunlock", GameConfig.rankNames[BoardModel.currentSlot + 1]), GameConfig.rankColors[BoardModel.currentSlot], 0.8f);
        rankGroup.addActor(unlockLabel);
        unlockLabel.setAlignment(Align.center);
        unlockLabel.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 110, Align.center);

        Label rankLabel = FontHelper.createLabel(GameConfig.describeLevel(BoardModel.currentSlot + 1), Color.WHITE, 0.6f);
        rankGroup.addActor(rankLabel);
        rankLabel.setAlignment(Align.center);
        rankLabel.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 160, Align.center);

        // Same delayed celebration as buildRankGroup, started on parent after 0.3 s.
        parent.addAction(Actions.delay(0.3f, Actions2.create(new Actions2.ActAction() {
            @Override
            public boolean act(float delta, Actor actor) {
                celebrateEffect = EffectFactory.get("baozou1p2.p").spawn(rankGroup,
                        StageManager.getViewportWidth() / 2f,
                        StageManager.getViewportHeight() / 2f - 150);
                celebrateEffect.getEffect().scaleEffect(1.7f);
                celebrateEffect.setEmitting(true);
                celebrateEffect.setAutoRemove(true);
                return true;
            }
        })));
    }

    /**
     * Submits only when ScoreStore is enabled and the score is positive, so a zero score is never
     * sent. The last two arguments are passed as null.
     */
    public void saveScore() {
        if (ScoreStore.enabled) {

            long score = BoardModel.getCurrentScore(BoardModel.currentSlot);

            if (score > 0) {
                ScoreStore.submit(BoardModel.currentSlot, score, null, null);
            }
        }
    }

    /**
     * Uses a strict comparison, so an equal score leaves the stored high score untouched.
     */
    public void updateBestScore() {
        long score = BoardModel.getCurrentScore(BoardModel.currentSlot);

        if (score > BoardModel.getHighScore(BoardModel.currentSlot)) {
            BoardModel.saveHighScore(score, BoardModel.currentSlot);
        }
    }

    /**
     * The best score is updated and the score submitted before any overlay is built. The overlay
     * uses a lighter 50% backdrop, and its single resume button decides where play goes next after
     * showNextButtonFade.
     */
    public void showWin() {
        updateBestScore();
        saveScore();

        if (overlay != null) {
            overlay.remove();
        }

        Sounds.play("win.ogg");

        overlay = new Group();
        StageManager.addActor(Layer.top, overlay);

        CircleShape background = new CircleShape();
        background.setRect(true, 0f, 0f, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        background.setColor(0f, 0f, 0f, 0.5f);
        overlay.addActor(background);
        buildWinDialog(overlay);

        final Button resumeButton = UiFactory.createTextButton(commonAtlas.findRegion("btn_yellow"), FontHelper.font, App.Strings.get("resume"));
        rankGroup.addActor(resumeButton);
        // Placed 220 units past the centre on y, below the panel's values.
        resumeButton.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 220, Align.center);
        resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sounds.play("click.mp3");
                resumeButton.setTouchable(Touchable.disabled);
                showNextButtonFade(overlay, Actions2.create(new Actions2.ActAction() {
                    @Override
                    public boolean act(float delta, Actor actor) {

                        // The null check runs the next-step decision only once, even if this
                        // action fires again after the overlay is cleared.
                        if (overlay != null) {
                            overlay.remove();
                            overlay = null;

                            BoardModel board = BoardModel.getInstance();
                            // Unlocking needs the player to be on the newest unlocked slot, and
                            // only slots up to 4 qualify. Example: with unlockedCount 2, winning
                            // the last level of slot 2 logs Unlock_2, raises the count to 3 and
                            // opens the unlock overlay. Replaying slot 1 takes the else branch
                            // instead.
                            if (BoardModel.currentSlot == BoardModel.getUnlockedCount() && BoardModel.currentSlot <= 4) {
                                // getLevel is 0-based, so count - 1 is the last level; with 20
                                // levels that is index 19.
                                if (board.getLevel() >= LevelData.getLevelCount(BoardModel.currentSlot)-1) {
                                    App.Preferences.logEvent("Unlock_" + BoardModel.getUnlockedCount());
                                    // The unlocked count is raised before showRankUnlockDialog, so
                                    // its rating check sees the new count.
                                    BoardModel.setUnlockedCount(BoardModel.getUnlockedCount() + 1);
                                    showRankUnlockDialog();
                                    // The board is saved after the unlocked count is raised and
                                    // the overlay is built.
                                    BoardModel.saveBoard();
                                } else {
                                    // If the board reports itself completed, showLevelStart moves
                                    // to the next index and keeps the hint and swap counts. An
                                    // interstitial is requested right after.
                                    showLevelStart(BoardModel.getInstance());
                                    App.Preferences.showInterstitial();
                                }
                            } else {
                                if (board.getLevel() >= LevelData.getLevelCount(BoardModel.currentSlot)-1) {
                                    showRankCompleteDialog();
                                    BoardModel.saveBoard();
                                } else {
                                    showLevelStart(BoardModel.getInstance());
                                    App.Preferences.showInterstitial();
                                }
                            }
                        }

                        return true;
                    }
                }));
            }
        });
    }

    /**
     * Shorter variant of showRankFade: a 0.1 s wait, a 0.3 s shrink with a 0.22 s fade, a 0.4 s
     * hold, then callback, about 0.8 s in total.
     */
    private void showNextButtonFade(Group parent, Actions2 callback) {
        rankGroup.addAction(Actions.sequence(Actions.delay(0.1f, Actions.parallel(
                Actions.scaleTo(0f, 0f, 0.3f, Interpolation.swing), Actions.fadeOut(0.22f))), Actions.delay(0.4f), callback));
    }

    /**
     * Counts countLabel from current to newScore while draining a displayed time from timeLeft to
     * zero over about bonusScoreDuration. The time label shows the localized "timeleft" text with
     * the seconds and the running bonus until the count ends.
     */
    private Actions2 timedCountAction(final Label timeLabel, final Label countLabel, final int timeLeft, final long current, final long newScore, final float bonusScoreDuration) {
        return Actions2.create(new Actions2.ActAction() {
            // Both rates are per second, so the score and the remaining time finish together.
            // Example: timeLeft 30 and a bonus of 300 over 1 s give step 300 and drain 30, about 5
            // points and 0.5 s per frame at 60 fps.
            long step = (long) ((newScore - current) / bonusScoreDuration);
            float drain = timeLeft / bonusScoreDuration;
            long value = current;
            float remaining = timeLeft;

            @Override
            public boolean act(float delta, Actor actor) {
                // at least one point per frame so a zero or small bonus still finishes
                int increment = Math.max(1, (int) (step * delta));
                value += increment;

                // Remaining time drains linearly and is clamped at zero, so frame-time overshoot
                // cannot make the bonus negative.
                remaining -= drain * delta;
                if (remaining < 0) {
                    remaining = 0;
                }

                // reward is timeBonusPerSecond times the seconds still remaining, and it is only used in
                // the timeleft text.
                int reward = (int) (GameConfig.timeBonusPerSecond * remaining);

                // On finishing, the time label switches from the timeleft text to plain seconds,
                // such as "30s", and the HUD score is refreshed to the stored value.
                if (value > newScore) {
                    remaining = 0;
                    value = newScore;
                    countLabel.setText(value + "");
                    timeLabel.setText(timeLeft + "s");
                    updateScore();
                    return true;
                }

                countLabel.setText(value + "");
                timeLabel.setText(App.Strings.get("timeleft", timeLeft, reward));
                return false;
            }
        });
    }

    /**
     * Builds the win panel into rankGroup: victory effect, level greeting, best combo, and the
     * time-bonus count that runs the score up to the stored total.
     */
    private void buildWinDialog(Group parent) {
        rankGroup = new Group();
        rankGroup.setOrigin(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        parent.addActor(rankGroup);

        // The "vi" language setting picks the first effect; every other language gets the en
        // variant.
        Emitter effect = EffectFactory.get(App.Preferences.getLanguage().equals("vi") ? "ui_victory.p" : "ui_victory_en.p").spawn(rankGroup, StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 190);
        effect.getEffect().scaleEffect(2f);
        // Runs the effect at double speed, scaled 2x, and not set to auto-remove.
        effect.setSpeed(2f);

        Label greatLabel = FontHelper.createLabel(App.Strings.get("levelpassgreet", BoardModel.getInstance().getLevel() + 1, GameConfig.rankNames[BoardModel.currentSlot]), Color.GREEN, 0.6f);
        rankGroup.addActor(greatLabel);
        greatLabel.setAlignment(Align.center);
        greatLabel.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 90, Align.center);

        Image barOverlay = UiFactory.createImage(playAtlas, "bar_overlay");
        rankGroup.addActor(barOverlay);
        barOverlay.setOrigin(Align.center);
        barOverlay.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 40, Align.center);
        barOverlay.setScaleX(2f);
        barOverlay.setScaleY(2f);

        Label timeRemainLabel = FontHelper.createLabel(App.Strings.get("timeremain"), Color.WHITE, 1f);
        rankGroup.addActor(timeRemainLabel);
        timeRemainLabel.setPosition(StageManager.getViewportWidth() / 2f + 80, StageManager.getViewportHeight() / 2f - 20, Align.right);

        // "0000" is a placeholder that the count action overwrites on its first frame.
        Label timeRemainValueLabel = FontHelper.createLabel("0000", Color.YELLOW, 1f);
        rankGroup.addActor(timeRemainValueLabel);
        timeRemainValueLabel.setPosition(StageManager.getViewportWidth() / 2f + 100, StageManager.getViewportHeight() / 2f - 20, Align.left);

        Label maxComboLabel = FontHelper.createLabel(App.Strings.get("maxcombo"), Color.WHITE, 1f);
        rankGroup.addActor(maxComboLabel);
        maxComboLabel.setPosition(StageManager.getViewportWidth() / 2f + 80, StageManager.getViewportHeight() / 2f + 40, Align.right);

        Label maxComboValueLabel = FontHelper.createLabel("" + BoardModel.getInstance().getBestCombo(), Color.YELLOW, 1f);
        rankGroup.addActor(maxComboValueLabel);
        maxComboValueLabel.setPosition(StageManager.getViewportWidth() / 2f + 100, StageManager.getViewportHeight() / 2f + 40, Align.left);

        Label scoreLabel = FontHelper.createLabel(App.Strings.get("score"), Color.WHITE, 1f);
        rankGroup.addActor(scoreLabel);
        scoreLabel.setPosition(StageManager.getViewportWidth() / 2f + 80, StageManager.getViewportHeight() / 2f + 100, Align.right);

        Label scoreValueLabel = FontHelper.createLabel("0000", Color.YELLOW, 1f);
        rankGroup.addActor(scoreValueLabel);
        scoreValueLabel.setPosition(StageManager.getViewportWidth() / 2f + 100, StageManager.getViewportHeight() / 2f + 100, Align.left);

        // The cast applies only to getTimeLeft, so fractional seconds are dropped before
        // multiplying. Example: 30.7 s at 10 per second gives a bonus of 300.
        int bonus = (int) BoardModel.getInstance().getTimeLeft() * GameConfig.timeBonusPerSecond;

        // Attached to the time label but also drives the score label. It starts the bonus below
        // the stored score and counts up to it over 1 s.
        timeRemainValueLabel.addAction(timedCountAction(timeRemainValueLabel, scoreValueLabel, (int) BoardModel.getInstance().getTimeLeft(), BoardModel.getCurrentScore(BoardModel.currentSlot) - bonus, BoardModel.getCurrentScore(BoardModel.currentSlot), 1f));
    }

    /**
     * Builds the lose panel into rankGroup. The score counts from 0 to the slot's score over 0.5
     * s. Example: 1200 points gives 2400 per second, about 40 per frame at 60 fps.
     */
    private void buildLoseDialog(Group parent) {
        rankGroup = new Group();
        rankGroup.setOrigin(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        parent.addActor(rankGroup);

        Image rankLogo = UiFactory.createImage(playAtlas, "levelfail");
        rankGroup.addActor(rankLogo);
        rankLogo.setOrigin(Align.center);
        rankLogo.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150, Align.center);
        rankLogo.setScale(3f);
        rankLogo.addAction(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swing));
        rankLogo.setZIndex(100000);

        // The stored 0-based level is shown 1-based.
        Label failLabel = FontHelper.createLabel(App.Strings.get("levelfail", BoardModel.getInstance().getLevel()+1), Color.GRAY, 0.6f);
        rankGroup.addActor(failLabel);
        failLabel.setAlignment(Align.center);
        failLabel.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 10, Align.center);

        Image barOverlay = UiFactory.createImage(playAtlas, "bar_overlay");
        rankGroup.addActor(barOverlay);
        barOverlay.setOrigin(Align.center);
        barOverlay.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 80, Align.center);
        barOverlay.setScaleX(2f);

        // Placeholder text that scoreCountAction replaces on its first frame.
        Label scoreLabel = FontHelper.createLabel("SCORE: 0000", Color.WHITE, 1f);
        rankGroup.addActor(scoreLabel);
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 75, Align.center);
        scoreLabel.addAction(scoreCountAction(scoreLabel, 0L, BoardModel.getCurrentScore(BoardModel.currentSlot), 0.5f, false));
    }

    /**
     * Plays the level intro into parent and then runs onDone. The title shows the 1-based level,
     * the level count and the rank name. Ready and then go each scale from 3 to 1 over 0.3 s and
     * hold 0.2 s, about 1 s in total.
     */
    public void showLevelIntro(Group parent, int level, Actions2 onDone) {
        final Label levelTitle = FontHelper.createLabel("LEVEL " + level + "/" + LevelData.getLevelCount(BoardModel.currentSlot) + " (" + GameConfig.rankNames[BoardModel.currentSlot] + ")", Color.WHITE, 1f);
        parent.addActor(levelTitle);
        levelTitle.setOrigin(Align.center);
        levelTitle.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 160, Align.center);

        final Image readyImage = UiFactory.createImage(playAtlas, "ready");
        parent.addActor(readyImage);
        readyImage.setOrigin(Align.center);
        readyImage.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f, Align.center);
        readyImage.setScale(3f);
        readyImage.addAction(Actions.sequence(
                Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swing),
                Actions.delay(0.2f),
                Actions2.create(new Actions2.ActAction() {
                    @Override
                    public boolean act(float delta, Actor actor) {
                        // Ready is taken off before go is added, so only one of the two images
                        // shows at a time.
                        readyImage.remove();

                        final Image goImage = UiFactory.createImage(playAtlas, "go");
                        parent.addActor(goImage);
                        goImage.setOrigin(Align.center);
                        goImage.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f, Align.center);
                        goImage.setScale(3f);
                        goImage.addAction(Actions.sequence(
                                Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swing),
                                Actions.delay(0.2f),
                                Actions2.create(new Actions2.ActAction() {
                                    @Override
                                    public boolean act(float delta, Actor actor) {
                                        readyImage.setVisible(false);
                                        goImage.setVisible(false);
                                        // The pause button becomes usable only at this point, for
                                        // every level start.
                                        pauseButton.setVisible(true);
                                        return true;
                                    }
                                }),
                                Actions.removeActor(levelTitle),
                                onDone
                        ));
                        return true;
                    }
                })));
    }

    /**
     * Every screen switch made from this screen resets the controller first. That includes the
     * pause, resume and lose dialogs and the rank and win overlays.
     */
    @Override
    public void setScreen(BaseScreen screen) {
        GameController.instance.reset();
        super.setScreen(screen);
    }

    @Override
    public void pause() {
    }

    @Override
    public void dispose() {
    }
}
