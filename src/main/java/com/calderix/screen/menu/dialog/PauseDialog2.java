/*
 * Builds the pause overlay with resume, new-game and exit controls over a half-transparent shade.
 * buildUi runs from the constructor; the pane pops in from zero scale at the viewport centre. The
 * message names the current slot's rank, read once at build time. Each control plays a click
 * sound, shrinks the pane in 0.2 s and only then runs its callback. Those callbacks are read from
 * fields that setCallbacks can replace at any time before the click.
 */
package com.calderix.screen.menu.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calderix.App.Strings;
import com.calderix.assets.Atlases;
import com.calderix.board.BoardModel;
import com.calderix.board.FontHelper;
import com.calderix.game.board.GameConfig;
import com.calderix.scene.Sounds;
import com.calderix.scene.StageManager;
import com.calderix.scene.UiFactory;
import com.calderix.engine.shapes.CircleShape;
import com.calderix.engine.scene.actions.Actions2;

public class PauseDialog2 extends Group {
	RunnableAction resumeCallback;
	RunnableAction exitCallback;
	RunnableAction newGameCallback;

	/**
	 * The listeners built by buildUi read the three fields only when clicked, so creating the
	 * defaults afterwards still fills them before any use.
	 */
	public PauseDialog2() {
		buildUi();
		resumeCallback = new RunnableAction();
		exitCallback = new RunnableAction();
		newGameCallback = new RunnableAction();
	}

	public void buildUi() {
		CircleShape shade = new CircleShape();
		shade.setRect(true, 0, 0, StageManager.getViewportWidth(), StageManager.getViewportHeight());
		// The 0.5 alpha shade, lighter than in the other dialogs, leaves the paused board partly
		// visible.
		shade.setColor(0, 0, 0, 0.5f);
		addActor(shade);

		Group pane = new Group();
		addActor(pane);
		pane.setScale(0);
		pane.setOrigin(Align.center);
		pane.setPosition(StageManager.getViewportWidth() / 2f, StageManager.getViewportHeight() / 2f);
		pane.addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));

		Image bg = UiFactory.createImage(Atlases.commonAtlas, "panel");
		pane.addActor(bg);
		bg.setPosition(0, 0, Align.center);

		Image bar = UiFactory.createImage(Atlases.commonAtlas, "tittle_notice");
		pane.addActor(bar);
		bar.setPosition(0, -170, Align.center);

		Label desc = FontHelper.createLabel(Strings.get("continue"), Color.WHITE, 0.8f);
		// The text from "continue" is replaced at once. BoardModel.currentSlot must be a valid
		// index into GameConfig.rankNames, or this line throws ArrayIndexOutOfBoundsException and
		// the dialog is not built.
		desc.setText(Strings.get("Ncontinue", GameConfig.rankNames[BoardModel.currentSlot]));
		desc.setAlignment(Align.center);
		pane.addActor(desc);
		desc.setPosition(0, -70, Align.center);

		Button btnResume = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_yellow"), FontHelper.font, Strings.get("resume"));
		pane.addActor(btnResume);
		btnResume.setPosition(130, 50, Align.center);
		btnResume.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.play("click.mp3");
				// The 0.2 s shrink is shorter than the 0.5 s the other dialogs use. The sequence
				// still makes resumeCallback wait until the shrink finishes.
				pane.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f, Interpolation.swingIn), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, Actor actor) {
						resumeCallback.run();
						return true;
					}
				})));
			}
		});

		Button btnNewGame = UiFactory.createTextButton(Atlases.commonAtlas.findRegion("btn_red"), FontHelper.font, Strings.get("newgame"));
		pane.addActor(btnNewGame);
		btnNewGame.setPosition(-130, 50, Align.center);
		btnNewGame.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.play("click.mp3");
				pane.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f, Interpolation.swingIn), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, Actor actor) {
						newGameCallback.run();
						return true;
					}
				})));
			}
		});

		Button btnExit = UiFactory.createButton(Atlases.commonAtlas, "btn_exit");
		pane.addActor(btnExit);
		// Pane-local (300, -210) puts the exit button at the panel's corner, away from the two
		// text buttons at y = 50.
		btnExit.setPosition(300, -210, Align.center);
		btnExit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Sounds.play("click.mp3");
				pane.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f, Interpolation.swingIn), Actions2.create(new Actions2.ActAction() {
					@Override
					public boolean act(float delta, Actor actor) {
						exitCallback.run();
						return true;
					}
				})));
			}
		});
	}

	/**
	 * The parameter order (resume, new game, exit) differs from the field declaration order, so
	 * callers must pass the new-game action second.
	 */
	public void setCallbacks(RunnableAction resumeCallback, RunnableAction newGameCallback, RunnableAction exitCallback) {
		this.resumeCallback = resumeCallback;
		this.newGameCallback = newGameCallback;
		this.exitCallback = exitCallback;
	}
}
