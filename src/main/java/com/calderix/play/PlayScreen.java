package com.calderix.play;

import com.ads.video.AdCallback;
import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.a.h;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f_2;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.m;
import com.calderix.App;
import com.calderix.engine.graphics.CircleShape;
import com.calderix.engine.graphics.particle.EffectFactory;
import com.calderix.engine.graphics.particle.Emitter;
import com.calderix.scene.Assets;
import com.calderix.scene.BaseScreen;
import com.calderix.scene.Layer;
import com.calderix.scene.LayerActor;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.scene2d.actions.Actions2;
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
 * the earlier instance held in the field gets b(), a new one is added to Layer.top, and opening
 * calls uiGroup.d(true) with setInteractive(true) while closing calls d(false) with
 * setInteractive(false). Keep those pairs matched when adding a dialog.
 */
public class PlayScreen extends BaseScreen {
    l playAtlas;
    l commonAtlas;
    LayerActor uiGroup;
    PauseDialog pauseDialog;
    HintDialog adDialog;
    e overlay;
    e rankGroup;
    Emitter celebrateEffect;
    i scoreLabel;
    i levelLabel;
    com.badlogic.gdx.f.a.b.a_2 pauseButton;
    ComboIndicator comboCounter;
    ExtraTimeDialog extraTimeDialog;
    NoticeDialog messageDialog;
    PauseDialog2 resultDialog;
    CountdownBar progressBar;
    LoseDialog loseDialog;
    float elapsed = 0.0f;

    /**
     * Builds effect factories for every particle file this screen uses. The instances are not
     * kept; buildRankGroup, buildRankUnlock, showRankFade and buildWinDialog look effects up by
     * file name through EffectFactory.get, so the names there must match the ones here.
     */
    private void preloadEffects() {
        new EffectFactory("fireball_boom.p", "particleatlas1.atlas", 1, 1);
        new EffectFactory("user3boom.p", "particleatlas1.atlas", 4, 8);
        new EffectFactory("selected2.p", "particleatlas1.atlas", 2, 4);
        new EffectFactory("selected5.p", "particleatlas1.atlas", 2, 4);

        new EffectFactory("ui_victory.p", "particleatlas1.atlas", 1, 1);
        new EffectFactory("ui_victory_en.p", "particleatlas1.atlas", 1, 1);

        new EffectFactory("baozou1p1.p", "particleatlas1.atlas", 1, 1);
        new EffectFactory("baozou1p2.p", "particleatlas1.atlas", 1, 1);
        new EffectFactory("baozou1p3.p", "particleatlas1.atlas", 1, 1);
        new EffectFactory("combo.p", "particleatlas1.atlas", 2, 2);
    }

    /**
     * Builds the HUD inside uiGroup on the ui layer. show() runs this before GameController.init,
     * and every dialog method touches uiGroup, so it must run before any of them.
     */
    private void buildUi() {
        // main ui
        uiGroup = new LayerActor();
        StageManager.addToLayer(Layer.ui, uiGroup);
        f background = UiFactory.image(commonAtlas, "bg");
        background.h(1.2f);

        uiGroup.c(background);
        background.c(1);
        background.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f, 1);

        pauseButton = UiFactory.button(playAtlas, "btn_pause");
        pauseButton.h(2f);
        uiGroup.c(pauseButton);
        pauseButton.a(StageManager.getViewportWidth() - pauseButton.o() - 8f, 10f);
        pauseButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                showPauseDialog();
            }
        });
        // Passed false here and true again only near the end of showLevelIntro, so the pause
        // button keeps this state until the ready and go intro has played.
        pauseButton.a(false);


        scoreLabel = FontHelper.createLabel("", b_2.a, 0.7f);
        uiGroup.c(scoreLabel);
        scoreLabel.a(82f, 25f);
        levelLabel = FontHelper.createLabel("", b_2.a, 0.7f);
        uiGroup.c(levelLabel);
        levelLabel.a(250f, 25f);

        // Half the viewport width plus 300; with a 720-wide viewport the combo indicator sits at x
        // = 660.
        float comboX = StageManager.getViewportWidth() / 2f + 300;
        comboCounter = new ComboIndicator();
        uiGroup.c(comboCounter);
        comboCounter.a(comboX, 7f, 1);
    }

    public int getCombo() {
        return comboCounter.a();
    }

    /**
     * Takes the 1-based number to display; callers pass getLevel() + 1. The denominator is the
     * level count of the current slot, giving text such as "3/20" after the "lv" prefix.
     */
    public void setLevel(int levelNumber) {
        levelLabel.a((CharSequence) (App.Strings.get("lv") + levelNumber + "/" + LevelData.getLevelCount(BoardModel.currentSlot)));
    }

    /**
     * Shows the slot's stored score directly, with no animation. timedCountAction calls this when
     * its count-up ends.
     */
    public void updateScore() {
        scoreLabel.a((CharSequence) (App.Strings.get("score") + BoardModel.getCurrentScore(BoardModel.currentSlot)));
    }

    /**
     * Counts the label from currentScore up to currentScore + scoreAdd over 0.5 seconds. The combo
     * is cleared at once, not when the animation ends. Callers pass the score from before the
     * addition.
     */
    public void addScore(int currentScore, int scoreAdd) {
        scoreLabel.a(scoreCountAction(scoreLabel, currentScore, currentScore + scoreAdd, 0.5f, true));
        resetCombo();
    }

    /**
     * Saves the board before the dialog opens, so it is stored before the player can leave through
     * the second action. Both actions close the dialog and restore input, and the second also
     * leaves the screen. The null check makes a repeated trigger of either action do nothing.
     */
    private void showPauseDialog() {
        if (pauseDialog != null) {
            pauseDialog.b();
        }

        BoardModel.saveBoard();
        pauseDialog = new PauseDialog();
        StageManager.addToLayer(Layer.top, pauseDialog);
        pauseDialog.setActions(new h() {
            @Override
            public void e() {
                if (pauseDialog != null) {
                    pauseDialog.b();
                    pauseDialog = null;
                    uiGroup.d(false);
                    GameController.instance.setInteractive(false);
                }
            }
        }, new h() {
            @Override
            public void e() {
                if (pauseDialog != null) {
                    pauseDialog.b();
                    pauseDialog = null;
                    uiGroup.d(false);
                    GameController.instance.setInteractive(false);

                    setScreen(App.nextScreen());
                }
            }
        });

        uiGroup.d(true);
        GameController.instance.setInteractive(true);
    }

    /**
     * Order matters here. CardView.atlas is set before buildUi, and buildUi runs before
     * GameController.init. Effects and saved data are loaded before the first level start.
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
        CardView.atlas = playAtlas;
        buildUi();
        GameController.instance.init(this);

        preloadEffects();
        BoardModel.loadMeta();
        BoardModel board = BoardModel.loadBoard();

        // A saved board leads to the continue, restart or leave choice in showResult. With none,
        // showLevelStart(null) begins a fresh game with the initial hint and swap counts.
        if (board != null) {
            this.showResult(board);
        } else {
            this.showLevelStart(board);
        }

        // startScreen and endScreen are called back to back with the same name. onHintClicked and
        // onRandomClicked call endScreen again after an ad.
        App.Preferences.startScreen("PlayScreen_" + BoardModel.currentSlot);
        App.Preferences.endScreen("PlayScreen_" + BoardModel.currentSlot);
    }

    /**
     * Shows the offer dialog for a rewarded video. The accept action closes it but leaves uiGroup
     * and the controller in the opened state. When the video plays, cb must restore them. When no
     * ad is ready, showMessage takes over and its accept action restores them.
     */
    private void showAd(AdCallback cb) {
        if (adDialog != null) {
            adDialog.b();
        }

        adDialog = new HintDialog();
        StageManager.addToLayer(Layer.top, adDialog);
        uiGroup.d(true);
        GameController.instance.setInteractive(true);

        adDialog.setCallbacks(new h() {
            @Override
            public void e() {
                if (adDialog != null) {
                    adDialog.b();
                    adDialog = null;

                    if (App.Preferences.isAdReady()) {
                        App.Preferences.showVideoAd(cb);
                    } else {
                        showMessage(App.Strings.get("adsnotready"));
                    }
                }
            }
        }, new h() {
            @Override
            public void e() {
                if (adDialog != null) {
                    adDialog.a(com.badlogic.gdx.f.a.i.enabled);
                    adDialog.b();
                    adDialog = null;
                    uiGroup.d(false);
                    GameController.instance.setInteractive(false);
                }
            }
        });
    }

    /**
     * Offers extra seconds for watching a video. The reward is the tile count times the
     * extraTimeMultiply preference, truncated and capped at 100. For example, 40 tiles × 1.5 gives
     * 60, and 90 × 1.5 gives 135, which is capped to 100.
     */
    private void showExtraTimeDialog() {
        if (extraTimeDialog != null) {
            extraTimeDialog.b();
        }

        extraTimeDialog = new ExtraTimeDialog();
        StageManager.addToLayer(Layer.top, extraTimeDialog);
        uiGroup.d(true);
        GameController.instance.setInteractive(true);
        // The stored string goes through Float.parseFloat. The default "1f" parses because a
        // trailing f is accepted. A value that is not a number throws NumberFormatException here,
        // before the callbacks are set.
        float multiply = Float.parseFloat(App.Preferences.getString("extraTimeMultiply", "1f"));
        int extraTime = (int) (BoardModel.getInstance().countTiles() * multiply);
        final int rewardSeconds = extraTime > 100 ? 100 : extraTime;

        extraTimeDialog.setCallbacks(new h() {
            @Override
            public void e() {
                if (extraTimeDialog != null) {
                    extraTimeDialog.b();
                    extraTimeDialog = null;

                    if (App.Preferences.isAdReady()) {
                        App.Preferences.showVideoAd(new AdCallback() {
                            @Override
                            public void onResult(boolean watchedToEnd) {
                                // Only a video watched to the end adds rewardSeconds to timeLeft.
                                // The two restore calls below run in both cases.
                                if (watchedToEnd) {
                                    BoardModel.getInstance().timeLeft += rewardSeconds;
                                }
                                uiGroup.d(false);
                                GameController.instance.setInteractive(false);
                            }
                        });
                    } else {
                        // Without a ready ad, the restore calls are left to the message dialog's
                        // accept action.
                        showMessage(App.Strings.get("adsnotready"));
                    }
                }
            }
        }, new h() {
            @Override
            public void e() {
                if (extraTimeDialog != null) {
                    extraTimeDialog.b();
                    extraTimeDialog = null;
                    uiGroup.d(false);
                    GameController.instance.setInteractive(false);
                }
            }
        });
    }

    /**
     * Shows a one-button notice. Opening it sets the opened state again even if another dialog
     * already did, and its accept clears it, so it can close out flows such as showAd.
     */
    private void showMessage(String message) {
        if (messageDialog != null) {
            messageDialog.b();
        }

        messageDialog = new NoticeDialog(message);
        StageManager.addToLayer(Layer.top, messageDialog);
        uiGroup.d(true);
        GameController.instance.setInteractive(true);

        messageDialog.setAcceptAction(new h() {
            @Override
            public void e() {
                if (messageDialog != null) {
                    messageDialog.b();
                    messageDialog = null;
                    uiGroup.d(false);
                    GameController.instance.setInteractive(false);
                }
            }
        });
    }

    /**
     * Shown when a saved board exists. The actions, in order, are: continue from
     * BoardModel.getInstance(), start fresh with null, or leave the screen. Unlike the other
     * dialogs, it makes no uiGroup.d or setInteractive calls.
     */
    private void showResult(final BoardModel board) {
        if (resultDialog != null) {
            resultDialog.b();
        }

        resultDialog = new PauseDialog2();
        StageManager.addToLayer(Layer.top, resultDialog);

        resultDialog.setCallbacks(new h() {
            @Override
            public void e() {
                if (resultDialog != null) {
                    resultDialog.b();
                    resultDialog = null;

                    showLevelStart(BoardModel.getInstance());
                }
            }
        }, new h() {
            @Override
            public void e() {
                if (resultDialog != null) {
                    resultDialog.b();
                    resultDialog = null;

                    showLevelStart(null);
                }
            }
        }, new h() {
            @Override
            public void e() {
                if (resultDialog != null) {
                    resultDialog.b();
                    resultDialog = null;

                    setScreen(App.nextScreen());
                }
            }
        });
    }

    public void resetCombo() {
        comboCounter.c();
    }

    /**
     * Works out the level to start from previous. Null starts level 0. A completed board advances
     * one level and wraps to 0 after the last. An unfinished board replays its level. With 20
     * levels, completed 19 goes to 0, completed 5 goes to 6, and unfinished 5 stays 5. The action
     * below repeats the same decision, so both copies must change together.
     */
    private void showLevelStart(final BoardModel previous) {
        GameController.instance.reset();
        int label = 0;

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

        // label is 0-based, while setLevel and the intro show it 1-based. For level 0, the HUD
        // label is only set by the action below once the board has started.
        if (label > 0) {
            setLevel(label + 1);
        }
        // The game starts only when the intro sequence reaches this action, after the ready and go
        // images.
        showLevelIntro(uiGroup, label + 1, Actions2.create(new Actions2.ActAction() {
            @Override
            public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
                // A fresh game resets the hint and swap counts to the configured start values.
                // Advancing or retrying keeps the current counts.
                if (previous == null) {
                    BoardModel.setHintCount(GameConfig.getInitHint(), BoardModel.currentSlot);
                    BoardModel.setSwapCount(GameConfig.getInitSwap(), BoardModel.currentSlot);
                    GameController.instance.startNewGame(0, BoardModel.currentSlot);
                } else {
                    if (previous.isCompleted()) {
                        if (previous.getLevel() + 1 >= LevelData.getLevelCount(BoardModel.currentSlot)) {
                            GameController.instance.startNewGame(0, BoardModel.currentSlot);
                        } else {
                            GameController.instance.startNewGame(previous.getLevel() + 1, BoardModel.currentSlot);
                        }
                    } else {
                        GameController.instance.retry();
                    }
                }

                // The progress bar and item buttons are rebuilt after the board starts, because
                // they read its time limit and counts.
                buildProgressBar();
                buildItemButtons();
                setLevel(BoardModel.getInstance().getLevel() + 1);
                // Saved right after starting, so a later load finds the new level.
                BoardModel.saveBoard();
                return true;
            }
        }));
    }

    /**
     * Replaces any earlier bar. The bar gets the board's time limit and calls onTimeOut and
     * openExtraTime through the two lambdas.
     */
    private void buildProgressBar() {
        if (progressBar != null) {
            progressBar.b();
        }


        f barFrame = UiFactory.image(playAtlas, "barframe");
        f bar = UiFactory.image(playAtlas, "bar");
        PlayScreen screen = this;
        progressBar = new CountdownBar(barFrame, bar, BoardModel.getInstance().getTimeLimit(),
                () -> screen.onTimeOut(), () -> screen.openExtraTime());

        // Offset left by half the bar image width and then moved 20 units right.
        progressBar.a(StageManager.getViewportWidth() / 2f - bar.o() / 2f + 20f, 10f);
        uiGroup.c(progressBar);
    }

    /**
     * Each button starts with the slot's stored hint or swap count. Both listeners receive both
     * buttons, so an ad reward can refresh the two counts together.
     */
    private void buildItemButtons() {
        LevelNode hintButton = new LevelNode(playAtlas, "btn_hint", BoardModel.getInstance().getHintCount(BoardModel.currentSlot));
        hintButton.a(4f, 66f);
        uiGroup.c(hintButton);
        final LevelNode randomButton = new LevelNode(playAtlas, "btn_random", BoardModel.getInstance().getSwapCount(BoardModel.currentSlot));
        randomButton.a(4f, hintButton.n() + 70f);
        uiGroup.c(randomButton);

        PlayScreen screen = this;
        hintButton.listener = node -> screen.onHintClicked(hintButton, randomButton, node);
        randomButton.listener = node -> screen.onRandomClicked(hintButton, randomButton, node);
    }

    /**
     * With a positive count, this runs GameController.undo and re-reads the count from BoardModel
     * instead of decrementing it locally. At zero, it offers an ad, and a full view adds
     * getVideoAwardCount hints and getVideoAwardReward swaps. A negative count does nothing.
     */
    private void onHintClicked(final LevelNode hintButton, final LevelNode randomButton, LevelNode candidate) {
        if (candidate.level > 0) {
            GameController.instance.undo();
            candidate.level = BoardModel.getInstance().getHintCount(BoardModel.currentSlot);
        } else if (candidate.level == 0) {
            showAd(new AdCallback() {
                @Override
                public void onResult(boolean watchedToEnd) {
                    if (watchedToEnd) {
                        int videoAwardCount = GameConfig.getVideoAwardCount();
                        int videoAwardReward = GameConfig.getVideoAwardReward();
                        BoardModel.addHints(videoAwardCount, BoardModel.currentSlot);
                        BoardModel.addSwaps(videoAwardReward, BoardModel.currentSlot);
                        hintButton.level = BoardModel.getHintCount(BoardModel.currentSlot);
                        randomButton.level = BoardModel.getSwapCount(BoardModel.currentSlot);
                    }
                    // Input is restored here because showAd's accept action left it in the opened
                    // state.
                    uiGroup.d(false);
                    GameController.instance.setInteractive(false);
                    App.Preferences.endScreen("PlayScreen_" + BoardModel.currentSlot);
                }
            });
        }
    }

    /**
     * Works like onHintClicked for the other button. A positive count runs GameController.redo and
     * re-reads the swap count. Zero gives the same ad reward to both counters.
     */
    private void onRandomClicked(final LevelNode hintButton, final LevelNode randomButton, LevelNode candidate) {
        if (candidate.level > 0) {
            GameController.instance.redo();
            candidate.level = BoardModel.getInstance().getSwapCount(BoardModel.currentSlot);
        } else if (candidate.level == 0) {
            showAd(new AdCallback() {
                @Override
                public void onResult(boolean watchedToEnd) {
                    if (watchedToEnd) {
                        int videoAwardCount = GameConfig.getVideoAwardCount();
                        int videoAwardReward = GameConfig.getVideoAwardReward();
                        BoardModel.addHints(videoAwardCount, BoardModel.currentSlot);
                        BoardModel.addSwaps(videoAwardReward, BoardModel.currentSlot);
                        hintButton.level = BoardModel.getHintCount(BoardModel.currentSlot);
                        randomButton.level = BoardModel.getSwapCount(BoardModel.currentSlot);
                    }
                    uiGroup.d(false);
                    GameController.instance.setInteractive(false);
                    App.Preferences.endScreen("PlayScreen_" + BoardModel.currentSlot);
                }
            });
        }
    }

    private void openExtraTime() {
        showExtraTimeDialog();
    }

    /**
     * Saves first, then logs the failure when a board instance exists. The high score is raised
     * before the score is submitted, and then the lose dialog opens.
     */
    private void onTimeOut() {
        BoardModel.saveBoard();
        if (BoardModel.getInstance() != null) {
            App.Preferences.logLevelFailed(
                    "LevelFailed",
                    BoardModel.currentSlot,
                    BoardModel.getInstance().getLevel());
        }
        this.updateBestScore();
        this.saveScore();
        this.showLoseDialog();
        f_2.a.a("time out", "");
    }

    /**
     * Counts countLabel from current toward newScore in about bonusScoreDuration seconds. step is
     * points per second: going from 100 to 600 over 0.5 s gives 1000, so a 0.016 s frame adds 16.
     * The value is clamped once it passes newScore, and landing on it exactly finishes on the next
     * frame. If newScore is not above current, the first frame adds 1 and clamps, so the label
     * jumps straight to newScore.
     */
    private Actions2 scoreCountAction(final i countLabel, final long current, final long newScore, final float bonusScoreDuration, final boolean isDecending) {
        return Actions2.create(new Actions2.ActAction() {
            int step = (int) ((newScore - current) / bonusScoreDuration);
            long value = current;

            @Override
            public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
                // at least one point per frame so small differences still reach the target
                int increment = Math.max(1, (int) (step * delta));
                value += increment;

                if (value > newScore) {
                    value = newScore;
                    countLabel.a((CharSequence) (App.Strings.get("score") + value));
                    return true;
                }

                countLabel.a((CharSequence) (App.Strings.get("score") + value));
                return false;
            }
        });
    }

    /**
     * Replaces any earlier lose dialog and builds its content into rankGroup. Both actions request
     * an interstitial first. The first then restarts with showLevelStart(null), and the second
     * leaves the screen.
     */
    public void showLoseDialog() {
        if (loseDialog != null) {
            loseDialog.b();
        }

        Sounds.play("lose.ogg");

        loseDialog = new LoseDialog();
        StageManager.addToLayer(Layer.top, loseDialog);
        buildLoseDialog(loseDialog);

        loseDialog.setActions(new h() {
            @Override
            public void e() {
                App.Preferences.showInterstitial();

                loseDialog.b();
                loseDialog = null;

                showLevelStart(null);
            }
        }, new h() {
            @Override
            public void e() {
                App.Preferences.showInterstitial();

                loseDialog.b();
                loseDialog = null;

                setScreen(App.nextScreen());
            }
        });
    }

    /**
     * Overlay for finishing the last level of a slot that unlocks nothing. buildRankGroup must run
     * before the buttons are created, because it assigns the rankGroup they are added to.
     */
    public void showNextLevelDialog() {
        if (overlay != null) {
            overlay.b();
        }

        overlay = new e();
        StageManager.addToLayer(Layer.top, overlay);

        CircleShape background = new CircleShape();
        background.a(true, 0f, 0f, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        background.b(0f, 0f, 0f, 0.9f);
        overlay.c(background);
        buildRankGroup(overlay);

        final com.badlogic.gdx.f.a.b.a_2 nextButton = UiFactory.textButton(commonAtlas.a("btn_yellow"), FontHelper.font, App.Strings.get("next"));
        rankGroup.c(nextButton);
        nextButton.a(StageManager.getViewportWidth() / 2f - 150, StageManager.getViewportHeight() / 2f + 260, 1);
        nextButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                nextButton.a(a_2.a(0.3f));
                nextButton.a(com.badlogic.gdx.f.a.i.disabled);
                // Leaving the screen waits until showRankFade's sequence reaches this action.
                showRankFade(overlay, Actions2.create(new Actions2.ActAction() {
                    @Override
                    public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {

                        setScreen(App.nextScreen());

                        return true;
                    }
                }));
            }
        });

        final com.badlogic.gdx.f.a.b.a_2 leaderBoardButton = UiFactory.textButton(commonAtlas.a("btn_red"), FontHelper.font, App.Strings.get("leaderboard"));
        rankGroup.c(leaderBoardButton);
        leaderBoardButton.a(StageManager.getViewportWidth() / 2f + 150, StageManager.getViewportHeight() / 2f + 260, 1);
        leaderBoardButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                nextButton.a(a_2.a(0.3f));
                nextButton.a(com.badlogic.gdx.f.a.i.disabled);
            }
        });
    }

    /**
     * Builds the rank-complete panel into a new rankGroup, replacing the field. celebrateEffect is
     * only assigned when the parent's 0.3 s delayed action runs; until then it keeps whatever it
     * held before.
     */
    private void buildRankGroup(e parent) {
        rankGroup = new e();
        rankGroup.d(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        parent.c(rankGroup);

        Emitter effect = EffectFactory.get("baozou1p1.p").spawn(rankGroup, StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        effect.getEffect().setScale(1.7f);
        effect.setAutoRemove(true);

        f rankLogo = UiFactory.image(commonAtlas, "ranklogo");
        rankGroup.c(rankLogo);
        rankLogo.c(1);
        rankLogo.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150, 1);
        rankLogo.h(3f);
        rankLogo.a(a_2.b(1f, 1f, 0.3f, com.badlogic.gdx.math.e.M));
        rankLogo.d(100000);

        f barOverlay = UiFactory.image(playAtlas, "bar_overlay");
        rankGroup.c(barOverlay);
        barOverlay.c(1);
        barOverlay.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 60, 1);
        barOverlay.f(2f);
        barOverlay.g(1.5f);

        // rankNames must have an entry for currentSlot.
        i rankTitle = FontHelper.createLabel(App.Strings.get("rankfinish", GameConfig.rankNames[BoardModel.currentSlot]), b_2.o, 1f);
        rankGroup.c(rankTitle);
        rankTitle.f(1);
        rankTitle.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 50, 1);

        i totalLabel = FontHelper.createLabel(App.Strings.get("totalScore", BoardModel.getCurrentScore(BoardModel.currentSlot)), b_2.t, 0.8f);
        rankGroup.c(totalLabel);
        totalLabel.f(1);
        totalLabel.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 110, 1);

        final PlayScreen screen = this;
        parent.a(a_2.a(0.3f, Actions2.create(new Actions2.ActAction() {
            @Override
            public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
                celebrateEffect = EffectFactory.get("baozou1p2.p").spawn(screen.rankGroup,
                        StageManager.getViewportWidth() / 2f,
                        StageManager.getViewportHeight() / 2f - 150);
                celebrateEffect.getEffect().setScale(1.7f);
                celebrateEffect.setEmitting(true);
                celebrateEffect.setAutoRemove(true);
                return true;
            }
        })));
    }

    /**
     * Overlay for finishing a slot that unlocks the next one. Both buttons fade the panel and set
     * the menu flags, but only the next button switches screens.
     */
    public void showNextLevelRating() {
        if (overlay != null) {
            overlay.b();
        }

        overlay = new e();
        StageManager.addToLayer(Layer.top, overlay);

        CircleShape background = new CircleShape();
        background.a(true, 0f, 0f, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        background.b(0f, 0f, 0f, 0.9f);
        overlay.c(background);
        buildRankUnlock(overlay);

        final com.badlogic.gdx.f.a.b.a_2 nextButton = UiFactory.textButton(commonAtlas.a("btn_yellow"), FontHelper.font, App.Strings.get("next"));
        rankGroup.c(nextButton);
        nextButton.a(StageManager.getViewportWidth() / 2f - 150, StageManager.getViewportHeight() / 2f + 260, 1);
        nextButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                nextButton.a(a_2.a(0.3f));
                rankGroup.a(com.badlogic.gdx.f.a.i.disabled);
                showRankFade(overlay, Actions2.create(new Actions2.ActAction() {
                    @Override
                    public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
                        rankGroup.a(com.badlogic.gdx.f.a.i.enabled);
                        m prefs = f_2.a.a(GameConfig.themeName);

                        // The rating request needs isShowRating in the theme preferences, and
                        // ratingAfterMode (default 1) must be below the unlocked count. With the
                        // default, it triggers once two slots are unlocked. Once isShowRating
                        // reads false, every pass only sets showNewRank.
                        if (prefs.b("isShowRating", true)) {
                            int ratingAfterMode = App.Preferences.getInt("ratingAfterMode", 1);
                            int unlockedCount = BoardModel.getUnlockedCount();

                            if (ratingAfterMode < unlockedCount) {
                                MenuScreen.showRatingDialog = true;
                                prefs.a("isShowRating", false);
                                prefs.a();
                            } else {
                                MenuScreen.showNewRank = true;
                            }
                        } else {
                            MenuScreen.showNewRank = true;
                        }

                        setScreen(App.nextScreen());
                        return true;
                    }
                }));
            }
        });

        final com.badlogic.gdx.f.a.b.a_2 leaderboardButton = UiFactory.textButton(commonAtlas.a("btn_red"), FontHelper.font, App.Strings.get("leaderboard"));
        rankGroup.c(leaderboardButton);
        leaderboardButton.a(StageManager.getViewportWidth() / 2f + 150, StageManager.getViewportHeight() / 2f + 260, 1);
        leaderboardButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                leaderboardButton.a(a_2.a(0.3f));
                rankGroup.a(com.badlogic.gdx.f.a.i.disabled);
                showRankFade(overlay, Actions2.create(new Actions2.ActAction() {
                    @Override
                    public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
                        rankGroup.a(com.badlogic.gdx.f.a.i.enabled);
                        m prefs = f_2.a.a(GameConfig.themeName);

                        if (prefs.b("isShowRating", true)) {
                            int ratingAfterMode = App.Preferences.getInt("ratingAfterMode", 1);
                            int unlockedCount = BoardModel.getUnlockedCount();

                            if (ratingAfterMode < unlockedCount) {
                                MenuScreen.showRatingDialog = true;
                                prefs.a("isShowRating", false);
                                prefs.a();
                            } else {
                                MenuScreen.showNewRank = true;
                            }
                        } else {
                            MenuScreen.showNewRank = true;
                        }

                        return true;
                    }
                }));
            }
        });
    }

    /**
     * Stops the delayed celebration emitter if it exists, plays the closing burst at the panel
     * centre, then runs a sequence on rankGroup that ends with callback. Any screen change belongs
     * in callback.
     */
    private void showRankFade(e parent, Actions2 callback) {
        // the celebration effect is only created after a short delay
        if (celebrateEffect != null) {
            celebrateEffect.setEmitting(false);
        }
        Emitter effect = EffectFactory.get("baozou1p3.p").spawn(parent, StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        effect.getEffect().setScale(1.7f);
        effect.setAutoRemove(true);
        rankGroup.a(a_2.a(a_2.a(0.3f, a_2.b(
                a_2.b(0f, 0f, 1f, com.badlogic.gdx.math.e.M), a_2.a(0.22f))), a_2.c(1f), callback));
    }

    /**
     * Same layout as buildRankGroup, plus the unlock line. It reads rankNames and getRankName at
     * currentSlot + 1 and rankColors at currentSlot, so those tables need an entry past the
     * current slot. showWin only reaches this for slots up to 4.
     */
    private void buildRankUnlock(e parent) {
        rankGroup = new e();
        rankGroup.d(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        parent.c(rankGroup);

        Emitter effect = EffectFactory.get("baozou1p1.p").spawn(rankGroup, StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        effect.getEffect().setScale(1.7f);
        effect.setAutoRemove(true);

        f rankLogo = UiFactory.image(commonAtlas, "ranklogo");
        rankGroup.c(rankLogo);
        rankLogo.c(1);
        rankLogo.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150, 1);
        rankLogo.h(3f);
        rankLogo.a(a_2.b(1f, 1f, 0.3f, com.badlogic.gdx.math.e.M));
        rankLogo.d(100000);

        f barOverlay = UiFactory.image(playAtlas, "bar_overlay");
        rankGroup.c(barOverlay);
        barOverlay.c(1);
        barOverlay.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 60, 1);
        barOverlay.f(2f);
        barOverlay.g(1.5f);

        i rankTitle = FontHelper.createLabel(App.Strings.get("rankfinish", GameConfig.rankNames[BoardModel.currentSlot]), b_2.o, 1f);
        rankGroup.c(rankTitle);
        rankTitle.f(1);
        rankTitle.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 50, 1);

        i unlockLabel = FontHelper.createLabel(App.Strings.get("rankunlock", GameConfig.rankNames[BoardModel.currentSlot + 1]), GameConfig.rankColors[BoardModel.currentSlot], 0.8f);
        rankGroup.c(unlockLabel);
        unlockLabel.f(1);
        unlockLabel.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 110, 1);

        i rankLabel = FontHelper.createLabel(GameConfig.getRankName(BoardModel.currentSlot + 1), b_2.a, 0.6f);
        rankGroup.c(rankLabel);
        rankLabel.f(1);
        rankLabel.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 160, 1);

        final PlayScreen screen = this;
        parent.a(a_2.a(0.3f, Actions2.create(new Actions2.ActAction() {
            @Override
            public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
                celebrateEffect = EffectFactory.get("baozou1p2.p").spawn(screen.rankGroup,
                        StageManager.getViewportWidth() / 2f,
                        StageManager.getViewportHeight() / 2f - 150);
                celebrateEffect.getEffect().setScale(1.7f);
                celebrateEffect.setEmitting(true);
                celebrateEffect.setAutoRemove(true);
                return true;
            }
        })));
    }

    /**
     * Submits only when ScoreStore.enabled is set and the score is above zero.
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
     * Writes only a strictly higher score; a tie leaves the stored value alone.
     */
    public void updateBestScore() {
        long score = BoardModel.getCurrentScore(BoardModel.currentSlot);

        if (score > BoardModel.getHighScore(BoardModel.currentSlot)) {
            BoardModel.saveHighScore(score, BoardModel.currentSlot);
        }
    }

    /**
     * The best score is recorded and submitted before the overlay is built, so both happen even if
     * the resume button is never pressed.
     */
    public void showWin() {
        updateBestScore();
        saveScore();

        if (overlay != null) {
            overlay.b();
        }

        Sounds.play("win.ogg");

        overlay = new e();
        StageManager.addToLayer(Layer.top, overlay);

        CircleShape background = new CircleShape();
        background.a(true, 0f, 0f, StageManager.getViewportWidth(), StageManager.getViewportHeight());
        background.b(0f, 0f, 0f, 0.5f);
        overlay.c(background);
        buildWinDialog(overlay);

        final com.badlogic.gdx.f.a.b.a_2 resumeButton = UiFactory.textButton(commonAtlas.a("btn_yellow"), FontHelper.font, App.Strings.get("resume"));
        rankGroup.c(resumeButton);
        resumeButton.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 220, 1);
        resumeButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                Sounds.play("click.mp3");
                resumeButton.a(com.badlogic.gdx.f.a.i.disabled);
                showNextButtonFade(overlay, Actions2.create(new Actions2.ActAction() {
                    @Override
                    public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {

                        if (overlay != null) {
                            overlay.b();
                            overlay = null;

                            BoardModel board = BoardModel.getInstance();
                            // The unlock path requires the slot to be the highest unlocked one and
                            // at most 4. Replaying an older slot, or a slot above 4, goes to the
                            // plain completion dialog instead. getLevel() is 0-based, so with 20
                            // levels the check passes at level 19.
                            if (BoardModel.currentSlot == BoardModel.getUnlockedCount() && BoardModel.currentSlot <= 4) {
                                if (board.getLevel() >= LevelData.getLevelCount(BoardModel.currentSlot)-1) {
                                    App.Preferences.logEvent("Unlock_" + BoardModel.getUnlockedCount());
                                    // The unlocked count is raised before showNextLevelRating, so
                                    // its rating check sees the new count.
                                    BoardModel.setUnlockedCount(BoardModel.getUnlockedCount() + 1);
                                    showNextLevelRating();
                                    BoardModel.saveBoard();
                                } else {
                                    // showLevelStart advances from the completed instance. The
                                    // interstitial is requested after the new intro has been set
                                    // up.
                                    showLevelStart(BoardModel.getInstance());
                                    App.Preferences.showInterstitial();
                                }
                            } else {
                                if (board.getLevel() >= LevelData.getLevelCount(BoardModel.currentSlot)-1) {
                                    showNextLevelDialog();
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
     * A shorter form of showRankFade's sequence, with no particle effects; callback runs last.
     */
    private void showNextButtonFade(e parent, Actions2 callback) {
        rankGroup.a(a_2.a(a_2.a(0.1f, a_2.b(
                a_2.b(0f, 0f, 0.3f, com.badlogic.gdx.math.e.M), a_2.a(0.22f))), a_2.c(0.4f), callback));
    }

    /**
     * Counts countLabel from current to newScore while draining a remaining-time figure from
     * timeLeft to 0 over the same duration. With timeLeft 30 and a 1 s duration, drain is 30 per
     * second. When it finishes, the time label shows the original timeLeft followed by "s", and
     * the HUD score is refreshed.
     */
    private Actions2 timedCountAction(final i timeLabel, final i countLabel, final int timeLeft, final long current, final long newScore, final float bonusScoreDuration) {
        return Actions2.create(new Actions2.ActAction() {
            long step = (long) ((newScore - current) / bonusScoreDuration);
            float drain = timeLeft / bonusScoreDuration;
            long value = current;
            float remaining = timeLeft;

            @Override
            public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
                // at least one point per frame so a zero or small bonus still finishes
                int increment = Math.max(1, (int) (step * delta));
                value += increment;

                remaining -= drain * delta;
                // reward is tierFiveSize times the seconds still remaining, and it is only used in
                // the timeleft text.
                int reward = (int) (GameConfig.tierFiveSize * remaining);

                if (remaining < 0) {
                    remaining = 0;
                }

                if (value > newScore) {
                    remaining = 0;
                    value = newScore;
                    countLabel.a((CharSequence) (value + ""));
                    timeLabel.a((CharSequence) (timeLeft + "s"));
                    updateScore();
                    return true;
                }

                countLabel.a((CharSequence) (value + ""));
                timeLabel.a((CharSequence) App.Strings.get("timeleft", timeLeft, reward));
                return false;
            }
        });
    }

    /**
     * The panel score counts from the score minus bonus up to the stored score, so the stored
     * score already includes the time bonus. The (int) cast applies to getTimeLeft before the
     * multiply, so 12.7 seconds counts as 12.
     */
    private void buildWinDialog(e parent) {
        rankGroup = new e();
        rankGroup.d(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        parent.c(rankGroup);

        // Language "vi" uses ui_victory.p; every other language uses ui_victory_en.p.
        Emitter effect = EffectFactory.get(App.Preferences.getLanguage().equals("vi") ? "ui_victory.p" : "ui_victory_en.p").spawn(rankGroup, StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 190);
        effect.getEffect().setScale(2f);
        effect.setSpeed(2f);

        i greatLabel = FontHelper.createLabel(App.Strings.get("levelpassgreet", BoardModel.getInstance().getLevel() + 1, GameConfig.rankNames[BoardModel.currentSlot]), b_2.o, 0.6f);
        rankGroup.c(greatLabel);
        greatLabel.f(1);
        greatLabel.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 90, 1);

        f barOverlay = UiFactory.image(playAtlas, "bar_overlay");
        rankGroup.c(barOverlay);
        barOverlay.c(1);
        barOverlay.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 40, 1);
        barOverlay.f(2f);
        barOverlay.g(2f);

        i timeRemainLabel = FontHelper.createLabel(App.Strings.get("timeremain"), b_2.a, 1f);
        rankGroup.c(timeRemainLabel);
        timeRemainLabel.a(StageManager.getViewportWidth() / 2f + 80, StageManager.getViewportHeight() / 2f - 20, 16);

        i timeRemainValueLabel = FontHelper.createLabel("0000", b_2.t, 1f);
        rankGroup.c(timeRemainValueLabel);
        timeRemainValueLabel.a(StageManager.getViewportWidth() / 2f + 100, StageManager.getViewportHeight() / 2f - 20, 8);

        i maxComboLabel = FontHelper.createLabel(App.Strings.get("maxcombo"), b_2.a, 1f);
        rankGroup.c(maxComboLabel);
        maxComboLabel.a(StageManager.getViewportWidth() / 2f + 80, StageManager.getViewportHeight() / 2f + 40, 16);

        i maxComboValueLabel = FontHelper.createLabel("" + BoardModel.getInstance().getBestCombo(), b_2.t, 1f);
        rankGroup.c(maxComboValueLabel);
        maxComboValueLabel.a(StageManager.getViewportWidth() / 2f + 100, StageManager.getViewportHeight() / 2f + 40, 8);

        i scoreLabel = FontHelper.createLabel(App.Strings.get("score"), b_2.a, 1f);
        rankGroup.c(scoreLabel);
        scoreLabel.a(StageManager.getViewportWidth() / 2f + 80, StageManager.getViewportHeight() / 2f + 100, 16);

        i scoreValueLabel = FontHelper.createLabel("0000", b_2.t, 1f);
        rankGroup.c(scoreValueLabel);
        scoreValueLabel.a(StageManager.getViewportWidth() / 2f + 100, StageManager.getViewportHeight() / 2f + 100, 8);

        int bonus = (int) BoardModel.getInstance().getTimeLeft() * GameConfig.tierFiveSize;

        timeRemainValueLabel.a(timedCountAction(timeRemainValueLabel, scoreValueLabel, (int) BoardModel.getInstance().getTimeLeft(), BoardModel.getCurrentScore(BoardModel.currentSlot) - bonus, BoardModel.getCurrentScore(BoardModel.currentSlot), 1f));
    }

    /**
     * Builds into a new rankGroup. The score counts from 0 up to the slot's current score over 0.5
     * s.
     */
    private void buildLoseDialog(e parent) {
        rankGroup = new e();
        rankGroup.d(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150);
        parent.c(rankGroup);

        f rankLogo = UiFactory.createImage(playAtlas, "levelfail");
        rankGroup.c(rankLogo);
        rankLogo.c(1);
        rankLogo.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 150, 1);
        rankLogo.h(3f);
        rankLogo.a(a_2.b(1f, 1f, 0.3f, com.badlogic.gdx.math.e.M));
        rankLogo.d(100000);

        // The failed level is shown 1-based.
        i failLabel = FontHelper.createLabel(App.Strings.get("levelfail", BoardModel.getInstance().getLevel()+1), b_2.c, 0.6f);
        rankGroup.c(failLabel);
        failLabel.f(1);
        failLabel.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 10, 1);

        f barOverlay = UiFactory.image(playAtlas, "bar_overlay");
        rankGroup.c(barOverlay);
        barOverlay.c(1);
        barOverlay.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 80, 1);
        barOverlay.f(2f);

        i scoreLabel = FontHelper.createLabel("SCORE: 0000", b_2.a, 1f);
        rankGroup.c(scoreLabel);
        scoreLabel.f(1);
        scoreLabel.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f + 75, 1);
        scoreLabel.a(scoreCountAction(scoreLabel, 0L, BoardModel.getCurrentScore(BoardModel.currentSlot), 0.5f, false));
    }

    /**
     * Plays the title, ready and go steps, then runs onDone as the last step of the go image's
     * sequence. pauseButton gets true just before the title step. level is the 1-based number to
     * display.
     */
    public void showLevelIntro(e parent, int level, Actions2 onDone) {
        final i levelTitle = FontHelper.createLabel("LEVEL " + level + "/" + LevelData.getLevelCount(BoardModel.currentSlot) + " (" + GameConfig.rankNames[BoardModel.currentSlot] + ")", b_2.a, 1f);
        parent.c(levelTitle);
        levelTitle.c(1);
        levelTitle.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f - 160, 1);

        final f readyImage = UiFactory.createImage(playAtlas, "ready");
        parent.c(readyImage);
        readyImage.c(1);
        readyImage.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f, 1);
        readyImage.h(3f);
        readyImage.a(a_2.a(
                a_2.b(1f, 1f, 0.3f, com.badlogic.gdx.math.e.M),
                a_2.c(0.2f),
                Actions2.create(new Actions2.ActAction() {
                    @Override
                    public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
                        readyImage.b();

                        final f goImage = UiFactory.image(playAtlas, "go");
                        parent.c(goImage);
                        goImage.c(1);
                        goImage.a(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f, 1);
                        goImage.h(3f);
                        goImage.a(a_2.a(
                                a_2.b(1f, 1f, 0.3f, com.badlogic.gdx.math.e.M),
                                a_2.c(0.2f),
                                Actions2.create(new Actions2.ActAction() {
                                    @Override
                                    public boolean act(float delta, com.badlogic.gdx.f.a.b_2 actor) {
                                        readyImage.a(false);
                                        goImage.a(false);
                                        pauseButton.a(true);
                                        return true;
                                    }
                                }),
                                a_2.a(levelTitle),
                                onDone
                        ));
                        return true;
                    }
                })));
    }

    /**
     * Every exit from this class goes through here, so the controller is reset before the next
     * screen takes over.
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
