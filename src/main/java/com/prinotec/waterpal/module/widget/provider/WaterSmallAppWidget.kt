package com.prinotec.waterpal.module.widget.provider

/** A home screen widget with today's drink total; redrawn on UPDATE_SMALL_WIDGET_DRINK_INFO. */
class WaterSmallAppWidget : DrinkInfoAppWidget("com.prinotec.waterpal.widget.UPDATE_SMALL_WIDGET_DRINK_INFO")
