package se.braravo.ballblaster.popup;

import android.app.Activity;
import android.widget.TextView;

import se.braravo.ballblaster.R;
import se.braravo.ballblaster.core.GameContext;

/**
 * Yes/No confirmation for going back to the map from the pause menu (the cannon is lost): the
 * resign popup with its own question.
 */
public class AbandonPopup extends ResignPopup {

    public AbandonPopup(Activity activity, GameContext game) {
        // The question is replaced only after super has inflated the resign layout, so the
        // TextView exists to be found.
        super(activity, game);
        ((TextView) getView().findViewById(R.id.gameResign_question)).setText(R.string.game_abandon_question);
    }
}
