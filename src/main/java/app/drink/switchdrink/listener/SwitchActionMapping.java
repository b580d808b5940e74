/*
 * Maps each SwitchDrinkView.Action ordinal to the case number used in switch statements over that
 * enum, filled once when the class loads.
 */
package app.drink.switchdrink.listener;

import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView;

// Case numbers for switches over SwitchDrinkView.Action, indexed by ordinal
public final class SwitchActionMapping {
    /**
     * Sized to every action, so any action not assigned below keeps case 0.
     */
    public static final int[] SWITCH_MAP = new int[SwitchDrinkView.Action.values().length];

    static {
        SWITCH_MAP[SwitchDrinkView.Action.ADD_DRINK.ordinal()] = 1;
        SWITCH_MAP[SwitchDrinkView.Action.CHANGE_DRINK_TYPE.ordinal()] = 2;
        SWITCH_MAP[SwitchDrinkView.Action.CHANGE_APPWIDGET_DRINK_TYPE.ordinal()] = 3;
        SWITCH_MAP[SwitchDrinkView.Action.UPDATE_DRINK_RECORD.ordinal()] = 4;
    }
}
