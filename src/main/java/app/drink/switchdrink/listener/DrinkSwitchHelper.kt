package app.drink.switchdrink.listener

/**
 * EventBus event: the stored drink types or the selected type changed; SwitchDrinkView reloads them.
 */
class DrinkSwitchHelper
